package com.alreno.arplan.flat.merge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.math.Vector2f;

import unnamed.ActiveDoor;
import unnamed.DoorLink;
import unnamed.DoorPlanPainter;
import unnamed.MathUtils;
import unnamed.Room;
import unnamed.RoomDrawer;

public class DoorsConflictView extends View {

    /**
     * Static and shared by every instance, so setTheme in setData affects all of them.
     */
    private static final DoorPlanPainter doorPlanPainter = new DoorPlanPainter(false);
    /**
     * Built once at class load, so accentColor is read only at that moment.
     */
    private static final Paint ACTIVE_DOOR_BCG_PAINT = new Paint(),
                                ACTIVE_DOOR_BCG_CONTOUR = new Paint();
    static {
        ACTIVE_DOOR_BCG_PAINT.setStyle(Paint.Style.FILL);
        ACTIVE_DOOR_BCG_PAINT.setColor(Color.WHITE);
        ACTIVE_DOOR_BCG_PAINT.setAntiAlias(true);

        ACTIVE_DOOR_BCG_CONTOUR.setStyle(Paint.Style.STROKE);
        ACTIVE_DOOR_BCG_CONTOUR.setStrokeWidth(2f);
        ACTIVE_DOOR_BCG_CONTOUR.setColor(ArPlanApplication.themeColor);
        ACTIVE_DOOR_BCG_CONTOUR.setAntiAlias(true);
    }
    private Room joining_room, target_room;
    private DoorLink doorLinkJoining, doorLinkTarget;
    private RoomDrawer roomDrawer;

    private final Paint arrowPaint = new Paint();
    private final Path arrowPath = new Path(), margin_path = new Path();
    {
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(1.2f);
        // Read per instance at construction, unlike the static door paints.
        arrowPaint.setColor(ArPlanApplication.themeColor);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setShadowLayer(2,2,2, Color.BLACK);
        arrowPaint.setPathEffect(new DashPathEffect(new float[]{15,10}, 0));
    }
    private boolean is_initiated = false;
    private boolean is_left_active = false;
    private float translation_y = 0f;

    public DoorsConflictView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {}

    /**
     * pts needs at least four points: the start, two cubic control points and the end. The arrow
     * is fully opaque when is_conversive is set and faint (alpha 80) otherwise.
     */
    private void draw_arrow(@NonNull Canvas canvas, @NonNull Vector2f[] pts, boolean is_conversive){
        arrowPaint.setAlpha(is_conversive?255:80);
        arrowPath.rewind();
        arrowPath.moveTo(pts[0].x, pts[0].y);
        arrowPath.cubicTo(pts[1].x, pts[1].y, pts[2].x, pts[2].y, pts[3].x, pts[3].y);
        canvas.drawPath(arrowPath, arrowPaint);
    }

