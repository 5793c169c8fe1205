/*
 * Shows a flat's rooms, grouped into blocks, and lets the user edit the one active block through
 * RoomOnEditorViewActive, while the other blocks are drawn as not selected. init_this brings the
 * room plans into screen coordinates and keeps that mapping in toScreenMatrix and its inverse
 * toModelMatrix. It then parses the blocks and applies an EditState for the room at selectedIndex.
 * A tap on another room pushes the current state onto undoStack and applies a new state. Drawing,
 * touch handling, selection and state switching all synchronize on stateLock, and
 * applyInverseTransform moves the plans back to model coordinates when the view detaches.
 */
package com.alreno.arplan.flat.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.utils.Block;
import com.alreno.arplan.flat.utils.PlanOnCanvas;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.flat.utils.RoomDrawerForFlat;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.editor.floorplan.FloorPlanEditor;
import com.alreno.arplan.room.editor.floorplan.FloorPlanRenderer;
import com.alreno.arplan.room.utils.BaseRoomView;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import helpers.TutorialHelper;

import callbacks.Callback;

public class FlatEditorView extends BaseRoomView {
    public static final int DEFAULT_INDEX = 0;

    public FlatDataModel dataModel;
    /**
     * Index into dataModel.getRooms() that init_this uses to pick the room whose block starts
     * active; it is not range-checked here.
     */
    public int selectedIndex;

    public Activity activity;

    public RoomDrawerForFlat floorRenderer;

    public FloorPlanRenderer floorPlanHelper;
    /**
     * toScreenMatrix maps model coordinates to screen coordinates and toModelMatrix holds its
     * inverse; hasMatrix is true while the room plans sit in screen coordinates, and
     * lastWidth/lastHeight record the view size they were fitted to, with -1 meaning never fitted.
     */
    public final Matrix toScreenMatrix = new Matrix();
    public final Matrix toModelMatrix = new Matrix();
    public boolean hasMatrix = false;
    public int lastWidth = -1;
    public int lastHeight = -1;
    public boolean needsRebuild = false;

    /**
     * Every parsed block except the active one, refilled by each applyState call.
     */
    public final ArrayList<Block> hiddenBlocks = new ArrayList<>();
    public final Object drawLock = new Object();


    public RoomOnEditorViewActive getActiveBlock(){ return activeBlock; }
    public RoomOnEditorViewActive activeBlock;
    public boolean editable;

    public Callback startChangeListener = null;                    // Fires only on the first modification
    /**
     * Earlier EditStates, pushed by selectBlock just before it switches to a new one.
     */
    public final Stack<EditState> undoStack = new Stack<>();

    /**
     * Set on the first registered change and never reset here, so startChangeListener fires at
     * most once for this view.
     */
    public boolean startChangeFired = false;
    public StartChangeNotifier startChangeNotifier;

    public List<Block> floorBlocks;
    public EditState currentState;
    public EditState initialState;


    public SimpleLengthEditListener simpleLengthEditListener;

    /**
     * Cleared and refilled on every onDraw with one map per hidden room plus the active block's
     * door rects.
     */
    public final ArrayList<Map> hitMaps = new ArrayList<>();

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Same theme colour as fillPaint but with alpha 100 of 255.
     */
    public final Paint dimPaint;
    public final Paint strokePaint;

