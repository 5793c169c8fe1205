package utils;

import android.os.Handler;
import android.os.Looper;

/** Runs an action on the main thread after a delay. */
public final class DelayedTask {
    private DelayedTask() {
    }

    public static void run(long delayMs, Runnable action) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMs);
    }
}
