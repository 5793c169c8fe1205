/*
 * Mutable three-component float vector used both as a point and as a direction, with arithmetic,
 * products, distances, clamping, interpolation and geometry helpers for point sets, lines,
 * triangles and contours. Many operations come in two forms: some return a fresh Vector3f and
 * leave their operands untouched (add, sub, cross, scaled, normalized), while in-place ones
 * overwrite this instance's public x, y, z (addVoid, scale, normalize, setTo*, clamp*).
 * Approximate comparisons go through FloatTolerance with a 1e-4 tolerance, and equals(Object) uses
 * that same tolerance. ZERO, UP and the AXIS_* constants are ordinary mutable instances, so an
 * in-place call on one changes the value every other user sees.
 */
package com.alreno.math;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.FloatTolerance;

public class Vector3f {
    public static final String TAG = "Vector3f";
    /**
     * Length below which isBetween treats the offset from v1 as zero and rebuilds its direction
     * test from v2.
     */
    public static final float MIN_DEVIATION = 0.001f;

    public static final Vector3f ZERO = zero();
    public static final Vector3f UP = Vector3f.up();
    public static final Vector3f AXIS_X = new Vector3f(1,0,0), AXIS_Y = new Vector3f(0,1,0), AXIS_Z = new Vector3f(0,0,1);


    /**
     * Public and written directly by every in-place method; only epsilonEquals looks for NaN,
     * elsewhere NaN or infinity just flows through the arithmetic.
     */
    public float x, y, z;

    /**
     <h2>0 component vector</h2>
    */
    public Vector3f() { }
    /**
     <h2>Scalar vector</h2>
     @param scalar scalar value
     */
    public Vector3f(final float scalar) {
        x = y = z = scalar;
    }
    /**
     <h2>vector with x,y,z coordinates</h2>
     @param x coordinate along x axis
     @param y coordinate along y axis
     @param z coordinate along z axis
     */
    public Vector3f(final float x, final float y, final float z) {
        this.x = x; this.y = y; this.z = z;
    }
    /**
     <h2>copy vector</h2>
     @param v vector to copy
     */
    public Vector3f(final Vector3f v) { this.x = v.x; this.y = v.y; this.z = v.z; }
    /**
     <h2>vector from array</h2>
     @param vec array with coordinates along x,y,z axis accordingly
     */
    public Vector3f(float[] vec) { x = vec[0]; y = vec[1]; z = vec[2]; }

    public static Vector3f zero() { return new Vector3f(0,0,0); }
    public static Vector3f one() { return new Vector3f(1,1,1); }
    public static Vector3f up() { return new Vector3f(0, 1, 0); }
    public static Vector3f down() { return new Vector3f(0, -1, 0); }                    // -y
    public static Vector3f forward() { return new Vector3f(0, 0, -1); }                 // -z
    /**
     * Unit direction from origin toward dest, e.g. origin (1,0,0), dest (4,4,0): difference
     * (3,4,0), length 5, result (0.6,0.8,0); coincident points give (0,0,0) because normalize
     * leaves a zero vector alone.
     */
    public static Vector3f dir(final Vector3f origin, final Vector3f dest) {
        Vector3f dir = dest.sub(origin);
        dir.normalize();
        return dir;
    }

    public final float getX() { return x; }
    public final float getY() { return y; }
    public final float getZ() { return z; }

