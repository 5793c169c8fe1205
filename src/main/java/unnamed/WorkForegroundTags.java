/*
 * Holds one shared log tag, built once through the WorkManager logger's prefixing helper.
 */
package unnamed;

    /**
     * Logging tags
     */
    public abstract class WorkForegroundTags {
        public static final String TAG = androidx.work.Logger.tagWithPrefix("WorkForegroundRunnable");
    }
