package com.alreno.arplan.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import `in`.InstagramProgressBinding

/**
 * Only the two-argument constructor exists, so this view is built from XML layouts.
 */
class InstagramProgressView : FrameLayout {

    /**
     * Passing true attaches the inflated layout as a child of this frame.
     */
    private val binding = InstagramProgressBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var progress: Int = 0

    private val animator: ValueAnimator = ValueAnimator()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
}
