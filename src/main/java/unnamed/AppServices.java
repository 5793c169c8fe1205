package unnamed;

import android.app.Application;

/** The application-wide services that the Hilt base injects into ArPlanApplication. */
public final class AppServices {
    public final Application application;

    public AppServices(Application application) {
        this.application = application;
    }
}