    public Vector3f add(Vector3f r) { return new Vector3f(x + r.x, y + r.y, z + r.z); }
    public void addVoid(Vector3f r) { x += r.x; y += r.y; z += r.z; }
    public Vector3f add(float[] r) { return new Vector3f(x + r[0], y + r[1], z + r[2]); }
    public void addY(float dy) { y += dy; }
    public Vector3f sub(Vector3f r) { return new Vector3f(x - r.x, y - r.y, z - r.z); }
    public Vector3f sub(float[] r) { return new Vector3f(x - r[0], y - r[1], z - r[2]); }
    public void setToSub(final Vector3f a, final Vector3f b) { x = a.x - b.x; y = a.y - b.y; z = a.z - b.z; }
    public Vector3f cross(Vector3f r) {
        // Right-handed product, e.g. AXIS_X.cross(AXIS_Y) gives (0,0,1); neither operand is
        // modified.
        return (new Vector3f(y * r.z - z * r.y, z * r.x - x * r.z, x * r.y - y * r.x));
    }
    public static Vector3f cross(final Vector3f a, final Vector3f b) {
        return (new Vector3f(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x));
    }
    // cross product of (ax, ay, az) and (bx, by, bz)
    public static Vector3f cross(float ax, float ay, float az, float bx, float by, float bz) {
        return (new Vector3f(ay * bz - az * by, az * bx - bz * ax, ax * by - ay * bx));
    }
    /**
     * All three results go into locals before any field is written, because each component reads
     * the other two original fields; this also keeps the result correct when r is this.
     */
    public void crossSet(Vector3f r) {
        float x = this.y * r.z - this.z * r.y,
                y = this.z * r.x - this.x * r.z,
                z = this.x * r.y - this.y * r.x;
        this.x = x; this.y = y; this.z = z;
    }
    public float dot(float[] r) { return x * r[0] + y * r[1] + z * r[2]; }

    public final void set(float x, float y, float z) {
        this.x = x; this.y = y; this.z = z;
    }


    /**
     * Arithmetic mean, e.g. (0,0,0) and (2,4,6) give (1,2,3); an empty list returns null, unlike
     * the array overload, which returns (0,0,0).
     */
    public static Vector3f findCenter(List<Vector3f> points){
        int size = points.size();
        if(size==0) return null;

        float x = 0, y = 0, z = 0;
        for (Vector3f point:points) {   x += point.x; y += point.y;  z += point.z;  }

        float k = 1.f / (float)size;

        return new Vector3f(x * k, y * k, z * k);
    }

    /* calculate middle point */
    public static Vector3f findCenter(Vector3f[] points){
        int len = points.length;
        if (len==0) return Vector3f.zero();
        Vector3f res = Vector3f.sum(points);
        res.scale(1.f / (float)len);
        return res;
    }

    // component-wise minimum of all non-null points
    public static Vector3f findMin(Vector3f[] points){
        if(points == null) return null;
        if(points.length == 0) return null;
        Vector3f min = new Vector3f(Float.MAX_VALUE);
        for (Vector3f p : points) {
            if (p == null) continue;
            if (p.x < min.x) min.x = p.x;
            if (p.y < min.y) min.y = p.y;
            if (p.y < min.y) min.y = p.y;
            if (p.z < min.z) min.z = p.z;
        }
        return min;
    }

    // check if two point arrays have common elements
    public static List<Vector3f> findSamePoints(Vector3f[] points1, Vector3f[] points2){
        List<Vector3f> resList = new ArrayList<>();
        for (Vector3f p1:points1)
            for (Vector3f p2:points2)
                if(p1.equals(p2)) resList.add(p1);

        return resList;
    }


