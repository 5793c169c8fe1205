/*
 * Draws a door conflict between two rooms being merged. The joining room is shifted up and the
 * target room down by translation_y, and each has its linked door highlighted on a rounded,
 * outlined backdrop. Two dashed curved arrows join the door centres. setData must run after the
 * view has a size, because it sizes the drawer and the offset from getWidth and getHeight; until
 * then onDraw draws nothing. setActiveDoor and switchActiveDoor choose which arrow is fully
 * opaque, then request a redraw.
 */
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
import com.alreno.arplan.room.data_format.Contour2D;

import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.utils.DoorLink;
import com.alreno.arplan.flat.utils.RoomDrawerForFlat;
import com.alreno.arplan.room.door_type.DoorPlanPainter;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;

public class DoorsConflictView extends View {

    /**
     * Shared by every instance; setData reinitialises its paints each time it is called.
     */
    private static final DoorPlanPainter doorPlanPainter = new DoorPlanPainter(false);
    /**
     * Fill and outline for the backdrop behind the active door; the outline takes the theme colour
     * when the class loads.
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
    private RoomDataModel joining_room, target_room;
    private DoorLink doorLinkJoining, doorLinkTarget;
    private RoomDrawerForFlat roomDrawer;

    /**
     * Dashed, shadowed stroke for both arrows; draw_arrow changes its alpha per arrow.
     */
    private final Paint arrowPaint = new Paint();
    private final Path arrowPath = new Path(), margin_path = new Path();
    {
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(1.2f);
        arrowPaint.setColor(ArPlanApplication.themeColor);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setShadowLayer(2,2,2, Color.BLACK);
        arrowPaint.setPathEffect(new DashPathEffect(new float[]{15,10}, 0));
    }
    /**
     * Set only by setData, so onDraw never touches the rooms or the drawer before they are
     * assigned.
     */
    private boolean is_initiated = false;
    private boolean is_left_active = false;
    /**
     * Equals 20% of the view height at setData; the rooms are drawn 2 * translation_y apart
     * vertically.
     */
    private float translation_y = 0f;

    public DoorsConflictView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {}

    /**
     * Draws one cubic curve from pts[0] to pts[3], with pts[1] and pts[2] as control points, at
     * alpha 255 when emphasised and 80 otherwise; pts needs at least four entries.
     */
    private void draw_arrow(@NonNull Canvas canvas, @NonNull Vector2f[] pts, boolean is_conversive){
        arrowPaint.setAlpha(is_conversive?255:80);
        arrowPath.rewind();
        arrowPath.moveTo(pts[0].x, pts[0].y);
        arrowPath.cubicTo(pts[1].x, pts[1].y, pts[2].x, pts[2].y, pts[3].x, pts[3].y);
        canvas.drawPath(arrowPath, arrowPaint);
    }

    private void draw_conflict(@NonNull Canvas canvas){
        // The margin is 7% of the shorter canvas side, e.g. a 1000x600 canvas gives 36. The clip
        // keeps both rooms and arrows inside the inset rectangle.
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
        canvas.save();
        canvas.clipPath(margin_path);


        // draw joining doors:
        {
            canvas.save();
            canvas.translate(0, -translation_y);
            // The drawer's result is looked up by the link's door id to get the door shape to
            // highlight, and it is drawn in the upward-shifted frame.
            drawActiveDoor(canvas, roomDrawer.draw_room_for_mergeconflict(canvas, joining_room).get(doorLinkJoining.getId()));
            // The joining arrow is emphasized when the left door is not active; the target arrow
            // is emphasized in the opposite case. Each arrow comes from the other room's door,
            // drawn 2 * translation_y lower (or higher) than this room.
            draw_arrow(canvas, getParabola(doorCenter(target_room, doorLinkTarget).addRet(0, 2 * translation_y), doorCenter(joining_room, doorLinkJoining)), !is_left_active);
            canvas.restore();
        }

        // draw target doors:
        {
            canvas.save();
            canvas.translate(0, translation_y);
            drawActiveDoor(canvas, roomDrawer.draw_room_for_mergeconflict(canvas, target_room).get(doorLinkTarget.getId()));
            // Starts at the joining door moved up by 2 * translation_y, which places it where that
            // door appears relative to this downward-shifted frame; this arrow is emphasised when
            // the left door is active.
            draw_arrow(canvas, getParabola(doorCenter(joining_room, doorLinkJoining).addRet(0, -2 * translation_y), doorCenter(target_room, doorLinkTarget)), is_left_active);
            canvas.restore();
        }
        // Removes the margin clip saved before the two blocks.
        canvas.restore();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        if(is_initiated)
            draw_conflict(canvas);
    }

