package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class BuiltinSerializers {
    public static FirebaseAnalytics analytics;
}
