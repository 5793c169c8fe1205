// Stand-in for ARCore's com.google.ar.core.Pose, because the ARCore SDK (com.google.ar:core) is a
// device service that these machines lack and its artifact does not resolve here. Real rigid-body
// maths: a translation plus a unit rotation quaternion (x, y, z, w), as ARCore defines it.
package com.google.ar.core;

import java.util.Locale;

public class Pose {
    public static final Pose IDENTITY = new Pose(new float[]{0, 0, 0}, new float[]{0, 0, 0, 1});

    private final float tx, ty, tz;
    private final float qx, qy, qz, qw;

    public Pose(float[] translation, float[] rotation) {
        tx = translation[0]; ty = translation[1]; tz = translation[2];
        double n = Math.sqrt((double) rotation[0] * rotation[0] + (double) rotation[1] * rotation[1]
                + (double) rotation[2] * rotation[2] + (double) rotation[3] * rotation[3]);
        if (n == 0) n = 1;
        qx = (float) (rotation[0] / n); qy = (float) (rotation[1] / n);
        qz = (float) (rotation[2] / n); qw = (float) (rotation[3] / n);
    }

    public static Pose makeTranslation(float x, float y, float z) {
        return new Pose(new float[]{x, y, z}, new float[]{0, 0, 0, 1});
    }

    public static Pose makeTranslation(float[] t) {
        return makeTranslation(t[0], t[1], t[2]);
    }

    public static Pose makeRotation(float x, float y, float z, float w) {
        return new Pose(new float[]{0, 0, 0}, new float[]{x, y, z, w});
    }

    public static Pose makeRotation(float[] q) {
        return makeRotation(q[0], q[1], q[2], q[3]);
    }

    /** Linear blend of translations, spherical blend of rotations. */
    public static Pose makeInterpolated(Pose a, Pose b, float t) {
        float[] tr = {a.tx + (b.tx - a.tx) * t, a.ty + (b.ty - a.ty) * t, a.tz + (b.tz - a.tz) * t};
        double dot = a.qx * b.qx + a.qy * b.qy + a.qz * b.qz + a.qw * b.qw;
        float bx = b.qx, by = b.qy, bz = b.qz, bw = b.qw;
        if (dot < 0) { dot = -dot; bx = -bx; by = -by; bz = -bz; bw = -bw; }
        double wa, wb;
        if (dot > 0.9995) { wa = 1 - t; wb = t; } else {
            double th = Math.acos(dot), s = Math.sin(th);
            wa = Math.sin((1 - t) * th) / s; wb = Math.sin(t * th) / s;
        }
        float[] q = {(float) (wa * a.qx + wb * bx), (float) (wa * a.qy + wb * by),
                (float) (wa * a.qz + wb * bz), (float) (wa * a.qw + wb * bw)};
        return new Pose(tr, q);
    }

    /** this * other: other's frame expressed in this pose's parent frame. */
    public Pose compose(Pose o) {
        float[] t = transformPoint(new float[]{o.tx, o.ty, o.tz});
        float x = qw * o.qx + qx * o.qw + qy * o.qz - qz * o.qy;
        float y = qw * o.qy - qx * o.qz + qy * o.qw + qz * o.qx;
        float z = qw * o.qz + qx * o.qy - qy * o.qx + qz * o.qw;
        float w = qw * o.qw - qx * o.qx - qy * o.qy - qz * o.qz;
        return new Pose(t, new float[]{x, y, z, w});
    }

    public Pose inverse() {
        Pose r = makeRotation(-qx, -qy, -qz, qw);
        float[] t = r.rotateVector(new float[]{-tx, -ty, -tz});
        return new Pose(t, new float[]{-qx, -qy, -qz, qw});
    }

    public Pose extractTranslation() {
        return makeTranslation(tx, ty, tz);
    }

    public Pose extractRotation() {
        return makeRotation(qx, qy, qz, qw);
    }

    public float[] rotateVector(float[] v) {
        float[] out = new float[3];
        rotateVector(v, 0, out, 0);
        return out;
    }

    public void rotateVector(float[] in, int inOff, float[] out, int outOff) {
        float vx = in[inOff], vy = in[inOff + 1], vz = in[inOff + 2];
        // v' = v + 2w(q x v) + 2 q x (q x v)
        float cx = qy * vz - qz * vy, cy = qz * vx - qx * vz, cz = qx * vy - qy * vx;
        float dx = qy * cz - qz * cy, dy = qz * cx - qx * cz, dz = qx * cy - qy * cx;
        out[outOff] = vx + 2 * (qw * cx + dx);
        out[outOff + 1] = vy + 2 * (qw * cy + dy);
        out[outOff + 2] = vz + 2 * (qw * cz + dz);
    }

    public float[] transformPoint(float[] p) {
        float[] out = new float[3];
        transformPoint(p, 0, out, 0);
        return out;
    }

    public void transformPoint(float[] in, int inOff, float[] out, int outOff) {
        rotateVector(in, inOff, out, outOff);
        out[outOff] += tx; out[outOff + 1] += ty; out[outOff + 2] += tz;
    }

    public float[] getTranslation() {
        return new float[]{tx, ty, tz};
    }

    public void getTranslation(float[] dest, int offset) {
        dest[offset] = tx; dest[offset + 1] = ty; dest[offset + 2] = tz;
    }

    public float[] getRotationQuaternion() {
        return new float[]{qx, qy, qz, qw};
    }

    public void getRotationQuaternion(float[] dest, int offset) {
        dest[offset] = qx; dest[offset + 1] = qy; dest[offset + 2] = qz; dest[offset + 3] = qw;
    }

    public float[] getXAxis() { return rotateVector(new float[]{1, 0, 0}); }

    public float[] getYAxis() { return rotateVector(new float[]{0, 1, 0}); }

    public float[] getZAxis() { return rotateVector(new float[]{0, 0, 1}); }

    public void getTransformedAxis(int axis, float scale, float[] dest, int offset) {
        float[] a = new float[3];
        a[axis] = scale;
        rotateVector(a, 0, dest, offset);
    }

    /** Column-major 4x4 matrix, as android.opengl.Matrix uses. */
    public void toMatrix(float[] m, int o) {
        float xx = qx * qx, yy = qy * qy, zz = qz * qz, xy = qx * qy, xz = qx * qz, yz = qy * qz;
        float wx = qw * qx, wy = qw * qy, wz = qw * qz;
        m[o] = 1 - 2 * (yy + zz); m[o + 1] = 2 * (xy + wz); m[o + 2] = 2 * (xz - wy); m[o + 3] = 0;
        m[o + 4] = 2 * (xy - wz); m[o + 5] = 1 - 2 * (xx + zz); m[o + 6] = 2 * (yz + wx); m[o + 7] = 0;
        m[o + 8] = 2 * (xz + wy); m[o + 9] = 2 * (yz - wx); m[o + 10] = 1 - 2 * (xx + yy); m[o + 11] = 0;
        m[o + 12] = tx; m[o + 13] = ty; m[o + 14] = tz; m[o + 15] = 1;
    }

    public float tx() { return tx; }
    public float ty() { return ty; }
    public float tz() { return tz; }
    public float qx() { return qx; }
    public float qy() { return qy; }
    public float qz() { return qz; }
    public float qw() { return qw; }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "t:[x:%.3f, y:%.3f, z:%.3f], q:[x:%.2f, y:%.2f, z:%.2f, w:%.2f]",
                tx, ty, tz, qx, qy, qz, qw);
    }
}
