/*
 * Captures every argument of a ListUtils.image call and replays that call when invoked with a
 * composer, so the image can be composed again from the stored values.
 */
package unnamed;

public final class TextFieldComposable implements SuspendFunction2 {
    public final ImagePainter textValue;
    public final String label;
    public final UiModifier modifier;
    public final ContentAlignment colors;
    public final ScaleMode shape;
    public final float borderWidth;
    public final ColorTint contentColor;
    public final int changedFlags;
    public final byte flags;

    public TextFieldComposable(ImagePainter textValue, String label, UiModifier modifier, ContentAlignment colors, ScaleMode shape, float borderWidth, ColorTint contentColor, int changedFlags, int flags) {
        this.textValue = textValue;
        this.label = label;
        this.modifier = modifier;
        this.colors = colors;
        this.shape = shape;
        this.borderWidth = borderWidth;
        this.contentColor = contentColor;
        this.changedFlags = changedFlags;
        // Narrowed to byte, so values outside -128..127 wrap; for example, 300 becomes 44.
        this.flags = (byte) flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        UiComposer ui = (UiComposer) composer;
        ((Integer) changed).getClass();
        // The incoming changed value is only type-checked. Instead, the stored changedFlags with
        // its low bit set goes through updateChangedFlags; for example, 6 becomes 7 before that
        // call.
        int nextFlags = LazyUtils.updateChangedFlags(changedFlags | 1);
        ListUtils.image(textValue, label, modifier, colors, shape, borderWidth, contentColor, ui, nextFlags, flags);
        return UnitValue.INSTANCE;
    }
}
