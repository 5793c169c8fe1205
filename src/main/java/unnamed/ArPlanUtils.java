package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ArPlanUtils {
    public static DispatcherContext createScope(CoroutineContext context) {
        return new DispatcherContext(context);
    }
}
