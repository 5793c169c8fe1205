package com.alreno.arplan.room.editor.floorplan;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import areas.AreaHit;
import hittest.HitArea;
import hittest.PointHit;

/**
 * The floor-plan editor's engine. The plan is held in view coordinates (the view's plan matrix
 * already applied); touches come in screen pixels and are mapped back through the view's zoom
 * matrix. A drag moves a floor corner freely, and a door or window corner or centre along its wall.
 */
public class FloorPlanEditor {

    public enum EditorMode { PLAN, FLAT }

    public enum EditPointType { FLOOR_CORNER, WALL_CENTER, DOOR_CORNER, DOOR_CENTER, WINDOW_CORNER, WINDOW_CENTER }

    public interface EditListener {
        void onEdited(EditSelection sel);
    }

    /** The node a touch picked: its type, which node, and its distance to the touch (screen pixels). */
    public static class EditSelection {
        public final EditPointType type;
        /** Floor corner index (FLOOR_CORNER), else -1. */
        public final int pointIndex;
        /** {door index, corner 0/1} for door nodes, else null. */
        public final int[] doorIndices;
        /** {window index, corner 0/1} for window nodes, else null. */
        public final int[] windowIndices;
        public final float distance;

        public EditSelection(EditPointType type, int pointIndex, int[] doorIndices, int[] windowIndices, float distance) {
            this.type = type;
            this.pointIndex = pointIndex;
            this.doorIndices = doorIndices;
            this.windowIndices = windowIndices;
            this.distance = distance;
        }
    }

    /** A length label drawn on the plan; tapping it edits that length. */
    public static class EditLabel {
        public enum Kind { FLOOR, DOOR, WINDOW }

        public final Kind kind;
        /** Door or window index for openings, -1 for the floor. */
        public final int contourIndex;
        /** Floor: the edge index. Openings: 0 width, 1 distance to the wall start, 2 to the wall end. */
        public final int lengthIndex;
        /** Where the label sits, in plan (view) coordinates. */
        public final Vector2f center;

        public EditLabel(Kind kind, int contourIndex, int lengthIndex, Vector2f center) {
            this.kind = kind;
            this.contourIndex = contourIndex;
            this.lengthIndex = lengthIndex;
            this.center = center;
        }
    }

    /** What the renderer shows of the drag in progress. */
    public static class EditDrawData {
        public Vector2f point;
        public EditPointType type;
        public boolean active;
    }

    /** The contours being edited and the callbacks around a change. */
    public static class EditContours {
        final FloorPlanEditor editor;
        public final List<Vector2f> floor;
        public final List<Contour2D> windows, doors;
        final EditListener listener;
        final Runnable onChangeStart, onChangeEnd;

        public EditContours(FloorPlanEditor editor, List<Vector2f> floor, List<Contour2D> windows, List<Contour2D> doors,
                            EditListener listener, Runnable onChangeStart, Runnable onChangeEnd) {
            this.editor = editor;
            this.floor = floor;
            this.windows = windows;
            this.doors = doors;
            this.listener = listener;
            this.onChangeStart = onChangeStart;
            this.onChangeEnd = onChangeEnd;
        }

        /** Edge count of the closed floor contour (its last point repeats the first). */
        public int edgeCount() {
            return floor.size() - 1;
        }

        /** Puts the doors and windows of edge id back on the wall line, inside the wall. */
        public void updateEdge(int id) {
            if (id < 0) id = edgeCount() - 1;
            else if (id > edgeCount() - 1) id = 0;
            Vector2f a = floor.get(id), b = floor.get(id + 1);
            for (Contour2D c : doors) if (c.seleted_edge_id == id) projectOnWall(c.contour, a, b);
            for (Contour2D c : windows) if (c.seleted_edge_id == id) projectOnWall(c.contour, a, b);
        }
    }

