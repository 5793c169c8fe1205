/*
 * Immutable pair of ints where each part is either -1, meaning unset, or non-negative; UNSPECIFIED
 * holds both parts unset, and equality and hashing compare both parts.
 */
package unnamed;

public final class OptionalIntPair {
    public static final OptionalIntPair UNSPECIFIED;
    public final int first;
    public final int second;

    static {
        int unset = -1;
        UNSPECIFIED = new OptionalIntPair(unset, unset);
        new OptionalIntPair(0, 0);
        String info = PlatformUtil.INFO;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
    }

    public OptionalIntPair(int first, int second) {

        // Negative values other than -1 fail the check: (-1, 5) is accepted, (-2, 0) is rejected.
        boolean valid = true;
        if (first != -1) {
            if (first < 0) {
                valid = false;
            }
        }
        if (second != -1 && second < 0) {
            valid = false;
        }
        ArgChecks.checkArgument(valid);
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof OptionalIntPair) {
            OptionalIntPair optionalIntPair = (OptionalIntPair) obj;
            if (this.first == optionalIntPair.first && this.second == optionalIntPair.second) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int first = this.first;
        // Rotates first left by 16 bits before the XOR so swapped pairs rarely collide; first 1
        // and second 0 give 65536, while first 0 and second 1 give 1.
        int rotateLeft = first << 16;
        return this.second ^ ((first >>> 16) | rotateLeft);
    }

    @Override
    public final String toString() {
        int first = this.first;
        int length = String.valueOf(first).length();
        int second = this.second;
        // Capacity is both digit counts plus one, e.g. (12, -1) reserves 2 + 1 + 2 = 5 chars.
        StringBuilder sb = new StringBuilder(length + 1 + String.valueOf(second).length());
        sb.append(first);
        sb.append("");
        sb.append(second);
        return sb.toString();
    }
}
