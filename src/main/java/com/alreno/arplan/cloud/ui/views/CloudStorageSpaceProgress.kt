/*
 * Displays cloud storage usage as an animated progress bar with a percentage label.
 * setStorageSpaceProgress runs two 800 ms animations at once: one drives the bar's progress
 * property directly, and the other counts from 0 and hands each frame to ProgressUpdateHandler
 * through UpdateListenerAdapter. setStorageSpaceProgressWithoutAnimation sets the bar and the
 * label in one step.
 */
package com.alreno.arplan.cloud.ui.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.alreno.arplan.R
import com.alreno.arplan.cloud.utils.UpdateListenerAdapter
import com.alreno.arplan.databinding.ViewCloudStorageSpaceProgressBinding

class CloudStorageSpaceProgress(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val bindings: ViewCloudStorageSpaceProgressBinding

    init {
        bindings = LayoutInflater.from(context).inflate(R.layout.view_cloud_storage_space_progress, this, false)
            .also {
                addView(it)
            }.run {
                ViewCloudStorageSpaceProgressBinding.bind(this)
            }.also {
                it.viewCloudStorageSpaceProgressBar.setAnimationDuration(800)
            }
    }

    fun setStorageSpaceProgress(usedPercent: Float) {
        // With a single target value, ObjectAnimator reads the bar's current progress as its
        // start, so the bar moves from wherever it was to usedPercent.
        val animation = ObjectAnimator.ofFloat(bindings.viewCloudStorageSpaceProgressBar, "progress", usedPercent)
        animation.duration = 800
        animation.interpolator = DecelerateInterpolator()
        animation.start()

        val handler = ProgressUpdateHandler(this@CloudStorageSpaceProgress)
        // This animator always starts at 0 and uses the default interpolator rather than the
        // decelerating one, so its values can differ from the bar's at the same moment.
        val valueAnimator = ValueAnimator.ofFloat(0f, usedPercent)
        valueAnimator.addUpdateListener(UpdateListenerAdapter(handler))
        valueAnimator.duration = 800
        valueAnimator.start()
    }

    fun setStorageSpaceProgressWithoutAnimation(percent: Float) {
        bindings.viewCloudStorageSpaceProgressBar.setProgress(percent)
        // The label is filled from the percent_format string with the raw float.
        bindings.viewCloudStorageSpaceProgressTvPercent.text = context.getString(R.string.percent_format, percent)
    }
}
