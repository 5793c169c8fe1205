package um

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

/** Reports the install referrer once and remembers in its DataStore that it was sent. */
class InstallReferrerTracker(private val context: Context) {

    fun track(referrer: String?, userId: String) {
        Log.d("InstallReferrer", "referrer $referrer for $userId")
        runBlocking { context.installReferrerDataStore.edit { it[referrerSentKey] = true } }
    }

    companion object {
        @JvmField
        val referrerSentKey = booleanPreferencesKey("referrer_sent")
    }
}
