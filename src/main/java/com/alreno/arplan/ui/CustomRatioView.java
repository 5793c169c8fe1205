/*
 * Plain View that resizes its measured box to a height-to-width ratio, read from XML attributes or
 * set later with setRatio; each change triggers a new layout.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.alreno.arplan.R;

public class CustomRatioView extends View {
    private volatile float ratio =-1.f;
    private boolean is_height_moved;

    public CustomRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the CustomRatioImageView styleable: index 1 chooses to derive height from width
        // (default true), and index 0 holds the ratio (default -1, meaning no ratio).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatioImageView);
        try {
            is_height_moved = a.getBoolean(1, true);
            ratio = a.getFloat(0, -1.f);
            requestLayout();
        } finally {
            a.recycle();
        }
    }

    public void setRatio(float new_ratio){
        ratio = new_ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        // The derived side is truncated to int, so width 300 with ratio 1.5 gives height 450.
        if(ratio >0)
            setMeasuredDimension(is_height_moved ? w : (int) (h/ ratio), is_height_moved ? (int)(ratio *w) : h);
        else
            setMeasuredDimension(w, h);
    }
}
