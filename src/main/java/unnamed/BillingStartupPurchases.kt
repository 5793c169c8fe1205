/*
 * Publishes a tri-state premium flag: null until the billing connection and the subscription query
 * answer, then true or false. warmUp only starts the connection and returns; billing callbacks
 * write the result later.
 */
package unnamed

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Startup's purchases through the Play Billing client: connects, asks for the user's
 * subscriptions, and is premium when one is purchased. Until the store answers, nothing is known;
 * a store that cannot be reached answers not premium.
 */
class BillingStartupPurchases(context: Context) : StartupPurchases {
    private val premium = MutableStateFlow<Boolean?>(null)
    override val isPremium: StateFlow<Boolean?> = premium

    /**
     * Purchase updates are ignored here; Play Billing requires pending purchases to be enabled
     * before build().
     */
    private val client: BillingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener { _, _ -> }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    override suspend fun warmUp() {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Any setup answer other than OK, such as billing unavailable, settles the flag as
                // not premium.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    premium.value = false
                    return
                }
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                // A failed query or an empty list counts as not premium; pending subscriptions
                // don't count either.
                client.queryPurchasesAsync(params) { queryResult, purchases ->
                    premium.value = queryResult.responseCode == BillingClient.BillingResponseCode.OK &&
                        purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Only an unknown value is filled in; a disconnect after the store has answered
                // keeps that answer.
                if (premium.value == null) premium.value = false
            }
        })
    }
}
