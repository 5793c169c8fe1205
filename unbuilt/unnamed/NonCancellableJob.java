/*
 * Singleton job that always reports itself active and never cancelled. cancel does nothing, and A,
 * J and L return the shared no-op handle. The job has no children and start returns false. Both F
 * and getCancellationException throw.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class NonCancellableJob extends AbstractJob implements Job {

    public static final NonCancellableJob instance = new NonCancellableJob(RuntimeConstants.KIND_7);

    @Override
    public final DisposeHandle A(Callback1 handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final Object F(SuspendFrame frame) {
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public final DisposeHandle J(boolean onCancelling, boolean invokeImmediately, MultiActionLambda handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final ChildLink L(CancelableState child) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final void cancel(CancellationException cause) {
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final JobSequence getChildren() {
        return NoJobs.INSTANCE;
    }

    @Override
    public final CancellationException getCancellationException() {
        throw new IllegalStateException("This job is always active");
    }

    /**
     * Returns false because the job is already active from construction, so there is no pending
     * state to leave.
     */
    @Override
    public final boolean start() {
        return false;
    }

    @Override
    public final String toString() {
        return "NonCancellable";
    }

    public NonCancellableJob(EventDispatcher key) {
        super(key);
    }
}
