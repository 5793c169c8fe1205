package unnamed;

public final class ProjectionUtils {
    private ProjectionUtils() { }

    /**
     * Projects a world point through a column-major 4x4 matrix to screen pixels (y down). The
     * divide by w is skipped when |w| <= 1e-5; a point with w <= 0 is behind the camera and is
     * marked not visible, though it still gets coordinates.
     */
    public static ScreenPoint projectToScreen(float[] m, Vector3 p, int width, int height) {
        float x = m[0] * p.x + m[4] * p.y + m[8] * p.z + m[12];
        float y = m[1] * p.x + m[5] * p.y + m[9] * p.z + m[13];
        float w = m[3] * p.x + m[7] * p.y + m[11] * p.z + m[15];
        if (Math.abs(w) > 1e-5f) {
            x /= w;
            y /= w;
        }
        ScreenPoint result = new ScreenPoint();
        result.point = new Vector2((x + 1f) * (width * 0.5f), (1f - y) * (height * 0.5f));
        result.visible = w > 0f;
        return result;
    }
}
