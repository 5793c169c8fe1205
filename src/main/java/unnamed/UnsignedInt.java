/*
 * Wraps an int read as an unsigned 32-bit value: text and ordering treat it as unsigned, while
 * equality and hashing use the raw bits.
 */
package unnamed;

public final class UnsignedInt implements Comparable {
    public final int value;

    public UnsignedInt(int value) {
        this.value = value;
    }

    public static String toUnsignedString(int unsignedInt) {
        // Masking the widened long drops sign extension, so -1 prints as 4294967295.
        return String.valueOf(((long) unsignedInt) & 4294967295L);
    }

    @Override
    public final String toString() {
        return toUnsignedString(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof UnsignedInt) && this.value == ((UnsignedInt) obj).value) {
            return true;
        }
        return false;
    }

    @Override
    public final int compareTo(Object obj) {
        // A non-UnsignedInt argument throws ClassCastException; for example 0x80000000 becomes 0
        // and 1 becomes MIN_VALUE+1, so 0x80000000 ranks higher.
        int other = ((UnsignedInt) obj).value;
        // Flipping the sign bit makes signed comparison order the values as unsigned
        return Integer.compare(this.value ^ Integer.MIN_VALUE, other ^ Integer.MIN_VALUE);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }
}
