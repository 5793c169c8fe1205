package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

/** Lays the window out edge to edge and colours its system bars (API 21 to 27). */
public class EdgeToEdgeStrategy {
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusBarStyle.getScrim(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.getScrim(navigationBarIsDark));
        androidx.core.view.WindowInsetsControllerCompat controller = new androidx.core.view.WindowInsetsControllerCompat(window, view);
        controller.setAppearanceLightStatusBars(!statusBarIsDark);
        controller.setAppearanceLightNavigationBars(!navigationBarIsDark);
    }

    /** Sets how the window lays out in the display cutout; nothing to set before API 28. */
    public void applyTo(Window window) {
    }
}
