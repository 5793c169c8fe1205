/*
 * Adds 2D point and vector helpers to javax.vecmath Vector2f: interpolation, directions, angles in
 * degrees, cross products, and mapping coordinates through an Android graphics Matrix. The methods
 * come in two styles. Most return a new vector and leave this one unchanged (add, sub, rotate and
 * the *_ret methods). add(float,float), sub(float,float), scale, scalar_mult, addVoid, subVoid,
 * transform_point and transform_vector change this vector in place. The static helpers combine
 * both styles; scale_to_length, for example, builds on ratio_point and scale_ret and then writes
 * the results back into its arguments.
 */
package com.alreno.arplan.realtime.ForRuler.Utils.Structures;

import android.graphics.Matrix;

import java.util.List;

import javax.vecmath.Vector2f;

public class Vector2f_custom extends Vector2f {
    public Vector2f_custom(float x, float y) {
        super(x, y);
    }

    public Vector2f_custom(Vector2f_custom v) {
        super();
        x = v.x;
        y = v.y;
    }

    /**
     * Reads only indices 0 and 1, so the array needs at least two elements; any further entries
     * are ignored.
     */
    public Vector2f_custom(float[] viewPosition) {
        super();
        x = viewPosition[0];
        y = viewPosition[1];
    }

    /**
     * Leaves x and y at the Vector2f defaults of zero.
     */
    public Vector2f_custom() {

    }

    /**
     * Linear interpolation: ratio 0 gives apex1, 1 gives apex2, and values outside [0, 1]
     * extrapolate; apex1 (0,0), apex2 (10,20) and ratio 0.25 give (2.5,5).
     */
    public static Vector2f_custom ratio_point(Vector2f_custom apex1, Vector2f_custom apex2, float ratio) {
        return new Vector2f_custom( apex1.x*(1-ratio) + apex2.x*ratio,
                                    apex1.y*(1-ratio) + apex2.y*ratio);
    }   //ratio_point

    /**
     * Moves P1 and P2 in place so they end up the given length apart, on the same line and centred
     * on their original midpoint; each end is placed half the length from the midpoint along its
     * own side. Example: P1=(0,0), P2=(4,0), length 2 give midpoint (2,0), so P1 becomes (1,0) and
     * P2 becomes (3,0).
     */
    public static void scale_to_length(Vector2f_custom P1, Vector2f_custom P2, float length) {
        Vector2f_custom base_point = ratio_point(P1, P2, .5f);
        Vector2f_custom tmp = P1.sub(base_point);
        // base_point was computed from both original points before P1 is overwritten, so the P2
        // update below still uses the original midpoint.
        P1.set(tmp.scale_ret(.5f*length).add(base_point)); // P1 = base_point + .5f*length*dir(P2, P1);
        tmp = P2.sub(base_point);
        P2.set(tmp.scale_ret(.5f*length).add(base_point)); // P2 = base_point + .5f*length*dir(P1, P2);
    }   //scale_to_length

    /**
     * Uses the in-place add(float,float) overload, so the caller's vector objects themselves are
     * shifted.
     */
    public static void offset(List<Vector2f_custom> target, float offset_x, float offset_y) {
        for(Vector2f_custom v: target)
            v.add(offset_x, offset_y);
    }   //offset

    /**
     * Returns a new vector; unlike add(float,float) and addVoid, it leaves this one unchanged.
     */
    public Vector2f_custom add(Vector2f_custom v) {
        return new Vector2f_custom(x + v.x, y + v.y);
    }   //add

    public Vector2f_custom sub(Vector2f_custom v) {
        return new Vector2f_custom(x - v.x, y - v.y);
    }   //sub

    public Vector2f_custom invert() {
        return new Vector2f_custom(-x, -y);
    }   //invert

    /**
     * Unit vector pointing from P1 towards P2.
     */
    public static Vector2f_custom dir(Vector2f_custom P1, Vector2f_custom P2) {
        Vector2f_custom ret = P2.sub(P1);
        ret.normalize();
        return ret;
    }   //dir

