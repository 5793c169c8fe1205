/*
 * Holds the state of a screen magnifier and passes it to a shader program as uniforms.
 * post_init_zoom_pars must run first, on a linked program, to look up the uniform locations.
 * setZoomState then records whether zoom is on, the zoom point and where the magnifier sits, and
 * setZoomParams uploads all of it. Because glUniform calls act on the program currently in use,
 * setZoomParams has to be called while that program is bound on the GL thread.
 */
package com.alreno.arplan.realtime.ForRuler.GL;

import android.opengl.GLES20;

import com.alreno.arplan.realtime.ForRuler.AR.RulerType;

public class ZoomedRenderer {
    /**
     * Sent to the shader as an int: 1 when zoomed, -1 otherwise.
     */
    public int is_zoomed = -1;
    public float zoom_value = 0.0f;
    public float[] zoom_position = {0.0f, 0.0f};
    public float[] magnifier_position = new float[2];
    public int mZoomedParam;
    public int mZoomValueParam;
    public int mZoomPosParam;
    public int mZoomMagnifierPositionParam;
    public int mZoomAreaRParam;
    public int mZoomMaxParam;
    public int mZoomOffsetParam;
    public int mZoomWHRatioParam;
    public float wh_ratio;

    public static final String PositionParamName = "a_Position";
    public static final String TexCoordParamName = "a_TexCoord";

    public static final String FRAGMENT_SHADER_NAME = "shaders/zoom.frag";
    public static final String VERTEX_SHADER_NAME = "shaders/screenquad.vert";


    public void post_init_zoom_pars(int mQuadProgram){
        mZoomedParam = GLES20.glGetUniformLocation(mQuadProgram, "is_zoomed");
        mZoomValueParam = GLES20.glGetUniformLocation(mQuadProgram, "zoom_value");
        mZoomPosParam = GLES20.glGetUniformLocation(mQuadProgram, "zoom_position");
        mZoomMagnifierPositionParam = GLES20.glGetUniformLocation(mQuadProgram, "magnifier_position");
        mZoomAreaRParam = GLES20.glGetUniformLocation(mQuadProgram, "zoom_area_r");
        mZoomMaxParam = GLES20.glGetUniformLocation(mQuadProgram, "zoom_max");
        mZoomOffsetParam = GLES20.glGetUniformLocation(mQuadProgram, "offset");
        mZoomWHRatioParam = GLES20.glGetUniformLocation(mQuadProgram, "wh_ratio");
    }

    public void setZoomParams(){
        GLES20.glUniform1i(mZoomedParam, is_zoomed);
        GLES20.glUniform2f(mZoomPosParam, zoom_position[0], zoom_position[1]);
        GLES20.glUniform2f(mZoomMagnifierPositionParam, magnifier_position[0], magnifier_position[1]);
        GLES20.glUniform1f(mZoomValueParam, zoom_value);
        // These three uniforms are fixed constants here, not taken from fields.
        GLES20.glUniform1f(mZoomMaxParam, 2.0f);
        GLES20.glUniform1f(mZoomOffsetParam, 0.01f);
        GLES20.glUniform1f(mZoomAreaRParam, 0.1f);
        GLES20.glUniform1f(mZoomWHRatioParam, wh_ratio);

    }

    public void setZoomState(boolean is_zoomed, float zoom_value, float[] zoom_position, boolean came_from_preview){
        this.is_zoomed = is_zoomed ? 1 : -1;
        this.zoom_value = zoom_value;
        // The caller's array is kept by reference, so later changes to it reach the shader on the
        // next setZoomParams.
        this.zoom_position = zoom_position;
        if(came_from_preview){
            // The 0.11 used here equals the 0.1 zoom_area_r plus the 0.01 offset uploaded in
            // setZoomParams. With previewScreenRatio 2 and preview_wh_ratio 0.5, magnifier y is
            // 0.5*(1-0.5) + 0.11/0.5 = 0.25 + 0.22 = 0.47.
            if(RulerType.previewScreenRatio > 1.0f){
                magnifier_position[0] = 0.11f;
                magnifier_position[1] = 0.5f*(1 - 1.0f/RulerType.previewScreenRatio) + 0.11f/RulerType.preview_wh_ratio;
            }else {
                magnifier_position[0] = 0.5f*(1 - RulerType.previewScreenRatio* 1.0f) + 0.11f;
                magnifier_position[1] =  0.11f/RulerType.preview_wh_ratio;
            }
            wh_ratio = RulerType.preview_wh_ratio;
        }else {
            // Dividing by the screen ratio keeps the x inset proportional; with wh_ratio_screen
            // 0.5, x = 1 - 0.22 = 0.78.
            magnifier_position[0] = 1.0f - 0.11f/RulerType.wh_ratio_screen;
            magnifier_position[1] =  0.11f;
            wh_ratio = RulerType.wh_ratio_screen;
        }
    }
}
