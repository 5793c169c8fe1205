/*
 * Extends the vecmath 2D float vector with equality tests, distances, in-place and copy-returning
 * arithmetic, rotations, Android Matrix mapping and snapping a point onto a closed polygon
 * contour. Most methods whose names end in ret, New, ed or return a Vector2fl leave this unchanged
 * and build a new vector, while the void methods change x and y in place. The contour snap
 * combines vertex distance, edge-perpendicular projection and isBetween to find its result.
 */
package com.alreno.arplan.measure_ar.utils.structures;

import android.graphics.Matrix;

import java.util.List;

import javax.vecmath.Vector2f;

import unnamed.Interpolation;
import unnamed.ViewPoints;
import unnamed.VectorTolerance;

public class Vector2fl extends Vector2f {

    public Vector2fl() {
        super();
    }
    /**
     * Reads only values[0] and values[1]; a shorter array throws ArrayIndexOutOfBoundsException
     * and extra elements are ignored.
     */
    public Vector2fl(float[] values) {
        super(values[0], values[1]);
    }
    public Vector2fl(float x, float y) {
        super(x, y);
    }
    public Vector2fl(Vector2fl v) {
        super(v.x, v.y);
    }

    //region (static methods)

    public static boolean almostEqual(Vector2fl v1, Vector2fl v2) {
        return  VectorTolerance.isClose(v1.x, v2.x) &&
                VectorTolerance.isClose(v1.y, v2.y);
    }
    public static boolean exactlyEquals(Vector2fl v1, Vector2fl v2) {
        // Raw float comparison, so NaN never matches and 0 matches -0; the non-short-circuit &
        // evaluates both sides.
        return  (v1.x==v2.x) &
                (v1.y==v2.y);
    }
    public static boolean equals(Vector2fl v1, Vector2fl v2) {
        return  VectorTolerance.isClose(v1.x, v2.x) &
                VectorTolerance.isClose(v1.y, v2.y);
    }

    public static Vector2fl zero(){ return new Vector2fl();}
    public static Vector2fl one(){ return new Vector2fl(1, 1);}
    public static Vector2fl left(){ return new Vector2fl(-1, 0);}
    public static Vector2fl right(){ return new Vector2fl(1, 0);}
    public static Vector2fl up(){ return new Vector2fl(0, 1);}
    public static Vector2fl down(){ return new Vector2fl(0, -1);}

    public static Vector2fl lerp(Vector2fl start, Vector2fl end, float t){
        return new Vector2fl(Interpolation.lerp(end.x, start.x, t, start.x), Interpolation.lerp(end.y, start.y, t, start.y));
    }

    /**
     * An empty array gives (0, 0); a null array throws NullPointerException from the for-each
     * loop.
     */
    public static Vector2fl sum(Vector2fl[] vectors){
        float sum_x = 0.0f, sum_y = 0.0f;
        for(Vector2f v : vectors) {
            sum_x += v.x;
            sum_y += v.y;
        }
        return new Vector2fl(sum_x, sum_y);
    }

    /**
     * Each component difference must satisfy d*d <= 1e-9, i.e. |d| <= about 3.16e-5; for example
     * dx = 2e-5 passes (4e-10) while dx = 4e-5 fails (1.6e-9).
     */
    public static boolean maxProximity(Vector2fl v1, Vector2fl v2){
        double dx = v1.x - v2.x;
        double dy = v1.y - v2.y;
        return (dx*dx <= 1.0e-9f) &
               (dy*dy <= 1.0e-9f);
    }

    /**
     * A one-element array returns that same instance rather than a copy; an empty array scales (0,
     * 0) by 1/0 and yields NaN components.
     */
    public static Vector2fl findCenter(Vector2fl[] points){
        if(points==null)
            return null;
        if(points.length==1)
            return points[0];
        Vector2fl center = Vector2fl.sum(points);
        float invert = 1.0f/points.length;
        center.scale(invert);
        return center;
    }
    /**
     * Linear blend: ratio 0 gives v1, 1 gives v2, 0.5 the midpoint; e.g. (0,0),(4,2) at 0.25 gives
     * (1, 0.5), and ratios outside [0,1] extrapolate.
     */
    public static Vector2fl ratioPoint(Vector2fl v1, Vector2fl v2, float ratio){
        return new Vector2fl(v1.x*(1-ratio)+v2.x*ratio, v1.y*(1-ratio)+v2.y*ratio);
    }

