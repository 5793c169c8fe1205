/*
 * Adapts a ComposeFrameScheduler to the FrameEndCallbackScheduler interface. It identifies itself
 * by a function reference to the scheduler's scheduleFrameEndCallback method, and equals and
 * hashCode are both based on that reference.
 */
package unnamed;

public final class ScheduleFrameEndAdapter implements FrameEndCallbackScheduler, FunctionAdapter {

    public final ComposeFrameScheduler scheduler;

    public ScheduleFrameEndAdapter(ComposeFrameScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any object implementing both interfaces whose function delegate is equal.
        if (!(obj instanceof FrameEndCallbackScheduler) || !(obj instanceof FunctionAdapter)) {
            return false;
        }
        return getFunctionDelegate().equals(((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final Function getFunctionDelegate() {
        // A new reference is built on every call, so equality relies on references with the same
        // receiver and signature comparing equal.
        return new FunctionReferenceImpl(1, this.scheduler, ComposeFrameScheduler.class, "scheduleFrameEndCallback", "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;", 0);
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
