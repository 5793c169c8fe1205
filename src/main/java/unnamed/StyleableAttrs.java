package unnamed;

import com.alreno.arplan.R;

/** Attribute sets of the app's custom views (R.styleable arrays). */
public final class StyleableAttrs {
    private StyleableAttrs() { }

    /** anchor view id, pulsing, pulse color: in this order. */
    public static final int[] SUBSCRIPTION_BUTTON_PULSE_VIEW = R.styleable.SubscriptionButtonPulseView;
}
