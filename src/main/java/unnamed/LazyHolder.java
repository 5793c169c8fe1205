package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Creates its value on the first get(), once, under a lock. */
public final class LazyHolder {
    public final Lazy<Object> lazy;

    public LazyHolder(Function0<Object> initializer) {
        lazy = LazyKt.lazy(initializer);
    }

    public Object get() {
        return lazy.getValue();
    }
}
