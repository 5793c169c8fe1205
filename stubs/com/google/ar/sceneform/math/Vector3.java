// Stand-in for Sceneform's math Vector3 (Sceneform is not served here): a 3D vector; only the members the app's callers use.
package com.google.ar.sceneform.math;

public class Vector3 {
    public float x, y, z;

    public Vector3() {}

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /** This vector scaled to length 1 (a zero vector stays zero). */
    public Vector3 normalized() {
        float l = length();
        return l == 0 ? new Vector3() : new Vector3(x / l, y / l, z / l);
    }

    public static Vector3 cross(Vector3 a, Vector3 b) {
        return new Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }
}
