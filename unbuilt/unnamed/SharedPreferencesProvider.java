/*
 * Supplies a storage object for a context and a name when get is called. Any nonzero kind returns
 * the platform SharedPreferences opened with mode 0 (MODE_PRIVATE); kind 0 builds a NamedStorage
 * instead.
 */
package unnamed;

import android.content.Context;

public final class SharedPreferencesProvider implements NavigationEvent {
    public final byte kind;
    public final Context context;
    public final String name;

    public SharedPreferencesProvider(Context context, String name, byte kind) {
        this.kind = kind;
        this.context = context;
        this.name = name;
    }

    @Override
    public final Object get() {
        if (kind != 0) {
            return context.getSharedPreferences(name, 0);
        } else {
            return new NamedStorage(context, name);
        }
    }
}
