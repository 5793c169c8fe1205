/*
 * Tests whether a screen-coordinate point lies inside a view's drawing rectangle, reusing one
 * shared Rect and array across all calls.
 */
package com.alreno.arplan.cloud.helpers

import android.graphics.Rect
import android.view.View

object ViewBoundsHelper {
    private val outRect = Rect()
    private val location = IntArray(2)

    fun inViewInBounds(view: View, motionEventX: Int, motionEventY: Int): Boolean {
        view.getDrawingRect(outRect)
        view.getLocationOnScreen(location)
        outRect.offset(location[0], location[1])
        return outRect.contains(motionEventX, motionEventY)
    }
}
