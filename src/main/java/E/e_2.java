package E;

import android.content.res.Resources;

/** Sizes of the onboarding screens. */
public final class e_2 {
    private e_2() { }

    /** Height of one step of the scrolling onboarding: one screen, in pixels. */
    public static int i() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
