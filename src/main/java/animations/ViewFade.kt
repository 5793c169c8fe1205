package animations

import android.view.View

/** Shows the view and fades it in from transparent over `duration` ms; then runs onEnd. */
fun View.fadeIn(duration: Int, onEnd: (() -> Unit)?) {
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration.toLong()).withEndAction { onEnd?.invoke() }.start()
}