    /**
     * Vertices are checked first against 1.1 times the squared threshold and the first close one
     * is returned as a copy; only then are edges tried, returning the foot of the perpendicular on
     * the first edge within range, or null if none matches.
     */
    public static Vector2fl getStickPointForContourLines(Vector2fl origin, List<Vector2fl> contour, float max_proximity_square){
        //if point close to points
        for(Vector2fl P : contour)
            if(P.sub(origin).lengthSquared()<1.1f*max_proximity_square)
                return new Vector2fl(P);

        //if near to contour sections
        for(int i=0; i<contour.size(); i++){
            Vector2fl P0, P1;
            // The last index pairs the final vertex with the first, so the contour is treated as
            // closed.
            if(i==contour.size()-1) {
                P0 = contour.get(contour.size()-1);
                P1 = contour.get(0);
            }
            else {
                P0 = contour.get(i);
                P1 = contour.get(i+1);
            }
            Vector2fl D = P1.sub(P0);
            // D must be unit length so that the dot product below is a true distance rather than
            // one scaled by the edge length.
            D.normalize();
            Vector2fl D_perp = D.getPerpToThis();
            // Signed perpendicular distance from origin to the edge's line; squaring it compares
            // directly against the squared threshold.
            float I = P0.sub(origin).dot(D_perp);
            if(I*I < max_proximity_square){
                Vector2fl O = origin.add(D_perp.scaled(I));
                // Rejects feet that fall on the line's extension beyond P0 or P1.
                if(O.isBetween(P0, P1))
                    return O;
            }
        }
        return null;
    }
    //endregion

    //region (distance)

    public float squaredDistanceTo(Vector2fl o){
        return squaredDistanceTo(o.x, o.y);
    }
    public float distanceTo(Vector2fl o){
        return distanceTo(o.x, o.y);
    }

    /**
     * Avoids the square root, so callers can compare against squared thresholds.
     */
    public float squaredDistanceTo(float x, float y){
        return (this.x-x)*(this.x-x) + (this.y-y)*(this.y-y);
    }
    public float distanceTo(float x, float y){
        return (float) Math.sqrt(squaredDistanceTo(x, y));
    }

    //endregion

    //region (transformations)
    public void scaleXY(float xx, float yy) { scale(xx, yy); }

    /**
     * The in-place mutators below change this vector; note that sub(float, float) mutates while
     * sub(Vector2fl) returns a new vector.
     */
    public void addVoid(Vector2fl o) {
        x += o.x;
        y += o.y;
    }

    public void subVoid(Vector2fl o) {
        x -= o.x;
        y -= o.y;
    }

    public void sub(float xx, float yy) {
        x -= xx;
        y -= yy;
    }

    public void add(float xx, float yy) {
        x += xx;
        y += yy;
    }

    public void scale(float xx, float yy) {
        x *= xx;
        y *= yy;
    }
    //endregion

    //region (transformations return)
    public Vector2fl sub(Vector2fl o) { return new Vector2fl(x - o.x, y - o.y); }

    public Vector2fl add(Vector2fl o) { return new Vector2fl(x + o.x, y + o.y); }

    public Vector2fl add_ret(float xx, float yy) { return new Vector2fl(x + xx, y + yy); }
    public Vector2fl negated() { return new Vector2fl(-x, -y); }

    //endregion

    //region (rotation)
    public float angle_PI() { return (float) (Math.atan2(y, x) * 180. / Math.PI); }
    /**
     * Maps atan2's (-180, 180] range to [0, 360); e.g. (0, -1) gives -90, shifted to 270.
     */
    public float angle_2PI() {
        float deg = this.angle_PI();
        if(deg<0)
            deg+=360.f;
        return deg;
    }
    public Vector2fl get_normal_to_this() { return getPerpToThis(); }

