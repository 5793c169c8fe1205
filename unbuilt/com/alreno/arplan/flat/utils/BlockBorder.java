package com.alreno.arplan.flat.utils;

import android.graphics.Matrix;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.utils.PolyUtils;

import java.util.List;

public class BlockBorder {
    private List<Vector2fl> border;
    private Vector2fl center;

    /**
     * The center is computed once here; setBorder does not recompute it.
     */
    public BlockBorder(List<Vector2fl> border){
        this.border = border;
        this.center = PolyUtils.centerOfMass(border);
    }

    public List<Vector2fl> getBorder() {
        return border;
    }

    public Vector2fl getCenter() {
        return center;
    }

    public void setBorder(List<Vector2fl> border) {
        this.border = border;
    }

    public void setCenter(Vector2fl center) {
        this.center = center;
    }

    /**
     * Border and center get the same matrix, so the center stays with the outline.
     */
    public void transform(Matrix transform){
        Contour2D.transform(border, transform);
        Contour2D.transform(center, transform);
    }
}
