package unnamed;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/** The application component of the Hilt base: one AppServices for the whole process. */
public final class ApplicationComponentImpl implements ApplicationComponent {
    public final Provider<AppServices> servicesProvider;

    public ApplicationComponentImpl(Application application) {
        servicesProvider = DoubleCheck.provider((Provider<AppServices>) () -> new AppServices(application));
    }
}
