package com.alreno.arplan.onboarding

/**
 * The end of the wait for the in-app purchase check: after it the screen goes on as if the check
 * had answered.
 */
class ConsentTimeout(private val activity: ConsentActivity) {
    fun onTimeout() {
        if (!activity.isDestroyed) activity.consentListener.event()
    }
}