    // set to cross product of v1 and v2
    public final void setToCross(final Vector3f v1, final Vector3f v2) {
        // Locals are computed before assignment so v1 or v2 may be this itself.
        final float x = v1.y * v2.z - v1.z * v2.y;
        final float y = v1.z * v2.x - v1.x * v2.z;
        final float z = v1.x * v2.y - v1.y * v2.x;
        this.x = x; this.y = y; this.z = z;
    }
    // normalize
    public final void normalize() {
        // Example (3,0,4): mag 5, result (0.6,0,0.8); a zero vector skips the division and stays
        // zero instead of becoming NaN.
        final float mag = (float)Math.sqrt(x * x + y * y + z * z);
        if (mag > 0){ //check for divide-by-zero
            final float f = 1/mag;
            x *= f;	y *= f; z *= f;
        }
    }
    public final void clamp(float min, float max, final Vector3f v) {
        // Writes v's components into this, each limited to [min, max]; v itself only changes when
        // it is this.
        if (v.x > max) { x = max; } else if (v.x < min) { x = min; } else { x = v.x; }
        if (v.y > max) { y = max; } else if (v.y < min) { y = min; } else { y = v.y; }
        if (v.z > max) { z = max; } else if (v.z < min) { z = min; } else { z = v.z; }
    }
    // clamp
    public final void clamp(float min, float max) {
        // In place, e.g. (-2, 0.5, 3) clamped to [0,1] becomes (0, 0.5, 1).
        if (x > max) { x = max; } else if (x < min) { x = min; }
        if (y > max) { y = max; } else if (y < min) { y = min; }
        if (z > max) { z = max; } else if (z < min) { z = min; }
    }
    public final void clampMax(float max) {
        if (x > max) { x = max; }
        if (y > max) { y = max; }
        if (z > max) { z = max; }
    }
    public final void clampMax(float max, final Vector3f v) {
        if (v.x > max) { x = max; } else { x = v.x; }
        if (v.y > max) { y = max; } else { y = v.y; }
        if (v.z > max) { z = max; } else { z = v.z; }
    }
    public final void clampMin(float min) {
        if (x < min) { x = min; }
        if (y < min) { y = min; }
        if (z < min) { z = min; }
    }
    public final void clampMin(float min, final Vector3f v) {
        if (v.x < min) { x = min; } else { x = v.x; }
        if (v.y < min) { y = min; } else { y = v.y; }
        if (v.z < min) { z = min; } else { z = v.z; }
    }
    // get length
    public final float length(){ return (float)Math.sqrt(x * x + y * y + z * z); }
    public final float lengthXZ(){ return (float)Math.sqrt(x * x + z * z); }
    /**
     * Horizontal length times 100, truncated toward zero by the int cast, e.g. x=0.3, z=0.4 gives
     * 0.5, then 50.
     */
    public final int lengthXZcm(){ return (int)(100 * Math.sqrt(x * x + z * z)); }
    /**
     * Skips the square root, so compare it against squared thresholds.
     */
    public final float lengthSquared(){ return x * x + y * y + z * z; }
    // subtract
    public final void subFromThis(final Vector3f v) {
        x -= v.x; y -= v.y; z -= v.z;
    }
    // add
    public final void addToThis(final Vector3f v) {
        x += v.x; y += v.y; z += v.z;
    }


    /**
     * dot_product
     * @param v vector to find dot product with
     * @return float: dot product between this and v
     */
    public final float dot(final Vector3f v){
        return (x * v.x + y * v.y + z * v.z);
    }

    public float dot(float x, float y, float z){
        return (this.x * x + this.y * y + this.z * z);
    }

    public final float angle(final Vector3f v1)
    {
        // Dividing by the product of lengths gives the cosine; a zero-length vector makes this
        // NaN, which the clamps below do not change.
        double vDot = this.dot(v1) / ( this.length()*v1.length() );
        // Rounding can push the cosine slightly outside [-1, 1], where acos would return NaN; the
        // result is an unsigned angle in radians in [0, π].
        if( vDot < -1.0) vDot = -1.0;
        if( vDot >  1.0) vDot =  1.0;
        return((float) (Math.acos( vDot )));
    }

