/*
 * Runs the inherited setup first, then turns status-bar contrast enforcement off and
 * navigation-bar contrast enforcement on.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class Api29Strategy extends Api28Strategy {
    @Override
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(true);
    }
}
