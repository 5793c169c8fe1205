/*
 * A mutable composite key made of a string, an element and an extra value, with value equality and
 * a hash over those fields plus a slot that is always null.
 */
package unnamed;

import java.util.Arrays;

public final class KeyTuple {

    public String key;
    public TupleElement element;
    public TupleExtra extra;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof KeyTuple) {
            KeyTuple keyTuple = (KeyTuple) obj;
            // key and element are compared with equals, so both must be non-null on the receiver,
            // and the third slot is null on both sides and therefore always matches.
            if (this.key.equals(keyTuple.key) && this.element.equals(keyTuple.element) && EqualsHelper.equal(null, null) && EqualsHelper.equal(this.extra, keyTuple.extra)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same four slots in the same order as equals, so equal tuples produce equal
        // hashes.
        return Arrays.hashCode(new Object[]{this.key, this.element, null, this.extra});
    }
}
