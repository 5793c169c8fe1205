package unnamed;

/** Float equality with a tolerance relative to the values' size, for the vector classes. */
public final class FloatEquality {
    private FloatEquality() { }

    /**
     * Differences of at most 1e-10 always count as equal; above that the tolerance is the float
     * machine epsilon (2^-23) times the larger magnitude. A NaN makes every comparison false.
     */
    public static boolean nearlyEquals(float value, float other) {
        float abs = Math.abs(value - other);
        if (abs <= 1e-10f) {
            return true;
        }
        return abs <= Math.max(Math.abs(value), Math.abs(other)) * 1.1920929e-07f;
    }
}
