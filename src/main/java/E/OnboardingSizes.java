package E;

import android.content.res.Resources;

/** Sizes of the onboarding screens. */
public final class OnboardingSizes {
    private OnboardingSizes() { }

    /** Height of one step of the scrolling onboarding: one screen, in pixels. */
    public static int stepHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
