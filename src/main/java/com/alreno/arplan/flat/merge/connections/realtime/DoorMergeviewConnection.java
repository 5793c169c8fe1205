package com.alreno.arplan.flat.merge.connections.realtime;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.utils.RoomOnMergeView;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

/**
 * Two rooms joined through a door of each: the joining room is moved and turned so that its door
 * lies on the target's door, facing it.
 */
public class DoorMergeviewConnection extends MergeviewConnection {
    private final int this_door_id, target_door_id;
    private boolean is_left_doortype_selected;

    public DoorMergeviewConnection(RoomOnMergeView this_room, RoomOnMergeView target_room, int this_door_id, int target_door_id, boolean is_left_doortype_selected) {
        super(Connection.TYPE.DOOR_CONNECTION, this_room, target_room);
        this.this_door_id = this_door_id;
        this.target_door_id = target_door_id;
        this.is_left_doortype_selected = is_left_doortype_selected;
    }

    public int getThisDoorId() {
        return this_door_id;
    }

    public int getTargetDoorId() {
        return target_door_id;
    }

    public void setIsLeftDoortypeSelected(boolean is_left_doortype_selected) {
        this.is_left_doortype_selected = is_left_doortype_selected;
    }

    public boolean isLeftDoortypeSelected() {
        return is_left_doortype_selected;
    }

    public MergeAnimationData getAnimationData() {
        return getAnimationDataStatic(this_room.getRoomDataModel(), target_room.getRoomDataModel(), this_door_id, target_door_id,
                this_room.getCurrentTransformationM(), target_room.getCurrentTransformationM());
    }

    private static Vector2f map(Matrix m, float x, float y, boolean is_vector) {
        float[] p = {x, y};
        if (is_vector) m.mapVectors(p);
        else m.mapPoints(p);
        return new Vector2f(p[0], p[1]);
    }

    private static Vector2f doorCenter(Contour2D door, Matrix m) {
        Vector2f a = door.contour.get(0), b = door.contour.get(1);
        return map(m, .5f * (a.x + b.x), .5f * (a.y + b.y), false);
    }

    private static Vector2f doorDirection(Contour2D door, Matrix m) {
        Vector2f a = door.contour.get(0), b = door.contour.get(1);
        Vector2f d = map(m, b.x - a.x, b.y - a.y, true);
        float l = (float) Math.hypot(d.x, d.y);
        return l == 0 ? d : new Vector2f(d.x / l, d.y / l);
    }

    /**
     * The move that brings the door moving_door_id of moving (drawn with moving_m) onto the door
     * target_door_id of target (drawn with target_m): from centre to centre, and the turn about
     * the target door's centre after which both doors run opposite ways, so they face each
     * other.
     */
    public static MergeAnimationData getAnimationDataStatic(RoomDataModel moving, RoomDataModel target, int moving_door_id, int target_door_id, Matrix moving_m, Matrix target_m) {
        Contour2D ca = moving.getPlanData().getDoors().get(moving_door_id), cd = target.getPlanData().getDoors().get(target_door_id);
        Vector2f da = doorDirection(ca, moving_m), dd = doorDirection(cd, target_m);
        // the angle that turns da onto -dd
        float angle = (float) Math.toDegrees(Math.atan2(-dd.y, -dd.x) - Math.atan2(da.y, da.x));
        return new MergeAnimationData(doorCenter(ca, moving_m), doorCenter(cd, target_m), angle);
    }

    public static Matrix get_transformation_matrix_static(MergeAnimationData data) {
        Matrix m = new Matrix();
        m.setTranslate(data.end.x - data.start.x, data.end.y - data.start.y);
        m.postRotate(data.angle, data.end.x, data.end.y);
        return m;
    }

    /**
     * Makes door (of the room whose floor is given) the twin of source_door: the source door's
     * ends mapped by transform into that room's space, its width and door type kept, and its
     * offsets measured again along door's own wall.
     */
    public static void update_door_static(Contour2D door, Contour2D source_door, Contour2D floor, Matrix transform) {
        float[] pts = {source_door.contour.get(1).x, source_door.contour.get(1).y, source_door.contour.get(0).x, source_door.contour.get(0).y};
        transform.mapPoints(pts);
        door.contour.get(0).set(pts[0], pts[1]);
        door.contour.get(1).set(pts[2], pts[3]);

        List<Float> lengths = new ArrayList<>(source_door.lengths);
        int edge = door.seleted_edge_id;
        if (floor != null && edge + 1 < floor.contour.size()) {
            Vector2f w0 = floor.contour.get(edge), w1 = floor.contour.get(edge + 1);
            float wall = (float) Math.hypot(w1.x - w0.x, w1.y - w0.y);
            float d0 = (float) Math.hypot(pts[0] - w0.x, pts[1] - w0.y), d1 = (float) Math.hypot(pts[2] - w0.x, pts[3] - w0.y);
            float width = lengths.get(0);
            lengths.set(1, Math.min(d0, d1));
            lengths.set(2, wall - Math.min(d0, d1) - width);
        }
        door.lengths = lengths;
    }

    @Override
    public void draw(Canvas canvas) {
        Contour2D ca = this_room.getRoomDataModel().getPlanData().getDoors().get(this_door_id);
        Contour2D cd = target_room.getRoomDataModel().getPlanData().getDoors().get(target_door_id);
        Vector2f a = doorCenter(ca, this_room.getCurrentTransformationM()), d = doorCenter(cd, target_room.getCurrentTransformationM());
        canvas.drawLine(a.x, a.y, d.x, d.y, linePaint);
    }

    @Override
    public void apply_to_current_transform_matrix() {
        Matrix m = new Matrix(this_room.getCurrentTransformationM());
        m.postConcat(get_transformation_matrix_static(getAnimationData()));
        this_room.setCurrentTransformation(m);
    }

    /**
     * Moves the joining room's plan where it now stands in the flat, and gives both doors the
     * door type the user kept (the joining room's when the left one was chosen). The rooms on the
     * merge view hold their plans in screen coordinates (getToScreenM); the saved plans are read
     * again and changed in their own coordinates: joining native -> screen -> canvas (this room's
     * matrix) -> the target's screen -> the target's native, which are the flat's.
     */
    @Override
    public void merge_vectordata() {
        RoomDataModel joining = this_room.getRoomDataModel(), target = target_room.getRoomDataModel();
        Matrix toFlat = new Matrix(this_room.getToScreenM());
        toFlat.postConcat(this_room.getCurrentTransformationM());
        Matrix targetInv = new Matrix();
        target_room.getCurrentTransformationM().invert(targetInv);
        toFlat.postConcat(targetInv);
        Matrix screenInv = new Matrix();
        target_room.getToScreenM().invert(screenInv);
        toFlat.postConcat(screenInv);

        PlanSavedData joiningData = joining.readPlanData(), targetData = target.readPlanData();
        if (joiningData == null || targetData == null) return;
        joiningData.getPlanData().transform(toFlat);

        Contour2D this_door = joiningData.getPlanData().getDoors().get(this_door_id);
        Contour2D target_door = targetData.getPlanData().getDoors().get(target_door_id);
        if (is_left_doortype_selected) {
            update_door_static(target_door, this_door, targetData.getPlanData().getFloor(), new Matrix());
            target.rewrite_saveddata(targetData);
        } else {
            update_door_static(this_door, target_door, joiningData.getPlanData().getFloor(), new Matrix());
        }
        joining.rewrite_saveddata(joiningData);
    }
}