    public float angle2Pi(Vector3f ot){// Returns the angle between this vector and another vector (in Deg.)
        // a, b, c are the cross product components; the sine is its length carrying the sign of
        // a+b+c, and the cosine is the raw dot product.
        float a = this.y * ot.z - this.z * ot.y;
        float b = this.z * ot.x - this.x * ot.z;
        float c = this.x * ot.y - this.y * ot.x;
        double sin = Math.copySign(Math.sqrt((double) a * a + (double) b * b + (double) c * c), (double) a + b + c), cos = this.dot(ot);
        double result = -Math.atan2(sin, cos)*180/Math.PI;
        // -atan2 lies in [-180, 180), so adding 360 to negatives maps into [0, 360); e.g. this
        // (1,0,0), ot (0,1,0): cross (0,0,1), sin 1, cos 0, atan2 90, negated -90, result 270.
        if(result < 0) result+=360.;
        return (float) result;
    }
    // equals
    public static boolean equals(Vector3f a, Vector3f b) {
        // &= evaluates all three comparisons; the outcome matches almostEqual, which
        // short-circuits instead.
        boolean ret = FloatTolerance.isClose(a.x, b.x, 1e-4f);
        ret &= FloatTolerance.isClose(a.y, b.y, 1e-4f);
        ret &= FloatTolerance.isClose(a.z, b.z, 1e-4f);

        return ret;
    }
    public static boolean almostEqual(Vector3f a, Vector3f b) {
        return FloatTolerance.isClose(a.x, b.x, 1e-4f)
                && FloatTolerance.isClose(a.y, b.y, 1e-4f)
                && FloatTolerance.isClose(a.z, b.z, 1e-4f);
    }
    public static boolean almostZero(Vector3f a) {
        // Uses isZero's own threshold rather than the explicit 1e-4 passed elsewhere.
        return FloatTolerance.isZero(a.x) && FloatTolerance.isZero(a.y) && FloatTolerance.isZero(a.z);
    }
    // check strict equality
    public boolean exactlyEquals(Vector3f v){return (x == v.x) && (y == v.y) && (z == v.z);}
    /**
     * Reference identity: true only when pos is this very instance.
     */
    public boolean isLinkEquals(Vector3f pos){return this == pos;}
    // get copy
    @Override
    public Vector3f clone() { return new Vector3f(x,y,z); }
    // check if this vect is between two others
    public boolean isBetween(final Vector3f v1, final Vector3f v2, boolean includeEnds) {
        // With includeEnds, an exact match with either endpoint returns true at once; otherwise
        // the strict length test below rejects endpoints.
        if(includeEnds){
            if(this.exactlyEquals(v1))return true;
            if(this.exactlyEquals(v2))return true;
        }
        Vector3f v2v1 = this.sub(v1);
        Vector3f v2v2 = this.sub(v2);
        Vector3f v1v2 = v2.sub(v1);

        // Very near v1 the direction v1→this is unstable, so both vectors are rebuilt relative to
        // v2; e.g. this equal to v1=(0,0,0), v2=(2,0,0) gives lengths 2 and 2, and 2 < 2 fails,
        // returning false.
        if(v2v1.length()<MIN_DEVIATION) {
            v2v1 = this.sub(v2); v1v2 = v1.sub(v2);
        }

        float a = v1v2.normalized().dot(v2v1.normalized());
        // Squared cosine above 0.99 means within about 5.7° of the segment line in either
        // direction; the distance test then requires being strictly closer than the segment length
        // to both ends, e.g. (1,0,0) between (0,0,0) and (2,0,0): 1 and 1 < 2, true.
        if(a*a>0.99){
            float l1 = v1v2.length();
            return (v2v1.length() < l1 && v2v2.length() < l1);
        }else return false;
    }

    /* return sum of all points */
    public static Vector3f sum(Vector3f[] a){
        float x = 0,y = 0,z = 0;
        // An empty array gives (0,0,0).
        for (Vector3f pp: a)  { x +=pp.x; y +=pp.y; z +=pp.z;  }
        return new Vector3f(x,y,z);
    }
    /* return sub of two points */
    public static Vector3f sub(final Vector3f a, final Vector3f b){
        return new Vector3f(a.x - b.x, a.y - b.y, a.z - b.z);
    }
    /* return add of two points */
    public static Vector3f add(final Vector3f a, final Vector3f b){
        return new Vector3f(a.x + b.x, a.y + b.y, a.z + b.z);
    }
    /* return copy of a shifted by k along y */
    public static Vector3f addY(final Vector3f a, final float k){
        return new Vector3f(a.x, a.y + k, a.z);
    }

    /* not 'in place' scale vector */
    public Vector3f scaled(final float f) {
        return (new Vector3f(f * x, f * y, f * z));
    }
    public Vector3f scaled(float dx, float dy, float dz) { return (new Vector3f(dx * x, dy * y, dz * z)); }


    /* scale vector */
    public final void scale(final float f) { x *= f;  y *= f; z *= f;  }

    /* normalize */
    public static Vector3f normalize(Vector3f a){
        Vector3f res = new Vector3f(a);
        res.normalize();
        return res;
    }
    // return copy normalized
    public Vector3f normalized()
    { Vector3f copy = new Vector3f(this); copy.normalize(); return copy;}


