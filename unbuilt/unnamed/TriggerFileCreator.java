/*
 * Records a profiling trigger for a crash-reporting session by creating an empty marker file named
 * after the result's trigger type.
 */
package unnamed;

import android.os.ProfilingResult;
import android.util.Log;

import java.io.IOException;
import java.util.function.Consumer;

public final class TriggerFileCreator implements Consumer {
    public final SessionFiles sessionFiles;
    public final String sessionId;

    public TriggerFileCreator(SessionFiles sessionFiles, String sessionId) {
        this.sessionFiles = sessionFiles;
        this.sessionId = sessionId;
    }

    @Override
    public final void accept(Object obj) {
        SessionFiles sessionFiles = this.sessionFiles;
        String sessionId = this.sessionId;
        int triggerType = ((ProfilingResult) obj).getTriggerType();
        // Every unrecognized trigger type shares the unknown name, so two such results in one
        // session map to the same file.
        String triggerName = triggerType == 8 ? "trigger-type-anomaly" : triggerType == 7 ? "trigger-type-oom" : "trigger-type-unknown";
        try {
            // createNewFile returns false when the file already exists; that case is only logged,
            // at debug level (3) when enabled, and never treated as an error.
            if (!sessionFiles.files.getTriggerFile(sessionId, triggerName).createNewFile()) {
                String message = "Trigger file " + triggerName + " exists for session: " + sessionId;
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
            }
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Unable to touch trigger file ".concat(triggerName), null);
        }
    }
}
