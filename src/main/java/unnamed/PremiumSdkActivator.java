/*
 * Holds the application and a coroutine scope for premium SDK work.
 */
package unnamed;

import android.app.Application;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.CoroutineScope;

/** Activates the premium (subscription) SDK on its own background scope. */
public final class PremiumSdkActivator {
    public final Application application;
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and the work runs
     * on the IO dispatcher.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    public PremiumSdkActivator(Application application) {
        this.application = application;
    }
}
