/*
 * Captures every argument of one ComposeContent.content call so that it can be replayed later with
 * a fresh Composer. invoke rebuilds the two flag words and forwards the stored values unchanged.
 */
package unnamed;

public final class ComposeLayoutInvoker implements SuspendBlock {
    public final ComposeScope scope;
    public final Brush brush;
    public final TextStyle startOffset;
    public final TextStyle endOffset;
    public final Brush pathEffect;
    public final ThreeArgAction tileMode;
    public final float strokeWidth;
    public final Shape shape;
    public final Density density;
    public final int flags;
    public final int count;

    public ComposeLayoutInvoker(ComposeScope scope, Brush brush, TextStyle startOffset, TextStyle endOffset, Brush pathEffect, ThreeArgAction tileMode, float strokeWidth, Shape shape, Density density, int flags, int count) {
        this.scope = scope;
        this.brush = brush;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.pathEffect = pathEffect;
        this.tileMode = tileMode;
        this.strokeWidth = strokeWidth;
        this.shape = shape;
        this.density = density;
        this.flags = flags;
        this.count = count;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int num = ((Integer) o2).intValue();

        // The stored flags get their lowest bit set before adjustment, so stored flags of 6 become
        // 7 ahead of the updateChangedFlags call; count is adjusted without that bit.
        int i = ComposeFlags.updateChangedFlags(this.flags | 1);
        int i2 = ComposeFlags.updateChangedFlags(this.count);
        ComposeContent.content(this.scope, this.brush, this.startOffset, this.endOffset, this.pathEffect, this.tileMode, this.strokeWidth, this.shape, this.density, composer, i, i2);

        // Callers receive Unit no matter what content does.
        return Unit.INSTANCE;
    }
}
