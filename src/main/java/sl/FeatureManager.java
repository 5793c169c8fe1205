package sl;

import android.content.Context;

/** FeatureManager of the older Application, made at start-up. */
public class FeatureManager {
    public final Context context;

    public FeatureManager(Context context) {
        this.context = context;
    }

    public boolean enabled;

    public void enable() {
        enabled = true;
    }
}
