/*
 * Holds a mutable 2D float vector and the plane geometry built on it, including Android Matrix
 * mapping. Void methods such as set, scale, normalize, clamp and transformPoint overwrite this
 * vector's fields. Methods that return a Vector2f, such as sub, add, rotate, scaled and the ...Ret
 * variants, build a new instance and leave their operands unchanged. The exceptions are add(null)
 * and applyMatrix(null), which return this itself. Contour snapping chains sub, normalize,
 * getPerpToThis and isBetween. Equality allows a 1e-4 tolerance.
 */
package com.alreno.math;

import android.graphics.Matrix;

import java.util.List;

import unnamed.FloatTolerance;
import unnamed.AngleUtils;

public class Vector2f implements Cloneable {
    /**
     * Distance below which isBetween treats this point as sitting on endpoint a.
     */
    public static final float MIN_DEVIATION = 1e-3f;
    public float x,y;

    public Vector2f() {x=0; y=0;}
    public Vector2f(float x_, float y_) {x = x_; y = y_;}
    public Vector2f(Vector2f other) {x = other.x; y = other.y;}
    public Vector2f(float[] arr) {this.x = arr[0]; this.y = arr[1];}

    public final void set(float x, float y) { this.x = x; this.y = y; }
    public final void set(float[] arr) {this.x = arr[0]; this.y = arr[1];}
    public final void set(Vector2f other) {this.x = other.x; this.y = other.y;}
    public final void get(float[] arr) {arr[0] = x; arr[1] = y;}
    public final float getX(){return this.x;}
    public final float getY(){return this.y;}
    public final void setX(float x){this.x = x;}
    public final void setY(float y){this.y = y;}

    // scale verse
    public final void scale(float scaling) {this.x = scaling * this.x; this.y = scaling * this.y; }
    public final void scale(float scaling, Vector2f other) {this.x = scaling * other.x; this.y = scaling * other.y; }

    // Scale and add
    public final void scaleAdd(float scale_, Vector2f other) { this.x = scale_ * this.x + other.x; this.y = scale_ * this.y + other.y; }
    public final void scaleAdd(float scale_, Vector2f v, Vector2f other) { this.x =  scale_ * v.x + other.x; this.y = scale_ * v.y + other.y; }

    // get length of vector
    public final float length() { return (float)Math.sqrt(x * x + y * y); }
    public final float lengthSquared() { return x * x + y * y; }

    // Normalize This
    public final void normalize() {
        // The lengthSq > 0 guard leaves a zero vector unchanged instead of dividing by zero; (3,4)
        // gives invMag 0.2 and becomes (0.6,0.8).
        float lengthSq = this.x * this.x + this.y * this.y;
        if (lengthSq > 0) {
            float invMag = 1.0f / (float) Math.sqrt(lengthSq);
            this.x = this.x * invMag;
            this.y = this.y * invMag;
        }
    }

    // Standard operations
    public final float dot(Vector2f other) { return this.x*other.x + this.y*other.y; }

    public final void negate() { this.x = -this.x; this.y = -this.y; }
    public final void negate(Vector2f other) { this.x = -other.x; this.y = -other.y; }

    public void add(float x, float y) {this.x += x;this.y += y; }

    public void addVoid(Vector2f other) {
        this.x += other.x;
        this.y += other.y;
    }

    public void subVoid(Vector2f other) {
        this.x -= other.x;
        this.y -= other.y;
    }

    public void sub(float x_, float y_) {x-=x_; y-=y_;}

    public final void absolute(Vector2f other) {this.x= Math.abs(other.x); this.y= Math.abs(other.y); }
    public final void absolute() {this.x= Math.abs(this.x); this.y= Math.abs(this.y); }

    public final void clamp(float min, float max) {
        if (x > max) x = max;
        else if (x < min) x = min;
        if (y > max) y = max;
        else if (y < min) y = min;
    }
    public final void clamp(float min, float max, Vector2f t) {
        if (t.x > max) x = max;
        else if (t.x < min) x = min;
        else x = t.x;
        if (t.y > max) y = max;
        else if (t.y < min) y = min;
        else y = t.y;
    }

    public final void clampMax(float max) {
        if (x > max) x = max;
        if (y > max) y = max;
    }
    public final void clampMax(float max, Vector2f t) {
        x = t.x > max ? max : t.x;
        y = t.y > max ? max : t.y;
    }

    public final void clampMin(float min) {
        if (x < min) x = min;
        if (y < min) y = min;
    }
    public final void clampMin(float min, Vector2f t) {
        x = t.x < min ? min : t.x;
        y = t.y < min ? min : t.y;
    }