    /**
     * Counterclockwise quarter turn: (1, 0) becomes (0, 1).
     */
    public Vector2fl getPerpToThis() {
        return new Vector2fl(-y, x);
    }
    /**
     * atan2(cross, dot) is the counterclockwise angle from this to o; negating it measures
     * clockwise. For this (1,0) and o (0,1): a = 90, deg = -90, returned as 270.
     */
    public float angle_2PI(Vector2fl o) {
        double a = Math.atan2(x * o.y - y * o.x, this.dot(o));
        double deg = -a * 180. / Math.PI;
        if(deg<0)
            deg+=360.;
        return (float) deg;
    }
    /**
     * Clockwise angle at center swept from start to end, in degrees within [0, 360).
     */
    public static float angle_2PI(Vector2fl start, Vector2fl center, Vector2fl end) {
        Vector2fl v1 = start.sub(center);
        Vector2fl v2 = end.sub(center);
        v1.normalize();
        v2.normalize();
        return v1.angle_2PI(v2);
    }
    /**
     * rot_ang is in radians; the formulas rotate clockwise by (pi/2 - rot_ang), so rot_ang = pi/2
     * leaves v unchanged and rot_ang = 0 turns (1, 0) into (0, -1).
     */
    public static void rotateVector(Vector2fl v, float rot_ang){
        float x = v.x, y = v.y;
        v.x = (float) (x*Math.sin(rot_ang) + y*Math.cos(rot_ang));
        v.y = (float) (-x*Math.cos(rot_ang) + y*Math.sin(rot_ang));
    }
    /**
     * Clockwise 45-degree turn; 0.707 slightly underestimates 1/sqrt(2), so length shrinks by a
     * factor of about 0.99985.
     */
    public static void rotateVector45(Vector2fl v){
        float x = v.x,
              y = v.y;
        float one_by_sqrt2 = 0.707f;
        v.x = x*one_by_sqrt2 + y*one_by_sqrt2;
        v.y = -x*one_by_sqrt2 + y*one_by_sqrt2;
    }
    /**
     * Counterclockwise by degrees, returning a new vector; (1, 0) rotated by 90 gives
     * approximately (0, 1).
     */
    public Vector2fl rotate(float degrees) {
        final float radians = (float) Math.toRadians(degrees);
        final float cos = (float) Math.cos(radians);
        final float sin = (float) Math.sin(radians);
        float rot_x = cos*x - sin*y,
              rot_y = cos*y + sin*x;
        return new Vector2fl(rot_x, rot_y);
    }
    public static Vector2fl dir(Vector2fl p1, Vector2fl p2){
        Vector2fl dir = p2.sub(p1);
        dir.normalize();
        return dir;
    }
    public static void scaleToLength(Vector2fl direction, Vector2fl point, float length){
        // The result is direction resized to length plus direction itself; e.g. direction (3, 0)
        // and length 2 set point to (5, 0).
        point.set(direction.setLengthNew(length).add(direction));
    }
    public static void scale_to_length(Vector2fl point1, Vector2fl point2, float new_length) {
        // The midpoint is computed before either point is changed, so both points move
        // symmetrically about the original centre; (0,0),(4,0) with new_length 2 become
        // (1,0),(3,0).
        Vector2fl middle = Vector2fl.ratioPoint(point1, point2, 0.5f);
        point1.set(point1.sub(middle).setLengthNew(new_length*0.5f).add(middle));
        point2.set(point2.sub(middle).setLengthNew(new_length*0.5f).add(middle));
    }
    /**
     * Shifts every element in place; the list itself is not altered.
     */
    public static void offset(List<Vector2fl> p, float dx_m, float dy_m) {
        for (Vector2fl P : p) {
            P.add(dx_m, dy_m);
        }
    }


    //endregion

    //region (geometry functions)
    public float dot(float xx, float yy) { return x * xx + y * yy; }

    public float cross(Vector2fl o) { return cross(o.x, o.y); }

