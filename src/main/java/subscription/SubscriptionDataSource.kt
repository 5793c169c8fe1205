package subscription

import android.content.Context
import billing.BillingDataSource

/**
 * The last known subscription state, kept on the device so that screens know it before the store
 * and the server have answered.
 */
class SubscriptionDataSource(context: Context, val billing: BillingDataSource) {
    private val preferences = context.getSharedPreferences("subscription state", Context.MODE_PRIVATE)

    var isActive: Boolean
        get() = preferences.getBoolean(KEY_ACTIVE, false)
        set(value) = preferences.edit().putBoolean(KEY_ACTIVE, value).apply()

    companion object {
        private const val KEY_ACTIVE = "subscription active"
    }
}
