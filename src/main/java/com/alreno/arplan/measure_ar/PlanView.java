/*
 * A square canvas view whose drawing is delegated to a listener, which must be set through
 * setOnDrawListener before the first draw.
 */
package com.alreno.arplan.measure_ar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.alreno.arplan.utils.interfaces.OnDrawListener;

public class PlanView extends View {
    private OnDrawListener onDrawListener = null;

    public PlanView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas){
        onDrawListener.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is forced to the measured width, so a view 1080 pixels wide becomes 1080 by
        // 1080.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }
}
