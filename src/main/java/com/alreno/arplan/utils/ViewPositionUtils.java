/*
 * Gives the top-left corner of a view's visible area in window coordinates, as {left, top}.
 */
package com.alreno.arplan.utils;

import android.graphics.Rect;
import android.view.View;

public final class ViewPositionUtils {
    //--------------------------------------------------------------------------------------------------------------------------------
    // never create this class
    private ViewPositionUtils(){}
    //--------------------------------------------------------------------------------------------------------------------------------
    public static float[] getCornerViewPosition(View v){
        Rect visibleRect = new Rect();
        // Only the visible part counts, so a partly clipped view reports the corner of its visible
        // region rather than its layout corner; the boolean result is ignored.
        v.getGlobalVisibleRect(visibleRect);
        return new float[]{ (float) visibleRect.left, (float) visibleRect.top };
    }
    //--------------------------------------------------------------------------------------------------------------------------------
}
