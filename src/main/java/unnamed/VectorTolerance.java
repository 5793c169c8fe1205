package unnamed;

/** Float comparisons of the measuring vectors, with the tolerances of FloatTolerance. */
public final class VectorTolerance {
    private VectorTolerance() {}

    /** True when a and b differ by no more than 1e-4. */
    public static boolean isClose(float a, float b) {
        return FloatTolerance.isClose(a, b, 1e-4f);
    }

    /** True when the value is zero within FloatTolerance's tolerance. */
    public static boolean isZero(float v) {
        return FloatTolerance.isZero(v);
    }
}
