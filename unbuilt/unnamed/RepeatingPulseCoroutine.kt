/*
 * Repeatedly pulses a ProgressPulser, animating to 1 with a startDelay tween and back to 0 with a
 * tween of 0.
 */
package unnamed

import kotlinx.coroutines.delay

class RepeatingPulseCoroutine(
    private val pulser: ProgressPulser,
    startDelay: Int,
    delay: Long,
) {
    private val startDelay: Short = startDelay.toShort()
    private val delay: Short = delay.toInt().toShort()

    suspend fun run() {
        // Pulses twice, then pauses, forever.
        while (true) {
            repeat(2) {
                pulser.pulse(1f, SharedFunctions.tweenSpec(startDelay.toInt()))
                pulser.pulse(0f, SharedFunctions.tweenSpec(0))
            }
            // This suspending delay is cancellable, so cancelling the coroutine stops the loop.
            delay(delay.toLong())
        }
    }
}
