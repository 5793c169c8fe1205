package subscription

/**
 * The subscription server: checks a Play purchase token and tells whether the subscription it
 * belongs to is active. Calls block; make them off the main thread.
 */
interface SubscriptionApi {
    fun verifySubscription(productId: String, purchaseToken: String): SubscriptionStatus

    class SubscriptionStatus(
        val isActive: Boolean = false,
        val expiresDate: Long = 0L,
    )
}
