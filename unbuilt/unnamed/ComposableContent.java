/*
 * Two-argument composable lambda that stores render arguments. When called with a Composer, it
 * forwards them all to ContextUtils.renderContent, together with two change masks derived from the
 * stored counts, and returns Unit.
 */
package unnamed;

import java.util.Map;

public final class ComposableContent implements Function2 {
    public final boolean active;
    public final Tracker owner;
    public final int primaryCount;
    public final int secondaryCount;
    public final byte mode;
    public final Map extras;
    public final FontFamily modifier;
    public final boolean visible;
    public final boolean enabled;
    public final int flags;
    public final FontLoader callbacks;
    public final Callback1 footer;
    public final Callback1 onAction;
    public final TextSource theme;

    /**
     * mode is narrowed to a byte, so values outside -128..127 wrap, and active becomes true for
     * any non-zero int.
     */
    public ComposableContent(Tracker owner, TextSource theme, Callback1 onAction, boolean enabled, Map extras, FontFamily modifier, int mode, boolean visible, int flags, int active, FontLoader callbacks, Callback1 footer, int primaryCount, int secondaryCount) {
        this.owner = owner;
        this.theme = theme;
        this.onAction = onAction;
        this.enabled = enabled;
        this.extras = extras;
        this.modifier = modifier;
        this.mode = (byte) mode;
        this.visible = visible;
        this.flags = flags;
        this.active = active != 0;
        this.callbacks = callbacks;
        this.footer = footer;
        this.primaryCount = primaryCount;
        this.secondaryCount = secondaryCount;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The low bit is forced on for the first mask only, and then both values pass through
        // LazyUtils.spreadBits.
        int changed = LazyUtils.spreadBits(this.primaryCount | 1);
        int changed1 = LazyUtils.spreadBits(this.secondaryCount);
        // active is passed back as 1 or 0, so a constructor value of 5 arrives as 1.
        ContextUtils.renderContent(this.owner, this.theme, this.onAction, this.enabled, this.extras, this.modifier, this.mode, this.visible, this.flags, this.active ? 1 : 0, this.callbacks, this.footer, composer, changed, changed1);
        return Unit.INSTANCE;
    }
}
