package touch;

import com.alreno.arplan.room.threed.opengl_viewer.SurfaceTouchListener;

/** Touches on a 3D view: the camera gestures, and a tap at a screen point. */
public interface CameraTouchCallback extends SurfaceTouchListener.CameraTouchCallback {
    void onTap(float x, float y);
}
