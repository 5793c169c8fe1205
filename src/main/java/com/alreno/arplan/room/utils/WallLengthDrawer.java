package com.alreno.arplan.room.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.math.Vector2f;

import java.util.Map;

/** Writes a wall's length beside it, outside the room, sized for the surface width. */
public class WallLengthDrawer {
    private static final float REFERENCE_WIDTH = 1080f;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WallLengthDrawer() {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setSurfaceWidth((int) REFERENCE_WIDTH);
    }

    public void setSurfaceWidth(int width) {
        textPaint.setTextSize(34f * width / REFERENCE_WIDTH);
    }

    /**
     * The length of wall wallIndex, offset from the wall's middle by offset (towards the outside).
     * Doors' rectangles and the opening labels are not used here; showInner is kept for the
     * caller's zoom level.
     */
    public void drawWallLength(Canvas canvas, PlanData plan, Map doorRects, Object selection, boolean showInner, int wallIndex, float offset) {
        Contour2D floor = plan.getFloor();
        if (wallIndex + 1 >= floor.contour.size() || wallIndex >= floor.lengths.size()) return;
        Vector2f a = floor.contour.get(wallIndex), b = floor.contour.get(wallIndex + 1);
        float dx = b.x - a.x, dy = b.y - a.y, len = (float) Math.hypot(dx, dy);
        if (len == 0) return;
        // the contour runs clockwise in view coordinates: the outside is to the left of a->b
        float nx = dy / len, ny = -dx / len;
        float d = offset + textPaint.getTextSize();
        String text = MeasureUtils.convertLengthToCustomString(floor.lengths.get(wallIndex), floor.units);
        canvas.drawText(text, (a.x + b.x) / 2f + nx * d, (a.y + b.y) / 2f + ny * d, textPaint);
    }
}
