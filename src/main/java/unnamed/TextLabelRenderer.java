package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * Draws door contours (unnamed.Contour2D) on a plan, as unnamed.DoorDrawer does for the
 * room.data_format contours: the opening between the door's two points, the leaf standing at a
 * right angle on its first point and the quarter arc the leaf sweeps.
 */
public final class TextLabelRenderer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Set when drawing on a DxfCanvas. */
    public boolean dxfMode;
    private final boolean editorPainting;
    private float scale = 1f;
    private float strokeWidth = 1f;

    public TextLabelRenderer(boolean editorPainting) {
        this.editorPainting = editorPainting;
    }

    /** scale: canvas width over the reference width; stroke: the plan lines' width. */
    public void setScaleAndStroke(float scale, float stroke) {
        this.scale = scale;
        this.strokeWidth = stroke;
    }

    /** Sets the paint up for outlines of the given stroke width. */
    public void prepare() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void drawLabels(Canvas canvas, List<Contour2D> doors) {
        for (Contour2D door : doors) {
            if (door.contour == null || door.contour.size() < 2) continue;
            Vector2 a = door.contour.get(0), b = door.contour.get(1);
            float dx = b.x - a.x, dy = b.y - a.y;
            float w = (float) Math.hypot(dx, dy);
            if (w == 0) continue;
            // the leaf: the opening turned by 90 degrees around the hinge point a
            float lx = a.x - dy, ly = a.y + dx;
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            canvas.drawLine(a.x, a.y, lx, ly, paint);
            float start = (float) Math.toDegrees(Math.atan2(dy, dx));
            int steps = 12;
            float px = b.x, py = b.y;
            for (int i = 1; i <= steps; i++) {
                double ang = Math.toRadians(start + 90.0 * i / steps);
                float qx = a.x + (float) (w * Math.cos(ang)), qy = a.y + (float) (w * Math.sin(ang));
                canvas.drawLine(px, py, qx, qy, paint);
                px = qx;
                py = qy;
            }
        }
    }
}
