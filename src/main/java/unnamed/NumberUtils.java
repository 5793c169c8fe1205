package unnamed;

public final class NumberUtils {
    private NumberUtils() { }

    /** Rounded to 5 decimals, so coordinates that differ only by float noise become equal. */
    public static double roundTo5Decimals(float value) {
        return Math.round(value * 1e5) / 1e5;
    }
}
