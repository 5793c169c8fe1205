package subscription

import android.app.Activity
import android.os.Handler
import android.os.Looper
import billing.BillingDataSource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.util.concurrent.Executors

/**
 * Subscription state and plans. A subscription counts as active only when the store reports a
 * purchased subscription AND the subscription server confirms its token; anything else (no
 * purchase, server unreachable, server says inactive) is inactive.
 */
class SubscriptionRepository(
    private val api: SubscriptionApi,
    private val billing: BillingDataSource,
    private val dataSource: SubscriptionDataSource,
) {
    /** One subscription plan: a base plan of the subscription product. */
    class Plan(val product: ProductDetails, val offer: ProductDetails.SubscriptionOfferDetails) {
        val basePlanId: String get() = offer.basePlanId
        val price: String get() = offer.pricingPhases.pricingPhaseList.last().formattedPrice
        val priceMicros: Long get() = offer.pricingPhases.pricingPhaseList.last().priceAmountMicros
        val currency: String get() = offer.pricingPhases.pricingPhaseList.last().priceCurrencyCode
        val billingPeriod: String get() = offer.pricingPhases.pricingPhaseList.last().billingPeriod
    }

    private val main = Handler(Looper.getMainLooper())

    val isActiveCached: Boolean get() = dataSource.isActive

    fun loadPlans(callback: (BillingResult, List<Plan>) -> Unit) {
        billing.queryPlans { result, products ->
            val plans = products.flatMap { product ->
                product.subscriptionOfferDetails.orEmpty().map { Plan(product, it) }
            }
            callback(result, plans)
        }
    }

    /** Asks the store for the account's subscription and the server to confirm it. */
    fun checkSubscription(callback: (Boolean) -> Unit) {
        billing.queryPurchases { result, purchases ->
            val purchase = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
                dataSource.isActive = false
                callback(false)
                return@queryPurchases
            }
            verify(purchase, callback)
        }
    }

    private fun verify(purchase: Purchase, callback: (Boolean) -> Unit) {
        executor.execute {
            val active = try {
                api.verifySubscription(purchase.products.firstOrNull() ?: "", purchase.purchaseToken).isActive
            } catch (e: Exception) {
                false
            }
            main.post {
                dataSource.isActive = active
                callback(active)
            }
        }
    }

    /**
     * Buys a plan. The callback gets the store's answer and whether a subscription is now active.
     */
    fun purchase(activity: Activity, plan: Plan, callback: (BillingResult, Boolean) -> Unit) {
        billing.launchPurchase(activity, plan.product, plan.offer.offerToken) { result, purchases ->
            val purchase = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
                callback(result, false)
            } else {
                verify(purchase) { active -> callback(result, active) }
            }
        }
    }

    /** Restores purchases: the same check as at start, reported as found or not. */
    fun restore(callback: (Boolean) -> Unit) = checkSubscription(callback)

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