    private void draw_conflict(@NonNull Canvas canvas){
        // The inset is 7% of the shorter canvas side. For example, a 1000x600 canvas gives m = 42,
        // so drawing is clipped to the rectangle (42,42)-(958,558).
        float m = Math.min(canvas.getWidth(), canvas.getHeight())*0.07f;

        // make margin
        {
            margin_path.rewind();
            margin_path.moveTo(m,m);
            margin_path.lineTo(getWidth()-m, m);
            margin_path.lineTo(getWidth()-m, getHeight()-m);
            margin_path.lineTo(m, getHeight()-m);
            margin_path.close();
        }
        // The outer save holds the clip, and each room block saves its own translation. The paired
        // restores keep the canvas state balanced for the caller.
        canvas.save();
        canvas.clipPath(margin_path);


        // draw joining doors:
        {
            canvas.save();
            // The joining room is shifted up and the target room down by the same amount, so the
            // two are drawn apart.
            canvas.translate(0, -translation_y);
            roomDrawer.drawRoom(canvas, joining_room);
            drawActiveDoor(canvas, doorLinkJoining.door);
            // The joining arrow is emphasized when the left door is not active; the target arrow
            // is emphasized in the opposite case.
            draw_arrow(canvas, doorLinkJoining.getParabola(doorLinkJoining.door2), !is_left_active);
            canvas.restore();
        }

        // draw target doors:
        {
            canvas.save();
            canvas.translate(0, translation_y);
            roomDrawer.drawRoom(canvas, target_room);
            drawActiveDoor(canvas, doorLinkTarget.door);
            draw_arrow(canvas, doorLinkTarget.getParabola(doorLinkTarget.door2), is_left_active);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setData has supplied the rooms and links.
        if(is_initiated)
            draw_conflict(canvas);
    }

    /**
     * corners must hold at least four points. r1 is the 0-1 side and r2 the 0-3 side. For example,
     * r1 = 60 and r2 = 30 give m = 2.1 and r = 5, so the outlined box is 64.2 x 34.2.
     */
    private void drawActiveDoor(@NonNull Canvas canvas, @NonNull ActiveDoor activeDoor) {
        final float r1 = activeDoor.corners[0].distanceTo(activeDoor.corners[1]);
        final float r2 = activeDoor.corners[0].distanceTo(activeDoor.corners[3]);
        // get margin size:
        final float m = Math.min(r1, r2) * 0.07f;
        // get radius:
        final float r = Math.min(r1, r2) / 6;
        // get direction vector:
        final Vector2f v = Vector2f.ratioPoint(activeDoor.corners[1], activeDoor.corners[2], 0.5f)
                .sub(Vector2f.ratioPoint(activeDoor.corners[0], activeDoor.corners[3], 0.5f)).normalizeRet();
        // get angle:
        final float angle = (float) MathUtils.angleDegrees(v.y, v.x, 180.0, Math.PI);

        // The box is laid out axis-aligned around the center and then rotated into the door's
        // direction. That direction runs from the midpoint of 0-3 to the midpoint of 1-2.
        canvas.save();
        // rotate
        canvas.rotate(angle, activeDoor.center().x, activeDoor.center().y);
        // draw background
        canvas.drawRoundRect(activeDoor.center().x - (r1 + 2*m)*0.5f, activeDoor.center().y - (r2 + 2*m)*0.5f,
                                activeDoor.center().x + (r1 + 2*m)*0.5f, activeDoor.center().y + (r2 + 2*m)*0.5f, r, r, ACTIVE_DOOR_BCG_PAINT);
        // draw contour
        canvas.drawRoundRect(activeDoor.center().x - (r1 + 2*m)*0.5f, activeDoor.center().y - (r2 + 2*m)*0.5f,
                    activeDoor.center().x + (r1 + 2*m)*0.5f, activeDoor.center().y + (r2 + 2*m)*0.5f, r, r, ACTIVE_DOOR_BCG_CONTOUR);
        // The rotation is undone before the door itself is painted, so the door model is drawn in
        // plain canvas coordinates.
        canvas.restore();
        // draw door:
        doorPlanPainter.drawDoor(canvas, activeDoor.doorModel);
    }

    public boolean isLeftDoorActive() {
        return is_left_active;
    }

    public void setActiveDoor(boolean is_left) {
        is_left_active = is_left;
        invalidate();
    }

    public void switchActiveDoor(){
        is_left_active = !is_left_active;
        invalidate();
    }

    /**
     * Width and height are read now. Before layout they are 0, which makes translation_y 0 and
     * gives RoomDrawer a zero width.
     */
    public void setData(Room joining_room, Room target_room, DoorLink doorLinkJoining, DoorLink doorLinkTarget){
        this.joining_room = joining_room;
        this.target_room = target_room;
        this.doorLinkJoining = doorLinkJoining;
        this.doorLinkTarget = doorLinkTarget;
        this.roomDrawer = new RoomDrawer();
        this.roomDrawer.setWidth(getWidth());
        doorPlanPainter.setTheme(null);

        translation_y = getHeight()*0.2f;
        is_initiated = true;
    }
}
