/*
 * A suspend lambda that starts loading initialState under its mutex unless the load is already
 * done, already running, or failed without retry. The state machine has two entries: the first
 * saves its locals into fields and locks the mutex, returning COROUTINE_SUSPENDED if it must wait,
 * and the resumed call restores them and carries on. The state check and the switch to LOADING
 * both happen under the lock, so two callers cannot both launch a load. create copies the timeout
 * and state into a fresh instance bound to the given scope.
 */
package unnamed;

public final class StateTransitionCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final long timeoutMillis;
    public final CoroutineState initialState;
    public long timestamp;
    public CoroutineLock mutex;
    public CoroutineState state;
    public boolean label;
    public Object scope;

    public StateTransitionCoroutine(long timeoutMillis, Continuation2 continuation, CoroutineState initialState) {
        super(2, continuation);
        this.initialState = initialState;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation) {
        StateTransitionCoroutine continuationResumeLambda = new StateTransitionCoroutine(timeoutMillis, continuation, initialState);
        continuationResumeLambda.scope = object;
        return continuationResumeLambda;
    }

    @Override
    public final Object invoke(final Object object, final Object continuation) {
        return ((StateTransitionCoroutine) create((CoroutineScope4) object, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        CoroutineLock mutex;
        CoroutineState state;
        CoroutineScope4 scope;
        long timestamp;
        // label is true only on the resumed call after lock suspended.
        if (this.label) {
            timestamp = this.timestamp;
            state = this.state;
            mutex = this.mutex;
            scope = (CoroutineScope4) this.scope;
            ResultKt2.throwOnFailure(result);
        } else {
            ResultKt2.throwOnFailure(result);
            scope = (CoroutineScope4) this.scope;
            state = this.initialState;
            mutex = state.mutex;
            this.scope = scope;
            this.mutex = mutex;
            this.state = state;
            // The timestamp field holds timeoutMillis and is passed on to LoadLambda.
            timestamp = this.timeoutMillis;
            this.timestamp = timestamp;
            this.label = true;
            final Object lockObject = mutex.lock(this);
            if (lockObject == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        try {
            if (state.loadState.equals(LoadState.LOADED)) {
                return Unit.INSTANCE;
            }
            // && binds tighter than ||, so LOADING always returns and FAILED returns only for a
            // non-retryable lastError; a retryable failure or any other state starts a new load.
            if (state.loadState.equals(LoadState.LOADING) || state.loadState.equals(LoadState.FAILED) && !CoroutineState.isRetryable(state.lastError)) {
                return Unit.INSTANCE;
            }
            state.loadState = LoadState.LOADING;
            CompletableResult pending = new CompletableResult();
            // The new CompletableResult is placed on state before the launch, and the launched
            // LoadLambda is given the same object.
            state.completion = pending;
            CoroutineUtils.launch(state.owner.getScope(), null, null, new LoadLambda(timestamp, scope, state, pending, null, (byte) 5), 3);
            return Unit.INSTANCE;
        }
        finally {
            // Runs on every exit from the try, the early returns included.
            mutex.unlock(null);
        }
    }
}
