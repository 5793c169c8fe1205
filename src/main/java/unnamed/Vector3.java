package unnamed;

import java.util.Locale;

/**
 * Mutable 3D vector of the measuring code (world metres, Y up). Methods named as values (plus,
 * minus, add, sub, subtract, times, scale, scaled, multiplied, normalized, cross, clone) return a
 * new vector; set..., multiply, normalize, negate and the ...InPlace / ...Self ones change this one.
 */
public class Vector3 {
    /** World up. */
    public static final Vector3 UP = new Vector3(0, 1, 0);

    public float x;
    public float y;
    public float z;

    public Vector3() { }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 o) { this(o.x, o.y, o.z); }

    public Vector3(float[] a) { this(a[0], a[1], a[2]); }

    public static Vector3 up() { return new Vector3(0, 1, 0); }

    public static Vector3 lerp(Vector3 a, Vector3 b, float t) {
        return new Vector3(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
    }

    public static Vector3 subtract(Vector3 a, Vector3 b) { return a.minus(b); }

    public static Vector3 crossProduct(Vector3 a, Vector3 b) {
        return new Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    public static float dotArrays(float[] a, float[] b) { return a[0] * b[0] + a[1] * b[1] + a[2] * b[2]; }

    public static float distance(float[] a, float[] b) {
        float dx = a[0] - b[0], dy = a[1] - b[1], dz = a[2] - b[2];
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Unit normal of the plane through a, b, c: (b - a) x (c - a). */
    public static Vector3 planeNormal(Vector3 a, Vector3 b, Vector3 c) {
        return crossProduct(b.minus(a), c.minus(a)).normalized();
    }

    public static Vector3 zero() { return new Vector3(); }

    public static Vector3 sum(Vector3 a, Vector3 b) { return a.plus(b); }

    /** The vector from b to a (a - b), not normalized: a wall outline's x is a fraction of it. */
    public static Vector3 direction(Vector3 a, Vector3 b) { return a.minus(b); }

    /** Unit normal of the plane through a, b, c. */
    public static Vector3 normalOf(Vector3 a, Vector3 b, Vector3 c) { return planeNormal(a, b, c); }

    public static Vector3 centroid(Vector3[] points) { return centroid(java.util.Arrays.asList(points)); }

    public static Vector3 centroid(java.util.List<Vector3> points) {
        Vector3 c = new Vector3();
        if (points.isEmpty()) return c;
        for (Vector3 p : points) c.addInPlace(p);
        return c.scaleInPlace(1f / points.size());
    }

    /** Within 1 cm of each other. */
    public static boolean areClose(Vector3 a, Vector3 b) { return a.distance(b) < 0.01f; }

    /** The same point within 0.1 mm on each axis. */
    public static boolean isSamePoint(Vector3 a, Vector3 b) { return a.isSameAs(b); }

    /** Equal within float rounding on each axis. */
    public boolean approxEquals(Vector3 o) {
        return FloatEquality.nearlyEquals(x, o.x) && FloatEquality.nearlyEquals(y, o.y) && FloatEquality.nearlyEquals(z, o.z);
    }

    public Vector3 copy() { return new Vector3(this); }

    @Override
    public Vector3 clone() { return new Vector3(this); }

    public Vector3 set(Vector3 o) { return set(o.x, o.y, o.z); }

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3 setFromArray(float[] a) { return set(a[0], a[1], a[2]); }

    public Vector3 setCross(Vector3 a, Vector3 b) { return set(crossProduct(a, b)); }

    public float[] toArray() { return new float[]{x, y, z}; }

    public Vector3 add(Vector3 o) { return plus(o); }

    public Vector3 subtractInPlace(Vector3 o) { return set(x - o.x, y - o.y, z - o.z); }

    public Vector3 plus(Vector3 o) { return new Vector3(x + o.x, y + o.y, z + o.z); }

    public Vector3 minus(Vector3 o) { return new Vector3(x - o.x, y - o.y, z - o.z); }

    public Vector3 sub(Vector3 o) { return minus(o); }

    public Vector3 subtract(Vector3 o) { return minus(o); }

    public Vector3 times(float k) { return new Vector3(x * k, y * k, z * k); }

    public Vector3 scaled(float k) { return times(k); }

    public Vector3 scaledBy(float k) { return times(k); }

    public Vector3 multiplied(float k) { return times(k); }

    public Vector3 scale(float k) { return times(k); }

    public Vector3 scaleInPlace(float k) { return set(x * k, y * k, z * k); }

    public Vector3 scaleSelf(float k) { return scaleInPlace(k); }

    public Vector3 multiply(float k) { return scaleInPlace(k); }

    public Vector3 negate() { return scaleInPlace(-1); }

    public Vector3 addInPlace(Vector3 o) { return set(x + o.x, y + o.y, z + o.z); }

    public Vector3 setY(float y) {
        this.y = y;
        return this;
    }

    /** Sets this to the given normal. */
    public Vector3 setNormal(Vector3 n) { return set(n); }

    public float dot(Vector3 o) { return x * o.x + y * o.y + z * o.z; }

    public float dotWith(float[] a) { return x * a[0] + y * a[1] + z * a[2]; }

    public Vector3 cross(Vector3 o) { return crossProduct(this, o); }

    public float lengthSquared() { return x * x + y * y + z * z; }

    public float length() { return (float) Math.sqrt(lengthSquared()); }

    public float distanceSquared(Vector3 o) { return minus(o).lengthSquared(); }

    public float distance(Vector3 o) { return (float) Math.sqrt(distanceSquared(o)); }

    public float distanceTo(Vector3 o) { return distance(o); }

    public float distanceTo(float[] a) { return distance(toArray(), a); }

    /** Unit length in place; the zero vector stays zero. */
    public Vector3 normalize() {
        float l = length();
        return l > 0 ? scaleInPlace(1 / l) : this;
    }

    /** As normalize, also for lengths too small to divide by. */
    public Vector3 normalizeSafe() {
        float l = length();
        return l > 1e-9f ? scaleInPlace(1 / l) : set(0, 0, 0);
    }

    public Vector3 normalized() { return copy().normalize(); }

    /** Same point within 0.1 mm on each axis. */
    public boolean isSameAs(Vector3 o) {
        return Math.abs(x - o.x) < 1e-4f && Math.abs(y - o.y) < 1e-4f && Math.abs(z - o.z) < 1e-4f;
    }

    /** Lies on the segment start-end, within 5 mm of it. */
    public boolean isAlongEdge(Vector3 start, Vector3 end) {
        Vector3 d = end.minus(start);
        float len2 = d.lengthSquared();
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, minus(start).dot(d) / len2));
        return distance(start.plus(d.times(t))) < 0.005f;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector3)) return false;
        Vector3 v = (Vector3) o;
        return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0 && Float.compare(z, v.z) == 0;
    }

    @Override
    public int hashCode() {
        return (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
    }

    @Override
    public String toString() { return String.format(Locale.ROOT, "(%.4f, %.4f, %.4f)", x, y, z); }
}
