/*
 * A ResultFuture whose constructor overload sets kind. runCallback completes the future with the
 * payload, and cancelling a kind 0 future aborts its DragSession before the normal cancel.
 */
package unnamed;

public final class CancelAwareFuture extends ResultFuture {
    public final Object payload;
    public final byte kind;

    public CancelAwareFuture(DragSession activitySession) {
        super();
        this.kind = 0;
        this.payload = activitySession;
    }

    /**
     * Overloads resolve by compile-time type, so a DragSession held in an Object variable gets
     * kind 1 and is not aborted on cancel.
     */
    public CancelAwareFuture(Object obj) {
        super();
        this.kind = 1;
        this.payload = obj;
    }

    public void runCallback() {
        this.setResult(this.payload);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        switch (this.kind) {
            case 0: {
                ((DragSession) this.payload).abort();
                return super.cancel(mayInterruptIfRunning);
            }
            default: {
                return super.cancel(mayInterruptIfRunning);
            }
        }
    }
}