    public final void interpolate(Vector2f t1, float alpha) {
        this.x = (1-alpha)*this.x + alpha*t1.x;
        this.y = (1-alpha)*this.y + alpha*t1.y;
    }
    public final void interpolate(Vector2f t1, Vector2f t2, float alpha) {
        this.x = (1-alpha)*t1.x + alpha*t2.x;
        this.y = (1-alpha)*t1.y + alpha*t2.y;
    }

    public Vector2f invert(){return new Vector2f(-x,-y);}

    // compute angle between vectors (radians)
    public final float angle(Vector2f v1) {
        // Rounding can push the cosine slightly past ±1, where acos returns NaN, so it is clamped
        // first; (1,0) against (0,2) gives cosine 0 and π/2. A zero-length operand still yields
        // NaN.
        float vDot = this.dot(v1) / (this.length() * v1.length() );
        if( vDot < -1.0) vDot = (float) -1.0;
        if( vDot >  1.0) vDot = (float)  1.0;
        return((float) (Math.acos( vDot )));
    }

    public float anglePi(){
        return ((float) AngleUtils.atan2Degrees(y, x, 180.0, Math.PI));
    }
    /**
     * Shifts a negative anglePi result up by 360, so -90 becomes 270.
     */
    public float angle2Pi(){ float f = anglePi(); return f<0 ? f+360:f; }
    public float angle2Pi(Vector2f va){
        double dot=dot(va);

        // det_z is the z of the cross product, so atan2(det_z, dot) is the signed
        // counter-clockwise angle from this to va. Negating it makes clockwise positive. With
        // this=(1,0) and va=(0,1): atan2(1,0)=π/2, then -90, then 270.
        double det_z = x*va.y - y*va.x;
        double arc_tan = -Math.atan2(det_z, dot)*180/Math.PI;
        return (float)(arc_tan<0 ? arc_tan+360 : arc_tan);
    }

    public static float angle2Pi(Vector2f a, Vector2f center, Vector2f b){
        // sub returns new vectors, so a, center and b are not modified by the normalization.
        Vector2f va = a.sub(center);
        Vector2f vb = b.sub(center);
        va.normalize();
        vb.normalize();
        return va.angle2Pi(vb);
    }

    public Vector2f negated(){
        return new Vector2f(-x, -y);
    }

    public void scale(float scaling_x, float scaling_y) { x = scaling_x * x; y = scaling_y * y; }

    /**
     * Reads both coordinates before writing, because setX would otherwise feed the new x into the
     * y formula. The formula rotates counter-clockwise by a−π/2 radians, so a=π/2 leaves vec
     * unchanged.
     */
    public static void rotateVector(Vector2f vec, float a){
        float x = vec.getX();
        float y = vec.getY();

        vec.setX((float) (x * Math.sin(a) + y * Math.cos(a)));
        vec.setY((float) (x * (-Math.cos(a)) + y * Math.sin(a)));
    }
    public static void rotateVector45(Vector2f vec){
        // 0.707 approximates √2/2, so this turns vec clockwise by about 45° and shrinks it very
        // slightly; (1,0) becomes (0.707,-0.707).
        float c1 = 0.707f, c2 = 0.707f;
        float x = vec.getX();
        float y = vec.getY();

        vec.setX(x * c2 + (y * c1));
        vec.setY(x * (-c1) + (y * c2));
    }

    public Vector2f applyMatrix(Matrix mat){
        if(mat == null) return this;
        float[] vec = new float[]{this.x, this.y};
        // mapPoints applies the matrix's translation as well. transformVector uses mapVectors,
        // which ignores translation.
        mat.mapPoints(vec);
        return new Vector2f(vec);
    }

    public float dot(float x, float y) {
        return this.x*x+this.y*y;
    }

    public Vector2f normalized() {
        Vector2f ret = new Vector2f(this);
        ret.normalize();
        return ret;
    }

    public Vector2f normalizeRet() {
        // Same result as normalized(); a zero vector stays zero.
        return setLengthNew(1.0f);
    }

    public float cross(Vector2f other) { return (this.x * other.y)-(this.y * other.x); }

    /**
     * out receives in plus a copy of in rescaled to length, so in=(3,4) with length 5 gives (6,8).
     */
    public static void scaleToLength(Vector2f in, Vector2f out, float length){out.set(in.setLengthNew(length).add(in));}
    public static void scaleToLength2(Vector2f A, Vector2f B, float length){
        // Moves A and B apart or together about their midpoint; A=(0,0), B=(4,0), length 2 gives
        // A=(1,0), B=(3,0). If A equals B, both land on the midpoint.
        Vector2f mid = Vector2f.ratioPoint(A, B, 0.5f);
        final float half_length = length*0.5f;
        A.set(A.sub(mid).setLengthNew(half_length).add(mid));
        B.set(B.sub(mid).setLengthNew(half_length).add(mid));
    }

