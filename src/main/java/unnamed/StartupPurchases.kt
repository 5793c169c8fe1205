package unnamed

import kotlinx.coroutines.flow.StateFlow

/** What startup asks of the purchases (billing) side: warm it up, then whether the user is premium. */
interface StartupPurchases {
    suspend fun warmUp()

    /** Null until known. */
    val isPremium: StateFlow<Boolean?>
}
