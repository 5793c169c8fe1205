/*
 * Lets callers draw UI with an Android Canvas into an off-screen bitmap, then shows that bitmap as
 * a GL overlay through TextureRenderer. Call createOnGlThread on the GL thread, then initBitmap;
 * on each frame call prepare_canvas, draw on getCanvas, then call create_texture and draw_texture.
 * Methods that touch the bitmap or GL state lock on this object, so the drawing thread and the GL
 * thread do not overlap.
 */
package com.alreno.arplan.measure_ar.utils.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.alreno.arplan.app_global.AppSettings;

import java.io.IOException;

public class UI_GL_renderer {
    private final TextureRenderer textureRenderer = new TextureRenderer();
    private Bitmap bmp;
    private Canvas canvas;
    public volatile boolean is_init = false;
    public static final int bitmap_max_side_size = 2000;

    public void clearGL(){synchronized (this){textureRenderer.clearGL();}}
    public void draw_texture(){synchronized (this){if(is_init) textureRenderer.render();}}
    public void createOnGlThread(Context context) throws IOException { synchronized (this){textureRenderer.init(context); } }
    public boolean isInit(){ return is_init; }
    public void initBitmap(int w,int h){

        int h_bmp,w_bmp;
        // The longer side is capped at 2000 and the other side keeps the aspect ratio: 1080x1920
        // gives a ratio of 0.5625 and a 1125x2000 bitmap. A zero or negative size makes one side 0
        // or less, and a 1000x2000 bitmap is used instead.
        float w_h_ratio = ((float) w) / h;
        if(w_h_ratio > 1){
            h_bmp = (int)(bitmap_max_side_size / w_h_ratio);
            w_bmp = bitmap_max_side_size;
        }else{
            w_bmp = (int)(bitmap_max_side_size * w_h_ratio);
            h_bmp = bitmap_max_side_size;
        }
        if(AppSettings.draw_logs_permission)
            Log.e("TEST", "bmp texture size: " + w_bmp + " x " + h_bmp);
        if(w_bmp > 0 && h_bmp > 0)
            bmp = Bitmap.createBitmap(w_bmp, h_bmp, Bitmap.Config.ARGB_8888);
        else
            bmp = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bmp);
        is_init = true;
    }
    public void prepare_canvas(){
        synchronized (this){
            if(is_init) bmp.eraseColor(Color.TRANSPARENT);
        }
    }
    public void create_texture(){
        synchronized (this){
            if(is_init) textureRenderer.create_texture(bmp);
        }
    }
    public Canvas getCanvas(){return canvas;}
    public void setZoomState(boolean is_z, float zoom_val, float[] zoom_pos){synchronized (this){
        textureRenderer.setZoomState(is_z,zoom_val,zoom_pos,false);
    }}
}
