package helpers;

import android.content.Context;

/** The step the user has reached in the flat screen's help: kept in the app's preferences. */
public final class TutorialHelper {
    private static final String PREFS = "tutorial", KEY_LEVEL = "level";

    private TutorialHelper() {}

    /** Raises the stored level to level (never lowers it). */
    public static void setLevel(int level, Context context) {
        if (context == null) return;
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getInt(KEY_LEVEL, 0) < level)
            prefs.edit().putInt(KEY_LEVEL, level).apply();
    }

    public static int getLevel(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LEVEL, 0);
    }
}
