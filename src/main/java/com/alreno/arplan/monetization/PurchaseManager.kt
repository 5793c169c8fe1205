package com.alreno.arplan.monetization

import android.app.Activity
import api.ApiClient
import billing.BillingDataSource
import billingconfig.BillingConfig
import subscription.SubscriptionApi
import subscription.SubscriptionDataSource
import subscription.SubscriptionRepository

/**
 * Purchases for the document share screen: checks the subscription on init and tells the
 * subscription listener when an active one is found.
 */
class PurchaseManager {

    enum class PurchaseState { NOT_BOUGHT, BOUGHT }

    enum class SubscriptionType { NONE, SUBS_PRO_MONTH }

    interface PurchaseListener {
        fun onPurchaseStateChanged(purchaseState: PurchaseState)
    }

    interface SubscriptionListener {
        fun onSubscriptionChanged(subscriptionType: SubscriptionType, forced: Boolean)
    }

    private var checked = false
    private val waiting = ArrayList<Runnable>()

    fun init(activity: Activity, purchaseListener: PurchaseListener, subscriptionListener: SubscriptionListener) {
        val billing = BillingDataSource(activity.applicationContext, BillingConfig())
        SubscriptionRepository(
            ApiClient.retrofit.create(SubscriptionApi::class.java),
            billing,
            SubscriptionDataSource(activity.applicationContext, billing),
        ).checkSubscription { active ->
            checked = true
            if (active && !activity.isDestroyed) subscriptionListener.onSubscriptionChanged(SubscriptionType.SUBS_PRO_MONTH, true)
            val pending = ArrayList(waiting)
            waiting.clear()
            pending.forEach { it.run() }
        }
    }

    /** Runs the action on the activity's thread once the subscription check has answered. */
    fun afterSubscribe(activity: Activity, action: Runnable) {
        val guarded = Runnable { if (!activity.isDestroyed) activity.runOnUiThread(action) }
        if (checked) guarded.run() else waiting.add(guarded)
    }
}
