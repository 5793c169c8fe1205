/*
 * Holds a weight, two colors, a modifier and change flags, and when invoked with a Composer and an
 * Integer forwards them to MathUtils3.draw and returns Unit; the Integer is only checked for null.
 */
package unnamed;

public final class ParamsInvoker implements Function2 {
    public final float weight;
    public final long primaryColor;
    public final long secondaryColor;
    public final Tracker modifier;
    public final int changedFlags;

    public ParamsInvoker(float weight, long primaryColor, long secondaryColor, Tracker modifier, int changedFlags) {
        this.weight = weight;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        ((Integer) obj2).getClass();
        // The lowest bit of changedFlags is set before spreadBits; for example, 6 becomes 7.
        MathUtils3.draw(this.weight, this.primaryColor, this.secondaryColor, this.modifier, (Composer) obj, ComposeUtils.spreadBits(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
