/*
 * Turns touch events on a room editor canvas into edits of the selected object's contour. hitTest
 * maps the object's centroid and vertices into screen space to find the nearest handle, and
 * onTouch starts a DragSession on press. On each move it converts the finger movement back into
 * room units, limits it by the canvas, the wall edge, neighbour boundaries and minimum edge
 * length, then moves one vertex or the whole shape and rebuilds the object's wall contour and
 * lengths. Release or cancel animates the view back to the selected object. findHandleAt searches
 * the shared handle list under nodesLock.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.measure_ar.ar_objects.DoorObject;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;
import com.alreno.arplan.room.utils.SelectedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TouchEditHandler {

    public final static String TAG = "||||"+ TouchEditHandler.class.getSimpleName(); // for Logs
    public final static float dragThreshold = ArPlanApplication.e.x / 8.0F;
    /**
     * Scratch buffer filled by Matrix.getValues on every move event; it is static, so every
     * handler instance writes into the same array.
     */
    public static final float[] matrixValues = new float[9];
    public static float currentDragThreshold = dragThreshold;
    /**
     * Last movement recorded when the object left the canvas polygon. It is static, so it is
     * shared by all instances and kept from one drag to the next. Only the outside-canvas branch
     * of onTouch assigns it; the inside branch updates its components in place.
     */
    public static Vector2 dragOffset;

    /**
     * Source of everything the handler edits: scale state, selected object, canvas polygon, plan
     * data, walls and editor targets. When it is null, hitTest returns null and onTouch returns
     * false.
     */
    public ProjectRepository selection;
    /**
     * Current drag, created on press or on the first move without a press, and cleared on release.
     */
    public DragSession dragState;
    /**
     * Handles searched by findHandleAt; they are read only while holding nodesLock.
     */
    public ArrayList nodes;
    public final Object nodesLock = new Object();
    /**
     * View size in pixels; findHandleAt uses a twentieth of the smaller side as its hit radius.
     */
    public float viewWidth;
    public float viewHeight;


    /**
     * Finds the handle nearest to the touch. Each room point p becomes (p + offset) / scale and
     * then passes through m, so distances are in screen pixels. Example: scale 2, offset (10, 0)
     * and point (4, 6) give (7, 3) before m. Wall sections skip the search and get distance
     * Float.MAX_VALUE, index -1 and type 4.
     */
    public final HitResult2 hitTest(MotionEvent ev, Matrix m) {
        if (selection == null) return null;
        ScaleState2 contours = (ScaleState2) selection.scaleState;
        SelectedObject so = (SelectedObject) selection.selectedObject;

        float best = Float.MAX_VALUE;
        // handle type: 1 - vertex, 2 - center, 3 - window vertex, 4 - window
        int type = 4;
        int index = -1;

        if (!so.isWallSectionType()) {

            Vector2 tp;
            float ddd;

            Vector2 touch = new Vector2(ev.getX(), ev.getY());

            List<Vector2> l = so.getPoly().getOriginalContour();

            // check drag of center (room coordinates are mapped to the canvas first)
            Vector2 center = PolygonUtils.centroid(l);
            Vector2 offset = contours.offset;
            float scale = 1.0F / contours.scale;
            tp = new Vector2(center);
            tp.scaleInPlace(scale);
            tp.addInPlace(offset.scaled(scale));
            ddd = tp.transformed(m).distanceToPoint(touch.x, touch.y);
            // Tested first against Float.MAX_VALUE, so a finite centroid distance becomes the
            // baseline; a window keeps type 4 and anything else becomes 2.
            if (ddd < best) {
                if (so.getType() != SelectionKind.WINDOW) type = 2;
                best = ddd;
            }

            for (Vector2 v2d : l) {
                float pointScale = 1.0F / contours.scale;
                tp = new Vector2(v2d);
                tp.scaleInPlace(pointScale);
                tp.addInPlace(offset.scaled(pointScale));
                ddd = tp.transformed(m).distanceToPoint(touch.x, touch.y);
                // A vertex wins only when it is strictly closer than the centroid and every
                // earlier vertex. indexOf returns the first equal point, so duplicate vertices
                // resolve to the lower index.
                if (ddd < best) {
                    index = l.indexOf(v2d);
                    type = so.getType() == SelectionKind.WINDOW ? 3 : 1;
                    best = ddd;
                }
            }
        }

        return new HitResult2(so, best, index, type);
    }

    /**
     * Returns false when there is no selection and for any action other than down, move, up and
     * cancel; those four always return true.
     */
    public final boolean onTouch(MotionEvent motionEvent, Matrix matrix) {
        if (selection != null) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN -> {
                    Object emptySession = DragSession.EMPTY;
                    Vector2 startPoint = new Vector2(x, y);
                    HitResult2 startHit = hitTest(motionEvent, matrix);
                    System.currentTimeMillis();
                    dragState = new DragSession(startPoint, startHit);
                    // The hit becomes the editor view's pending selection, and an Event built from
                    // its room data model is pushed onto the history stack before any move changes
                    // the contour.
                    EditorHolder eH = (EditorHolder) selection.dragStartTarget;
                    eH.view.pendingSelection = startHit;
                    eH.view.historyStack.push(new Event(eH.view.roomDataModel));

                    return true;
                }
                case MotionEvent.ACTION_MOVE -> {
                    // A move without a preceding press, or after a release cleared the session,
                    // starts a session exactly as ACTION_DOWN does.
                    if (dragState == null) {
                        Object emptySession = DragSession.EMPTY;
                        Vector2 startPoint = new Vector2(x, y);
                        HitResult2 startHit = hitTest(motionEvent, matrix);
                        System.currentTimeMillis();
                        dragState = new DragSession(startPoint, startHit);
                        EditorHolder eH = (EditorHolder) selection.dragStartTarget;
                        eH.view.pendingSelection = startHit;
                        eH.view.historyStack.push(new Event(eH.view.roomDataModel));
                    }

                    // Only an active session edits; an inactive one returns true without updating
                    // lastPoint.
                    if (dragState.active) {
                        if (matrix != null) {
                            Vector2 lastPoint = (Vector2) dragState.lastPoint;
                            Vector2 startPoint = (Vector2) dragState.startPoint;
                            // movement since the previous event
                            Vector2 delta = new Vector2(x - lastPoint.x, y - lastPoint.y);
                            // movement since the drag started
                            Vector2 totalDelta = new Vector2(x - startPoint.x, y - startPoint.y);
                            ProjectRepository ed = selection;
                            HitResult2 hit = (HitResult2) dragState.hitResult;
                            ScaleState2 contours = (ScaleState2) ed.scaleState;
                            if (hit != null) {
                                SelectedObject so = hit.object;
                                matrix.getValues(matrixValues);
                                // Screen pixels are divided by the matrix scale and multiplied by
                                // contours.scale, which undoes the mapping used in hitTest.
                                // Example: matrix scale 2 and contours.scale 0.5 turn a 10 px move
                                // into 10 / 2 * 0.5 = 2.5 room units.
                                float sx = 1f / matrixValues[Matrix.MSCALE_X];
                                float sy = 1f / matrixValues[Matrix.MSCALE_Y];
                                delta.scaleXY(sx, sy);
                                totalDelta.scaleXY(sx, sy);

                                float scale = contours.scale;
                                delta.scaleInPlace(scale);
                                totalDelta.scaleInPlace(scale);

                                List<Vector2> roomCanvas = (List<Vector2>) ed.roomCanvas;
                                List<Vector2> soContour = so.getPoly().getOriginalContour();

                                int type = hit.type;
                                int index = hit.index;
                                Event data = (Event) ed.data;
                                PlanDataHolder plan = data.planDataHolder;

                                ContourItem room = plan.getPlanData();
                                // Index of the wall edge the object sits on, or 0 when the object
                                // has no 2D contour. It picks the edge bounds below, so the
                                // measured contour must also hold index + 1.
                                int selectedRoom = so.getPoly().getContour2D() != null ? so.getPoly().getContour2D().seleted_edge_id : 0;

                                // Copies are taken so the canvas polygon and the object contour
                                // stay untouched while containment is tested.
                                ArrayList<Vector2> canvasCopy = new ArrayList<>();
                                for (Vector2 p : roomCanvas) {
                                    canvasCopy.add(new Vector2(p.x, p.y));
                                }
                                // shift canvas points 1 and 2 by -100 on y
                                canvasCopy.get(1).y = canvasCopy.get(1).y - 100.0F;
                                canvasCopy.get(2).y = canvasCopy.get(2).y - 100.0F;

                                ArrayList<Vector2> objectCopy = new ArrayList<>();
                                for (Vector2 p : so.getPoly().getOriginalContour()) {
                                    objectCopy.add(new Vector2(p.x, p.y));
                                }
                                // Containment is tested for the contour displaced by dragOffset,
                                // not for its current position.
                                if (dragOffset != null) {
                                    for (Vector2 p : objectCopy) {
                                        p.x += dragOffset.x;
                                        p.y += dragOffset.y;
                                    }
                                }

                                // Inside the canvas, each axis is handled separately. A move in
                                // the same direction as the stored offset is zeroed for the listed
                                // vertex indices and for -1, a whole-shape drag; otherwise the
                                // move is written into dragOffset. Example: stored x -3 and a move
                                // of -1 with index 0 give delta.x 0, while a move of +2 stores x
                                // 2. With no dragOffset the move passes unchanged.
                                if (PolygonUtils.toPolygon(canvasCopy).contains(PolygonUtils.toPolygon(objectCopy))) {
                                    Vector2 lastOffset = dragOffset;
                                    // lastOffset is the same object as dragOffset, so the writes
                                    // below change the static offset.
                                    if (lastOffset != null) {
                                        float moveX = delta.x;
                                        if (moveX < 0.0F) {
                                            if (lastOffset.x < 0.0F) {
                                                if (index == 0 || index == 1 || index == -1) {
                                                    delta.x = 0.0F;
                                                }
                                            } else {
                                                lastOffset.x = moveX;
                                            }
                                        } else if (moveX > 0.0F) {
                                            if (lastOffset.x > 0.0F) {
                                                if (index == 2 || index == 3 || index == -1) {
                                                    delta.x = 0.0F;
                                                }
                                            } else {
                                                lastOffset.x = moveX;
                                            }
                                        }
                                        float moveY = delta.y;
                                        if (moveY < 0.0F) {
                                            if (lastOffset.y < 0.0F) {
                                                if (index == 1 || index == 2 || index == -1) {
                                                    delta.y = 0.0F;
                                                }
                                            } else {
                                                lastOffset.y = moveY;
                                            }
                                        } else if (moveY > 0.0F) {
                                            if (lastOffset.y > 0.0F) {
                                                if (index == 0 || index == 3 || index == -1) {
                                                    delta.y = 0.0F;
                                                }
                                            } else {
                                                lastOffset.y = moveY;
                                            }
                                        }
                                        delta = new Vector2(delta);
                                    }
                                } else {
                                    // outside the canvas: remember the offset and keep the move within the wall
                                    dragOffset = delta;
                                    // dragOffset now aliases this delta. delta is later replaced
                                    // by a new vector rather than changed, so the offset keeps the
                                    // unclamped move. edgeStart and edgeEnd bound x to the edge:
                                    // its offset, plus the distance from contour point
                                    // selectedRoom to point selectedRoom + 1.
                                    float edgeStart = room.getEdgeOffset(selectedRoom);
                                    MeasuredContour roomContour = room.getMeasuredContour();
                                    float edgeEnd = roomContour.contour.get(selectedRoom + 1)
                                            .distanceTo(roomContour.contour.get(selectedRoom)) + edgeStart;
                                    // Vertical moves are kept between 0 and this height.
                                    float height = room.getHeight();

                                    float moveX = delta.x;
                                    List<Vector2> contourForX = so.getPoly().getOriginalContour();
                                    int handleKindX = HandleKinds.ordinalOf(type);
                                    // For these kinds, the first vertex that would leave the edge
                                    // range decides. A move toward the range places that vertex
                                    // 0.0025 inside, and a move away cancels the x move. Example:
                                    // edgeStart 0, vertex x -0.5 and a move of +0.2 give -0.3, so
                                    // the move becomes 0.5025 and the vertex lands at 0.0025.
                                    if (handleKindX == 1 || handleKindX == 3) {
                                        // every vertex has to stay between the edge bounds
                                        for (Vector2 p : contourForX) {
                                            float px = p.x;
                                            float movedX = px + moveX;
                                            if (movedX < edgeStart) {
                                                moveX = moveX > 0.0F ? edgeStart + 0.0025F - px : 0.0F;
                                                break;
                                            } else if (movedX > edgeEnd) {
                                                moveX = moveX < 0.0F ? edgeEnd - 0.0025F - px : 0.0F;
                                                break;
                                            }
                                        }
                                    } else if (handleKindX == 0 || handleKindX == 2) {
                                        // Only the hit vertex is checked, so these kinds need
                                        // index to name a vertex; the same 0.0025 margin applies.
                                        float px = contourForX.get(index).x;
                                        float movedX = px + moveX;
                                        if (movedX < edgeStart) {
                                            moveX = moveX > 0.0F ? edgeStart + 0.0025F - px : 0.0F;
                                        } else if (movedX > edgeEnd) {
                                            moveX = moveX < 0.0F ? edgeEnd - 0.0025F - px : 0.0F;
                                        }
                                    }

                                    float moveY = delta.y;
                                    List<Vector2> contourForY = so.getPoly().getOriginalContour();
                                    int handleKindY = HandleKinds.ordinalOf(type);
                                    if (handleKindY == 0) {
                                        // vertices 0 and 3 do not move vertically
                                        moveY = index != 0 && index != 3
                                                ? ProjectRepository.clampVertical(contourForY.get(index), height, moveY)
                                                : 0.0F;
                                    } else if (handleKindY == 1) {
                                        moveY = 0.0F;
                                    } else if (handleKindY == 2) {
                                        moveY = ProjectRepository.clampVertical(contourForY.get(index), height, moveY);
                                    } else if (handleKindY == 3) {
                                        // The first vertex that would leave 0..height decides,
                                        // with the same rule and 0.0025 margin as for x.
                                        for (Vector2 p : contourForY) {
                                            float py = p.y;
                                            float movedY = py + moveY;
                                            if (movedY < 0.0F) {
                                                moveY = moveY > 0.0F ? 0.0025F - py : 0.0F;
                                                break;
                                            } else if (movedY > height) {
                                                moveY = moveY < 0.0F ? height - 0.0025F - py : 0.0F;
                                                break;
                                            }
                                        }
                                    }
                                    delta = new Vector2(moveX, moveY);
                                }

                                // Computed from the contour before this move is applied; it feeds
                                // the intersect flag set below.
                                boolean intersectsWithItself = RoomEditorView.contoursMatch(soContour, roomCanvas);

                                // The move is split by axis so the overlap test against other
                                // objects runs once for each axis.
                                Vector2 xShift = new Vector2(delta.x, 0.0F);
                                Vector2 yShift = new Vector2(0.0F, delta.y);

                                // Marks the object when its bounds, shifted along x, touch a boundary
                                // shared with an adjacent room.
                                boolean adjacent = false;
                                FlatProject f = (FlatProject) ed.flat;
                                if (f != null && f.connections != null) {
                                    if (f.connections.getConnections().size() > 0 && so.getPoly().getContour2D() != null) {
                                        FlatConnections fc = f.connections;
                                        // Bounding box of the object, shifted along x only.
                                        // RectF.intersect shrinks the strip it is called on, not
                                        // this box, so the box stays the same across boundaries.
                                        RectF room2roomBB = PolygonUtils.quadToRect(so.getPoly().getOriginalContour());
                                        room2roomBB.offset(xShift.x, xShift.y);

                                        List<DoorHatchPainter> adjacentBoundaries = fc.getAdjacentBoundaries((Event) ed.referenceData, so.getPoly().getContour2D().seleted_edge_id, f);
                                        float offset = plan.getPlanData().getEdgeOffset(so.getPoly().getContour2D().seleted_edge_id);
                                        outer:
                                        for (DoorHatchPainter b : adjacentBoundaries) {
                                            Vector2 offsets = b.getOffsets();
                                            if (b.hasLeftOffset()) {
                                                float xL = offset + offsets.x;
                                                // Each side of an adjacent boundary becomes a strip
                                                // 0.001 wide that spans the full room height, placed
                                                // at the edge offset plus the boundary's left or
                                                // right offset. The first overlap ends both loops
                                                // through the outer label.
                                                RectF leftEdgeLine = new RectF(xL - 0.001F, 0, xL, plan.getPlanData().getHeight());
                                                if (leftEdgeLine.intersect(room2roomBB)) { adjacent = true; break outer; }
                                            }
                                            if (b.hasRightOffset()) {
                                                float xR = offset + offsets.y;
                                                RectF rightEdgeLine = new RectF(xR, 0, xR + 0.001F, plan.getPlanData().getHeight());
                                                if (rightEdgeLine.intersect(room2roomBB)) { adjacent = true; break outer; }
                                            }
                                        }
                                    }
                                }

                                boolean xintersects = ed.intersectsOtherObject(so, xShift);
                                boolean yintersects = ed.intersectsOtherObject(so, yShift);

                                // Touching a neighbour boundary marks the contour as intersecting
                                // and skips the move entirely, though the view is still redrawn.
                                if (adjacent) {
                                    so.getPoly().getContour2D().setIntersectWithOtherContour(true);
                                } else {
                                    if (type == 1 || type == 3) {
                                        // Move the clicked vertex
                                        List<Vector2> c = so.getPoly().getOriginalContour();
                                        // Neighbours wrap around: with four vertices, index 3 has
                                        // next 0 and index 0 has prev 3.
                                        int next = index == c.size() - 1 ? 0 : index + 1;
                                        int prev = index == 0 ? c.size() - 1 : index - 1;

                                        // Skip the move when an edge next to the vertex would get too short
                                        ArrayList<Vector2> tempContour = ProjectRepository.moveContourVertex(c, delta, index);
                                        // The move is tried through moveContourVertex first. It is
                                        // applied only when both edges meeting at the vertex stay
                                        // at least 0.1 long in room units. Example: a vertex that
                                        // would end 0.05 from its next vertex is left where it is.
                                        float minDistance = 0.1f; // minimum distance threshold
                                        float distToNext = tempContour.get(index).distanceTo(tempContour.get(next));
                                        float distToPrev = tempContour.get(index).distanceTo(tempContour.get(prev));

                                        if (!(distToNext < minDistance) && !(distToPrev < minDistance)) {
                                            ArrayList<Vector2> newContour = ProjectRepository.moveContourVertex(soContour, delta, index);
                                            so.getPoly().setOriginalContour(newContour);
                                        }
                                    } else if (type == 2 || type == 4) {
                                        // Move the whole shape
                                        for (Vector2 p : soContour) {
                                            // Points are shifted in place, so the contour list
                                            // changes without a call to setOriginalContour.
                                            p.addInPlace(delta);
                                        }
                                    }

                                    // делаем апдейты для контура комнаты внутри тек.объекта
                                    MeasuredContour mcontour2D = so.getPoly().getContour2D();
                                    // The intersect flag combines the pre-move self test with the
                                    // per-axis tests against other objects.
                                    if (mcontour2D != null) {
                                        mcontour2D.setIntersectWithOtherContour(intersectsWithItself || xintersects || yintersects);
                                        // The wall is looked up by the selected edge id. Points 0
                                        // and 3 of both the wall and the object are used as the
                                        // bottom left and bottom right corners.
                                        SelectedObject w = SelectedObject.getWallWithId(mcontour2D.seleted_edge_id, (List) ed.walls);

                                        if (w != null) {
                                            List<Vector2> wps = w.getPoly().getOriginalContour();

                                            Vector2 w_left_bottom = wps.get(0);
                                            Vector2 w_right_bottom = wps.get(3);

                                            List<Vector2> om_ps = so.getPoly().getOriginalContour();

                                            float h = plan.getPlanData().getHeight();
                                            // dx1 is the x gap from the wall's left end to the
                                            // object, and dx2 the gap from the object to the
                                            // wall's right end. w_wall is the product of the
                                            // object's width and height.
                                            float dx1 = om_ps.get(0).x - w_left_bottom.x;
                                            float dx2 = w_right_bottom.x - om_ps.get(3).x;
                                            float w_object = om_ps.get(0).distanceTo(om_ps.get(3));
                                            float h_object = om_ps.get(0).distanceTo(om_ps.get(1));
                                            float w_wall = w_object * h_object;

                                            // dir runs from 2D contour point 0 to point 1 and is
                                            // not normalised, so dx1 and the width are scaled by
                                            // its length when the new points are placed.
                                            Vector2 dir = mcontour2D.contour.get(1).minus(mcontour2D.contour.get(0)).times(1.0F);
                                            Vector2 start_offset;

                                            if (mcontour2D.type == ObjectType.WINDOW) {
                                                float dh = h - om_ps.get(0).y;
                                                // The start offset is read from the old lengths
                                                // before they are replaced, so this order must be
                                                // kept.
                                                start_offset = dir.times(-WindowObject.startOffset(mcontour2D.lengths));

                                                // Seven values: width, left gap, right gap, width
                                                // times height, perimeter, height, and the room
                                                // height minus point 0's y.
                                                mcontour2D.lengths = Arrays.asList(
                                                        w_object,
                                                        dx1,
                                                        dx2,
                                                        w_wall,
                                                        w_object * 2f + h_object * 2f,
                                                        h_object,
                                                        dh
                                                );
                                            } else if (mcontour2D.type == ObjectType.DOOR) {
                                                start_offset = dir.times(-DoorObject.startOffset(mcontour2D.lengths));

                                                // The door height is taken from the old lengths and
                                                // carried into the seventh slot.
                                                DoorSize size = DoorObject.doorSize(mcontour2D.lengths);

                                                mcontour2D.lengths = Arrays.asList(
                                                        w_object,
                                                        dx1,
                                                        dx2,
                                                        w_wall,
                                                        w_object * 2f + h_object * 2f,
                                                        h_object,
                                                        size.getHeight()
                                                );
                                            } else start_offset = dir.times(-1.0F);

                                            // The new segment starts dx1 along dir from the
                                            // shifted first point and is w_object long in the same
                                            // units.
                                            Vector2 new_p0 = mcontour2D.contour.get(0).plus(start_offset);

                                            mcontour2D.contour = Arrays.asList(
                                                    new_p0.plus(dir.times(dx1)),
                                                    new_p0.plus(dir.times(dx1 + w_object))
                                            );
                                        } else Log.e(TAG, "changeNodePosition :: wall is NULL !!!");
                                        // Runs even when the wall lookup fails, with the 2D
                                        // contour left as it was.
                                        so.getPoly().updateContours(data, contours);
                                    } else Log.e(TAG, "changeNodePosition :: contour2D is NULL !!!");
                                }
                                // The redraw runs on every processed move that has a hit,
                                // including moves rejected by the adjacency or length checks.
                                EditorHolder d = (EditorHolder) selection.redrawTarget;
                                if (d != null) d.view.invalidate();
                            }
                        }

                        // lastPoint is updated even when the matrix or hit is null, so the next
                        // delta is measured from this event.
                        Vector2 lastPoint = (Vector2) dragState.lastPoint;
                        lastPoint.x = x;
                        lastPoint.y = y;
                        return true;
                    }

                    return true;
                }
                case MotionEvent.ACTION_UP -> {
                    if (dragState != null) {
                        // Release deactivates and clears the session, so the next move or press
                        // starts a new one. The view drops its pending selection, sets
                        // pendingStop, cancels its start listener and animates to its selected
                        // object.
                        dragState.active = false;

                        EditorHolder d = (EditorHolder) selection.dragEndTarget;
                        RoomEditorView view = d.view;
                        view.pendingSelection = null;
                        view.pendingStop = true;
                        if (view.startChangeListener != null) view.startChangeListener.cancel();

                        view.animateToObject(view.selectedObject, true, null);

                        dragState = null;
                    }

                    return true;
                }
                // Cancel resets the view the same way but leaves dragState and its active flag as
                // they are.
                case MotionEvent.ACTION_CANCEL -> {
                    EditorHolder d = (EditorHolder) selection.dragEndTarget;
                    if (dragState != null) {
                        RoomEditorView view = d.view;
                        view.pendingSelection = null;
                        view.pendingStop = true;
                        if (view.startChangeListener != null) view.startChangeListener.cancel();

                        view.animateToObject(view.selectedObject, true, null);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the first handle of the given object that lies within the radius, not the nearest
     * one. The radius is a twentieth of the smaller view side, for example 54 px for a 1080 by
     * 1920 view. Returns null when no handle qualifies.
     */
    public final HitHandle findHandleAt(SelectedObject sub, Vector2 location, Matrix m) {
        float radius = Math.min(this.viewWidth, this.viewHeight) / 20f;

        synchronized (nodesLock) {

            for(Object eachO : nodes) {
                HitHandle handle = (HitHandle) eachO;

                if (!handle.object.equals(sub)) continue;

                Vector2 p = handle.source.get();
                // Each handle point is mapped through m so it is compared with location in screen
                // pixels.
                p.transformInPlace(m);

                float d = location.distanceToPoint(p.x, p.y);

                if (d < radius) {
                    return handle;
                }
            }

            return null;
        }

    }
}