    private void drawActiveDoor(@NonNull Canvas canvas, @NonNull Rect2D_custom_extended activeDoor) {
        // Copies the four corner nodes; r1 is the edge from corner 0 to 1 and r2 the edge from 0
        // to 3.
        final Vector2f[] corners = new Vector2f[4];
        for (int i = 0; i < 4; i++)
            corners[i] = new Vector2f(activeDoor.getNodes()[i].x, activeDoor.getNodes()[i].y);
        final float r1 = corners[0].distanceTo(corners[1]);
        final float r2 = corners[0].distanceTo(corners[3]);
        // get margin size:
        final float m = Math.min(r1, r2) * 0.07f;
        // get radius:
        final float r = Math.min(r1, r2) / 6;
        // get direction vector:
        final Vector2f v = Vector2f.ratioPoint(corners[1], corners[2], 0.5f)
                .sub(Vector2f.ratioPoint(corners[0], corners[3], 0.5f)).normalizeRet();
        // get angle:
        final float angle = (float) (Math.atan2(v.y, v.x) * 180.0 / Math.PI);

        // With r1=90 and r2=30: m=2.1, r=5, and the backdrop is 94.2 by 34.2 centred on the door,
        // rotated so its width follows the 0-to-1 edge. save/restore keeps this rotation away from
        // drawDoor, which paints in unrotated coordinates.
        canvas.save();
        // rotate
        canvas.rotate(angle, activeDoor.getCenter().x, activeDoor.getCenter().y);
        // draw background
        canvas.drawRoundRect(activeDoor.getCenter().x - (r1 + 2*m)*0.5f, activeDoor.getCenter().y - (r2 + 2*m)*0.5f,
                                activeDoor.getCenter().x + (r1 + 2*m)*0.5f, activeDoor.getCenter().y + (r2 + 2*m)*0.5f, r, r, ACTIVE_DOOR_BCG_PAINT);
        // draw contour
        canvas.drawRoundRect(activeDoor.getCenter().x - (r1 + 2*m)*0.5f, activeDoor.getCenter().y - (r2 + 2*m)*0.5f,
                    activeDoor.getCenter().x + (r1 + 2*m)*0.5f, activeDoor.getCenter().y + (r2 + 2*m)*0.5f, r, r, ACTIVE_DOOR_BCG_CONTOUR);
        canvas.restore();
        // draw door:
        doorPlanPainter.drawDoor(canvas, activeDoor.getDoor());
    }

    /** The centre of the link's door in the given room's plan. */
    private static Vector2f doorCenter(RoomDataModel room, DoorLink link) {
        // Uses the midpoint of the door contour's first two points as its centre.
        final Contour2D door = room.getPlanData().getDoors().get(link.getId());
        return Vector2f.ratioPoint(door.contour.get(0), door.contour.get(1), 0.5f);
    }

    /**
     * The arrow from one door centre to the other: the start, two cubic control points bowed to
     * one side by half the distance, and the end.
     */
    private static Vector2f[] getParabola(Vector2f from, Vector2f to) {
        // n is d turned a quarter turn and halved, so the control points at 1/4 and 3/4 of the way
        // sit half the distance off the line. For example, (0,0) to (100,0) gives controls (25,50)
        // and (75,50).
        final Vector2f d = to.sub(from);
        final Vector2f n = new Vector2f(-d.y, d.x).scaled(0.5f);
        return new Vector2f[]{from, from.add(d.scaled(0.25f)).add(n), from.add(d.scaled(0.75f)).add(n), to};
    }

    public boolean isLeftDoorActive() {
        return is_left_active;
    }

    /**
     * true makes the target-room arrow opaque and dims the joining-room arrow.
     */
    public void setActiveDoor(boolean is_left) {
        is_left_active = is_left;
        invalidate();
    }

    public void switchActiveDoor(){
        is_left_active = !is_left_active;
        invalidate();
    }

    /**
     * Must run after layout: at zero size the offset is 0 and both rooms draw in the same place. A
     * new drawer is created on each call.
     */
    public void setData(RoomDataModel joining_room, RoomDataModel target_room, DoorLink doorLinkJoining, DoorLink doorLinkTarget){
        this.joining_room = joining_room;
        this.target_room = target_room;
        this.doorLinkJoining = doorLinkJoining;
        this.doorLinkTarget = doorLinkTarget;
        this.roomDrawer = new RoomDrawerForFlat();
        this.roomDrawer.reinit_screen_dependable_pars(getWidth(), getHeight(), 1f, 1f);
        doorPlanPainter.initPaints(null);

        translation_y = getHeight()*0.2f;
        is_initiated = true;
    }
}
