package helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.WallEdge;
import com.google.ar.core.Pose;
import com.google.ar.core.PoseCS;

import unnamed.HeightMeasurement;
import unnamed.Vector2;
import unnamed.Vector3;

/**
 * Draws the AR aim on the overlay Canvas: a ring where the centre of the screen hits the plane,
 * with the rubber-band line from the last node (and a dashed one back to the first node while the
 * floor is drawn), a wall aim, a door aim with its line down to the floor, a red cross where the
 * aim is blocked, an orange ring as a warning, and the extrusion line of a dragged node.
 */
public final class AimDrawer {
    public static boolean isCurvedCeiling;

    private static final float RADIUS = 36f;
    private static final Paint ringPaint = stroke(Color.WHITE, 6f);
    private static final Paint centerPaint = fill(Color.WHITE);
    private static final Paint linePaint = stroke(Color.WHITE, 5f);
    private static final Paint closingPaint = stroke(Color.WHITE, 4f);
    private static final Paint wallPaint = stroke(Color.rgb(0x42, 0xA5, 0xF5), 6f);
    private static final Paint blockedPaint = stroke(Color.RED, 8f);
    private static final Paint warningPaint = stroke(Color.rgb(0xFF, 0x98, 0x00), 6f);

    static {
        closingPaint.setPathEffect(new DashPathEffect(new float[]{20f, 14f}, 0f));
    }

    private AimDrawer() {
    }

    private static Paint stroke(int color, float width) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        p.setStrokeWidth(width);
        return p;
    }

    private static Paint fill(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        return p;
    }

    private static Vector2 screen(Vector3 world) {
        return world == null ? null : MeasureObject.fromWorld3DtoScreenVector2(world);
    }

    private static Vector2 aimPoint(PoseCS cs) {
        return cs == null ? null : screen(cs.getOrigin());
    }

    private static void ring(Canvas canvas, Vector2 at, Paint paint) {
        canvas.drawCircle(at.x, at.y, RADIUS, paint);
        canvas.drawCircle(at.x, at.y, 6f, centerPaint);
    }

    private static void line(Canvas canvas, Vector3 from, Vector2 to, Paint paint) {
        Vector2 a = screen(from);
        if (a != null && to != null) canvas.drawLine(a.x, a.y, to.x, to.y, paint);
    }

    /**
     * The floor (or ceiling) aim. The line runs from the last node to the aim; while the floor is
     * drawn with three nodes or more, a dashed line shows how the polygon would close.
     */
    public static void drawAim(Canvas canvas, Vector3 thirdLastNode, Vector3 preLastNode, Vector3 lastNode, Vector3 firstNode,
                               PoseCS cs, HeightMeasurement height, boolean isFloor) {
        Vector2 at = aimPoint(cs);
        if (at == null) return;
        if (lastNode != null) line(canvas, lastNode, at, linePaint);
        if (isFloor && firstNode != null && thirdLastNode != null) line(canvas, firstNode, at, closingPaint);
        ring(canvas, at, ringPaint);
    }

    public static void drawAim(Canvas canvas, Pose pose) {
        drawAim(canvas, null, null, null, null, new PoseCS(pose, false), null, false);
    }

    /** An orange ring: the aim is there but measuring from here is unreliable. */
    public static void drawWarning(Canvas canvas, PoseCS cs) {
        Vector2 at = aimPoint(cs);
        if (at != null) canvas.drawCircle(at.x, at.y, RADIUS, warningPaint);
    }

    /** A red cross: nothing can be placed here. */
    public static void drawBlocked(Canvas canvas, PoseCS cs) {
        Vector2 at = aimPoint(cs);
        if (at == null) return;
        float r = RADIUS * 0.7f;
        canvas.drawLine(at.x - r, at.y - r, at.x + r, at.y + r, blockedPaint);
        canvas.drawLine(at.x - r, at.y + r, at.x + r, at.y - r, blockedPaint);
    }

    /** The aim on a wall (doors, windows, ceiling marking); red when blocked. */
    public static void drawWallAim(Canvas canvas, PoseCS cs, boolean blocked) {
        Vector2 at = aimPoint(cs);
        if (at == null) return;
        if (blocked) {
            drawBlocked(canvas, cs);
            return;
        }
        canvas.drawRect(at.x - RADIUS, at.y - RADIUS, at.x + RADIUS, at.y + RADIUS, wallPaint);
        canvas.drawCircle(at.x, at.y, 6f, centerPaint);
    }

    /**
     * The door aim: the wall aim with a line straight down to the floor, where the door's side
     * will stand. When the top of the wall can't be marked (curved ceiling) the aim is blocked.
     */
    public static void drawDoorAim(Pose floorPose, Context context, Canvas canvas, WallEdge wall, PoseCS cs, boolean restricted) {
        Vector2 at = aimPoint(cs);
        if (at == null) return;
        if (restricted) {
            drawBlocked(canvas, cs);
            return;
        }
        if (floorPose != null) {
            Vector3 origin = cs.getOrigin();
            Vector3 foot = new Vector3(origin.x, floorPose.ty(), origin.z);
            line(canvas, foot, at, linePaint);
        }
        drawWallAim(canvas, cs, false);
    }

    /** The line along which a dragged top node moves: from its base node to where it is now. */
    public static void drawExtrusionLine(Canvas canvas, Vector3 extrudedNode, Vector3[] line) {
        if (line == null || line[0] == null || extrudedNode == null) return;
        Vector2 top = screen(extrudedNode);
        if (top == null) return;
        line(canvas, line[0], top, closingPaint);
        canvas.drawCircle(top.x, top.y, 12f, centerPaint);
    }
}
