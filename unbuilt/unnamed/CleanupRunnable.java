/*
 * Runnable that runs a cleanup task and then notifies its owner; task.a() always runs before
 * owner.d().
 */
package unnamed;

public final class CleanupRunnable implements Runnable {
    public final byte kind;
    public final CleanupOwner owner;
    public final CleanupTask task;

    public CleanupRunnable(CleanupOwner cleanupOwner, CleanupTask cleanupTask, byte b) {
        this.kind = b;
        this.owner = cleanupOwner;
        this.task = cleanupTask;
    }

    @Override
    public final void run() {
        byte b = kind;
        CleanupTask cleanupTask = this.task;
        CleanupOwner cleanupOwner = this.owner;
        // Both values of the kind byte make the same two calls in the same order.
        switch (b) {
            case 0:
                cleanupTask.a();
                cleanupOwner.d();
                break;
            default:
                cleanupTask.a();
                cleanupOwner.d();
                break;
        }
    }
}
