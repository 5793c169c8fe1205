/*
 * Passes the window's attributes to WindowParams.update. A null window throws NullPointerException
 * at the getClass check.
 */
package unnamed;

import android.view.Window;

public class WindowAttributesApplier extends WindowConfigurator {
    @Override
    public void apply(Window window) {
        window.getClass();
        WindowParams.update(window.getAttributes());
    }
}
