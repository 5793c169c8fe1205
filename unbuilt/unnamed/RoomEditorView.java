/*
 * Draws a room's walls unrolled into one horizontal strip, places its doors, windows and wall
 * polygons along that strip, and lets the user select and drag them. setModel stores the room
 * model and, once the view is initialized, calls updateViewport, which fits the strip into the
 * view and then calls initObjects to rebuild the shared list of selectable objects in scene
 * coordinates; applyZoomStyles then sizes the renderer's paints. drawContent paints walls and
 * openings under a flipped-Y transform, then paints the selection's handles and dimensions and
 * hands the dimension nodes to the gesture tracker. onTouch decides, for each gesture, whether the
 * base zoomable view pans and zooms or the tracker edits the selection. selectionLock guards
 * selectedObject and trackerLock guards the tracker's state, because both drawing and touch
 * handling read them.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.TriangleShape;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;
import com.alreno.arplan.room.utils.Contour2DExtension;
import com.alreno.arplan.room.utils.SelectedObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

/**
 * Custom view that shows the walls of a room unrolled side by side in 2D, together with their doors and windows.
 * <p>
 * Supports zooming, selection of walls, doors, and windows, as well as interactive editing via gestures.
 * Maintains viewport transforms, selected objects, contours, and handles rendering and updates of content.
 */
public final class RoomEditorView extends ZoomableView {

    /**
     * Smallest change in any of the nine view-matrix values, between before and after the base
     * view handles a touch, that counts as a viewport transform in onTouch.
     */
    public static final Float TOUCH_EPSILON = 0.0001F;
    public static final String LOG_TAG = "||||" + RoomEditorView.class.getSimpleName();
    /**
     * Static, so every instance shares it. initObjects clears and refills it: walls are appended,
     * openings are inserted at the front. createSelectedObject looks up walls in this list.
     */
    public static final ArrayList<SelectedObject> selectedObjects = new ArrayList<>();
    public final Object selectionLock = new Object();
    public final TouchEditHandler gestureTracker = new TouchEditHandler();
    public final Object trackerLock = new Object();
    public final Stack<Event> historyStack = new Stack<>();
    public final Object historyLock = new Object();
    /**
     * Passed to every ProjectRepository session that initObjects builds for the gesture tracker.
     */
    public final EditorHolder contourListener = new EditorHolder(this);
    /**
     * Source of the current ContourItem through contourSource.get(). Most methods dereference it
     * without a null check, so setModel must run before updateViewport, applyZoomStyles or
     * drawContent.
     */
    public Event roomDataModel;
    public FlatProject flatState;
    public final PlanDimensionRenderer renderer = new PlanDimensionRenderer();
    public SelectedObject selectedObject = null;
    /**
     * Set on ACTION_DOWN when a selection exists and the touch lands within the tracker's drag
     * threshold of a hit. It is passed to the base view, and while it is true the remaining events
     * of the gesture go to the gesture tracker.
     */
    public boolean interruptionFlag2 = false;
    public Cancellable startChangeListener = null;
    public Cancellable stopChangeListener = null;
    /**
     * Reloaded by initObjects from ProjectLoader using the room's itemId. drawContent uses it for
     * connection lookups.
     */
    public Event snapshotModel;
    /**
     * Set by findMatchingObject to the original contour of the matched wall, or of the wall that
     * holds the matched opening. initObjects uses it for the overlap check.
     */
    public List lastContour;
    /**
     * Hit whose handle drawSelectionOverlay paints over the current selection.
     */
    public HitResult2 pendingSelection = null;
    /**
     * One-shot callback: updateViewport runs it once after building objects and then clears it.
     */
    public Cancellable onRendererInit = null;
    public Cancellable onViewportTransformListener = null;
    /**
     * When true, the next ACTION_UP or ACTION_CANCEL runs stopChangeListener once and resets this
     * flag.
     */
    public boolean pendingStop = false;
    public WallItemClickListener onWallItemClickListener = null;
    public RippleEffect ripple = null;
    public final GestureDetector gestureDetector3;
    public final WeakContextHolder contextHolder = new WeakContextHolder((Object) this);

    /**
     * Puts the base view into editor mode, allows zooming up to 16x, and registers a zoom listener
     * and a painter task with the base view. The gesture detector is created last so that it uses
     * the view's context.
     */
    public RoomEditorView(Context context) {
        super(context);
        super.setUsecase(PreviewMode.EDITOR);

        setMaxScale(16.0F);
        addListener(new ZoomListener(this, (byte) 3));
        PlanPainterTask painterTask = new PlanPainterTask(this, (byte) 3);
        paintTasks.add(painterTask);
        gestureDetector3 = new GestureDetector(getContext(), new EditorGestureListener(this, (byte) 5));
    }

