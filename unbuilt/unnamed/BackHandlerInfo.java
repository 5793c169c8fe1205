/*
 * Value object pairing an owner with a long key, with equality, hashing and the readable string
 * all defined over both fields.
 */
package unnamed;

public final class BackHandlerInfo extends CompositeKey {
    public final long compositeKey;

    public final Object owner;

    public BackHandlerInfo(long compositeKey, Object owner) {
        this.owner = owner;
        this.compositeKey = compositeKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof BackHandlerInfo) && this.owner.equals(((BackHandlerInfo) obj).owner) && this.compositeKey == ((BackHandlerInfo) obj).compositeKey;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the fields as owner hash times 31 plus the long's hash; owner must be non-null,
        // since both this and equals call methods on it.
        return Long.hashCode(this.compositeKey) + (this.owner.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return Attributes.appendClosing(new StringBuilder("PredictiveBackHandlerInfo(owner=").append(this.owner).append(", compositeKey="), this.compositeKey, ')');
    }
}
