/*
 * Holds a Context together with a static DataStore preferences key, "key_is_shown", for storing a
 * shown flag.
 */
package unnamed;

import android.content.Context;

public final class ShownFlagStore {
    public static final androidx.datastore.preferences.core.Preferences.Key KEY_IS_SHOWN = new androidx.datastore.preferences.core.Preferences.Key("key_is_shown");

    public final Context context;

    public ShownFlagStore(Context context) {
        this.context = context;
    }
}
