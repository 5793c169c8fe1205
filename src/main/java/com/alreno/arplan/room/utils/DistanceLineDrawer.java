package com.alreno.arplan.room.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.alreno.math.Vector2f;

import java.util.ArrayList;

/**
 * The plan view's measuring line: two draggable end points (in view units) that stick to the
 * room's walls, with the paints the view draws them with. FloorPlanView sets its sizes per frame.
 */
public class DistanceLineDrawer {
    public enum DraggedPoint { NONE, START, END }

    public View parentView;
    public DraggedPoint draggedPoint = DraggedPoint.NONE;

    public final Vector2f start_point = new Vector2f(), end_point = new Vector2f();
    public final Vector2f start_point_down = new Vector2f(), end_point_down = new Vector2f();
    public final Vector2f end_delta = new Vector2f(), moved_point = new Vector2f(), touchPos = new Vector2f();
    public float touch_down_x, touch_down_y;

    /** The room outline the points stick to. */
    public final ArrayList<Vector2f> outerContour = new ArrayList<>();
    /** Plan units to view units. */
    public float dataToViewScale = 1f;
    /** Squared sticking distance, and its value at zoom 1. */
    public float detection_range, baseDetectionRange;

    public float screenScale = 1f, zf = 1f;
    public float pointRadius, highlightRadius, touchSize;
    public float textPaddingX, textPaddingY, textSize;
    public final Rect textBounds = new Rect();

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DistanceLineDrawer() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.rgb(0xE0, 0x40, 0x40));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        haloPaint.setStyle(Paint.Style.FILL);
        haloPaint.setColor(Color.argb(0x30, 0xE0, 0x40, 0x40));
        touchPaint.setStyle(Paint.Style.FILL);
        touchPaint.setColor(Color.argb(0x50, 0xE0, 0x40, 0x40));
        textPaint.setColor(Color.BLACK);
    }
}
