package unnamed;

import android.app.Application;

/** The application's setup step: it joins the application and its label generator. */
public final class AppSetup {
    public final Application application;
    public final LabelGenerator labelGenerator;

    public AppSetup(Application application, LabelGenerator labelGenerator) {
        this.application = application;
        this.labelGenerator = labelGenerator;
    }
}
