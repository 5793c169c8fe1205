/*
 * Extends the vecmath Vector3f with geometry helpers for 3D points and contours. These cover
 * arithmetic, tolerance-based comparison through VectorTolerance, contour queries (center,
 * minimum, shared points, nearest point) and snapping a point onto the edges of a closed polyline.
 * Instance methods such as add, sub, cross, scaled and normalized return a new Vector3fl and leave
 * the receiver unchanged, while addVoid, addY(float), crossSet, setLengthTo and the setNormal
 * methods change the receiver. getStickPointForContourLines chains sub, cross, dot, scaled and
 * isBetween to project a point onto a segment. The equals methods compare within tolerance,
 * exactlyEquals uses exact float equality, and isLinkEquals compares identity.
 */
package com.alreno.arplan.measure_ar.utils.structures;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3f;

import unnamed.VectorTolerance;

public class Vector3fl extends Vector3f {
    public static final String TAG = "||||Vector3fl :";

    /**
     * Used in isBetween as the distance below which the point is treated as sitting on p0.
     */
    public static final float MIN_DEVIATION = 1E-3f;
    /**
     * These are shared instances, while zero(), up(), forward() and down() build a fresh vector on
     * each call.
     */
    public static final Vector3fl ZERO = new Vector3fl();
    public static final Vector3fl UP = new Vector3fl(0,1,0);
    public static final Vector3fl LEFT = new Vector3fl(1,0,0);
    public static final Vector3fl FORWARD = new Vector3fl(0,0,-1);

    public Vector3fl() {}
    /**
     * Sets all three components to one value; findMin uses this with Float.MAX_VALUE as its
     * starting minimum.
     */
    public Vector3fl(float val) {
        x = y = z = val;
    }
    public Vector3fl(float _x, float _y, float _z) {
        super(_x, _y, _z);
    }
    public Vector3fl(Vector3fl src) {
        super(src);
    }
    /**
     * Copies the components from any Vector3f, so plain vecmath vectors can be wrapped.
     */
    public Vector3fl(Vector3f src) {
        x = src.x;
        y = src.y;
        z = src.z;
    }

    public Vector3fl(float[] res) {
        super(res);
    }

    public static Vector3fl add(final Vector3fl v1, final Vector3fl v2) {
        return new Vector3fl(v1.x+v2.x, v1.y+v2.y, v1.z+v2.z);
    }

    public static Vector3fl addY(final Vector3fl v1, final float y_add) {
        return new Vector3fl(v1.x, v1.y+y_add, v1.z);
    }

    /**
     * The non-short-circuit & evaluates all three isClose calls; the result is true only when
     * every axis pair is close.
     */
    public static boolean almostEqual(final Vector3fl v1, final Vector3fl v2) {
        return
                (VectorTolerance.isClose(v1.x, v2.x) &
                VectorTolerance.isClose(v1.y, v2.y)) &
                VectorTolerance.isClose(v1.z, v2.z);
    }

    public static boolean almostZero(final Vector3fl v) {
        return
                (VectorTolerance.isZero(v.x) &
                VectorTolerance.isZero(v.y)) &
                VectorTolerance.isZero(v.z);
    }

    /**
     * The line direction is crossed with each point's offset, and the points are on the same side
     * when the two normals agree. Example: l0=(0,0,0), l1=(1,0,0), p0=(0,1,0), p1=(0,2,0) gives
     * (0,0,1)·(0,0,2)=2>0, so true; p1=(0,-1,0) gives -1, so false. A point lying on the line
     * gives 0, so false.
     */
    public static boolean checkIfPointsOnSameSideOfLine(Vector3fl l0, Vector3fl l1, Vector3fl p0, Vector3fl p1) {
        Vector3fl d = sub(l1, l0),
                d0 = sub(p0, l0),
                d1 = sub(p1, l0);

        // both points give normals pointing the same way relative to the line
        return (d.cross(d0).dot(d.cross(d1))) > 0f;
    }

