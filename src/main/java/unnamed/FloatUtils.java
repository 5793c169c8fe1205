/*
 * Float closeness against a double tolerance; a difference of exactly eps counts as close.
 */
package unnamed;

public final class FloatUtils {
    private FloatUtils() { }

    /** |a - b| within eps. */
    public static boolean isClose(float a, float b, double eps) {
        return Math.abs(a - b) <= eps;
    }
}
