/*
 * Runs a decay animation from zero toward a start value whose magnitude exceeds 1, and returns the
 * value then held in a holder that the animation callback also receives. Smaller values are
 * returned untouched.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.math.abs

public suspend fun animateStartValue(
  startValue: Float,
  animator: AnimatorHolder,
  listener: AnimationListener?,
): Float {
  var startAnimationProgress = startValue
  if (abs(startAnimationProgress) > 1) {
    val finishSeekTriggered = FloatHolder()
    finishSeekTriggered.value = startAnimationProgress
    val lastProgress = FloatHolder()
    val progressStartState = AnimationStates.createAnimState(0f, startAnimationProgress)
    try {
      ContextUtils.animateDecay(
        sprState = progressStartState,
        spring = animator.spec,
        lowBouncyThreshold = false,
        callback =
          AnimationCallback(
            progressUpdate = lastProgress,
            listener = listener,
            startAnimationProgress = finishSeekTriggered,
            animationController = animator,
          ),
      )
    } catch (ce: CancellationException) {
      // Cancellation is swallowed here, so the caller gets the state's current velocity instead of
      // an exception.
      finishSeekTriggered.value = (progressStartState.currentVelocity() as Number).toFloat()
    }
    startAnimationProgress = finishSeekTriggered.value
  }
  return startAnimationProgress
}
