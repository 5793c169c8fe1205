package unnamed

import android.content.Context
import com.google.ar.core.ArCoreApk
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/** ARCore availability on this device, asked again while it is still being checked. */
object ArCoreSupport {
    suspend fun checkAvailability(context: Context, timeoutMs: Long): ArCoreApk.Availability {
        var availability = ArCoreApk.getInstance().checkAvailability(context)
        withTimeoutOrNull(timeoutMs) {
            while (availability.isTransient) {
                delay(200)
                availability = ArCoreApk.getInstance().checkAvailability(context)
            }
        }
        return availability
    }
}
