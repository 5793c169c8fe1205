/*
 * A two-argument suspending lambda that runs one of two coroutine bodies, chosen by kind, as a
 * resumable state machine. invoke builds a fresh instance through create, which stores the scope
 * in result, and starts it with the unit value. Kind 0 awaits source.featureSource through
 * FeatureLoader, then runs the loaded handle's block with the scope and returns its result as
 * ConfigOptions. Any other kind wraps source and scope in a SuspendBlock, hands it to a
 * ScopedCollector, and returns what that collector's collect call produces.
 */
package unnamed;

public final class SuspendActionLambda extends SuspendLambdaBase implements SuspendFunction2 {
    /**
     * Resume point: 0 before the first step, 1 while the first call is suspended, and 2 while the
     * second is. A resume with label 2 returns the incoming value directly.
     */
    public byte label;
    /**
     * Holds the scope handed to create. It is kept across the first suspension so the second call
     * can use it, then cleared to null before that call.
     */
    public Object result;
    // Selects which of the two suspending blocks this lambda runs
    public final byte kind;
    public final FlowHolder source;

    public SuspendActionLambda(FlowHolder source, Continuation2 completion, byte kind) {
        super(2, completion);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        byte kind = this.kind;
        FlowHolder source = this.source;
        switch (kind) {
            case 0:
                 {
                    SuspendActionLambda lambda = new SuspendActionLambda(source, completion, (byte) 0);
                    lambda.result = value;
                    return lambda;
                }
            default:
                 {
                    SuspendActionLambda lambda = new SuspendActionLambda(source, completion, (byte) 1);
                    lambda.result = value;
                    return lambda;
                }
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        CoroutineScope4 coroutineScope = (CoroutineScope4) scope;
        Continuation2 continuation = (Continuation2) completion;
        switch (kind) {
            case 0:
                return ((SuspendActionLambda) create(coroutineScope, continuation)).invokeSuspend(unit);
            default:
                return ((SuspendActionLambda) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object input) {
        byte kind = this.kind;
        FlowHolder source = this.source;
        Object suspended = CoroutineMarkers.COROUTINE_SUSPENDED;
        switch (kind) {
            case 0:
                 {
                    byte label = this.label;
                    CoroutineScope4 scope;
                    if (label != 0) {
                        if (label != 1) {
                            ResultChecks.checkResult(input);
                            Object options = (ConfigOptions) input;
                            return options;
                        }
                        scope = (CoroutineScope4) this.result;
                        ResultChecks.checkResult(input);
                    } else {
                        ResultChecks.checkResult(input);
                        scope = (CoroutineScope4) this.result;
                        FeatureSource flow = (FeatureSource) source.featureSource;
                        this.result = scope;
                        // label is set before calling await, so a later resume enters the label-1
                        // branch, which restores the scope from result.
                        this.label = 1;
                        input = FeatureLoader.await(flow);
                        // A COROUTINE_SUSPENDED return means the call parked. The same instance is
                        // later resumed with the awaited handle as input.
                        if (input == suspended) {
                            return suspended;
                        }
                    }
                    FeatureHandle handle = (FeatureHandle) input;
                    // result is cleared and label moved to 2 before invoking the block, which
                    // receives this as its continuation.
                    this.result = null;
                    this.label = 2;
                    input = handle.block.invoke(scope, this);
                    if (input == suspended) {
                        return suspended;
                    }
                    Object options = (ConfigOptions) input;
                    return options;
                }
            default:
                 {
                    byte label = this.label;
                    CoroutineScope4 scope;
                    if (label != 0) {
                        if (label != 1) {
                            ResultChecks.checkResult(input);
                            return input;
                        }
                        scope = (CoroutineScope4) this.result;
                        ResultChecks.checkResult(input);
                    } else {
                        ResultChecks.checkResult(input);
                        scope = (CoroutineScope4) this.result;
                        SuspendBlock block = new SuspendBlock(source, scope, null, (byte) 9);
                        this.result = scope;
                        this.label = 1;
                        ScopedCollector collectorStart = new ScopedCollector(75, block, null);
                        if (collectorStart == suspended) {
                            input = suspended;
                            return input;
                        }
                        input = collectorStart;
                    }
                    ScopedCollector collector = (ScopedCollector) input;
                    // As in kind 0, result is cleared and label moved to 2 before collect, so a
                    // resume returns the collected value unchanged.
                    this.result = null;
                    this.label = 2;
                    input = collector.collect(scope, this);
                    if (input != suspended) {
                        return input;
                    }
                    input = suspended;
                    return input;
                }
        }
    }
}
