/*
 * Rotates a three-component vector by an ARCore Pose's rotation only, ignoring its translation,
 * and wraps the result in a new Vector3fl; the array overload reads elements 0 to 2.
 */
package com.alreno.arplan.utils;

import com.google.ar.core.Pose;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;

public class VectorTransformer {
    public static Vector3fl transformVector(Pose pose, final Vector3fl original) {
        final float[] result = new float[3];
        pose.rotateVector(original.extract(), 0, result, 0);
        return new Vector3fl(result);
    }
    public static Vector3fl transformVector(Pose pose, final float[] original) {
        final float[] result = new float[3];
        pose.rotateVector(original, 0, result, 0);
        return new Vector3fl(result);
    }
}
