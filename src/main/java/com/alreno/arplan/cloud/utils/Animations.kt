/*
 * Small helpers that start Android property animations on views and progress bars. Each call
 * builds an animator, sets its duration and starts it right away. The animator is not returned, so
 * callers cannot cancel or chain it. Single-value ObjectAnimators animate from the property's
 * current value to the given one. The ValueAnimator helpers instead take an explicit start value
 * and pass each frame's value to a callback or to the view's layout height.
 */
package com.alreno.arplan.cloud.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import com.alreno.arplan.cloud.ui.views.CircleProgressBar

fun animateAlpha(target: View, from: Float, to: Float, duration: Long) {
    ObjectAnimator.ofFloat(target, "alpha", from, to).apply {
        this.duration = duration
        start()
    }
}

/**
 * The callback runs once per animation frame with the interpolated value, which goes from `from`
 * to `to`.
 */
fun animateValue(from: Float, to: Float, duration: Long, callback: (Float) -> Unit) {
    ValueAnimator.ofFloat(from, to).apply {
        addUpdateListener {
            callback(animatedValue as Float)
        }

        this.duration = duration
        start()
    }
}

/**
 * The height is applied by assigning layoutParams back to the view rather than only changing the
 * field in place, because setting layout params makes the view request a new layout on each frame.
 */
fun animateViewHeight(target: View, from: Int, to: Int, duration: Long) {
    ValueAnimator.ofInt(from, to).apply {
        addUpdateListener {
            val height = animatedValue as Int
            target.layoutParams = target.layoutParams.apply {
                this.height = height
            }
        }
        this.duration = duration
        start()
    }
}

fun animateViewRotation(target: View, value: Float, duration: Long) {
    ObjectAnimator.ofFloat(target, "rotation", value).apply {
        this.duration = duration
        interpolator = DecelerateInterpolator()
        start()
    }
}

/**
 * The two axes use separate animators started back to back with the same duration, so they scale
 * together.
 */
fun animateViewScale(target: View, value: Float, duration: Long) {
    ObjectAnimator.ofFloat(target, "scaleX", value).apply {
        this.duration = duration
        start()
    }
    ObjectAnimator.ofFloat(target, "scaleY", value).apply {
        this.duration = duration
        start()
    }
}

/**
 * The view scales up to maxValue over duration and then down to minValue. The second pair is
 * delayed by exactly duration so it begins as the first ends. For example, 200 ms up then 200 ms
 * down takes 400 ms in total.
 */
fun animateViewScaleBounceEffect(target: View, minValue: Float, maxValue: Float, duration: Long) {
    ObjectAnimator.ofFloat(target, "scaleX", maxValue).apply {
        this.duration = duration
        start()
    }
    ObjectAnimator.ofFloat(target, "scaleY", maxValue).apply {
        this.duration = duration
        start()
    }
    ObjectAnimator.ofFloat(target, "scaleX", minValue).apply {
        this.duration = duration
        this.startDelay = duration
        start()
    }
    ObjectAnimator.ofFloat(target, "scaleY", minValue).apply {
        this.duration = duration
        this.startDelay = duration
        start()
    }
}

/**
 * Progress is truncated to an Int, so 42.9 becomes 42.
 */
fun setProgressWithAnimation(target: ProgressBar, progress: Float, duration: Long) {
    ObjectAnimator.ofInt(target, "progress", progress.toInt()).apply {
        this.duration = duration
        start()
    }
}

/**
 * The "progress" property is looked up by name on the target at runtime and animated as a Float
 * with deceleration.
 */
fun setProgressWithAnimation(target: CircleProgressBar, progress: Float, duration: Long) {
    ObjectAnimator.ofFloat(target, "progress", progress).apply {
        this.duration = duration
        interpolator = DecelerateInterpolator()
        start()
    }
}
