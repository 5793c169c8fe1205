/*
 * Identifier that wraps one string. Equality goes through EqualityHelper.areEqual on the value,
 * hashing uses the value's hash, and toString prints RawString(value=...) via MessageFormatter.
 */
package unnamed;

public final class RawString implements Identifier {
    public final String value;

    public RawString(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof RawString && EqualityHelper.areEqual(this.value, ((RawString) other).value));
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return MessageFormatter.format("RawString(value=", this.value, ")");
    }
}
