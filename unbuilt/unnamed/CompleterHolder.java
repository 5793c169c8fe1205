/*
 * Links a completer to the future it completes. complete and completeExceptionally mark the holder
 * done and pass the value or failure to the completer's target, dropping the tag, completer and
 * cancellation future once the target accepts it. If the holder is collected first, finalize fails
 * a still-pending target with a message naming the tag. When neither complete method ran, it also
 * resolves the cancellation future with null.
 */
package unnamed;

public final class CompleterHolder {
    public Object tag;
    public GuardedFuture completer;
    public CancelFuture future;
    public boolean completed;

    public final void complete(Object value) {
        this.completed = true;
        GuardedFuture guarded = this.completer;
        if (guarded != null && guarded.target.resolve(value)) {
            this.tag = null;
            this.completer = null;
            this.future = null;
        }
    }

    public final void completeExceptionally(Throwable t) {
        this.completed = true;
        GuardedFuture guarded = this.completer;
        if (guarded != null && guarded.target.fail(t)) {
            this.tag = null;
            this.completer = null;
            this.future = null;
        }
    }

    @Override
    public final void finalize() {
        GuardedFuture guarded = this.completer;
        if (guarded != null) {
            ResolvableBase target = guarded.target;
            if (!target.isDone()) {
                StringBuilder sb = new StringBuilder("The completer object was garbage collected - this future would otherwise never complete. The tag was: ");
                sb.append(this.tag);
                target.fail(new FutureFailure(sb.toString(), (byte) 2));
            }
        }
        if (this.completed) {
            return;
        }
        ResolvableBase cancellation = this.future;
        if (cancellation != null) {
            cancellation.resolve(null);
        }
    }
}
