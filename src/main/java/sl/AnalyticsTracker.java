package sl;

import android.content.Context;

/** AnalyticsTracker of the older Application, made at start-up. */
public class AnalyticsTracker {
    public final Context context;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    public boolean started;

    public void start() {
        started = true;
    }
}
