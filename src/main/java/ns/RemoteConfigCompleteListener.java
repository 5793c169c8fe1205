/*
 * When the remote config task completes, logs the time elapsed since the FetchTimer's start, and
 * whether the task succeeded, through the fetch logger.
 */
package ns;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import jt.FetchTimer;
import no.RemoteConfigFetchLogger;

/** Logs how long the remote config set-up took and whether it succeeded. */
public class RemoteConfigCompleteListener implements OnCompleteListener<Void> {
    private final FetchTimer timer;
    private final RemoteConfigFetchLogger logger;
    private final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigCompleteListener(FetchTimer timer, RemoteConfigFetchLogger logger, FirebaseRemoteConfig remoteConfig) {
        this.timer = timer;
        this.logger = logger;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // The elapsed time is the wall-clock time now minus startTime, so startTime must be set
        // with System.currentTimeMillis() before the task starts. For example, a start at 1000 and
        // completion at 1350 logs "fetch success in 350 ms".
        logger.logResult(System.currentTimeMillis() - timer.startTime, task.isSuccessful() ? "success" : "failure");
    }
}
