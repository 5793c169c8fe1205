package unnamed;

/** Spherical helpers for Contour2D.containsPoint's rhumb-line test. */
public final class GeoMath {
    private GeoMath() {}

    /** Mercator projection of a latitude given in radians: ln(tan(pi/4 + lat/2)). */
    public static double mercator(double lat) {
        return Math.log(Math.tan(lat * 0.5 + Math.PI / 4));
    }
}