    /**
     * Z component of the 3D cross product; positive when the argument lies counterclockwise of
     * this.
     */
    public float cross(float xx, float yy) { return x * yy - y * xx; }
    /**
     * mapPoints applies the matrix's translation, unlike mapVectors in transform_vector.
     */
    public void transform_point(Matrix m) {
        float arr[] = {x, y};
        m.mapPoints(arr);
        x = arr[0];
        y = arr[1];
    }
    public Vector2fl transform_point_ret(Matrix m) {
        float arr[] = {x, y};
        m.mapPoints(arr);
        return new Vector2fl(arr[0], arr[1]);
    }
    public void transform_vector(Matrix m) {
        float arr[] = {x, y};
        m.mapVectors(arr);
        x = arr[0];
        y = arr[1];
    }
    public Vector2fl transform_vector_ret(Matrix m) {
        float arr[] = {x, y};
        m.mapVectors(arr);
        return new Vector2fl(arr[0], arr[1]);
    }

    /**
     * Works on a copy, leaving this unchanged.
     */
    public Vector2fl setLengthNew(float new_length) {
        Vector2fl result = new Vector2fl(this);
        result.normalize();
        result.scale(new_length);
        return result;
    }
    public Vector2fl normalize_ret() {
        return setLengthNew(1);
    }
    /**
     * A copy with the same direction and the given length.
     */
    public Vector2fl normalize_ret(float new_length) {
        return setLengthNew(new_length);
    }
    public Vector2fl normalized(){
        Vector2fl Result = new Vector2fl(this);
        Result.normalize();
        return Result;
    }
    public Vector2fl invert(){
        return new Vector2fl(-x, -y);
    }

    public Vector2fl apply_matrix(Matrix m){
        // A null matrix returns this same instance, so callers that mutate the result would change
        // the original.
        if(m==null)
            return this;
        float points[] = {x, y};
        m.mapPoints(points);
        return new Vector2fl(points);
    }
    //endregion

    @Override
    public String toString() { return "[" + x + ", " + y + "]";}

    /**
     * Minimum length used by isBetween to decide that this point coincides with r1.
     */
    public static final float MIN_DEVIATION = 0.001f;
    /**
     * Overloads rather than overrides equals(Object), so collections still use the inherited
     * comparison.
     */
    public boolean equals(Vector2fl v) { return (this==v) || equals(this, v);}
    public boolean exactlyEquals(Vector2fl v) { return (this==v) || exactlyEquals(this, v);}

    public Vector2fl scale_ret(float scale) { return scaleAndReturn(scale); }

    public Vector2fl scaleAndReturn(float scale) {
        Vector2fl result = new Vector2fl(this);
        result.scale(scale);
        return result;
    }

    public Vector2fl scaled(float xy_scale) {
        return scaled(xy_scale, xy_scale);
    }
    public Vector2fl scaled(float x_s, float y_s) {
        return new Vector2fl(x*x_s, y*y_s);
    }

    /**
     * If this point lies on r1, measures from r2 instead so the direction is not zero-length. dot
     * squared above 0.99 means within about 5.7 degrees of collinear; then both endpoint distances
     * must be shorter than the segment. Example: r1 (0,0), r2 (4,0), this (2,0.1) gives dot
     * squared of about 0.9975 and lengths about 2.002, both below 4, so true.
     */
    public boolean isBetween(Vector2fl r1, Vector2fl r2){
        Vector2fl v1 = this.sub(r1), v2 = this.sub(r2), v3 = r2.sub(r1);
        if(v1.length()<MIN_DEVIATION){
            v1 = this.sub(r2);
            v3 = r1.sub(r2);
        }
        float dot = v3.normalized().dot(v1.normalized());
        if(dot*dot>0.99){
            float min_ = v3.length();
            return (v1.length()<min_) & (v2.length()<min_);
        }
        else return false;
    }

    public void set(ViewPoints.ViewPoint viewPoint) {
        x = viewPoint.point.x;
        y = viewPoint.point.y;
    }
}
