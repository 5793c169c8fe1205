/*
 * Pairs an item id with its ItemState and gives the pair value-based equals, hashCode and
 * toString: ids are compared through ValueEquality.areEqual and states by reference.
 */
package unnamed;

public final class IdAndState {

    public String itemId;

    public ItemState state;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdAndState)) {
            return false;
        }
        final IdAndState idAndState = (IdAndState) other;
        if (!ValueEquality.areEqual(itemId, idAndState.itemId)) {
            return false;
        }
        if (state != idAndState.state) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null here, since a null itemId or state throws
        // NullPointerException.
        int result2 = itemId.hashCode();
        result2 = ((result2 * 31) + state.hashCode());
        return result2;
    }

    @Override
    public final String toString() {
        final String s = "IdAndState(id=";
        final String s2 = ", state=";
        final String s3 = ")";
        return s + this.itemId + s2 + this.state + s3;
    }
}
