package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings as the newer screens read them: the same preferences file and keys as
 * app_global.AppSettings ("mysettings arplan"). refresh(context) (re)loads them; until then they
 * hold their defaults.
 */
public final class SortSettings {

    public enum AdMode {
        ADFREE,
        NONPERSONALADS,
        PERSONALADS
    }

    public static final String APP_PREFERENCES = "mysettings arplan";
    private static final String FIRST_LAUNCH_TIME = "ARPlan 3D first launch time";
    private static final String SORTING_METHOD = "Sorting Method";
    private static final String SELECT_UNITS_ACTIVITY = "Select units activity";

    public static SharedPreferences preferences;

    /** Empty until the first launch time has been written. */
    public static String firstLaunchTime = "";
    public static volatile AdMode adMode = AdMode.NONPERSONALADS;
    public static boolean adsSetupSkipped = false;
    public static boolean manualCompleted = false;
    public static boolean hintsDisabled = false;
    public static boolean Left = false;
    public static int sortType = 1;

    private SortSettings() { }

    public static void refresh(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        firstLaunchTime = preferences.getString(FIRST_LAUNCH_TIME, "");
        sortType = preferences.getInt(SORTING_METHOD, 1);
        manualCompleted = preferences.getBoolean(SELECT_UNITS_ACTIVITY, false);
    }

    public static void putBoolean(String key, boolean value) {
        if (preferences == null) return;
        preferences.edit().putBoolean(key, value).apply();
    }
}
