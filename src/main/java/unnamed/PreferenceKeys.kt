package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Keys of the app's preferences store. */
object PreferenceKeys {
    /** Set when the user has been through onboarding. */
    @JvmField
    val onboardingCompleted: Preferences.Key<Boolean> = booleanPreferencesKey("onboarding_completed")
}
