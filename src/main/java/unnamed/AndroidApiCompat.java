/*
 * Static helpers that each forward to one Android platform call with fixed or passed-through
 * arguments: reading process exit records, querying the binder IPC size hint, reading SDK
 * extension versions and setting system bar appearance flags.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.IBinder;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class AndroidApiCompat {
    public static List getProcessExitReasons(ActivityManager activityManager, String packageName) {
        // Pid 0 matches any process of the package, and maxNum 1 limits the list to the single
        // most recent exit record.
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, 1);
    }

    public static void getMaxIpcSize() {
        IBinder.getSuggestedMaxIpcSizeBytes();
    }

    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }

    public static int getAndroid14ExtensionVersion() {
        return SdkExtensions.getExtensionVersion(34);
    }

    /**
     * Passing appearance 0 with the mask clears every flag the mask selects; mask 8, for example,
     * turns light status bars off.
     */
    public static void updateSystemBarsAppearance(WindowInsetsController windowInsetsController, int mask) {
        windowInsetsController.setSystemBarsAppearance(0, mask);
    }

    public static int getAndroid11ExtensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController, int appearance) {
        // Mask 8 limits the change to APPEARANCE_LIGHT_STATUS_BARS. Other bits of appearance have
        // no effect.
        windowInsetsController.setSystemBarsAppearance(appearance, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController, int appearance) {
        // Mask 16 limits the change to APPEARANCE_LIGHT_NAVIGATION_BARS, the same way mask 8 works
        // for the status bars.
        windowInsetsController.setSystemBarsAppearance(appearance, 16);
    }
}
