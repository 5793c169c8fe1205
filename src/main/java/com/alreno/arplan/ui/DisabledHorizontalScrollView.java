/*
 * HorizontalScrollView whose scrolling can be turned off from XML, through setEnableScrolling or
 * through setEnabled. When scrolling is off it neither intercepts nor handles touches, so touches
 * stay with its children.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.R;

public class DisabledHorizontalScrollView extends HorizontalScrollView {
    private boolean enableScrolling = true;

    public DisabledHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DisabledHorizontalScrollView);
        try {
            // Index 0 of the DisabledHorizontalScrollView styleable; scrolling stays on when the
            // attribute is absent.
            enableScrolling = a.getBoolean(0, true);
            requestLayout();
        } finally {
            a.recycle();
        }
    }

    public boolean isEnableScrolling() {
        return enableScrolling;
    }
    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }
    @Override
    public int getSolidColor() {
        return AppData.textColor;
    }
    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling the view also switches scrolling the same way, overwriting any
        // earlier setEnableScrolling call.
        super.setEnabled(enabled);
        this.enableScrolling = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isEnableScrolling())
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isEnableScrolling())
            return super.onTouchEvent(ev);
        else
            return false;
    }
}
