/*
 * Wraps a raw long whose equality and hash depend only on its bits, and whose text name comes from
 * an exact match against three fixed values.
 */
package unnamed;

public final class TextUnitKind {
    public final long packedValue;

    public TextUnitKind(long value) {
        this.packedValue = value;
    }

    public static final boolean isSameBits(long value, long other) {
        return value == other;
    }

    public static String unitName(long value) {
        // Only the exact values 0, 1L<<32 and 2L<<32 get a name, so a value with any bit set in
        // its lower 32 bits prints "Invalid".
        return isSameBits(value, 0L) ? "Unspecified" : isSameBits(value, 4294967296L) ? "Sp" : isSameBits(value, 8589934592L) ? "Em" : "Invalid";
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TextUnitKind) && this.packedValue == ((TextUnitKind) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return unitName(this.packedValue);
    }
}
