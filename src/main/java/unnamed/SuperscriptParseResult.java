/*
 * Immutable pair of a string and an end index, with equality and hashing based on both fields.
 */
package unnamed;

public final class SuperscriptParseResult {
    /**
     * Must be non-null, because equals and hashCode call methods on it directly.
     */
    public final String value;
    public final int endExclusive;

    public SuperscriptParseResult(String value, int endExclusive) {
        this.value = value;
        this.endExclusive = endExclusive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof SuperscriptParseResult))
            return false;

        SuperscriptParseResult other = (SuperscriptParseResult) obj;
        if (!this.value.equals(other.value))
            return false;

        if (this.endExclusive != other.endExclusive)
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = value.hashCode();
        // Uses the usual 31-multiplier mix, so for example value hash 7 and endExclusive 2 give
        // 7*31+2 = 219.
        result = result * 31 + Integer.hashCode(endExclusive);
        return result;
    }

    @Override
    public final String toString() {
        return "SuperscriptParseResult(value=" + value + ", endExclusive=" + endExclusive + ")";
    }

}
