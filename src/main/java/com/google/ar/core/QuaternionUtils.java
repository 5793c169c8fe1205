/*
 * Converts a 3x3 rotation, given either as three axis vectors or as a nine-element row-major
 * array, into a quaternion ordered x, y, z, w. The axis version picks a branch by the matrix trace
 * and the largest diagonal entry; the array version always uses the positive-trace formula.
 * Neither method keeps any state.
 */
package com.google.ar.core;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;

public class QuaternionUtils {

    /**
     * Same formula as from_rotation_matrix_to_quaternion when the trace is positive, with the three axes as matrix columns.
     * The result is ordered x, y, z, w.
     */
    public static float[] construct_quaternion_based_on_plane_normal(Vector3fl x_plane, Vector3fl y_plane, Vector3fl z_plane) {
        // With a trace of zero or less, w may be near zero, so the branch divides by the largest
        // diagonal term instead. For example, x=(1,0,0), y=(0,-1,0), z=(0,0,-1) gives s=4 and the
        // quaternion {1,0,0,0}.
        if (x_plane.x + y_plane.y + z_plane.z <= 0) {
            if (x_plane.x > y_plane.y && x_plane.x > z_plane.z) {
                float s = (float) (2 * Math.sqrt(1 + x_plane.x - y_plane.y - z_plane.z));
                return new float[]{0.25f * s, (y_plane.x + x_plane.y) / s, (z_plane.x + x_plane.z) / s, (y_plane.z - z_plane.y) / s};
            }
            if (y_plane.y > z_plane.z) {
                float s = (float) (2 * Math.sqrt(1 + y_plane.y - x_plane.x - z_plane.z));
                return new float[]{(y_plane.x + x_plane.y) / s, 0.25f * s, (z_plane.y + y_plane.z) / s, (z_plane.x - x_plane.z) / s};
            }
            float s = (float) (2 * Math.sqrt(1 + z_plane.z - x_plane.x - y_plane.y));
            return new float[]{(z_plane.x + x_plane.z) / s, (z_plane.y + y_plane.z) / s, 0.25f * s, (x_plane.y - y_plane.x) / s};
        }
        float w = (float) (0.5f * Math.sqrt(x_plane.x + 1 + y_plane.y + z_plane.z));
        float x = (y_plane.z - z_plane.y) / (4 * w);
        float y = (z_plane.x - x_plane.z) / (4 * w);
        float z = (x_plane.y - y_plane.x) / (4 * w);

        return new float[]{x,y,z,w};
    }
    public static float[] from_rotation_matrix_to_quaternion(float[] mMatrix){
        if(mMatrix.length!=9) // matrix 3 by 3 should be given there (with size = 3*3 = 9)
            return null;

        // For the identity matrix, the trace is 3, so w = 0.5*sqrt(4) = 1 and the result is
        // {0,0,0,1}. The caller must keep the trace above -1.
        float w = (float) (0.5f * Math.sqrt(mMatrix[0] + 1 + mMatrix[4] + mMatrix[8]));
        float x = (mMatrix[7] - mMatrix[5]) / (4 * w);
        float y = (mMatrix[2] - mMatrix[6]) / (4 * w);
        float z = (mMatrix[3] - mMatrix[1]) / (4 * w);

        return new float[]{x,y,z,w};

    }
}
