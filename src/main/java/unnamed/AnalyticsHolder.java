/*
 * A static slot for a shared FirebaseAnalytics instance, null until assigned.
 */
package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHolder {
    public static FirebaseAnalytics analytics;
}
