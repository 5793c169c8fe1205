package prefs;

import android.app.Activity;

/**
 * The AR screen's settings: app_global.AppSettings (which this hands everything else on to) plus
 * the measuring screen's own flags, stored in the same preferences: whether help hints and the
 * small 3D preview are on, and whether the session survey and the floor hint were shown once.
 * Until the preferences are bound (AppSettings.init) the flags keep their defaults.
 */
public class AppSettings extends com.alreno.arplan.app_global.AppSettings {
    public static final String KEY_SHOW_HELP_HINTS = "show help hints";
    public static final String KEY_SHOW_PREVIEW_3D = "show preview 3d";
    public static final String KEY_SESSION_ANALYTICS_SHOWN = "session analytics shown";
    public static final String KEY_FLOOR_HINT_SHOWN = "floor hint shown";

    public static boolean showHelpHints = read(KEY_SHOW_HELP_HINTS, true);
    public static boolean showPreview3d = read(KEY_SHOW_PREVIEW_3D, true);
    public static boolean sessionAnalyticsShown = read(KEY_SESSION_ANALYTICS_SHOWN, false);
    public static boolean floorHintShown = read(KEY_FLOOR_HINT_SHOWN, false);

    private static boolean read(String key, boolean defaultValue) {
        try {
            return getBoolean(key, defaultValue);
        } catch (NullPointerException notBoundYet) {
            return defaultValue;
        }
    }

    /**
     * The settings dialog; onChanged runs after the plan view switch, onDismiss when the dialog
     * has closed.
     */
    public static void showSettingsDialog(Activity activity, Runnable onChanged, Runnable onDismiss) {
        show_settings_dialog(activity, onChanged, onDismiss);
    }
}
