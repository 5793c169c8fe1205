/*
 * Holds a box as a 16-float pose plus three per-axis scale factors. The center is read and written
 * at pose indices 12 to 14, the slots where a column-major 4x4 matrix keeps its translation. The
 * getters hand out the internal arrays, so callers that write into them change the cube directly.
 */
package com.alreno.arplan.room.threed.opengl_viewer.math;

import android.util.Log;

import java.util.Arrays;

public class OrientedCube {
    public static final String TAG = "||||" + "OrientedCube" + " :";
    private final float[] pose = new float[16];
    public final float[] scale = new float[]{1, 1, 1};

    public OrientedCube(float[] pose, float[] scale) {
        // Copies pose.length entries, so a source with more than 16 entries makes arraycopy throw;
        // a shorter one leaves the remaining slots at zero.
        System.arraycopy(pose, 0, this.pose, 0, pose.length);
        this.scale[0] = scale[0];
        this.scale[1] = scale[1];
        this.scale[2] = scale[2];
    }

    public float[] getCenter() {
        return new float[]{pose[12], pose[13], pose[14]};
    }

    public float[] getPose() {
        return pose;
    }

    public float[] getScale() {
        return scale;
    }

    public void setCenter(float px, float py, float pz) {
        pose[12] = px;
        pose[13] = py;
        pose[14] = pz;
    }

    public void setPose(float[] new_value) {
        System.arraycopy(new_value, 0, pose, 0, new_value.length);
    }

    public void setScale(float[] new_value) {
        scale[0] = new_value[0];
        scale[1] = new_value[1];
        scale[2] = new_value[2];
    }

    public void setScale(float scale_x, float scale_y, float scale_z) {
        scale[0] = scale_x;
        scale[1] = scale_y;
        scale[2] = scale_z;
    }

    // <editor-fold desc="Equals override">

    @Override
    public boolean equals(Object obj) { // equality by value
        // Object.equals is reference identity, so the same instance returns at once.
        if (super.equals(obj)) return true; //same links => true

        if (obj instanceof OrientedCube) {
            OrientedCube oc = (OrientedCube) obj;
            // Every comparison against another cube logs both values at error level before
            // comparing.
            Log.e(TAG, "this = " + this);
            Log.e(TAG, "orientedCube = " + oc);
            boolean res = true;
            // Pose and scale are compared with exact float equality, with no tolerance.
            res &= Arrays.equals(oc.pose, pose);
            res &= (scale[0] == oc.scale[0]) && (scale[1] == oc.scale[1]) && (scale[2] == oc.scale[2]);
            return res;
        }

        return false;
    }

    @Override
    public String toString() {
        return "OrientedCube{" +
                "pose=" + Arrays.toString(pose) +
                ", scaled=" + Arrays.toString(scale) +
                '}';
    }

    // </editor-fold>
}
