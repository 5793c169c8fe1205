/*
 * Draws door symbols for a room plan onto an Android Canvas and returns, for each door, a
 * rectangle used to hit-test clicks. drawDoor takes the first two contour points as the door ends
 * and rotates the canvas about their midpoint so the door lies along the x axis. It then covers
 * the wall under the door with a white line and dispatches on the decoded DoorType and its
 * orientation to one private routine, which draws leaves, arcs and end stubs and returns a
 * clicking rectangle in that rotated frame; drawDoor rotates that rectangle back into canvas
 * coordinates. Sizes live in fields that only adoptValuesWithScaleFactor sets, so it must run
 * before initPaints, which builds every paint from them and must itself run before any drawing.
 */
package com.alreno.arplan.room.door_type;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides the necessary methods for drawing doors of each type
 */
public class DoorPlanPainter {
    //paints
    private final Paint door_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint doorway_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Painted in white over the wall segment under the door so the wall appears broken there; its
     * width follows wall_marker_size through initPaints and the two white width methods.
     */
    private final Paint white_line_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy of door_paint with the much wider thickening stroke, used for the short heavy stubs at
     * the door ends.
     */
    private final Paint door_thickening_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy of door_paint used for the swing arcs; initPaints doubles its width when a custom paint
     * is supplied.
     */
    private final Paint door_opening_trajectory_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dashed copy of the arc paint, used in the all-directions variants for the leaf and arc on
     * the second side of the wall.
     */
    private final Paint door_dash_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outlined circles drawn around both door ends, only in editor mode on a non-DXF canvas.
     */
    private final Paint node_external_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * These defaults are in unscaled units; adoptValuesWithScaleFactor multiplies each by
     * k_init_to_scaled before use.
     */
    private final static float DOOR_LINE_GAP_SIZE_DEFAULT = 12f;
    private final static float DOORWAY_STROKE_WIDTH_DEFAULT = 5f;
    /**
     * Unlike the other defaults, this stub length is never scaled and is used as is in every
     * drawing routine, so stubs stay 1 unit long at any zoom.
     */
    private final static float DOORS_MARGIN_DEFAULT = 1f;
    private final static float DOORS_STROKE_WIDTH_DEFAULT = 5f, DOORS_THICKENING_STROKE_WIDTH_DEFAULT = 24f, DOOR_OPENING_TRAJECTORY_STROKE_WIDTH_DEFAULT = 2f;
    private final static float POLYLINE_STROKE_WIDTH_DEFAULT = 10f;
    private final static float NODE_EXTERNAL_CIRCLE_R_DEFAULT = 35f, NODE_EXTERNAL_CIRCLE_LINE_STROKE_WIDTH_DEFAULT = 4f;

    /**
     * This flag needs to adjust the painter behaviour when the painter draw artifacts in editor
     */
    private final boolean isEditorPainting;

    /**
     * All of these stay 0 until adoptValuesWithScaleFactor runs; initPaints called before it would
     * build zero-width strokes and dash intervals.
     */
    private float wall_marker_size, door_line_gap_size;
    private float doorway_stroke_width, doors_stroke_width, doors_thickening_stroke_width, door_opening_trajectory_stroke_width, polyline_stroke_width, node_external_circle_r, node_external_circle_line_stroke_width;
    /**
     * Stays false until setDXFCanvas(true); while true, drawDoor skips the editor node circles.
     */
    private boolean isDXFCanvas;

    /**
     * Only the white and doorway paints get their style and colour here; the widths and dash
     * effects wait for initPaints, which needs the scaled sizes.
     */
    public DoorPlanPainter(boolean _isEditorPainting) {
        isEditorPainting = _isEditorPainting;
        white_line_paint.setColor(Color.WHITE);
        white_line_paint.setStyle(Paint.Style.STROKE);
        doorway_paint.setStyle(Paint.Style.STROKE);
        doorway_paint.setColor(AppData.textColor);
    }

