/*
 * Captures the arguments of one ComposableScreens.render call so the call can be replayed later
 * with a composer. invoke restores the argument list, forces bit 0 of the changed flags, passes
 * both flag ints through LazyUtils.spreadBits and returns Unit.
 */
package unnamed;

public final class RenderThunk implements SuspendFunction2 {
    public final Tracker tracker;
    public final ComposableLambda2 content;
    public final StyleSpec firstStyle;
    public final StyleSpec secondStyle;
    public final ComposableLambda2 trailingContent;
    public final ComposeFunction3 slot;
    public final float size;
    public final LayoutSpec layout;
    public final ThemeSpec theme;
    public final int changed;
    public final int defaults;

    public RenderThunk(Tracker tracker, ComposableLambda2 content, StyleSpec firstStyle, StyleSpec secondStyle, ComposableLambda2 trailingContent, ComposeFunction3 slot, float size, LayoutSpec layout, ThemeSpec theme, int changed, int defaults) {
        this.tracker = tracker;
        this.content = content;
        this.firstStyle = firstStyle;
        this.secondStyle = secondStyle;
        this.trailingContent = trailingContent;
        this.slot = slot;
        this.size = size;
        this.layout = layout;
        this.theme = theme;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object m) {
        ComposeContext context = (ComposeContext) composer;
        ((Integer) m).getClass();
        // Every replay sets bit 0 of changed, whatever was stored. For example, a stored 6 becomes
        // 7 before spreading.
        int i3 = LazyUtils.spreadBits(this.changed | 1);
        int i4 = LazyUtils.spreadBits(this.defaults);

        ComposableScreens.render(this.tracker, this.content, this.firstStyle, this.secondStyle, this.trailingContent, this.slot, this.size, this.layout, this.theme, context, i3, i4);

        return UnitValue.INSTANCE;
    }
}
