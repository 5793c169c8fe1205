package com.alreno.arplan.flat.merge;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.alreno.arplan.flat.merge.connections.realtime.DoorMergeviewConnection;
import com.alreno.arplan.flat.utils.DoorLink;
import com.alreno.arplan.flat.utils.PlanOnCanvas;
import com.alreno.arplan.flat.utils.RoomOnMergeView;
import com.alreno.math.Vector2f;
import com.alreno.arplan.room.data_format.Contour2D;

import java.util.ArrayList;
import java.util.List;

import geometry.ContourUtils;

/**
 * Touches on the merge view: dragging a door link from one room onto a door link of the other
 * (manual links), moving and turning the selected room, and binding its doors automatically to
 * the other room's doors when they come close (automatic links, with a door connection set on
 * the moving room). Touch points come in view coordinates and are mapped by the inverse of the
 * view matrix into the canvas space the rooms are drawn in.
 */
public class MergeTouchManager {

    public enum RESULT { MOVED, ATTACHED, CANCELLED }

    private final MergeView view;
    private final List<RoomOnMergeView> rooms = new ArrayList<>();

    /** The manual link being dragged, or null. */
    private DoorLink activeLink = null;

    /** The moved room's matrix at the start of the gesture, and the gesture's first points. */
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final Vector2f startP = new Vector2f();
    private float startAngle = 0f;
    private int startPointers = 0;

    public MergeTouchManager(MergeView view) {
        this.view = view;
    }

    public void setData(List<PlanOnCanvas> rooms) {
        this.rooms.clear();
        for (PlanOnCanvas r : rooms)
            if (r instanceof RoomOnMergeView) this.rooms.add((RoomOnMergeView) r);
    }

    private static Vector2f toCanvas(float x, float y, Matrix viewMatrix) {
        Matrix inv = new Matrix();
        viewMatrix.invert(inv);
        return new Vector2f(x, y).transformPointRet(inv);
    }

    /**
     * True while a manual link is dragged; a touch down that lands on a door link starts the
     * drag and activates that link.
     */
    public boolean isDoorLinkActive(MotionEvent event, Matrix viewMatrix) {
        if (activeLink != null) return true;
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        Vector2f p = toCanvas(event.getX(), event.getY(), viewMatrix);
        for (RoomOnMergeView room : rooms)
            for (DoorLink link : room.getDoorLinks())
                if (link.checkActivation(p.x, p.y, room.getCurrentTransformationM())) {
                    link.activate_link(DoorLink.STATE.ACTIVATED, false);
                    activeLink = link;
                    return true;
                }
        return false;
    }

