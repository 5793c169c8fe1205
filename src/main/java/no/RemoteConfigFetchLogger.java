package no;

import android.util.Log;

/** Logs how a remote config fetch ended and how long it took. */
public class RemoteConfigFetchLogger {
    public void logResult(long durationMs, String result) {
        Log.d("RemoteConfig", "fetch " + result + " in " + durationMs + " ms");
    }
}
