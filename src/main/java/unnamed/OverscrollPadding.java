package unnamed;

/** Float comparison with a tolerance, for geometry that repeats points. */
public final class OverscrollPadding {
    private OverscrollPadding() {
    }

    public static boolean isClose(float a, float b, float eps) {
        return Math.abs(a - b) <= eps;
    }
}
