package unnamed;

import android.graphics.Paint;

/** A 3D line of a DXF drawing with the paint it is drawn with. */
public class Line3D {
    public Point3D start, end;
    public Paint paint;

    /** An empty line whose ends and paint the caller sets. */
    public Line3D(int unused) {
    }

    public Line3D(Point3D start, Point3D end, Paint paint) {
        this.start = start;
        this.end = end;
        this.paint = paint;
    }
}
