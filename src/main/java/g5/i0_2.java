package g5;

import android.view.View;

/** The decor view the window insets controllers act on. */
public final class i0_2 {
    public final View view;

    public i0_2(View view) {
        this.view = view;
    }
}
