/*
 * Sizes an image view to a fixed height-to-width ratio. The ratio and the side that moves come
 * from XML attributes or from setRatio. onMeasure first lets the image view measure itself, then
 * changes one side to match the ratio.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alreno.arplan.R;

/**
 * An ImageView that keeps the ratio given by its CustomRatioImageView attributes (index 0 the
 * ratio, -1 meaning off; index 1 is_height_moved, default true), as CustomRatioView does.
 */
public class CustomRatioImageView extends AppCompatImageView {
    /**
     * Height divided by width; zero or below leaves the measured size unchanged. Being volatile, a
     * write from another thread is seen by the next measure.
     */
    private volatile float ratio = -1.f;
    /**
     * True keeps the measured width and derives the height; false keeps the height and derives the
     * width.
     */
    private boolean is_height_moved;

    public CustomRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatioImageView);
        try {
            is_height_moved = a.getBoolean(1, true);
            ratio = a.getFloat(0, -1.f);
        } finally {
            a.recycle();
        }
    }

    public void setRatio(float new_ratio) {
        ratio = new_ratio;
        // Asks for a new measure pass, so onMeasure applies the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        // Example: width 300 and ratio 0.5 give height 150 when the height moves; with the width
        // moving, height 150 gives width 300. The int casts truncate.
        if (ratio > 0)
            setMeasuredDimension(is_height_moved ? w : (int) (h / ratio), is_height_moved ? (int) (ratio * w) : h);
        else
            setMeasuredDimension(w, h);
    }
}
