/*
 * Suspends while animating the controller to alpha with tweenSpec(200), then applies a sheet open
 * state to the target and state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DelayedOpenAnimator(val controller: FloatAnimator, val alpha: Float, val target: ValueCallback, val state: SheetStateHolder, val variant: Byte) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    this.controller.animateTo(this.alpha, tweenSpec(200))
    var openState = SheetOpenState.FULLY_OPEN
    // Variant 0 keeps FULLY_OPEN, while any nonzero variant, e.g. 1, gives PARTIALLY_OPEN.
    if (this.variant.toInt() != 0) {
      openState = SheetOpenState.PARTIALLY_OPEN
    }

    applySheetState(this.target, this.state, openState)
  }
}
