package kt

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Reads one key of a preferences DataStore, waiting for the value; null when it is not set. */
fun <T> readBlocking(store: DataStore<Preferences>, key: Preferences.Key<T>): T? =
    runBlocking { store.data.first()[key] }