    public static Vector3fl cross(float v1x, float v1y, float v1z, float v2x, float v2y, float v2z) {
        final float x = v1y * v2z - v1z * v2y;
        final float y = v1z * v2x - v1x * v2z;
        final float z = v1x * v2y - v1y * v2x;
        return new Vector3fl(x, y, z);
    }

    public static Vector3fl cross(final Vector3fl v1, final Vector3fl v2) {
        return new Vector3fl(v1.y * v2.z - v1.z * v2.y,
                             v1.z * v2.x - v1.x * v2.z,
                             v1.x * v2.y - v1.y * v2.x);
    }

    public static Vector3fl dir(final Vector3fl from, final Vector3fl to) {
        Vector3fl vec = to.sub(from);
        vec.normalize();
        return vec;
    }

    public static float distance(final float[] v1, final float[] v2) {
        return (float) Math.sqrt((v2[0] - v1[0]) * (v2[0] - v1[0]) + (v2[1] - v1[1]) * (v2[1] - v1[1]) + (v2[2] - v1[2]) * (v2[2] - v1[2]));
    }

    /**
     * Subtracts into a plain Vector3f copy with the in-place Tuple3f sub, so neither argument is
     * modified.
     */
    public static float distanceBetween(final Vector3f v1, final Vector3f v2) {
        Vector3f vec = new Vector3f(v1);
        vec.sub(v2);
        return vec.length();
    }

    public static float distanceBetween(final float[] v1, final float[] v2) {
        return (float) Math.sqrt((v1[0] - v2[0]) * (v1[0] - v2[0]) + (v1[1] - v2[1]) * (v1[1] - v2[1]) + (v1[2] - v2[2]) * (v1[2] - v2[2]));
    }

    public static float dot(final float[] v1, final float[] v2) {
        return v1[0]*v2[0]+v1[1]*v2[1]+v1[2]*v2[2];
    }

    public static Vector3fl down() {
        return new Vector3fl(0,-1,0);
    }

    /**
     * Same tolerance test as almostEqual; both instance equals methods delegate here, so equality
     * is approximate.
     */
    public static boolean equals(final Vector3fl v1, final Vector3fl v2) {
        return
                (VectorTolerance.isClose(v1.x, v2.x) &
                        VectorTolerance.isClose(v1.y, v2.y)) &
                        VectorTolerance.isClose(v1.z, v2.z);
    }

    /**
     * An empty list returns null, while the array overload returns zero(). Example: (0,0,0) and
     * (2,4,6) sum to (2,4,6) and are scaled by 0.5, giving (1,2,3).
     */
    public static Vector3fl findCenter(final List<Vector3fl> contour) {
        final int len = contour.size();
        if (len == 0)
            return null;

        float
                x = 0f,
                y = 0f,
                z = 0f;
        for(Vector3fl vec_i: contour) {
            x += vec_i.x;
            y += vec_i.y;
            z += vec_i.z;
        }
        final float N_inv = 1f / len;
        return new Vector3fl(x*N_inv, y*N_inv, z*N_inv);
    }

    public static Vector3fl findCenter(final Vector3fl[] contour) {
        final int len = contour.length;
        if (len == 0)
            return zero();

        Vector3fl center = sum(contour);
        center.scale(1f / len);
        return center;
    }


    /**
     * Each axis is minimized on its own, so the result need not be an input point: (1,5,0) and
     * (3,2,4) give (1,2,0). Null elements are skipped, and an array of only nulls leaves every
     * component at Float.MAX_VALUE.
     */
    public static Vector3fl findMin(final Vector3fl[] contour)
    {
        if(contour==null) return null;
        if(contour.length==0) return null;
        Vector3fl min=new Vector3fl(Float.MAX_VALUE);

        for(Vector3fl v:contour)
            if(v!=null)
            {
                if(v.x<min.x)min.x=v.x;
                if(v.y<min.y)min.y=v.y;
                if(v.y<min.y)min.y=v.y;
                if(v.z<min.z)min.z=v.z;
            }

        return min;
    }

