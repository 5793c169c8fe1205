/*
 * Immutable triple of short, boolean and int; the constructor casts its first int to short,
 * keeping only its low 16 bits.
 */
package unnamed;

public final class TaggedValue4 {
    public final short shortValue;
    public final boolean flagEnabled;
    public final int intValue;

    public TaggedValue4(int shortValue, int intValue, boolean flagEnabled) {
        this.shortValue = (short) shortValue;
        this.flagEnabled = flagEnabled;
        this.intValue = intValue;
    }
}
