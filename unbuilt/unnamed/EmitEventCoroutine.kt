/*
 * Emits one event onto the holder's events flow, built from the holder's current target value, or,
 * for type 1, runs a HolderTask on the Default dispatcher. Failures of that task are reported to
 * Crashlytics.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmitEventCoroutine(
    private val holder: UiStateHolder,
    private val type: Byte,
) {
    suspend fun run() {
        // Types 0, 2 and 3 each pick their own event class, and every other value falls to the
        // else branch and emits a QuaternaryEvent.
        when (type) {
            0.toByte() -> {
                val flow = holder.events
                flow.emit(PrimaryEvent(holder.target.value))
            }
            1.toByte() -> {
                try {
                    try {
                        withContext(Dispatchers.Default, HolderTask(holder, null, 20))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(
                            Exception("onConfirmAuto90 failed", e),
                        )
                    }
                } finally {
                    // Clearing activeJob in finally runs on success, failure or cancellation
                    // alike.
                    holder.activeJob = null
                }
            }
            2.toByte() -> {
                val flow = holder.events
                flow.emit(SecondaryEvent(holder.target.value))
            }
            3.toByte() -> {
                val flow = holder.events
                flow.emit(TertiaryEvent(holder.target.value))
            }
            else -> {
                val flow = holder.events
                flow.emit(QuaternaryEvent(holder.target.value))
            }
        }
    }
}