    /**
     * Builds a selectable window or door from a measured contour. The offset of its wall along the
     * unrolled strip positions the opening polygon, and its index in the model's window or door
     * list becomes the polygon id. The wall is looked up in selectedObjects by edge id, so walls
     * must already be in that list, which initObjects ensures by adding walls first.
     */
    public static SelectedObject createSelectedObject(Event model, MeasuredContour measuredContour) {
        ContourItem currentContourItem = model.contourSource.get();
        SelectionKind type;
        Contour2DExtension poly;
        float localOffsetX = currentContourItem.getWallOffset(measuredContour.seleted_edge_id);
        if (measuredContour.type == ObjectType.WINDOW) {
            type = SelectionKind.WINDOW;
            LinkedList<Vector2> openingPoly = WindowObject.buildOpeningPolygon(localOffsetX, measuredContour, currentContourItem.getWallHeight());
            int windowObjectsId = currentContourItem.getWindows().indexOf(measuredContour);
            poly = new Contour2DExtension(measuredContour, openingPoly, windowObjectsId);
        } else { // DOOR
            type = SelectionKind.DOOR;
            LinkedList<Vector2> openingPoly = DoorAR.buildOpeningPolygon(localOffsetX, measuredContour, currentContourItem.getWallHeight());
            int doorObjectsId = currentContourItem.getDoors().indexOf(measuredContour);
            poly = new Contour2DExtension(measuredContour, openingPoly, doorObjectsId);
        }
        SelectedObject selectedObject = new SelectedObject(type, poly);
        selectedObject.setWall(SelectedObject.getWallWithId(measuredContour.seleted_edge_id, selectedObjects));
        return selectedObject;
    }

    /**
     * Copies the target so the caller's points are left unchanged, lowers points 1 and 2 by 100
     * units, and tests whether that closed polygon intersects the other one. For example,
     * (0,0),(0,250),(400,250),(400,0) becomes (0,0),(0,150),(400,150),(400,0). contourTarget needs
     * at least three points, or get(2) throws.
     */
    public static boolean contoursMatch(List<Vector2> contour, List<Vector2> contourTarget) {
        ArrayList<Vector2> ctrCopy = new ArrayList<>();
        for (Vector2 v : contourTarget)
            ctrCopy.add(new Vector2(v.x, v.y));
        ctrCopy.get(1).y = ctrCopy.get(1).y - 100f;
        ctrCopy.get(2).y = ctrCopy.get(2).y - 100f;
        return PolygonUtils.toPolygonClosed(ctrCopy).intersects(PolygonUtils.toPolygonClosed(contour));
    }

    private void setRoomDataModel(Event event) {
        this.roomDataModel = event;
    }

    /**
     * Derives every renderer stroke width and size from one factor, the view width divided by the
     * application's stored screen width. When the two widths are equal the factor is 1, which
     * gives a base stroke of 4, a point radius of 8, a handle radius of 30 and a text size of 30.
     */
    public final void applyZoomStyles(int width, float newScaleFactor) {
        // update geometry
        PlanDimensionRenderer renderer = this.renderer;

        float linePaintScale = width / ArPlanApplication.screenSize.x;
        renderer.zoomScale = newScaleFactor;
        // Grows linearly with zoom: zoom 1 gives 1, zoom 8 gives (8-1)/7+1 = 2, and the maximum
        // zoom of 16 gives about 3.14.
        renderer.unitScale = (newScaleFactor - 1f) * 1f / 7f + 1f;

        // compute scales
        PlanDimensionRenderer.unusedZ = PlanDimensionRenderer.scaleA = linePaintScale * 4f;
        PlanDimensionRenderer.pointRadius = linePaintScale * 8f;
        PlanDimensionRenderer.handleRadius = linePaintScale * 30f;
        PlanDimensionRenderer.tickSpacingC = linePaintScale * 2f;
        PlanDimensionRenderer.tickSpacingD = linePaintScale * 20f;
        PlanDimensionRenderer.textGap = linePaintScale * 10f;
        // Text size and arrow length both equal the handle radius. Text size is floored at 1 so
        // that very narrow views still get a positive size.
        PlanDimensionRenderer.lineWidthG = PlanDimensionRenderer.arrowLength = PlanDimensionRenderer.handleRadius;
        if (PlanDimensionRenderer.lineWidthG < 1f)
            PlanDimensionRenderer.lineWidthG = 1f;

        // The four corner-triangle templates are scaled by tickSpacingD, which is 20 when the
        // factor is 1.
        PlanDimensionRenderer.tickOffsetI = TriangleShape.TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT.scaled(PlanDimensionRenderer.tickSpacingD);
        PlanDimensionRenderer.tickOffsetJ = TriangleShape.TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT.scaled(PlanDimensionRenderer.tickSpacingD);
        PlanDimensionRenderer.tickOffsetK = TriangleShape.TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT.scaled(PlanDimensionRenderer.tickSpacingD);
        PlanDimensionRenderer.tickOffsetL = TriangleShape.TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT.scaled(PlanDimensionRenderer.tickSpacingD);

        // Captures the current room state for the renderer. This needs roomDataModel to be set.
        renderer.renderState = roomDataModel.contourSource.get();
        // paints
        {
            renderer.strokePaint.setStrokeWidth(PlanDimensionRenderer.unusedZ);
            renderer.pointStrokePaint.setStrokeWidth(PlanDimensionRenderer.scaleA);
            renderer.dimensionPaint.setStrokeWidth(PlanDimensionRenderer.scaleA);
            renderer.dimensionLinePaint.setStrokeWidth(PlanDimensionRenderer.tickSpacingC);

            renderer.highlightPaint.setStrokeWidth(PlanDimensionRenderer.tickSpacingC);
            // Dash and gap are each 2.5 times the base stroke, so 10 on and 10 off when the factor
            // is 1.
            PlanDimensionRenderer.lineWidthF = PlanDimensionRenderer.unusedZ * 2.5f;
            renderer.highlightPaint.setPathEffect(new DashPathEffect(new float[]{PlanDimensionRenderer.lineWidthF, PlanDimensionRenderer.lineWidthF}, 0));

            renderer.outlinePaint.setStrokeWidth(PlanDimensionRenderer.unusedZ * 1.35f);
            renderer.guidePaint.setStrokeWidth(PlanDimensionRenderer.unusedZ * 1.35f);
            // Guide dashes are 1.7 times the guide stroke, so 4 x 1.35 x 1.7 = 9.18 when the
            // factor is 1.
            float guideDash = PlanDimensionRenderer.unusedZ * 1.35f * 1.7f;
            renderer.guidePaint.setPathEffect(new DashPathEffect(new float[]{guideDash, guideDash}, 0));

            renderer.textPaint.setTextSize(PlanDimensionRenderer.lineWidthG);
            renderer.arrowPaint.setStrokeWidth(PlanDimensionRenderer.unusedZ);

            renderer.whiteStrokePaint.setStrokeWidth(PlanDimensionRenderer.unusedZ * 1.3f);
            renderer.colorStrokePaintO.setStrokeWidth(PlanDimensionRenderer.unusedZ * 0.3f);
            renderer.colorStrokePaintP.setStrokeWidth(PlanDimensionRenderer.unusedZ * 0.225f);
            renderer.colorStrokePaintQ.setStrokeWidth(PlanDimensionRenderer.unusedZ * 0.225f * 0.75f);

            // The symbol painter shares the renderer's paint objects, so later changes to those
            // paints affect both. edgePaint is copied with set, so the width change below does not
            // alter guidePaint.
            PlanSymbolPainter planSymbolPainter = renderer.touchHelper;
            planSymbolPainter.defaultPaint = renderer.whiteStrokePaint;
            planSymbolPainter.highlightPaint = renderer.redAlphaPaint;
            planSymbolPainter.edgePaint.set(renderer.guidePaint);
            planSymbolPainter.wallPaint = renderer.strokePaint;
            float perimeter = renderer.renderState.getPerimeter();
            planSymbolPainter.pointRadius = PlanDimensionRenderer.pointRadius;
            planSymbolPainter.zoomScale = renderer.zoomScale;
            planSymbolPainter.unitScale = renderer.unitScale;
            planSymbolPainter.perimeter = perimeter;
            // Symbol strokes thicken as unitScale grows with zoom.
            float symbolStrokeWidth = PlanDimensionRenderer.unusedZ * renderer.unitScale;
            planSymbolPainter.basePaint.setStrokeWidth(symbolStrokeWidth);
            planSymbolPainter.edgePaint.setStrokeWidth(symbolStrokeWidth);
        }
    }

