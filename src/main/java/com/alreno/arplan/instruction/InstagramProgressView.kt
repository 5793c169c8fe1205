/*
 * Frame layout that inflates its progress layout into itself while being built and exposes that
 * binding, a progress count starting at 0 and a ValueAnimator.
 */
package com.alreno.arplan.instruction

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.InstagramProgressBinding

class InstagramProgressView : FrameLayout {

    val progressBinding = InstagramProgressBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var progress: Int = 0

    val animator: ValueAnimator = ValueAnimator()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
}
