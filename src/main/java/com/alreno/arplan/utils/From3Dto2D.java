/*
 * Projects 3D world points to 2D. Each point (x, y, z, 1) is multiplied by a column-major 4x4
 * matrix in the android.opengl.Matrix layout, x and y are divided by w, and is_front records
 * whether w is positive. The get overloads return normalized device coordinates, and one of them
 * also converts to pixels for a given width and height. worldToScreenPoint uses the shared
 * view-projection from ViewerCameraMatrixContainer and the size from SurfaceData, returning pixels
 * with the origin at the top left. The Vector3f overloads share static scratch buffers, and each
 * call overwrites them.
 */
package com.alreno.arplan.utils;

import android.opengl.Matrix;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.SurfaceData;
import com.alreno.arplan.room.threed.opengl_viewer.math.ViewerCameraMatrixContainer;

import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public final class From3Dto2D {
    private From3Dto2D(){}
    /**
     * If w is smaller than this, the divide is skipped and x and y come back undivided.
     */
    private static final float EPS_ZERO = 0.00001f;
    /**
     * A scratch clip-space vector reused and overwritten by every Vector3f overload.
     */
    private static final Vector4f screen = new Vector4f();
    /**
     * Scratch storage for the projection × view product computed in get(projection, view, point).
     */
    private static final float[] mvp = new float[16];
    /**
     * A 2D position plus is_front, which is true when clip w > 0, meaning the point lies in front
     * of the camera under a perspective projection.
     */
    public static class ScreenPoint{
        public Vector2fl coords = new Vector2fl();
        public boolean is_front = false;

        public ScreenPoint() {}
        public ScreenPoint(float x, float y, boolean is_front) {
            this.coords = new Vector2fl(x, y);
            this.is_front = is_front;
        }
        public ScreenPoint(Vector2fl coords, boolean is_front) {
            this.coords = coords;
            this.is_front = is_front;
        }
        public ScreenPoint(ScreenPoint s_point) {
            this.coords = new Vector2fl(s_point.coords);
            this.is_front = s_point.is_front;
        }

        public float getX(){return coords.x;}
        public float getY(){return coords.y;}
        public void set(float x, float y){coords.x=x; coords.y=y;}
        /**
         * This shares the other point's coords object instead of copying it (unlike the
         * constructor at 204), so a later set(x, y) on either point changes both.
         */
        public void set(ScreenPoint s_point) {
            this.coords = s_point.coords;
            this.is_front = s_point.is_front;
        }

        @Override
        public String toString() {
            return "[" + coords.x + ", " + coords.y + "] " + (is_front ? "in front" : "behind");
        }
    }

    public static ScreenPoint get(float[] mvp, Vector3fl worldPoint) {
        // Column-major indexing: mvp[0], mvp[4], mvp[8] and mvp[12] form the first row, and the
        // point's w is taken as 1.
        float x = mvp[0] * worldPoint.x + mvp[4] * worldPoint.y + mvp[8] * worldPoint.z + mvp[12] * 1.0f;
        float y = mvp[1] * worldPoint.x + mvp[5] * worldPoint.y + mvp[9] * worldPoint.z + mvp[13] * 1.0f;
        float z = mvp[2] * worldPoint.x + mvp[6] * worldPoint.y + mvp[10] * worldPoint.z + mvp[14] * 1.0f;
        float w = mvp[3] * worldPoint.x + mvp[7] * worldPoint.y + mvp[11] * worldPoint.z + mvp[15] * 1.0f;
        // For example, clip (2, -1, w=4) becomes (0.5, -0.25) with is_front true. The same x and y
        // with w=-4 are still divided but are flagged as behind.
        if(Math.abs(w)>EPS_ZERO){
            x /= w; y /= w;
        }
        return new ScreenPoint(x, y, w>0.0f);
    }
    /**
     * Same projection as above, but computed in the shared screen vector. z is divided as well,
     * although only x and y are returned.
     */
    public static ScreenPoint get(float[] mvp, Vector3f worldPoint) {
        screen.set(mvp[0]*worldPoint.x + mvp[4]*worldPoint.y + mvp[8]*worldPoint.z + mvp[12]*1.0f,
                mvp[1]*worldPoint.x + mvp[5]*worldPoint.y + mvp[9]*worldPoint.z + mvp[13]*1.0f,
                mvp[2]*worldPoint.x + mvp[6]*worldPoint.y + mvp[10]*worldPoint.z + mvp[14]*1.0f,
                mvp[3]*worldPoint.x + mvp[7]*worldPoint.y + mvp[11]*worldPoint.z + mvp[15]*1.0f);
        if(Math.abs(screen.w)>EPS_ZERO){
            screen.x /= screen.w;
            screen.y /= screen.w;
            screen.z /= screen.w;
        }
        return new ScreenPoint(new Vector2fl(screen.x, screen.y), screen.w>0.0f);
    }

    public static ScreenPoint get(float[] mvp, Vector3f worldPoint, int w, int h) {
        screen.set(mvp[0]*worldPoint.x + mvp[4]*worldPoint.y + mvp[8]*worldPoint.z + mvp[12]*1.0f,
                mvp[1]*worldPoint.x + mvp[5]*worldPoint.y + mvp[9]*worldPoint.z + mvp[13]*1.0f,
                mvp[2]*worldPoint.x + mvp[6]*worldPoint.y + mvp[10]*worldPoint.z + mvp[14]*1.0f,
                mvp[3]*worldPoint.x + mvp[7]*worldPoint.y + mvp[11]*worldPoint.z + mvp[15]*1.0f);
        if(Math.abs(screen.w)>EPS_ZERO){
            screen.x /= screen.w;
            screen.y /= screen.w;
            screen.z /= screen.w;
        }
        // Maps NDC to pixels with y flipped so that the origin is at the top left. With w=1080,
        // h=1920 and NDC (0.5, -0.25): x = 540+270 = 810 and y = 960+240 = 1200.
        float translatedX = w*0.5f + screen.x*w*0.5f;
        float translatedY = h*0.5f - screen.y*h*0.5f;
        return new ScreenPoint(new Vector2fl(translatedX, translatedY), screen.w>0.0f);
    }

    public static ScreenPoint get(float[] projection, float[] view, Vector3f point) {
        // Projection times view, so the view transform applies first and no model matrix is
        // involved. The product goes into the static mvp, and the result is in NDC.
        Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
        return get(mvp, point);
    }

    public static ScreenPoint worldToScreenPoint(Vector3fl worldPoint){
        float x = worldPoint.x;
        float y = worldPoint.y;
        float z = worldPoint.z;

        // The z row is skipped because only x, y and w are needed.
        float[] viewProjection = ViewerCameraMatrixContainer.getViewProjection();

        // ViewProjection * Pos
        float out_x = viewProjection[0]*x + viewProjection[4]*y + viewProjection[8]*z  + viewProjection[12];
        float out_y = viewProjection[1]*x + viewProjection[5]*y + viewProjection[9]*z  + viewProjection[13];
        float out_w = viewProjection[3]*x + viewProjection[7]*y + viewProjection[11]*z + viewProjection[15];

        // There is no w guard here, unlike get, so w = 0 yields Infinity or NaN coordinates.
        out_x /= out_w;
        // NDC x = 0 on a width of 1000 gives 500. NDC y = 0.5 on a height of 800 gives
        // (1-0.5)*0.5*800 = 200, measured from the top.
        out_x = (out_x + 1) * 0.5f;
        out_x *= SurfaceData.getWidth();
        out_y /= out_w;
        out_y = (1 - out_y ) * 0.5f;
        out_y *= SurfaceData.getHeight();

        return new ScreenPoint(out_x, out_y, out_w > 0);
    }

    /**
     * Same computation without allocating. It writes the pixel x, the pixel y and the raw w into
     * out[0..2], so out needs at least 3 slots, and callers test out[2] > 0 for in front.
     */
    public static void worldToScreenPoint(float x, float y, float z, float[] out){
        float[] viewProjection = ViewerCameraMatrixContainer.getViewProjection();

        // ViewProjection * Pos
        float out_x = viewProjection[0]*x + viewProjection[4]*y + viewProjection[8]*z  + viewProjection[12];
        float out_y = viewProjection[1]*x + viewProjection[5]*y + viewProjection[9]*z  + viewProjection[13];
        float out_w = viewProjection[3]*x + viewProjection[7]*y + viewProjection[11]*z + viewProjection[15];

        out_x /= out_w;
        out_x = (out_x + 1) * 0.5f;
        out_x *= SurfaceData.getWidth();
        out_y /= out_w;
        out_y = (1 - out_y ) * 0.5f;
        out_y *= SurfaceData.getHeight();

        out[0] = out_x; out[1] = out_y; out[2] = out_w;
    }
}
