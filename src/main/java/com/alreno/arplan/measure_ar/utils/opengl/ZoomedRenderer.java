package com.alreno.arplan.measure_ar.utils.opengl;

import android.opengl.GLES20;

import com.alreno.arplan.measure_ar.ar_objects.RulerType;

/**
 * Holds the magnifier state and the uniform locations for a subclass's fragment shader.
 * post_init_zoom_pars caches the locations once the program is linked, setZoomState picks the
 * magnifier position and aspect ratio, and setZoomParams uploads them together with fixed
 * constants. glUniform writes to the program in use, so setZoomParams must run after glUseProgram.
 */
public class ZoomedRenderer {
    public static final String PositionParamName = "a_Position";
    public static final String TexCoordParamName = "a_TexCoord";




    public static final String VERTEX_SHADER_NAME = "shaders/screenquad.vert";
    public static final String FRAGMENT_SHADER_NAME = "shaders/zoom.frag";

    /**
     * Set to 1 when zooming and -1 otherwise; the shader only tests whether the value is above 0.
     */
    public int is_zoomed = -1;
    public float zoom_value = 0;
    public float[] zoom_position = {0f,0f};
    public  float[] magnifier_position = new float[2];
    public float wh_ratio;


    public int mZoomedParam;
    public int mZoomValueParam;
    public int mZoomPosParam;
    public int mZoomMagnifierPositionParam;
    public int mZoomAreaRParam;
    public int mZoomMaxParam;
    public int mZoomOffsetParam;
    public int mZoomWHRatioParam;

    // should be called from render() before drawing
    public void setZoomParams(){
        GLES20.glUniform1i(mZoomedParam,is_zoomed);
        GLES20.glUniform2f(mZoomPosParam,zoom_position[0],zoom_position[1]);
        GLES20.glUniform2f(mZoomMagnifierPositionParam,magnifier_position[0],magnifier_position[1]);
        GLES20.glUniform1f(mZoomValueParam,zoom_value);
        GLES20.glUniform1f(mZoomMaxParam,2f);
        GLES20.glUniform1f(mZoomOffsetParam,0.01f);
        // Radius of the magnifier disc in shader distance units; the black ring spans 0.098 to
        // 0.1.
        GLES20.glUniform1f(mZoomAreaRParam,0.1f);
        GLES20.glUniform1f(mZoomWHRatioParam,wh_ratio);

    }
    // should be called from init() after glLinkProgram
    public void post_init_zoom_pars(int prog_id){

        mZoomedParam = GLES20.glGetUniformLocation(prog_id,"is_zoomed");
        mZoomValueParam = GLES20.glGetUniformLocation(prog_id,"zoom_value");
        mZoomPosParam = GLES20.glGetUniformLocation(prog_id,"zoom_position");
        mZoomMagnifierPositionParam = GLES20.glGetUniformLocation(prog_id,"magnifier_position");
        mZoomAreaRParam = GLES20.glGetUniformLocation(prog_id,"zoom_area_r");
        mZoomMaxParam = GLES20.glGetUniformLocation(prog_id,"zoom_max");
        mZoomOffsetParam = GLES20.glGetUniformLocation(prog_id,"offset");
        mZoomWHRatioParam = GLES20.glGetUniformLocation(prog_id,"wh_ratio");
    }

    // should be called before render()
    public void setZoomState(boolean is_z, float zoom_val, float[] zoom_pos, boolean is_mag_ruler)
    {
        is_zoomed = is_z?1:-1;
        zoom_value = zoom_val;
        // The array is stored by reference, so any later change the caller makes to it shows up at
        // the next upload.
        zoom_position = zoom_pos;


        if(is_mag_ruler){
            // The position is shifted by 0.5*(1-1/r) on y or by 0.5*(1-r) on x, depending on
            // whether previewScreenRatio is above 1. For example, a ratio of 1.25 adds
            // 0.5*(1-0.8)=0.1 to y.
            if(RulerType.previewScreenRatio>1){
                magnifier_position[0] = 0.11f;
                magnifier_position[1] = 0.11f / RulerType.preview_wh_ratio + 0.5f * (1f - 1 / RulerType.previewScreenRatio);}
            else {
                magnifier_position[0] = 0.11f + 0.5f*(1 - RulerType.previewScreenRatio);
                magnifier_position[1] = 0.11f / RulerType.preview_wh_ratio;}
            wh_ratio = RulerType.preview_wh_ratio;
        }else{
            // x is divided by the screen ratio because the shader multiplies horizontal distances
            // by that ratio. With wh_ratio_screen at 0.5, x is 0.78, so the centre lies 0.11
            // scaled units from the u=1 edge, just beyond the 0.1 radius.
            magnifier_position[0] = 1-0.11f/RulerType.wh_ratio_screen;
            magnifier_position[1] = 0.11f;
            wh_ratio = RulerType.wh_ratio_screen;
        }
    }
}
