/*
 * Copies the result of a task into the future that owns it, once that task is done.
 */
package unnamed;

public final class OwnerRunnable implements Runnable {
    public final FutureBase owner;
    public final AsyncResult task;

    public OwnerRunnable(FutureBase owner, AsyncResult task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        // Exits when the owner no longer holds this runnable as its value, for example because the
        // owner was completed some other way.
        if (this.owner.value != this) {
            return;
        }
        Object value = FutureBase.getFutureValue(this.task);
        FutureBase owner = this.owner;
        // The compare-and-set replaces this runnable with the value, and only if it is still
        // there. Only the caller that wins completes the owner, so completion runs at most once.
        if (FutureBase.helper.casValue(owner, this, value)) {
            FutureBase.complete(owner, false);
        }
    }
}