    /* not 'in place' linear interpolation */
    public static Vector3f ratioPoint(final Vector3f v1, final Vector3f v2, final float ratio) {
        // ratio 0 yields v1, 1 yields v2, values outside [0,1] extrapolate; e.g. (0,0,0) to
        // (10,0,0) at 0.25 gives (2.5,0,0).
        final float invRatio = 1 - ratio;
        return (new Vector3f(invRatio * v1.x + ratio * v2.x, invRatio * v1.y + ratio * v2.y, invRatio * v1.z + ratio * v2.z));
    }
    public final void interpolate(final Vector3f v1, final Vector3f v2, final float ratio) {
        final float invRatio = 1 - ratio;
        x = invRatio * v1.x + ratio * v2.x;
        y = invRatio * v1.y + ratio * v2.y;
        z = invRatio * v1.z + ratio * v2.z;
    }
    /* linear interpolation */
    public final void interpolate(final Vector3f v, final float ratio) {
        final float invRatio = 1 - ratio;
        // Moves this toward v using this's current values as the start point.
        x = invRatio * x + ratio * v.x;
        y = invRatio * y + ratio * v.y;
        z = invRatio * z + ratio * v.z;
    }
    /* scale with translation (this, v) */
    public final void scaleAdd(final float s, final Vector3f v) {
        // this = this*s + v, e.g. (1,2,3) with s=2 and v=(1,0,0) becomes (3,4,6).
        x = x * s + v.x; y = y * s + v.y; z = z * s + v.z;
    }
    /* scale with translation (s, this, v) */
    public final void scaleAdd(final float s, final Vector3f v1, final Vector3f v2) {
        x = v1.x * s + v2.x; y = v1.y * s + v2.y; z = v1.z * s + v2.z;
    }
    /* scale without translation */
    public final void scale(final float s, final Vector3f v) {
        x = s * v.x; y = s * v.y; z = s * v.z;
    }

    public static float distanceBetween (final Vector3f a, final Vector3f b) {
        Vector3f AB = new Vector3f(a);
        AB.subFromThis(b);
        return AB.length();
    }

