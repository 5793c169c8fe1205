/*
 * Turns a 2D screen point into a 3D world ray by inverting the model-view-projection matrix. Each
 * method maps the pixel into normalized device coordinates in [-1, 1], flipping y because screen y
 * grows downward, and then unprojects one clip point on the near plane (z = -1) and one on the far
 * plane (z = 1). Dividing each point by its w gives world points, and the ray starts at the near
 * point along the normalized far minus near. The screenPointToRay overloads differ only in how the
 * screen size is passed; get instead returns an unnormalized direction and reuses static buffers.
 */
package com.alreno.arplan.utils;

import android.opengl.Matrix;
import android.util.Log;

import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.SurfaceData;

import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class From2Dto3D {
	//1. transform screen_touch to ray in 3d:
	private static final String TAG = "||||" + "From2Dto3D" + " :";

	/**
	 * The screen centre in NDC on the far (z = 1) and near (z = -1) planes, with w = 1 so the
	 * inverse transform yields homogeneous points.
	 */
	private static final float[] FAR_CENTER_SCREEN_POINT  = new float[]{0,0, 1, 1};
	private static final float[] NEAR_CENTER_SCREEN_POINT  = new float[]{0,0, -1, 1};

    /**
     * Private constructor, because only the static methods are used.
     */
    private From2Dto3D() {}

    //------------------------------------------------------------------------------------------
    // methods to get world ray from 2d point

    public static Ray centerScreenPointToRay(float[] MVP_matrix){
        // Builds the ray through the centre of the view, where NDC x and y are both 0, so no
        // screen size is needed.
        final float[] finalFarPoint = new float[4];
        final float[] finalNearPoint = new float[4];
        final float[] invertedProjectionMatrix = new float[16];
        // make M = I (Identity)
        Matrix.setIdentityM(invertedProjectionMatrix, 0);
        // calculate M^-1
        Matrix.invertM(invertedProjectionMatrix, 0, MVP_matrix, 0);
        // multiply M^-1 * [x y -1 1] x&y [-1;1]
        Matrix.multiplyMV(finalNearPoint, 0, invertedProjectionMatrix, 0, NEAR_CENTER_SCREEN_POINT, 0);
        // multiply M^-1 * [x y 1 1] - get far point.
        Matrix.multiplyMV(finalFarPoint, 0, invertedProjectionMatrix, 0, FAR_CENTER_SCREEN_POINT, 0);
        // Perspective divide: x, y and z over w turn the homogeneous results into world points,
        // and a w of 0 here yields infinities or NaN.
        Vector3fl line_point3dOrtho = new Vector3fl(finalFarPoint[0]/finalFarPoint[3], finalFarPoint[1]/finalFarPoint[3], finalFarPoint[2]/finalFarPoint[3]);
        Vector3fl Peyes = new Vector3fl(finalNearPoint[0]/finalNearPoint[3], finalNearPoint[1]/finalNearPoint[3], finalNearPoint[2]/finalNearPoint[3]);
        // Far minus near, normalized, is the unit view direction, and the near point is the ray
        // origin.
        line_point3dOrtho.sub(Peyes);
        line_point3dOrtho.normalize();
        return new Ray(Peyes, line_point3dOrtho);
    }

    /**
     * Static scratch buffers reused by every get call; the near and far vectors are overwritten on
     * each call.
     */
    private static final float[] mvp_invert = new float[16];
    private static final Vector4f world_near = new Vector4f();
    private static final Vector4f world_far = new Vector4f();
    /**
     * Unlike the Ray methods, this returns only the far-minus-near direction, unnormalized. It
     * also writes the clip coordinates back into viewportPoint, so the caller's vector is changed.
     */
    public static Vector3f get(float[] mvp, Vector2f viewportPoint, int viewport_width, int viewport_height){
        Matrix.invertM(mvp_invert, 0, mvp, 0);

        //convert view port point to clip point
        viewportPoint.x = (viewportPoint.x/viewport_width - .5f) * 2;

        //consider inserting this statement elsewhere to not subtract
        //50% from the side that originally had a view port value of zero
        //and the side that had .5 to now have 0
        viewportPoint.y = (.5f - viewportPoint.y/viewport_height) * 2;

        // Column-major product of the inverse with (x, y, -1, 1), using entry [col*4 + row] of
        // Android's float matrices. Example: a 1080×1920 viewport and the point (540, 480) give x
        // = (0.5 − 0.5)·2 = 0 and y = (0.5 − 0.25)·2 = 0.5.
        world_near.set(  mvp_invert[0]* viewportPoint.x + mvp_invert[4]* viewportPoint.y + mvp_invert[8]* -1 + mvp_invert[12],
                            mvp_invert[1]* viewportPoint.x + mvp_invert[5] * viewportPoint.y + mvp_invert[9] * -1 + mvp_invert[13],
                            mvp_invert[2] * viewportPoint.x + mvp_invert[6] * viewportPoint.y + mvp_invert[10] * -1 + mvp_invert[14],
                            mvp_invert[3] * viewportPoint.x + mvp_invert[7] * viewportPoint.y + mvp_invert[11] * -1 + mvp_invert[15]);
        // The same product with z = 1 gives the far-plane point.
        world_far.set(  mvp_invert[0]* viewportPoint.x + mvp_invert[4]* viewportPoint.y + mvp_invert[8]* 1 + mvp_invert[12],
                            mvp_invert[1]* viewportPoint.x + mvp_invert[5] * viewportPoint.y + mvp_invert[9] * 1 + mvp_invert[13],
                            mvp_invert[2] * viewportPoint.x + mvp_invert[6] * viewportPoint.y + mvp_invert[10] * 1 + mvp_invert[14],
                            mvp_invert[3] * viewportPoint.x + mvp_invert[7] * viewportPoint.y + mvp_invert[11] * 1 + mvp_invert[15]);

        // The divide is skipped when w is 0, which leaves that point undivided instead of
        // producing infinities.
        if (world_near.w != 0.0) {
            world_near.x /= world_near.w;
            world_near.y /= world_near.w;
            world_near.z /= world_near.w;
        }

        if (world_far.w != 0.0){
            world_far.x /= world_far.w;
            world_far.y /= world_far.w;
            world_far.z /= world_far.w;
        }
        // No origin is returned, only the difference vector.
        return new Vector3f(world_far.x- world_near.x,
                                world_far.y- world_near.y,
                                world_far.z- world_near.z);
	}

    /**
     * The pixel origin is the top-left corner: on an 800×600 screen, (0, 0) maps to NDC (-1, 1)
     * and (400, 300) maps to (0, 0).
     */
    public static Ray screenPointToRay(float mouseX, float mouseY, float width, float height, float[] MVP_matrix){
        final float[] finalFarPoint = new float[4];
        final float[] finalNearPoint = new float[4];
        float x = (2.0f * mouseX) / width - 1.0f;
        // Screen y grows downward, so height − mouseY puts the bottom edge at -1 and the top edge
        // at 1.
        float y = (2.0f * (height - mouseY)) / height - 1.0f;
        float far_z = 1.0f;
        float near_z = -1;

        // w = 1 marks these as points, so the inverse matrix applies its translation to them.
        final float[] far_clip_point = new float[]{x,y, far_z, 1};
        final float[] near_clip_point = new float[]{x,y, near_z, 1};
        final float[] invertedProjectionMatrix = new float[16];
        // make M = I (Identity)
        Matrix.setIdentityM(invertedProjectionMatrix, 0);
        // calculate M^-1
        Matrix.invertM(invertedProjectionMatrix, 0, MVP_matrix, 0);
        // multiply M^-1 * [x y -1 1] x&y [-1;1]
        Matrix.multiplyMV(finalNearPoint, 0, invertedProjectionMatrix, 0, near_clip_point, 0);
        // multiply M^-1 * [x y 1 1] - get far point.
        Matrix.multiplyMV(finalFarPoint, 0, invertedProjectionMatrix, 0, far_clip_point, 0);
        Vector3fl line_point3dOrtho = new Vector3fl(finalFarPoint[0]/finalFarPoint[3], finalFarPoint[1]/finalFarPoint[3], finalFarPoint[2]/finalFarPoint[3]);
        Vector3fl Peyes = new Vector3fl(finalNearPoint[0]/finalNearPoint[3], finalNearPoint[1]/finalNearPoint[3], finalNearPoint[2]/finalNearPoint[3]);
        line_point3dOrtho.sub(Peyes);
        line_point3dOrtho.normalize();
        return new Ray(Peyes, line_point3dOrtho);
    }

    /**
     * Takes the screen size from SurfaceData's static getters, so those must hold the current
     * surface size. The int sizes still give float division because 2.0f·mouseX is a float.
     */
    public static Ray screenPointToRay(float mouseX, float mouseY, float[] MVP_matrix){
    	int width = SurfaceData.getWidth();
    	int height = SurfaceData.getHeight();
        Log.e(TAG, "screenPointToRay :: width & height = " + width + " & " + height);
        float x = (2.0f * mouseX) / width - 1.0f;
        float y = (2.0f * (height - mouseY)) / height - 1.0f;
        float far_z = 1.0f;
        float near_z = -1;

        final float[] far_clip_point = new float[]{x, y, far_z, 1};
        final float[] near_clip_point = new float[]{x,  y, near_z, 1};

        final float[] FAR_POINT = new float[4];
        final float[] NEAR_POINT = new float[4];
        final float[] invertedProjectionMatrix = new float[16];
        // make M = I (Identity)
        Matrix.setIdentityM(invertedProjectionMatrix, 0);
        // calculate M^-1
        Matrix.invertM(invertedProjectionMatrix, 0, MVP_matrix, 0);
        // multiply M^-1 * [x y -1 1] x&y [-1;1]
        Matrix.multiplyMV(NEAR_POINT, 0, invertedProjectionMatrix, 0, near_clip_point, 0);
        // multiply M^-1 * [x y 1 1] - get far point.
        Matrix.multiplyMV(FAR_POINT, 0, invertedProjectionMatrix, 0, far_clip_point, 0);
        Vector3fl line_point3dOrtho = new Vector3fl(FAR_POINT[0]/FAR_POINT[3], FAR_POINT[1]/FAR_POINT[3], FAR_POINT[2]/FAR_POINT[3]);
        Vector3fl Peyes = new Vector3fl(NEAR_POINT[0]/NEAR_POINT[3], NEAR_POINT[1]/NEAR_POINT[3], NEAR_POINT[2]/NEAR_POINT[3]);
        line_point3dOrtho.sub(Peyes);
        line_point3dOrtho.normalize();
        return new Ray(Peyes, line_point3dOrtho);
	}

	/**
	 * Overwrites mouseXY.y with height − y before use, so the caller's vector is flipped; passing
	 * the same vector twice flips it back.
	 */
	public static Ray screenPointToRay(Vector2fl mouseXY, float width, float height, float[] MVP_matrix){
		mouseXY.y = height - mouseXY.y;
		float x = (2.0f * mouseXY.x) / width - 1.0f;
    	float y = (2.0f * (mouseXY.y)) / height - 1.0f;
    	float far_z = 1.0f;
    	float near_z = -1;

    	final float[] far_clip_point = new float[]{x, y, far_z, 1};
    	final float[] near_clip_point = new float[]{x,  y, near_z, 1};

		final float[] finalFarPoint = new float[4];
    	final float[] finalNearPoint = new float[4];
    	final float[] invertedProjectionMatrix = new float[16];
    	// make M = I (Identity)
        Matrix.setIdentityM(invertedProjectionMatrix, 0);
        // calculate M^-1
        Matrix.invertM(invertedProjectionMatrix, 0, MVP_matrix, 0);
        // multiply M^-1 * [x y -1 1] x&y [-1;1]
        Matrix.multiplyMV(finalNearPoint, 0, invertedProjectionMatrix, 0, near_clip_point, 0);
        // multiply M^-1 * [x y 1 1] - get far point.
        Matrix.multiplyMV(finalFarPoint, 0, invertedProjectionMatrix, 0, far_clip_point, 0);
        Vector3fl line_point3dOrtho = new Vector3fl(finalFarPoint[0]/finalFarPoint[3], finalFarPoint[1]/finalFarPoint[3], finalFarPoint[2]/finalFarPoint[3]);
        Vector3fl Peyes = new Vector3fl(finalNearPoint[0]/finalNearPoint[3], finalNearPoint[1]/finalNearPoint[3], finalNearPoint[2]/finalNearPoint[3]);
        line_point3dOrtho.sub(Peyes);
        line_point3dOrtho.normalize();
        return new Ray(Peyes, line_point3dOrtho);
    }
	/**
	 * screen.x is the width and screen.y the height, and mouseXY.y is overwritten with the flipped
	 * value as in the float-size overload.
	 */
	public static Ray screenPointToRay(Vector2fl mouseXY, Vector2fl screen, float[] MVP_matrix){
		mouseXY.y = screen.y - mouseXY.y;
		float x = (2.0f * mouseXY.x)/screen.x - 1.0f;
		float y = (2.0f * (mouseXY.y))/screen.y - 1.0f;
		float far_z = 1.0f;
		float near_z = -1;

		final float[] far_clip_point = new float[]{x, y, far_z, 1};
		final float[] near_clip_point = new float[]{x,  y, near_z, 1};
		
		final float[] finalFarPoint = new float[4];
		final float[] finalNearPoint = new float[4];
		final float[] invertedProjectionMatrix = new float[16];
		// make M = I (Identity)
		Matrix.setIdentityM(invertedProjectionMatrix, 0);
		// calculate M^-1
		Matrix.invertM(invertedProjectionMatrix, 0, MVP_matrix, 0);
		// multiply M^-1 * [x y -1 1] x&y [-1;1]
		Matrix.multiplyMV(finalNearPoint, 0, invertedProjectionMatrix, 0, near_clip_point, 0);
		// multiply M^-1 * [x y 1 1] - get far point.
		Matrix.multiplyMV(finalFarPoint, 0, invertedProjectionMatrix, 0, far_clip_point, 0);
		Vector3fl line_point3dOrtho = new Vector3fl(finalFarPoint[0]/finalFarPoint[3], finalFarPoint[1]/finalFarPoint[3], finalFarPoint[2]/finalFarPoint[3]);
		Vector3fl Peyes = new Vector3fl(finalNearPoint[0]/finalNearPoint[3], finalNearPoint[1]/finalNearPoint[3], finalNearPoint[2]/finalNearPoint[3]);
		line_point3dOrtho.sub(Peyes);
		line_point3dOrtho.normalize();
		return new Ray(Peyes, line_point3dOrtho);
	}
	/**
	 * Same as the Vector2fl-screen overload but takes a javax.vecmath Vector2f for the size; it
	 * also changes mouseXY.y.
	 */
	public static Ray screenPointToRay(Vector2fl mouseXY, Vector2f screen, float[] MVP_matrix){
		mouseXY.y = screen.y - mouseXY.y;
		float x = (2.0f * mouseXY.x)/screen.x - 1.0f;
		float y = (2.0f * (mouseXY.y))/screen.y - 1.0f;
		float far_z = 1.0f;
		float near_z = -1;

		final float[] far_clip_point = new float[]{x, y, far_z, 1};
		final float[] near_clip_point = new float[]{x,  y, near_z, 1};

		final float[] finalFarPoint = new float[4];
		final float[] finalNearPoint = new float[4];
		final float[] invertedProjectionMatrix = new float[16];
		// make M = I (Identity)
		Matrix.setIdentityM(invertedProjectionMatrix, 0);
		// calculate M^-1
		Matrix.invertM(invertedProjectionMatrix, 0, MVP_matrix, 0);
		// multiply M^-1 * [x y -1 1] x&y [-1;1]
		Matrix.multiplyMV(finalNearPoint, 0, invertedProjectionMatrix, 0, near_clip_point, 0);
		// multiply M^-1 * [x y 1 1] - get far point.
		Matrix.multiplyMV(finalFarPoint, 0, invertedProjectionMatrix, 0, far_clip_point, 0);
		Vector3fl line_point3dOrtho = new Vector3fl(finalFarPoint[0]/finalFarPoint[3], finalFarPoint[1]/finalFarPoint[3], finalFarPoint[2]/finalFarPoint[3]);
		Vector3fl Peyes = new Vector3fl(finalNearPoint[0]/finalNearPoint[3], finalNearPoint[1]/finalNearPoint[3], finalNearPoint[2]/finalNearPoint[3]);
		line_point3dOrtho.sub(Peyes);
		line_point3dOrtho.normalize();
		return new Ray(Peyes, line_point3dOrtho);
	}
}