    public static Vector2f ratioPoint(Vector2f a, Vector2f b, float r){
        // r=0 gives a and r=1 gives b; values outside 0..1 extrapolate along the line.
        float x = (1.0f-r)*a.x+r*b.x;
        float y = (1.0f-r)*a.y+r*b.y;
        return new Vector2f(x, y);
    }

    public float cross(float x, float y) { return (this.x * y)-(this.y * x); }

    public Vector2f setLengthNew(float length) {
        Vector2f ret = new Vector2f(this);
        ret.normalize();
        ret.scale(length);
        return ret;
    }

    /**
     * Rescales in place. Unlike setLengthNew, a zero vector gives length/0, an infinite factor,
     * and 0·∞ makes both coordinates NaN.
     */
    public final void setLengthTo(float length){
        double magOld = Math.sqrt((x * x)+(y * y));
        float magMult = (float) (length / magOld);
        x *= magMult;
        y *= magMult;
    }

    public float distanceTo(float px, float py) {
        return  (float) Math.sqrt(squaredDistanceTo(px, py));
    }

    public float distanceTo(Vector2f other) {
        return distanceTo(other.x, other.y);
    }

    public float squaredDistanceTo(float px, float py) {
        float dx = x-px;
        float dy = y-py;
        return (dx*dx)+(dy*dy);
    }

    public float squaredDistanceTo(Vector2f other) {
        return squaredDistanceTo(other.x, other.y);
    }

    public Vector2f addRet(float x, float y) {
        return new Vector2f(this.x+x, this.y+y);
    }

    public Vector2f scaleAndReturn(float scaling){
        Vector2f ret = new Vector2f(this);
        ret.scale(scaling);
        return ret;
    }

    /**
     * Uses only a and b; this instance is ignored. sub(a,b) below works the same way.
     */
    public Vector2f add(Vector2f a, Vector2f b) {
        return new Vector2f(a.x+b.x, a.y+b.y);
    }

    public Vector2f sub(Vector2f a, Vector2f b) {
        return new Vector2f(a.x-b.x, a.y-b.y);
    }

    // return new vector
    public Vector2f sub(Vector2f other) {
        return new Vector2f(x - other.x, y - other.y);
    }
    public Vector2f add(Vector2f other) {
        if(other == null) return this;
        return new Vector2f(x + other.x, y +  other.y);
    }

    /**
     * angle is in degrees and turns counter-clockwise; (1,0) rotated by 90 gives about (0,1).
     */
    public Vector2f rotate(float angle){
        angle = (float) Math.toRadians(angle);
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        return new Vector2f(c*x-s*y, s*x+c*y);
    }

    public Vector2f scaled(float scaling){ return new Vector2f(scaling * x, scaling * y); }

    public Vector2f scaled(float scaling_x, float scaling_y){ return new Vector2f(scaling_x * x, scaling_y * y); }

    public void transformPoint(Matrix matrix) {
        float[] tempE = new float[] {x, y};
        matrix.mapPoints(tempE);
        x = tempE[0];
        y = tempE[1];
    }

    public Vector2f transformPointRet(Matrix matrix) {
        float[] tempE = new float[] {x, y};
        matrix.mapPoints(tempE);
        return new Vector2f(tempE);
    }

    public void transformVector(Matrix matrix) {
        float[] tempE = new float[] {x, y};
        matrix.mapVectors(tempE);
        x = tempE[0];
        y = tempE[1];
    }

    public Vector2f transformVectorRet(Matrix matrix) {
        float[] tempE = new float[] {x, y};
        matrix.mapVectors(tempE);
        return new Vector2f(tempE);
    }

    /**
     * Turns the vector 90° counter-clockwise: (x,y) becomes (-y,x).
     */
    public Vector2f getPerpToThis(){
        return new Vector2f(-y, x);
    }

    @Override
    public String toString() {
        return '['+String.valueOf(x)+", "+String.valueOf(y)+']';
    }

    public static Vector2f zero(){ return new Vector2f(); }
    public static Vector2f one(){ return new Vector2f(1,1); }
    public static Vector2f up(){ return new Vector2f(0,1); }
    public static Vector2f down(){ return new Vector2f(0,-1); }
    public static Vector2f right(){ return new Vector2f(1,0); }
    public static Vector2f left(){ return new Vector2f(-1,0); }

    /**
     * Unit direction from one point to the other; coincident points give the zero vector.
     */
    public static Vector2f dir(Vector2f from, Vector2f to) {Vector2f res = to.sub(from); res.normalize(); return res;}

    public static void offset(List<Vector2f> points, float dx, float dy) {
        for (Vector2f p : points) {
            p.add(dx, dy);
        }
    }

    public static Vector2f findCenter( Vector2f[] P ) {
        if(P==null) return null;
        int num_v = P.length;
        // A single point is returned as the same instance, not a copy. An empty array makes the
        // sum zero and the 1/0 scale turns it into NaN.
        if(num_v==1) return P[0];

        Vector2f res=Vector2f.sum(P);
        res.scale(1.0f/num_v);
        return res;
    }

