/*
 * Runnable that acts on a held activity according to a mode byte: mode 0 hands the activity to a
 * static helper, and every other mode invalidates the activity's menu.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ActivityMenuRunnable implements Runnable {
    public final byte menuMode;
    public final ComponentActivity activity;

    public ActivityMenuRunnable(ComponentActivity activity, byte menuMode) {
        this.menuMode = menuMode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (menuMode) {
            case 0:
                ComponentActivity.l(activity);
                return;
            // Any nonzero mode ends up here, not only 1.
            default:
                int i = ComponentActivity.a;
                activity.invalidateMenu();
        }
    }
}
