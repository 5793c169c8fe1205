package unnamed;

import android.view.View;

/** The decor view that a window insets controller works on. */
public final class WindowCompatDecor {
    public final View view;

    public WindowCompatDecor(View view) {
        this.view = view;
    }
}
