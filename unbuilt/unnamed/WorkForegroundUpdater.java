/*
 * Holds what foreground updates for work items use: the task executor, the foreground processor,
 * and the store returned by the database's g() call. Loading the class calls LogTags.tag with its
 * log tag.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkForegroundUpdater {
    static {
        LogTags.tag("WMFgUpdater");
    }

    public final ObserverRegistry taskExecutor;
    public final ForegroundProcessor foregroundProcessor;
    public final WorkSpecStore workSpecDao;

    public WorkForegroundUpdater(WorkDatabase database, ObserverRegistry taskExecutor, ForegroundProcessor foregroundProcessor) {
        super();
        this.taskExecutor = taskExecutor;
        this.foregroundProcessor = foregroundProcessor;
        this.workSpecDao = database.g();
    }
}
