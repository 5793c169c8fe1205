/*
 * Draws a progress ring with a count in its centre. setProgress stores the count and a clamped
 * fraction and asks for a redraw. onDraw paints a faint full circle as the track, a white arc over
 * it for the fraction, and the count as text. reset returns both values to zero.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress of finding the floor: a ring that fills clockwise from the top as the plane grows
 * (0 to 1), with the number of planes seen so far in the middle.
 */
public class RecognitionProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Stays within 0..1 when set through setProgress; onDraw turns it into a sweep of 360 ×
     * progress degrees.
     */
    private float progress;
    private int detectedCount;

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10f);
        trackPaint.setColor(Color.argb(90, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10f);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36f);
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the progress, clamped to 0..1, and the planes seen. */
    public void setProgress(int detectedCount, float progress) {
        this.detectedCount = detectedCount;
        // Example: 1.4 becomes 1 and -0.2 becomes 0, so the arc never sweeps past a full circle or
        // backwards.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void reset() {
        setProgress(0, 0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by the stroke width so the stroke, which is centred on the path, is
        // not clipped at the view's edges.
        float inset = trackPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        // A start of -90 degrees puts the arc's start at the top, and a positive sweep runs
        // clockwise; progress 0.25 fills the top-right quarter.
        canvas.drawArc(bounds, -90f, 360f * progress, false, progressPaint);
        // The baseline is lowered by a third of the text size so the digits sit near the vertical
        // centre.
        canvas.drawText(String.valueOf(detectedCount), getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
    }
}
