package consent

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's ad consent: refreshes the consent information, shows the consent form when
 * one is required, then runs onDone (also when either step failed: ads then stay unrequested).
 */
class ConsentController(private val activity: Activity) {
    fun gatherConsent(onDone: () -> Unit) {
        val information = UserMessagingPlatform.getConsentInformation(activity)
        information.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
                if (error != null) Log.w("ConsentController", "consent form: " + error.message)
                onDone()
            }
        }, { error ->
            Log.w("ConsentController", "consent info: " + error.message)
            onDone()
        })
    }
}
