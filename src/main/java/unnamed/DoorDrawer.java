package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.math.Vector2f;

import java.util.List;

/**
 * Draws doors on a plan: the opening between the door's two points, the leaf standing at a right
 * angle on its first point and the quarter arc the leaf sweeps.
 */
public class DoorDrawer {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Set when drawing on a DxfCanvas. */
    public boolean dxf;
    private final boolean editorPainting;
    private float ratio = 1f;

    public DoorDrawer(boolean editorPainting) {
        this.editorPainting = editorPainting;
        paint.setStyle(Paint.Style.STROKE);
    }

    /** ratio: canvas width over the reference width; strokeWidth: the plan lines' width. */
    public void setup(float ratio, float strokeWidth) {
        this.ratio = ratio;
        paint.setStrokeWidth(strokeWidth);
    }

    /** Draws with a copy of the given paint (kept stroke style); null keeps the current one. */
    public void setPaint(Paint p) {
        if (p == null) return;
        float w = paint.getStrokeWidth();
        paint = new Paint(p);
        paint.setStyle(Paint.Style.STROKE);
        if (paint.getStrokeWidth() == 0) paint.setStrokeWidth(w);
    }

    public void drawDoors(Canvas canvas, List<Contour2D> doors) {
        for (Contour2D door : doors) {
            if (door.contour == null || door.contour.size() < 2) continue;
            Vector2f a = door.contour.get(0), b = door.contour.get(1);
            drawDoor(canvas, paint, a.x, a.y, b.x, b.y);
        }
    }

    /** One door from its hinge point a to b (nothing for a zero-width one). */
    static void drawDoor(Canvas canvas, Paint paint, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float w = (float) Math.hypot(dx, dy);
        if (w == 0) return;
        // the leaf: the opening turned by 90 degrees around the hinge point a
        float lx = ax - dy, ly = ay + dx;
        canvas.drawLine(ax, ay, bx, by, paint);
        canvas.drawLine(ax, ay, lx, ly, paint);
        float start = (float) Math.toDegrees(Math.atan2(dy, dx));
        int steps = 12;
        float px = bx, py = by;
        for (int i = 1; i <= steps; i++) {
            double ang = Math.toRadians(start + 90.0 * i / steps);
            float qx = ax + (float) (w * Math.cos(ang)), qy = ay + (float) (w * Math.sin(ang));
            canvas.drawLine(px, py, qx, qy, paint);
            px = qx;
            py = qy;
        }
    }
}