    // --- object initialization

    public final void animateToObject(
            SelectedObject obj,
            boolean resetTransform,
            Runnable onComplete
    ) {
        // 1) Достаём контур, считаем центр и границы
        List<Vector2> contour = obj.getPoly().getScaledContour();
        // Animates the view matrix so that the object is centered horizontally. A box is centered
        // on the contour's centroid, a target matrix scales around that box's center, and a 400 ms
        // decelerating animator blends the current matrix values into the target's values.
        Vector2 center = PolygonUtils.centroid(contour);
        final RectF box = PolygonUtils.boundingRect(contour);

        float bw = box.width(), bw2 = box.width();
        float maxSize = Math.max(bw, bw2);
        if (maxSize < bw2) {
            float fix = bw2 / maxSize;
            box.set(0f, 0f, box.width() * fix, box.height() * fix);
        }
        // Re-centers the box on the centroid, which can differ from the bounding-box center for
        // irregular polygons.
        box.offsetTo(center.x - box.width() * 0.5f, center.y - box.height() * 0.5f);

        // Wraps onComplete so that it runs when the animation ends.
        RunnableTask onEnd = new RunnableTask(onComplete, (byte) 1);

        // 2) Вычисляем начальную и конечную матрицы
        float[] startM = new float[9];
        matrix.getValues(startM);

        float objSize = Math.max(box.width(), box.height());
        // Leaves 40% of the object size as margin on each side. For example, an object 500 wide in
        // a 900-wide view gives 900 / (500 + 400) = 1.
        float pad = 0.4f * objSize;
        Matrix finalM = new Matrix();

        float targetScale;
        if (resetTransform) {
            // Keeps the current horizontal scale value, so only the position animates.
            targetScale = startM[0];
        } else {
            targetScale = getWidth() / (objSize + 2f * pad);
        }
        // Scaling around the box center keeps that center fixed, so the vertical position stays
        // where it is in scene coordinates.
        finalM.setScale(targetScale, targetScale, box.centerX(), box.centerY());
        RectF newR = new RectF();
        finalM.mapRect(newR, box);
        RectF viewport = new RectF(0, 0, getWidth(), getHeight());
        finalM.mapRect(new RectF(), viewport);
        // Shifts only horizontally, moving the mapped box center to the view's center x.
        finalM.postTranslate(viewport.centerX() - newR.centerX(), 0);

        float[] endM = startM.clone();
        finalM.getValues(endM);

        // 3) Настраиваем Animator
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(400);
        anim.setInterpolator(new DecelerateInterpolator());
        // On each frame the listener interpolates between the captured start values and the target
        // values.
        anim.addUpdateListener(new MatrixAnimatorUpdateListener(this, startM, endM));
        anim.addListener(new AnimatorEndListener(onEnd));
        anim.start();
    }

