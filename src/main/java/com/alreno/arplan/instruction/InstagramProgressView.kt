package com.alreno.arplan.instruction

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.InstagramProgressBinding

/**
 * The walkthrough's progress strip: one bar per page, filled by the screen's animator; progress
 * counts the animator's ticks.
 */
class InstagramProgressView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val progressBinding: InstagramProgressBinding = InstagramProgressBinding.inflate(LayoutInflater.from(context), this)
    val animator: ValueAnimator = ValueAnimator()
    var progress: Int = 0
}
