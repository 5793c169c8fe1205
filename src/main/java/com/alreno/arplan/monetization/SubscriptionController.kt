package com.alreno.arplan.monetization

import android.app.Activity
import events.Callback
import settings.SortSettings
import subscription.SubscriptionRepository

/**
 * Checks the user's subscription for a screen: asks the repository (store + server) once, on
 * creation. An active subscription makes the app ad-free. When the answer is in, the remote
 * config listener and then the screen's listener are told.
 */
class SubscriptionController(private val deps: SubscriptionDependencies) {

    class SubscriptionDependencies(
        val activity: Activity,
        val repository: SubscriptionRepository,
    ) {
        var remoteConfigListener: Callback? = null
        var listener: Callback? = null
    }

    /** Null until the check has answered. */
    var isSubscribed: Boolean? = null
        private set

    init {
        deps.repository.checkSubscription { active ->
            isSubscribed = active
            if (active) SortSettings.adMode = SortSettings.AdMode.ADFREE
            if (!deps.activity.isDestroyed) {
                deps.remoteConfigListener?.event()
                deps.listener?.event()
            }
        }
    }
}
