/*
 * Draws a room's walls unrolled into one horizontal strip, with its doors, windows and poly walls
 * placed along that strip, and lets the user select and edit them by touch. updateViewport fits
 * the strip into the view, initObjects rebuilds the touchable objects in view coordinates, and
 * drawWalls paints the strip and then the selection on every frame. A tap starts a ripple on the
 * object under the finger; when the ripple is released the view zooms to that object, rebuilds the
 * objects and gives the SelectionController a new interaction handler, which onTouch then feeds
 * with handle drags. Each drag pushes a RoomDataModel built from the current model onto roomStack
 * before it changes anything, so popHistory and clearHistory can restore it. Selection, touch and
 * ripple state are shared across callbacks under stateLock, touchLock and rippleLock.
 */
package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.measure_ar.ar_objects.ArConstants;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.measure_ar.ar_objects.WindowGeometry;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.utils.BaseRoomView;
import com.alreno.arplan.room.utils.Contour2DExtension;
import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.math.Vector2f;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.room.utils.ScalableTranslatableView;

import geometry.ContourUtils;

import callbacks.Callback;

import measure.DoorTypeCode;

import hittest.HitArea;
import touch.TouchHit;
import unnamed.ContourType;

/**
 * Editor view on top of BaseRoomView in the EDITOR use case; the base class owns the view matrix,
 * zoom animation and pan and pinch handling, while this class adds the wall strip, selection and
 * handle editing.
 */
public class WallsEditorView extends BaseRoomView {

    public static final String TAG = "||||" + WallsEditorView.class.getSimpleName();
    /**
     * Static, so every instance of this view shares it; initObjects clears and refills it, and
     * taps, drawWalls and createSelectedObject read it. Doors and windows are inserted at the
     * front, so the tap hit test reaches them before the wall they sit on.
     */
    public static final ArrayList<SelectedObject> selectedObjects = new ArrayList<>();

    // --- Public API ---
    public interface WallItemClickListener {
        /** The selected object (null when the selection is cleared) and its on-screen bounds. */
        void onWallItemClick(@Nullable SelectedObject selected, @Nullable RectF rect);
    }

    /**
     * The model being edited; updateModels, popHistory and clearHistory replace it, and
     * updateViewport and initObjects must run after any change so the touchable objects match it.
     */
    public RoomDataModel roomModel;
    /**
     * Flat-level model holding the connection graph; drawWalls checks it for null, but initObjects
     * and updateDoorConnections call its graph directly, so it must be set before the first
     * viewport update.
     */
    public FlatDataModel connectionsModel;

    /**
     * Tap handling calls get() on this, so it must be set before the first tap; when it holds a
     * WallsObjectsManagerActivity, tap selection is turned off.
     */
    public WeakReference<Activity> activityRef;


    // Synced data
    public final Object stateLock = new Object();
    /**
     * Guarded by stateLock; null means nothing is selected, and drawWalls then draws wall outlines
     * instead of selection graphics.
     */
    public SelectedObject selectedObject = null;
    /**
     * Rebuilt from roomModel's folder path on every initObjects and passed to connection queries
     * and to the interaction handler.
     */
    public RoomDataModel roomPlan;
    /**
     * Set by findMatchingObject to the original contour of the selected wall, or of the wall a
     * selected door or window sits on; used for the intersection check and by the interaction
     * handler.
     */
    public List<Vector2f> originalContour;
    public final SelectionController selectionController = new SelectionController();


    // --- Touch synchronization ---
    public boolean touchOnSelected = false;
    /**
     * Guards touchOnSelected and the controller's handler and handles, which are written from
     * drawing and read from touch handling.
     */
    public final Object touchLock = new Object();

    // history of model changes
    public final Stack<RoomDataModel> roomStack = new Stack<>();

    // =============== Ripple ===============
    public final Object rippleLock = new Object();
    /**
     * The ripple being drawn, or null; tap handling sets it and release listeners clear it.
     */
    public @Nullable RippleEffect ripple = null;
    /**
     * Shared by every tap that hits an object; its release finishes the selection that
     * onSingleTapUp started.
     */
    public final RippleEffect.ReleaseListener rippleReleaseListener = new RippleEffect.ReleaseListener() {
        /**
         * Called when the ripple effect is released on a touched object
         * @param object - touched object (door, window or wall)
         */
        @Override
        public final void onRelease(@Nullable Object object) {
            Log.e(TAG, "rippleFinishListener :: onRippleReleased");
            synchronized (stateLock) {
                ripple = null; // Clear ripple reference once it finishes

                // Whether something was selected before goes to zoomToObject as its recalculate
                // flag.
                boolean wasSelected = selectedObject != null;
                // The cast requires the ripple to report the SelectedObject it was started on.
                selectedObject = (SelectedObject) object;

                // Once framed, the selection's editing handles and listeners are set up.
                zoomToObject(selectedObject, wasSelected, () -> {
                    // Runs after the zoom ends, so initObjects matches the new selection to the
                    // rebuilt objects and creates its interaction handler.
                    initObjects();
                    // Called after the zoom, so the bounds handed to the listener are measured
                    // with the zoomed matrix.
                    notifyItemSelected(selectedObject);
                    invalidate();
                });
            }
        }
    };

    // ---------------- PAINT management object ------------------
    public final EditorPaints editorPaints = new EditorPaints();

    /**
     * Fired by onChangeStarted when a handle drag starts to change the model.
     */
    public Callback startChangeListener = null;
    /**
     * Not fired directly when a change ends; onChangeStopped only marks it pending, and
     * notifyTouchEnd fires it on the finger's up or cancel.
     */
    public Callback stopChangeListener = null;

    /**
     * Handle being touched, drawn by drawTouchHandle on each frame; null draws nothing.
     */
    public SelectionController.TouchState touchState = null;
    /**
     * True once a change has been pushed to history; cleared by clearHistory and when popHistory
     * empties the stack.
     */
    public boolean zoomPending = false;

    /**
     * One-shot: updateViewport fires it once and then drops it.
     */
    public Callback rendererInitListener = null;
    /**
     * Fired from onTouch when a touch changed the view matrix and was not a handle drag.
     */
    public Callback viewportListener = null;

    /**
     * Set when a change ends and cleared once the stop listener has been told, on the end of the
     * touch.
     */
    public boolean pendingStopChange = false;

    // Public API ----- Wall Item Click -----
    public @Nullable WallItemClickListener wallItemClickListener = null;

    /**
     * Sees every touch event first in onTouch, so taps are detected even while the base class pans
     * or zooms.
     */
    public final GestureDetector gesture;

