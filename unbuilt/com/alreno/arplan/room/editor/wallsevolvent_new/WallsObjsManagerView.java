/*
 * Editor view for a room plan that draws the walls and the doors and windows on them, lets the
 * user tap one to select it, zooms to it and hands it to a WallsEditor selection task. loadRoom
 * stores the room, settings and a preselected object. Once the view has a size, updateLayout sets
 * the renderer viewport, rebuilds the plan objects, re-finds the selected one and starts a task on
 * a fresh copy of the room loaded from its archive path. Each frame, hit results from the renderer
 * feed the editor, and touch moves go to the editor only when the last down event hit an object.
 * Editor steps push room snapshots onto a stack that undo and undoAll unwind, while three locks
 * guard the selection, the editor and the ripple effect.
 */
package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alreno.arplan.archive_custom.ArchiveUtils;
import com.alreno.arplan.archive_custom.models.ArchiveRecordType.ArchiveKind;
import com.alreno.arplan.archive_custom.models.ProjectSettings;
import com.alreno.arplan.archive_custom.models.RoomModel;
import com.alreno.arplan.logging.AppLog;
import com.alreno.arplan.utils.ContextUtils;
import com.alreno.arplan.utils.GeometryUtils;
import com.alreno.arplan.utils.ScreenHelper;
import com.alreno.arplan.utils.callbacks.EventCallback;
import com.alreno.arplan.flat.effects.RippleEffect;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.plan.objects.PlanObject;
import com.alreno.arplan.plan.objects.PlanObjectData;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.positioners.DoorPositioner;
import com.alreno.arplan.realtime.ForRuler.positioners.WindowPositioner;
import com.alreno.arplan.room.base.BaseEditorView;
import com.alreno.arplan.room.editor.hits.HitGeometry;
import com.alreno.arplan.room.editor.hits.HitResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class WallsObjsManagerView extends BaseEditorView {

    // data
    private RoomModel roomModel, roomCopy;
    private ProjectSettings projectSettings;
    private WallsObjsManageActivity activityContext;

    // tools
    private WallsRenderer wallsRenderer = new WallsRenderer();
    /**
     * Receives hit results from every draw pass and down/move events from onTouch; every access to
     * it outside construction is inside editorLock.
     */
    private WallsEditor wallsEditor = new WallsEditor();
    /**
     * Rebuilt by rebuildObjects on each layout: the doors and windows of each wall in wall order,
     * followed by all wall polygons.
     */
    private List<PlanObject> objects = new ArrayList<>();
    /**
     * Read and written under selectionLock in drawing and tapping; may hold an object from an
     * earlier build, which startSelectionEdit swaps for its match in the current list.
     */
    private PlanObject selectedObject = null;
    /**
     * Serialises wallsEditor use between the draw pass, tap lookup, selection task start and touch
     * handling.
     */
    private final Object
            editorLock = new Object();

    // variable params
    private Stack<RoomModel> roomHistory = new Stack<>();
    /**
     * Set by pushHistory when the editor records a step and cleared by notifyStartChange;
     * drawEditorState does nothing while it is null.
     */
    private WallsEditor.EditorState lastState = null;
    /**
     * Guards selectedObject; onTap and refreshSelection call code that takes it again, which works
     * because Java monitors are reentrant.
     */
    private final Object
            selectionLock = new Object();
    /**
     * Set by notifyStartChange; reset when undo empties the history and by undoAll.
     */
    private boolean modified = false;
    /**
     * Created by onTap when a wall is hit and cleared in onRippleReleased; onDraw draws it under
     * rippleLock.
     */
    RippleEffect ripple = null;
    private final Object rippleLock = new Object();

    /**
     * Fed every touch event in onTouch; only single-tap-up is overridden.
     */
    public GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTap(new Vector2f_custom(e.getX(), e.getY()));
            return true;
        }
    };
    /**
     * One-shot: the next updateLayout fires it and then drops it.
     */
    EventCallback rendererInitCallback = null;

    /**
     * Result of the editor's onTouchDown on the last ACTION_DOWN; it keeps that value through the
     * following moves and gates whether they reach the editor.
     */
    boolean touchedObject = false;

    /**
     * Method references held in final fields so every task and drag receives the same callback
     * instances.
     */
    private final WallsEditor.SelectionCallback selectionCallback = this::onStateUpdated;
    private final RippleEffect.RippleCallback rippleCallback = this::onObjectPicked;
    private EventCallback startChangeListener = null;

    public WallsObjsManagerView(Context c, AttributeSet attrs) {
        super(c, attrs);
        super.setUsecase(UsecaseType.EDITOR);

        setMax_scale(16);

        // updateLayout reads roomModel, so a room must be loaded before the view reports its size;
        // loadRoom covers the later case by running the layout itself once is_initiated is set.
        setOnInitListener(new OnInitListener() {
            @Override
            public void onInit(int viewWidth, int viewHeight) {
                // Static screen size is set before this editor instance is resized.
                WallsEditor.setScreenSize(viewWidth, viewHeight);
                wallsEditor.resize(viewWidth, viewHeight);

                updateLayout(viewWidth, viewHeight);
                initRenderer(viewWidth, viewHeight);
            }
        });

        setOnDrawListener(new OnDrawListener() {
            @Override
            public void onPreDraw(Canvas canvas, Matrix matrix, float scale, float zoom_offset_y) {
                // Resets the renderer every frame with the view width in unscaled units, e.g. 1080
                // px at scale 2 gives 540.
                initRenderer((int) (getWidth()/scale), (int) (getHeight()/scale));
            }

            @Override
            public void onDraw(Canvas canvas, Matrix matrix, float scale, float zoom_offset_y) {
                // Paint order is walls first, then any ripple, then the selected non-wall object
                // with its selection outline on top.
                drawWalls(canvas);
                synchronized (rippleLock) {
                    if (ripple != null) {
                        AppLog.log(RippleEffect.TAG, "onDraw (WallsEditorView) with ripple != null");
                        ripple.draw(canvas);
                    }
                }
                synchronized (selectionLock) {
                    if (selectedObject != null && selectedObject.getType() != PlanObject.PlanObjectType.WALL) {
                        selectedObject.draw(canvas);
                        if (selectedObject.getSelection() == PlanObject.SelectionState.SELECTED)
                            selectedObject.drawSelection(canvas);
                    }
                }
            }
            @Override
            public void onPostDraw(Canvas canvas, Matrix matrix, float scale) {}
        });

        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Builds the zoom target around an object's centre, enlarged so its longer side is at least
     * plan height divided by render scale. Example: plan height 3 and scale 10 give 0.3; a 0.2 by
     * 0.1 object gets s = 1.5, becomes 0.3 by 0.15 and is re-centred on the same point.
     */
    private RectF computeObjRect(PlanObjectData data) {
        Vector2f_custom c = GeometryUtils.getCenter(data.getPoints());
        RectF r = GeometryUtils.getBounds(data.getPoints());
        float max_len = Math.max(r.width(), r.height());
        float min_ruler_len = roomModel.getPlanData().getHeight() / wallsRenderer.getState().getScale();
        if (max_len < min_ruler_len) {
            float s = min_ruler_len / max_len;
            r.set(0, 0, r.width() * s, r.height() * s);
        }
        r.offsetTo(c.x - 0.5f * r.width(), c.y - 0.5f * r.height());
        return r;
    }

    // init / update functions -------------------------------------------------------------------------------
    private void updateLayout(int viewWidth, int viewHeight) {
        // The viewport must be set before startSelectionEdit, because rebuildObjects reads the
        // renderer's offset and scale.
        wallsRenderer.setViewport(viewWidth, viewHeight, roomModel.getPlanData());
        startSelectionEdit();

        if (rendererInitCallback != null) {
            rendererInitCallback.event();
            rendererInitCallback = null;
        }
    }
    /**
     * Draws the room with both the live model and the editor copy; with no selection nothing else
     * is drawn.
     */
    private void drawWalls(Canvas canvas) {
        wallsRenderer.drawRoom(canvas, roomModel, roomCopy, projectSettings);

        synchronized (selectionLock) {
            if (selectedObject == null) return;

            wallsRenderer.drawObject(canvas, selectedObject); // draw selected object

            // Hit geometry returned by this pass is what findHitAt searches on the next tap.
            List<HitResult> hits = wallsRenderer.drawObjects(canvas, selectedObject, objects, wallsRenderer.getState(),
                    roomModel, roomCopy, projectSettings);

            synchronized (editorLock) {
                wallsEditor.setHitResults(hits);
            }
            // When lastState is set, the state drawing also clears the hit results just stored.
            drawEditorState(canvas, lastState);
        }
    }
    private void drawEditorState(Canvas canvas, WallsEditor.EditorState state) {
        if(state == null) return;

        synchronized (editorLock) {
            wallsEditor.clearHitResults();
        }
        wallsRenderer.drawState(canvas, state);
    }
    private static void runIfNotNull(Runnable routine){
        if(routine != null) routine.run();
    }

    /**
     * Lookup order: a plan object under the finger wins; otherwise a wall hit starts a ripple;
     * otherwise, only when zoomed, the selection is cleared and the view zooms back.
     */
    private void onTap(Vector2f_custom coord) {
        synchronized (selectionLock) {
            PlanObject selected_object = wallsEditor.findObjectAt(objects, coord.x, coord.y, getmMatrix());

            if (selected_object != null) {
                selectedObject = selected_object;
                // The drag reports completion through rippleCallback, which lands in
                // onObjectPicked.
                selectedObject.startDrag(this, coord.x, coord.y, getmMatrixInverted(), Color.GREEN, rippleCallback);
            }else {
                HitResult selected_wall;
                synchronized (editorLock) {
                    selected_wall = wallsEditor.findHitAt(new Vector2f_custom(coord.getX(), coord.getY()), getmMatrix());
                }
                if (selected_wall != null) {
                    HitGeometry geometry = selected_wall.getGeometry();
                    // The ripple runs along the hit geometry from its start to its end and calls
                    // onRippleReleased when it ends.
                    ripple = new RippleEffect(this, geometry, geometry.getStart(), geometry.getEnd(), this::onRippleReleased);
                    ripple.start();
                }else{
                    if(is_zoomed())
                        clearSelection();
                }
            }
        }
        invalidate();
    }


    // Callback functions ------------------------------------------------------------------------------------
    private void setRoomDataModel(RoomModel roomDataModel) {
        this.roomModel = roomDataModel;
    }
    private void onStateUpdated(WallsEditor.EditorState state) { invalidate(); }
    /**
     * Adopts the dragged object as the selection, zooms to it and, once the zoom ends, restarts
     * the selection task through refreshSelection; the success flag is not checked.
     */
    private void onObjectPicked(Object data, boolean success) {
        synchronized (selectionLock) {
            selectedObject = (PlanObject) data;
            zoomToObject(selectedObject, () -> WallsObjsManagerView.this.refreshSelection());
        }
    }
    private void onRippleReleased(Object data, boolean success) {
        AppLog.log(RippleEffect.TAG, "Ripple released");
        synchronized (rippleLock) {
            ripple = null;
        }
        // Orientation lock and feedback run after the ripple is dropped, outside rippleLock.
        ScreenHelper.lockOrientation(getContext(), 4);
        ContextUtils.playFeedback(getContext());
    }
    /**
     * Called by the selection task when an edit ends: marks the view modified and zooms back onto
     * the same object.
     */
    private void onEditFinished(WallsEditor.EditorState state) {
        notifyStartChange();
        zoomToObject(selectedObject, null);
    }

    /**
     * Pushes a RoomModel built from the current model, so undo can restore the state before this
     * step.
     */
    private void pushHistory(WallsEditor.EditorState state) {
        lastState = state;
        roomHistory.push(new RoomModel(roomModel));
    }
    /**
     * Calls the base zoom_back directly because this class's zoom_back routes here, and calling it
     * would recurse.
     */
    private void clearSelection() {
        synchronized (selectionLock) {
            selectedObject = null;
            super.zoom_back();
        }
    }


    private void initRenderer(int viewWidth, int viewHeight) {
        wallsRenderer.setWidth(viewWidth);
        wallsRenderer.reset();
    }

    /**
     * Each object's index is its position in the plan's full door list, window list or wall
     * polygon list, which is what findMatchingObject compares.
     */
    private void rebuildObjects() {
        // Create plan objects from the current data
        objects.clear();

        Vector2f_custom t = wallsRenderer.getState().getOffset();
        float s = wallsRenderer.getState().getScale();

        PlanData data = roomModel.getPlanData();
        Contour2D floor = data.getFloor();
        for (int wall=0; wall<floor.contour.size() - 1; wall++){
            // Per-wall offset passed to the positioners so each opening's rectangle is placed
            // along its own wall.
            float off = data.get_offset_for_selected_edge_id(wall);
            for (Contour2D doorData : data.getDoors(wall)) {
                PlanObject object = new PlanObject(PlanObject.PlanObjectType.DOOR,
                        new PlanObjectData(
                                doorData,
                                DoorPositioner.computeWallRect(off, doorData, true, data.getHeight()),
                                data.getDoors().indexOf(doorData)
                        )
                );
                objects.add(object);
            }

            for (Contour2D windowData : data.getWindows(wall)) {
                PlanObject object = new PlanObject(PlanObject.PlanObjectType.WINDOW,
                        new PlanObjectData(
                                windowData,
                                WindowPositioner.computeWallRect(off, windowData, true, data.getHeight()),
                                data.getWindows().indexOf(windowData)
                        )
                );
                objects.add(object);
            }
        }

        List<List<Vector2f_custom>> wallPolygons = GeometryUtils.getWallPolygons(data.getWallsRects());
        for (List<Vector2f_custom> polygon : wallPolygons) {
            PlanObject object = new PlanObject(PlanObject.PlanObjectType.WALL,
                    new PlanObjectData(
                            null,
                            polygon,
                            wallPolygons.indexOf(polygon)
                    )
            );
            objects.add(object);
        }

        // Every object's points are passed through transformPoints with the renderer offset and
        // scale each divided by the scale, so all objects share one coordinate space.
        for (PlanObject planObject : objects) {
            List<Vector2f_custom> p = planObject.getData().getPoints();
            GeometryUtils.transformPoints(p, t.scalar_mult_ret(1/s), 1/s);
        }
    }

    /**
     * Matches by type and index only, since objects are rebuilt as new instances on each layout;
     * returns null when nothing matches.
     */
    public PlanObject findMatchingObject(PlanObject source){
        for(PlanObject o : objects){
            if (o.getType() == source.getType() && o.getData().getIndex() == source.getData().getIndex())
                return o;
        }
        return null;
    }

    /**
     * Runs without its own lock; callers reach it from layout, refresh or undo.
     */
    private void startSelectionEdit() {
        rebuildObjects();

        if (selectedObject != null) {
            selectedObject = findMatchingObject(selectedObject);
            selectedObject.setSelection(PlanObject.SelectionState.SELECTED);
            synchronized (editorLock) {
                // The task edits this copy freshly loaded from the room's archive path next to the
                // live model, and the renderer draws both.
                roomCopy = (RoomModel) ArchiveUtils.load(roomModel.getPath(), ArchiveKind.ROOM);

                wallsEditor.startTask(new WallsEditor.SelectionTask(
                        roomCopy,
                        roomModel,
                        projectSettings,
                        wallsRenderer.getState(),
                        selectedObject,
                        objects,

                        this.selectionCallback,
                        this::pushHistory,
                        b -> onEditFinished(b)
                ));
            }
        }
    }

    /**
     * Dropping lastState stops the previous editor state being drawn once a new change starts.
     */
    private void notifyStartChange(){
        lastState = null;
        modified  = true;
        if(startChangeListener!=null) startChangeListener.event();
    }

    /**
     * Rebuilds objects and restarts the task under selectionLock so drawing never sees a
     * half-built list.
     */
    private void refreshSelection(){
        synchronized (selectionLock) {
            startSelectionEdit();
            invalidate();
        }
    }


    // -------------------------------------------------- public functions ------------------------------------------------------------------------------------------
    public void loadRoom(RoomModel roomDataModel, ProjectSettings projectSettings, PlanObject selectedObject){
        // The layout is run only if the view is already initiated; otherwise onInit runs it later
        // with the stored room.
        setRoomDataModel(roomDataModel);
        this.projectSettings = projectSettings;
        this.selectedObject = selectedObject;
        if(is_initiated){
            updateLayout(getWidth(), getHeight());
            initRenderer(getWidth(), getHeight());
        }
    }

    /**
     * The routine runs after the zoom animation ends; null is allowed thanks to runIfNotNull.
     */
    public void zoomToObject(PlanObject object, Runnable routine){
        object.getType();
        RectF rect = computeObjRect(object.getData());
        zoom_to(rect, 0.25f, ()-> runIfNotNull(routine));
    }

    public boolean hasChanges(){ return modified; }

    /**
     * Restores the newest snapshot and re-lays out with the renderer's stored size; modified stays
     * true while snapshots remain and clears once the stack is empty.
     */
    public void undo() {
        if (roomHistory.size() > 0) {
            RoomModel prev = roomHistory.pop();
            setRoomDataModel(prev);
            updateLayout((int) wallsRenderer.getState().getWidth(), (int) wallsRenderer.getState().getHeight());

            if(roomHistory.size()!=0)
                return;
        }
        modified = false;
    }

    /**
     * Returns to the oldest snapshot, the state before the first recorded step, and empties the
     * history; zooming back also clears the selection.
     */
    public void undoAll() {
        if (roomHistory.size() > 0) {
            RoomModel prev = roomHistory.get(0);
            setRoomDataModel(prev);

            WallsRenderer.RendererState state =wallsRenderer.getState();
            updateLayout((int) state.getWidth(), (int) wallsRenderer.getState().getHeight());

            roomHistory.clear();
        }
        if(is_zoomed())
            zoom_back();
        modified = false;
    }

    public void updateIntegrals(){ roomModel.getPlanData().update_integral_pars(); }
    public PlanData getDataModel() { return roomModel.getPlanData();}

    // Touch function ------------------------------------------------------------------------------------------
    @Override public boolean onTouch(View view, MotionEvent event) {
        // Taps are detected first; an exception from the detector is printed and touch handling
        // goes on.
        try {
            gestureDetector.onTouchEvent(event);
        }catch (Exception ex){ ex.printStackTrace(); }

        if(event.getAction() == MotionEvent.ACTION_DOWN)
            synchronized (editorLock) {
                touchedObject = wallsEditor.onTouchDown(event, getmMatrix(), getmMatrixInverted());
            }

        // A touched object sets the base view's interruption flag before the base handler runs.
        super.setInterruptionFlag(touchedObject);

        boolean res = super.onTouch(view, event);

        // Moves reach the editor only after the analysis delay, with a single pointer, without an
        // earlier two-finger gesture and only when the down event hit an object; otherwise the
        // base result is returned.
        if (System.currentTimeMillis() - start_touch_time < touch_analyze_timer
                || event.getPointerCount()>1 || was_two_touches_event
                || !touchedObject) return res;

        synchronized (editorLock) {
            if(wallsEditor==null) return false;
        }

        synchronized (editorLock) {
            try {
                // Any exception from the editor's move handling is printed and the event is
                // reported as not handled.
                res = wallsEditor.onTouchMove(view, event, getmMatrix(), getmMatrixInverted());
                invalidate();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return res;
    }

    public void setActivityContext(WallsObjsManageActivity context) { this.activityContext = context; }

    public void setOnRendererInit(EventCallback rendererInitCallback) { this.rendererInitCallback = rendererInitCallback; }
    public void setStartChangeListener(EventCallback startChangeListener) { this.startChangeListener = startChangeListener; }

    /**
     * Zooming back always drops the selection first, inside clearSelection.
     */
    @Override public void zoom_back(){ clearSelection(); }
}