    /**
     * Matching uses the tolerance-based equals, so a point of contour1 is added once for each
     * close point in contour2 and can appear more than once.
     */
    public static List<Vector3fl> findSamePoints(final Vector3fl[] contour1, final Vector3fl[] contour2) {
        final List<Vector3fl> result = new ArrayList<>();
        for (Vector3fl vec1 : contour1)
            for (Vector3fl vec2: contour2)
                if (vec1.equals(vec2))
                    result.add(vec1);
        return result;
    }

    public static Vector3fl forward() {
        return new Vector3fl(0,0,-1);
    }

    /**
     * Rotates the XZ part of a→b by 90 degrees; its dot product with b-a is zero. Example:
     * a=(0,0,0), b=(1,0,0) gives (0,0,1). The result is not normalized.
     */
    public static Vector3fl getPerpVectorInXZPlane(final Vector3fl a, final Vector3fl b) {
        return new Vector3fl(a.z - b.z, 0f, b.x - a.x);
    }

    /**
     * Treats cItems as a closed polygon and returns the first projection of selectedPt onto an
     * edge that lies within min_squared_deviation and inside that edge. perp_dir is the part of
     * the point's direction at right angles to the edge, L·perp_dir is the signed distance, and
     * adding it back projects the point. Example: edge (0,0,0)-(2,0,0), point (1,0.1,0), limit
     * 0.04 gives d²=0.01 and stick point (1,0,0).
     */
    public static Vector3fl getStickPointForContourLines(Vector3fl selectedPt, List<Vector3fl> cItems, float min_squared_deviation) {

        int cItems_count = cItems.size();
        for (int i = 0; i < cItems_count; i++) {
            // prepare i-th segment
            Vector3fl p0p1, p0p;
            // The last edge wraps from the final item back to the first, which closes the polygon.
            if (i == cItems_count - 1) {
                p0p1 = cItems.get(cItems_count - 1);
                p0p = cItems.get(0);
            } else {
                p0p1 = cItems.get(i);
                p0p = cItems.get(i + 1);
            }

            // 1. prepare i-th segment direction values
            Vector3fl p0p1_dir = p0p.sub(p0p1);
            p0p1_dir.normalize();

            // 2. prepare vector direction from p0p1 to selected point
            Vector3fl p0p1_SelectedPt = selectedPt.sub(p0p1);
            p0p1_SelectedPt.normalize();

            // 3. prepare direction value of perpendicular line from selected point to concrete i-th segment
            Vector3fl perp_dir = p0p1_dir.cross(p0p1_SelectedPt).cross(p0p1_dir);
            perp_dir.normalize();

            // 4. prepare squared distance from selected point to concrete i-th segment
            Vector3fl L = p0p1.sub(selectedPt);
            float L_dot_perp_dir = L.dot(perp_dir);
            float d_squared = L_dot_perp_dir * L_dot_perp_dir;

            // sticking process for special points
            if (d_squared < min_squared_deviation) {
                // 5. prepare perpendicular vector with correct length
                Vector3fl perp_vec_L = perp_dir.scaled(L_dot_perp_dir);

                // 6. calculate projection point of selected point on the concrete i-th segment
                Vector3fl stick_pt = selectedPt.add(perp_vec_L);

                // 7. check if projected point placed between p0p1 and p0p
                if (stick_pt.isBetween(p0p1, p0p, false))
                    return stick_pt;
            }
        }
        // Reached for an empty list or when no edge passes both the distance and isBetween tests.
        return null;
    }

    /**
     * Takes the fast path when the elements match pairwise in order; otherwise it accepts any
     * order. The fallback only checks that each ar1 point has a close point somewhere in ar2, so
     * one ar2 point may match several ar1 points.
     */
    public static boolean isArraysEquals(final Vector3fl[] ar1, final Vector3fl[] ar2) {
        final int count = ar1.length;
        if(count!=ar2.length) return false;
        boolean f_equal=true;
        // 1. check element-wise equality in the same order
        for(int i=0;i<count;i++)
            f_equal=f_equal&&ar1[i].equals(ar2[i]);
        if(f_equal) return true;
        // 2. check that every point of ar1 has an almost equal point in ar2
        for(Vector3fl v1:ar1) {
            boolean is_found=false;
            for(Vector3fl v2:ar2) {
                if(almostEqual(v1,v2)) {
                    is_found=true;
                    break;
                }
            }
            if(!is_found) return false;
        }
        return true;
    }

