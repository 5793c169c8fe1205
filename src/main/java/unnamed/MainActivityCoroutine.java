package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** MainActivity's coroutine on its lifecycle scope. Its body is empty: it returns at once. */
public final class MainActivityCoroutine implements Function2<Object, Continuation<? super Unit>, Object> {
    public final Object activity;
    public final byte kind;

    public MainActivityCoroutine(Object activity, Continuation<?> continuation, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
