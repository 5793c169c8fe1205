/*
 * On a failed remote config task, logs the time elapsed since the FetchTimer's start together with
 * the exception's message.
 */
package ns;

import com.google.android.gms.tasks.OnFailureListener;

import jt.FetchTimer;
import no.RemoteConfigFetchLogger;

/** Logs a failed remote config set-up with its duration. */
public class RemoteConfigFailureListener implements OnFailureListener {
    private final RemoteConfigFetchLogger logger;
    private final FetchTimer timer;

    public RemoteConfigFailureListener(RemoteConfigFetchLogger logger, FetchTimer timer) {
        this.logger = logger;
        this.timer = timer;
    }

    @Override
    public void onFailure(Exception e) {
        // The result reads "error: " followed by the message, which prints as "null" when the
        // exception has no message.
        logger.logResult(System.currentTimeMillis() - timer.startTime, "error: " + e.getMessage());
    }
}