    /**
     * Right-hand rule on (p2-p1)×(p3-p1): (0,0,0), (1,0,0), (0,1,0) give (0,0,1).
     */
    public static Vector3fl normal(final Vector3fl p1, final Vector3fl p2, final Vector3fl p3) {
        final Vector3fl v1 = p2.sub(p1);
        final Vector3fl v2 = p3.sub(p1);
        final Vector3fl normal = v1.cross(v2);
        normal.normalize();
        return normal;
    }

    public static Vector3fl normalize(final Vector3fl v) {
        final Vector3fl v_normalized = new Vector3fl(v);
        v_normalized.normalize();
        return v_normalized;
    }

    public static Vector3fl one() {
        return new Vector3fl(1,1,1);
    }

    /**
     * Linear interpolation: ratio 0 returns first, 1 returns second and 0.5 the midpoint; values
     * outside [0,1] extrapolate along the line.
     */
    public static Vector3fl ratioPoint(final Vector3fl first, final Vector3fl second, final float ratio) {
        final float inv_ratio = 1 - ratio;
        return new Vector3fl(inv_ratio * first.x + ratio * second.x,
                             inv_ratio * first.y + ratio * second.y,
                             inv_ratio * first.z + ratio * second.z);
    }

    public static Vector3fl sub(final Vector3fl v1, final Vector3fl v2) {
        return new Vector3fl(v1.x-v2.x, v1.y-v2.y, v1.z-v2.z);
    }

    public static Vector3fl sum(final Vector3fl[] points_pairs) {
        final int count=points_pairs.length;
        float x=0,y=0,z=0;
        for(int i=0;i<count;i++)
        {
            x+=points_pairs[i].x;
            y+=points_pairs[i].y;
            z+=points_pairs[i].z;
        }
        return new Vector3fl(x,y,z);
    }

    public static Vector3fl up() {
        return new Vector3fl(0,1,0);
    }

    public static Vector3fl zero() {
        return new Vector3fl(0,0,0);
    }

    public Vector3fl add(final Vector3fl v) {
        return new Vector3fl(this.x+v.x, this.y+v.y, this.z+v.z);
    }

    public Vector3fl add(final float[] v) {
        return new Vector3fl(this.x+v[0], this.y+v[1], this.z+v[2]);
    }

