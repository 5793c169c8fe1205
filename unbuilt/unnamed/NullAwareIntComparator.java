/*
 * Orders Integers with -1 before every other value and the rest ascending; all instances are equal
 * and borrow hash and text from Orderings.DEFAULT_ORDER.
 */
package unnamed;

import java.io.Serializable;

public final class NullAwareIntComparator extends ComparatorBase implements Serializable {
    @Override
    public final int compare(Object obj, Object other) {
        Integer i1 = (Integer) obj;
        Integer i2 = (Integer) other;
        if (i1.intValue() == -1) {
            return i2.intValue() != -1 ? -1 : 0;
        }
        // Examples: (-1, 5) gives -1, (5, -1) gives 1, (-1, -1) gives 0, (3, 7) gives -4.
        return i2.intValue() == -1 ? 1 : i1.intValue() - i2.intValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return obj instanceof NullAwareIntComparator;
    }

    @Override
    public final int hashCode() {
        return Orderings.DEFAULT_ORDER.hashCode();
    }

    public NullAwareIntComparator() {
        super(0);
    }

    @Override
    public final String toString() {
        return Orderings.DEFAULT_ORDER.toString();
    }
}
