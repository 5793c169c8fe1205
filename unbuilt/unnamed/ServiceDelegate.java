/*
 * Service component whose worker-thread check goes through the container's scheduler, which is
 * made initialized before its thread check runs.
 */
package unnamed;

public abstract class ServiceDelegate extends ComponentBase {
    @Override
    public final void checkOnWorkerThread() {
        WorkerScheduler scheduler = ((ServiceContainer) this.container).scheduler;
        ServiceContainer.ensureInitialized(scheduler);
        scheduler.checkOnThread();
    }

    public ServiceDelegate(ServiceContainer container) {
        super(container);
    }
}