    /**
     * Drops the selection under the lock and animates a fraction from 1 to 0. The update listener
     * receives the zoom and offsets captured at that moment. The click listener is notified with
     * null outside the lock.
     */
    public final void clearSelection() {
        synchronized (selectionLock) {
            this.selectedObject = null;

            float offsetXBackup = offsetX;
            float offsetYBackup = offsetY;
            float zoomBackup = scaleFactor;

            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setDuration(400);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ResetZoomUpdateListener(this, zoomBackup, offsetXBackup, offsetYBackup));
            animator.start();
        }
        notifySelectionChanged(null);
    }

    public ContourItem getDataModel() {
        return roomDataModel.contourSource.get();
    }

    public SelectedObject getSelectedObject() {
        return selectedObject;
    }

    // --- drawing

    public final void drawSelectionOverlay(Canvas canvas, HitResult2 hitResult) {
        // Paints the handle for a hit on the selection. Ordinal 0 marks a vertex, drawn as a plain
        // handle, except that vertices 1 and 2 get a circle with left and right arrows. Ordinals 1
        // and 3 draw a handle at the centroid, and ordinal 2 draws a plain handle at vertex
        // pointIndex. A null hit or any other ordinal draws nothing.
        if (hitResult != null) {
            PlanDimensionRenderer renderer = this.renderer;
            int kind = hitResult.kind;
            int pointIndex = hitResult.pointIndex;
            SelectedObject target = hitResult.object;
            int kindOrdinal = IntEnums.ordinal(kind);
            if (kindOrdinal != 0) {
                if (kindOrdinal != 1) {
                    if (kindOrdinal == 2) {
                        renderer.drawHandle(canvas, target.getPoly().getScaledContour().get(pointIndex));
                        return;
                    }
                    if (kindOrdinal != 3) {
                        return;
                    }
                }
                renderer.drawHandle(canvas, PolygonUtils.centroid(target.getPoly().getScaledContour()));
                return;
            }
            Vector2 point = target.getPoly().getScaledContour().get(pointIndex);
            // Only vertices 1 and 2 are side handles that can be dragged left or right.
            if (pointIndex != 1 && pointIndex != 2) {
                renderer.drawHandle(canvas, point);
                return;
            }
            // side handles get a circle with arrows to the left and right
            canvas.drawCircle(point.x, point.y, PlanDimensionRenderer.handleRadius, renderer.handleFillPaint);
            // Fill first, then outline, so the outline stays visible.
            canvas.drawCircle(point.x, point.y, PlanDimensionRenderer.handleRadius, renderer.arrowPaint);
            renderer.drawLeftArrow(canvas, point.translated(-PlanDimensionRenderer.handleRadius, 0.0F));
            renderer.drawRightArrow(canvas, point.translated(PlanDimensionRenderer.handleRadius, 0.0F));
        }
    }

    /**
     * Paints in two phases. Walls and openings are drawn inside a saved canvas with Y flipped
     * about the view center and shifted by the pan. After that transform is restored, the
     * selection's points and dimensions are drawn, or all wall dimensions when nothing is
     * selected.
     */
    public final void drawContent(Canvas canvas) {
        PlanDimensionRenderer renderer = this.renderer;
        Event roomModel = this.roomDataModel;
        Event snapshotModel = this.snapshotModel;
        FlatProject currentFlat = this.flatState;

        Paint guidePaint = renderer.guidePaint;
        Paint shadowPaint = renderer.shadowPaint;
        Paint strokePaint = renderer.strokePaint;

        ContourItem state = roomModel.contourSource.get();
        MeasuredContour superContour = state.getMainContour();

        float scaleFactor = renderer.sceneState.scale;
        Vector2 modelPan = renderer.sceneState.pan;
        float vW = renderer.sceneState.viewWidth;
        float vH = renderer.sceneState.viewHeight;
        // hasConnections
        boolean hasConnections;
        FlatConnections flatConnections;
        // True only when the flat, its connections and at least one connection all exist.
        if ((currentFlat == null) || ((flatConnections = currentFlat.connections) == null) || (flatConnections.getConnections().size() <= 0)) {
            hasConnections = false;
        } else {
            hasConnections = true;
        }
        canvas.save();
        // These three steps flip Y about the view center: with a view height of 1000, model y=0
        // lands at 1000 and y=250 at 750, so wall height grows upward.
        canvas.translate(vW * 0.5f, vH * 0.5f);
        canvas.scale(1, -1);
        canvas.translate(vW * -0.5f, vH * -0.5f);
        // Pan is in model units, so dividing by the scene scale turns it into pixels.
        canvas.translate(modelPan.x / scaleFactor, modelPan.y / scaleFactor);
        {

            boolean isClosed = state.isClosed();
            float wallHeight = state.getWallHeight();

            // contours
            {
                MeasuredContour measuredContour = null;
                ArrayList<Vector2> measContour = null;

                for (int u = 0; u < state.contours.size(); u++) {
                    measuredContour = state.contours.get(u);
                    // check if main
                    if (u == 0 && (!isClosed)) {
                        canvas.save();
                        float initialOffsetX = state.getPerimeter() / scaleFactor, initialOffsetY = wallHeight / scaleFactor;
                        canvas.drawRect(0f, 0f, initialOffsetX, initialOffsetY, strokePaint);
                        // For each wall, draws its shadow at the local origin, moves the canvas to
                        // the wall's end and draws a divider there. With walls 300 and 400 at
                        // scale 2, the first shadow spans 0–150 and a divider is drawn at 150; the
                        // second spans 150–350 with a divider at 350.
                        for (int i = 1; i < superContour.contour.size(); i++) {
                            Vector2 prev = superContour.contour.get(i - 1);
                            float deltaD = superContour.contour.get(i).distanceTo(prev) / scaleFactor;
                            canvas.drawRect(0f, 0f, deltaD, initialOffsetY, shadowPaint);
                            canvas.translate(deltaD, 0f);
                            // check connection from each side
                            if (hasConnections) {
                                // The canvas has already moved past wall i-1, so its boundaries
                                // are drawn with an offset of -deltaD to land back on that wall.
                                List<DoorHatchPainter> boundaries = currentFlat.connections.getAdjacentBoundaries(snapshotModel, i - 1, currentFlat);
                                // Guide lines overshoot the wall by 10% of its height at top and
                                // bottom.
                                float penOffset = 0.1f * state.getWallHeight();
                                // Uses a half-width copy so that the shared stroke paint is left
                                // unchanged.
                                Paint localPen = new Paint(strokePaint);
                                localPen.setStrokeWidth(strokePaint.getStrokeWidth() * 0.5f);
                                for (DoorHatchPainter hp : boundaries) {
                                    Vector2 v2d = hp.getSpan();
                                    hp.setWallHeight((wallHeight));
                                    hp.draw(canvas, -deltaD, (1f / scaleFactor), localPen);
                                    if (hp.hasStartEdge()) {
                                        canvas.save();
                                        // span.x is the boundary's start along the wall and span.y
                                        // is its end.
                                        canvas.translate((v2d.x / scaleFactor) + -deltaD, 0f);
                                        canvas.drawLine(0f, -penOffset / scaleFactor, 0f, ((wallHeight) + penOffset) / scaleFactor, guidePaint);
                                        canvas.restore();
                                    }
                                    if (hp.hasEndEdge()) {
                                        canvas.save();
                                        canvas.translate((v2d.y / scaleFactor) + (-deltaD), 0f);
                                        canvas.drawLine(0f, -penOffset / scaleFactor, 0f, ((wallHeight) + penOffset) / scaleFactor, guidePaint);
                                        canvas.restore();
                                    }
                                }
                            }
                            canvas.drawLine(0f, 0f, 0f, initialOffsetY, strokePaint);
                        }
                        canvas.restore();
                        continue;
                    }

                    // special cases
                    ObjectType type = measuredContour.type;
                    if (type == ObjectType.DOOR) {
                        canvas.save();
                        // A door's position is the offset of its wall along the strip plus the
                        // distance from the wall's start vertex to the door's first point.
                        canvas.translate(renderer.renderState.getWallOffset(measuredContour.seleted_edge_id) / scaleFactor, 0);
                        Vector2 current = measuredContour.contour.get(0);
                        Vector2 sideA = superContour.contour.get(measuredContour.seleted_edge_id);
                        canvas.translate(current.distanceTo(sideA) / scaleFactor, 0);
                        float scaledLength = DoorAR.getLength(measuredContour.lengths) / scaleFactor;
                        float scaledHeight = DoorAR.getHeight(measuredContour.lengths) / scaleFactor;
                        DoorSize jointUpperTriangleSize = DoorAR.getSize(measuredContour.lengths);
                        // False when the door already has a door connection. The symbol painter
                        // reads this flag while drawing the symbol.
                        boolean isAllowed = (!hasConnections) || !currentFlat.connections.checkExistancyOfConnection(roomModel, measuredContour, ConnectionType.DOOR_CONNECTION);
                        renderer.touchHelper.highlighted = isAllowed;
                        renderer.touchHelper.drawSymbol(canvas, measuredContour, jointUpperTriangleSize, scaledLength, scaledHeight);
                        canvas.restore();
                    } else if (type == ObjectType.WINDOW) {
                        canvas.save();
                        canvas.translate(renderer.renderState.getWallOffset(measuredContour.seleted_edge_id) / scaleFactor, 0);
                        // A window is also lifted by its elevation above the floor.
                        float currentOffset = WindowObject.getElevation(measuredContour.lengths) / scaleFactor;
                        Vector2 current = measuredContour.contour.get(0);
                        Vector2 sideA = superContour.contour.get(measuredContour.seleted_edge_id);
                        canvas.translate(current.distanceTo(sideA) / scaleFactor, currentOffset);
                        float scaledLength = WindowObject.getLength(measuredContour.lengths) / scaleFactor;
                        float scaledHeight = WindowObject.getHeight(measuredContour.lengths) / scaleFactor;
                        float cornerSizeCalculated = PlanDimensionRenderer.pointRadius;
                        // Fill pass: red alpha when the window intersects another contour, white
                        // otherwise. The next call draws the outline.
                        MeasuredContour.drawRectangleWithCorners(canvas, scaledLength, scaledHeight, null
                                , measuredContour.isIntersectWithOtherContour()
                                        ? renderer.redAlphaPaint
                                        : renderer.whiteStrokePaint, null, cornerSizeCalculated);
                        MeasuredContour.drawRectangleWithCorners(canvas, scaledLength, scaledHeight, renderer.outlinePaint, null, null, cornerSizeCalculated);
                        canvas.restore();
                    } else if (type == ObjectType.POLY_WALL) {
                        canvas.save();

                        int wallIndex = measuredContour.seleted_edge_id;
                        List<Vector2> currentContour = superContour.contour;
                        // Sums the lengths of the walls before this one to reach its start. For
                        // example, wallIndex 2 with walls 300 and 400 at scale 2 gives a shift of
                        // 350.
                        for (int f = 0; f < wallIndex; f++) {
                            float wallLength = currentContour.get(f + 1).distanceTo(currentContour.get(f));
                            canvas.translate(wallLength / scaleFactor, 0);
                        }

                        measContour = measuredContour.projectOnWall(superContour);

                        Path polyPath = new Path();
                        // Builds a closed path and draws it on the last point. A single-point
                        // contour only hits the moveTo branch, so nothing is drawn for it.
                        for (int i = 0; i < measContour.size(); i++) {
                            Vector2 v = measContour.get(i);
                            if (i == 0) {
                                polyPath.moveTo(v.x / scaleFactor, v.y / scaleFactor);
                            } else if (i < measContour.size() - 1) {
                                polyPath.lineTo(v.x / scaleFactor, v.y / scaleFactor);
                            } else if (i == (measContour.size() - 1)) {
                                polyPath.lineTo(v.x / scaleFactor, v.y / scaleFactor);
                                polyPath.lineTo(measContour.get(0).x / scaleFactor, measContour.get(0).y / scaleFactor);
                                canvas.drawPath(polyPath, strokePaint);
                                canvas.drawPath(polyPath, shadowPaint);
                                polyPath.rewind();
                            }
                        }
                        canvas.restore();
                    }
                }

            }

            // Matches the save made before the flip, so the selection phase below is drawn without
            // the flip and pan.
            canvas.restore();
        }

        synchronized (selectionLock) {
            SelectedObject sel = selectedObject;

            if (sel != null) {
                renderer.drawPoints(canvas, sel);
                PlanDimensionRenderer planDimensionRenderer = renderer;
                // Hands the fresh dimension nodes to the tracker. Locks are taken in the order
                // selectionLock, trackerLock, nodesLock.
                ArrayList nodes = planDimensionRenderer.buildOpeningDimensions(canvas, selectedObject, selectedObjects, planDimensionRenderer.sceneState, roomDataModel, this.snapshotModel, flatState);
                synchronized (trackerLock) {
                    TouchEditHandler tracker = gestureTracker;
                    synchronized (tracker.nodesLock) {
                        tracker.nodes = nodes;
                    }
                }
                drawSelectionOverlay(canvas, pendingSelection);
            } else {
                PlanDimensionRenderer planDimensionRenderer = renderer;
                planDimensionRenderer.drawWallDimensions(canvas, planDimensionRenderer.sceneState, SelectedObject.extractWalls(selectedObjects));
            }
        }
    }

    /**
     * Finds, in the rebuilt list, the object with the same type and either the same wall id and
     * section id (for sections) or the same polygon id. It returns the first match or null, and
     * sets lastContour to the matching wall's original contour.
     */
    public final SelectedObject findMatchingObject(SelectedObject target) {
        for (SelectedObject obj : selectedObjects) {
            if (obj.getType() != target.getType())
                continue;

            if (target.isSection()) {
                if ((obj.getWall().getPoly().getID() == target.getWall().getPoly().getID()) && (obj.getSectionId() == target.getSectionId())) {
                    if (obj.getType() == SelectionKind.WALL) {
                        lastContour = obj.getPoly().getOriginalContour();
                    } else {
                        lastContour = obj.getWall().getPoly().getOriginalContour();
                    }
                    return obj;
                }
            } else if (obj.getPoly().getID() == target.getPoly().getID()) {
                if (obj.getType() == SelectionKind.WALL) {
                    lastContour = obj.getPoly().getOriginalContour();
                } else {
                    lastContour = obj.getWall().getPoly().getOriginalContour();
                }
                return obj;
            }
        }
        return null;
    }

    /**
     * Rebuilds selectedObjects from the model. Walls are added first so that openings can find
     * their walls, then openings are inserted at the front, and finally every contour is mapped
     * into scene coordinates. It then re-links the previous selection, flags overlaps and starts a
     * new tracker session. This needs sceneState, which updateViewport sets just before calling
     * it.
     */
    public final void initObjects() {
        selectedObjects.clear();
        ScaleState2 state = renderer.sceneState;
        Vector2 modelPan = state.pan;
        float scale = state.scale;
        ContourItem model = roomDataModel.contourSource.get();
        MeasuredContour main = model.getMainContour();

        List<List<Vector2>> structures;
        // Closed rooms use the wall polygons directly; open rooms convert the wall rectangles into
        // polygons.
        if (model.isClosed()) {
            // add structures to the array
            structures = model.getWallPolygons();

        } else {
            structures = PolygonUtils.rectsToPolygons(model.getWallRects());
        }

        // add each contour as an object (splitting connected ones)
        {
            int structuresSize = structures.size();
            for (int i = 0; i < structuresSize; i++) {
                List<Vector2> structure = structures.get(i);

                SelectedObject obj = new SelectedObject(SelectionKind.WALL, new Contour2DExtension(null, structure, i));

                FlatConnections connections = (flatState == null) ? null : flatState.connections;
                // Only walls with connections on edge i get boundaries. If such a wall can be
                // split, its pieces are added, and the whole wall is still added after them.
                if ((connections != null) && (connections.collectConnectionsOnEdge(roomDataModel, i).size() > 0)) {
                    obj.setAdjacentBoundaries(connections.getAdjacentBoundaries(roomDataModel, i, flatState));
                    if (obj.check_split()) {
                        selectedObjects.addAll(obj.split());
                    }
                }
                selectedObjects.add(obj);
            }
        }

        // add each object (door/window) to the array
        {
            // A contour of n vertices has n-1 walls.
            for (int wallIndex = 0; wallIndex < main.contour.size() - 1; wallIndex++) {
                ArrayList<MeasuredContour> windowObjectsAllTypes = model.getWindowsOnWall(wallIndex);
                for (MeasuredContour structureDef : windowObjectsAllTypes) {
                    selectedObjects.add(0, createSelectedObject(roomDataModel, structureDef));
                }
                ArrayList<MeasuredContour> doorObjectsAllTypes = model.getDoorsOnWall(wallIndex);
                for (MeasuredContour structureDef : doorObjectsAllTypes) {
                    selectedObjects.add(0, createSelectedObject(roomDataModel, structureDef));
                }
            }
        }

        // transform to scene coords
        float ratio = 1f / scale;
        // Divides by the scale and then adds pan/scale. With scale 2 and pan (50,30), the point
        // (400,100) becomes (200,50)+(25,15) = (225,65). Points are changed in place, which is why
        // the list is rebuilt on every call.
        Vector2 delta = modelPan.scaled(ratio);
        int objectsSize = selectedObjects.size();
        for (int i = 0; i < objectsSize; i++) {
            SelectedObject object = selectedObjects.get(i);
            List<Vector2> contour = object.getPoly().getScaledContour();
            for (Vector2 v : contour) {
                v.scale(ratio, ratio);
                v.add(delta);
            }
        }

        snapshotModel = (Event) ProjectLoader.loadProjectItem(1, roomDataModel.itemId);

        synchronized (selectionLock) {
            SelectedObject sel = selectedObject;
            if (sel != null) {
                // If the previous selection has no counterpart, the selection is cleared and the
                // listener notified. The method returns without building a new tracker session.
                SelectedObject found = findMatchingObject(sel);
                if (found != null) {
                    selectedObject = found;
                    found.setState(SelectionState.SELECTED);
                } else {
                    this.selectedObject = null;
                    notifySelectionChanged(null);
                    return;
                }

                MeasuredContour measured = selectedObject.getPoly().getContour2D();
                if (measured != null) {
                    // The overlap flag starts from the test against the selection's wall contour
                    // and is set if any filtered object intersects the selection.
                    boolean conflict = contoursMatch(selectedObject.getPoly().getOriginalContour(), lastContour);

                    List<SelectedObject> matches = (List<SelectedObject>) selectedObjects.stream()
                            .filter(new SelectedObjectFilter(this, (byte) 1))
                            .collect(Collectors.toList());

                    for (SelectedObject obj : matches) {
                        if (PolygonUtils.toPolygonClosed(obj.getPoly().getOriginalContour())
                                .intersects(PolygonUtils.toPolygonClosed(selectedObject.getPoly().getOriginalContour()))) {
                            conflict = true;
                            break;
                        }
                    }
                    measured.setIntersectWithOtherContour(conflict);
                } else {
                    Log.e(LOG_TAG, "initObjects :: contour2D == null");
                }
                synchronized (trackerLock) {
                    // A new session is built on every call, so the tracker always edits the
                    // current model, selection and object list.
                    gestureTracker.session =
                            new ProjectRepository(snapshotModel, roomDataModel, flatState, renderer.sceneState, selectedObject, selectedObjects, lastContour, contourListener, new EditorHolder(this), new EditorHolder(this));
                }
            } else {
                Log.e(LOG_TAG, "initObjects :: selectedObject is NULL !!!");
            }
        }

    }

    /**
     * Fits the unrolled strip (perimeter by wall height) into the view with a margin of 1/12 of
     * the dominant dimension on each side. With perimeter 1200, height 250 and a 1000x500 view:
     * aspect 4.8 > 2, margin 100, zoom max(1400/1000, 450/500) = 1.4, and offsets (100, 225),
     * which center the strip vertically.
     */
    public final void updateViewport(int width, int height) {
        ContourItem model = roomDataModel.contourSource.get();

        // compute scene scale state and pan
        PlanDimensionRenderer renderer = this.renderer;

        float sceneWidth = model.getPerimeter();
        float wallH = model.getWallHeight();
        float sceneAspect = sceneWidth / wallH;
        float viewAspect = width / (float) height;
        float shrink = (sceneAspect > viewAspect) ? (sceneWidth / 12f) : (wallH / 12f);
        float padded = 2f * shrink;

        float sceneZoom = Math.max((sceneWidth + padded) / width, (wallH + padded) / height);

        float sceneOffsetX;
        float sceneOffsetY;
        if (sceneAspect > viewAspect) {
            sceneOffsetX = shrink;
            sceneOffsetY = ((height - ((width - padded / sceneZoom) / sceneAspect)) * 0.5f) * sceneZoom;
        } else {
            sceneOffsetX = ((width - (height - padded / sceneZoom) * sceneAspect) * 0.5f) * sceneZoom;
            sceneOffsetY = shrink;
        }

        Vector2 offset = new Vector2(sceneOffsetX, sceneOffsetY);
        renderer.sceneState = new ScaleState2(width, height, sceneZoom, offset);

        // Objects are rebuilt here because their scene coordinates depend on the new scale and
        // pan.
        initObjects();

        // optional init callback
        Cancellable cb = onRendererInit;
        if (cb != null) {
            cb.run();
            onRendererInit = null;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // Until the view is initialized, touches are consumed and ignored.
        if (!initialized) return true;
        gestureDetector3.onTouchEvent(e);
        boolean hasSelection;
        synchronized (selectionLock) {
            hasSelection = selectedObject != null;
        }

        // Whether this gesture edits the selection is decided only on the down event, and the flag
        // holds for the rest of the gesture.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (trackerLock) {
                if (hasSelection) {
                    HitResult2 hit = gestureTracker.hitTest(e, getmMatrix());
                    interruptionFlag2 = hit != null && hit.distance < TouchEditHandler.currentDragThreshold;
                } else {
                    interruptionFlag2 = false;
                }
            }
        }
        super.setInterruptionFlag(interruptionFlag2);

        // Compares the matrix before and after the base handling, so the transform listener fires
        // only when the base view actually moved or zoomed and the touch is not an edit.
        float[] before = new float[9];
        getmMatrix().getValues(before);

        boolean handled = super.onTouch(v, e);

        float[] after = new float[9];
        getmMatrix().getValues(after);

        boolean changed = false;
        for (int i = 0; i < 9; i++) {
            if (Math.abs(before[i] - after[i]) > TOUCH_EPSILON) {
                changed = true;
                break;
            }
        }
        if (changed && !interruptionFlag2 && onViewportTransformListener != null)
            onViewportTransformListener.run();

        // A touch within 150 ms of the last down, a touch with several pointers, multi-touch mode,
        // or a touch that is not an edit never reaches the tracker.
        if (System.currentTimeMillis() - lastDownTime < 150L) {
            notifyTouchEnd(e);
            return handled;
        }
        if (e.getPointerCount() > 1) {
            notifyTouchEnd(e);
            return handled;
        }
        if (multiTouch) {
            notifyTouchEnd(e);
            return handled;
        }
        if (!interruptionFlag2) {
            notifyTouchEnd(e);
            return handled;
        }
        synchronized (trackerLock) {
            if (gestureTracker == null) {
                notifyTouchEnd(e);
                return false;
            }
        }

        synchronized (trackerLock) {
            // Uses the selection state captured at the start of this event.
            if (hasSelection) {
                handled = gestureTracker.onTouch(e, getmMatrix());
            }
            invalidate();
            notifyTouchEnd(e);
        }
        return handled;
    }

    /**
     * Runs the stop listener once per pending change, and only when a gesture ends by lift or
     * cancel.
     */
    public final void notifyTouchEnd(MotionEvent e) {
        int action = e.getAction();
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
            if ((pendingStop) && (stopChangeListener != null)) {
                pendingStop = false;
                stopChangeListener.run();
            }
        }
    }

    /**
     * Computes the selection's screen bounds by mapping each contour point through a copy of the
     * view matrix and taking the minimum and maximum. For example, points mapping to (10,40) and
     * (90,20) give bounds (10,20)-(90,40). Bounds are null when there is no selection or its
     * contour is empty. Without a listener, nothing happens.
     */
    public final void notifySelectionChanged(SelectedObject newSel) {
        WallItemClickListener listener = onWallItemClickListener;
        if (listener == null) {
            return;
        }

        RectF screenBounds = null;

        if (newSel != null) {
            List<Vector2> contour = newSel.getPoly().getScaledContour();
            if ((contour != null) && !contour.isEmpty()) {
                Matrix combined = new Matrix(getmMatrix());
                float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
                float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;

                for (Vector2 v : contour) {
                    float[] pts = {v.x, v.y};
                    combined.mapPoints(pts);

                    minX = Math.min(minX, pts[0]);
                    minY = Math.min(minY, pts[1]);
                    maxX = Math.max(maxX, pts[0]);
                    maxY = Math.max(maxY, pts[1]);
                }

                screenBounds = new RectF(minX, minY, maxX, maxY);
            }
        }

        ((WallItemClickCallback) listener).onClick.invoke(newSel, screenBounds);
    }

    // --- public api
    public final void setModel(Event model, FlatProject flat, SelectedObject selection) {
        // The selection is stored as given. When the view is initialized, updateViewport
        // immediately replaces it with the matching rebuilt object or clears it. Otherwise, both
        // rebuilding and paint sizing wait until the view is initialized.
        setRoomDataModel(model);
        this.flatState = flat;
        synchronized (selectionLock) {
            this.selectedObject = selection;
        }
        if (initialized) {
            updateViewport(getWidth(), getHeight());
            applyZoomStyles(getWidth(), renderer.zoomScale);
        }
    }

    public void setActivityContext(WeakReference<Activity> reference) {
    }

    public void setOnRendererInit(Cancellable listener) {
        onRendererInit = listener;
    }

    /**
     * Run by onTouch whenever the base view changes the matrix during a non-edit touch.
     */
    public void setOnViewportTransformListener(Cancellable listener) {
        onViewportTransformListener = listener;
    }

    public void setOnWallItemClickListener(WallItemClickListener listener) {
        onWallItemClickListener = listener;
    }

    public void setStartChangeListener(Cancellable listener) {
        this.startChangeListener = listener;
    }

    /**
     * Run by notifyTouchEnd, only while pendingStop is set.
     */
    public void setStopChangeListener(Cancellable listener) {
        this.stopChangeListener = listener;
    }
}
