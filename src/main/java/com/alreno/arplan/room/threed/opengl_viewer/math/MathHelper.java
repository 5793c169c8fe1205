/*
 * Static float helpers for the 3D viewer: interpolation, clamping, and tolerance-based comparisons
 * of scalars, arrays and matrices. Most tolerance checks square the difference before comparing,
 * so each stored constant bounds the square of the error, not the error itself. Apart from the two
 * logging calls, every method is a pure function of its arguments.
 */
package com.alreno.arplan.room.threed.opengl_viewer.math;

import android.util.Log;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;

public class MathHelper {
    public static final String TAG = "||||" + "MathHelper" + " :";

    /**
     * Single-precision machine epsilon, the gap between 1 and the next larger float.
     */
    public static final float FLT_EPSILON = 1.19209290E-07f;

    // some common accuracy levels
    public static final float MIN_DEVIATION = 0.1f;
    public static final float DEVIATION_ORDER_1 = 0.1f;
    public static final float DEVIATION_ORDER_2 = 0.01f;
    public static final float DEVIATION_ORDER_3 = 0.001f;
    public static final float MID_DEVIATION = 0.0001f;
    public static final float MAX_DEVIATION = 0.0000001f;

    public static final float MICRO = 0.000001f;
    public static final float NANO = 0.000000001f;
    public static final float MILLI = 0.001f;

    /**
     * Returns an interpolation between v1 and v2 for the value t given.
     */
    public static float lerp(float v1, float v2, float t) {
        return v1 + t * (v2 - v1);
    }

    /**
     * Writes element-wise interpolations into out. When the three lengths differ it only logs, and
     * out keeps its previous contents.
     */
    public static void lerpArray(float[] out, float[] v1, float[] v2, float t) {
        int length = v1.length;
        if (length == v2.length && length == out.length) {
            for (int i = 0; i < length; i++) {
                out[i] = v1[i] + t * (v2[i] - v1[i]);
            }
        } else
            Log.e(TAG, "lerp :: size of start and end do not equal");
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(max, Math.max(min, value));
    }

    static float clamp01(float value) {
        return clamp(value, 0f, 1f);
    }

    /**
     * The square is compared to 0.0001, so the effective bound on |f| is 0.01; for example, 0.02
     * gives 0.0004, which counts as not about zero.
     */
    public static boolean notAboutZero(float f) {
        return f * f > MID_DEVIATION;
    }

    /**
     * At exactly |f| = 0.01 both this and notAboutZero return false, because both comparisons are
     * strict.
     */
    public static boolean almostZero(float f) {
        return f * f < MID_DEVIATION;
    }

    /**
     * Unlike the squared checks, this compares |f| directly to 10^-decimals; for example, decimals
     * 3 makes 0.0009 zero and 0.001 not zero.
     */
    public static boolean almostZero(float f, int decimals) {
        float eps = (float) Math.pow(10, -decimals);
        return Math.abs(f) < eps;
    }

    /**
     * A squared bound of 1e-7 allows |f1 - f2| up to about 0.000316.
     */
    public static boolean almostEqual(float f1, float f2) {
        float d = f1 - f2;
        return d * d <= MAX_DEVIATION;
    }

    /**
     * A squared bound of 0.01 allows |f1 - f2| up to 0.1.
     */
    public static boolean almostMinEqual(float f1, float f2) {
        float d = f1 - f2;
        return d * d <= DEVIATION_ORDER_2;
    }

    /**
     * Returns the least value that is zero or greater, or -1 when the array is empty or holds only
     * negatives and NaN.
     */
    public static float getSmallestPositive(float[] values) {
        float res = -1;

        for (float value : values) {
            // filter negative and NaN values
            if (value < 0 || Float.isNaN(value))
                continue;

            // res < 0 means nothing has been accepted yet, so the first valid value is always
            // taken.
            if (value < res || res < 0)
                res = value;
        }

        return res;
    }

    /**
     * True for an empty array; otherwise every element must fail the notAboutZero test.
     */
    public static boolean almostZero(float[] vF) {
        for (float v : vF) {
            if (notAboutZero(v))
                return false;
        }
        return true;
    }

    /**
     * Passes first on the absolute test |diff| <= 0.01 and otherwise on the relative test |diff|
     * <= about 0.0345 * max(|A|, |B|).
     */
    public static boolean almostEqualRelativeAndAbs(float A, float B) {
        float diff = Math.abs(A - B);

        if (diff * diff <= MID_DEVIATION) // is OK
            return true;
        // Example: A = 100, B = 103 gives diff² = 9, and 10609 * 0.0011920929 is about 12.65, so
        // the values count as equal.
        return diff * diff <= Math.max(A * A, B * B) * 0.0011920929f; // big error, but relative error is acceptable
    }

    public static boolean almostEqualRelativeAndAbs(float A, float B, int accuracy /*number of digits to the right of the decimal point*/) {
        // Here the bound applies to |A - B| itself. For example, accuracy 2 allows 0.01, and an
        // accuracy of 0 or less falls back to 1e-7.
        return Math.abs(A - B) <= ((accuracy > 0) ? (float) Math.pow(10, -accuracy) : MAX_DEVIATION); // is OK

    }

    /**
     * Identical references, including two nulls, are equal. Otherwise the lengths must match and
     * each pair must pass the absolute-or-relative test.
     */
    public static boolean arraysEqual(float[] a1, float[] a2) {
        if (a1 == a2) return true;
        if (a1 == null || a2 == null) return false;
        int vectorLength = a1.length;
        if (a2.length != vectorLength) return false;
        for (int i = 0; i < vectorLength; i++) {
            if (!almostEqualRelativeAndAbs(a1[i], a2[i])) return false;
        }
        return true;
    }

    public static boolean matricesAlmostEqual(float[] mat1, float[] mat2) {
        // The squared bound of 0.2 lets each element differ by up to about 0.447, much looser than
        // the scalar checks.
        final float deviation = 0.2f;

        if (mat1 == mat2) return true;
        if (mat1 == null || mat2 == null) return false;
        int matSize = mat1.length;
        if (mat2.length != matSize) return false;
        for (int i = 0; i < matSize; i++) {
            float d = mat1[i] - mat2[i];
            if (d * d > deviation) return false;
        }
        return true;
    }

    /**
     * Rounds to four decimals through Math.round on the scaled float; for example, 1.23456 becomes
     * 12345.6, which rounds to 12346, giving 1.2346.
     */
    public static double roundOff(float f) {
        return Math.round(f * 10000) / 10000.;
    }

    public static Vector2fl findNearestPoint2D(Vector2fl targetPoint, Vector2fl[] points) {
        Vector2fl npt = null;
        // The starting bound of 9999 means points at that distance or farther are never chosen,
        // and null comes back when none is closer or the array is empty.
        float d = 9999;
        for (Vector2fl curPoint : points)
            if (curPoint.distanceTo(targetPoint) < d) {
                npt = curPoint;
                d = curPoint.distanceTo(targetPoint);
            }
        return npt;
    }
}
