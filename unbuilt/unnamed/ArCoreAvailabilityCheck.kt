/*
 * Wraps the callback-based ARCore availability query as a suspending call and asks again every 100
 * ms while the answer is UNKNOWN_CHECKING. Any other answer ends the loop and is mapped one-to-one
 * onto the ArStatus value of the same name.
 */
package unnamed

import android.content.Context
import com.google.ar.core.ArCoreApk
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun checkArCoreAvailability(appContext: Context): ArStatus {
    var availability: ArCoreApk.Availability

    do {
        // A fresh callback is registered on each pass, and the coroutine stays suspended until
        // that callback resumes the continuation.
        availability = suspendCancellableCoroutine { cont ->
            ArCoreApk.getInstance().checkAvailabilityAsync(
                appContext,
                ArCoreAvailabilityCallback(cont)
            )
        }
        if (availability == ArCoreApk.Availability.UNKNOWN_CHECKING) {
            // Wait a short period before asking again
            delay(100)
        }
    } while (availability == ArCoreApk.Availability.UNKNOWN_CHECKING)

    // Map the final availability to ArStatus
    return when (availability) {
        ArCoreApk.Availability.SUPPORTED_INSTALLED -> ArStatus.SUPPORTED_INSTALLED
        ArCoreApk.Availability.SUPPORTED_NOT_INSTALLED -> ArStatus.SUPPORTED_NOT_INSTALLED
        ArCoreApk.Availability.SUPPORTED_APK_TOO_OLD -> ArStatus.SUPPORTED_APK_TOO_OLD
        ArCoreApk.Availability.UNKNOWN_ERROR -> ArStatus.UNKNOWN_ERROR
        // This branch cannot be reached after the loop exits, but the when must still list it
        // because it is used as an exhaustive expression.
        ArCoreApk.Availability.UNKNOWN_CHECKING -> ArStatus.UNKNOWN_CHECKING
        ArCoreApk.Availability.UNKNOWN_TIMED_OUT -> ArStatus.UNKNOWN_TIMED_OUT
        ArCoreApk.Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE -> ArStatus.UNSUPPORTED_DEVICE_NOT_CAPABLE
    }
}
