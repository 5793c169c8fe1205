/*
 * Looks up eight uniform locations in a linked GLES20 program and later uploads values to them.
 * The zoom and magnifier positions come from two float arrays that callers fill in place, and
 * every other uniform gets a fixed constant. fetchUniformLocations must run before applyUniforms,
 * because until then every location field still holds 0.
 */
package unnamed;

import android.opengl.GLES20;

public abstract class MagnifierUniforms {
    /**
     * Each array is read as an x, y pair by applyUniforms. The array reference is final but its
     * contents can change, so positions are updated by writing into these two floats.
     */
    public final float[] zoomPositionValues = new float[] { 0.0f, 0.0f };
    public final float[] magnifierPositionValues = new float[] { 0.0f, 0.0f };

    public int isZoomedLocation;
    public int magnifierPositionLocation;
    public int zoomPositionLocation;
    public int zoomValueLocation;
    public int zoomMaxLocation;
    public int offsetLocation;
    public int zoomAreaRLocation;
    public int whRatioLocation;

    /**
     * A name the program lacks, or that the GLSL compiler optimised away, yields -1, and GLES20
     * silently ignores uploads to location -1.
     */
    public final void fetchUniformLocations(int programHandle) {
        isZoomedLocation = GLES20.glGetUniformLocation(programHandle, "is_zoomed");
        zoomValueLocation = GLES20.glGetUniformLocation(programHandle, "zoom_value");
        zoomPositionLocation = GLES20.glGetUniformLocation(programHandle, "zoom_position");
        magnifierPositionLocation = GLES20.glGetUniformLocation(programHandle, "magnifier_position");
        zoomAreaRLocation = GLES20.glGetUniformLocation(programHandle, "zoom_area_r");
        zoomMaxLocation = GLES20.glGetUniformLocation(programHandle, "zoom_max");
        offsetLocation = GLES20.glGetUniformLocation(programHandle, "offset");
        whRatioLocation = GLES20.glGetUniformLocation(programHandle, "wh_ratio");
    }

    /**
     * glUniform calls affect whichever program is currently in use, so the program passed to
     * fetchUniformLocations must be bound first.
     */
    public final void applyUniforms() {
        GLES20.glUniform1i(isZoomedLocation, -1);
        GLES20.glUniform2f(zoomPositionLocation, zoomPositionValues[0], zoomPositionValues[1]);
        GLES20.glUniform2f(magnifierPositionLocation, magnifierPositionValues[0], magnifierPositionValues[1]);
        GLES20.glUniform1f(zoomValueLocation, 0.0f);
        GLES20.glUniform1f(zoomMaxLocation, 2.0f);
        GLES20.glUniform1f(offsetLocation, 0.01f);
        GLES20.glUniform1f(zoomAreaRLocation, 0.1f);
        GLES20.glUniform1f(whRatioLocation, 0.0f);
    }
}