    /**
     * This method specifies the asset drawing.
     *
     * @param canvas Canvas for drawing
     * @param door   The contour containing one door
     * @return The clickable rectangle containing one door drawn on {@param canvas}.
     * The clickable rectangle allows to calculate whether the user has clicked on this door or on another object.
     */
    public Rect2D_custom_extended drawDoor(Canvas canvas, @NonNull final Contour2D door) {
        // lengths[6] is the door type code; a door saved without one is an opening (code 0).
        final DoorType doorType = DoorDeserializer.INSTANCE.deserialize(door.lengths.size() > DoorGeometry.INDEX_TYPE && door.lengths.get(DoorGeometry.INDEX_TYPE) != null ? door.lengths.get(DoorGeometry.INDEX_TYPE) : 0f);

        // Only points 0 and 1 of the contour are read, so a door contour must hold at least two
        // points.
        final Vector2fl room_door_1 = new Vector2fl(door.contour.get(0).x, door.contour.get(0).y), room_door_2 = new Vector2fl(door.contour.get(1).x, door.contour.get(1).y);
        float d = room_door_1.distanceTo(room_door_2);

        // p_c is the pivot for the canvas rotation and, after the rotation, the centre of the
        // horizontal door.
        Vector2fl p_c = Vector2fl.ratioPoint(room_door_1, room_door_2, 0.5f);
        Vector2fl joint = room_door_2.sub(room_door_1);

        canvas.save();
        // Converts the direction of the door into degrees for Canvas.rotate. Example: ends (0,0)
        // and (0,10) give joint (0,10), atan2 = π/2, so 90 degrees about p_c (0,5).
        float joint_rotate = (float) (180 * (Math.atan2(joint.y, joint.x) / Math.PI));
        canvas.rotate(joint_rotate, p_c.x, p_c.y);

        // In the rotated frame the door runs from p_c.x − d/2 to p_c.x + d/2 at p_c.y. In the
        // example above, d = 10 gives door_v1 (−5,5) and door_v2 (5,5), which the 90 degree
        // rotation maps back onto (0,0) and (0,10).
        float d_t = 0.5f * d;
        final Vector2fl door_v1 = new Vector2fl(p_c.x - d_t, p_c.y);
        final Vector2fl door_v2 = new Vector2fl(p_c.x + d_t, p_c.y);

        {
            // The white line is drawn first so the dashed doorway line lands on top of it. The
            // doorway line is added only while white_line_paint has no path effect, which holds
            // when initPaints received a null paint; a custom paint makes the white line itself
            // dashed and drops the doorway line.
            canvas.drawLine(door_v1.x, p_c.y, door_v2.x, p_c.y, white_line_paint);
            if (white_line_paint.getPathEffect() == null)
                canvas.drawLine(door_v1.x, p_c.y, door_v2.x, p_c.y, doorway_paint);
        }

        // Stays null when no branch below matches the type or orientation, and is then handed to
        // the Rect2D_custom_extended constructor as null.
        RectF clickingRectF = null;
        if (doorType instanceof OpeningDoor) {
            clickingRectF = drawOpeningDoor(canvas, door_v1, door_v2);
        } else if (doorType instanceof HingedDoor) {
            // door_unit_v is (d, 0) here, so the perpendicular is (0, −d): it points to negative y
            // in the rotated frame and its length equals the door width, which becomes the leaf
            // length and arc radius.
            final Vector2fl door_unit_v = door_v2.sub(door_v1), door_unit_v_rotated_90 = new Vector2fl(door_unit_v.y, -door_unit_v.x);
            final HingedDoor hingedDoor = (HingedDoor) doorType;
            final HingedDoor.HingedDoorOrientation hingedDoorOrientation = hingedDoor.getDoorOrientation();

            if (hingedDoorOrientation instanceof HingedDoor.LeftInward) {
                clickingRectF = drawHingedLeftInwardDoor(canvas, door_v1, door_v2, door_unit_v_rotated_90);
            } else if (hingedDoorOrientation instanceof HingedDoor.RightInward) {
                clickingRectF = drawHingedRightInwardDoor(canvas, door_v1, door_v2, door_unit_v_rotated_90);
            } else if (hingedDoorOrientation instanceof HingedDoor.LeftOutward) {
                clickingRectF = drawHingedLeftOutwardDoor(canvas, door_v1, door_v2, door_unit_v_rotated_90);
            } else if (hingedDoorOrientation instanceof HingedDoor.RightOutward) {
                clickingRectF = drawHingedRightOutwardDoor(canvas, door_v1, door_v2, door_unit_v_rotated_90);
            } else if (hingedDoorOrientation instanceof HingedDoor.LeftAllDirections) {
                clickingRectF = drawHingedLeftAllDirectionsDoor(canvas, door_v1, door_v2, door_unit_v_rotated_90);
            } else if (hingedDoorOrientation instanceof HingedDoor.RightAllDirections) {
                clickingRectF = drawHingedRightAllDirectionsDoor(canvas, door_v1, door_v2, door_unit_v_rotated_90);
            }
        } else if (doorType instanceof DoubleHingedDoor) {
            final DoubleHingedDoor doubleHingedDoor = (DoubleHingedDoor) doorType;
            final DoubleHingedDoor.DoubleHingedDoorOrientation doorOrientation = doubleHingedDoor.getDoorOrientation();

            // Double-hinged routines receive the midpoint instead of a perpendicular because each
            // of the two leaves spans only half the width, from one end to p_c.
            if (doorOrientation instanceof DoubleHingedDoor.Inward) {
                clickingRectF = drawDoubleHingedInwardDoor(canvas, door_v1, door_v2, p_c);
            } else if (doorOrientation instanceof DoubleHingedDoor.Outward) {
                clickingRectF = drawDoubleHingedOutwardDoor(canvas, door_v1, door_v2, p_c);
            } else if (doorOrientation instanceof DoubleHingedDoor.AllDirections) {
                clickingRectF = drawDoubleHingedAllDirectionsDoor(canvas, door_v1, door_v2, p_c);
            }
        } else if (doorType instanceof SlidingDoor) {
            final SlidingDoor slidingDoor = (SlidingDoor) doorType;
            final SlidingDoor.SlidingDoorOrientation doorOrientation = slidingDoor.getDoorOrientation();

            if (doorOrientation instanceof SlidingDoor.Left) {
                clickingRectF = drawSlidingLeftDoor(canvas, door_v1, door_v2);
            } else if (doorOrientation instanceof SlidingDoor.Right) {
                clickingRectF = drawSlidingRightDoor(canvas, door_v1, door_v2);
            }
        } else if (doorType instanceof DoubleSlidingDoor) {
            clickingRectF = drawDoubleSlidingDoor(canvas, door_v1, door_v2);
        }

        // The clicking rectangle was computed in the rotated frame, so a Matrix built with the
        // same angle and pivot as the canvas rotation maps it into the coordinates in which the
        // contour is stored.
        Rect2D_custom_extended ret_rect = new Rect2D_custom_extended(clickingRectF);
        final Matrix matrix_rot = new Matrix();
        matrix_rot.setRotate(joint_rotate, p_c.x, p_c.y);
        ret_rect.transform(matrix_rot);
        ret_rect.setDoor(door);

        // Restoring before the node circles puts them back in unrotated coordinates, so they are
        // centred on the original contour points rather than on door_v1 and door_v2.
        canvas.restore();
        if(isEditorPainting && !isDXFCanvas) {
            canvas.drawCircle(room_door_1.x, room_door_1.y, node_external_circle_r, node_external_paint);
            canvas.drawCircle(room_door_2.x, room_door_2.y, node_external_circle_r, node_external_paint);
        }
        return ret_rect;
    }

