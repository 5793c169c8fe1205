/*
 * Holds a context, a plane listener, an enabled flag, the detected plane and an animation progress
 * value. postOnActivityThread schedules a UiUpdateTask for this controller on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.google.ar.core.Plane;

public final class PlaneOverlayController {
    public Plane detectedPlane = null;
    public float animationProgress = 0.0f;
    public final Context context;
    public final PlaneListener listener;
    public final boolean enabled;

    public PlaneOverlayController(Context context, PlaneListener planeListener, boolean z) {
        new PlaneTracker(this);
        this.context = context;
        this.listener = planeListener;
        this.enabled = z;
        new LinearInterpolator();
    }

    /**
     * Only an Activity context can run the task; with any other context, nothing is posted.
     */
    public final void postOnActivityThread() {
        Context context = this.context;
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new UiUpdateTask(this));
        }
    }
}
