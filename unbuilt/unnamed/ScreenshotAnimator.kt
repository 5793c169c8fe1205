/*
 * ScreenshotAnimator draws the part of a view inside rect into a bitmap, scaled to fill it, then
 * hands the result to the capture's handler. TransitionSeeker aims a seekable transition at a
 * target and fraction, starts any initial animations and waits until the target has been applied.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScreenshotAnimator(
    private val instance: ScreenshotCapture,
    private val view: View,
    private val rect: Rect,
    private val bitmap: Bitmap,
    private val fraction: Float,
    private val mode: CaptureMode,
) {
    suspend operator fun invoke() {
        val source = instance.source
        val targetWidth = rect.right - rect.left
        val targetHeight = rect.bottom - rect.top
        // An empty or inverted rect skips drawing, but the handler is still called with the
        // untouched bitmap.
        if (targetWidth > 0 && targetHeight > 0) {
            val canvas = Canvas(bitmap)
            // For example, a 200x100 rect and a 400x400 bitmap give scaleX 2 and scaleY 4.
            val scaleX = bitmap.width.toFloat() / targetWidth
            val scaleY = bitmap.height.toFloat() / targetHeight
            val saveCount = canvas.save()
            canvas.scale(scaleX, scaleY, 0f, 0f)
            try {
                // The translation is applied after scaling, so the rect's top-left corner lands on
                // the bitmap origin.
                canvas.translate(-rect.left.toFloat(), -rect.top.toFloat())
                view.draw(canvas)
            } finally {
                // Restoring in finally resets the canvas matrix even if view.draw throws.
                canvas.restoreToCount(saveCount)
            }
        }
        // The cast throws if the handler is not a ScreenshotHandler.
        val e = instance.handler as ScreenshotHandler
        e.handle(view, rect, fraction, bitmap, mode)
    }
}

class TransitionSeeker(
    private val target: Any?,
    private val previous: Any?,
    private val controller: SeekController,
    private val transition: TransitionModel,
    private val fraction: Float,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A new target resets to the initial state. An unchanged target drops any pending
        // animation and stops early if already current.
        if (target != previous) {
            controller.moveToInitialState()
        } else {
            controller.pendingAnimation = null
            if (controller.currentState.value == target) {
                return
            }
        }
        // Only a changed target restarts play time at 0 and reseeds the fraction.
        if (target != previous) {
            transition.updateTarget(target)
            transition.setPlayTime(0L)
            controller.targetState.value = target
            transition.resetFraction(fraction)
        }
        controller.updateFraction(fraction)
        // Initial animations run concurrently in the caller's scope. Otherwise lastFrameTime is
        // set to Long.MIN_VALUE.
        if (controller.initialAnimations.isNotEmpty()) {
            scope.launch { controller.animateInitialState() }
        } else {
            controller.lastFrameTime = Long.MIN_VALUE
        }
        // The total duration is recomputed only after the target has been applied.
        controller.awaitTargetApplied()
        controller.updateTotalDuration()
    }
}
