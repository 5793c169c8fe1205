/*
 * Final subclass that passes a FirebaseAnalytics instance to AnalyticsLoggerBase and adds nothing
 * else.
 */
package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsBridge extends AnalyticsLoggerBase {

    public AnalyticsBridge(FirebaseAnalytics analytics) {
        super(analytics);
    }

}
