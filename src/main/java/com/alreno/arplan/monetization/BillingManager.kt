package com.alreno.arplan.monetization

import android.app.Activity
import android.os.Handler
import android.os.Looper
import api.ApiClient
import billing.BillingDataSource
import billingconfig.BillingConfig
import com.alreno.arplan.utils.interfaces.OnErrorMessageListener
import subscription.SubscriptionApi
import subscription.SubscriptionDataSource
import subscription.SubscriptionRepository

/**
 * Purchases for the share screens: checks the subscription once on init, tells the subscription
 * listener when an active subscription is found, and shows the upgrade-to-pro paywall.
 */
class BillingManager {

    enum class PurchaseResult { BOUGHT, AD_WATCHED }

    enum class SubscriptionType { NONE, SUBS_PRO_MONTH }

    fun interface BillingListener {
        fun onPurchase(result: PurchaseResult)
    }

    fun interface SubscriptionListener {
        fun onSubscriptionChanged(type: SubscriptionType, isInitialUpdate: Boolean)
    }

    private var repository: SubscriptionRepository? = null
    private var billingListener: BillingListener? = null
    private var subscriptionListener: SubscriptionListener? = null
    private var ready = false
    private val waiting = ArrayList<Runnable>()

    fun init(activity: Activity, billingListener: BillingListener, subscriptionListener: SubscriptionListener) {
        this.billingListener = billingListener
        this.subscriptionListener = subscriptionListener
        val billing = BillingDataSource(activity.applicationContext, BillingConfig())
        val repo = SubscriptionRepository(
            ApiClient.retrofit.create(SubscriptionApi::class.java),
            billing,
            SubscriptionDataSource(activity.applicationContext, billing),
        )
        repository = repo
        repo.checkSubscription { active ->
            ready = true
            if (active && !activity.isDestroyed) subscriptionListener.onSubscriptionChanged(SubscriptionType.SUBS_PRO_MONTH, true)
            val pending = ArrayList(waiting)
            waiting.clear()
            pending.forEach { it.run() }
        }
    }

    /** Runs the action on the activity's thread once the first subscription check has answered. */
    fun runWhenReady(activity: Activity, action: Runnable) {
        val guarded = Runnable { if (!activity.isDestroyed) activity.runOnUiThread(action) }
        if (ready) guarded.run() else waiting.add(guarded)
    }

    /**
     * The paywall: the subscription plans, subscribe and restore. A purchase or restore that ends
     * with an active subscription tells the listeners (BOUGHT, then SUBS_PRO_MONTH) and runs
     * afterPurchase; a purchase the store refuses goes to onError. onClose runs once it has closed.
     */
    @JvmOverloads
    fun show_upgrade_to_pro_dialog(activity: Activity, afterPurchase: Runnable?, onError: OnErrorMessageListener?, onClose: Runnable? = null) {
        val repo = repository ?: return
        PaywallDialog(activity, repo) { subscribed ->
            if (subscribed) {
                billingListener?.onPurchase(PurchaseResult.BOUGHT)
                subscriptionListener?.onSubscriptionChanged(SubscriptionType.SUBS_PRO_MONTH, false)
                afterPurchase?.run()
            }
        }.apply { this.onError = onError; setOnDismissListener { onClose?.run() } }.show()
    }
}
