package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Keeps the WorkDatabase and the task executor it is built with; it holds no other state.
 */
public final class WorkProgressUpdater {

    public static final String TAG = WorkLogger.tagFor("WorkProgressUpdater");

    public final WorkDatabase workDatabase;
    public final WorkTaskExecutor updater;

    public WorkProgressUpdater(
            WorkDatabase workDatabase,
            WorkTaskExecutor executor) {

        this.workDatabase = workDatabase;
        this.updater = executor;
    }
}
