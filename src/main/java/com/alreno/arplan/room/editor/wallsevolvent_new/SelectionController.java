package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

import hittest.HitArea;
import touch.TouchHit;
import unnamed.ContourType;

/**
 * Touches on the selected door or window of the walls editor (WallsEditorView). The handles are
 * the ones EditorPaints drew last (corners 0..3, then the centre). Dragging the centre moves the
 * opening along its wall (a window also up and down); dragging a corner resizes it. The opening
 * stays on its wall, between floor and ceiling, and a door stays on the floor.
 */
public class SelectionController {

    public enum TouchType { WALL_VERTEX, WALL_CENTER, OBJECT_VERTEX, OBJECT_CENTER }

    /** Which handle of which object a touch is nearest to, and how far (screen pixels). */
    public static class TouchState {
        public final SelectedObject object;
        public final int index;
        public final TouchType type;
        public final float distance;

        public TouchState(SelectedObject object, int index, TouchType type, float distance) {
            this.object = object;
            this.index = index;
            this.type = type;
            this.distance = distance;
        }
    }

    /** What a drag on the current selection changes, and whom it tells. */
    public static class InteractionHandler {
        public final RoomDataModel roomPlan, roomModel;
        public final FlatDataModel connectionsModel;
        public final EditorPaints.ViewportTransform viewportTransform;
        public final SelectedObject selectedObject;
        public final List<SelectedObject> selectedObjects;
        public final List<Vector2f> wallContour;
        /** Before the first change of a drag (undo history). */
        public final Runnable onChangeStarted;
        /** After the drag's last change (the view rebuilds its objects). */
        public final Runnable onChangeStopped;

        public InteractionHandler(RoomDataModel roomPlan, RoomDataModel roomModel, FlatDataModel connectionsModel,
                                  EditorPaints.ViewportTransform viewportTransform, SelectedObject selectedObject,
                                  List<SelectedObject> selectedObjects, List<Vector2f> wallContour,
                                  Runnable onChangeStarted, Runnable onChangeStopped) {
            this.roomPlan = roomPlan;
            this.roomModel = roomModel;
            this.connectionsModel = connectionsModel;
            this.viewportTransform = viewportTransform;
            this.selectedObject = selectedObject;
            this.selectedObjects = selectedObjects;
            this.wallContour = wallContour;
            this.onChangeStarted = onChangeStarted;
            this.onChangeStopped = onChangeStopped;
        }
    }

    /** Handle touch radius on a reference-width screen; touchRadius is it scaled to the view. */
    public static final float baseTouchRadius = 60f;
    public static float touchRadius = baseTouchRadius;
    /** Smallest width or height an opening can be dragged to (model units). */
    private static final float MIN_SIZE = 0.1f;
    /** Openings stop this far inside their wall, as in WallsEditorTouchManager: one on an edge is refused as intersecting. */
    private static final float EPS = WallsEditorTouchManager.eps;

    public final Object lock = new Object();
    public int viewWidth, viewHeight;
    public List<HitArea> handles = new ArrayList<>();
    public InteractionHandler interactionHandler;

    // the drag in progress
    private TouchState drag;
    private Vector2f dragStart;
    private List<Vector2f> startContour;

    /** The tap's handle of the selected object, or null. point is in screen pixels. */
    public TouchHit findHit(SelectedObject selected, Vector2f point, Matrix viewMatrix) {
        TouchState state = nearest(selected, point.x, point.y, viewMatrix);
        if (state == null || state.distance >= touchRadius) return null;
        return new TouchHit(handlesCopy().get(state.index == -1 ? 4 : state.index), state.index);
    }

    /** The handle nearest the touch, with its distance in screen pixels; null without handles. */
    public TouchState findTouchState(MotionEvent event, Matrix viewMatrix) {
        InteractionHandler h = interactionHandler;
        if (h == null) return null;
        return nearest(h.selectedObject, event.getX(), event.getY(), viewMatrix);
    }

    private List<HitArea> handlesCopy() {
        synchronized (lock) {
            return new ArrayList<>(handles);
        }
    }

