package unnamed;

import android.graphics.PointF;

/** Points picked on a view. */
public final class b30 {
    private b30() {}

    /** A picked point: its view coordinates. */
    public static class a {
        public final PointF a = new PointF();
    }
}
