package utils;

import android.view.View;

/** Fades of the editors' buttons. */
public final class AnimationUtils {
    private AnimationUtils() {
    }

    /** Shows the view and fades it in; then runs endAction when given. */
    public static void fadeIn(View view, int duration, Runnable endAction) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(duration).withEndAction(endAction == null ? () -> { } : endAction).start();
    }

    /** Fades the view out and hides it. */
    public static void fadeOut(int duration, View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.INVISIBLE)).start();
    }
}
