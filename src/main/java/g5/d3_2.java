package g5;

import android.view.Window;

/** The window insets controller for API 35. */
public final class d3_2 extends e3_2 {
    public d3_2(Window window, i0_2 decor) {
        super(window, decor);
    }
}
