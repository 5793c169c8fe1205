/*
 * Sends a FirebaseAnalytics event named share_btn with one string parameter, variant, holding the
 * value of the given share variant.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alreno.arplan.domain.logging.ShareLogger$ShareVariant;

public final class ShareEventLogger extends EventLoggerBase {
    public final void logShare(ShareLogger$ShareVariant variant) {
        // The cast throws ClassCastException if the base class's delegate is not a
        // FirebaseAnalytics instance.
        FirebaseAnalytics analytics = (FirebaseAnalytics) this.delegate;
        Bundle bundle = new Bundle();
        String value = variant.getValue();
        bundle.putString("variant", value);
        analytics.logEvent("share_btn", bundle);
    }

    public ShareEventLogger(FirebaseAnalytics analytics) {
        super(analytics);
    }
}
