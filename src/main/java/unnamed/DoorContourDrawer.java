package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * Draws door contours (unnamed.Contour2D) on a plan, as unnamed.DoorDrawer does for the
 * room.data_format contours: the opening between the door's two points, the leaf standing at a
 * right angle on its first point and the quarter arc the leaf sweeps.
 */
public final class DoorContourDrawer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Set when drawing on a DxfCanvas. */
    public boolean dxfMode;
    private final boolean editorPainting;
    private float scale = 1f;
    private float strokeWidth = 1f;

    public DoorContourDrawer(boolean editorPainting) {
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

    public void drawDoors(Canvas canvas, List<Contour2D> doors) {
        for (Contour2D door : doors) {
            if (door.contour == null || door.contour.size() < 2) continue;
            Vector2 a = door.contour.get(0), b = door.contour.get(1);
            DoorDrawer.drawDoor(canvas, paint, a.x, a.y, b.x, b.y);
        }
    }
}
