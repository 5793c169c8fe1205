package banner;

import android.app.Activity;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Measures how long the user actively works in the attached editor: time spent in dialogs is left
 * out (pause/resume around them).
 */
public final class ActiveTimeTracker {
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static boolean paused = true;
    private static long resumedAt;
    private static long activeMs;

    private ActiveTimeTracker() {
    }

    public static synchronized void attach(Activity a) {
        if (activity.get() != a) activeMs = 0;
        activity = new WeakReference<>(a);
        paused = true;
        resume();
    }

    public static synchronized void pause() {
        if (paused) return;
        activeMs += SystemClock.elapsedRealtime() - resumedAt;
        paused = true;
    }

    public static synchronized void resume() {
        if (!paused || activity.get() == null) return;
        resumedAt = SystemClock.elapsedRealtime();
        paused = false;
    }

    public static synchronized boolean isPaused() {
        return paused;
    }

    /** Active time in the attached activity so far, in milliseconds. */
    public static synchronized long activeTime() {
        return activeMs + (paused ? 0 : SystemClock.elapsedRealtime() - resumedAt);
    }
}
