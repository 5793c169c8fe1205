/*
 * Builds one of two application components on each invoke; the kind byte picks which one.
 */
package unnamed;

import android.app.Application;

import kotlin.jvm.functions.Function0;

/** Creates an application component: kind 11 the AppComponent, kind 20 the Hilt base's ApplicationComponent. */
public final class ComponentSupplier implements Function0<Object> {
    public final Application application;
    public final byte kind;

    public ComponentSupplier(Application application, byte kind) {
        this.application = application;
        this.kind = kind;
    }

    /**
     * Narrows by cast, so out-of-range ints wrap: 267 becomes 11.
     */
    public ComponentSupplier(Application application, int kind) {
        this(application, (byte) kind);
    }

    @Override
    public Object invoke() {
        // Any kind other than 11, not only 20, yields the Hilt base's component.
        if (kind == 11) {
            return new AppComponentImpl(application);
        }
        return new ApplicationComponentImpl(application);
    }
}