    // method returns [0; 360] range
    public static float angle_2PI(Vector2f_custom u, Vector2f_custom c, Vector2f_custom v) {
        // Measures the angle at vertex c, from ray c→u to ray c→v, by passing the two edge vectors
        // to the instance angle_2PI below.
        Vector2f_custom w1 = u.sub(c);
        Vector2f_custom w2 = v.sub(c);
        w1.normalize();
        w2.normalize();
        return w1.angle_2PI(w2);
    }   //angle_2PI
    // method returns [0; 360] range
    public float angle_2PI(Vector2f_custom v2) {
        // The returned angle is in the range -pi to pi
        double rot = -Math.atan2((this.x*v2.y - this.y*v2.x), this.dot(v2));
        // At this point rot is the signed angle from this to v2 with its sign flipped, in radians;
        // for (1,0) to (0,1) atan2(1,0)=π/2, so rot=-π/2. That becomes -90 here and 270 after the
        // shift below.
        rot *= 180.0d / Math.PI;
        // Only negative values are shifted, so results land in [0, 360).
        if(rot < 0.0d){
            rot+= 360.0d; //range normalization
        }
        return (float) rot;
    }   //angle_2PI

    /**
     * Euclidean distance to the point (x, y); the parameters shadow the fields, hence this.x and
     * this.y.
     */
    public float distance(float x, float y) {
        return (float)Math.sqrt((this.x-x)*(this.x-x) + (this.y-y)*(this.y-y));
    }   //distance

    /**
     * Per-axis scaling in place; the inherited one-argument scale(float) also works in place.
     */
    public void scale(float scale_x, float scale_y) {
        this.x*=scale_x;
        this.y*=scale_y;
    }   //scale

    /**
     * Direction of this vector in degrees from the positive x axis, in (-180, 180]; (0,-1) gives
     * -90.
     */
    public float angle_PI() {
        return (float) (180.0d * Math.atan2(this.y, this.x)/Math.PI);
    }   //angle_PI

    /**
     * Same direction mapped to [0, 360), so (0,-1) gives 270.
     */
    public float angle_2PI() {
        float angle =  (float) (180.0d * Math.atan2(this.y, this.x)/Math.PI);
        if(angle < 0){
            angle+=360.0f;
        }
        return angle;
    }   //angle_2PI

    /**
     * Returns a copy rotated counterclockwise by angle degrees (x right, y up); (1,0) rotated by
     * 90 gives about (0,1), with small float error in the zero component.
     */
    public Vector2f_custom rotate(float angle) {
        final double angleInRadians = (float) Math.toRadians(angle);
        float cs = (float)Math.cos(angleInRadians);
        float sn = (float)Math.sin(angleInRadians);

        return (new Vector2f_custom((x * cs - y * sn), (x * sn + y * cs)));
    }   //rotate

    public float distance(Vector2f_custom o) {
        return distance(o.x, o.y);
    }   //distance

    /**
     * Absolute 2D cross product, i.e. the area of the parallelogram spanned by this and v.
     */
    public float vector_mult_abs(Vector2f_custom v) {
        return Math.abs(x*v.y - y*v.x);
    }

    /**
     * Signed 2D cross product, positive when v lies counterclockwise of this; (1,0)×(0,1) gives 1.
     */
    public float vector_mult(Vector2f_custom v) {
        return x*v.y - y*v.x;
    }

    /**
     * Perpendicular of equal length turned 90 degrees counterclockwise: (1,0) gives (0,1).
     */
    public Vector2f_custom get_normal_to_this() {
        return new Vector2f_custom(-y, x);
    }   //get_normal_to_this

    /**
     * Component-wise product with scale, returned as a new vector.
     */
    public Vector2f_custom scale_ret(Vector2f_custom scale) {
        Vector2f_custom ret = new Vector2f_custom(this);
        ret.x *= scale.x;
        ret.y *= scale.y;
        return ret;
    }   //scale_ret

