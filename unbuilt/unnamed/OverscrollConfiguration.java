/*
 * Value type holding a glow color and a draw padding, both fixed by the constructor, with equals,
 * hashCode and toString defined over the two fields.
 */
package unnamed;

public final class OverscrollConfiguration {
    public final long glowColor;
    public final PaddingValues drawPadding;

    public OverscrollConfiguration() {
        long e = ColorValue.fromArgb(4284900966L);
        PaddingValues f = OverscrollPadding.create(3, 0.0f, 0.0f);
        this.glowColor = e;
        this.drawPadding = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the exact same class counts as equal, and a null argument gives false.
        if (!OverscrollConfiguration.class.equals(obj != null ? obj.getClass() : null)) {
            return false;
        }
        OverscrollConfiguration overscrollConfiguration = (OverscrollConfiguration) obj;
        int flags = CacheFlags.flags;
        return ColorEquality.areEqual(this.glowColor, overscrollConfiguration.glowColor) && this.drawPadding.equals(overscrollConfiguration.drawPadding);
    }

    @Override
    public final int hashCode() {
        int flags = CacheFlags.flags;
        // The hash is drawPadding's hash plus 31 times the hash of the packed color long.
        return this.drawPadding.hashCode() + (Long.hashCode(this.glowColor) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OverscrollConfiguration(glowColor=");
        LogFormatter.appendValue(this.glowColor, ", drawPadding=", sb);
        sb.append(this.drawPadding);
        sb.append(')');
        return sb.toString();
    }
}
