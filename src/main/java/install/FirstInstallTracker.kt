package install

import android.app.Activity
import android.content.Context

/** Remembers whether the app runs as a first install (never updated), once per launch. */
class FirstInstallTracker(private val activity: Activity) {
    fun saveFirstInstall(isFirstInstall: Boolean) {
        activity.applicationContext.getSharedPreferences("mysettings arplan", Context.MODE_PRIVATE)
            .edit().putBoolean("is first install", isFirstInstall).apply()
    }
}
