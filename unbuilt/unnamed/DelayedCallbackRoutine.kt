/*
 * Pauses for delayMillis in two steps, the second of 8 ms, then fails the pending awaiter in
 * callbackHolder, if one is set, with an AwaitTimeoutException carrying delayMillis.
 */
package unnamed

import kotlin.coroutines.resumeWithException

class DelayedCallbackRoutine(
    private val delayMillis: Long,
    private val callbackHolder: AwaitingHandler
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        pauseFor(delayMillis - 8L)
        pauseFor(8L)

        callbackHolder.awaiter?.resumeWithException(AwaitTimeoutException(delayMillis))
    }
}
