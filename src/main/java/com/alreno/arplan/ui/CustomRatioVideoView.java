/*
 * VideoView that forces its measured size to a height-to-width ratio after normal measuring;
 * setAspectRatio stores the ratio and which side to derive, then requests layout.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomRatioVideoView extends VideoView {
    private float hw_ratio=-1.f;
    private boolean is_height_moved;

    public CustomRatioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setAspectRatio(boolean is_height_moved, float hw_ratio){
        this.hw_ratio = hw_ratio;
        this.is_height_moved = is_height_moved;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        // A non-positive ratio keeps super's size. Width 1000 with ratio 0.5625 gives height 562,
        // and height 900 with ratio 1.5 gives width 600.
        if(hw_ratio>0)
            setMeasuredDimension(is_height_moved ? w : (int) (h/hw_ratio), is_height_moved ? (int)(hw_ratio*w) : h);
    }
}
