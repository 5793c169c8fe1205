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

    /**
     * The ray through screen pixel (x, y) of a w x h view: from the near plane towards the far
     * plane, through the inverse of the column-major view-projection matrix; direction normalized.
     */
    public static Ray rayFromScreen(float x, float y, int w, int h, float[] viewProjection) {
        float[] inv = new float[16];
        android.opengl.Matrix.invertM(inv, 0, viewProjection, 0);
        float nx = 2f * x / w - 1f, ny = 1f - 2f * y / h;
        float[] near = new float[4], far = new float[4];
        android.opengl.Matrix.multiplyMV(near, 0, inv, 0, new float[]{nx, ny, -1f, 1f}, 0);
        android.opengl.Matrix.multiplyMV(far, 0, inv, 0, new float[]{nx, ny, 1f, 1f}, 0);
        Vector3 o = new Vector3(near[0] / near[3], near[1] / near[3], near[2] / near[3]);
        Vector3 f = new Vector3(far[0] / far[3], far[1] / far[3], far[2] / far[3]);
        return new Ray(o, f.minus(o).normalized());
    }

    /** m (3x3, row-major) times the column vector v (3). */
    public static float[] multiplyVector(float[] m, float[] v) {
        return new float[]{
                m[0] * v[0] + m[1] * v[1] + m[2] * v[2],
                m[3] * v[0] + m[4] * v[1] + m[5] * v[2],
                m[6] * v[0] + m[7] * v[1] + m[8] * v[2]};
    }
}
