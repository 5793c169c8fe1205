/*
 * Lets window content extend into the display cutout along the short edges.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class Api28Strategy extends EdgeToEdgeStrategy {
    @Override
    public void applyTo(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
