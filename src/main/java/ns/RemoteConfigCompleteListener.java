package ns;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jt.FetchTimer;
import no.RemoteConfigFetchLogger;
import ok.j_2;

/** Logs how long the remote config set-up took and whether it succeeded. */
public class RemoteConfigCompleteListener implements OnCompleteListener<Void> {
    private final FetchTimer timer;
    private final RemoteConfigFetchLogger logger;
    private final j_2 remoteConfig;

    public RemoteConfigCompleteListener(FetchTimer timer, RemoteConfigFetchLogger logger, j_2 remoteConfig) {
        this.timer = timer;
        this.logger = logger;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Void> task) {
        logger.logResult(System.currentTimeMillis() - timer.startTime, task.isSuccessful() ? "success" : "failure");
    }
}
