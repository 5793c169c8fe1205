/*
 * A GLSurfaceView that sends its touches to a TouchListener and lets a camera touch callback be
 * attached to that listener. setSurfaceTouchListener must come first: without a listener,
 * setCameraTouchCallback only logs an error and drops the callback.
 */
package com.alreno.arplan.room.threed.opengl_viewer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import touch.CameraTouchCallback;

public class ViewerGLSurfaceView extends GLSurfaceView {
    public TouchListener surfaceTouchListener;

    public ViewerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewerGLSurfaceView(Context context) {
        super(context);
    }

    // --------------------------------------------------------------------------
    //-------------------------------------TOUCH CALLBACKS -------------------------------------
    // --------------------------------------------------------------------------
    public void setCameraTouchCallback(CameraTouchCallback callback){
        if(surfaceTouchListener!=null){
            surfaceTouchListener.cameraTouchCallback = callback;
        }
        else Log.e("||||"+ViewerGLSurfaceView.class.getSimpleName()+" :", "setCameraTouchCallback :: SurfaceTouchListener is NULL");
    }

    /**
     * The field and the view's registered touch listener are the same object, so a camera callback
     * set later reaches the listener that receives the touches.
     */
    public void setSurfaceTouchListener(TouchListener surfaceTouchListener) {
        this.surfaceTouchListener = surfaceTouchListener;
        setOnTouchListener(surfaceTouchListener);
    }
}
