/*
 * Sends the request through Firebase Performance's OkHttp enqueue, suspends until ResponseCallback
 * resumes it, then passes the converted response to block inside use, which closes the response
 * whether block returns or throws.
 */
package unnamed

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine

@JvmInline
value class CallFactoryNetworkClient(
    private val callFactory: HttpCallFactory
) {
    suspend operator fun <T> invoke(
        networkRequest: NetworkRequest,
        block: suspend (NetworkResponse) -> T
    ): T {
        val httpCall = HttpCall(callFactory, networkRequest.toHttpRequest())
        return suspendCancellableCoroutine<HttpResponse> { continuation ->
            continuation.invokeOnCancellation {
                // Cancelling the waiting coroutine also cancels the HTTP call that is in flight.
                httpCall.cancel()
            }
            FirebasePerfOkHttpClient.enqueue(httpCall, ResponseCallback(continuation))
        }.use { response ->
            block(response.toNetworkResponse())
        }
    }
}
