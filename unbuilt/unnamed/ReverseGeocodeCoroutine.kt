/*
 * Looks up one address for a coordinate and returns it wrapped in a Result. Below API 33 it calls
 * the blocking Geocoder lookup. From 33 it suspends until a GeocodeResultListener resumes the
 * continuation.
 */
package unnamed

import android.os.Build
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine

// Top-level reverseGeocode coroutine
private suspend fun reverseGeocode(
    holder: ResponseCallback,
    latitude: Double,
    longitude: Double
): Result<ProjectInfoRecord> = runCatching {
    val geocoder = holder.geocoder
    try {
        if (Build.VERSION.SDK_INT < 33) {
            // A null list and an empty list both count as not found.
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                ?: throw WrapperNotFound()
            val address = addresses.firstOrNull() ?: throw WrapperNotFound()
            ResponseCallback.convert(address)
        } else {
            suspendCancellableCoroutine<ProjectInfoRecord> { cont ->
                SharedUtils.getFromLocationAsync(geocoder, latitude, longitude, GeocodeResultListener(cont, holder))
            }
        }
    } catch (e: IOException) {
        // IOException becomes WrapperIo and any other throwable is wrapped in WrapperFailure;
        // runCatching then turns the thrown wrapper into a failed Result.
        throw WrapperIo()
    } catch (e: WrapperNotFound) {
        throw WrapperNotFound()
    } catch (e: Throwable) {
        throw WrapperFailure(e)
    }
}
