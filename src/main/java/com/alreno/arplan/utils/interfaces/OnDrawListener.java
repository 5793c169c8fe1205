package com.alreno.arplan.utils.interfaces;

import android.graphics.Canvas;

/**
 * Drawing handed over by a view to its owner.
 */
public interface OnDrawListener {
    void onDraw(Canvas canvas);
}
