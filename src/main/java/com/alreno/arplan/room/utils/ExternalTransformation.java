/*
 * Bundles a view's width and height with an android Matrix for scale and translation, and exposes
 * both arrays through getters without copying them.
 */
package com.alreno.arplan.room.utils;

import android.graphics.Matrix;

public class ExternalTransformation {

    int[] view_dimensions;
    Matrix scale_translate_matrix;

    public static final int VIEW_W=0, VIEW_H=1;
    public ExternalTransformation(Matrix scale_translate_matrix, int[] view_dimensions) {
        this.scale_translate_matrix = scale_translate_matrix;
        this.view_dimensions = view_dimensions;
    }

    /**
     * Uses float division, so a 1080 by 1920 view gives 0.5625.
     */
    public float getWHratio(){ return (float) view_dimensions[VIEW_W] / view_dimensions[VIEW_H]; }
    public int getMinSide() { return Math.min(view_dimensions[VIEW_W], view_dimensions[VIEW_H]); }
    public Matrix getScale_translate_matrix() {
        return scale_translate_matrix;
    }
    public int[] getView_dimensions() {
        return view_dimensions;
    }
}
