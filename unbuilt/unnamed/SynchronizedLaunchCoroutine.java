/*
 * Coroutine body that launches a timed job into the holder's primary slot unless a job there is
 * still running. It holds the monitor of the scope it was created with while it checks and
 * launches. create stores the scope argument in lock on a fresh copy. invoke runs that copy once
 * and returns the unit value without waiting for the launched job.
 */
package unnamed;

public final class SynchronizedLaunchCoroutine extends SuspendBlock implements TwoArgFunction {

    public final AdResponseHandler holder;

    public final PendingRequest request;

    public final long timestamp;

    public Object lock;

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SynchronizedLaunchCoroutine coroutine = (SynchronizedLaunchCoroutine) create((CoroutineScope4) obj, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        SynchronizedLaunchCoroutine coroutine = new SynchronizedLaunchCoroutine(holder, request, timestamp, continuation);
        // lock must be set before invokeSuspend runs; an instance built only by the constructor
        // has a null lock and fails at the synchronized block.
        coroutine.lock = obj;
        return coroutine;
    }

    // Starts a new job only when none is running yet.
    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        CoroutineScope4 parent = (CoroutineScope4) lock;
        AdResponseHandler holder = this.holder;
        PendingRequest state = this.request;
        long sessionId = timestamp;
        // Holding the scope's monitor makes the check of primary and the store of the new job
        // atomic for other runs that lock the same scope, so two concurrent runs cannot both
        // launch.
        synchronized (parent) {
            CancelableState job = (LaunchedJob) holder.primary;
            // The new job runs in the scope taken from the holder's secondary slot and receives
            // the parent scope, holder, request and timestamp.
            if (job == null || job.isCompleted()) {
                AdMarginHandler jobContext = (AdMarginHandler) holder.secondary;
                holder.primary = CompositeKey.launch(jobContext.getScope(), null, new TimedLaunchBlock(parent, holder, state, sessionId, null), 3);
            }
        }
        return UnitValue.INSTANCE;
    }

    public SynchronizedLaunchCoroutine(AdResponseHandler holder, PendingRequest request, long timestamp, Continuation2 continuation) {
        super(2, continuation);
        this.holder = holder;
        this.request = request;
        this.timestamp = timestamp;
    }
}
