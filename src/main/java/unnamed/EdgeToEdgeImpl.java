package unnamed;

import android.app.Activity;

import androidx.core.splashscreen.SplashScreen;

/** The splash screen (androidx core-splashscreen), installed before the activity's super.onCreate. */
public class EdgeToEdgeImpl {
    public final Activity activity;
    public SplashScreen splashScreen;

    public EdgeToEdgeImpl(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        splashScreen = SplashScreen.installSplashScreen(activity);
    }

    public void addCallback(EdgeToEdgeCallback callback) {
        splashScreen.setKeepOnScreenCondition(callback);
    }
}