    /** Screen pixels of a corner's touch spot at the reference width; scaled by the view. */
    public static float baseTouchThreshold = 60.0F;
    public static float touchThreshold = baseTouchThreshold;
    public static float pointTouchRadius = 30.0F;
    public static float centerTouchRadius = 30.0F;
    /** Smallest width an opening keeps while its corner is dragged, in view units. */
    public static final float MIN_OPENING_WIDTH = 5.0F;

    public final EditorMode mode;
    public float viewWidth, viewHeight;
    public EditContours contours;
    /** Door hit rectangles from the last draw (door index to rect). */
    public HashMap hitMap;
    public EditDrawData drawData = new EditDrawData();

    private List<EditLabel> labels = new ArrayList<>();
    private EditSelection active = null;
    private boolean changed = false;
    private final Vector2f lastTouch = new Vector2f();

    public FloorPlanEditor(EditorMode mode) {
        this.mode = mode;
    }

    @SuppressWarnings("unchecked")
    public void setLabels(List labels) {
        this.labels = labels == null ? new ArrayList<>() : new ArrayList<>(labels);
    }

    public List<EditLabel> getLabels() {
        return labels;
    }

    /** A copy of the plan as it is before a change, for the undo stack. */
    public PlanData saveForUndo(PlanData planData) {
        return new PlanData(planData);
    }

    private static Vector2f map(Vector2f p, Matrix m) {
        if (m == null) return new Vector2f(p);
        float[] a = {p.x, p.y};
        m.mapPoints(a);
        return new Vector2f(a[0], a[1]);
    }

    /** The zoom of the view matrix (1 without one). */
    private static float scaleOf(Matrix m) {
        if (m == null) return 1f;
        float[] v = new float[9];
        m.getValues(v);
        return v[Matrix.MSCALE_X] == 0 ? 1f : v[Matrix.MSCALE_X];
    }

    private static Vector2f mid(Vector2f a, Vector2f b) {
        return new Vector2f((a.x + b.x) * .5f, (a.y + b.y) * .5f);
    }

    /** The node nearest to the touch (screen pixels), or null when there is nothing to edit. */
    public EditSelection findSelection(Vector2f touch, Matrix m) {
        if (contours == null) return null;
        EditSelection best = null;
        float d0 = Float.MAX_VALUE;
        // the last point repeats the first, so it is not a node of its own
        for (int i = 0; i < contours.edgeCount(); i++) {
            float d = map(contours.floor.get(i), m).distanceTo(touch);
            if (d < d0) {
                d0 = d;
                best = new EditSelection(EditPointType.FLOOR_CORNER, i, null, null, d);
            }
        }
        for (int i = 0; i < contours.doors.size(); i++) {
            List<Vector2f> c = contours.doors.get(i).contour;
            for (int k = 0; k < 2; k++) {
                float d = map(c.get(k), m).distanceTo(touch);
                if (d < d0) {
                    d0 = d;
                    best = new EditSelection(EditPointType.DOOR_CORNER, -1, new int[]{i, k}, null, d);
                }
            }
            float d = map(mid(c.get(0), c.get(1)), m).distanceTo(touch);
            if (d < d0) {
                d0 = d;
                best = new EditSelection(EditPointType.DOOR_CENTER, -1, new int[]{i, 0}, null, d);
            }
        }
        for (int i = 0; i < contours.windows.size(); i++) {
            List<Vector2f> c = contours.windows.get(i).contour;
            for (int k = 0; k < 2; k++) {
                float d = map(c.get(k), m).distanceTo(touch);
                if (d < d0) {
                    d0 = d;
                    best = new EditSelection(EditPointType.WINDOW_CORNER, -1, null, new int[]{i, k}, d);
                }
            }
            float d = map(mid(c.get(0), c.get(1)), m).distanceTo(touch);
            if (d < d0) {
                d0 = d;
                best = new EditSelection(EditPointType.WINDOW_CENTER, -1, null, new int[]{i, 0}, d);
            }
        }
        return best;
    }

