package unnamed;

/**
 * Unit rotation quaternion (x, y, z, w), in the convention of ARCore poses: lookRotation turns the
 * local -Z axis to the forward direction and the local Y axis as near the up direction as it can be.
 */
public final class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1;

    public Quaternion() { }

    public Quaternion(float x, float y, float z, float w) {
        float n = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        if (n == 0) n = 1;
        this.x = x / n;
        this.y = y / n;
        this.z = z / n;
        this.w = w / n;
    }

    /** Rotation whose -Z axis points along forward and whose Y axis lies in the plane of forward and up. */
    public static Quaternion lookRotation(Vec3 forward, Vec3 up) {
        Vec3 back = new Vec3(-forward.x, -forward.y, -forward.z).normalize();   // local +Z
        Vec3 right = Vec3.cross(up, back).normalize();                          // local +X
        Vec3 newUp = Vec3.cross(back, right);                                   // local +Y
        return fromAxes(right, newUp, back);
    }

    /** Shortest rotation taking direction from onto direction to. */
    public static Quaternion fromTo(Float3 from, Float3 to) {
        Vec3 a = new Vec3(from.x, from.y, from.z).normalize();
        Vec3 b = new Vec3(to.x, to.y, to.z).normalize();
        float d = Vec3.dot(a, b);
        if (d < -0.999999f) {
            // opposite: half a turn about any axis perpendicular to a
            Vec3 axis = Vec3.cross(new Vec3(1, 0, 0), a);
            if (Vec3.dot(axis, axis) < 1e-6f) axis = Vec3.cross(new Vec3(0, 1, 0), a);
            axis = axis.normalize();
            return new Quaternion(axis.x, axis.y, axis.z, 0);
        }
        Vec3 c = Vec3.cross(a, b);
        return new Quaternion(c.x, c.y, c.z, 1 + d);
    }

    /** From the three orthonormal local axes given in world coordinates (the rotation matrix's columns). */
    private static Quaternion fromAxes(Vec3 xAxis, Vec3 yAxis, Vec3 zAxis) {
        float m00 = xAxis.x, m01 = yAxis.x, m02 = zAxis.x;
        float m10 = xAxis.y, m11 = yAxis.y, m12 = zAxis.y;
        float m20 = xAxis.z, m21 = yAxis.z, m22 = zAxis.z;
        float tr = m00 + m11 + m22;
        if (tr > 0) {
            float s = (float) Math.sqrt(tr + 1) * 2;
            return new Quaternion((m21 - m12) / s, (m02 - m20) / s, (m10 - m01) / s, 0.25f * s);
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1 + m00 - m11 - m22) * 2;
            return new Quaternion(0.25f * s, (m01 + m10) / s, (m02 + m20) / s, (m21 - m12) / s);
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1 + m11 - m00 - m22) * 2;
            return new Quaternion((m01 + m10) / s, 0.25f * s, (m12 + m21) / s, (m02 - m20) / s);
        } else {
            float s = (float) Math.sqrt(1 + m22 - m00 - m11) * 2;
            return new Quaternion((m02 + m20) / s, (m12 + m21) / s, 0.25f * s, (m10 - m01) / s);
        }
    }
}
