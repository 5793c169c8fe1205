/*
 * A process-wide static snapshot of the viewer camera's projection, view and view-projection
 * matrices. set must run before the getter is used; until then the array holds zeros.
 */
package com.alreno.arplan.room.threed.opengl_viewer.math;

import com.alreno.arplan.room.threed.opengl_viewer.Camera;

public class ViewerCameraMatrixContainer {
    private static final float[] cameraProjectionMatrix = new float[16];
    private static final float[] cameraViewMatrix = new float[16];
    private static final float[] cameraViewProjectionMatrix = new float[16];

    public static void set(Camera cam) {
        // Copies the values, so later camera changes take effect only on the next set call.
        System.arraycopy(cam.getProjectionMatrix(), 0, cameraProjectionMatrix, 0, 16);
        System.arraycopy(cam.getViewMatrix(), 0, cameraViewMatrix, 0, 16);
        System.arraycopy(cam.getViewProjectionMatrix(), 0, cameraViewProjectionMatrix, 0, 16);
    }

    /**
     * Returns the shared array itself, so any write through it changes the value every caller
     * sees.
     */
    public static float[] getViewProjection() {
        return cameraViewProjectionMatrix;
    }
}
