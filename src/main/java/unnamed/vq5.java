package unnamed;

/** Angle helper: atan2 of (y, x) scaled by halfTurn / pi (degrees when halfTurn is 180). */
public final class vq5 {
    private vq5() {}

    public static double e(double y, double x, double halfTurn, double pi) {
        return Math.atan2(y, x) * halfTurn / pi;
    }
}