    public static Vector2f sum( Vector2f[] P ) {
        float sum_x=0, sum_y=0;
        for (Vector2f p : P) {
            sum_x+=p.x;
            sum_y+=p.y;
        }
        return new Vector2f(sum_x,sum_y);
    }

    /**
     * Two passes: first snap to any contour vertex, then to the foot of the perpendicular on an
     * edge. d_thresh_sq is a squared distance.
     */
    public static Vector2f getStickPointForContourLines(Vector2f p, List<Vector2f> cL, float d_thresh_sq){
        // cL - closed line-contour (for measures)
        // p - selection point

        // check the distance from selection point to each contour point
        for(int i=0, size=cL.size(); i<size; i++){
            Vector2f p1 = cL.get(i);
            Vector2f dp = p1.sub(p);
            final float dist_sq = dp.lengthSquared();
            // The vertex test allows 10% slack on the squared threshold; with threshold 4, a
            // squared distance of 4.2 still snaps.
            if(dist_sq < 1.1f*d_thresh_sq)
                return new Vector2f(p1);
        }

        for(int i=0, size=cL.size(); i<size; i++){
            // get line points
            Vector2f p1 , p2;
            // The last index pairs with index 0, closing the contour.
            if(i==(size-1)){
                p1 = cL.get(size-1);    // last point (size-1)
                p2 = cL.get(0);
            }else{
                p1 = cL.get(i);
                p2 = cL.get(i+1);    // (i+1)-th point
            }

            Vector2f grad = p2.sub(p1); grad.normalize();   // normalized gradient
            Vector2f grad_pep = grad.getPerpToThis();
            // get line equation
            float C = grad_pep.dot(p1.sub(p));
            float d_sq = C*C;
            // check selection point to point-line distance
            if(d_sq < d_thresh_sq){
                Vector2f stick = p.add(grad_pep.scaled(C)); // stick vec
                // The foot may lie on the line's extension, so it is accepted only inside the
                // edge's span; otherwise later edges are tried and null results if none fits.
                if(stick.isBetween(p1,p2))
                    return stick;
            }
        }
        return null;
    }

    public boolean isBetween(Vector2f a, Vector2f b) {
        Vector2f PA = this.sub(a);
        Vector2f PB = this.sub(b);
        Vector2f AB = b.sub(a);

        // If this sits on a, PA would have no direction, so the test uses b as the reference end
        // and reverses AB.
        if(PA.length()<MIN_DEVIATION) {
            PA = this.sub(b);
            AB = a.sub(b);
        }

        float AB_PA_dot = AB.normalized().dot(PA.normalized());

        // Squaring the cosine accepts both directions along AB, within roughly 5.7° of the line.
        // The length test then rejects points past either end: with a=(0,0) and b=(10,0), (12,0)
        // fails because PA is 12.
        if(!(AB_PA_dot*AB_PA_dot>0.99)) return false;

        final float AB_len = AB.length();
        return  PA.length()<AB_len && PB.length()<AB_len;
    }

    public boolean epsilonEquals(Vector2f u, float epsilon) {
        float diff;
        diff = x - u.x;
        // A NaN difference counts as unequal. A difference exactly equal to epsilon still passes.
        if (Float.isNaN(diff))
            return false;
        if ((diff < 0 ? -diff : diff) > epsilon)
            return false;
        diff = y - u.y;
        if (Float.isNaN(diff))
            return false;
        return !((diff < 0 ? -diff : diff) > epsilon);
    }

    public static boolean almostEqual(Vector2f v1, Vector2f v2, double eps){
        return FloatTolerance.isClose(v1.getX(), v2.getX(), eps) && FloatTolerance.isClose(v1.getY(), v2.getY(), eps);
    }

    public static boolean exactlyEquals(Vector2f v1, Vector2f v2){
        // Exact float comparison: NaN never matches, while 0.0 matches -0.0.
        return v1.getX() == v2.getX() && v1.getY() == v2.getY();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vector2f) {
            Vector2f a2 = (Vector2f) obj;
            // The tolerance is not transitive: a can equal b and b can equal c while a differs
            // from c.
            return (this == a2 || (FloatTolerance.isClose(this.x, a2.x, 1e-4f) &&
                                    FloatTolerance.isClose(this.y, a2.y, 1e-4f)));
        }
        return false;
    }

    public boolean exactlyEquals(Vector2f v1){
        return this == v1 || exactlyEquals(this, v1);
    }

    @Override
    public Object clone() {
        try {
            // Copies both float fields; since the class implements Cloneable, the catch is
            // unreachable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * equals allows 1e-4 of difference, which no hash of the coordinates can follow, so all
     * vectors share one hash and equal ones always meet.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
