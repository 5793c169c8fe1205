package compat;

import android.os.Build;
import android.view.WindowManager;

/** Lets a full-screen window draw into the display cutout's short edges (API 28+). */
public final class DisplayCutoutCompat {
    private DisplayCutoutCompat() {
    }

    public static void apply(WindowManager.LayoutParams attributes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
