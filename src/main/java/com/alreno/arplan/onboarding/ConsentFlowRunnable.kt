package com.alreno.arplan.onboarding

import android.content.Intent
import com.alreno.arplan.presentation.ui.main.MainActivity
import consent.ConsentController

/**
 * The consent flow: gathers the ad consent, then opens the app's main screen and closes the
 * consent screen.
 */
class ConsentFlowRunnable(private val activity: ConsentActivity) : Runnable {
    override fun run() {
        ConsentController(activity).gatherConsent {
            if (activity.isFinishing || activity.isDestroyed) return@gatherConsent
            activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("came from", "ConsentActivity"))
            activity.finish()
        }
    }
}