    /**
     * Draws the doors in list order and keys each clicking rectangle by the door's index in
     * room_doors; an empty list gives an empty map.
     */
    public Map<Integer, Rect2D_custom_extended> drawDoors(Canvas canvas, List<Contour2D> room_doors) {
        Map<Integer, Rect2D_custom_extended> ret_doors = new HashMap<>();
        for (int i = 0; i < room_doors.size(); i++) {
            final Contour2D door = room_doors.get(i);
            final Rect2D_custom_extended door_rect = drawDoor(canvas, door);
            ret_doors.put(i, door_rect);
        }
        return ret_doors;
    }

    /**
     * A plain opening gets outward 1-unit stubs at both ends plus the thick stubs, and no leaf.
     */
    private RectF drawOpeningDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2) {
        canvas.drawLine(door_v1.x - DOORS_MARGIN_DEFAULT, door_v1.y, door_v1.x, door_v1.y, door_paint);
        canvas.drawLine(door_v2.x, door_v2.y, door_v2.x + DOORS_MARGIN_DEFAULT, door_v2.y, door_paint);
        drawThickening(canvas, door_v1, door_v2);

        return DoorClickingRectFCreator.getSimpleDoorRectF(door_v1, door_v2, node_external_circle_r);
    }

    /**
     * Hinge at door_v1; the leaf runs from there to door_v1 + (0, −d), the negative y side.
     */
    private RectF drawHingedLeftOutwardDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2, final Vector2fl door_unit_v_rotated_90) {
        Vector2fl door_v = door_v1.add(door_unit_v_rotated_90);
        canvas.drawLine(door_v1.x, door_v1.y + DOORS_MARGIN_DEFAULT, door_v.x, door_v.y, door_paint);
        canvas.drawLine(door_v2.x, door_v2.y, door_v2.x + DOORS_MARGIN_DEFAULT, door_v2.y, door_paint);
        canvas.drawLine(door_v1.x, door_v1.y, door_v1.x, door_v1.y - DOORS_MARGIN_DEFAULT, door_thickening_paint);
        canvas.drawLine(door_v2.x - DOORS_MARGIN_DEFAULT, door_v2.y, door_v2.x, door_v2.y, door_thickening_paint);
        // The bounds form a 2d square centred on door_v1, since door_v2.x = door_v1.x + d, so the
        // arc radius is d. Canvas angles grow clockwise from +x with y pointing down, so 270 to
        // 360 sweeps from the leaf tip straight above the hinge to door_v2. Example: d = 100,
        // hinge (0,0): bounds (−100,−100,100,100), arc from (0,−100) to (100,0).
        canvas.drawArc(new RectF(
                        door_v1.x - door_unit_v_rotated_90.length(),
                        door_v1.y - door_unit_v_rotated_90.length(),
                        door_v2.x,
                        door_v2.y + door_unit_v_rotated_90.length()),
                270, 90, false, door_opening_trajectory_paint);

        return DoorClickingRectFCreator.getHingedOutwardClickingRectF(door_v1, door_v2, door_unit_v_rotated_90, node_external_circle_r);
    }

    /**
     * Mirror of the left outward case across the door line: the leaf goes to door_v1 + (0, d), and
     * the arc from 0 to 90 degrees sweeps from door_v2 down to the leaf tip.
     */
    private RectF drawHingedLeftInwardDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2, final Vector2fl door_unit_v_rotated_90) {
        Vector2fl door_v = door_v1.sub(door_unit_v_rotated_90);
        canvas.drawLine(door_v1.x, door_v1.y - DOORS_MARGIN_DEFAULT, door_v.x, door_v.y, door_paint);
        canvas.drawLine(door_v2.x, door_v2.y, door_v2.x + DOORS_MARGIN_DEFAULT, door_v2.y, door_paint);
        canvas.drawLine(door_v1.x, door_v1.y, door_v1.x, door_v1.y + DOORS_MARGIN_DEFAULT, door_thickening_paint);
        canvas.drawLine(door_v2.x - DOORS_MARGIN_DEFAULT, door_v2.y, door_v2.x, door_v2.y, door_thickening_paint);
        canvas.drawArc(new RectF(
                        door_v1.x - door_unit_v_rotated_90.length(),
                        door_v1.y - door_unit_v_rotated_90.length(),
                        door_v2.x,
                        door_v2.y + door_unit_v_rotated_90.length()),
                0, 90, false, door_opening_trajectory_paint);

        return DoorClickingRectFCreator.getHingedInwardClickingRectF(door_v1, door_v2, door_unit_v_rotated_90, node_external_circle_r);
    }

    /**
     * Hinge at door_v2, leaf to door_v2 + (0, d). The bounds are a 2d square centred on door_v2,
     * since door_v1.x = door_v2.x − d, and 90 to 180 degrees sweeps from the leaf tip to door_v1.
     */
    private RectF drawHingedRightInwardDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2, final Vector2fl door_unit_v_rotated_90) {
        Vector2fl door_v = door_v2.sub(door_unit_v_rotated_90);
        canvas.drawLine(door_v1.x - DOORS_MARGIN_DEFAULT, door_v1.y, door_v1.x, door_v1.y, door_paint);
        canvas.drawLine(door_v2.x, door_v2.y - DOORS_MARGIN_DEFAULT, door_v.x, door_v.y, door_paint);
        canvas.drawLine(door_v1.x, door_v1.y, door_v1.x + DOORS_MARGIN_DEFAULT, door_v1.y, door_thickening_paint);
        canvas.drawLine(door_v2.x, door_v2.y, door_v2.x, door_v2.y + DOORS_MARGIN_DEFAULT, door_thickening_paint);
        canvas.drawArc(new RectF(
                        door_v1.x,
                        door_v1.y - door_unit_v_rotated_90.length(),
                        door_v2.x + door_unit_v_rotated_90.length(),
                        door_v2.y + door_unit_v_rotated_90.length()),
                90, 90, false, door_opening_trajectory_paint);

        return DoorClickingRectFCreator.getHingedInwardClickingRectF(door_v1, door_v2, door_unit_v_rotated_90, node_external_circle_r);
    }

    /**
     * Hinge at door_v2, leaf to door_v2 + (0, −d); 180 to 270 degrees sweeps from door_v1 up to
     * the leaf tip.
     */
    private RectF drawHingedRightOutwardDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2, final Vector2fl door_unit_v_rotated_90) {
        Vector2fl door_v = door_v2.add(door_unit_v_rotated_90);
        canvas.drawLine(door_v1.x - DOORS_MARGIN_DEFAULT, door_v1.y, door_v1.x, door_v1.y, door_paint);
        canvas.drawLine(door_v2.x, door_v2.y + DOORS_MARGIN_DEFAULT, door_v.x, door_v.y, door_paint);
        canvas.drawLine(door_v1.x, door_v1.y, door_v1.x + DOORS_MARGIN_DEFAULT, door_v1.y, door_thickening_paint);
        canvas.drawLine(door_v2.x, door_v2.y, door_v2.x, door_v2.y - DOORS_MARGIN_DEFAULT, door_thickening_paint);
        canvas.drawArc(new RectF(
                        door_v1.x,
                        door_v1.y - door_unit_v_rotated_90.length(),
                        door_v2.x + door_unit_v_rotated_90.length(),
                        door_v2.y + door_unit_v_rotated_90.length()),
                180, 90, false, door_opening_trajectory_paint);

        return DoorClickingRectFCreator.getHingedOutwardClickingRectF(door_v1, door_v2, door_unit_v_rotated_90, node_external_circle_r);
    }

    /**
     * A leaf shown open to both sides of the wall: two half-opened positions, each with a 45
     * degree arc of radius d about door_v1, one dashed and one solid.
     */
    private RectF drawHingedLeftAllDirectionsDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2, final Vector2fl door_unit_v_rotated_90) {
        Vector2fl door_v = door_v2.sub(door_v1);
        // The return value of rotateVector is ignored, so this code relies on the call changing
        // door_v itself. The second call turns it by a further π, which makes the solid leaf point
        // exactly opposite the dashed one.
        Vector2fl.rotateVector(door_v, (float) (Math.PI / 4f));
        Vector2fl door_v_45 = door_v1.add(door_v);
        canvas.drawLine(door_v1.x, door_v1.y, door_v_45.x, door_v_45.y, door_dash_paint);
        canvas.drawLine(door_v2.x, door_v2.y, door_v2.x + DOORS_MARGIN_DEFAULT, door_v2.y, door_dash_paint);
        Vector2fl.rotateVector(door_v, (float) (Math.PI));
        Vector2fl door_v135 = door_v1.add(door_v);
        canvas.drawLine(door_v1.x, door_v1.y + DOORS_MARGIN_DEFAULT, door_v135.x, door_v135.y, door_paint);
        canvas.drawLine(door_v2.x - DOORS_MARGIN_DEFAULT, door_v2.y, door_v2.x, door_v2.y, door_thickening_paint);
        canvas.drawArc(new RectF(
                        door_v1.x - door_unit_v_rotated_90.length(),
                        door_v1.y - door_unit_v_rotated_90.length(),
                        door_v2.x,
                        door_v2.y + door_unit_v_rotated_90.length()),
                0, 45, false, door_opening_trajectory_paint);
        canvas.drawArc(new RectF(
                        door_v1.x - door_unit_v_rotated_90.length(),
                        door_v1.y - door_unit_v_rotated_90.length(),
                        door_v2.x,
                        door_v2.y + door_unit_v_rotated_90.length()),
                315, 45, false, door_dash_paint);

        // Both leaf tip y values are passed so the clicking rectangle can reach both sides of the
        // wall.
        return DoorClickingRectFCreator.getHingedAllDirectionsClickingRectF(door_v1, door_v2, door_v_45.y, door_v135.y, node_external_circle_r);
    }

    /**
     * Same scheme with the hinge at door_v2: door_v is turned by 3π/4 and subtracted from door_v2
     * for the dashed leaf, then turned by π and added for the solid leaf.
     */
    private RectF drawHingedRightAllDirectionsDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2, final Vector2fl door_unit_v_rotated_90) {
        Vector2fl door_v = door_v2.sub(door_v1);
        Vector2fl.rotateVector(door_v, (float) (3 * (Math.PI / 4f)));
        Vector2fl door_v_135 = door_v2.sub(door_v);
        // In the rotated frame door_v1.y equals door_v2.y, so this stub stays horizontal even
        // though it mixes door_v1.x with door_v2.y.
        canvas.drawLine(door_v1.x - DOORS_MARGIN_DEFAULT, door_v2.y, door_v1.x, door_v1.y, door_dash_paint);
        canvas.drawLine(door_v2.x, door_v2.y, door_v_135.x, door_v_135.y, door_dash_paint);
        Vector2fl.rotateVector(door_v, (float) (Math.PI));
        Vector2fl door_v45 = door_v2.add(door_v);
        canvas.drawLine(door_v2.x, door_v2.y + DOORS_MARGIN_DEFAULT, door_v45.x, door_v45.y, door_paint);
        canvas.drawLine(door_v1.x, door_v1.y, door_v1.x + DOORS_MARGIN_DEFAULT, door_v1.y, door_thickening_paint);
        canvas.drawArc(new RectF(
                        door_v1.x,
                        door_v1.y - door_unit_v_rotated_90.length(),
                        door_v2.x + door_unit_v_rotated_90.length(),
                        door_v2.y + door_unit_v_rotated_90.length()),
                135, 45, false, door_opening_trajectory_paint);
        canvas.drawArc(new RectF(
                        door_v1.x,
                        door_v1.y - door_unit_v_rotated_90.length(),
                        door_v2.x + door_unit_v_rotated_90.length(),
                        door_v2.y + door_unit_v_rotated_90.length()),
                180, 45, false, door_dash_paint);

        // As with the left variant, the two leaf tip y values let the clicking rectangle span both
        // sides.
        return DoorClickingRectFCreator.getHingedAllDirectionsClickingRectF(door_v1, door_v2, door_v45.y, door_v_135.y, node_external_circle_r);
    }

    /**
     * The panel is drawn from just left of door_v1 to the point 75% of the way along the door.
     * Example: door_v1.x = 0, door_v2.x = 100 gives a line from −1 to 75, leaving the last quarter
     * bare.
     */
    private RectF drawSlidingLeftDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2) {
        Vector2fl Im_p = Vector2fl.ratioPoint(door_v1, door_v2, 0.75f);
        canvas.drawLine(door_v1.x - DOORS_MARGIN_DEFAULT, door_v1.y, Im_p.x, Im_p.y, door_paint);
        canvas.drawLine(door_v2.x, door_v2.y, door_v2.x + DOORS_MARGIN_DEFAULT, door_v2.y, door_paint);
        drawThickening(canvas, door_v1, door_v2);

        return DoorClickingRectFCreator.getSimpleDoorRectF(door_v1, door_v2, node_external_circle_r);
    }

    /**
     * Mirror of the left slide: the panel runs from the 25% point to just past door_v2. Example: 0
     * to 100 gives a line from 25 to 101.
     */
    private RectF drawSlidingRightDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2) {
        Vector2fl Im_p = Vector2fl.ratioPoint(door_v1, door_v2, 0.25f);
        canvas.drawLine(Im_p.x, Im_p.y, door_v2.x + DOORS_MARGIN_DEFAULT, door_v2.y, door_paint);
        canvas.drawLine(door_v1.x, door_v1.y, door_v1.x - DOORS_MARGIN_DEFAULT, door_v1.y, door_paint);
        drawThickening(canvas, door_v1, door_v2);

        return DoorClickingRectFCreator.getSimpleDoorRectF(door_v1, door_v2, node_external_circle_r);
    }

    /**
     * Two leaves, each d/2 long, hinged at the two ends and meeting at p_c.
     */
    private RectF drawDoubleHingedInwardDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2, final Vector2fl p_c) {
        // door_unit_v is (d/2, 0), so the perpendicular is (0, −d/2) up to the sign of zero;
        // subtracting it puts both leaf tips at +d/2 in y. Example: d = 100, door_v1 (0,0),
        // door_v2 (100,0): tips at (0,50) and (100,50).
        Vector2fl door_unit_v = p_c.sub(door_v1), door_unit_v_rotated_90 = new Vector2fl(-door_unit_v.y, -door_unit_v.x);
        final Vector2fl door_v_left = door_v1.sub(door_unit_v_rotated_90);
        final Vector2fl door_v_right = door_v2.sub(door_unit_v_rotated_90);
        {
            canvas.drawLine(door_v1.x, door_v1.y - DOORS_MARGIN_DEFAULT, door_v_left.x, door_v_left.y, door_paint);
            canvas.drawLine(door_v2.x, door_v2.y - DOORS_MARGIN_DEFAULT, door_v_right.x, door_v_right.y, door_paint);

            canvas.drawLine(door_v1.x, door_v1.y, door_v1.x, door_v1.y + DOORS_MARGIN_DEFAULT, door_thickening_paint);
            canvas.drawLine(door_v2.x, door_v2.y, door_v2.x, door_v2.y + DOORS_MARGIN_DEFAULT, door_thickening_paint);

            // This helper receives p_c as its second point, so it yields a square of half-side d/2
            // centred on door_v1. In the example above that is (−50,−50,50,50), and 0 to 90
            // degrees sweeps from p_c to the left tip.
            final RectF arc_left_rect = getDoubleHingedArcRectF(door_v1, p_c, door_unit_v_rotated_90);
            canvas.drawArc(arc_left_rect, 0, 90, false, door_opening_trajectory_paint);

            // The same square centred on door_v2, (50,−50,150,50) in the example above; 90 to 180
            // degrees sweeps from the right tip to p_c.
            final RectF arc_right_rect = new RectF(
                    p_c.x,
                    p_c.y - door_unit_v_rotated_90.length(),
                    door_v2.x + door_unit_v_rotated_90.length(),
                    door_v2.y + door_unit_v_rotated_90.length());
            canvas.drawArc(arc_right_rect, 90, 90, false, door_opening_trajectory_paint);
        }

        return DoorClickingRectFCreator.getDoubleHingedInwardClickingRectF(door_v1, door_v2, door_unit_v_rotated_90, node_external_circle_r);
    }

    /**
     * Same layout as the inward double door with both leaves flipped to −d/2 in y; the arcs use
     * 270 to 360 on the left and 180 to 270 on the right.
     */
    private RectF drawDoubleHingedOutwardDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2, final Vector2fl p_c) {
        Vector2fl door_unit_v = p_c.sub(door_v1), door_unit_v_rotated_90 = new Vector2fl(-door_unit_v.y, -door_unit_v.x);
        final Vector2fl door_v_left = door_v1.add(door_unit_v_rotated_90);
        final Vector2fl door_v_right = door_v2.add(door_unit_v_rotated_90);
        {
            canvas.drawLine(door_v1.x, door_v1.y + DOORS_MARGIN_DEFAULT, door_v_left.x, door_v_left.y, door_paint);
            canvas.drawLine(door_v2.x, door_v2.y + DOORS_MARGIN_DEFAULT, door_v_right.x, door_v_right.y, door_paint);

            canvas.drawLine(door_v1.x, door_v1.y, door_v1.x, door_v1.y - DOORS_MARGIN_DEFAULT, door_thickening_paint);
            canvas.drawLine(door_v2.x, door_v2.y, door_v2.x, door_v2.y - DOORS_MARGIN_DEFAULT, door_thickening_paint);

            final RectF arc_left_rect = getDoubleHingedArcRectF(door_v1, p_c, door_unit_v_rotated_90);
            canvas.drawArc(arc_left_rect, 270, 90, false, door_opening_trajectory_paint);

            final RectF arc_right_rect = new RectF(
                    p_c.x,
                    p_c.y - door_unit_v_rotated_90.length(),
                    door_v2.x + door_unit_v_rotated_90.length(),
                    door_v2.y + door_unit_v_rotated_90.length());
            canvas.drawArc(arc_right_rect, 180, 90, false, door_opening_trajectory_paint);
        }

        return DoorClickingRectFCreator.getDoubleHingedOutwardClickingRectF(door_v1, door_v2, door_unit_v_rotated_90, node_external_circle_r);
    }

    /**
     * Each leaf is drawn at two 45 degree positions, one on each side of the wall, with one solid
     * and one dashed line and arc.
     */
    private RectF drawDoubleHingedAllDirectionsDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2, final Vector2fl p_c) {
        Vector2fl door_unit_v = p_c.sub(door_v1), door_unit_v_rotated_90 = new Vector2fl(-door_unit_v.y, -door_unit_v.x);
        // The perpendicular was taken on the line above, before this in-place rotation, so the arc
        // radius stays d/2. 0.7853982f, 3.1415927f and 2.3561945f are π/4, π and 3π/4 as floats,
        // matching the Math.PI expressions in the single-leaf methods.
        Vector2fl.rotateVector(door_unit_v, 0.7853982f);
        final Vector2fl door_v_left_45 = door_v1.add(door_unit_v);
        {
            canvas.drawLine(door_v1.x, door_v1.y, door_v_left_45.x, door_v_left_45.y, door_paint);
            // the left leaf opening to the opposite side is drawn dashed
            Vector2fl.rotateVector(door_unit_v, 3.1415927f);
            final Vector2fl door_v_left_225 = door_v1.add(door_unit_v);
            canvas.drawLine(door_v1.x, door_v1.y, door_v_left_225.x, door_v_left_225.y, door_dash_paint);

            final RectF arc_left_rect = getDoubleHingedArcRectF(door_v1, p_c, door_unit_v_rotated_90);
            canvas.drawArc(arc_left_rect, 0, 45, false, door_dash_paint);
            canvas.drawArc(arc_left_rect, 315, 45, false, door_opening_trajectory_paint);
        }

        // v2 − p_c is (d/2, 0), so the right leaf vectors keep the d/2 leaf length. It is first
        // subtracted from door_v2 after the 3π/4 turn, then added after a further π turn, which
        // gives the opposite direction.
        Vector2fl door_unit_v_135_rotated = door_v2.sub(p_c);
        Vector2fl.rotateVector(door_unit_v_135_rotated, 2.3561945f);
        final Vector2fl door_v_right_135 = door_v2.sub(door_unit_v_135_rotated);
        {
            canvas.drawLine(door_v2.x, door_v2.y, door_v_right_135.x, door_v_right_135.y, door_dash_paint);
            Vector2fl.rotateVector(door_unit_v_135_rotated, 3.1415927f);
            final Vector2fl door_v_right = door_v2.add(door_unit_v_135_rotated);
            canvas.drawLine(door_v2.x, door_v2.y, door_v_right.x, door_v_right.y, door_paint);

            final RectF arc_right_rect = new RectF(
                    p_c.x,
                    p_c.y - door_unit_v_rotated_90.length(),
                    door_v2.x + door_unit_v_rotated_90.length(),
                    door_v2.y + door_unit_v_rotated_90.length());
            canvas.drawArc(arc_right_rect, 135, 45, false, door_opening_trajectory_paint);
            canvas.drawArc(arc_right_rect, 180, 45, false, door_dash_paint);

            // The left solid tip and the right second tip supply the vertical extent of the
            // clicking rectangle.
            return DoorClickingRectFCreator.getDoubleHingedAllDirectionsClickingRectF(door_v1, door_v2, door_v_left_45.y, door_v_right.y, node_external_circle_r);
        }
    }

    /**
     * Two panels with a gap of 10% of the width in the middle. Example: 0 to 100 gives lines from
     * −1 to 45 and from 55 to 101.
     */
    private RectF drawDoubleSlidingDoor(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2) {
        Vector2fl Im_p_left = Vector2fl.ratioPoint(door_v1, door_v2, 0.45f);
        canvas.drawLine(door_v1.x - DOORS_MARGIN_DEFAULT, door_v1.y, Im_p_left.x, Im_p_left.y, door_paint);
        Vector2fl Im_p_right = Vector2fl.ratioPoint(door_v1, door_v2, 0.55f);
        canvas.drawLine(Im_p_right.x, Im_p_right.y, door_v2.x + DOORS_MARGIN_DEFAULT, door_v2.y, door_paint);
        drawThickening(canvas, door_v1, door_v2);

        return DoorClickingRectFCreator.getSimpleDoorRectF(door_v1, door_v2, node_external_circle_r);
    }

    /**
     * Thick 1-unit stubs just inside each end; their width comes from
     * doors_thickening_stroke_width, not from the length.
     */
    private void drawThickening(Canvas canvas, final Vector2fl door_v1, final Vector2fl door_v2) {
        canvas.drawLine(door_v1.x, door_v1.y, door_v1.x + DOORS_MARGIN_DEFAULT, door_v1.y, door_thickening_paint);
        canvas.drawLine(door_v2.x - DOORS_MARGIN_DEFAULT, door_v2.y, door_v2.x, door_v2.y, door_thickening_paint);
    }

    /**
     * Takes the centre point and a second point one radius to its right, and returns the square of
     * half-side |door_unit_v_rotated_90| around the centre.
     */
    private RectF getDoubleHingedArcRectF(@NonNull final Vector2fl door_v1, @NonNull final Vector2fl door_v2, @NonNull final Vector2fl door_unit_v_rotated_90) {
        return new RectF(
                door_v1.x - door_unit_v_rotated_90.length(),
                door_v1.y - door_unit_v_rotated_90.length(),
                door_v2.x,
                door_v2.y + door_unit_v_rotated_90.length());
    }

    /**
     * Scales every default by k_init_to_scaled and takes the wall marker size from
     * marker_size_scaled. Example: k = 0.5 gives a door stroke of 2.5, a thickening of 12, a gap
     * of 6 and a node radius of 17.5. The new values reach the paints only on the next initPaints.
     */
    public void adoptValuesWithScaleFactor(float k_init_to_scaled, float marker_size_scaled) {
        // The 10% extra lets the white cover line slightly overlap the wall it hides.
        wall_marker_size = marker_size_scaled * 1.1f;
        doors_stroke_width = DOORS_STROKE_WIDTH_DEFAULT * k_init_to_scaled;
        doors_thickening_stroke_width = DOORS_THICKENING_STROKE_WIDTH_DEFAULT * k_init_to_scaled;
        door_opening_trajectory_stroke_width = DOOR_OPENING_TRAJECTORY_STROKE_WIDTH_DEFAULT * k_init_to_scaled;
        door_line_gap_size = DOOR_LINE_GAP_SIZE_DEFAULT * k_init_to_scaled;
        doorway_stroke_width = DOORWAY_STROKE_WIDTH_DEFAULT * k_init_to_scaled;
        node_external_circle_line_stroke_width = NODE_EXTERNAL_CIRCLE_LINE_STROKE_WIDTH_DEFAULT * k_init_to_scaled;
        polyline_stroke_width = POLYLINE_STROKE_WIDTH_DEFAULT * k_init_to_scaled;
        node_external_circle_r = NODE_EXTERNAL_CIRCLE_R_DEFAULT * k_init_to_scaled;
    }

    /**
     * The red colour set here is overwritten by initPaints, which assigns textColor or copies the
     * supplied paint, and passing false leaves door_paint's colour as it is.
     */
    public void setDXFCanvas(boolean is_DXF_canvas) {
        isDXFCanvas = is_DXF_canvas;
        if (is_DXF_canvas)
            door_paint.setColor(Color.RED);
    }

    /**
     * The white cover paint is left opaque so the wall under the door stays hidden at any alpha.
     * initPaints copies door_paint into the derived paints, so alpha set before it carries over
     * and alpha set after it is applied directly.
     */
    public void setAlphaForPaints(int alpha_value) {
        door_paint.setAlpha(alpha_value);
        doorway_paint.setAlpha(alpha_value);
        door_thickening_paint.setAlpha(alpha_value);
        door_opening_trajectory_paint.setAlpha(alpha_value);
        door_dash_paint.setAlpha(alpha_value);
        node_external_paint.setAlpha(alpha_value);
    }

    /**
     * Restores the width that initPaints gives the white line.
     */
    public void decreaseWhiteFillPaintWidth() {
        white_line_paint.setStrokeWidth(wall_marker_size);
    }

    /**
     * Widens the white line beyond the wall marker. Example: marker_size_scaled 10 gives
     * wall_marker_size 11, so 12.1 when scalable and 49.5 otherwise.
     */
    public void increaseWhiteFillPaintWidth(boolean isScalable) {
        if (isScalable)
            white_line_paint.setStrokeWidth(1.1f * wall_marker_size);
        else
            white_line_paint.setStrokeWidth(4.5f * wall_marker_size);
    }

    /**
     * Must run after adoptValuesWithScaleFactor and before drawing. A null paint gives default
     * stroked door lines in the text colour; a non-null paint is copied into door_paint and
     * switches the white line to a dashed style.
     */
    public void initPaints(final Paint paint) {
        white_line_paint.setStrokeWidth(wall_marker_size);
        if (paint == null) {
            door_paint.setStyle(Paint.Style.STROKE);
            door_paint.setColor(AppData.textColor);
            door_paint.setStrokeWidth(doors_stroke_width);
        } else {
            door_paint.set(paint);
            // The white dash uses twice the door gap for both the on and off lengths; example: gap
            // 12 gives 24 on and 24 off. A non-null effect here also makes drawDoor skip the
            // doorway line.
            white_line_paint.setPathEffect(new DashPathEffect(new float[]{2 * door_line_gap_size, 2 * door_line_gap_size}, 0));
            white_line_paint.setStrokeWidth(wall_marker_size);
        }
        doorway_paint.setStrokeWidth(doorway_stroke_width);
        doorway_paint.setPathEffect(new DashPathEffect(new float[]{door_line_gap_size, door_line_gap_size}, 0));

        // door_paint must be fully set before the copies below, because the thickening, arc and
        // dash paints each start as a copy of the paint above them.
        door_thickening_paint.set(door_paint);
        door_thickening_paint.setStrokeWidth(doors_thickening_stroke_width);

        door_opening_trajectory_paint.set(door_paint);
        // A supplied paint doubles the arc width; example: k = 1 gives 2 with a null paint and 4
        // with a custom one.
        door_opening_trajectory_paint.setStrokeWidth(paint == null ?
                door_opening_trajectory_stroke_width :
                2f * door_opening_trajectory_stroke_width);

        // Built from the arc paint, so dashed leaves and arcs share its colour, alpha and width.
        door_dash_paint.set(door_opening_trajectory_paint);
        door_dash_paint.setPathEffect(new DashPathEffect(new float[]{door_line_gap_size, door_line_gap_size}, 0));

        // Node circles take the supplied paint's colour, or the text colour when none is given.
        node_external_paint.setColor(paint == null ? AppData.textColor : paint.getColor());
        node_external_paint.setStyle(Paint.Style.STROKE);
        node_external_paint.setStrokeWidth(node_external_circle_line_stroke_width);
    }
}
