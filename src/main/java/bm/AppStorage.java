/*
 * Holds a Context for the app's storage.
 */
package bm;

import android.content.Context;

/** The application's storage context. */
public class AppStorage {
    public final Context context;

    public AppStorage(Context context) {
        this.context = context;
    }
}