    /**
     * Moves the dragged link's end with the finger; over a free link of the other room that link
     * is selected to attach. On release the drag ends: ATTACHED when a link was selected, else
     * CANCELLED.
     */
    public RESULT moveDoorLink(MotionEvent event, Matrix viewMatrix) {
        if (activeLink == null) return RESULT.CANCELLED;
        Vector2f p = toCanvas(event.getX(), event.getY(), viewMatrix);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                activeLink = null;
                return getDoorLinkInState(DoorLink.STATE.SELECTED_TO_ATTACH) != null ? RESULT.ATTACHED : RESULT.CANCELLED;
            }
            case MotionEvent.ACTION_CANCEL:
                activeLink = null;
                return RESULT.CANCELLED;
            default: {
                activeLink.moveLinkTo(p.x, p.y);
                for (RoomOnMergeView room : rooms) {
                    if (room == activeLink.getThisRoom()) continue;
                    for (DoorLink link : room.getDoorLinks()) {
                        // checkActivation keeps the finger point in the link it asks, so the
                        // dragged link is given it again afterwards.
                        boolean over = link.checkActivation(p.x, p.y, room.getCurrentTransformationM());
                        if (over && link.getState() == DoorLink.STATE.NON_ACTIVATED)
                            link.activate_link(DoorLink.STATE.SELECTED_TO_ATTACH, false);
                        else if (!over && link.getState() == DoorLink.STATE.SELECTED_TO_ATTACH)
                            link.clear_state(view);
                    }
                }
                return RESULT.MOVED;
            }
        }
    }

    /** Every link back to NON_ACTIVATED, and no drag. */
    public void clear_links_state() {
        activeLink = null;
        for (RoomOnMergeView room : rooms)
            for (DoorLink link : room.getDoorLinks())
                link.clear_state(view);
    }

    /** The first link of any room in that state, or null. */
    public DoorLink getDoorLinkInState(DoorLink.STATE state) {
        for (RoomOnMergeView room : rooms) {
            DoorLink link = room.filterLinks(state);
            if (link != null) return link;
        }
        return null;
    }

    public void clearConnections() {
        for (RoomOnMergeView room : rooms)
            room.clear_all_connections();
    }

    /** The matrix the next gesture starts from (the selected room's). */
    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    /**
     * Moves the selected room with one finger and turns it about center (in canvas space) with
     * two; returns the room's new matrix.
     */
    public Matrix onTouch(MotionEvent event, Vector2f center, Matrix viewMatrix) {
        RoomOnMergeView selected = getSelectedRoom();
        int action = event.getActionMasked();
        int pointers = event.getPointerCount();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP || pointers != startPointers) {
            if (selected != null && action == MotionEvent.ACTION_DOWN) matrix.set(selected.getCurrentTransformationM());
            startMatrix.set(matrix);
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            startP.set(toCanvas(event.getX(index), event.getY(index), viewMatrix));
            startPointers = action == MotionEvent.ACTION_POINTER_UP ? pointers - 1 : pointers;
            if (pointers > 1) startAngle = angle(event, viewMatrix);
            return new Matrix(matrix);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            matrix.set(startMatrix);
            if (pointers > 1) {
                matrix.postRotate(angle(event, viewMatrix) - startAngle, center.x, center.y);
            } else {
                Vector2f p = toCanvas(event.getX(0), event.getY(0), viewMatrix);
                matrix.postTranslate(p.x - startP.x, p.y - startP.y);
            }
        }
        return new Matrix(matrix);
    }

    private static float angle(MotionEvent event, Matrix viewMatrix) {
        Vector2f a = toCanvas(event.getX(0), event.getY(0), viewMatrix), b = toCanvas(event.getX(1), event.getY(1), viewMatrix);
        return (float) Math.toDegrees(Math.atan2(b.y - a.y, b.x - a.x));
    }

    private RoomOnMergeView getSelectedRoom() {
        for (RoomOnMergeView room : rooms)
            if (room.getState() == PlanOnCanvas.STATE_ON_CANVAS.SELECTED) return room;
        return null;
    }

    private static Vector2f doorCenter(DoorLink link) {
        Contour2D door = link.getThisDoor();
        return Vector2f.ratioPoint(door.contour.get(0), door.contour.get(1), .5f)
                .transformPointRet(link.getThisRoom().getCurrentTransformationM());
    }

    /**
     * After the selected room moved: when one of its door links lies on a door link of another
     * room, both are bound automatically (this room's ACTIVATED, the other's SELECTED_TO_ATTACH)
     * and a door connection is set on the moved room; when none does, automatic bindings and the
     * connection are dropped.
     */
    public void checkBindings() {
        RoomOnMergeView moving = getSelectedRoom();
        if (moving == null) return;
        DoorLink bound = null, boundTarget = null;
        for (DoorLink link : moving.getDoorLinks()) {
            Vector2f c = doorCenter(link);
            for (RoomOnMergeView room : rooms) {
                if (room == moving) continue;
                for (DoorLink other : room.getDoorLinks())
                    if (other.checkActivation(c.x, c.y, room.getCurrentTransformationM())) {
                        bound = link;
                        boundTarget = other;
                        break;
                    }
                if (bound != null) break;
            }
            if (bound != null) break;
        }
        for (RoomOnMergeView room : rooms)
            for (DoorLink link : room.getDoorLinks())
                if (link.isAutomaticMode() && link != bound && link != boundTarget)
                    link.clear_state(view);
        if (bound == null) {
            moving.clear_all_connections();
            return;
        }
        if (bound.getState() != DoorLink.STATE.ACTIVATED || !bound.isAutomaticMode())
            bound.activate_link(DoorLink.STATE.ACTIVATED, true);
        if (boundTarget.getState() != DoorLink.STATE.SELECTED_TO_ATTACH || !boundTarget.isAutomaticMode())
            boundTarget.activate_link(DoorLink.STATE.SELECTED_TO_ATTACH, true);
        moving.set_connection(new DoorMergeviewConnection(moving, boundTarget.getThisRoom(),
                bound.getId(), boundTarget.getId(), true));
    }

    /** The room whose floor contains the point (view coordinates), or null. */
    public PlanOnCanvas hitInsideTest(float x, float y, Matrix viewMatrix) {
        Vector2f p = toCanvas(x, y, viewMatrix);
        for (RoomOnMergeView room : rooms) {
            Vector2f local = p.transformPointRet(room.getCurrentTransformationMinverted());
            if (ContourUtils.contains(local, room.getRoomDataModel().getPlanData().getFloor().contour))
                return room;
        }
        return null;
    }
}
