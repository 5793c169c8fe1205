/*
 * Holds one immutable snapshot of a text-field selection handle: visibility, a packed offset, line
 * height, layout direction and whether the handles crossed. equals and hashCode use all five
 * fields, and the position is compared and printed through OffsetUtils. Unset is the shared
 * hidden, zero-height, left-to-right value.
 */
package unnamed;

public final class TextFieldHandleState {
    public static final TextFieldHandleState Unset;
    public final LayoutDirection2 direction;
    public final boolean handlesCrossed;
    public final float lineHeight;
    /**
     * Both offset coordinates are packed into this long, so compare and print it only through
     * OffsetUtils.
     */
    public final long position;
    public final boolean visible;

    public TextFieldHandleState(boolean z, long j, float f, LayoutDirection2 layoutDirection2, boolean z2) {
        this.visible = z;
        this.position = j;
        this.lineHeight = f;
        this.direction = layoutDirection2;
        this.handlesCrossed = z2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TextFieldHandleState) {
                TextFieldHandleState other = (TextFieldHandleState) o;
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike
                // ==.
                if (this.visible == other.visible && OffsetUtils.equalsPacked(this.position, other.position)
                        && Float.compare(this.lineHeight, other.lineHeight) == 0 && this.direction == other.direction
                        && this.handlesCrossed == other.handlesCrossed) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes visible, position, lineHeight, direction and handlesCrossed in that order with
        // factor 31, covering the same fields that equals compares.
        return Boolean.hashCode(this.handlesCrossed) + ((this.direction.hashCode() + FloatHash.combineFloat(this.lineHeight, LogFormatter.combineHash(Boolean.hashCode(this.visible) * 31, 31, this.position), 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder m = new StringBuilder("TextFieldHandleState(visible=");
        m.append(this.visible);
        m.append(", position=");
        m.append((Object) OffsetUtils.toStringPacked(this.position));
        m.append(", lineHeight=");
        m.append(this.lineHeight);
        m.append(", direction=");
        m.append(this.direction);
        m.append(", handlesCrossed=");
        return HashUtilKt.finishToString(m, this.handlesCrossed, ')');
    }

    static {
        // Packed offset with both coordinates NaN
        Unset = new TextFieldHandleState(false, 9205357640488583168L, 0.0f, LayoutDirection2.Ltr, false);
    }
}
