/*
 * Resets every field of an AnimatedValueState to the new start, end, progress and range, then
 * decides whether to animate. A null range stops at once, and an infinite target jumps to the end
 * value with maxDuration as the duration. Otherwise the state is marked animating and an
 * AnimationRunner runs under withContext. The finally block clears the animating flag whether the
 * run finishes, fails or is cancelled.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

// Top-level animateValue coroutine
private suspend fun animateValue(
    stateHolder: AnimatedValueState,
    startValue: Int,
    endValue: Int,
    animated: Boolean,
    targetValue: Float,
    valueRange: ValueRange?,
    duration: Float,
    easing: Easing
) {
    stateHolder.setStart(startValue)
    stateHolder.end.setValue(endValue)
    stateHolder.animated.setValue(animated)
    stateHolder.progress.setValue(targetValue)
    stateHolder.current.setValue(null)
    stateHolder.range.setValue(valueRange)
    stateHolder.setDuration(duration)
    stateHolder.running.setValue(false)
    stateHolder.frame.setValue(Long.MIN_VALUE)

    if (valueRange == null) {
        stateHolder.setAnimating(false)
        return
    }

    if (targetValue.isInfinite()) {
        stateHolder.setDuration(stateHolder.maxDuration.value.toFloat())
        stateHolder.setAnimating(false)
        stateHolder.setStart(endValue)
        return
    }

    stateHolder.setAnimating(true)

    try {
        // Only ordinals 0 and 1 are accepted; any other easing throws before the runner starts,
        // and the finally block still clears the flag.
        val dispatcher = when (easing.ordinal) {
            0 -> DispatchersHolder.instance
            1 -> NonCancellableJob.instance
            else -> throw InvalidEasingException(10)
        }
        val savedJob: Job = OverscrollPadding.currentJob(coroutineContext)
        withContext(dispatcher, AnimationRunner(easing, savedJob, endValue, startValue, stateHolder, null))

        OverscrollPadding.cancelCurrent(coroutineContext)
    } finally {
        stateHolder.setAnimating(false)
    }
}