    /**
     * Sets the length rather than multiplying by it, because the copy is normalized first: (3,4)
     * with length 10 gives (6,8).
     */
    public Vector2f_custom scale_ret(float length) {
        Vector2f_custom ret = new Vector2f_custom(this);
        ret.normalize();
        ret.scale(length);
        return ret;
    }

    public void sub(float sub_x, float sub_y) {
        x -= sub_x;
        y -= sub_y;
    }   //sub

    public void add(float add_x, float add_y) {
        x += add_x;
        y += add_y;
    }   //add

    /**
     * Same as scale_ret(float): a copy with the given length.
     */
    public Vector2f_custom normalize_ret(float length) {
        return scale_ret(length);
    }

    public Vector2f_custom normalize_ret() {
        Vector2f_custom ret = new Vector2f_custom(this);
        return ret.normalize_ret(1.0f);
    }

    public Vector2f_custom get_negative() {
        return new Vector2f_custom(-x, -y);
    }   //get_negative

    public void scalar_mult(float scale_x, float scale_y) {
        x *= scale_x;
        y *= scale_y;
    }   //scalar_mult

    public Vector2f_custom scalar_mult_ret(float scale_x, float scale_y) {
        Vector2f_custom ret = new Vector2f_custom(this);
        ret.scalar_mult(scale_x, scale_y);
        return ret;
    }   //scalar_mult_ret

    public Vector2f_custom scalar_mult_ret(float scale) {
        Vector2f_custom ret = new Vector2f_custom(this);
        ret.scalar_mult(scale, scale);
        return ret;
    }   //scalar_mult_ret

    public void addVoid(Vector2f_custom dr) {
        x += dr.x;
        y += dr.y;
    }   //addVoid

    public void subVoid(Vector2f_custom dr) {
        x -= dr.x;
        y -= dr.y;
    }   //subVoid

    public Vector2f_custom add_ret(float add_x, float add_y) {
        return new Vector2f_custom(x + add_x, y + add_y);
    }   //add_ret

    /**
     * Multiplies a copy by length without normalizing, so (3,4) with 10 gives (30,40).
     */
    public Vector2f_custom scale_ret_2(float length) {
        Vector2f_custom ret = new Vector2f_custom(this);
        ret.scale(length);
        return ret;
    }

    //Transformation Matrix operations wrappers:

    public void transform_point(Matrix matrix) {
        // mapPoints applies the full matrix, translation included, and the result is written back
        // into this vector.
        float[] _v = new float[]{x, y};
        matrix.mapPoints(_v);
        x = _v[0];
        y = _v[1];
    }

    public void transform_vector(Matrix matrix) {
        float[] _v = new float[]{x, y};
        // mapVectors ignores the translation part, which fits directions and offsets rather than
        // positions.
        matrix.mapVectors(_v);
        x = _v[0];
        y = _v[1];
    }

    public Vector2f_custom transform_vector_ret(Matrix matrix) {
        float[] _v = new float[]{x, y};
        matrix.mapVectors(_v);
        return new Vector2f_custom(_v[0], _v[1]);
    }

    public Vector2f_custom transform_point_ret(Matrix matrix) {
        float[] _v = new float[]{x, y};
        matrix.mapPoints(_v);
        return new Vector2f_custom(_v[0], _v[1]);
    }

    /**
     * getValues fills the 3x3 matrix in row-major order, so indices 2 and 5 are the x and y
     * translation; scale and rotation are not undone here.
     */
    public Vector2f_custom apply_inversed_translation(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return new Vector2f_custom(
                x - v[2],
                y - v[5]
        );
    }


    public Vector2f_custom apply_matrix(Matrix matrix) {
        // With a null matrix the same instance is returned, not a copy, so changing the result
        // also changes this vector.
        if(matrix == null) return this;
        float[] v = new float[]{x, y};
        matrix.mapPoints(v);
        return new Vector2f_custom(v);
    }
}   //Vector2f_custom
