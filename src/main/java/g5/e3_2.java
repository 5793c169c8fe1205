package g5;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

/** androidx WindowInsetsControllerCompat (its per-API implementations) under the names the callers use. */
public abstract class e3_2 {
    private final WindowInsetsControllerCompat controller;

    protected e3_2(Window window, i0_2 decor) {
        controller = new WindowInsetsControllerCompat(window, decor.view);
    }

    /** hide(types). */
    public void a(int types) {
        controller.hide(types);
    }

    /** setSystemBarsBehavior(behavior). */
    public void e(int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }
}
