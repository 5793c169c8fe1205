/*
 * Immutable set of three boolean flags copied from an OptionsBuilder. DEFAULT holds whatever a
 * fresh builder produces, and equals compares all three flags.
 */
package unnamed;

public final class Options {
    public static final Options DEFAULT = new OptionsBuilder().build();
    public final boolean optionA;
    public final boolean optionB;
    public final boolean optionC;

    public Options(OptionsBuilder builder) {

        this.optionA = builder.optionA;
        this.optionB = builder.optionB;
        this.optionC = builder.optionC;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact class comparison makes null or any other type unequal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Options other = (Options) obj;
        return this.optionA == other.optionA && this.optionB == other.optionB && this.optionC == other.optionC;
    }

    @Override
    public final int hashCode() {
        return ((this.optionA ? 1 : 0) << 2) + (this.optionB ? 1 : 0) + (this.optionB ? 1 : 0) + (this.optionC ? 1 : 0);
    }
}
