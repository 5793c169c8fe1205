/*
 * Each value passed in is formatted through the percent_format string resource; as a (Float) ->
 * Unit it can serve as UpdateListenerAdapter's callback.
 */
package com.alreno.arplan.cloud.ui.views

import com.alreno.arplan.R

/**
 * Writes the animated percent into CloudStorageSpaceProgress's text.
 */
class ProgressUpdateHandler(private val view: CloudStorageSpaceProgress) : (Float) -> Unit {
    override fun invoke(percent: Float) {
        view.bindings.viewCloudStorageSpaceProgressTvPercent.text = view.context.getString(R.string.percent_format, percent)
    }
}