    public EditSelection findSelection(MotionEvent event, Matrix m) {
        return findSelection(new Vector2f(event.getX(), event.getY()), m);
    }

    private Vector2f nodePosition(EditSelection sel) {
        switch (sel.type) {
            case FLOOR_CORNER:
                return contours.floor.get(sel.pointIndex);
            case DOOR_CORNER:
                return contours.doors.get(sel.doorIndices[0]).contour.get(sel.doorIndices[1]);
            case DOOR_CENTER: {
                List<Vector2f> c = contours.doors.get(sel.doorIndices[0]).contour;
                return mid(c.get(0), c.get(1));
            }
            case WINDOW_CORNER:
                return contours.windows.get(sel.windowIndices[0]).contour.get(sel.windowIndices[1]);
            case WINDOW_CENTER: {
                List<Vector2f> c = contours.windows.get(sel.windowIndices[0]).contour;
                return mid(c.get(0), c.get(1));
            }
            default:
                return null;
        }
    }

    /** A tap on a node within its touch radius; the spot is given in plan (view) units. */
    public PointHit findPointHit(Vector2f touch, Matrix m) {
        EditSelection sel = findSelection(touch, m);
        if (sel == null) return null;
        boolean center = sel.type == EditPointType.DOOR_CENTER || sel.type == EditPointType.WINDOW_CENTER;
        float radius = center ? centerTouchRadius : pointTouchRadius;
        if (sel.distance > radius) return null;
        return new PointHit(new HitArea(new Vector2f(nodePosition(sel)), radius / scaleOf(m)), sel);
    }

    /** A tap on a length label: within a twentieth of the view's shorter side of its centre. */
    public AreaHit findAreaHit(Vector2f touch, Matrix m) {
        float radius = Math.min(viewWidth, viewHeight) / 20f;
        EditLabel best = null;
        float d0 = Float.MAX_VALUE;
        for (EditLabel label : labels) {
            float d = map(label.center, m).distanceTo(touch);
            if (d < radius && d < d0) {
                d0 = d;
                best = label;
            }
        }
        if (best == null) return null;
        return new AreaHit(new HitArea(new Vector2f(best.center), radius / scaleOf(m)), radius, best);
    }

    /**
     * Drags: a MOVE picks the node under the finger when no drag runs (the view passes moves only
     * after its tap delay), later MOVEs move it, UP or CANCEL ends the drag. Returns whether the
     * event was used.
     */
    public boolean handleTouch(MotionEvent event, Matrix m, Matrix flatMatrix, List<Vector2f> floor) {
        Vector2f touch = new Vector2f(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (active == null) {
                    EditSelection sel = findSelection(touch, m);
                    if (sel == null || sel.distance > touchThreshold) return false;
                    active = sel;
                    changed = false;
                    lastTouch.set(touch);
                    drawData.type = sel.type;
                    drawData.point = nodePosition(sel);
                    drawData.active = true;
                    return true;
                }
                Matrix inv = new Matrix();
                if (m != null && !m.invert(inv)) return false;
                Vector2f from = map(lastTouch, m == null ? null : inv), to = map(touch, m == null ? null : inv);
                Vector2f delta = new Vector2f(to.x - from.x, to.y - from.y);
                lastTouch.set(touch);
                if (delta.x == 0 && delta.y == 0) return false;
                if (!changed) {
                    changed = true;
                    if (contours.onChangeStart != null) contours.onChangeStart.run();
                }
                move(active, delta);
                drawData.point = nodePosition(active);
                if (contours.listener != null) contours.listener.onEdited(active);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (active == null) return false;
                active = null;
                drawData.active = false;
                if (changed && contours.onChangeEnd != null) contours.onChangeEnd.run();
                changed = false;
                return true;
        }
        return false;
    }

