package unnamed;

import android.view.Window;

public final class WindowInsetsControllerApi35 extends WindowInsetsControllerCompat {
    public WindowInsetsControllerApi35(Window window, WindowCompatDecor decor, byte kind) {
        super(window, decor, kind);
    }
}
