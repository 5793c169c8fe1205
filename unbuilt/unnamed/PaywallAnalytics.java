/*
 * Reports paywall events through Firebase Analytics: a shown paywall with its source and variant,
 * product selection and purchase with a product id and optional period, and subscription success
 * with the id. Each method null-checks its required arguments and builds a Bundle of string
 * parameters. It then sends the bundle with logEvent under a fixed event name, using the analytics
 * instance held by BaseAnalytics.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alreno.arplan.domain.logging.PaywallInvocationSource;
import com.alreno.arplan.domain.logging.PaywallLogger$AnalyticsPeriod;
import com.alreno.arplan.domain.logging.PaywallLogger$AnalyticsVariant;

public final class PaywallAnalytics extends BaseAnalytics {
    public PaywallAnalytics(FirebaseAnalytics firebaseAnalytics) {
        super(firebaseAnalytics);
    }

    public final void logPaywallShown(PaywallInvocationSource source, PaywallLogger$AnalyticsVariant variant) {
        // The getClass calls throw NullPointerException on a null argument or a null getValue
        // result, before anything is logged.
        source.getClass();
        variant.getClass();
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.analytics;
        Bundle bundle = new Bundle();
        String value = source.getValue();
        value.getClass();
        bundle.putString("source", value);
        String value2 = variant.getValue();
        value2.getClass();
        bundle.putString("variant", value2);
        firebaseAnalytics.logEvent("paywall_screen_show", bundle);
    }

    public final void logProductPurchase(String productId, PaywallLogger$AnalyticsPeriod paywallLogger$AnalyticsPeriod) {
        productId.getClass();
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.analytics;
        Bundle bundleOf = MessageFormatter.bundleOf("id", productId);
        // The period is optional: when it is null the event carries only the id parameter.
        if (paywallLogger$AnalyticsPeriod != null) {
            String value = paywallLogger$AnalyticsPeriod.getValue();
            value.getClass();
            bundleOf.putString("period", value);
        }
        firebaseAnalytics.logEvent("product_purchase", bundleOf);
    }

    public final void logProductSelection(String productId, PaywallLogger$AnalyticsPeriod paywallLogger$AnalyticsPeriod) {
        productId.getClass();
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.analytics;
        Bundle bundleOf = MessageFormatter.bundleOf("id", productId);
        // Same shape as logProductPurchase, differing only in the event name.
        if (paywallLogger$AnalyticsPeriod != null) {
            String value = paywallLogger$AnalyticsPeriod.getValue();
            value.getClass();
            bundleOf.putString("period", value);
        }
        firebaseAnalytics.logEvent("product_selection", bundleOf);
    }

    public final void logSubscriptionSuccess(String productId) {
        productId.getClass();
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.analytics;
        Bundle bundle = new Bundle();
        // Only the id is sent; no period parameter is attached to this event.
        bundle.putString("id", productId);
        firebaseAnalytics.logEvent("subscription_success", bundle);
    }
}
