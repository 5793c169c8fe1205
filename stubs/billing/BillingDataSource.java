// Stand-in for the Play billing service behind the app's billing data source (BillingClient bound
// to the Play Store), because this machine has no Play Store or Google account. It answers with the
// real library's types: the catalogue of the configured subscription's base plans, no purchases
// (unpaid), and a purchase flow that cannot take payment. Only a test's own call to
// setPurchaseForTest may put a purchase in place.
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import billingconfig.BillingConfig;

public class BillingDataSource {

    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final BillingConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BillingDataSource(Context context, BillingConfig config) {
        this.config = config;
    }

    /** For tests only: the purchase the store reports from now on (null: none). */
    public static void setPurchaseForTest(Purchase purchase) {
        testPurchases.clear();
        if (purchase != null) testPurchases.add(purchase);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /** The subscription product with its base plans, answered on the main thread. */
    public void queryPlans(ProductDetailsResponseListener listener) {
        main.post(() -> {
            try {
                JSONObject product = new JSONObject()
                        .put("productId", config.getSubscriptionProductId())
                        .put("type", BillingClient.ProductType.SUBS)
                        .put("title", "ARPlan 3D Pro (ARPlan 3D)")
                        .put("name", "ARPlan 3D Pro")
                        .put("description", "ARPlan 3D Pro")
                        .put("subscriptionOfferDetails", new JSONArray()
                                .put(offer(config.getMonthlyBasePlanId(), "P1M", 4_990_000L, "$4.99"))
                                .put(offer(config.getYearlyBasePlanId(), "P1Y", 29_990_000L, "$29.99")));
                Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
                List<ProductDetails> details = Collections.singletonList(constructor.newInstance(product.toString()));
                listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK, ""), details);
            } catch (Exception e) {
                listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.ERROR, e.toString()), Collections.emptyList());
            }
        });
    }

    private JSONObject offer(String basePlanId, String period, long micros, String formatted) throws Exception {
        return new JSONObject()
                .put("basePlanId", basePlanId)
                .put("offerIdToken", config.getSubscriptionProductId() + ":" + basePlanId)
                .put("offerTags", new JSONArray())
                .put("pricingPhases", new JSONArray().put(new JSONObject()
                        .put("formattedPrice", formatted)
                        .put("priceAmountMicros", micros)
                        .put("priceCurrencyCode", "USD")
                        .put("billingPeriod", period)
                        .put("billingCycleCount", 0)
                        .put("recurrenceMode", 1)));
    }

    /** The account's subscriptions: none, unless a test set one. */
    public void queryPurchases(PurchasesResponseListener listener) {
        main.post(() -> listener.onQueryPurchasesResponse(
                result(BillingClient.BillingResponseCode.OK, ""), new ArrayList<>(testPurchases)));
    }

    /**
     * Starts the purchase of one base plan. There is no account to pay with, so the flow ends at
     * once: the listener gets BILLING_UNAVAILABLE and no purchase.
     */
    public BillingResult launchPurchase(Activity activity, ProductDetails product, String offerToken,
                                        PurchasesUpdatedListener listener) {
        BillingResult unavailable = result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                "No Google account with a payment method on this device.");
        main.post(() -> listener.onPurchasesUpdated(unavailable, null));
        return result(BillingClient.BillingResponseCode.OK, "");
    }
}
