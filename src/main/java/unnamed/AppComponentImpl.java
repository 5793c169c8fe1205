/*
 * Holds a DoubleCheck provider that creates one PremiumSdkActivator lazily on the first get and
 * returns that instance on every later get.
 */
package unnamed;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/** The application component: one PremiumSdkActivator for the whole process. */
public final class AppComponentImpl implements AppComponent {
    public final Provider<PremiumSdkActivator> premiumSdkActivatorProvider;

    public AppComponentImpl(Application application) {
        premiumSdkActivatorProvider = DoubleCheck.provider((Provider<PremiumSdkActivator>) () -> new PremiumSdkActivator(application));
    }
}
