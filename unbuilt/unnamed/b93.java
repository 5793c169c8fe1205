/*
 * Logs start-up, then calls app.a() before reading the application context from app.a. Only when
 * that context is an Application does it register lifecycleCallbacks and hand a we job of kind 11
 * to k8a.x on ysd.g(backgroundContext). Any other context type is logged as an error, and neither
 * step happens.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class b93 {
    public final k63 a;
    public final l48 b;

    public b93(k63 app, l48 settings, kq1 backgroundContext, j48 lifecycleCallbacks) {
        this.a = app;
        this.b = settings;
        Log.d("FirebaseSessions", "Initializing Firebase Sessions 3.0.7.");
        app.a();
        Context context = app.a.getApplicationContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            k8a.x(ysd.g(backgroundContext), null, null, new we(this, lifecycleCallbacks, null, (byte) 11), 3);
            return;
        }
        Log.e("FirebaseSessions", "Failed to register lifecycle callbacks, unexpected context " + context.getClass() + ".");
    }
}
