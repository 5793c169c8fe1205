package g5;

import android.view.Window;

/** The window insets controller for API below 30. */
public final class t2_2 extends e3_2 {
    public t2_2(Window window, i0_2 decor) {
        super(window, decor);
    }
}
