package com.alreno.arplan.measure_ar.ar_objects;

import com.alreno.math.Vector2f;

/**
 * The measuring statics (units, conversions, postfixes, paints) of MeasureObject, under the name the
 * plan contours use. The label-pointer directions are given here as com.alreno.math vectors, which
 * the plan code works with.
 */
public abstract class MeasureUtils extends MeasureObject {
    public static final Vector2f TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT   = new Vector2f(0.866f, -0.5f),
                                 TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT = new Vector2f(0.866f, 0.5f),
                                 TRIANGLE_VERT_DIR_UP_LEFT_DEFAULT     = new Vector2f(-0.5f, -0.866f),
                                 TRIANGLE_VERT_DIR_UP_RIGHT_DEFAULT    = new Vector2f(0.5f, -0.866f),
                                 TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT    = new Vector2f(-0.866f, -0.5f),
                                 TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT  = new Vector2f(-0.866f, 0.5f),
                                 TRIANGLE_VERT_DIR_DOWN_LEFT_DEFAULT   = new Vector2f(-0.5f, 0.866f),
                                 TRIANGLE_VERT_DIR_DOWN_RIGHT_DEFAULT  = new Vector2f(0.5f, 0.866f);

    private MeasureUtils() {
        super(0);
    }
}
