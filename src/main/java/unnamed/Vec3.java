/*
 * Holds a mutable three-component float vector with static and instance vector math. Every
 * vector-valued operation except copyFrom returns a new Vec3 and leaves its operands untouched;
 * equals compares components through FloatEquality.nearlyEquals.
 */
package unnamed;

public final class Vec3 {
    public float x;
    public float y;
    public float z;

    public Vec3() {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
    }

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Right-handed cross product; for example (1,0,0) × (0,1,0) gives (0,0,1).
     */
    public static Vec3 cross(Vec3 lhs, Vec3 rhs) {
        return new Vec3((lhs.y * rhs.z) - (lhs.z * rhs.y), (lhs.z * rhs.x) - (lhs.x * rhs.z), (lhs.x * rhs.y) - (lhs.y * rhs.x));
    }

    public static float dot(Vec3 lhs, Vec3 rhs) {
        return (lhs.x * rhs.x) + (lhs.y * rhs.y) + (lhs.z * rhs.z);
    }

    public final Vec3 normalize() {
        // Works on a copy, so the receiver is never changed.
        Vec3 result = new Vec3(0);
        result.x = this.x;
        result.y = this.y;
        result.z = this.z;
        final float d = Vec3.dot(this, this);
        // A squared length near zero gives the zero vector instead of dividing by a tiny root.
        if (FloatEquality.nearlyEquals(d, 0.0f)) {
            result.x = 0.0f;
            result.y = 0.0f;
            result.z = 0.0f;
        } else if (d != 1.0f) {
            // A squared length of exactly 1 skips this branch and keeps the copy; otherwise each
            // component is scaled by 1/sqrt(d), so (3,4,0) has d = 25, factor 0.2, and gives
            // (0.6,0.8,0).
            float invsq = (float) (1.0 / Math.sqrt(d));
            result.x = this.x * invsq;
            result.y = this.y * invsq;
            result.z = this.z * invsq;
        }
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Vec3)) {
            return false;
        } else if (this == other) {
            return true;
        }
        Vec3 otherTriple = (Vec3) other;
        // The non-short-circuit & evaluates all three component checks; the result is true only
        // when every component is nearly equal.
        return FloatEquality.nearlyEquals(this.x, otherTriple.x) &
                FloatEquality.nearlyEquals(this.y, otherTriple.y) &
                FloatEquality.nearlyEquals(this.z, otherTriple.z);
    }

    @Override
    public final int hashCode() {
        int hc = Float.floatToIntBits(this.x) + 31;
        hc = 31 * hc + Float.floatToIntBits(this.y);
        hc = 31 * hc + Float.floatToIntBits(this.z);
        return hc;
    }

    @Override
    public final String toString() {
        return "[x=" + this.x + ", y=" + this.y + ", z=" + this.z + ']';
    }

    // Leaves all components at zero.
    public Vec3(int i) {}

    public static Vec3 sum(Vec3 a, Vec3 b) { return a.plus(b); }

    /**
     * t is not clamped: t = 0 gives a, t = 1 gives b, and t = 2 with a = 0 and b = 1 on one axis
     * gives 2.
     */
    public static Vec3 lerp(Vec3 a, Vec3 b, float t) {
        return new Vec3(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
    }

    /**
     * Overwrites this vector in place and returns it, so calls can be chained.
     */
    public final Vec3 copyFrom(Vec3 o) {
        x = o.x;
        y = o.y;
        z = o.z;
        return this;
    }

    public final float distance(Vec3 o) {
        float dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public final Vec3 plus(Vec3 o) { return new Vec3(x + o.x, y + o.y, z + o.z); }

    /** A new vector k times this one. */
    public final Vec3 scale(float k) { return new Vec3(x * k, y * k, z * k); }

    /** Same as normalize: a new unit vector. */
    public final Vec3 normalized() { return normalize(); }
}