    public FlatEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint.setStyle(Paint.Style.FILL); fillPaint.setColor(AppData.themeColor); fillPaint.setAlpha(255);
        dimPaint = new Paint(fillPaint); dimPaint.setAlpha(100);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE); strokePaint.setColor(AppData.themeColor); strokePaint.setStrokeWidth(3);

        setUsecase(UseCase.EDITOR);

        // --- initialization ---
        addOnInitListener((width1, height1) -> init_this());

        // --- rendering ---
        addOnDrawListener(new DrawListener() {
            @Override
            public void onPreDraw(Canvas canvas, Matrix mM, float scale_factor, float ratio_to_fit_screen) {
                // Converts the pixel width into unscaled units, e.g. a 1080 px view at scale 2
                // gives viewWidth 540, and the renderer is rebuilt for it before every frame.
                int margin = (int)(0.75f*getWidth()/ scale_factor);
                int viewWidth = (int)((float)getWidth()/ scale_factor);
                floorPlanHelper.setViewWidth(viewWidth);
                floorPlanHelper.rebuild();
                // The flag passed is true only when zoomed in beyond 3x.
                floorRenderer.setExternalScalefactor(scale_factor > 3f, scale_factor);
            }

            @Override
            public void onDraw(Canvas canvas, Matrix mM, float scale_factor, float ratio_to_fit_screen) {
                // The overlays (gt.PlanOverlay) exist nowhere and nothing adds one: none is drawn.
                // Draw the inactive blocks, then the active one
                hitMaps.clear();
                // Holding stateLock keeps applyState from swapping hiddenBlocks or activeBlock in
                // the middle of a frame.
                synchronized (stateLock) {
                    for (Block block : hiddenBlocks) {
                        for(RoomDataModel roomModel : block.getRooms()) {
                            PlanOnCanvas icon = new PlanOnCanvas(roomModel, dataModel, PlanOnCanvas.STATE_ON_CANVAS.NOT_SELECTED);
                            Map hitMap = floorRenderer.draw_room(canvas, icon, true, false);
                            hitMaps.add(hitMap);
                            floorRenderer.draw_room_pars(canvas, icon, false);
                        }
                    }

                    // The active block is drawn after the hidden ones, so it ends up on top.
                    activeBlock.onDraw(canvas, floorRenderer);
                    hitMaps.addAll(activeBlock.getDrawnDoorRects());
                }
            }

            @Override
            public void onPostDraw(Canvas canvas, Matrix mM, float scale_factor) {
                // no overlays (see onDraw)
            }
        });
    }

    public final Object stateLock = new Object();

    /**
     * Matches blocks by room name: a block becomes active when one of its rooms has the same name
     * as state.block. The listener receives that block's position in floorBlocks, and if no block
     * matches, activeBlock keeps its previous object.
     */
    public final void applyState(EditState state) {
        synchronized (stateLock) {
            hiddenBlocks.clear();
            Block found = null;
            for (Block block : floorBlocks) {
                boolean containsActive = false;
                String activeBlockRoomName = state.block.getName();
                for (RoomDataModel roomModel : block.getRooms()) {
                    if (roomModel.getName().contentEquals(activeBlockRoomName)) {
                        containsActive = true;
                        break;
                    }
                }
                if (containsActive) {
                    found = block;
                    activeBlock = new RoomOnEditorViewActive(activity, this, floorPlanHelper, dataModel, found, state.block);
                    if (activeRoomChangedListener != null) activeRoomChangedListener.onActiveRoomChanged(floorBlocks.indexOf(found));
                } else {
                    hiddenBlocks.add(block);
                }
            }
            // The new active block is sized to the current view dimensions.
            activeBlock.init(getWidth(), getHeight());

            // A new notifier is made for each state, but the fired flag lives on this view, so
            // switching states does not re-arm it.
            this.startChangeNotifier = new StartChangeNotifier(this);
            // Each change of the active block is kept in the state's history, for undo.
            activeBlock.setOnChangesRegistered(new RoomOnEditorViewActive.OnChangesRegistered() {
                public void onBeforeChanges(List<PlanData> snapshot) {
                    // The snapshot taken before a change becomes this state's undo entry, and it
                    // also counts as the first change of the session.
                    state.planHistory.push(snapshot);
                    startChangeNotifier.fireStartChange();
                }
                public void onAfterChanges() { invalidate(); }
            });
        }
    }

    /**
     * Compares by reference, so passing the same object with edited contents does not trigger a
     * rebuild; a new object drops the current selection and, once initiated, re-runs init_this.
     */
    public void setData(FlatDataModel data){
        boolean dataChanged = this.dataModel != data;
        this.dataModel = data;
        if(dataChanged){
            // New dataset: force rebuild from scratch
            needsRebuild = true;
            selection = null;
            if(!hasMatrix){
                hasMatrix = false;
                lastWidth = -1;
                lastHeight = -1;
            }
        }
        if(is_initiated){
            // Re-initialize with the new data
            init_this();
            invalidate();
        }
    }
    public FlatDataModel getDataModel(){ return dataModel; }
    public Matrix getToScreenMatrix(){ return toScreenMatrix; }

    public GestureDetector gestureDetector;
    /**
     * Returns false whenever a room floor is hit and true only for a tap on empty space. A running
     * value ripple makes the tap be ignored.
     */
    public final GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            synchronized (stateLock) {
                //is an animation already in progress?
                RoomOnEditorViewActive activeBlock = getActiveBlock();
                RippleEffect ripple = activeBlock.getValueRipple();
                if(ripple != null) return false;

                float touch_x = event.getX();
                float touch_y = event.getY();

            // Check active block
            for (RoomDataModel room : activeBlock.getBlock().getRooms()) {
                // Rooms of the active block are tested first, so where floors overlap the active
                // block wins; the hit test uses the view's current matrix.
                if (room.getPlanData().getFloor().containsPoint(touch_x, touch_y, getmMatrix())) {
                    if (editable) selectBlock(room, activeBlock.getBlock());
                    else AlrenoToast.showNewToast(activity, R.string.cant_be_selected);
                    return false;
                }
            }

            // Check hidden blocks
            for (Block block : hiddenBlocks) {
                for (RoomDataModel room : block.getRooms()) {
                    if (room.getPlanData().getFloor().containsPoint(touch_x, touch_y, getmMatrix())) {
                        if (editable) selectBlock(room, block);
                        else AlrenoToast.showNewToast(activity, R.string.cant_be_selected);
                        return false;
                    }
                }
            }

            if (emptyAreaTapListener != null) emptyAreaTapListener.event();
            return true;
            }
        }
    };

    /**
     * Tapping the room that is already active only shows a toast. Any other room, in the same
     * block or another one, pushes currentState onto undoStack, applies a fresh EditState for that
     * room and sets tutorial level 4.
     */
    private void selectBlock(RoomDataModel roomModel, Block block) {
        selection = null;
        synchronized (stateLock) {
            if (block.equals(activeBlock.getBlock())) {
                if (roomModel.equals(activeBlock.getRoomDataModel())) {
                    AlrenoToast.showNewToast(getContext(), R.string.already_selected);
                } else {
                    undoStack.add(currentState);
                    applyState(currentState = new EditState(roomModel));
                    TutorialHelper.setLevel(4, getContext());
                }
            } else {
                undoStack.add(currentState);
                applyState(currentState = new EditState(roomModel));
                TutorialHelper.setLevel(4, getContext());
            }
        }
    }

    public void setOnActiveRoomChangedListener(ActiveRoomListener l){ activeRoomChangedListener = l; }
    public void setOnEmptyAreaTapListener(Callback cb){ emptyAreaTapListener = cb; }
    public void setOnTouchUpListener(Callback cb){ onTouchUpListener = cb; }
    public void setStartChangeListener(Callback cb){ startChangeListener = cb; }

    // The active block opens the door-type and length dialogs itself (RoomOnEditorViewActive).
    public void setOnDoorSelectionRequestListener(DoorSelectionRequestListener listener){
        doorSelectionListener = listener;
    }

    public void setOnSimpleLengthEditRequestListener(SimpleLengthEditListener l){
        simpleLengthEditListener = l;
    }

    public ActiveRoomListener activeRoomChangedListener;
    public Callback emptyAreaTapListener;
    public Callback onTouchUpListener;
    public DoorSelectionRequestListener doorSelectionListener;
    public boolean interrupting = false;
    public final ArrayList<Callback> postInitActions = new ArrayList<>();

    /**
     * Does nothing when there is no data or no rooms. Otherwise it first places the plans in
     * screen coordinates and then rebuilds the blocks and the state.
     */
    public final void init_this() {
        if(dataModel != null && !dataModel.getRooms().isEmpty()){
            gestureDetector = new GestureDetector(getContext(), tapListener);
            floorPlanHelper = new FloorPlanRenderer();
            floorRenderer = new RoomDrawerForFlat();
            floorRenderer.reinit_screen_dependable_pars(getWidth(), getHeight(), 1f, 1f);

            int width = getWidth();
            int height = getHeight();
            boolean sizeChanged = (lastWidth != width || lastHeight != height);

            if(needsRebuild){
                Matrix mM = toScreenMatrix;
                // Same view size: reapply the previous screen transform instead of fitting again
                if(hasMatrix && !sizeChanged && lastWidth > 0 && lastHeight > 0){
                    for(RoomDataModel roomModel : dataModel.getRooms()){
                        roomModel.getPlanData().transform(mM);
                        roomModel.getPlanData().update_integral_pars();
                    }
                    for(RoomDataModel roomModel : dataModel.getRooms()) roomModel.getPlanData().calculateGeneralFloorBoundingBox();
                }
                else{
                    // Fits the rooms to the view (with the unexplained argument 5), filling mM,
                    // which is then inverted into toModelMatrix.
                    RoomDrawerForFlat.transform_rooms_to_screen_cs_canonical(dataModel.getRooms(), width, height, 5, mM);
                }
                mM.invert(toModelMatrix);

                hasMatrix = true;
                lastWidth = width;
                lastHeight = height;
                needsRebuild = false;
            }
            else {
                // Same data: at an unchanged size only the inverse is refreshed. After a resize,
                // the plans are first moved back to model coordinates so the new fit does not
                // stack on the old transform.
                Matrix mM = toModelMatrix;
                if(hasMatrix && !sizeChanged) toScreenMatrix.invert(mM);
                else{
                    if(hasMatrix) applyInverseTransform();
                    RoomDrawerForFlat.transform_rooms_to_screen_cs_canonical(dataModel.getRooms(), width, height, 5, toScreenMatrix);
                    toScreenMatrix.invert(mM);
                    hasMatrix = true;
                    lastWidth = width;
                    lastHeight = height;
                }
            }
            EditState state;
            synchronized (stateLock) {
                // The blocks are re-parsed and a fresh currentState is created on every init;
                // undoStack is left as it is.
                floorBlocks = Block.parseBlocks(dataModel, true);
                state = currentState = new EditState(dataModel.getRooms().get(selectedIndex));
            }
            applyState(state);
            synchronized (stateLock) {
                // A separate baseline state whose history starts with a snapshot of the active
                // block as it was right after init.
                initialState = new EditState(dataModel.getRooms().get(selectedIndex));
                List<PlanData> planList = activeBlock.generate_snapshot();
                initialState.planHistory.push(planList);
            }

            // Run after every successful init, in list order.
            for(Callback action : postInitActions) action.event();

        }
    }

    // runPointTask(point, time) ran an eo.RunWhenReadyTask, a class that exists nowhere; nothing calls it.

    public final void applyInverseTransform() {
        if(hasMatrix && dataModel != null && !needsRebuild) {
            for(RoomDataModel roomModel : dataModel.getRooms()){
                roomModel.getPlanData().transform(toModelMatrix);
                roomModel.getPlanData().update_integral_pars();
            }
            hasMatrix = false;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The data model leaves the view in model coordinates, not screen coordinates.
        applyInverseTransform();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        synchronized (stateLock) {
            // The active block's single-tap detector sees the event first, and tapListener gets it
            // only if that detector does not consume it.
            if(!getActiveBlock().getSingleTapDetector().onTouchEvent(event)) gestureDetector.onTouchEvent(event);
            // On touch-down the touch counts as interrupting when it lands on a wall centre or
            // within touchThreshold of an edit point.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                FloorPlanEditor planEditor = getActiveBlock().getTouchManager();
                Matrix matrix = getmMatrix();
                getMatrixInverted();
                FloorPlanEditor.EditSelection selection = planEditor.findSelection(event, matrix);
                interrupting = selection != null &&
                        (selection.type == FloorPlanEditor.EditPointType.WALL_CENTER
                        || selection.distance < FloorPlanEditor.touchThreshold);
            }
            // The base view is told whether this touch belongs to the editor before it runs its
            // own handling.
            super.setInterruptionFlag(interrupting);
            boolean flag = super.onTouch(v, event);
            // The active block edits only once 150 ms have passed since the touch started, with
            // one pointer and no two-finger phase in this touch; e.g. a wall drag is forwarded
            // from 200 ms but not at 100 ms.
            if(System.currentTimeMillis() - start_touch_time >= 150 && event.getPointerCount() <= 1 && !was_two_touches_event && interrupting) {
                flag = getActiveBlock().onTouch(event);
            }
            // The interrupting flag is cleared on up or cancel, and onTouchUpListener fires only
            // for editor touches.
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (interrupting && onTouchUpListener != null) onTouchUpListener.event();
                interrupting = false;
            }
            return flag;
        }
    }

    public FloorPlanEditor.EditSelection selection;
    /**
     * The room that defines the active block, together with a stack of plan snapshots used for
     * undo.
     */
    public static final class EditState {
        public final Stack<List<PlanData>> planHistory = new Stack<>();
        public final RoomDataModel block;
        public EditState(RoomDataModel block) { this.block = block; }
    }

    public void setInitiated(boolean is_init){
        this.is_initiated = is_init;
    }
    /**
     * Re-initializes only when already initiated and the data object, the index or the view size
     * has changed since the last fit; a new index alone keeps the existing screen transform.
     */
    public final void setEditorData(
            Activity activity,
            FlatDataModel data,
            int selectedIndex,
            boolean isEditable
    ){
        boolean dataChanged = this.dataModel != data;
        boolean indexChanged = this.selectedIndex != selectedIndex;
        this.activity = activity;
        this.dataModel = data;
        this.selectedIndex = selectedIndex;
        this.editable = isEditable;
        if(dataChanged || indexChanged) selection = null;
        if(dataChanged){
            // New dataset: force rebuild from scratch
            needsRebuild = true;
            if(!hasMatrix){
                hasMatrix = false;
                lastWidth = -1;
                lastHeight = -1;
            }
        }
        if(is_initiated){
            boolean sizeChanged = (lastWidth != getWidth() || lastHeight != getHeight());
            if(dataChanged || indexChanged || sizeChanged){
                init_this();
                invalidate();
            }
        }
    }

    /**
     * Scales the existing alpha, e.g. alpha 0.5 on a paint with alpha 200 gives 100.
     */
    private static Paint copyPaintWithAlpha(float alpha, Paint paintToReAlpha){
        Paint copy = new Paint(paintToReAlpha);
        copy.setAlpha((int)(alpha*paintToReAlpha.getAlpha()));
        return copy;
    }

    public interface SimpleLengthEditListener {
    }

    public interface DoorSelectionRequestListener {
    }

    public interface ActiveRoomListener {
        void onActiveRoomChanged(int blockIndex);
    }

}
