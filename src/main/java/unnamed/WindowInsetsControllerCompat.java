package unnamed;

import android.view.Window;

/** Light or dark system bar icons (androidx core's WindowInsetsControllerCompat). */
public class WindowInsetsControllerCompat {
    public final androidx.core.view.WindowInsetsControllerCompat controller;
    public final byte kind;

    public WindowInsetsControllerCompat(Window window, WindowCompatDecor decor, byte kind) {
        this.controller = new androidx.core.view.WindowInsetsControllerCompat(window, decor.view);
        this.kind = kind;
    }

    public void setAppearanceLightStatusBars(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }

    public void setAppearanceLightNavigationBars(boolean light) {
        controller.setAppearanceLightNavigationBars(light);
    }
}
