package unnamed;

import android.graphics.PointF;

/** Points picked on a view. */
public final class ViewPoints {
    private ViewPoints() {}

    /** A picked point: its view coordinates. */
    public static class ViewPoint {
        public final PointF point = new PointF();
    }
}
