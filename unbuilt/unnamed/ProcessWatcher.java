/*
 * Builds shared storage from a validated app context, starts the process lifecycle tracker and
 * registers an activity lifecycle callback bound to this watcher; both fields are volatile for
 * cross-thread reads.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class ProcessWatcher {
    public final SharedStorage storage;
    public volatile boolean initialized = false;
    public volatile int activeCount = 0;

    public ProcessWatcher(AppContext appContext) {
        appContext.ensureValid();
        Context context = appContext.context;
        this.storage = new SharedStorage(appContext);
        ProcessLifecycle.initialize((Application) context.getApplicationContext());
        ProcessLifecycle.INSTANCE.addListener(new ActivityLifecycleCallback(this, (byte) 1));
    }
}
