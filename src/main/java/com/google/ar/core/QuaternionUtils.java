package com.google.ar.core;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;

public class QuaternionUtils {

    /**
     * Same formula as from_rotation_matrix_to_quaternion, with the three axes as matrix columns.
     * The result is ordered x, y, z, w.
     */
    public static float[] construct_quaternion_based_on_plane_normal(Vector3fl x_plane, Vector3fl y_plane, Vector3fl z_plane) {
        float w = (float) (0.5f * Math.sqrt(x_plane.x + 1 + y_plane.y + z_plane.z));
        float x = (y_plane.z - z_plane.y) / (4 * w);
        float y = (z_plane.x - x_plane.z) / (4 * w);
        float z = (x_plane.y - y_plane.x) / (4 * w);

        return new float[]{x,y,z,w};
    }
    public static float[] from_rotation_matrix_to_quaternion(float[] mMatrix){
        if(mMatrix.length!=9) // matrix 3 by 3 should be given there (with size = 3*3 = 9)
            return null;

        // Needs 1 + trace > 0. The identity gives w = 1, x = y = z = 0.
        float w = (float) (0.5f * Math.sqrt(mMatrix[0] + 1 + mMatrix[4] + mMatrix[8]));
        float x = (mMatrix[7] - mMatrix[5]) / (4 * w);
        float y = (mMatrix[2] - mMatrix[6]) / (4 * w);
        float z = (mMatrix[3] - mMatrix[1]) / (4 * w);

        return new float[]{x,y,z,w};

    }
}
