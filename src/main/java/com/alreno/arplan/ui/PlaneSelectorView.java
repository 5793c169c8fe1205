/*
 * Draws a single stroked ring in the colour given to setColor. The colour write and its copy into
 * the paint share the view's lock, and each change redraws the view.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PlaneSelectorView extends View {
    private Paint circle_paint;
    public int color;

    public void setColor(int color){
        synchronized (this) {
            this.color = color;
        }
        invalidate();
    }

    public PlaneSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle_paint = new Paint();
        circle_paint.setStrokeWidth(10);
        circle_paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        synchronized (this) {
            circle_paint.setColor(color);
        }
        // The ring is centred, with a radius of 0.4 of the width: a 200-pixel-wide view gives
        // radius 80, and the 10-pixel stroke straddles that radius.
        canvas.drawCircle(getWidth() * 0.5f,
                getHeight() * 0.5f,
                getWidth() * 0.4f,
                circle_paint);
    }
}
