package subscription

import api.ApiClient.Query

/**
 * The subscription server: checks a Play purchase token and tells whether the subscription it
 * belongs to is active. Calls block; make them off the main thread.
 */
interface SubscriptionApi {
    fun verifySubscription(@Query("productId") productId: String, @Query("purchaseToken") purchaseToken: String): SubscriptionStatus

    class SubscriptionStatus(
        val isActive: Boolean = false,
        val expiresDate: Long = 0L,
    )
}
