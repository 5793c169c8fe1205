package unnamed;

import android.app.Activity;

/** The splash screen on API 31 and up; core-splashscreen picks the platform's own there. */
public final class EdgeToEdgeImplApi31 extends EdgeToEdgeImpl {
    public EdgeToEdgeImplApi31(Activity activity) {
        super(activity);
    }
}
