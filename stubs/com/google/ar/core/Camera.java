// Stand-in for ARCore's Camera (ARCore is a device service these machines lack): the scripted
// camera pose of the current frame and a pinhole projection (60 degrees vertical field of view)
// over the display geometry the session was given.
package com.google.ar.core;

import android.opengl.Matrix;

public class Camera {
    static final float FOV_Y_DEGREES = 60f;

    private final Pose pose;
    private final float aspect;
    private final TrackingState state;

    Camera(Pose pose, float aspect, TrackingState state) {
        this.pose = pose;
        this.aspect = aspect;
        this.state = state;
    }

    public Pose getPose() { return pose; }

    public Pose getDisplayOrientedPose() { return pose; }

    public TrackingState getTrackingState() { return state; }

    public void getViewMatrix(float[] dest, int offset) {
        pose.inverse().toMatrix(dest, offset);
    }

    public void getProjectionMatrix(float[] dest, int offset, float near, float far) {
        Matrix.perspectiveM(dest, offset, FOV_Y_DEGREES, aspect, near, far);
    }

    /** Direction in world space of the ray through the view point (x, y), given in pixels. */
    float[] rayDirection(float x, float y, float width, float height) {
        float f = (float) (1.0 / Math.tan(Math.toRadians(FOV_Y_DEGREES) / 2));
        float nx = 2 * x / width - 1, ny = 1 - 2 * y / height;
        return pose.rotateVector(new float[]{nx * aspect / f, ny / f, -1});
    }
}
