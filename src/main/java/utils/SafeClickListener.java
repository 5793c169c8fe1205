package utils;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click within half a second (double taps). */
public class SafeClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 500;

    private final Runnable action;
    private long lastClick = -MIN_INTERVAL_MS;

    public SafeClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < MIN_INTERVAL_MS) return;
        lastClick = now;
        action.run();
    }
}
