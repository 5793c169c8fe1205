/*
 * Turns single-pointer touch events into selection and drag operations on a floor plan.
 * onTouchEvent drives each gesture. On down it asks findHit for the nearest vertex, contour end or
 * contour midpoint in screen space, or, in edit mode 2, a touch inside the vertex polygon, and
 * keeps that hit in currentGesture. On move it starts a drag once the pointer leaves a small
 * circle, pushes an undo snapshot and passes per-event and total deltas to the floor plan; up and
 * cancel end the drag and flag the editor as modified. findItemAt separately picks a label entry,
 * reading items under lock, and editMode is static, so all handlers share it.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.alreno.arplan.appglobal.ArPlanApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public final class TouchInteractionHandler {
    /**
     * Guarded by lock: findItemAt iterates it inside synchronized(lock), so changing it without
     * the lock can break that scan midway.
     */
    public List<LabelEntry> items = new ArrayList<>();
    /**
     * Static and shared by every instance; findHit and onTouchEvent branch on values 1 and 2, and
     * each new handler resets it to 2.
     */
    public static int editMode;
    /**
     * Screen-space hit radius, one eighth of an x value read from the application class when this
     * class loads; findHit rejects any feature at this distance or more.
     */
    public static final float touchRadius = ArPlanApplication.e.x / 8.0f;
    public static final float snapThreshold = 30f;
    public GestureState currentGesture;
    public float viewWidth;
    public float viewHeight;
    public static float scaleFactor;
    public static final Vector2 unitX = new Vector2(1f, 0f);
    public static final Vector2 unitY = new Vector2(0f, 1f);
    public static final float[] matrixValues = new float[9];
    public final TapDetector tapDetector = new TapDetector();

    public static final String TAG = "||||" + TouchInteractionHandler.class.getSimpleName() + " :";

    public boolean longPressTriggered;
    public static ContourPath appState;
    public FloorPlan floorPlan;
    public HashMap elementMap;

    public final Object lock = new Object();

    public TouchInteractionHandler() {
        editMode = 2;
    }

    /**
     * A null matrix means screen and plan coincide, so raw event coordinates come back; a matrix
     * that cannot be inverted yields null, which callers must check.
     */
    public static Vector2 toPlanPoint(MotionEvent e, Matrix matrix) {
        if (matrix == null) return new Vector2(e.getX(), e.getY());
        Matrix inv = new Matrix();
        if (!matrix.invert(inv)) return null;
        return new Vector2(e.getX(), e.getY()).transformedBy(inv);
    }

    /**
     * Expects floorPlan set and every contour to have at least two points, since get(0) and get(1)
     * are read. Each pass replaces the candidate only on a strictly smaller distance, so ties go
     * to the earlier kind: vertex, contour end, contour middle, other contour end, other contour
     * middle. Example: a vertex 20 px away and a contour end 15 px away give type 3 with that end
     * as bestPoint.
     */
    public final SelectedItem findHit(MotionEvent event, Matrix matrix) {
        float tapX = event.getX();
        float tapY = event.getY();

        Vector2 touch = new Vector2(tapX, tapY);
        float best = Float.MAX_VALUE;
        Vector2 bestPoint = null;
        // hit type: 1 vertex, 2 inside, 3/4 contour end/middle, 5/6 other contour end/middle
        int type = 1;
        int tempBestIndex = -1;
        int[] tempBestIndices = new int[2];
        int[] tempOtherBestIndices = new int[2];
        boolean inside = false;

        for (int i = 0; i < ((List) floorPlan.vertices).size(); i++) {
            Vector2 roomVert = (Vector2) ((List) floorPlan.vertices).get(i);
            // Distance is measured after projecting to screen, so the radius stays in pixels at
            // any zoom, while bestPoint keeps the untransformed plan point.
            Vector2 screen = roomVert.transformed(matrix);
            float dist = screen.distanceTo(touch.x, touch.y);

            if (dist < best) {
                bestPoint      = roomVert;          // <-- точка в PLAN-координатах
                tempBestIndex  = i;
                best           = dist;
            }
        }

        for (int i = 0; i < ((ArrayList) floorPlan.contours).size(); i++) {
            List<Vector2> roomEdge = ((ContourItem) ((ArrayList) floorPlan.contours).get(i)).contour;

            float distEdge1 = roomEdge.get(0).transformed(matrix).distanceTo(touch.x, touch.y);
            float distEdge2 = roomEdge.get(1).transformed(matrix).distanceTo(touch.x, touch.y);

            if (distEdge1 < best || distEdge2 < best) {
                bestPoint = distEdge1 < distEdge2 ? roomEdge.get(0) : roomEdge.get(1);
                best = Math.min(distEdge1, distEdge2);

                // Types 3 and 4 share this array as contour index and end index, with 0 used for a
                // midpoint; types 5 and 6 use tempOtherBestIndices the same way.
                tempBestIndices[0] = i;
                tempBestIndices[1] = distEdge1 < distEdge2 ? 0 : 1;
                type = 3;
            }
        }

        for (int i = 0; i < ((ArrayList) floorPlan.contours).size(); i++) {
            List<Vector2> roomEdge = ((ContourItem) ((ArrayList) floorPlan.contours).get(i)).contour;
            Vector2 middlePoint = Vector2.lerp(roomEdge.get(0).transformed(matrix), roomEdge.get(1).transformed(matrix), 0.5f);
            float middleDist = touch.distanceTo(middlePoint.x, middlePoint.y);

            if (middleDist < best) {
                // bestPoint is rebuilt from the plan-space ends rather than the projected
                // midpoint, keeping it in plan coordinates like the other kinds.
                bestPoint = Vector2.lerp(roomEdge.get(0), roomEdge.get(1), 0.5f);
                best = middleDist;

                tempBestIndices[0] = i;
                tempBestIndices[1] = 0;
                type = 4;
            }
        }

        for (int i = 0; i < ((ArrayList) floorPlan.otherContours).size(); i++) {
            List<Vector2> roomEdge = ((ContourItem) ((ArrayList) floorPlan.otherContours).get(i)).contour;

            float distEdge1 = roomEdge.get(0).transformed(matrix).distanceTo(touch.x, touch.y);
            float distEdge2 = roomEdge.get(1).transformed(matrix).distanceTo(touch.x, touch.y);

            if (distEdge1 < best || distEdge2 < best) {
                bestPoint = distEdge1 < distEdge2 ? roomEdge.get(0) : roomEdge.get(1);
                best = Math.min(distEdge1, distEdge2);

                tempOtherBestIndices[0] = i;
                tempOtherBestIndices[1] = distEdge1 < distEdge2 ? 0 : 1;
                type = 5;
            }
        }

        for (int i = 0; i < ((ArrayList) floorPlan.otherContours).size(); i++) {
            List<Vector2> roomEdge = ((ContourItem) ((ArrayList) floorPlan.otherContours).get(i)).contour;
            Vector2 middlePoint = Vector2.lerp(roomEdge.get(0).transformed(matrix), roomEdge.get(1).transformed(matrix), 0.5f);
            float middleDist = touch.distanceTo(middlePoint.x, middlePoint.y);

            if (middleDist < best) {
                bestPoint = Vector2.lerp(roomEdge.get(0), roomEdge.get(1), 0.5f);
                best = middleDist;

                tempOtherBestIndices[0] = i;
                tempOtherBestIndices[1] = 0;
                type = 6;
            }
        }

        // The inside test is a fallback: it runs only in edit mode 2 and only when no feature lies
        // within touchRadius, so nearby features beat the polygon interior.
        if (editMode == 2 && best >= touchRadius) {
            Vector2 planPoint = toPlanPoint(event, matrix);
            if (planPoint != null && floorPlan != null && floorPlan.vertices != null) {
                inside = PolygonUtils.isPointInside((List) floorPlan.vertices, planPoint.x, planPoint.y);
            }
            if (inside) {
                Vector2 touchPoint = toPlanPoint(event, matrix);
                if (touchPoint == null) touchPoint = new Vector2(event.getX(), event.getY());
                // Inside hits carry the plan-space touch point, distance 0 and no indices, with
                // type 2 marking them for onTouchEvent.
                return new SelectedItem(touchPoint, 0f, -1, null, null, 2);
            }
        }

        // bestPoint is null only when there are no vertices or contours; a feature at touchRadius
        // or farther is not a hit. Each kind gets only the index data it uses; the other fields
        // are -1 or null.
        if (bestPoint != null && best < touchRadius){
            // Kinds outside the listed cases fall through to the final return null.
            switch (Attributes.kindOf(type)){
                case 0:
                    return new SelectedItem(bestPoint, best, tempBestIndex, null, null, type);
                case 1:
                    return new SelectedItem(bestPoint, best, -1, null, null, type);
                case 2:
                case 3:
                    return new SelectedItem(bestPoint, best, -1, null, tempBestIndices, type);
                case 4:
                case 5:
                    return new SelectedItem(bestPoint, best, -1, tempOtherBestIndices, null, type);
            }
        }

        return null;
    }

    public final LabelEntry findItemAt(Vector2 touchPoint, Matrix matrix) {
        // Example: a 1080×1920 view gives 54 px, the farthest a bounds centre may be for a near
        // miss to count.
        float threshold = Math.min(viewWidth, viewHeight) / 20f;
        LabelEntry closest      = null;
        float      minDistance  = Float.MAX_VALUE;
        synchronized (lock) {
            if (items.isEmpty()) return null;
            for (LabelEntry entry : items) {
                // A new Rect2D is built from entry.bounds and transformed, so containment is
                // tested in the same space as touchPoint.
                Rect2D transformedBounds = new Rect2D(entry.bounds);
                transformedBounds.transform(matrix);

                // A containing entry returns at once, so with overlapping bounds the first in list
                // order wins, even over a closer centre.
                if (PolygonUtils.isPointInside(transformedBounds.getNodeList(), touchPoint.x, touchPoint.y)) {
                    return entry;
                }

                Vector2 boundsCenter = entry.bounds.center();
                boundsCenter.transform(matrix);
                float distance = touchPoint.distanceTo(boundsCenter.x, boundsCenter.y);
                if (distance < minDistance) {
                    minDistance = distance;
                    closest     = entry;
                }
            }
        }
        // When no bounds contain the point, the nearest centre counts only if it is nearer than
        // threshold.
        return (closest != null && minDistance < threshold) ? closest : null;
    }

    /**
     * Handles one pointer only: getAction() keeps pointer-index bits, so secondary-pointer events
     * reach default and return false. floorPlan's drag callbacks must be set before any drag
     * starts.
     */
    public final boolean onTouchEvent(MotionEvent e, Matrix transform, Matrix inverseTransform, List walls) {
        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressTriggered = false;
                Vector2 downPoint = new Vector2(x, y);
                // The hit is fixed at down time; later moves drag this item even if the pointer
                // passes over others.
                SelectedItem hit = findHit(e, transform);
                System.currentTimeMillis();

                currentGesture = new GestureState(downPoint, hit);
                clearTapTracking();
                // Returning true keeps the following move and up events coming to this handler.
                return true;

            case MotionEvent.ACTION_MOVE:
                // A move with no gesture means the down was not seen; the gesture is built here
                // and, for any hit except an inside hit, dragging begins at once without the 12 px
                // threshold.
                if (currentGesture == null) {
                    Vector2 p = new Vector2(x, y);
                    SelectedItem h = findHit(e, transform);
                    System.currentTimeMillis();
                    currentGesture = new GestureState(p, h);
                    clearTapTracking();

                    if (h != null && h.type != 2) {
                        DragCallback startCallback = (DragCallback) floorPlan.dragStartCallback;
                        currentGesture.dragging = true;
                        DragController controller = startCallback.controller;
                        controller.activeItem = h;
                        EditorHolder holder = controller.editorHolder;
                        // The snapshot is pushed before the first dragItem call, so the undo stack
                        // holds the plan as it was before the drag.
                        ArrayList snapshot = controller.snapshot();
                        ((Stack) ((PlanEditor) holder.editor).undoHistory.states).push(snapshot);
                    }
                }

                // Moves stop here unless the gesture is still pressed and has a hit, so a miss on
                // down never drags.
                if (!currentGesture.pressed || currentGesture.hit == null) break;

                // moved is the step since the previous event and moved2 the total since down;
                // lastPoint is updated only after moved is computed, or moved would be zero.
                Vector2 moved  = new Vector2(x, y).minus((Vector2) currentGesture.lastPoint);
                Vector2 moved2 = new Vector2(x, y).minus((Vector2) currentGesture.downPoint);
                Vector2 lastPoint = (Vector2) currentGesture.lastPoint;
                lastPoint.x = x;
                lastPoint.y = y;

                // start dragging once the pointer is more than 12 px away from the down point
                if (!currentGesture.dragging &&
                        moved2.x * moved2.x + moved2.y * moved2.y > 144f) {
                    // Example: down at (100,100), move to (108,109): 8² + 9² = 145 > 144, so
                    // dragging starts on this event.
                    DragCallback startCallback = (DragCallback) floorPlan.dragStartCallback;
                    currentGesture.dragging = true;
                    SelectedItem dragged = (SelectedItem) currentGesture.hit;
                    DragController controller = startCallback.controller;
                    controller.activeItem = dragged;
                    EditorHolder holder = controller.editorHolder;
                    ArrayList snapshot = controller.snapshot();
                    ((Stack) ((PlanEditor) holder.editor).undoHistory.states).push(snapshot);
                }

                if (currentGesture.dragging) {
                    // Mode 1 passes a null inverse transform, mode 2 passes both; in any other
                    // mode dragging is set but the item does not move.
                    if (editMode == 1) {
                        floorPlan.dragItem((SelectedItem) currentGesture.hit, moved, moved2, transform, null, walls);
                    } else if (editMode == 2) {
                        floorPlan.dragItem((SelectedItem) currentGesture.hit, moved, moved2, transform, inverseTransform, walls);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (currentGesture != null) {
                    currentGesture.pressed = false;
                    // For a dragged inside hit, a pending tap in tapDetector is consumed and
                    // reported through longPressTriggered; every other release leaves the flag
                    // false.
                    boolean wasDragging = currentGesture.dragging;
                    boolean triggered = false;
                    if (wasDragging) {
                        SelectedItem upHit = (SelectedItem) currentGesture.hit;
                        if (upHit != null && upHit.type == 2) {
                            boolean pending = tapDetector.tapPending;
                            tapDetector.tapPending = false;
                            if (pending) {
                                triggered = true;
                            }
                        }
                    }
                    longPressTriggered = triggered;
                    if (wasDragging) {
                        // Ending a drag clears the controller's active item and marks the editor
                        // modified; the listener fires only on the change from unmodified to
                        // modified, not after every drag.
                        DragController controller = ((DragCallback) floorPlan.dragEndCallback).controller;
                        controller.activeItem = null;
                        PlanEditor editor = (PlanEditor) controller.editorHolder.editor;
                        if (!editor.modified) {
                            editor.modified = true;
                            ModificationListener listener = editor.modificationListener;
                            if (listener != null) {
                                listener.onModified();
                            }
                        }
                        editor.modified = true;
                    }
                } else {
                    longPressTriggered = false;
                }
                clearTapTracking();
                // Clearing currentGesture makes the next move without a down build a fresh
                // gesture.
                currentGesture = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends a drag as up does, but never sets longPressTriggered.
                longPressTriggered = false;
                if (currentGesture != null && currentGesture.dragging) {
                    DragController controller = ((DragCallback) floorPlan.dragEndCallback).controller;
                    controller.activeItem = null;
                    PlanEditor editor = (PlanEditor) controller.editorHolder.editor;
                    if (!editor.modified) {
                        editor.modified = true;
                        ModificationListener listener = editor.modificationListener;
                        if (listener != null) {
                            listener.onModified();
                        }
                    }
                    editor.modified = true;
                }
                clearTapTracking();
                currentGesture = null;
                break;
            default:
                // Returning false leaves other actions to the caller.
                return false;
        }
        return true;
    }

    /**
     * Called on down, on a move that builds a missing gesture, and at up and cancel, so no tap
     * state carries across gestures.
     */
    public final void clearTapTracking() {
        tapDetector.reset();
    }
}
