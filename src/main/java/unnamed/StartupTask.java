package unnamed;

import android.app.Application;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The application's background start step, launched on the IO scope. Its body is empty: it returns at once. */
public final class StartupTask implements Function2<Object, Continuation<? super Unit>, Object> {
    public final Application application;

    public StartupTask(Application application, Continuation<?> continuation) {
        this.application = application;
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