    public float distanceTo (final Vector3f v1) {
        final float dx = x - v1.x, dy = y - v1.y, dz = z - v1.z;
        return (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public float distanceTo (float px, float py, float pz) {
        final float dx = x - px, dy = y - py, dz = z - pz;
        return (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public float distanceTo (final float[] p) {
        final float dx = x - p[0], dy = y - p[1], dz = z - p[2];
        return (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public float distanceXZTo (final Vector3f v1) {
        final float dx = x - v1.x, dz = z - v1.z;
        return (float)Math.sqrt(dx * dx + dz * dz);
    }
    public float squaredDistanceTo (final Vector3f v1) {
        final float dx = x - v1.x, dy = y - v1.y, dz = z - v1.z;
        return dx * dx + dy * dy + dz * dz;
    }
    public boolean epsilonEquals (final Vector3f v1, float v) {
        float diff;

        // Absolute per-component tolerance, inclusive: a difference exactly equal to v passes; a
        // NaN difference, including infinity minus the same infinity, returns false.
        diff = x - v1.x;
        if(Float.isNaN(diff)) return false;
        if((diff<0?-diff:diff) > v) return false;

        diff = y - v1.y;
        if(Float.isNaN(diff)) return false;
        if((diff<0?-diff:diff) > v) return false;

        diff = z - v1.z;
        if(Float.isNaN(diff)) return false;
        return !((diff<0?-diff:diff) > v);

    }

    /**
     * Picked over equals(Object) only when the argument's static type is Vector3f; both apply the
     * same tolerance test.
     */
    public boolean equals (final Vector3f v) {return (this == v) || equals(this,v);}
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if(!(obj instanceof  Vector3f))return false;
        Vector3f v = (Vector3f)obj;
        return (this == v) || equals(this,v);
    }
    /**
     * extract and getXYZ each build a new array, so writing to it never affects this vector.
     */
    public float[] extract(){return new float[]{x,y,z};}
    public float[] getXYZ(){return new float[]{x,y,z};}


    public final void negate ()
    {
        x = -x; y = -y; z = -z;
    }
    public final void negate (final Vector3f v)
    {
        x = -v.x; y = -v.y; z = -v.z;
    }
    public Vector3f negated() { return new Vector3f(-x, -y, -z); }
    public static float distance(float v1[], float v2[]) {
        final float dx = v1[0] - v2[0], dy = v1[1] - v2[1], dz = v1[2] - v2[2];
        return (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public static float distanceBetween (final float[] a, final float[] b) {
        final float dx = a[0] - b[0], dy = a[1] - b[1], dz = a[2] - b[2];
        float dist = (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
        return dist;
    }
    public static float dot(float v1[], float v2[]) {
        return v1[0] * v2[0] + v1[1] * v2[1] + v1[2] * v2[2];
    }

    public final void setX(float x){this.x = x;}
    public final void setY(float y){this.y = y;}
    public final void setZ(float z){this.z = z;}

    public final void get(final Vector3f vec) { vec.x = x; vec.y = y; vec.z = z; }
    public final void get(float[] vec) { vec[0] = x; vec[1] = y; vec[2] = z; }
    public final void  set(final Vector3f vec) { x = vec.x; y = vec.y; z = vec.z; }
    public final void  set(float[] vec) { x = vec[0]; y = vec[1]; z = vec[2]; }

    public Vector3f findNearestPoint(Vector3f[] points){
        int size = points.length;
        if(size<1)return null;
        Vector3f result = new Vector3f(0,0,0);
        // The search starts from 99999, so points that far or farther are never chosen and (0,0,0)
        // comes back; strict < keeps the earliest of equally near points.
        float min_dist = (float) 99999, cur_dist;

        for (int i=0; i < size; ++i) {
            cur_dist = this.distanceTo(points[i]);
            // The nearest point's values are copied into result, so the caller gets a new vector
            // rather than the array element.
            if(cur_dist < min_dist) {min_dist = cur_dist; result.set(points[i]); }
        }
        return result==ZERO?null:result;
    }

    /* check if this point lies on the line through a and b */
    public boolean isBetween2(final Vector3f a,final Vector3f b){
        // A near-zero cross product means this lies on the infinite line through a and b, not only
        // on the segment; if a and b coincide both crosses are zero and every point passes.
        Vector3f crossAC = (b.sub(a)).cross(this.sub(a));
        Vector3f crossBC = (a.sub(b)).cross(this.sub(b));

        return Vector3f.almostEqual(crossAC,ZERO) || Vector3f.almostEqual(crossBC,ZERO);
    }

    /**
     * Walks the closed contour edge by edge and returns the foot of the perpendicular from point
     * onto the first edge whose squared distance is below EPS and whose foot lies strictly inside
     * the edge; null if none qualifies or the list is empty.
     */
    public static Vector3f getStickPointForContourLines(Vector3f point, List<Vector3f> contour_pnts, final float EPS/*squared tolerance distance*/){
        final int N = contour_pnts.size();
        for(int i = 0; i < N; i++){
            // edge from A to B, the last one closes the contour
            final Vector3f A = i == N-1 ? contour_pnts.get(N-1) : contour_pnts.get(i);
            final Vector3f B = i == N-1 ? contour_pnts.get(0) : contour_pnts.get(i+1);

            Vector3f n0 = B.sub(A); n0.normalize(); // line direction
            Vector3f n1 = point.sub(A); n1.normalize(); // direction to point
            // Component of the point direction perpendicular to the edge, pointing from the line
            // toward point; a point on the line gives a zero vector, since normalize leaves zero
            // alone.
            Vector3f n2 = (n0.cross(n1)).cross(n0); n2.normalize(); // orthogonal normal to the line

            final float line_dist = (A.sub(point)).dot(n2); // signed-distance to the line
            if( line_dist * line_dist < EPS ){ // squared distance is within tolerance
                // line_dist is negative, so this moves point back onto the line; e.g. A (0,0,0), B
                // (4,0,0), point (1,0.1,0), EPS 0.04: n2 (0,1,0), line_dist -0.1, squared 0.01 <
                // 0.04, stick point (1,0,0).
                final Vector3f STICK_POINT = point.add(n2.scaled(line_dist));
                if (STICK_POINT.isBetween(A, B, false)) return STICK_POINT; // sticking is done
            }


        }

        return null;
    }



    /**
     * Format is "[x, y, z]" using Java's float-to-string conversion, e.g. "[1.0, 2.0, 3.0]".
     */
    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }


    /**
     * Unit normal following the right-hand rule for P1→P2→P3, e.g. (0,0,0), (1,0,0), (0,1,0) gives
     * (0,0,1); collinear points give (0,0,0).
     */
    public static Vector3f normal(Vector3f P1, Vector3f P2, Vector3f P3){
        Vector3f U = P2.sub(P1);
        Vector3f V = P3.sub(P1);

        U = U.cross(V);
        U.normalize();

        return U;
    }
    public void setNormal(final Vector3f P1, final Vector3f P2, final Vector3f P3){
        // Same cross product as normal() written out inline, so no temporary vectors are created;
        // ny is the negated form of the usual expression.
        final float nx = (P2.y - P1.y) * (P3.z - P1.z) - (P2.z - P1.z) * (P3.y - P1.y);
        final float ny = -((P2.x - P1.x) * (P3.z - P1.z) -
                (P2.z - P1.z) * (P3.x - P1.x));
        final float nz = (P2.x - P1.x) * (P3.y - P1.y) -
                (P2.y - P1.y) * (P3.x - P1.x);
        set(nx, ny, nz);
        normalize();
    }

    /**
     * When FloatTolerance.isZero accepts all three components, this keeps its previous value and only a log line
     * is written.
     */
    public void setNormalWithZeroChecking(final Vector3f P1, final Vector3f P2, final Vector3f P3){
        final float nx = (P2.y - P1.y) * (P3.z - P1.z) - (P2.z - P1.z) * (P3.y - P1.y);
        final float ny = (P2.z - P1.z) * (P3.x - P1.x) - (P2.x - P1.x) * (P3.z - P1.z);
        final float nz = (P2.x - P1.x) * (P3.y - P1.y) - (P2.y - P1.y) * (P3.x - P1.x);

        // The test runs on the raw cross product, whose length is twice the triangle area, so
        // whether a triangle passes depends on its size as well as its shape.
        if(FloatTolerance.isZero(nx)&&FloatTolerance.isZero(ny)&&FloatTolerance.isZero(nz)) {
            Log.e(TAG,"setNormalWithZeroChecking :: incorrect normal value !!!");
            return;
        }
        set(nx, ny, nz);
        normalize();
    }

    public static boolean isArraysEquals(Vector3f[] arr1,Vector3f[] arr2){
        // Arrays of different lengths are never equal; equal lengths first try an
        // element-by-element match in order.
        if(arr1.length!=arr2.length)return false;

        boolean result = true;
        for (int i = 0; i < arr1.length && result; i++) {
            result = result && arr1[i].equals(arr2[i]);
        }
        if(result) return true;

        // Order-free fallback: each arr1 element just needs some near-equal arr2 element, and
        // repeats are not counted, so [p,p,q] and [p,q,q] compare equal.
        for (Vector3f v1:arr1) {
            boolean in_result = false;
            for (Vector3f v2:arr2) {
                in_result = Vector3f.almostEqual(v1,v2);
                if(in_result) break;
            }
            if(!in_result) return false;
        }

        return true;
    }

    public final void absolute(){
        x = Math.abs(x);
        y = Math.abs(y);
        z = Math.abs(z);
    }

    public final void absolute(final Vector3f v){
        x = Math.abs(v.x);
        y = Math.abs(v.y);
        z = Math.abs(v.z);
    }

    public static boolean checkIfPointsOnSameSideOfLine(final Vector3f a, final Vector3f b, final Vector3f c, final Vector3f p) {
        final Vector3f ab = Vector3f.sub(b, a);
        final Vector3f ac = Vector3f.sub(c, a);
        final Vector3f ap = Vector3f.sub(p, a);
        // Compares the normals ab×ac and ab×ap; a positive dot means c and p are strictly on the
        // same side of line ab, e.g. a (0,0,0), b (1,0,0), c (0,1,0), p (5,2,0): normals (0,0,1)
        // and (0,0,2), dot 2, true; a point on the line gives 0, false.
        final float dot = (ab.cross(ac)).dot(ab.cross(ap));
        return(dot>0);
    }

    /**
     * A zero vector stays zero, since normalize leaves it unchanged.
     */
    public void setLengthTo(float len) {normalize(); scale(len);}
    /**
     * len 0 short-circuits to a new zero vector; a negative len points the copy the opposite way.
     */
    public Vector3f getCopyOfLength(float len){ if(len==0) return new Vector3f();
        Vector3f res = new Vector3f(this); res.normalize(); return res.scaled(len); }

    /**
     * Rotates the horizontal direction start→end by 90° and drops y; its length equals the XZ
     * distance, e.g. start (0,0,0), end (1,0,0) gives (0,0,1).
     */
    public static Vector3f getPerpVectorInXZPlane(final Vector3f start, final Vector3f end) {
        return new Vector3f(start.getZ()-end.getZ(),0,end.getX()-start.getX());
    }

}
