/*
 * Holds a block's merged outline and its center of mass, and moves both with one matrix so that
 * they stay in step.
 */
package com.alreno.arplan.flat.utils;

import android.graphics.Matrix;

import com.alreno.math.Vector2f;
import com.alreno.arplan.room.data_format.Contour2D;

import java.util.List;

public class BlockBorder {
    private List<Vector2f> border;
    private Vector2f center;

    public BlockBorder(List<Vector2f> border){
        this.border = border;
        // The center is computed only here; setBorder does not recompute it, so setCenter is
        // needed for the two to match again.
        this.center = PlanGeometry.centerOfMass(border);
    }

    public List<Vector2f> getBorder() {
        return border;
    }

    public Vector2f getCenter() {
        return center;
    }

    public void setBorder(List<Vector2f> border) {
        this.border = border;
    }

    public void setCenter(Vector2f center) {
        this.center = center;
    }

    public void transform(Matrix transform){
        for (Vector2f p : border) p.transformPoint(transform);
        center.transformPoint(transform);
    }
}
