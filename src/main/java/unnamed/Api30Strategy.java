/*
 * Replaces the cutout mode so that content extends into cutouts on every edge.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class Api30Strategy extends Api29Strategy {
    @Override
    public void applyTo(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
