/*
 * Adds 3D helpers to javax.vecmath Vector3f: interpolation, cross product, distances to vectors,
 * arrays or loose coordinates, a signed angle in degrees, and conversion to a Sceneform Vector3.
 * Most methods return new instances, while normalize(float) and addVoid change this vector in
 * place. Array arguments are read at indices 0 to 2, so they need at least three elements.
 */
package com.alreno.arplan.realtime.ForRuler.Utils.Structures;

import com.google.ar.sceneform.math.Vector3;

import java.io.Serializable;

import javax.vecmath.Vector3f;

public class Vector3f_custom extends Vector3f implements Serializable {
    public Vector3f_custom(Vector3f_custom bb_pp) {
        super(bb_pp);
    }

    public Vector3f_custom( float x, float y, float z ) {
        super(x, y, z);
    }

    public Vector3f_custom(float[] ar) {
        super(ar);
    }

    public Vector3f_custom() {
        super();
    }

    public Vector3f_custom(Vector3f v) {
        super();
        x = v.x;
        y = v.y;
        z = v.z;
    }

    /**
     * Linear interpolation as in the 2D version: ratio 0 gives apex1, 1 gives apex2, and values
     * outside [0, 1] extrapolate.
     */
    public static Vector3f_custom ratio_point(Vector3f_custom apex1, Vector3f_custom apex2, float ratio) {
        return new Vector3f_custom( apex1.x*(1-ratio) + apex2.x*ratio,
                apex1.y*(1-ratio) + apex2.y*ratio,
                apex1.z*(1-ratio) + apex2.z*ratio);
    }   //ratio_point

    public Vector3f_custom scale_ret(float scale) {
        return new Vector3f_custom(x * scale, y * scale, z * scale);
    }

    /**
     * Returns a new vector, whereas the inherited one-argument scale(float) changes this one.
     */
    public Vector3f_custom scale(float sx, float sy, float sz) {
        return new Vector3f_custom(x * sx, y * sy, z * sz);
    }

    /**
     * Standard cross product; the middle term equals z*v.x - x*v.z, so (1,0,0)×(0,1,0) gives
     * (0,0,1).
     */
    public Vector3f_custom cross(Vector3f_custom v){
        return new Vector3f_custom(y * v.z - z * v.y, -(x * v.z - z * v.x), x * v.y - y * v.x);
    }

    public Vector3f_custom normalize_ret(float length) {
        // A zero length returns a zero vector before normalize is reached.
        if(length == 0) return new Vector3f_custom();

        Vector3f_custom ret = new Vector3f_custom(this);
        ret.normalize();
        ret = ret.scale_ret(length);

        return ret;
    }

    public Vector3f_custom add(Vector3f_custom v) {
        return new Vector3f_custom(x + v.x, y + v.y, z + v.z);
    }   //add

    public Vector3f_custom add(float[] v) {
        return new Vector3f_custom(x + v[0], y + v[1], z + v[2]);
    }

    public static Vector3f_custom dir(Vector3f_custom P1, Vector3f_custom P2) {
        Vector3f_custom ret = P2.sub(P1);
        ret.normalize();
        return ret;
    }   //dir

    /**
     * Copies point2 so the in-place sub leaves both arguments unchanged.
     */
    public static float distance(Vector3f point1, Vector3f point2) {
        Vector3f delta = new Vector3f(point2.x, point2.y, point2.z);
        delta.sub(point1);
        return delta.length();
    }

    public Vector3f_custom sub(Vector3f v2) {
        return (new Vector3f_custom(this.x - v2.x, this.y - v2.y, this.z - v2.z));
    }

    public float distance(Vector3f o) {
        return (float)Math.sqrt((x-o.x)*(x-o.x) +
                (y-o.y)*(y-o.y) +
                (z-o.z)*(z-o.z));
    }   //distance

    public float distance(float[] p) {
        return (float)Math.sqrt((x-p[0])*(x-p[0]) +
                (y-p[1])*(y-p[1]) +
                (z-p[2])*(z-p[2]));
    }   //distance

    public float distance(float x_, float y_, float z_) {
        return (float)Math.sqrt((x-x_)*(x-x_) +
                (y-y_)*(y-y_) +
                (z-z_)*(z-z_));
    }   //distance

    public Vector3f_custom normalize_ret() {
        Vector3f_custom ret = new Vector3f_custom(this);
        ret.normalize();
        return ret;
    }

    public float dot(float xi, float yi, float zi) {
        return x*xi + y*yi + z*zi;
    }   //dot

    public float dot(float[] v) {
        return x*v[0] + y*v[1] + z*v[2];
    }   //dot

    public float[] extract() {
        return new float[]{x, y, z};
    }   //extract

    // result range from 0 to 360
    public float angle_2PI(Vector3f v2) {
        // The returned angle is in the range -pi to pi
        double rot = -Math.atan2((double) (y*v2.z - z*v2.y) + (z*v2.x - x*v2.z) + (x*v2.y - y*v2.x), this.dot(v2));

        // The atan2 numerator above is the sum of the three cross-product components. For
        // this=(1,0,0) and v2=(0,1,0) the cross product is (0,0,1), the sum is 1 and the dot is 0,
        // so rot is -π/2, which becomes -90 here and 270 after the shift.
        rot *= 180.0d / Math.PI;
        if(rot < 0.0d){
            rot+= 360.0d; //range normalization
        }
        return (float) rot;
    }   //angle_2PI

    public Vector3 convert_to_sceneform() {
        return new Vector3(x, y, z);
    }   //convert_to_sceneform

    /**
     * Rescales this vector in place through the inherited in-place scale(float); (0,3,4) with
     * length 10 becomes (0,6,8).
     */
    public void normalize(float length) {
        this.normalize();
        this.scale(length);
    }
    public void addVoid(Vector3f_custom dr) {
        x += dr.x;
        y += dr.y;
        z += dr.z;
    }   //addVoid
}   //Vector3f_custom