    // =========== CONSTRUCTORS ===========
    public WallsEditorView(Context context, AttributeSet attrs) {
        // Order in this constructor matters: the use case and maximum zoom go to the base view
        // before the listeners that use the view size are added.
        super(context, attrs);
        // setting parent variables
        super.setUsecase(UseCase.EDITOR);

        // Caps zooming at 16 times the fitted view.
        setMax_scale(16.0f);

        // adding listeners
        addOnInitListener((width, height) -> {
            // touch radius follows the screen size
            SelectionController.touchRadius = SelectionController.baseTouchRadius * (width / AppData.referenceScreenSize.x);

            // init selection &interaction data
            selectionController.viewWidth = width;
            // The controller needs the view size for its own mapping of touches.
            selectionController.viewHeight = height;

            // The strip is fitted as soon as the size is known, and scale 1 sizes lines for the
            // unzoomed view; the touch radius above scales with width, so a view half as wide as
            // AppData.referenceScreenSize.x gets half of baseTouchRadius.
            updateViewport(width, height);
            updatePaintSizes(1f, width);
        });
        addOnDrawListener(new DrawListener() {
            @Override
            public void onPreDraw(Canvas canvas, Matrix m, float scaleX, float scaleY) {
                // The screen width divided by the zoom gives the visible width in content units;
                // at width 1080 and zoom 2 this is 540.
                final int viewportWidth = (int) (getWidth()/scaleX);
                final int viewportHeight = (int) (getHeight()/scaleX);
                // Recomputing sizes each frame from that width keeps on-screen line thickness
                // fixed: lineWidth is 4 times viewportWidth over the reference width, and the
                // matrix multiplies it back by scaleX.
                updatePaintSizes(scaleX, viewportWidth);
            }
            @Override
            public void onDraw(Canvas canvas, Matrix m, float scaleX, float scaleY) {
                // draw objects
                drawWalls(WallsEditorView.this, canvas);

                // Drawing ripple if it's not null
                synchronized (rippleLock) {
                    // Read under rippleLock, so a release listener cannot clear it halfway through
                    // drawing.
                    if (ripple != null)
                        ripple.onDraw(canvas);
                }

                // A selected door or window draws its own ripple; walls and wall sections do not.
                synchronized (stateLock) {
                    // draw ripple
                    if(selectedObject!=null && !selectedObject.isWallSectionType())
                        selectedObject.onDrawRipple(canvas);
                }
            }

            @Override
            public void onPostDraw(Canvas canvas, Matrix m, float scaleX) {}
        });

        // ----- GESTURES -----
        gesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Picks the object under the finger, or tests the handles of the current selection
            // when no object is hit.
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent event) {
                final float x = event.getX();
                final float y = event.getY();

                // activityRef.get() may return null, in which case instanceof is false and tap
                // selection stays on.
                final boolean isWallsObjectManagerActivity = activityRef.get() instanceof WallsObjectsManagerActivity;

                synchronized (stateLock) {
                    // Check if user touched any object
                    @Nullable SelectedObject touchedObject = null;
                    // In the walls objects manager activity objects are never picked by tapping,
                    // and a tap off the handles does not reset the selection.
                    if(!isWallsObjectManagerActivity){
                        // map the touch point into content coordinates and find the object under it
                        float[] point = new float[]{x, y};
                        // Contours are stored in content coordinates, so the tap is mapped back
                        // through the inverse of the view matrix before the contains test.
                        Matrix inverse = new Matrix();
                        getmMatrix().invert(inverse);
                        inverse.mapPoints(point);
                        Vector2f touchPoint = new Vector2f(point);
                        // The first contour that contains the point wins; doors and windows lie
                        // before walls in the list, so an opening beats its wall.
                        for (SelectedObject candidate : selectedObjects) {
                            if (ContourUtils.contains(touchPoint, candidate.getPoly().getScaledContour())) {
                                touchedObject = candidate;
                                break;
                            }
                        }
                    }
                    if(touchedObject!=null){
                        // User touched an object -> start ripple effect
                        synchronized (stateLock) {
                            // The old selection is marked not selected at once, but selectedObject
                            // only changes when the ripple releases.
                            SelectedObject prev = selectedObject;
                            if(prev!=null) prev.setState(SelectedObject.SelectionState.NOT_SELECTED);
                        }
                        // Walls and wall sections get AppData.rippleWallColor, doors and windows
                        // AppData.rippleDoorsWindowsColor, and rippleReleaseListener completes the
                        // selection.
                        touchedObject.startRipple(WallsEditorView.this, x, y, getMatrixInverted(),
                                touchedObject.isWallSectionType() ? AppData.rippleWallColor : AppData.rippleDoorsWindowsColor,
                                rippleReleaseListener);
                        ripple = touchedObject.getRipple();
                    }else{
                        // Nothing was hit, so if something is selected the tap is tested against
                        // its handles instead.
                        if(selectedObject!=null){
                            final @Nullable TouchHit touchHit;
                            synchronized (touchLock) {
                                // findHit takes the raw screen point and the view matrix, so the
                                // handles are tested in screen space.
                                touchHit = selectionController.findHit(selectedObject, new Vector2f(x,y), getmMatrix());
                            }
                            if(touchHit!=null){
                                // a part of the selected object was touched
                                HitArea area = touchHit.area;
                                // The touched handle keeps the selection; the ripple only marks it.
                                ripple = new RippleEffect(WallsEditorView.this, area, area.getBorder(), area.getCenter(), (RippleEffect.ReleaseListener) sender -> {
                                    synchronized (rippleLock) { ripple = null; }
                                    invalidate();
                                });
                                // Lets this ripple release right away, so its listener clears it
                                // and redraws.
                                ripple.allowToRelease();
                            }else if(is_zoomed() && !isWallsObjectManagerActivity){
                                // nothing was found: reset selection
                                resetSelection();
                            }
                        }
                    }
                }

                // Every tap redraws and is consumed, whether or not anything was hit.
                invalidate();
                return true;
            }
        });
    }


    /**
     * Draws the unrolled strip with its openings and poly walls under a strip transform, then the
     * selection or wall outlines in the coordinates of the scaled contours. It needs roomModel and
     * the viewport transform, so it can only run after updateViewport.
     */
    public static void drawWalls(@NonNull WallsEditorView view, Canvas canvas) {
        final EditorPaints editorPaints = view.editorPaints;
        final RoomDataModel roomModel = view.roomModel;
        final RoomDataModel roomPlan = view.roomPlan;
        final FlatDataModel connectionsModel = view.connectionsModel;
        final Paint dashedPaint = editorPaints.dashedOutlinePaint;
        final Paint secondaryPaint = editorPaints.secondaryPaint, mainPaint = editorPaints.mainPaint;
        final PlanData planData = roomModel.getPlanData();
        final Contour2D floor = planData.getFloor();
        EditorPaints.ViewportTransform vTransform = editorPaints.viewportTransform;
        float scale = vTransform.scale;
        Vector2f translation = vTransform.translation;
        float viewportWidth = vTransform.width;
        float viewportHeight = vTransform.height;
        // True only when a graph exists and has at least one connection; adjacent walls and the
        // door cut check depend on it.
        final boolean has_connections = connectionsModel != null && connectionsModel.getConnectionsGraph() != null && connectionsModel.getConnectionsGraph().getConnections().size() > 0;

        canvas.save();

        // Flips the y axis about the viewport center so heights grow upward: with a viewport 1000
        // high, y 0 is drawn at the bottom, y 1000 at the top.
        canvas.translate(0.5f * viewportWidth, 0.5f * viewportHeight);
        canvas.scale(1f, -1f);
        canvas.translate(-0.5f * viewportWidth, -0.5f * viewportHeight);
        // The viewport translation is in model units, so dividing by scale turns it into pixels.
        canvas.translate(translation.x / scale, translation.y / scale);
        // With at least one poly wall the room is drawn from its poly wall contours and the plain
        // strip is not drawn.
        boolean is_manual = planData.isHasAtLeastOnePolyWall();
        for (int i = 0; i < planData.contours.size(); i++) {
            final Contour2D contour2D = planData.contours.get(i);
            // At index 0, when there are no poly walls, the floor contour is drawn as a strip
            // instead of the contour itself.
            if (i == 0 && !is_manual) {
                canvas.save();
                // Outer box of the strip: the full perimeter wide and the wall height tall.
                canvas.drawRect(0, 0, planData.getPerimeter() / scale, planData.getHeight() / scale, mainPaint);
                // Each floor edge becomes a rectangle of its length, then the origin moves to its
                // end; edges 3 and 4 long at scale 0.01 give boxes 300 and 400 pixels wide, the
                // second starting at 300.
                for (int j = 1; j < floor.contour.size(); j++) {
                    float len = floor.contour.get(j).distanceTo(floor.contour.get(j - 1)) / scale;
                    canvas.drawRect(0, 0, len, planData.getHeight() / scale, secondaryPaint);
                    canvas.translate(len, 0);
                    if(has_connections) {
                        // Dashed marks reach 10% of the wall height past the top and bottom of the
                        // wall.
                        final float _h = 0.1f * planData.getHeight();
                        final float h = planData.getHeight();
                        // Boundaries of the rooms next to edge j-1; the origin already sits at
                        // that edge's end, so they are drawn with an offset of -len.
                        List<FlatConnections.AdjacentBoundaries> adjacentBoundaries = connectionsModel.getConnectionsGraph().getAdjacentBoundaries(roomPlan, j - 1, connectionsModel);
                        // The adjacent walls use a copy of mainPaint at half its stroke width, so
                        // the shared paint is not changed.
                        float zoom_w = 0.5f;
                        final Paint paint = new Paint(mainPaint);
                        paint.setStrokeWidth(paint.getStrokeWidth() * zoom_w);
                        for (FlatConnections.AdjacentBoundaries b : adjacentBoundaries) {
                            Vector2f B_offsets = new Vector2f(b.getB_offsets().x, b.getB_offsets().y);
                            b.setHeight(h);
                            b.draw_adjacent_wall(canvas, -len, 1f / scale, zoom_w, paint);
                            // When the boundary reports it, a dashed vertical line marks its x
                            // offset along this edge; check_y below does the same for the y
                            // offset.
                            if(b.check_x()) {
                                canvas.save();
                                canvas.translate(-len + B_offsets.x / scale, 0);
                                canvas.drawLine(0, -_h / scale, 0, (h + _h) / scale, dashedPaint);
                                canvas.restore();
                            }
                            if(b.check_y()) {
                                canvas.save();
                                canvas.translate(-len + B_offsets.y / scale, 0);
                                canvas.drawLine(0, -_h / scale, 0, (h + _h) / scale, dashedPaint);
                                canvas.restore();
                            }
                        }
                    }
                    // Vertical divider between this edge and the next.
                    canvas.drawLine(0, 0, 0, planData.getHeight() / scale, mainPaint);
                }
                canvas.restore();
            }else{
                ContourType type = contour2D.type;
                // A door is moved to the start of its edge on the strip, then along it by the
                // distance from the edge's first vertex to the door's first point.
                if (type == ContourType.DOOR) {
                    canvas.save();
                    canvas.translate(editorPaints.planData.getOffsetForSelectedEdgeId(contour2D.seleted_edge_id)/scale, 0);
                    final float offset = contour2D.contour.get(0).distanceTo(floor.contour.get(contour2D.seleted_edge_id))/scale;
                    canvas.translate(offset, 0);

                    float W = DoorGeometry.getWidth(contour2D.lengths)/scale;
                    float H = DoorGeometry.getHeight(contour2D.lengths)/scale;
                    // the door's type code (lengths[6], absent for doors saved without one)
                    DoorTypeCode doorType = new DoorTypeCode(contour2D.lengths.size() > DoorGeometry.INDEX_TYPE && contour2D.lengths.get(DoorGeometry.INDEX_TYPE) != null ? contour2D.lengths.get(DoorGeometry.INDEX_TYPE) : 0f);
                    // A door that already has a door connection is drawn without a cut.
                    boolean canCut = !has_connections || !connectionsModel.getConnectionsGraph().checkExistancyOfConnection(roomModel, contour2D, Connection.TYPE.DOOR_CONNECTION);
                    editorPaints.edgeRenderer.canCut = canCut;
                    editorPaints.edgeRenderer.draw(canvas, contour2D, doorType, W, H);

                    canvas.restore();
                } else if (type == ContourType.WINDOW) {
                    canvas.save();

                    // A window is placed like a door, but also raised by its bottom offset.
                    canvas.translate(editorPaints.planData.getOffsetForSelectedEdgeId(contour2D.seleted_edge_id)/scale, 0);
                    float kz = WindowGeometry.getBottomOffset(contour2D.lengths)/scale;
                    canvas.translate(contour2D.contour.get(0).distanceTo(floor.contour.get(contour2D.seleted_edge_id))/scale, kz);
                    float dx = WindowGeometry.getWidth(contour2D.lengths)/scale;
                    float dy = WindowGeometry.getHeight(contour2D.lengths)/scale;

                    // Windows that overlap another opening get the intersecting paint.
                    Paint paint2 = contour2D.isIntersectWithOtherContour() ? editorPaints.intersectingOpeningPaint : editorPaints.openingPaint;
                    // The fill is drawn first and the outline second, so the outline stays on top.
                    Contour2D.draw_rect(canvas, dx, dy, null, paint2, null, EditorPaints.markSize);
                    Contour2D.draw_rect(canvas, dx, dy, editorPaints.outlinePaint, null, null, EditorPaints.markSize);

                    canvas.restore();
                }  else if (type == ContourType.POLY_WALL) {
                    canvas.save();
                    int _id = contour2D.seleted_edge_id;
                    for (int j = 0; j < _id; j++) {
                        canvas.translate(floor.contour.get(j + 1).distanceTo(floor.contour.get(j))/scale, 0);
                    }

                    // The path is closed back to the first point and drawn only when the last
                    // point is reached, so a list with a single point draws nothing.
                    List<Vector2f> C = contour2D.getActualWallPoints(floor);
                    Path path = new Path();
                    for(int k = 0; k<C.size(); k++){
                        Vector2f p = C.get(k);
                        if(k==0){
                            path.moveTo(p.x/scale, p.y/scale);
                        } else if (k<C.size()-1) {
                            path.lineTo(p.x/scale, p.y/scale);
                        } else if (k==C.size()-1) {
                            path.lineTo(p.x/scale, p.y/scale);
                            p = C.get(0);
                            path.lineTo(p.x/scale, p.y/scale);
                            canvas.drawPath(path, mainPaint);
                            canvas.drawPath(path, secondaryPaint);
                            path.rewind();
                        }
                    }
                    canvas.restore();
                }
            }
        }

        // Drops the strip transform; the selection below is drawn in the coordinates the scaled
        // contours use.
        canvas.restore();

        // ****** SELECTION GRAPHICS ******
        synchronized (view.stateLock) {
            if (view.selectedObject != null) {
                // 1. Draw the selection
                view.editorPaints.drawSelection(canvas, view.selectedObject);

                // 2. Draw Selected Object and keep its handles for touch handling
                EditorPaints paints2 = view.editorPaints;
                // The handles drawn this frame are kept for hit tests, so touches always test
                // against what is on screen.
                ArrayList handles = paints2.drawSelectedObject(canvas, view.selectedObject, selectedObjects, paints2.viewportTransform, view.roomModel, view.roomPlan, view.connectionsModel);
                // Locks are taken touchLock first, then the controller's own lock; other code
                // taking both should keep that order.
                synchronized (view.touchLock) {
                    synchronized (view.selectionController.lock) {
                        view.selectionController.handles = handles;
                    }
                }

                // 3. Draw TOUCH SCALE POINT if it isn't null
                view.drawTouchHandle(canvas, view.touchState);
            } else {
                // Nothing selected: draw outer boundary LINES of the walls
                view.editorPaints.drawWallOutlines(canvas, view.editorPaints.viewportTransform, SelectedObject.extractWalls(selectedObjects));
            }
        }

    }

    /**
     * Only swaps the reference; callers must run updateViewport or initObjects afterwards so the
     * objects match the new model.
     */
    private void setRoomDataModel(@NonNull RoomDataModel roomDataModel){
        roomModel = roomDataModel;
    }

    // Draws the currently touched handle of the selected object
    public final void drawTouchHandle(Canvas canvas, @Nullable SelectionController.TouchState touchState){
        // The touch state indexes into the object's scaled contour.
        if(touchState==null) return;
        final EditorPaints paints = editorPaints;
        SelectedObject object = touchState.object;
        int index = touchState.index;
        switch (touchState.type) {
            case WALL_VERTEX: {
                Vector2f point = object.getPoly().getScaledContour().get(index);
                // Only vertices 1 and 2 of a wall get the round handle with arrows; the others get
                // the plain handle.
                if (index != 1 && index != 2) {
                    paints.drawHandle(canvas, point);
                    return;
                }
                // points 1 and 2 get a round handle with left and right arrows
                canvas.drawCircle(point.x, point.y, EditorPaints.handleRadius, paints.handleFillPaint);
                canvas.drawCircle(point.x, point.y, EditorPaints.handleRadius, paints.handleStrokePaint);
                // The arrows sit one handle radius to the left and right of the vertex.
                paints.drawLeftArrow(canvas, point.addRet(-EditorPaints.handleRadius, 0f));
                paints.drawRightArrow(canvas, point.addRet(EditorPaints.handleRadius, 0f));
                return;
            }
            case OBJECT_VERTEX:
                paints.drawHandle(canvas, object.getPoly().getScaledContour().get(index));
                return;
            case OBJECT_CENTER:
            // Center handles sit at the center of the scaled contour.
            case WALL_CENTER:
                paints.drawHandle(canvas, ContourUtils.getCenter(object.getPoly().getScaledContour()));
                return;
            default:
                break;
        }
    }

    /**
     * Anything that is not a window is treated as a door. The poly index is the opening's position
     * in the plan's windows or doors list. Its wall is looked up by edge id in the static list, so
     * walls must already be in it, which initObjects ensures by adding walls first.
     */
    public static SelectedObject createSelectedObject(@NonNull RoomDataModel roomDataModel, Contour2D contour2D){
        PlanData planData = roomDataModel.getPlanData();
        float offset = planData.getOffsetForSelectedEdgeId(contour2D.seleted_edge_id);
        SelectedObject selectedObject;
        if(contour2D.type == ContourType.WINDOW){
            selectedObject = new SelectedObject(SelectedObject.ObjectType.WINDOW, new Contour2DExtension(contour2D, Contour2DExtension.createContour(offset, contour2D, planData.getHeight()), planData.getWindows().indexOf(contour2D)));
        }else{
            selectedObject = new SelectedObject(SelectedObject.ObjectType.DOOR, new Contour2DExtension(contour2D, Contour2DExtension.createContour(offset, contour2D, planData.getHeight()), planData.getDoors().indexOf(contour2D)));
        }
        selectedObject.setWall(SelectedObject.getWallWithId(contour2D.seleted_edge_id, selectedObjects));
        return selectedObject;
    }

    /**
     * Works on a copy, so cont2 itself is not changed; cont2 needs at least three points.
     */
    public static boolean contoursIntersect(List<Vector2f> cont1, List<Vector2f> cont2){
        ArrayList<Vector2f> cont_cp = new ArrayList<>();
        for(Vector2f v: cont2){
            cont_cp.add(new Vector2f(v.x, v.y));
        }
        cont_cp.get(1).setY(cont_cp.get(1).y-100.f); // shift points 1 and 2 of the copy by 100
        cont_cp.get(2).setY(cont_cp.get(2).y-100.f);
        return ContourUtils.toPolygon(cont_cp).intersects(ContourUtils.toPolygon(cont1));
    }


    /**
     * Sends the selection and its bounds in screen pixels: each contour point goes through the
     * view matrix and the box is their min and max, so points mapped to (100, 200) and (300, 250)
     * give the rect 100, 200, 300, 250. The rect is null when the selection is null or has no
     * points.
     */
    public final void notifyItemSelected(@Nullable SelectedObject selected) {
        @Nullable WallItemClickListener l = wallItemClickListener;
        if (l == null) return;

        RectF rect = null;
        if (selected != null) {
            List<Vector2f> scaled = selected.getPoly().getScaledContour();
            if (scaled != null && !scaled.isEmpty()) {
                // Works on a copy of the view matrix.
                Matrix m = new Matrix(getmMatrix());

                float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
                // The maximums start at -Float.MAX_VALUE because Float.MIN_VALUE is the smallest
                // positive float.
                float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;

                for (Vector2f p : scaled) {
                    float[] xy = new float[]{p.x, p.y};
                    m.mapPoints(xy);
                    minX = Math.min(minX, xy[0]);
                    minY = Math.min(minY, xy[1]);
                    maxX = Math.max(maxX, xy[0]);
                    maxY = Math.max(maxY, xy[1]);
                }
                rect = new RectF(minX, minY, maxX, maxY);
            }
        }
        l.onWallItemClick(selected, rect);
    }

    // Set new models and recompute the viewport
    public final void updateModels(RoomDataModel roomDataModel, FlatDataModel connectionsDataModel, SelectedObject sel){
        // The selection is swapped under stateLock; the viewport is only recomputed once the view
        // is initiated, otherwise the init listener does it.
        setRoomDataModel(roomDataModel);
        connectionsModel = connectionsDataModel;
        synchronized (stateLock) {
            selectedObject = sel;
        }
        if (is_initiated) {
            updateViewport(getWidth(), getHeight());
            final int viewportWidth = getWidth();
            final int viewportHeight = getHeight();
            // Reuses the current zoom scale, so line widths match the present zoom.
            updatePaintSizes(editorPaints.zoomScale, viewportWidth);
        }
    }
    /**
     * Going back from a zoom also clears the selection.
     */
    @Override
    public final void zoom_back(){ // reset selection
        resetSelection();
    }

    // Copy connected doors' sizes to the matching doors of the adjacent rooms
    public final void updateDoorConnections(){
       // Integral values are updated first. Then, for each door with a door connection, its width
       // and height are copied to the matching door of the room on the other side, with offsets
       // from the shared boundary where it reports them.
       roomModel.getPlanData().update_integral_pars();
       for(final Contour2D door: roomModel.getPlanData().getDoors()){
           if(connectionsModel.getConnectionsGraph().checkExistancyOfConnection(roomModel, door, Connection.TYPE.DOOR_CONNECTION)) {
               DoorConnection doorConnection = connectionsModel.getConnectionsGraph().extractDoorConnection(roomModel.getFolder_name(), roomModel.getPlanData().getDoors().indexOf(door));
               FlatConnections.AdjacentBoundaries ab = connectionsModel.getConnectionsGraph().getAdjacentBoundary(roomPlan, doorConnection, connectionsModel);
               Vector2f b_offsets = ab.getB_offsets_for(door);
               RoomDataModel oppositeRoom = connectionsModel.getRoom(doorConnection.getOppositeId(roomModel.getFolder_name()));
               Contour2D oppositeDoor = oppositeRoom.getPlanData().getDoors().get(doorConnection.getDoorIdFor(oppositeRoom.getFolder_name()));
               // Despite their names, width and height are read from this room's door.
               float oppositeDoorWidth = DoorGeometry.getWidth(door.lengths);
               float oppositeDoorHeight = DoorGeometry.getHeight(door.lengths);
               // An offset comes from the shared boundary when it reports that axis, and is kept
               // from the opposite door otherwise.
               float offsetW = ab.check_y() ? b_offsets.y : DoorGeometry.getStartOffset(oppositeDoor.lengths);
               float offsetH = ab.check_x() ? b_offsets.x : DoorGeometry.getEndOffset(oppositeDoor.lengths);
               // Area and perimeter of the width by height rectangle: 0.9 by 2.1 gives 1.89 and
               // 6.0.
               float ekv_A =  oppositeDoorWidth * oppositeDoorHeight, ekv_P = 2*oppositeDoorWidth + 2*oppositeDoorHeight;

               // The lengths are stored as width, start offset, end offset, area, perimeter and
               // height.
               oppositeDoor.lengths = Arrays.asList(oppositeDoorWidth, offsetW, offsetH, ekv_A, ekv_P, oppositeDoorHeight);

               // update door contour on its wall
               List<Vector2f> oppositeContour = oppositeRoom.getPlanData().getFloor().contour;
               // The door's edge must have a following vertex, so seleted_edge_id + 1 must lie
               // within the floor contour.
               Vector2f P1 = oppositeContour.get(oppositeDoor.seleted_edge_id), P2 = oppositeContour.get(oppositeDoor.seleted_edge_id + 1);
               float Wd1 = DoorGeometry.getStartOffset(oppositeDoor.lengths);
               float Wd2 = DoorGeometry.getEndOffset(oppositeDoor.lengths);
               // The new end points lie on the edge: pt1 is the start offset along the edge from
               // P1, and pt2 is P2 moved by the edge direction set to minus the end offset.
               Vector2f V = P2.sub(P1).normalizeRet();
               Vector2f pt1 = P1.add(V.setLengthNew(Wd1));
               Vector2f pt2 = P2.add(V.setLengthNew(-Wd2));

               oppositeDoor.contour = Arrays.asList(pt1, pt2);
           }
       }
    }

    // GETTERS
    public PlanData getDataModel(){ return roomModel.getPlanData(); }

    @Nullable
    public SelectedObject getSelectedObject(){
        // Read without stateLock.
        return selectedObject;
    }

    // SETTERS
    public void setActivityContext(WeakReference<Activity> activityContext){
            // Needed before the first tap, since tap handling reads it.
            activityRef = activityContext;
    }
    public void setOnRendererInit(Callback rendererInitListener){
        this.rendererInitListener = rendererInitListener;
    }
    public void setOnViewportTransformListener(Callback viewportListener){ this.viewportListener = viewportListener; }
    public void setOnWallItemClickListener(@Nullable WallItemClickListener listener) {
        wallItemClickListener = listener;
    }

    public void setStartChangeListener(Callback startChangeListener){
        this.startChangeListener = startChangeListener;
    }
    public void setStopChangeListener(Callback stopChangeListener){
        this.stopChangeListener = stopChangeListener;
    }



    /**
     * Fits the strip into a w by h view with a margin, stores the transform, rebuilds the objects,
     * and fires the one-shot init listener.
     */
    public final void updateViewport(int w, int h) {
        final PlanData planData = roomModel.getPlanData();
        // 1. Viewport sizes
        float wallsObjectManagerPadding = 12f;
        // This starting margin is always replaced below by one twelfth of the larger side.
        float margin = wallsObjectManagerPadding;


        // 4. Scale
        float owPad = planData.getPerimeter();
        float ohPad = planData.getHeight();

        // A strip of perimeter 20 and height 2.5 has ratio 8; on a 1000 by 500 view (ratio 2)
        // width limits, so margin is 20/12, about 1.667.
        float modelAR = owPad / ohPad;
        float viewAR = w / (float) h;

        if(modelAR > viewAR) margin = owPad/wallsObjectManagerPadding;
        else margin = ohPad/wallsObjectManagerPadding;

        float paddingMargin =  margin*2f;

        float paddingOwPad = owPad + paddingMargin;
        float paddingOhPad = ohPad + paddingMargin;

        // Model units per pixel on each axis with the margin on both sides: 23.33/1000 = 0.0233
        // and 5.83/500 = 0.0117.
        float rX = paddingOwPad / w;
        float rY = paddingOhPad / h;

        // The larger ratio wins so both sides fit, here 0.0233 model units per pixel.
        float scale = Math.max(rX, rY);

        // 5. Translate
        float scaleToFillHorizontal = (w - paddingMargin/scale) / modelAR;
        float gapsY = h - scaleToFillHorizontal;
        // Half the leftover height in model units centers the strip: 0.5 * 392.9 * 0.0233 = 4.58,
        // which drawWalls turns into 196.4 pixels.
        float offsetY = 0.5f * gapsY * scale;

        float scaleToFillVertical = (h - paddingMargin/scale) * modelAR;
        float gapsX = w - scaleToFillVertical;
        float offsetX = 0.5f * gapsX * scale;

        Vector2f translation;
        // The limiting axis gets the margin and the other is centered; the example gives
        // translation (1.667, 4.58).
        if(modelAR > viewAR) translation = new Vector2f(margin, offsetY);
        else translation = new Vector2f(offsetX, margin);

        // initObjects below reads this transform, so it must be set first.
        editorPaints.viewportTransform = new EditorPaints.ViewportTransform(w, h, scale, translation);
        // 7. Initialize objects
        initObjects();

        // 8. RendererInitListener
        if (rendererInitListener != null) {
            // Fired once, after the first fit, and then dropped.
            rendererInitListener.event();
            rendererInitListener = null;
        }
    }

    /**
     * Rebuilds every touchable object from roomModel under the current viewport, then re-matches
     * the selection to the new objects and rebuilds its interaction handler.
     */
    public final void initObjects(){
        selectedObjects.clear();
        final EditorPaints.ViewportTransform vTransform = editorPaints.viewportTransform;
        Vector2f translation = vTransform.translation;
        float scale = vTransform.scale;
        final PlanData planData = roomModel.getPlanData();
        final Contour2D floor = planData.getFloor();
        // Wall rectangles come from the poly wall grid when the room has poly walls, otherwise
        // from the plain wall rectangles.
        final List<List<Vector2f>> rect = planData.isHasAtLeastOnePolyWall() ? planData.getGridPolyWallsRects() : ContourUtils.toContours(planData.getWallsRects());
        for (int i = 0; i < rect.size(); i++) {
            List<Vector2f> rectangle = rect.get(i);
            // The wall's id is its index i, which is the edge id createSelectedObject later looks
            // up.
            SelectedObject selectedObject = new SelectedObject(SelectedObject.ObjectType.WALL, new Contour2DExtension(null, rectangle, i));
            FlatConnections relationships = connectionsModel.getConnectionsGraph();
            // Walls with connections on their edge get the adjacent boundaries; when these require
            // a split, the sections go into the list before the whole wall.
            if(relationships.collectConnectionsOnEdge(roomModel, i).size() > 0){
                selectedObject.setAdjacentBoundaries(relationships.getAdjacentBoundaries(roomModel, i, connectionsModel));
                if(selectedObject.check_split()){
                    selectedObjects.addAll(selectedObject.split());
                }
            }
            selectedObjects.add(selectedObject);
        }

        // Openings are inserted at index 0 edge by edge, so openings of later edges end up first
        // in the list.
        for(int i = 0; i < floor.contour.size()-1; i++){
            for (Contour2D door : planData.getDoors(i))
                selectedObjects.add(0, createSelectedObject(roomModel, door));
            for (Contour2D window : planData.getWindows(i))
                selectedObjects.add(0, createSelectedObject(roomModel, window));
        }

        // 6. Move the contours into view coordinates
        float invScale = 1f / scale;
        // The translation is divided by scale as well, so contours and translation share the same
        // pixel units.
        translation = translation.scaled(invScale);
        for (SelectedObject object : selectedObjects) {
            ContourUtils.transform(translation, object.getPoly().getScaledContour(), invScale);
        }

        // A fresh plan model for this rebuild, handed to the interaction handler below.
        roomPlan = new RoomDataModel(roomModel.getPathToFolder());

        synchronized (stateLock) {
            // The old selection points to objects that were just replaced, so it is matched again
            // by type and id.
            if(selectedObject!=null){
                SelectedObject currentSelectedObject = findMatchingObject(selectedObject);
                // No match: the selection is cleared and the listener is told.
                if(currentSelectedObject == null){
                    selectedObject = null;
                    notifyItemSelected(null);
                }else{
                    selectedObject = currentSelectedObject;
                    selectedObject.setState(SelectedObject.SelectionState.SELECTED);
                    Contour2D contour2D = selectedObject.getPoly().getContour2D();
                    if(contour2D!=null) {
                        // Check if this selected object intersects with other objects
                        boolean flag = contoursIntersect(selectedObject.getPoly().getOriginalContour(), originalContour);
                        // the other doors and windows (walls and sections are not checked)
                        List<SelectedObject> otherObjects = selectedObjects.stream().filter(o -> o != selectedObject && !o.isWallSectionType()).collect(Collectors.toList());
                        for(SelectedObject selectedObject1 : otherObjects) {
                            List<Vector2f> oc1 = selectedObject1.getPoly().getOriginalContour();
                            List<Vector2f> oc2 = selectedObject.getPoly().getOriginalContour();
                            // Any overlap with another opening's original contour marks the
                            // selected one as intersecting, which drawWalls paints differently.
                            if (ContourUtils.toPolygon(oc1).intersects(ContourUtils.toPolygon(oc2))) {
                                flag = true;
                                break;
                            }
                        }
                        contour2D.setIntersectWithOtherContour(flag);
                    }else{
                        Log.e(TAG, "initObjects :: contour2D == null");
                    }

                    // init current touch handler:
                    synchronized (touchLock) {
                        // A new handler each rebuild binds the current objects, models and
                        // transform, and its change callbacks feed the undo history.
                        SelectionController.InteractionHandler handler =
                                new SelectionController.InteractionHandler(
                                        roomPlan,
                                        roomModel,
                                        connectionsModel,
                                        editorPaints.viewportTransform,
                                        selectedObject,
                                        selectedObjects,
                                        originalContour,
                                        this::onChangeStarted,
                                        this::onChangeStopped);
                        selectionController.interactionHandler = handler;
                    }
                }
            }else{
                // Nothing selected: no handler is built.
                Log.e(TAG, "initObjects :: selectedObject is NULL !!!");
            }
        }
    }

    /**
     * Sets all line, handle and text sizes from the visible width, so they stay the same size on
     * screen at any zoom.
     */
    public final void updatePaintSizes(float scale, int viewportWidth){
        // 1. Get data
        final EditorPaints paints = this.editorPaints;
        final EdgeRenderer renderer = editorPaints.edgeRenderer;

        // calculate line and point sizes
        float zoom = viewportWidth / AppData.referenceScreenSize.x;
        float long_k = 4f;
        float lw = long_k * zoom;

        EditorPaints.thickLineWidth = lw;
        EditorPaints.markSize = 8f * zoom;
        EditorPaints.lineWidth = lw;

        EditorPaints.handleRadius = 30f*zoom;
        EditorPaints.thinLineWidth = 2f * zoom;

        EditorPaints.triangleSize = 20f*zoom;
        EditorPaints.smallSize = 10f*zoom;

        EditorPaints.baseTextSize = 30f*zoom;
        EditorPaints.textSize = EditorPaints.baseTextSize;
        // Text never goes below 1, even at extreme zoom.
        if (EditorPaints.textSize < 1f) EditorPaints.textSize = 1f;

        // The arrow triangles are the default directions scaled to the triangle size.
        EditorPaints.triangleRightUp = MeasureUtils.TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT.setLengthNew(EditorPaints.triangleSize);
        EditorPaints.triangleRightDown = MeasureUtils.TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT.setLengthNew(EditorPaints.triangleSize);
        EditorPaints.triangleLeftUp = MeasureUtils.TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT.setLengthNew(EditorPaints.triangleSize);
        EditorPaints.triangleLeftDown = MeasureUtils.TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT.setLengthNew(EditorPaints.triangleSize);

        paints.planData = roomModel.getPlanData();

        // update paints
        // line main and paints:
        paints.mainPaint.setStrokeWidth(EditorPaints.lineWidth);
        paints.thickPaint.setStrokeWidth(EditorPaints.thickLineWidth);
        paints.thickOutlinePaint.setStrokeWidth(EditorPaints.thickLineWidth);

        // line selection three paints:
        paints.thinPaint.setStrokeWidth(EditorPaints.thinLineWidth);
        paints.thinDashedPaint.setStrokeWidth(EditorPaints.thinLineWidth);
        // Dashes and gaps are equal, each 2.5 line widths.
        EditorPaints.dashLength = 2.5f * EditorPaints.lineWidth;
        paints.thinDashedPaint.setPathEffect(new DashPathEffect(new float[]{EditorPaints.dashLength, EditorPaints.dashLength}, 0f));
        paints.outlinePaint.setStrokeWidth(1.35f * EditorPaints.lineWidth);
        paints.dashedOutlinePaint.setStrokeWidth(1.35f * EditorPaints.lineWidth);
        // Outline dashes and gaps are 1.7 times the outline width, itself 1.35 line widths.
        paints.dashedOutlinePaint.setPathEffect(new DashPathEffect(new float[]{EditorPaints.lineWidth * 1.35f * 1.70f, EditorPaints.lineWidth * 1.35f * 1.70f}, 0f));
        paints.textPaint.setTextSize(EditorPaints.textSize);

        paints.handleStrokePaint.setStrokeWidth(EditorPaints.lineWidth);
        paints.openingPaint.setStrokeWidth(1.3f * EditorPaints.lineWidth);
        paints.fineLinePaint.setStrokeWidth(0.3f * EditorPaints.lineWidth);
        paints.finerLinePaint.setStrokeWidth(0.225f * EditorPaints.lineWidth);
        paints.finestLinePaint.setStrokeWidth(EditorPaints.lineWidth * 0.225f * 0.75f);

        paints.zoomScale = scale;
        // Wall scale grows more slowly than zoom: 1 at zoom 1, 2 at zoom 8, about 3.14 at the
        // maximum 16.
        paints.wallScale = (scale - 1f) / 7f + 1f;

        // update the edge renderer
        renderer.openingPaint = paints.openingPaint;
        renderer.intersectingPaint = paints.intersectingOpeningPaint;
        // Copies the outline dash style into the renderer's own paint; its stroke width is then
        // overridden below.
        renderer.dashedPaint.set(paints.dashedOutlinePaint);
        renderer.mainPaint = paints.mainPaint;

        float lw2 = EditorPaints.lineWidth;
        float dim = EditorPaints.markSize;
        float wall_scale = this.editorPaints.wallScale;
        float total_length = editorPaints.planData.getPerimeter();
        float zoom_scale = this.editorPaints.zoomScale;
        renderer.markSize = dim;
        renderer.zoomScale = zoom_scale;
        renderer.wallScale = wall_scale;
        renderer.perimeter = total_length;

        Paint p = renderer.linePaint;
        // Wall lines thicken with wall scale instead of staying constant on screen.
        p.setStrokeWidth(lw2 * wall_scale);
        renderer.dashedPaint.setStrokeWidth(lw2 * wall_scale);
    }

    // ==== BaseRoomView callbacks ====
    public static final Float TOUCH_EPSILON = 0.0001f;

    @Override
    public boolean onTouch(View v, @NonNull MotionEvent event) {
        // Before initialization every touch is consumed and ignored.
        if (!is_initiated) return true;

        // The gesture detector sees every event first, so taps work even when the base view pans.
        gesture.onTouchEvent(event);

        boolean isObjectSelected;
        synchronized (stateLock) {
            isObjectSelected = selectedObject != null;
        }

        // Only the down event decides whether this gesture drags a handle; later events keep that
        // decision.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset interaction state when a new touch gesture starts
            synchronized(touchLock){
                // Evaluate whether the current touch point is within acceptable distance of
                // a selection control point (epsilon distance check).
                // This determines whether the touch interacts with the currently selected wall,
                // door, or window rather than starting a new gesture.
                boolean flag = false;
                if (isObjectSelected) {
                    SelectionController.TouchState touchState =
                            selectionController.findTouchState(event, getmMatrix());
                    // The touch counts as on a handle only when the nearest handle lies within the
                    // touch radius.
                    flag = touchState != null && touchState.distance < SelectionController.touchRadius;
                }
                touchOnSelected = flag;
            }
        }

        // pass the handle-touch flag to the base view
        super.setInterruptionFlag(touchOnSelected);

        // check if model was transformed
        boolean registerTransform = false;
        // The view matrix is compared before and after the base class handles the event; a change
        // in any of the nine values beyond TOUCH_EPSILON counts as a pan or zoom.
        float[] arr1 = new float[9];
        getmMatrix().getValues(arr1);
        boolean result = super.onTouch(v, event);
        float[] arr2 = new float[9];
        getmMatrix().getValues(arr2);
        for(int i =0;i<9;i++){
            float delta = Math.abs(arr1[i]-arr2[i]);
            if(delta > TOUCH_EPSILON){
                registerTransform = true;
                break;
            }
        }
        // Handle drags do not report viewport changes, even when the matrix moved.
        if(registerTransform && !touchOnSelected){
            if(viewportListener!=null) viewportListener.event();
        }

        // skip object manipulation for short touches and multitouch
        if (System.currentTimeMillis() - start_touch_time < 150L) {
            // For the first 150 ms of a touch no object is moved, so a tap does not nudge a
            // handle.
            notifyTouchEnd(event);
            return result;
        }
        // Multi-touch, or a gesture that once had two fingers, never moves objects.
        if (event.getPointerCount() > 1 || was_two_touches_event){
            notifyTouchEnd(event);
            return result;
        }


        if (!touchOnSelected) {
            notifyTouchEnd(event);
            return result;
        }

        // Returns false rather than the base result when there is no controller.
        synchronized (touchLock) {
            if(selectionController==null) {
                notifyTouchEnd(event);
                return false;
            }
        }

        // Handle manipulation of selected object
        synchronized (touchLock) {
            if (isObjectSelected) {
                // The controller moves the handle using the view matrix and reports whether it
                // consumed the event.
                result = selectionController.handleTouch(event, getmMatrix());
            }
            invalidate();
            // Called on every path, so a pending stop change is reported when the finger lifts.
            notifyTouchEnd(event);
        }

        return result;
    }

    /**
     * Builds a box the size of the object's bounds, centered on its contour center, and zooms to
     * it with 0.4 padding; finishTask runs when the base zoom ends.
     */
    public final void zoomToObject(@NonNull SelectedObject sel, boolean recalculate, @NonNull Runnable finishTask) {
        List<Vector2f> scaledContour = sel.getPoly().getScaledContour();
        Vector2f center = ContourUtils.getCenter(scaledContour);

        RectF scaledRect = ContourUtils.getBounds(scaledContour); // Get the bounding rect of the object

        float width = scaledRect.width();
        float otherWidth = scaledRect.width();
        float max = Math.max(width, otherWidth);
        if (max < otherWidth) {
            float k = otherWidth / max;
            scaledRect.set(0, 0,
                    scaledRect.width() * k,
                    scaledRect.height() * k);
        }

        // Center the rect on the computed center point
        scaledRect.offsetTo(center.x - 0.5f * scaledRect.width(),
                center.y - 0.5f * scaledRect.height());

        // padding between the screen edge and the object
        float paddingFactor = 0.4f;

        // recalculate passes through to the base zoom; the ripple listener sets it when something
        // was already selected.
        zoom_to(
                scaledRect,
                paddingFactor,
                recalculate,
                finishTask::run
        );
    }

    /**
     * Clears the selection and zooms back under stateLock, then tells the listener outside the
     * lock.
     */
    public final void resetSelection(){
        synchronized (stateLock){
            selectedObject = null;
            super.zoom_back();
        }
        notifyItemSelected(null);
    }

    /**
     * Finds the rebuilt object matching the old selection: wall sections by their wall's id and
     * section id, other objects by type and id. As a side effect it sets originalContour to the
     * wall's original contour, or to the contour of the wall an opening sits on. Returns null when
     * nothing matches.
     */
    public final SelectedObject findMatchingObject(@NonNull SelectedObject selectedObject){
        for (SelectedObject selectedObject2 : selectedObjects) {
            if (selectedObject2.getType() == selectedObject.getType()) {
                if (selectedObject.isSection()) {
                    if (selectedObject2.getWall().getPoly().getID() == selectedObject.getWall().getPoly().getID() &&
                            selectedObject2.getSectionId() == selectedObject.getSectionId()) {
                        if(selectedObject2.getType() == SelectedObject.ObjectType.WALL){
                            // A wall section uses its own original contour; any other section uses
                            // the contour of its wall.
                            originalContour = selectedObject2.getPoly().getOriginalContour();
                        }else {
                            originalContour = selectedObject2.getWall().getPoly().getOriginalContour();
                        }
                        return selectedObject2;
                    }
                } else if (selectedObject2.getPoly().getID() == selectedObject.getPoly().getID()) {
                    if(selectedObject2.getType() == SelectedObject.ObjectType.WALL){
                        originalContour = selectedObject2.getPoly().getOriginalContour();
                    }else {
                        originalContour = selectedObject2.getWall().getPoly().getOriginalContour();
                    }
                    return selectedObject2;
                }
            }
        }

        return null;
    }

    // ========= UNDO HISTORY =========
    public final void clearHistory(){
        // Restores the oldest snapshot, the state before the first change, using the viewport size
        // last fitted, and empties the history.
        final int stackSize = roomStack.size();
        if(stackSize > 0){
            RoomDataModel startRoom = roomStack.get(0);
            setRoomDataModel(startRoom);
            EditorPaints.ViewportTransform vTrans = editorPaints.viewportTransform;
            updateViewport((int)vTrans.width, (int)vTrans.height);
            roomStack.clear();
        }
        // A zoomed view also loses its selection.
        if(is_zoomed()) resetSelection();
        zoomPending = false;
    }

    public final void popHistory(){
        final int stackSize = roomStack.size();
        if(stackSize > 0){
            // The most recent snapshot is the state before the last change.
            RoomDataModel poppedRoom = roomStack.pop();
            setRoomDataModel(poppedRoom);
            EditorPaints.ViewportTransform vTransform = editorPaints.viewportTransform;
            updateViewport((int)vTransform.width, (int)vTransform.height);
            if(roomStack.size() == 0)
                zoomPending = false;
        }else{
            zoomPending = false;
        }
    }

    public final void notifyTouchEnd(@NonNull MotionEvent event) {
        int action = event.getAction();
        // Only the end of a touch reports a pending stop change.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pendingStopChange) {
                Callback l = stopChangeListener;
                if (l != null) {
                    // The flag is cleared only when a listener exists, so without one the change
                    // stays pending.
                    pendingStopChange = false; // Reset the flag after stop listener
                    l.event();
                }
            }
        }
    }

    /** A handle drag starts changing the model: the state before it goes to the undo history. */
    public final void onChangeStarted() {
        // The model before the change goes onto the stack, so popHistory can return to it.
        roomStack.push(new RoomDataModel(roomModel));
        zoomPending = true;
        if (startChangeListener != null) startChangeListener.event();
    }

    /**
     * A handle drag changed the model: the objects are rebuilt from it (which also checks the
     * opening against the others) and the stop listener is told when the touch ends.
     */
    public final void onChangeStopped() {
        // The stop listener waits for the touch to end; initObjects rebuilds the objects and the
        // handler from the changed model.
        pendingStopChange = true;
        initObjects();
    }
}
