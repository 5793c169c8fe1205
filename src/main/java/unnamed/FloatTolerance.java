package unnamed;

/** Float comparisons with a tolerance, used by the vector and plan geometry. */
public final class FloatTolerance {
    private FloatTolerance() {}

    /** True when a and b differ by no more than eps. */
    public static boolean isClose(float a, float b, float eps) {
        return Math.abs(a - b) <= eps;
    }

    public static boolean isClose(double a, double b, double eps) {
        return Math.abs(a - b) <= eps;
    }

    /** True when the value is zero within the float tolerance the vectors use. */
    public static boolean isZero(float a) {
        return Math.abs(a) <= 1e-6f;
    }
}
