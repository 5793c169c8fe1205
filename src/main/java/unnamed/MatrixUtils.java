package unnamed;

/** Colour and matrix helpers of the 3D shapes. */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    /** Writes an ARGB colour into an RGBA float array (0..1). */
    public static void fillColor(float[] rgba, int argb) {
        rgba[0] = ((argb >> 16) & 0xFF) / 255f;
        rgba[1] = ((argb >> 8) & 0xFF) / 255f;
        rgba[2] = (argb & 0xFF) / 255f;
        rgba[3] = ((argb >>> 24) & 0xFF) / 255f;
    }
}
