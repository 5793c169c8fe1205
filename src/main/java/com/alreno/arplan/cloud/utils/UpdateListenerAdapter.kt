package com.alreno.arplan.cloud.utils

import android.animation.ValueAnimator

/**
 * Hands each animated Float value of a ValueAnimator on to a callback.
 */
class UpdateListenerAdapter(private val callback: (Float) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        callback(animation.animatedValue as Float)
    }
}
