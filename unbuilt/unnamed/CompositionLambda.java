/*
 * Captures every argument of a content call so the call can be made again later as a two-argument
 * function of a Composer and an int. invoke ignores the int, rebuilds the two change masks from
 * the captured values, and calls AlertDialog.Content with the stored arguments, the supplied
 * composer and the masks. It returns Unit.
 */
package unnamed;

import java.util.Map;

public final class CompositionLambda extends Lambda implements Function2 {
    // Selects which of the two generated call sites this lambda stands for.
    public final byte kind;
    public final ScreenViewModel viewModel;
    public final Function0 onViewAllClick;
    public final Tracker content;
    public final boolean isCarouselLayout;
    public final boolean isCarouselAffordanceEnabledAndVisible;
    public final boolean isAutoAnimatingCarousel;
    public final boolean isDarkMode;
    public final ScreenConfig config;
    public final boolean isMeasurementEnabled;
    public final ScreenCallbacks callbacks;
    public final ScreenModifier modifier;
    public final boolean isHintEnabled;
    public final boolean isExpanded;
    public final Map extras;
    public final ScreenColors colors;
    public final boolean isEnabled;
    /**
     * Change and default bit masks are taken from the caller and passed on at every invoke, the
     * first with an adjustment.
     */
    public final int changed;
    public final int changed1;
    public final int defaultFlags;

    /**
     * Stores each argument as given, in the same order that AlertDialog.Content takes them.
     */
    public CompositionLambda(ScreenViewModel viewModel, Function0 onViewAllClick, Tracker content, boolean isCarouselLayout, boolean isCarouselAffordanceEnabledAndVisible, boolean isAutoAnimatingCarousel, boolean isDarkMode, ScreenConfig config, boolean isMeasurementEnabled, ScreenCallbacks callbacks, ScreenModifier modifier, boolean isHintEnabled, boolean isExpanded, Map extras, ScreenColors colors, boolean isEnabled, int changed, int changed1, int defaultFlags, byte kind) {
        // The arity of 2 matches the two arguments that invoke receives.
        super(2);
        this.kind = kind;
        this.viewModel = viewModel;
        this.onViewAllClick = onViewAllClick;
        this.content = content;
        this.isCarouselLayout = isCarouselLayout;
        this.isCarouselAffordanceEnabledAndVisible = isCarouselAffordanceEnabledAndVisible;
        this.isAutoAnimatingCarousel = isAutoAnimatingCarousel;
        this.isDarkMode = isDarkMode;
        this.config = config;
        this.isMeasurementEnabled = isMeasurementEnabled;
        this.callbacks = callbacks;
        this.modifier = modifier;
        this.isHintEnabled = isHintEnabled;
        this.isExpanded = isExpanded;
        this.extras = extras;
        this.colors = colors;
        this.isEnabled = isEnabled;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0 -> {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Bit 0 is always set on the first mask before updateChangedFlags, so a captured 6
                // becomes 7, while changed1 passes through without that step.
                int changedFlags = RangesKt.updateChangedFlags(this.changed | 1);
                int changedFlags1 = RangesKt.updateChangedFlags(this.changed1);
                // The default flags are passed on unchanged.
                int defaultFlags = this.defaultFlags;
                // The supplied composer goes between the stored arguments and the recomputed
                // masks.
                AlertDialog.Content(this.viewModel, this.onViewAllClick, this.content, this.isCarouselLayout, this.isCarouselAffordanceEnabledAndVisible, this.isAutoAnimatingCarousel, this.isDarkMode, this.config, this.isMeasurementEnabled, this.callbacks, this.modifier, this.isHintEnabled, this.isExpanded, this.extras, this.colors, this.isEnabled, composer, changedFlags, changedFlags1, defaultFlags);
                return unit;
            }
            // Every kind other than 0 lands here and makes the same call with the same arguments.
            default -> {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changedFlags = RangesKt.updateChangedFlags(this.changed | 1);
                int changedFlags1 = RangesKt.updateChangedFlags(this.changed1);
                int defaultFlags = this.defaultFlags;
                AlertDialog.Content(this.viewModel, this.onViewAllClick, this.content, this.isCarouselLayout, this.isCarouselAffordanceEnabledAndVisible, this.isAutoAnimatingCarousel, this.isDarkMode, this.config, this.isMeasurementEnabled, this.callbacks, this.modifier, this.isHintEnabled, this.isExpanded, this.extras, this.colors, this.isEnabled, composer, changedFlags, changedFlags1, defaultFlags);
                return unit;
            }
        }
    }
}
