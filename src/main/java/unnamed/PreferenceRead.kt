package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

/** Reads one value of a preferences store (null when it was never written). */
class PreferenceRead<T>(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<T>,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> T? {
    override suspend fun invoke(scope: CoroutineScope): T? = dataStore.data.first()[key]
}
