/*
 * Runs on behalf of a PreferenceStore and moves further work onto the runtime's scheduler.
 */
package unnamed;

import java.util.Objects;

public final class DeliverTask implements Runnable {
    public final PreferenceStore owner;
    public final long requestId;
    public final long deadline;

    public DeliverTask(PreferenceStore owner, long requestId, long deadline) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.requestId = requestId;
        this.deadline = deadline;
    }

    @Override
    public final void run() {
        // Gets the scheduler through the owner's backend and runtime. A backend or runtime of
        // another type fails the cast.
        TaskScheduler scheduler = ((ServiceRuntime) ((StoreBackend) this.owner.backend).runtime).scheduler;
        // Checks the scheduler with ensureActive before posting any work to it.
        ServiceRuntime.ensureActive(scheduler);
        scheduler.post(new PeriodicTask(this, (byte) 7));
    }
}
