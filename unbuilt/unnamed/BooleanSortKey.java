/*
 * Sort key that wraps a boolean: keys of different types are ordered by their typeOrder priority
 * first, and two boolean keys are then ordered false before true.
 */
package unnamed;

import java.util.Arrays;

// Sort key of element of boolean type
public final class BooleanSortKey extends SortKey {
    public final boolean value;

    public BooleanSortKey(boolean value) {
        this.value = value;
    }

    @Override
    public int getPriority() {
        return typeOrder((byte) -32);
    }

    @Override
    public int compareTo(Object other) {
        SortKey value = (SortKey) other;
        int rightPriority = value.getPriority();
        // Both sides' type priorities are compared first, and a nonzero difference decides the
        // order without looking at the values.
        int leftPriority = typeOrder((byte) -32);
        if (leftPriority != rightPriority) {
            return leftPriority - value.getPriority();
        }

        BooleanSortKey that = (BooleanSortKey) value;
        /* false sorts before true */
        int docThis = this.value == true ? 21 : 20;
        // Mapping the values to 20 and 21 keeps the difference within -1..1; for example, this
        // true and that false give 21 - 20 = 1.
        int docThat = that.value == true ? 21 : 20;
        return docThis - docThat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BooleanSortKey that = (BooleanSortKey) o;
        return value == that.value;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {typeOrder((byte) -32), value});
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
