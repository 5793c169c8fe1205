// Stand-in helper (not a Firebase class): the Firebase Auth, Storage and Dynamic Links stand-ins
// keep their data on this device because their servers can't be reached here. This finds the
// app's files folder: from FirebaseApp when one was initialised, else from the running application.
package com.google.firebase;

import android.content.Context;
import java.io.File;

public final class StandInFiles {
    private StandInFiles() {}

    public static Context context() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialised) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                return (Context) at.getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context for the Firebase stand-ins", e);
            }
        }
    }

    /** A folder under the app's private files, made if missing. */
    public static File dir(String name) {
        File d = new File(context().getFilesDir(), name);
        d.mkdirs();
        return d;
    }
}
