/*
 * Sizes button icons relative to the text's line height and attaches them as compound drawables of
 * a TextView.
 */
package com.alreno.arplan.cloud.utils

import android.content.Context
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

fun scaleIconForButton(
    context: Context,
    @DrawableRes drawableId: Int,
    target: TextView,
    factor: Float = 1.2f
) {
    // With lineHeight 50 and the default factor 1.2, the icon is 60 px square. Bounds (20, 0, 80,
    // 60) shift it 20 px along the x axis.
    val lineHeight: Int = (target.lineHeight * factor).roundToInt()
    val drawable = ContextCompat.getDrawable(context, drawableId)?.apply {
        val offset = 20
        setBounds(offset, 0, lineHeight + offset, lineHeight)
    }
    // setCompoundDrawables uses the bounds set above rather than the intrinsic size. A null
    // drawable and the top and bottom slots are left empty.
    target.setCompoundDrawables(drawable, null, null, null)
}

fun scaleLeftRightIconsForButton(
    context: Context,
    @DrawableRes leftDrawableId: Int,
    @DrawableRes rightDrawableId: Int,
    target: TextView,
    factor: Float = 1.2f
) {
    val lineHeight: Int = (target.lineHeight * factor).roundToInt()
    val drawableLeft = ContextCompat.getDrawable(context, leftDrawableId)?.apply {
        val offset = 20
        setBounds(offset, 0, lineHeight + offset, lineHeight)
    }
    val drawableRight = ContextCompat.getDrawable(context, rightDrawableId)?.apply {
        val offset = 20
        setBounds(offset, 0, lineHeight + offset, lineHeight)
    }
    // Both icons get the same size and offset; the top and bottom slots are cleared.
    target.setCompoundDrawables(drawableLeft, null, drawableRight, null)
}
