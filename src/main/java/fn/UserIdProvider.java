/*
 * Returns an id that stays the same for the install. The first call asks the source for a new id
 * and stores it in the private user_id.prefs file. Later calls read the stored id back.
 */
package fn;

import android.content.Context;
import android.content.SharedPreferences;

import qm.UserIdSource;

/** The install's user id: made once by the source and kept in the app's preferences. */
public class UserIdProvider {
    private static final String PREFS = "user_id.prefs";
    private static final String KEY = "user_id";
    private final Context context;
    private final UserIdSource source;

    public UserIdProvider(Context context, UserIdSource source) {
        this.context = context;
        this.source = source;
    }

    /**
     * Synchronized so that two threads that both find no id can't each create and store a
     * different one.
     */
    public synchronized String getUserId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = source.newId();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