    /** Moves the node by delta (view units); openings only along their wall. */
    public void move(EditSelection sel, Vector2f delta) {
        switch (sel.type) {
            case FLOOR_CORNER: {
                int i = sel.pointIndex;
                List<Vector2f> f = contours.floor;
                f.get(i).add(delta.x, delta.y);
                // the closing point repeats the first one
                if (i == 0) f.get(f.size() - 1).set(f.get(0));
                contours.updateEdge(i);
                contours.updateEdge(i - 1);
                break;
            }
            case DOOR_CORNER:
                moveOpeningCorner(contours.doors.get(sel.doorIndices[0]), sel.doorIndices[1], delta);
                break;
            case DOOR_CENTER:
                moveOpening(contours.doors.get(sel.doorIndices[0]), delta);
                break;
            case WINDOW_CORNER:
                moveOpeningCorner(contours.windows.get(sel.windowIndices[0]), sel.windowIndices[1], delta);
                break;
            case WINDOW_CENTER:
                moveOpening(contours.windows.get(sel.windowIndices[0]), delta);
                break;
            default:
                break;
        }
    }

    /** Position of p along the wall a→b, 0 at a. */
    private static float along(Vector2f p, Vector2f a, Vector2f dir) {
        return (p.x - a.x) * dir.x + (p.y - a.y) * dir.y;
    }

    private static Vector2f wallDir(Vector2f a, Vector2f b) {
        Vector2f dir = new Vector2f(b.x - a.x, b.y - a.y);
        float len = dir.length();
        if (len > 0) dir.scale(1f / len);
        return dir;
    }

    private static void place(Vector2f p, Vector2f a, Vector2f dir, float t) {
        p.set(a.x + dir.x * t, a.y + dir.y * t);
    }

    /** Projects the opening's two points onto the wall a→b and keeps them inside it. */
    static void projectOnWall(List<Vector2f> opening, Vector2f a, Vector2f b) {
        Vector2f dir = wallDir(a, b);
        float wall = a.distanceTo(b);
        float t0 = along(opening.get(0), a, dir), t1 = along(opening.get(1), a, dir);
        float w = Math.min(Math.abs(t1 - t0), wall);
        float lo = Math.min(t0, t1);
        lo = Math.max(0, Math.min(lo, wall - w));
        boolean forward = t0 <= t1;
        place(opening.get(forward ? 0 : 1), a, dir, lo);
        place(opening.get(forward ? 1 : 0), a, dir, lo + w);
    }

    private void moveOpeningCorner(Contour2D opening, int corner, Vector2f delta) {
        Vector2f a = contours.floor.get(opening.seleted_edge_id), b = contours.floor.get(opening.seleted_edge_id + 1);
        Vector2f dir = wallDir(a, b);
        float wall = a.distanceTo(b);
        float cur = along(opening.contour.get(corner), a, dir);
        float t = cur + delta.dot(dir);
        float other = along(opening.contour.get(1 - corner), a, dir);
        // the corner stays on its side of the other one, at least MIN_OPENING_WIDTH away, inside the wall
        if (cur < other || (cur == other && corner == 0)) t = Math.max(0, Math.min(t, other - MIN_OPENING_WIDTH));
        else t = Math.min(wall, Math.max(t, other + MIN_OPENING_WIDTH));
        place(opening.contour.get(corner), a, dir, t);
    }

    private void moveOpening(Contour2D opening, Vector2f delta) {
        Vector2f a = contours.floor.get(opening.seleted_edge_id), b = contours.floor.get(opening.seleted_edge_id + 1);
        Vector2f dir = wallDir(a, b);
        float wall = a.distanceTo(b);
        float t0 = along(opening.contour.get(0), a, dir), t1 = along(opening.contour.get(1), a, dir);
        float d = delta.dot(dir);
        d = Math.max(d, -Math.min(t0, t1));
        d = Math.min(d, wall - Math.max(t0, t1));
        place(opening.contour.get(0), a, dir, t0 + d);
        place(opening.contour.get(1), a, dir, t1 + d);
    }
}
