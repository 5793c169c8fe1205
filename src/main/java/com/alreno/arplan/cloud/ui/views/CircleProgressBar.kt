/*
 * Draws a light grey full ring as a track and, over it, a rounded purple arc whose sweep follows
 * progress; setProgress clamps the value and then redraws.
 */
package com.alreno.arplan.cloud.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled clockwise from the top by progress (0..100). "progress" is animatable by name.
 */
class CircleProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var progress = 0f
    private var animationDuration = 0

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 16f; color = Color.LTGRAY }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 16f; color = Color.rgb(126, 87, 194); strokeCap = Paint.Cap.ROUND }
    private val oval = RectF()

    fun getProgress(): Float = progress

    fun setProgress(value: Float) {
        // Clamping means 150 draws a full ring and -5 an empty one.
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    fun setAnimationDuration(duration: Int) {
        animationDuration = duration
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting the oval by half the 16px stroke keeps the stroke inside the view, so a
        // 200x200 view gets an oval from 8 to 192.
        val inset = track.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, 0f, 360f, false, track)
        // Progress 25 sweeps 90 degrees clockwise from -90, which is the top.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, fill)
    }
}
