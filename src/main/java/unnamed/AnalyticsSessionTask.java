package unnamed;

import com.google.firebase.analytics.AnalyticsRecorder;

/** Runs on the analytics queue: sets the session_id user property for this launch. */
public final class AnalyticsSessionTask implements Runnable {
    public final AnalyticsRecorder recorder;
    public final String sessionId;
    public final byte kind;

    public AnalyticsSessionTask(AnalyticsRecorder recorder, String sessionId, byte kind) {
        this.recorder = recorder;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public void run() {
        recorder.setUserProperty("session_id", sessionId);
    }
}
