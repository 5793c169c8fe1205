/*
 * Builds one preferences DataStore lazily. The lock on InstallReferrerTracker's class keeps
 * concurrent first reads from creating two stores on the same file.
 */
package um

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

/**
 * This stays null until the property is first read.
 */
private var store: DataStore<Preferences>? = null

/** The install referrer's DataStore (one per process), in files/datastore/install_referrer.preferences_pb. */
val Context.installReferrerDataStore: DataStore<Preferences>
    get() = synchronized(InstallReferrerTracker::class.java) {
        store ?: PreferenceDataStoreFactory.create(produceFile = {
            File(applicationContext.filesDir, "datastore/install_referrer.preferences_pb")
        }).also { store = it }
    }
