package analytics;

/** Puts a value into the first bin whose upper bound it does not exceed. */
public final class ValueBins {
    private ValueBins() {
    }

    /** The bound of the first bin with value <= bound, e.g. 8 in {7, 9, 12} gives "9"; above all bounds, overLabel. */
    public static String label(int value, Integer[] bounds, String overLabel) {
        for (Integer bound : bounds) if (value <= bound) return String.valueOf(bound);
        return overLabel;
    }
}
