package openings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.door_type.DoorPlanPainter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Draws a plan's doors (by their door type) and keeps their hit rectangles by door index. */
public class OpeningsDrawer {
    private final DoorPlanPainter painter = new DoorPlanPainter(false);
    public final Paint doorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lineWidth = 5f;
    private float scale = 1f;
    private boolean detailed = true;
    private Object selectedOpening;

    public OpeningsDrawer() {
        doorLinePaint.setStyle(Paint.Style.STROKE);
        doorLinePaint.setColor(Color.DKGRAY);
    }

    /** Sizes for a drawing at this scale (view width over the reference width), walls wallWidth thick. */
    public void setScale(float scale, float wallWidth) {
        this.scale = scale;
        lineWidth = 5f * scale;
        painter.adoptValuesWithScaleFactor(scale, wallWidth);
    }

    public void setSelectedOpening(Object opening) {
        selectedOpening = opening;
    }

    public void setAlpha(int alpha) {
        painter.setAlphaForPaints(alpha);
        doorLinePaint.setAlpha(alpha);
    }

    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }

    public HashMap drawDoors(Canvas canvas, List<Contour2D> doors) {
        Map<Integer, ?> rects = painter.drawDoors(canvas, doors);
        return rects == null ? new HashMap<>() : new HashMap<>(rects);
    }
}
