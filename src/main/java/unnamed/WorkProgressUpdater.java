/*
 * Bundles a WorkDatabase and a TaskExecutor as final fields and has no behavior of its own; TAG is
 * a log tag built through WorkManager's Logger prefix helper.
 */
package unnamed;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class WorkProgressUpdater {

    public static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");

    public final WorkDatabase workDatabase;
    public final TaskExecutor updater;

    public WorkProgressUpdater(
            WorkDatabase workDatabase,
            TaskExecutor executor) {

        this.workDatabase = workDatabase;
        // The executor passed in is stored under the field name updater.
        this.updater = executor;
    }
}
