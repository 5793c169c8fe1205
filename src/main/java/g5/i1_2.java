package g5;

import android.view.Window;

import androidx.core.view.WindowCompat;

/** androidx WindowCompat under the name the callers use. */
public final class i1_2 {
    private i1_2() { }

    /** WindowCompat.setDecorFitsSystemWindows. */
    public static void a(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
