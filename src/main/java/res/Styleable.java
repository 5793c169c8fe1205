package res;

import com.alreno.arplan.R;

/** Attribute sets of the app's custom views, as the views read them. */
public final class Styleable {
    private Styleable() {}

    public static final int[] waveCircleHelpAnimation = R.styleable.WaveCircleHelpAnimation;
}
