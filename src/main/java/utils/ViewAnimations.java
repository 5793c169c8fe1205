package utils;

import android.view.View;

/** Fades of the AR screen's buttons and hints; the callback runs when the fade has ended. */
public final class ViewAnimations {
    private ViewAnimations() {
    }

    /** Shows the view and fades it in. */
    public static void fadeIn(View view, int duration, Runnable onEnd) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setStartDelay(0).setDuration(duration).withEndAction(() -> {
            if (onEnd != null) onEnd.run();
        }).start();
    }

    /** Fades the view out after the delay, then takes it out of the layout (GONE). */
    public static void fadeOut(View view, int duration, int delay, Runnable onEnd) {
        view.animate().cancel();
        view.animate().alpha(0f).setStartDelay(delay).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
            if (onEnd != null) onEnd.run();
        }).start();
    }
}
