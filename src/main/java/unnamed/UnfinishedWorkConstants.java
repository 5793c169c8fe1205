/*
 * Holds a logging tag built with the WorkManager tag prefix and one hour in milliseconds.
 */
package unnamed;

public abstract class UnfinishedWorkConstants {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("UnfinishedWorkListener");
    public static final int ONE_HOUR_MS;

    static {
        ONE_HOUR_MS = 3600000;
    }
}