    private TouchState nearest(SelectedObject selected, float x, float y, Matrix viewMatrix) {
        List<HitArea> hs = handlesCopy();
        TouchState best = null;
        float[] pt = new float[2];
        for (int i = 0; i < hs.size(); i++) {
            pt[0] = hs.get(i).getCenter().x;
            pt[1] = hs.get(i).getCenter().y;
            viewMatrix.mapPoints(pt);
            float d = (float) Math.hypot(pt[0] - x, pt[1] - y);
            if (best == null || d < best.distance) {
                boolean center = i == 4;
                best = new TouchState(selected, center ? -1 : i, center ? TouchType.OBJECT_CENTER : TouchType.OBJECT_VERTEX, d);
            }
        }
        return best;
    }

    /** Applies a drag of the selected opening's handle; true while the touch is consumed. */
    public boolean handleTouch(MotionEvent event, Matrix viewMatrix) {
        InteractionHandler h = interactionHandler;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean changed = drag != null;
            drag = null;
            if (changed && h != null) h.onChangeStopped.run();
            return true;
        }
        if (h == null || action != MotionEvent.ACTION_MOVE) return true;
        Contour2D opening = h.selectedObject.getPoly().getContour2D();
        if (opening == null) return true;

        float[] pt = new float[]{event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        viewMatrix.invert(inverse);
        inverse.mapPoints(pt);
        Vector2f p = new Vector2f(pt);

        if (drag == null) {
            TouchState state = findTouchState(event, viewMatrix);
            if (state == null || state.distance >= touchRadius) return true;
            drag = state;
            dragStart = p;
            startContour = new ArrayList<>();
            for (Vector2f v : h.selectedObject.getPoly().getOriginalContour()) startContour.add(new Vector2f(v));
            h.onChangeStarted.run();
        }
        // view pixels to model units
        float scale = h.viewportTransform.scale;
        float dx = (p.x - dragStart.x) * scale, dy = (p.y - dragStart.y) * scale;
        move(h, opening, dx, dy);
        return true;
    }

    /**
     * The opening's outline (bottom-left, top-left, top-right, bottom-right; y down from the
     * ceiling, model units) moved by the drag, kept on its wall, written back to the plan.
     */
    private void move(InteractionHandler h, Contour2D opening, float dx, float dy) {
        PlanData plan = h.roomModel.getPlanData();
        int wall = opening.seleted_edge_id;
        float xMin = plan.getOffsetForSelectedEdgeId(wall);
        float xMax = xMin + plan.getWallLength(wall);
        float height = plan.getHeight();
        boolean door = opening.type == ContourType.DOOR;

        float left = startContour.get(0).x, right = startContour.get(3).x;
        float bottom = startContour.get(0).y, top = startContour.get(1).y;
        if (drag.type == TouchType.OBJECT_CENTER) {
            dx = Math.max(xMin + EPS - left, Math.min(xMax - EPS - right, dx));
            dy = door ? 0 : Math.max(EPS - top, Math.min(height - EPS - bottom, dy));
            left += dx; right += dx; top += dy; bottom += dy;
        } else {
            int i = drag.index;
            if (i == 0 || i == 1) left = Math.max(xMin + EPS, Math.min(right - MIN_SIZE, left + dx));
            else right = Math.min(xMax - EPS, Math.max(left + MIN_SIZE, right + dx));
            if (i == 1 || i == 2) top = Math.max(EPS, Math.min(bottom - MIN_SIZE, top + dy));
            else if (!door) bottom = Math.min(height - EPS, Math.max(top + MIN_SIZE, bottom + dy));
        }
        List<Vector2fl> polygon = new ArrayList<>();
        polygon.add(new Vector2fl(left, bottom));
        polygon.add(new Vector2fl(left, top));
        polygon.add(new Vector2fl(right, top));
        polygon.add(new Vector2fl(right, bottom));
        WallsEditorTouchManager.ObservableArray.pack_contour_to_native_format(
                new Vector2fl(xMin, 0), new Vector2fl(xMax, 0), polygon, opening, height);

        // the selection follows at once: its outline in view pixels, (p + translation) / scale
        EditorPaints.ViewportTransform t = h.viewportTransform;
        List<Vector2f> original = h.selectedObject.getPoly().getOriginalContour();
        List<Vector2f> scaled = h.selectedObject.getPoly().getScaledContour();
        for (int k = 0; k < 4 && k < original.size() && k < scaled.size(); k++) {
            original.get(k).set(polygon.get(k).x, polygon.get(k).y);
            scaled.get(k).set((polygon.get(k).x + t.translation.x) / t.scale, (polygon.get(k).y + t.translation.y) / t.scale);
        }
    }
}