    /**
     * In-place counterpart of add, which avoids allocating a new vector.
     */
    public void addVoid(final Vector3fl v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    public void addY(final float y_add) {
        y += y_add;
    }

    /**
     * Negates the atan2 result and converts it to degrees. Negative results are shifted by 360, so
     * the returned value lies in [0, 360).
     */
    public float angle_2PI(final Vector3f v) {
        final double
                v_cross_u_x = y * v.z - z * v.y,
                v_cross_u_y = z * v.x - x * v.z,
                v_cross_u_z = x * v.y - y * v.x;
        final double angle_rad = -Math.atan2(v_cross_u_x + v_cross_u_y + v_cross_u_z, dot(v));
        double angle_degrees = angle_rad * 180f / Math.PI;
        if (angle_degrees < 0f)
            angle_degrees = angle_degrees + 360f;

        return (float) angle_degrees;
    }

    /**
     * Builds a new instance through the constructor, so the copy is always a Vector3fl.
     */
    @Override
    public Vector3fl clone() {
        //noinspection CloneDoesntCallSuperClone
        return new Vector3fl(x, y, z);
    }

    public Vector3fl cross(final Vector3fl v) {
        return new Vector3fl(this.y * v.z - this.z * v.y,
                             this.z * v.x - this.x * v.z,
                             this.x * v.y - this.y * v.x);
    }

    /**
     * The old components are saved first because each new component needs the original values;
     * writing x first would corrupt the y and z results.
     */
    public void crossSet(final Vector3fl v) {
        final float old_x = x,
                    old_y = y,
                    old_z = z;
        x = old_y * v.z - old_z * v.y;
        y = old_z * v.x - old_x * v.z;
        z = old_x * v.y - old_y * v.x;
    }

    public float distanceTo(final float other_x, final float other_y, final float other_z) {
        return (float) Math.sqrt((x - other_x) * (x - other_x) + (y - other_y) * (y - other_y) + (z - other_z) * (z - other_z));
    }

    public float distanceTo(final Vector3f other) {
        return (float) Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    public float distanceTo(final float[] other) {
        return (float) Math.sqrt((x - other[0]) * (x - other[0]) + (y - other[1]) * (y - other[1]) + (z - other[2]) * (z - other[2]));
    }

    public float dot(final float x, final float y, final float z) {
        return this.x * x + this.y * y + this.z * z;
    }

    public float dot(final float[] v) {
        return this.x * v[0] + this.y * v[1] + this.z * v[2];
    }

    /**
     * Chosen at compile time when the argument's static type is Vector3fl; it behaves the same as
     * equals(Object) below.
     */
    public boolean equals(final Vector3fl src) {
        return this==src || equals(this, src);
    }

    @Override
    public boolean equals(Object src_obj) {
        if(!(src_obj instanceof Vector3fl))
            return false;
        final Vector3fl src=(Vector3fl)src_obj;
        return this==src || equals(this, src);
    }

    /**
     * Exact float comparison with no tolerance, unlike equals.
     */
    public boolean exactlyEquals(final Vector3fl v) {
        return x == v.x && y == v.y && z == v.z;
    }

    public float[] extract() {
        return new float[]{x, y, z};
    }

    /**
     * Linear scan keeping the closest point; the winner is copied into nearest_pt with set, so the
     * result is a new object rather than a contour element. Points at a distance of 99999 or more
     * never replace the initial zero components.
     */
    public Vector3fl findNearestPoint(final Vector3fl[] contour) {
        final int contour_len = contour.length;
        if (contour_len < 1)
            return null;

        Vector3fl nearest_pt = new Vector3fl();
        float dist, min_dist = 99999f;
        for (int i = 0; i < contour_len; i++) {
            dist = this.distanceTo(contour[i]);
            if (dist < min_dist) {
                nearest_pt.set(contour[i]);
                min_dist = dist;
            }
        }
        return nearest_pt == ZERO ? null : nearest_pt;
    }

    /**
     * Zero length returns a zero vector without normalizing. Example: (3,0,4) normalizes to
     * (0.6,0,0.8), and length 10 gives (6,0,8).
     */
    public Vector3fl getCopyOfLength(final float new_length) {
        if(new_length==0)return new Vector3fl();
        final Vector3fl v=new Vector3fl(this);
        v.normalize();
        return v.scaled(new_length);
    }

    public float[] getXYZ() {
        return new float[]{x, y, z};
    }

    /**
     * The point counts as on the segment when the squared cosine between p0→p1 and p0→point
     * exceeds 0.99, and both endpoint distances are shorter than the segment. Squaring lets the
     * opposite direction through, but the length test rejects it. Example: p0=(0,0,0), p1=(2,0,0):
     * (1,0,0) is true and (3,0,0) is false because 3≥2.
     */
    public boolean isBetween(final Vector3fl p0, final Vector3fl p1, final boolean ignore_equal_endpoints) {
        if (ignore_equal_endpoints) {
            if (this.exactlyEquals(p0))
                return true;
            if (this.exactlyEquals(p1))
                return true;
        }
        Vector3fl p0_this = this.sub(p0), p1_this = this.sub(p1),
                p0_p1 = p1.sub(p0);

        // this point coincides with p0: measure the direction from p1 instead
        if (p0_this.length() < MIN_DEVIATION) {
            p0_this = this.sub(p1);
            p0_p1 = p0.sub(p1);
        }

        float p0_p1_length = p0_p1.normalized().dot(p0_this.normalized());
        if (p0_p1_length * p0_p1_length > 0.99) {
            float p0_p1_length_full = p0_p1.length();
            return p0_this.length() < p0_p1_length_full && p1_this.length() < p0_p1_length_full;
        }
        return false;
    }

    /**
     * True when either cross product is near zero, so the point is collinear with a and b within
     * VectorTolerance. There is no range check, so points beyond the endpoints also pass.
     */
    public boolean isBetween2(final Vector3fl a, final Vector3fl b) {
        Vector3fl ab = b.sub(a);
        Vector3fl _ab = a.sub(b);
        Vector3fl ac = this.sub(a);
        Vector3fl _ac = this.sub(b);
        Vector3fl cross1 = ab.cross(ac);
        Vector3fl cross2 = _ab.cross(_ac);
        return almostEqual(cross1, ZERO)||almostEqual(cross2, ZERO);
    }

    public boolean isLinkEquals(final Vector3fl src) {
        return (this==src);
    }

    public Vector3fl negated() {
        return new Vector3fl(-x,-y,-z);
    }

    public Vector3fl normalized() {
        final Vector3fl v=new Vector3fl(this);
        v.normalize();
        return v;
    }

    public Vector3fl scaled(final float scale) {
        return new Vector3fl(this.x*scale, this.y*scale, this.z*scale);
    }

    public Vector3fl scaled(final float sx, final float sy, final float sz) {
        return new Vector3fl(this.x*sx, this.y*sy, this.z*sz);
    }

    /**
     * Normalizes in place, then scales to the requested length.
     */
    public void setLengthTo(final float length) {
        final float k=length;
        normalize();
        scale(k);
    }

    /**
     * Expands (p2-p1)×(p3-p1) inline, like normal(), but writes the unit result into this vector.
     */
    public void setNormal(final Vector3fl p1, final Vector3fl p2, final Vector3fl p3) {
        final float f1= ((p2.y - p1.y) * (p3.z - p1.z) - (p2.z - p1.z) * (p3.y - p1.y));
        final float f2=   -((p2.x - p1.x) * (p3.z - p1.z) - (p2.z - p1.z) * (p3.x - p1.x));
        final float f3= ((p2.x - p1.x) * (p3.y - p1.y) - (p2.y - p1.y) * (p3.x - p1.x));
        set(f1,f2,f3);
        normalize();
    }

    /**
     * Only overwrites this when VectorTolerance.isZero rejects at least one component. Otherwise the previous value
     * is kept.
     */
    public void setNormalWithZeroChecking(final Vector3fl p1, final Vector3fl p2, final Vector3fl p3) {
        // Collinear or coincident points give components that are all near zero, for example
        // (0,0,0), (1,0,0), (2,0,0), and then normalize is skipped.
        final float
                f1 = ((p2.y - p1.y) * (p3.z - p1.z) - (p2.z - p1.z) * (p3.y - p1.y)),
                f2 = -((p2.x - p1.x) * (p3.z - p1.z) - (p2.z - p1.z) * (p3.x - p1.x)),
                f3 = ((p2.x - p1.x) * (p3.y - p1.y) - (p2.y - p1.y) * (p3.x - p1.x));

        if(!VectorTolerance.isZero(f1) || !VectorTolerance.isZero(f2) || !VectorTolerance.isZero(f3)) {
            set(f1, f2, f3);
            normalize();
        }
    }

    /**
     * Avoids the square root; useful when only comparing distances.
     */
    public float squaredDistanceTo(final Vector3f other) {
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    /**
     * Calls with a Vector3f argument resolve to this overload rather than the in-place
     * Tuple3f.sub, so the receiver stays unchanged.
     */
    public Vector3fl sub(final Vector3f v) {
        Vector3fl vec = new Vector3fl(this.x-v.x, this.y-v.y, this.z-v.z);
        return vec;
    }

    /**
     * Formats as [x, y, z], for example [1.0, 2.0, 3.0].
     */
    @Override
    public String toString() {
        return "["+x+", "+y+", "+z+"]";
    }
}
