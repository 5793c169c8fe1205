/*
 * Holds a float x, y pair that serves as both a point and a direction. Most operations have
 * aliases that forward to one core method (add/plus, sub/subtract/minus, times/scaled/scale), so
 * changing the core method changes every alias. Equality and hashing use exact float values, so
 * two vectors are equal only when identical, not when merely close. Mutating a vector kept in a
 * hash set or map changes its hash.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.Locale;

/**
 * Mutable 2D vector of the measuring and plan code. Methods named as values (add, sub, minus,
 * times, scaled, withLength, ...) return a new vector; the ...InPlace / ...Self ones, normalize,
 * set, scale(x, y), transform and map... change this one.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2() { }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the values, so the new vector shares no state with other; ScreenPoint.set relies on
     * this.
     */
    public Vector2(Vector2 other) {
        this(other.x, other.y);
    }

    /**
     * The result is not clamped. With a=(0,0) and b=(10,4), t=0.5 gives (5,2), while t=2 gives
     * (20,8).
     */
    public static Vector2 lerp(Vector2 a, Vector2 b, float t) {
        return new Vector2(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }

    public static Vector2 interpolate(Vector2 a, Vector2 b, float t) {
        return lerp(a, b, t);
    }

    public Vector2 set(Vector2 other) {
        x = other.x;
        y = other.y;
        return this;
    }

    public Vector2 add(Vector2 o) { return new Vector2(x + o.x, y + o.y); }

    public Vector2 plus(Vector2 o) { return add(o); }

    public Vector2 sub(Vector2 o) { return new Vector2(x - o.x, y - o.y); }

    public Vector2 subtract(Vector2 o) { return sub(o); }

    public Vector2 minus(Vector2 o) { return sub(o); }

    public Vector2 times(float k) { return new Vector2(x * k, y * k); }

    public Vector2 scaled(float k) { return times(k); }

    /**
     * Unlike scale(sx, sy) below, this overload leaves this vector unchanged and returns a new
     * one.
     */
    public Vector2 scale(float k) { return times(k); }

    public Vector2 offset(float dx, float dy) { return new Vector2(x + dx, y + dy); }

    public Vector2 translated(float dx, float dy) { return offset(dx, dy); }

    public Vector2 addInPlace(Vector2 o) {
        x += o.x;
        y += o.y;
        return this;
    }

    public Vector2 scaleInPlace(float k) {
        x *= k;
        y *= k;
        return this;
    }

    public Vector2 scaleSelf(float k) { return scaleInPlace(k); }

    /**
     * Changes this vector, so every other holder of the same object sees the new values.
     */
    public Vector2 scale(float sx, float sy) {
        x *= sx;
        y *= sy;
        return this;
    }

    public Vector2 scaleXY(float sx, float sy) { return scale(sx, sy); }

    public float dot(Vector2 o) { return x * o.x + y * o.y; }

    public float length() { return (float) Math.sqrt(x * x + y * y); }

    public float distanceTo(Vector2 o) { return distanceTo(o.x, o.y); }

    public float distance(Vector2 o) { return distanceTo(o.x, o.y); }

    /**
     * For example, (3,4) measured to (0,0) gives 5.
     */
    public float distanceTo(float px, float py) {
        float dx = x - px, dy = y - py;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public float distanceToPoint(float px, float py) { return distanceTo(px, py); }

    /** Unit length in place; the zero vector stays zero. */
    public Vector2 normalize() {
        float l = length();
        if (l > 0) {
            x /= l;
            y /= l;
        }
        return this;
    }

    /**
     * A zero vector returns a fresh zero vector instead of dividing by zero. For example,
     * (3,4).withLength(10) gives (6,8).
     */
    public Vector2 withLength(float len) {
        float l = length();
        return l == 0 ? new Vector2() : new Vector2(x / l * len, y / l * len);
    }

    /** Turned 90 degrees counter-clockwise: (x, y) -> (-y, x). */
    public Vector2 perpendicular() { return new Vector2(-y, x); }

    /** Maps this point through the matrix, in place. */
    public Vector2 mapPoint(Matrix m) {
        // mapPoints works on float arrays, so the values go through a two-element array and are
        // written back.
        float[] p = {x, y};
        m.mapPoints(p);
        x = p[0];
        y = p[1];
        return this;
    }

    /** Maps this direction through the matrix (no translation), in place. */
    public Vector2 mapVector(Matrix m) {
        float[] p = {x, y};
        // mapVectors skips the matrix's translation, so a pure shift by (5,0) leaves a direction
        // unchanged.
        m.mapVectors(p);
        x = p[0];
        y = p[1];
        return this;
    }

    public Vector2 transform(Matrix m) { return mapPoint(m); }

    public Vector2 transformInPlace(Matrix m) { return mapPoint(m); }

    /**
     * Maps a copy, so this vector stays as it was, unlike transform.
     */
    public Vector2 transformed(Matrix m) { return new Vector2(this).mapPoint(m); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector2)) return false;
        Vector2 v = (Vector2) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the floatToIntBits values used by hashCode.
        return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0;
    }

    @Override
    public int hashCode() { return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y); }

    /**
     * Locale.ROOT keeps the decimal separator a dot on any device, so (1,2) prints as "(1.0000,
     * 2.0000)".
     */
    @Override
    public String toString() { return String.format(Locale.ROOT, "(%.4f, %.4f)", x, y); }
}
