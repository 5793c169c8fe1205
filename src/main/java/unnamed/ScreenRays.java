package unnamed;

import android.opengl.Matrix;

/**
 * Rays through screen points for the AR measuring objects: the point is taken to normalized
 * device coordinates, its near (z = -1) and far (z = 1) ends are unprojected through the inverse
 * view-projection, and the ray runs from the near end towards the far one.
 */
public final class ScreenRays {
    private ScreenRays() {}

    /** The screen centre on the near and far planes, in NDC with w = 1. */
    public static final float[] NEAR_CENTER_NDC = new float[]{0f, 0f, -1f, 1f};
    public static final float[] FAR_CENTER_NDC = new float[]{0f, 0f, 1f, 1f};

    /** Screen y grows downward and NDC y upward, hence height - y. */
    public static Ray coordsToRay(float x, float y, float width, float height, float[] viewProjection) {
        float nx = 2f * x / width - 1f;
        float ny = 2f * (height - y) / height - 1f;
        float[] inv = new float[16], near = new float[4], far = new float[4];
        Matrix.setIdentityM(inv, 0);
        Matrix.invertM(inv, 0, viewProjection, 0);
        Matrix.multiplyMV(near, 0, inv, 0, new float[]{nx, ny, -1f, 1f}, 0);
        Matrix.multiplyMV(far, 0, inv, 0, new float[]{nx, ny, 1f, 1f}, 0);
        Vector3 o = new Vector3(near[0] / near[3], near[1] / near[3], near[2] / near[3]);
        Vector3 dir = new Vector3(far[0] / far[3], far[1] / far[3], far[2] / far[3]);
        dir.subtractInPlace(o);
        dir.normalize();
        return new Ray(o, dir);
    }

    public static Ray pointToRay(Vector2 point, float width, float height, float[] viewProjection) {
        return coordsToRay(point.x, point.y, width, height, viewProjection);
    }

    /** The row-major 3x3 matrix m times the 3-vector v. */
    public static float[] multiply(float[] m, float[] v) {
        return MatrixUtils.multiplyVector(m, v);
    }
}
