package unnamed;

/** Small math helpers. */
public final class MathUtils {
    private MathUtils() {}

    public static double tan(double radians) {
        return Math.tan(radians);
    }
}
