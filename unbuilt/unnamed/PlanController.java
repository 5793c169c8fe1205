/*
 * Lets the user edit one selected flat's floor plan on a canvas view, while drawing the other
 * flats of the same list around it. drawFloorPlan first draws the other flats, then the selected
 * flat's outline, corner markers, windows, doors and measured length labels. It publishes the
 * label boxes and the door map into editState, which handleTouch also uses to route touches back
 * into editing. initialize passes in the view size and builds the ContourEditor and
 * PlanTouchController that editing works through. Shared edit state is read and written under
 * stateLock, and the ripple under rippleLock. Without a selected flat, drawing and touch handling
 * both do nothing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class PlanController extends FlatDrawable {
    /**
     * Guards editState and its gesture, label and door-map data, which drawing, drawSelection,
     * initialize and handleTouch all read or replace.
     */
    public final Object stateLock = new Object();

    public final DrawStyle drawStyle;
    public final Activity activity;
    public final PlanEditorView canvasView;
    public final TouchInteractionHandler editState;
    public GestureDetector gestureDetector;
    public final FlatList floors;
    /**
     * Refilled on each drawFloorPlan call with the items returned by the callback for other flats
     * and with the door map.
     */
    public final ArrayList drawnItems = new ArrayList();
    /**
     * Item highlighted by drawSelection at the end of each plan draw; null draws no highlight.
     */
    public SelectedItem selection = null;
    public final Matrix inverseMatrix = new Matrix();
    public final boolean isLinked;
    public RippleEffect rippleEffect = null;
    public PlanListener listener;
    public final GestureHandler gestureListener = new GestureHandler(this, (byte) 2);
    public final PlanTouchListener touchListener = new PlanTouchListener(this);
    public PlanTouchController editor;
    /**
     * Separate lock so that drawing and replacing the ripple do not contend with stateLock.
     */
    public final Object rippleLock = new Object();
    public PendingAction pendingAction = null;

    public PlanController(Activity fragmentContext, PlanEditorView view, DrawStyle style, FlatProject folder, FlatList flatEvents, Event selectedEvent) {
        // Passes mode 1 when a flat is selected for editing and 2 otherwise, the same mode 2 used
        // later for every view-only FlatDrawable.
        super(selectedEvent, selectedEvent == null ? 2 : 1, folder);
        new Matrix();
        new Matrix();
        drawStyle = style;
        activity = fragmentContext;
        canvasView = view;
        floors = flatEvents;
        isLinked = selectedEvent != null;

        // Computed once from the view's current to-screen matrix; handleTouch and
        // PlanTouchController receive this same instance.
        canvasView.getToScreenMatrix().invert(inverseMatrix);

        float[] m = new float[9];
        inverseMatrix.getValues(m);

        editState = new TouchInteractionHandler();
    }

    /**
     * Draws the highlight for the current selection, choosing the shape by the ordinal of
     * selected.kind: 0 is a room vertex, 2 and 4 a point of a door or window, 3 and 5 a door or
     * window being moved. Any other ordinal draws nothing.
     */
    public final void drawSelection(final Canvas canvas, final SelectedItem selected) {
        if (selected == null)
            return;
        GestureState c;
        // The gesture is copied under the lock so that a touch arriving during the draw cannot
        // swap it halfway.
        synchronized (stateLock) {
            c = editState.currentGesture;
        }
        MeasuredContour room = event.planData.get().getRoom();
        ArrayList doors = event.planData.get().getDoors();
        ArrayList windows = event.planData.get().getWindows();
        int kind = Attributes.ordinal(selected.kind);
        if (kind == 0) {
            drawStyle.drawSelectedVertex(canvas, room.contour.get(selected.vertexIndex));
            return;
        }
        if (kind == 2) {
            // doorIndex[0] picks the door contour and doorIndex[1] the point within it;
            // windowIndex has the same layout.
            List<Vector2> contour = ((MeasuredContour) doors.get(selected.doorIndex[0])).contour;
            drawStyle.drawSelectedPoint(canvas, contour, contour.get(selected.doorIndex[1]));
            return;
        }
        if (kind == 3) {
            List<Vector2> contour = ((MeasuredContour) doors.get(selected.doorIndex[0])).contour;
            // The moving object is drawn at the live gesture position, anchored to the midpoint of
            // its first two contour points.
            drawStyle.drawMovingObject(canvas, (Vector2) c.position, contour, Vector2.lerp(contour.get(0), contour.get(1), 0.5F));
            return;
        }
        if (kind == 4) {
            List<Vector2> contour = ((MeasuredContour) windows.get(selected.windowIndex[0])).contour;
            drawStyle.drawSelectedPoint(canvas, contour, contour.get(selected.windowIndex[1]));
            return;
        }
        if (kind == 5) {
            List<Vector2> contour = ((MeasuredContour) windows.get(selected.windowIndex[0])).contour;
            drawStyle.drawMovingObject(canvas, (Vector2) c.position, contour, Vector2.lerp(contour.get(0), contour.get(1), 0.5F));
        }
    }

    /**
     * Wraps each flat's plan data in a ContourItem, keeping the order of floors.flats.
     */
    public final ArrayList<ContourItem> collectFlats() {
        ArrayList<ContourItem> result = new ArrayList<>();
        ArrayList flats = floors.flats;
        int size = flats.size();
        for (int i = 0; i < size; i++) {
            Event flat = (Event) flats.get(i);
            result.add(new ContourItem(flat.planData.get()));
        }
        return result;
    }

    /**
     * Creates the gesture detector, then, under stateLock, builds a ContourEditor over the
     * selected flat's room, windows and doors and stores it with the view size in editState.
     * editState.initialize is called only after those fields are set.
     */
    public final void initialize(int viewW, int viewH) {
        gestureDetector = new GestureDetector(activity, gestureListener);
        synchronized (stateLock) {
            List<Vector2> contour = event.planData.get().getRoom().contour;
            ArrayList windows = event.planData.get().getWindows();
            ArrayList doors = event.planData.get().getDoors();
            ContourEditor contourEditor = new ContourEditor(editState, contour, windows, doors, touchListener, new ControllerHolder(this), new ControllerHolder(this));
            // editContext is a static field of TouchInteractionHandler, so the latest initialize
            // call sets it for every handler.
            TouchInteractionHandler.editContext = new EditContext(project, event, (byte) 16);
            editState.contourEditor = contourEditor;
            editState.viewWidth = viewW;
            editState.viewHeight = viewH;
            editState.initialize();
        }
        // The touch controller maps screen points back through the inverse matrix computed in the
        // constructor.
        editor = new PlanTouchController(event, inverseMatrix);
        editor.edgeUpdater = new EdgeUpdater(this, (byte) 1);
        editor.callback = new PlanCallback(this, (byte) 18);
    }

    /**
     * Draws every other flat in floors, then the selected one on top, rebuilding the label and
     * door hit data for the current frame.
     */
    public final void drawFloorPlan(Canvas canvas, DrawCallback callback) {
        if (!isLinked) return;
        // Cleared so that items from the previous frame are not kept.
        if (!drawnItems.isEmpty()) {
            drawnItems.clear();
        }
        ArrayList flats = floors.flats;
        int flatCount = flats.size();
        for (int f = 0; f < flatCount; f++) {
            Event fe = (Event) flats.get(f);
            // The selected flat is skipped here and drawn last, after the loop.
            if (!fe.equals(event)) {

                FlatDrawable drawable = new FlatDrawable(fe, 2, project);
                ArrayList<MeasuredContour> targeted;
                FlatConnections connections = this.project.connections;
                ArrayList<MeasuredContour> contours = fe.planData.get().getDoors();

                // Without connections every door of the neighbouring flat is drawn; otherwise
                // doors shared with another listed flat are filtered so each is drawn once.
                if (connections == null) {
                    targeted = contours;
                } else {
                    targeted = new ArrayList<>();
                    for (int i = 0; i < contours.size(); i++) {
                        boolean exclude = false;
                        // Looks up whether door i of flat fe is linked to a door of another flat.
                        Connection conn = connections.extractDoorConnection(fe.id, i);
                        if (conn != null) {
                            String neighborId = conn.getOppositeId(fe.id);

                            if (neighborId != null) {
                                boolean neighborFound = false;
                                // The door is only filtered when the flat on its other side is
                                // also in this list.
                                for (Object other : floors.flats) {
                                    if (((Event) other).id.contentEquals(neighborId)) {
                                        neighborFound = true;
                                        break;
                                    }
                                }

                                if (neighborFound) {
                                    boolean isEdited = this.event != null && this.event.id.contentEquals(neighborId);

                                    // A shared door is left to the flat with the smaller id, or to
                                    // the edited flat, which draws its own doors later. For flats
                                    // "A" and "B", "B".compareTo("A") > 0, so B drops the door and
                                    // A keeps it, unless B is the one being edited.
                                    if (isEdited || fe.id.compareTo(neighborId) >= 0) {
                                        exclude = true;
                                    }
                                }
                            }
                        }

                        if (!exclude) {
                            targeted.add(contours.get(i));
                        }
                    }
                }
                // Other flats are drawn through the callback, and whatever it returns is kept in
                // drawnItems.
                drawnItems.add(callback.drawFlat(canvas, drawable, targeted, true, false));
                callback.drawContour(canvas, drawable, false);
            }
        }
        // draw room outline
        {
            // Despite the local names, walls holds the windows and rooms holds the doors of the
            // selected flat.
            MeasuredContour room = event.planData.get().getRoom();
            ArrayList<MeasuredContour> walls = event.planData.get().getWindows();
            ArrayList<MeasuredContour> rooms = event.planData.get().getDoors();

            // draw room contour
            canvas.drawPath(PathUtils.toPath(room.contour), drawStyle.contourPaint);

            // draw points
            Paint pointPaint = drawStyle.pointPaint;
            // The wrap-around indexing treats the contour as closed with its last point repeating
            // the first: the successor of the last point is index 1, and the predecessor of index
            // 0 is count - 2.
            List<Vector2> outline = room.contour;
            int count = outline.size();
            for (int i = 0; i < count; i++) {
                Vector2 point = outline.get(i);
                Vector2 next = outline.get(i == count - 1 ? 1 : i + 1);
                // Both edge directions are normalised so that the cross and dot products below
                // compare only angles.
                Vector2 incoming = point.subtract(outline.get(i == 0 ? count - 2 : i - 1));
                Vector2 outgoing = next.subtract(point);
                incoming.normalize();
                outgoing.normalize();
                // a point lying on a straight line gets a corner marker instead of circles
                if (Math.abs(incoming.cross(outgoing)) < 0.0001F) {
                    canvas.save();
                    // A near-zero cross product also holds when the path doubles back; reversed
                    // marks that case, where the reversed incoming direction points the same way
                    // as the outgoing one.
                    boolean reversed = new Vector2(-incoming.x, -incoming.y).dot(outgoing) > 0.0F;
                    // Converts the incoming edge angle from radians to degrees, so the marker is
                    // drawn in a frame aligned with the wall and centred on the point.
                    canvas.rotate((float) (Math.atan2(incoming.y, incoming.x) * 180.0 / 3.141592653589793), point.x, point.y);
                    canvas.translate(point.x, point.y);
                    Path path = new Path();
                    // The reversed flag mirrors the marker's y coordinates, so a doubled-back
                    // corner is drawn on the opposite side.
                    path.moveTo(-DrawStyle.pointRadius, (reversed ? -1.0F : 1.0F) * 0.5F * DrawStyle.cornerSize);
                    float radius = DrawStyle.pointRadius;
                    float negativeRadius = -radius;
                    if (reversed) {
                        radius = negativeRadius;
                    }
                    path.lineTo(negativeRadius, radius);
                    float endX = DrawStyle.cornerSize * -0.5F;
                    float endY = DrawStyle.pointRadius;
                    if (reversed) {
                        endY = -endY;
                    }
                    path.lineTo(endX, endY);
                    Path arc = new Path();
                    float arcRadius = DrawStyle.pointRadius;
                    float arcStart = -arcRadius;
                    // A 270-degree arc around the point; its start angle turns by 90 degrees when
                    // the path doubles back.
                    arc.addArc(arcStart, arcStart, arcRadius, arcRadius, reversed ? -90.0F : -180.0F, 270.0F);
                    canvas.drawPath(arc, pointPaint);
                    canvas.drawPath(path, drawStyle.cornerPaint);
                    canvas.restore();
                } else {
                    // A turning vertex is drawn as a background disc under a smaller point circle.
                    canvas.drawCircle(point.x, point.y, DrawStyle.pointOuterRadius, drawStyle.pointBackgroundPaint);
                    canvas.drawCircle(point.x, point.y, DrawStyle.pointRadius, pointPaint);
                }
            }

            // The ripple can be replaced from elsewhere, so it is only drawn while holding
            // rippleLock.
            synchronized (rippleLock) {
                if (rippleEffect != null)
                    rippleEffect.onDraw(canvas);
            }

            // without windows and doors - label each wall with its measured length
            if (walls.size() == 0 && rooms.size() == 0) {

                // With no windows or doors, each contour segment gets one label with its stored
                // length; these boxes become editState.labels for hit testing.
                ArrayList<LabelEntry> items = new ArrayList<>();

                // The loop stops at size - 1 because segment i runs from point i to point i + 1.
                for (int i = 0; i < room.contour.size() - 1; i++) {

                    Vector2 start = room.contour.get(i);
                    Vector2 end = room.contour.get(i + 1);

                    Vector2 c = Vector2.lerp(start, end, 0.5f);
                    Vector2 u = end.subtract(start);
                    u.normalize();

                    // Turns the stored length into the chosen display unit by multiplying it by
                    // the unit coefficient, then appends the unit postfix.
                    String text = MeasureObject.convertDefineLengthToString(room.lengths.get(i) * MeasureObject.getCoeff(room.units)) + MeasureObject.getPostfix();

                    canvas.save();
                    float rotationAngle = (float) (Math.atan2(u.y, u.x) * 180.0 / 3.141592653589793);
                    boolean unfold = false;
                    // Keeps the text upright: an edge pointing at 135 degrees is drawn at -45
                    // degrees, and unfold moves the label to the other side of the wall.
                    if (Math.abs(rotationAngle) > 90) {
                        rotationAngle -= 180;
                        unfold = true;
                    }

                    Matrix rotationMatrix = new Matrix();
                    rotationMatrix.setRotate(rotationAngle, c.x, c.y);
                    canvas.concat(rotationMatrix);

                    Rect textBounds = new Rect();
                    drawStyle.textPaint.getTextBounds(text, 0, text.length(), textBounds);

                    // The returned box is in the rotated frame, so it is mapped through the same
                    // rotation to get canvas coordinates for hit testing.
                    Rect2D box = drawStyle.drawLabel(canvas, c.x, c.y, start.distanceTo(end.x, end.y), DrawStyle.pointRadius * (unfold ? 1 : -1), unfold, text);
                    box.transform(rotationMatrix);

                    ContourPoint s = new ContourPoint(null, start, ObjectType.POLYGON, i);
                    ContourPoint e = new ContourPoint(null, end, ObjectType.POLYGON, i);

                    var item = new LabelEntry(box, s, e);
                    items.add(item);

                    canvas.restore();
                }

                // Both places that publish labels take stateLock first and then labelsLock.
                synchronized (stateLock) {
                    synchronized (editState.labelsLock) {
                        editState.labels = items;
                    }
                }

                // The selection is drawn after the labels so it stays on top.
                drawSelection(canvas, selection);
            } else {

                // Runs when the flat has at least one window or door: walls are split into
                // labelled pieces around those openings.
                var paint = drawStyle.pointPaint;

                // draw windows as lines along the walls with circles at their ends
                for (int ind = 0; ind < walls.size(); ++ind) {
                    var w = walls.get(ind);

                    Vector2 a = w.contour.get(0);
                    Vector2 b = w.contour.get(1);

                    float dist = a.distance(b);
                    Vector2 c = Vector2.lerp(a, b, 0.5f);  // center

                    Vector2 u = b.subtract(a);

                    canvas.save();
                    float ang = (float) (Math.atan2(u.y, u.x) * 180.0 / 3.141592653589793);
                    canvas.rotate(ang, c.x, c.y);

                    // Both strokes cover the same line in the wall-aligned frame, the outer paint
                    // first and the inner paint on top of it.
                    canvas.drawLine(c.x - dist * 0.5f, c.y, c.x + dist * 0.5f, c.y, drawStyle.windowOuterPaint);
                    canvas.drawLine(c.x - dist * 0.5f, c.y, c.x + dist * 0.5f, c.y, drawStyle.windowInnerPaint);

                    canvas.restore();

                    canvas.drawCircle(a.x, a.y, DrawStyle.pointRadius, paint);
                    canvas.drawCircle(b.x, b.y, DrawStyle.pointRadius, paint);
                }

                // draw doors
                HashMap doorMap = DrawStyle.doorPainter.drawDoors(canvas, rooms);
                // The door map returned by the painter is both kept in drawnItems and handed to
                // editState under stateLock, and the label padding below also uses it.
                drawnItems.add(doorMap);
                synchronized (stateLock) {
                    editState.doorMap = doorMap;
                }


                // draw text
                {
                    Paint textPaint = drawStyle.textPaint;
                    ContourItem gp = event.planData.get();
                    MeasuredContour mc = gp.getRoom();
                    ArrayList<MeasuredContour> edgeWindows = gp.getWindows();
                    ArrayList<MeasuredContour> edgeDoors = gp.getDoors();

                    ArrayList<LabelEntry> items = new ArrayList<>();

                    // For each wall segment, builds matching lists of boundary points and length
                    // specs, so that spec entry j describes the piece between points j and j + 1.
                    for (int i = 0; i < mc.contour.size() - 1; i++) {

                        // list contains door positions of specific contour segment
                        ArrayList<DoorPosition> positionsOfDoors = gp.getDoorPositions(i, doorMap);

                        // Windows and doors are attached to a wall through seleted_edge_id, which
                        // must equal the segment index.
                        ArrayList<MeasuredContour> objectsOnEdge = new ArrayList<>();
                        for (int j = 0; j < edgeWindows.size(); j++) {
                            if (edgeWindows.get(j).seleted_edge_id == i)
                                objectsOnEdge.add(edgeWindows.get(j));
                        }
                        for (int j = 0; j < edgeDoors.size(); j++) {
                            if (edgeDoors.get(j).seleted_edge_id == i)
                                objectsOnEdge.add(edgeDoors.get(j));
                        }

                        Vector2 v0 = mc.contour.get(i);
                        Vector2 v1 = mc.contour.get(i + 1);

                        // The openings on this wall are ordered with VertexComparator built from
                        // v0, so the pieces below are listed in that order.
                        objectsOnEdge.sort(new VertexComparator(v0, (byte) 0));

                        List<ContourPoint> points = new ArrayList<>();
                        List<SegmentSpec> spec = new ArrayList<>();

                        points.add(new ContourPoint(null, mc.contour.get(i), ObjectType.POLYGON, i));

                        // calculate elements on that contour segment
                        for (int j = 0; j < objectsOnEdge.size(); j++) {
                            // Each opening adds a wall gap and its own width. With a window at
                            // offset 1.0 and width 0.8, then a door at offset 2.5 and width 0.9,
                            // the specs are 1.0 wall, 0.8 window, 0.7 wall (2.5 - 1.0 - 0.8), 0.9
                            // door, then the trailing wall.
                            var currentObj = objectsOnEdge.get(j);

                            if (currentObj.type == ObjectType.WINDOW) {
                                if (j == 0) {
                                    // The first gap is simply the opening's start offset from the
                                    // wall start.
                                    spec.add(new SegmentSpec(WindowObject.getStartOffset(currentObj.lengths), SegmentKind.WALL_SEGMENT));
                                }

                                // Later gaps are the current start offset minus the previous
                                // opening's start offset and width.
                                if (j > 0) {
                                    var previous = objectsOnEdge.get(j - 1);
                                    spec.add(new SegmentSpec(
                                            WindowObject.getStartOffset(currentObj.lengths) - WindowObject.getStartOffset(previous.lengths) - WindowObject.getWidth(previous.lengths),
                                            SegmentKind.WALL_SEGMENT
                                    ));
                                }

                                // Keeps the window's index in the flat's window list, so that a
                                // label can later be matched to its object.
                                spec.add(new SegmentSpec(
                                        WindowObject.getWidth(currentObj.lengths),
                                        SegmentKind.WINDOW,
                                        gp.getWindows().indexOf(currentObj)
                                ));
                            } else if (currentObj.type == ObjectType.DOOR) {
                                if (j == 0) {
                                    spec.add(new SegmentSpec(DoorAR.getStartOffset(currentObj.lengths), SegmentKind.WALL_SEGMENT));
                                }

                                if (j > 0) {
                                    var previous = objectsOnEdge.get(j - 1);
                                    spec.add(new SegmentSpec(
                                            DoorAR.getStartOffset(currentObj.lengths) - DoorAR.getStartOffset(previous.lengths) - DoorAR.getWidth(previous.lengths),
                                            SegmentKind.WALL_SEGMENT
                                    ));
                                }

                                spec.add(new SegmentSpec(
                                        DoorAR.getWidth(currentObj.lengths),
                                        SegmentKind.DOOR,
                                        gp.getDoors().indexOf(currentObj)
                                ));
                            }

                            // Each opening adds its two end points, so n openings give 2n + 2
                            // points and 2n + 1 specs once the trailing gap is added.
                            points.add(new ContourPoint(currentObj, currentObj.contour.get(0), currentObj.type, i));
                            points.add(new ContourPoint(currentObj, currentObj.contour.get(1), currentObj.type, i));
                        }

                        // Closing wall point; points always holds one entry more than spec after
                        // the trailing spec is added.
                        points.add(new ContourPoint(null, mc.contour.get(i + 1), ObjectType.POLYGON, i));


                        // A wall with no openings gets a single spec of its full stored length,
                        // matching its two points.
                        if (spec.size() == 0) {
                            spec.add(new SegmentSpec(mc.lengths.get(i), SegmentKind.WALL_SEGMENT));
                        } else {
                            // The trailing gap is read from the end offset of the last sorted
                            // opening.
                            MeasuredContour last = (MeasuredContour) Attributes.getFromEnd(objectsOnEdge, 1);
                            spec.add(new SegmentSpec(
                                    WindowObject.getEndOffset(last.lengths),
                                    SegmentKind.WALL_SEGMENT
                            ));
                        }

                        // Uses the same upright-text rule as the plain wall labels: angles beyond
                        // ±90 degrees are turned by 180 and unfold is set.
                        Vector2 u = mc.contour.get(i + 1).subtract(mc.contour.get(i));
                        float rotationAngle = (float) (Math.atan2(u.y, u.x) * 180.0 / 3.141592653589793);
                        boolean unfold = false;
                        if (Math.abs(rotationAngle) > 90) {
                            rotationAngle -= 180;
                            unfold = true;
                        }

                        // labels alternate between both sides of the wall
                        boolean side = unfold;
                        // Each piece is labelled at the midpoint of its two points, in the
                        // wall-aligned frame, with the stored spec length rather than the drawn
                        // distance.
                        for (int j = 0; j < points.size() - 1; j++) {
                            var si = spec.get(j);
                            var s = points.get(j);
                            var e = points.get(j + 1);

                            Vector2 c = Vector2.lerp(s.position, e.position, 0.5f);
                            canvas.save();

                            Matrix rotationMatrix = new Matrix();
                            rotationMatrix.setRotate(rotationAngle, c.x, c.y);
                            canvas.concat(rotationMatrix);

                            float len = si.getLength();
                            String text = MeasureObject.convertDefineLengthToString(len * MeasureObject.getCoeff(mc.units)) + MeasureObject.getPostfix();

                            Rect bounds = new Rect();
                            textPaint.getTextBounds(text, 0, text.length(), bounds);

                            SegmentKind kind = si.getKind();
                            float padding = 0;
                            float[] extraPaddingVec = null;

                            // A door label is pushed clear of its door by the offsets of the one
                            // door whose index matches the spec.
                            if (kind == SegmentKind.DOOR) {
                                for (DoorPosition door : positionsOfDoors) {
                                    if (gp.getDoors().indexOf(door.door) == si.getObjectIndex()) {
                                        extraPaddingVec = ContourItem.measureDoorOffsets(Arrays.asList(door), v0, v1);
                                    }
                                }
                            } else {
                                extraPaddingVec = ContourItem.measureDoorOffsets(positionsOfDoors, v0, v1);
                            }

                            // Only door labels get this padding; other pieces stay at the plain
                            // point radius.
                            if (kind == SegmentKind.DOOR) {
                                padding = Math.abs(extraPaddingVec[1]);
                            }

                            // The sign places the label on one side of the wall or the other, and
                            // side flips after each label so neighbouring labels alternate.
                            float dim = (DrawStyle.pointRadius + padding) * (side ? 1 : -1);

                            Rect2D box = drawStyle.drawLabel(canvas, c.x, c.y, s.position.distance(e.position), dim, side, text);
                            box.transform(rotationMatrix);
                            items.add(new LabelEntry(box, s, e));
                            side = !side;

                            canvas.restore();
                        }

                        // More than two points means the wall has at least one opening, so the
                        // full wall length is also shown, set further out.
                        if (points.size() > 2) {

                            // draw the length of the whole wall further out
                            var si = new SegmentSpec(mc.lengths.get(i), SegmentKind.WALL_CONVEX);

                            Vector2 c = Vector2.lerp(mc.contour.get(i), mc.contour.get(i + 1), 0.5f);

                            canvas.save();

                            Matrix rotationMatrix = new Matrix();
                            rotationMatrix.setRotate(rotationAngle, c.x, c.y);
                            canvas.concat(rotationMatrix);

                            float len = si.getLength();
                            String text = MeasureObject.convertDefineLengthToString(len * MeasureObject.getCoeff(mc.units)) + MeasureObject.getPostfix();

                            Rect bounds = new Rect();
                            textPaint.getTextBounds(text, 0, text.length(), bounds);

                            float[] extraPaddingVec = ContourItem.measureDoorOffsets(positionsOfDoors, mc.contour.get(i), mc.contour.get(i + 1));

                            float padding = 0;
                            // The offset is the larger of a fixed spacing and the door offset.
                            // With pointRadius 10, labelSpacing 3 and a door offset of 20, max(10
                            // + 12, 10 + 20) gives 30.
                            padding = (float) Math.max(DrawStyle.pointRadius + 4 * DrawStyle.labelSpacing, DrawStyle.pointRadius + extraPaddingVec[0]);

                            // The overall label goes on the unfold side, independent of the
                            // alternating side used for the pieces.
                            float off = (unfold ? padding : -padding);

                            Rect2D box = drawStyle.drawLabel(canvas, c.x, c.y, mc.contour.get(i).distance(mc.contour.get(i + 1)), off, unfold, text);
                            box.transform(rotationMatrix);
                            // The overall label spans the wall's first and last points, so a hit
                            // on it refers to the whole wall.
                            items.add(new LabelEntry(box, points.get(0), points.get(points.size() - 1)));

                            canvas.restore();
                        }
                    }

                    // fill label backgrounds
                    for (var item : items) {
                        // Each box's own path is rewound and rebuilt as a closed polygon from its
                        // transformed corners.
                        Rect2D box = item.box;
                        Paint backgroundPaint = drawStyle.labelBackgroundPaint;
                        Path path = box.path;
                        path.rewind();
                        Vector2[] corners = box.corners;
                        Vector2 first = corners[0];
                        path.moveTo(first.x, first.y);
                        for (int k = 1; k < corners.length; k++) {
                            Vector2 corner = corners[k];
                            path.lineTo(corner.x, corner.y);
                        }
                        path.close();
                        canvas.drawPath(path, backgroundPaint);
                    }

                    // The new labels replace the previous frame's labels only after every box has
                    // been built.
                    synchronized (stateLock) {
                        synchronized (editState.labelsLock) {
                            editState.labels = items;
                        }
                    }
                    drawSelection(canvas, selection);

                }
            }

            // The selected flat is also passed to the callback last, in view-only mode 2.
            callback.drawContour(canvas, new FlatDrawable(event, 2, project), false);
        }
    }

    /**
     * Returns false without touching anything when no flat is being edited; otherwise it forwards
     * the event to editState.
     */
    public final boolean handleTouch(MotionEvent m) {
        if (!isLinked)
            return false;

        // The event is handled under stateLock with the view's current matrix, the stored inverse
        // and the live room contour, so a draw cannot publish labels or a door map in the middle
        // of it.
        var handled = false;
        synchronized (stateLock) {
            handled = editState.onTouchEvent(
                    m,
                    canvasView.getmMatrix(),
                    inverseMatrix,
                    event.planData.get().getRoom().contour
            );
            // The view is asked to redraw after every forwarded event, whether or not it was
            // handled.
            canvasView.invalidate();
        }
        return handled;
    }
}
