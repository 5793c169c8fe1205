/*
 * Holds a controller and twelve render arguments, and when invoked with a composer and an Integer,
 * passes all twelve unchanged to controller.render, so every invocation renders with the same
 * inputs. Only the composer and the computed last argument come from the invocation itself.
 */
package unnamed;

public final class ScreenContentLambda3 implements ml3 {
    public final ScreenController controller;
    public final ScreenNavigator navigator;
    public final ScreenViewModel viewModel;
    public final Callback1 shareCard;
    public final Tracker menuState;
    public final boolean enabled;
    public final qb9 lazyListState;
    public final ml3 modifier;
    public final ml3 floatingAction;
    public final ml3 content;
    public final Counters snackbar;
    public final ScreenOptions options;
    public final ScreenScrollBehavior scrollBehavior;

    public ScreenContentLambda3(ScreenController controller, ScreenNavigator navigator, ScreenViewModel viewModel, Callback1 shareCard, Tracker menuState, boolean enabled, qb9 lazyListState, ml3 modifier, ml3 floatingAction, ml3 content, Counters snackbar, ScreenOptions options, ScreenScrollBehavior scrollBehavior, int $changed) {
        this.controller = controller;
        this.navigator = navigator;
        this.viewModel = viewModel;
        this.shareCard = shareCard;
        this.menuState = menuState;
        this.enabled = enabled;
        this.lazyListState = lazyListState;
        this.modifier = modifier;
        this.floatingAction = floatingAction;
        this.content = content;
        this.snackbar = snackbar;
        this.options = options;
        this.scrollBehavior = scrollBehavior;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // o1 is cast to pm3 and passed as the composer; o2 must be an Integer, otherwise the cast
        // throws ClassCastException, and a null o2 throws NullPointerException on unboxing.
        pm3 $composer = (pm3) o1;
        ((Integer) o2).intValue();
        // The final render argument comes from a fixed constant passed through
        // LazyUtils.spreadBits, not from o2.
        int $changed$iv = LazyUtils.spreadBits(918552577);
        this.controller.render(this.navigator, this.viewModel, this.shareCard, this.menuState, this.enabled, this.lazyListState, this.modifier, this.floatingAction, this.content, this.snackbar, this.options, this.scrollBehavior, $composer, $changed$iv);
        return nr9.a;
    }
}
