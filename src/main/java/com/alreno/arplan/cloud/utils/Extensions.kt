/*
 * Small UI helpers: loading dialogs built only for Activity contexts, density-based unit
 * conversion, a bytes-to-megabytes conversion, scrolling, toasts, and click listeners wrapped in
 * DelayedClickListener.
 */
package com.alreno.arplan.cloud.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import com.alreno.arplan.R
import com.alreno.arplan.ui.ImmersiveLoadingDialog
import com.alreno.arplan.utils.DelayedClickListener
import com.alreno.arplan.utils.TasksUtils
import java.io.File
import kotlin.io.extension as fileExtension

/**
 * Returns null for any context that is not an Activity, such as an application or service, so
 * callers must handle a missing dialog.
 */
fun createLoadingDialogAndShowOrNull(context: Context): ImmersiveLoadingDialog? {
    return if (context is Activity) {
        TasksUtils.create_cancellable_loading_dialog(context, false).apply { show() }
    } else {
        null
    }
}

fun Context.createStopLoadingDialogOrNull(): ImmersiveLoadingDialog? {
    return if (this is Activity) {
        TasksUtils.create_cancellable_loading_dialog(this, false).apply {
            setMessage(getString(R.string.stop_loading))
            show()
        }
    } else {
        null
    }
}

/**
 * dp divides by the system density and px multiplies by it, truncating both: with density 2.0,
 * 100.dp is 50 and 100.px is 200.
 */
val Int.dp get() = (this / Resources.getSystem().displayMetrics.density).toInt()
val Int.px get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Divides by 1024 twice, so 1048576 bytes gives 1.0.
 */
val Long.toMB get() = (this / 1024f / 1024f)
val File.extension: String get() = this.fileExtension

fun ScrollView.scrollToBottom() {
    // Expects at least one child. Example: child bottom 1000 plus padding 20, minus (scrollY 300 +
    // height 500), gives a delta of 220.
    val lastChild = getChildAt(childCount - 1)
    val bottom = lastChild.bottom + paddingBottom
    val delta = bottom - (scrollY + height)
    smoothScrollBy(0, delta)
}

fun Context.toast(message: String){
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

// DELAYED CLICK LISTENER

fun View.setOnDelayedClickListener(listener: View.OnClickListener){
    setOnClickListener(DelayedClickListener(listener))
}
fun View.setOnDelayedClickListener(listener: (View) -> Unit){
    setOnClickListener(DelayedClickListener(listener))
}
