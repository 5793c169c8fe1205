package survey

import android.app.Activity
import com.alreno.arplan.R
import prefs.AppSettings
import utils.DialogUtils

/**
 * Shown once, when the first AR session is left: a short note; its answer is logged as an event
 * named after the session ("AR_SESSION_ok" / "_dismissed"). Then onEnded runs (onCancel, when
 * given, instead on cancel).
 */
object SessionSurvey {
    @JvmStatic
    fun show(activity: Activity, sessionName: String, onEnded: Runnable, onCancel: Runnable?) {
        AppSettings.sessionAnalyticsShown = true
        AppSettings.writeBoolean(AppSettings.KEY_SESSION_ANALYTICS_SHOWN, true)
        DialogUtils.showConfirmDialog(
            activity,
            {
                (activity as? com.alreno.arplan.help_activities.FullScreenActivity)?.firebase_event(sessionName + "_ok")
                onEnded.run()
            },
            { (onCancel ?: onEnded).run() },
            {
                (activity as? com.alreno.arplan.help_activities.FullScreenActivity)?.firebase_event(sessionName + "_dismissed")
                onEnded.run()
            },
            activity.getString(R.string.ar_survey_question)
        )
    }
}
