package unnamed;

/** Angle helpers for plan drawing. */
public final class AngleUtils {
    private AngleUtils() {}

    /** atan2(y, x) scaled by halfTurn / pi: degrees in (-180, 180] when halfTurn is 180. */
    public static double atan2Degrees(double y, double x, double halfTurn, double pi) {
        return Math.atan2(y, x) * halfTurn / pi;
    }
}
