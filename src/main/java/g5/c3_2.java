package g5;

import android.view.Window;

/** The window insets controller for API 30. */
public final class c3_2 extends e3_2 {
    public c3_2(Window window, i0_2 decor) {
        super(window, decor);
    }
}
