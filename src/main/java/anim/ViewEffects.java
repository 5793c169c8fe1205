package anim;

import android.view.View;

/** Short one-shot view effects: a scale or alpha change from a start to an end value. */
public final class ViewEffects {
    private ViewEffects() { }

    public static void scale(View view, float from, float to, long durationMs) {
        view.setScaleX(from);
        view.setScaleY(from);
        view.animate().scaleX(to).scaleY(to).setDuration(durationMs).start();
    }

    public static void alpha(View view, float from, float to, long durationMs) {
        view.setAlpha(from);
        view.animate().alpha(to).setDuration(durationMs).start();
    }
}
