package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The app's preferences store (DataStore), read at startup for the onboarding flag. */
val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_preferences")
