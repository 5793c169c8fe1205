package com.alreno.arplan.manual

import com.alreno.math.Vector2f
import geometry.ContourUtils
import kotlin.math.abs

/**
 * The outline drawn by hand in PlanByDrawingView: its corners in view pixels, changed in place while
 * drawing, and the room height in metres that the plan's walls get.
 */
class DrawingModel(var height: Float = DEFAULT_HEIGHT) {
    val points = ArrayList<Vector2f>()

    companion object {
        const val TAG = "DrawingModel"
        const val DEFAULT_HEIGHT = 2.5f

        /** The outline's area, whatever its direction. */
        @JvmStatic
        fun area(points: List<Vector2f>): Float = abs(ContourUtils.signedArea(points))
    }
}
