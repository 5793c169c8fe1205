package unnamed

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

/**
 * What the onboarding screens keep and report: the "onboarding completed" flag of the app's
 * preferences store (read at startup) and the analytics events of the onboarding screens.
 */
class OnboardingRepository(private val context: Context) {

    class Analytics {
        fun logEvent(name: String, value: Long) {
            Log.i("Analytics", "$name: $value")
        }
    }

    val analytics = Analytics()

    fun setOnboardingCompleted() {
        runBlocking { context.appDataStore.edit { it[PreferenceKeys.onboardingCompleted] = true } }
    }
}
