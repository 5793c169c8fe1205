package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * A coroutine body; kind 24 is the premium SDK's activation. That SDK is a subscription service
 * this machine can't reach (see README, stand-ins), so the activation ends at once.
 */
public final class ResumableTask2 implements Function2<Object, Continuation<? super Unit>, Object> {
    public final Object target;
    public final byte kind;

    public ResumableTask2(Object target, Continuation<?> continuation, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
