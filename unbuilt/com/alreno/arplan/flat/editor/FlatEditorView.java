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
import com.alreno.arplan.flat.utils.FloorRenderer;
import com.alreno.arplan.flat.utils.PlanIcon;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.editor.floorplan.FloorPlanEditor;
import com.alreno.arplan.room.editor.floorplan.FloorPlanRenderer;
import com.alreno.arplan.room.utils.BaseRoomView;
import com.alreno.math.Vector2f;

import eo.LengthEditHandler;
import eo.RunWhenReadyTask;

import fo.ConnectedRooms;

import gt.PlanOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import jt.ContourUtils;
import jt.DataErrorHandler;
import jt.TutorialHelper;

import lt.ActiveRoomListener;
import lt.Callback;

import rs.PlanSelection;

import xl.FlatDataModel;
import xl.RoomDataModel;

/**
 * Shows a flat's connected room blocks; only the active block is edited, the rest are drawn
 * unselected and can be tapped to make them active.
 */
public class FlatEditorView extends BaseRoomView {
    public static final int DEFAULT_INDEX = 0;

    public FlatDataModel dataModel;
    public int selectedIndex;

    public Activity activity;

    public FloorRenderer floorRenderer;

    public FloorPlanRenderer floorPlanHelper;
    /**
     * Room geometry is kept in screen space while shown; after each init toModelMatrix is the
     * inverse of toScreenMatrix.
     */
    public final Matrix toScreenMatrix = new Matrix();
    public final Matrix toModelMatrix = new Matrix();
    public boolean hasMatrix = false;
    public int lastWidth = -1;
    public int lastHeight = -1;
    public boolean needsRebuild = false;

    /**
     * Rebuilt by every applyState under stateLock; drawLock guards only the overlays.
     */
    public final ArrayList<ConnectedRooms> hiddenBlocks = new ArrayList<>();
    public final Object drawLock = new Object();


    public EditorBlock getActiveBlock(){ return activeBlock; }
    public EditorBlock activeBlock;
    public boolean editable;

    public Callback startChangeListener = null;                    // Fires only on the first modification
    public final Stack<EditState> undoStack = new Stack<>();

    public boolean startChangeFired = false;
    public StartChangeNotifier startChangeNotifier;

    public ArrayList<ConnectedRooms> floorBlocks;
    public EditState currentState;
    public EditState initialState;


    public SimpleLengthEditListener simpleLengthEditListener;
    public LengthEditHandler lengthEditHandler;

    /**
     * Refilled every frame in draw order: hidden-block rooms first, then the active block's maps.
     */
    public final ArrayList<HashMap> hitMaps = new ArrayList<>();
    public List<PlanSelection> highlightedEdges = new ArrayList<>();

    public final ArrayList<PlanOverlay> overlays = new ArrayList<>();
    public Vector2f ratioCenter;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
                // Converts view pixels into model units, e.g. width 1080 at scale 2 gives
                // viewWidth 540 and margin 405.
                int margin = (int)(0.75f*getWidth()/ scale_factor);
                int viewWidth = (int)((float)getWidth()/ scale_factor);
                floorPlanHelper.setViewWidth(viewWidth);
                floorPlanHelper.update();
                floorRenderer.setMargin(margin);
            }

            @Override
            public void onDraw(Canvas canvas, Matrix mM, float scale_factor, float ratio_to_fit_screen) {
                // Overlays are drawn before the blocks, so the plans paint over them.
                synchronized (drawLock) {
                    for (PlanOverlay overlay : overlays) {
                        overlay.draw(canvas);
                    }
                }

                // Draw the inactive blocks, then the active one
                hitMaps.clear();
                // Same lock as applyState and the tap handler, so a frame never sees a
                // half-swapped active block.
                synchronized (stateLock) {
                    for (ConnectedRooms block : hiddenBlocks) {
                        for(RoomDataModel roomModel : block.rooms) {
                            PlanIcon icon = new PlanIcon(roomModel, dataModel, PlanIcon.SelectionState.NOT_SELECTED);
                            HashMap hitMap = floorRenderer.drawPlan(canvas, icon, null, true, false);
                            hitMaps.add(hitMap);
                            floorRenderer.drawLabels(canvas, icon, false);
                        }
                    }

                    activeBlock.draw(canvas, floorRenderer);
                    // Refreshed each frame from the active block's editor.
                    highlightedEdges = activeBlock.planEditor.selections;
                    hitMaps.addAll(activeBlock.hitMaps);
                }
            }

            @Override
            public void onPostDraw(Canvas canvas, Matrix mM, float scale_factor) {
                synchronized (drawLock) {
                    if (!overlays.isEmpty()) {
                        for (PlanOverlay overlay : overlays) {
                            List<Vector2f> pts;
                            // Only the list reference is read under the overlay's lock; its points
                            // are used after release.
                            synchronized (overlay) {
                                pts = overlay.points;
                            }
                            Vector2f center = ContourUtils.centroid(pts);
                            center.transformPoint(mM);
                            // Moves from the centroid toward ratioCenter by progress; the alpha of
                            // all three shapes also scales with progress.
                            Vector2f ratioPoint = Vector2f.ratioPoint(center, ratioCenter, overlay.progress);

                            canvas.drawLine(center.x, center.y, ratioPoint.x, ratioPoint.y,
                                    copyPaintWithAlpha(overlay.progress, strokePaint));
                            float space = 12;
                            canvas.drawCircle(center.x, center.y, space,
                                    copyPaintWithAlpha(overlay.progress, dimPaint));
                            canvas.drawCircle(ratioPoint.x, ratioPoint.y, space,
                                    copyPaintWithAlpha(overlay.progress, fillPaint));
                        }
                    }
                }
            }
        });
    }

    public final Object stateLock = new Object();

    /**
     * Splits floorBlocks into the block holding the state's room and the hidden rest, then
     * rebuilds activeBlock and rewires its listeners.
     */
    public final void applyState(EditState state) {
        synchronized (stateLock) {
            hiddenBlocks.clear();
            ConnectedRooms found = null;
            for (ConnectedRooms block : floorBlocks) {
                boolean containsActive = false;
                String activeBlockRoomName = state.block.name;
                for (RoomDataModel roomModel : block.rooms) {
                    // Match is by room name. If several blocks hold that name, each replaces
                    // activeBlock in turn and the listener fires for each.
                    if (roomModel.name.contentEquals(activeBlockRoomName)) {
                        containsActive = true;
                        break;
                    }
                }
                if (containsActive) {
                    found = block;
                    activeBlock = new EditorBlock(activity, this, floorPlanHelper, dataModel, found, state.block);
                    // Reports the block's position in floorBlocks, not the room index.
                    if (activeRoomChangedListener != null) activeRoomChangedListener.onActiveRoomChanged(floorBlocks.indexOf(found));
                } else {
                    hiddenBlocks.add(block);
                }
            }
            // If no block matched, this uses whatever activeBlock was before.
            activeBlock.setViewSize(getWidth(), getHeight());
            if (lengthEditHandler != null) {
                BlockRenderer renderer = activeBlock.renderer;
                if (renderer != null) {
                    renderer.lengthEditHandler = lengthEditHandler;
                }
            }

            activeBlock.doorSelectionListener = doorSelectionListener;
            // A fresh notifier each time, but the "already fired" flag lives on this view, so a
            // state switch does not re-arm it.
            this.startChangeNotifier = new StartChangeNotifier(this);
            activeBlock.startChangeNotifier = startChangeNotifier;
        }
    }

    public void setData(FlatDataModel data){
        boolean dataChanged = this.dataModel != data;
        this.dataModel = data;
        if(dataChanged){
            // New dataset: force rebuild from scratch
            needsRebuild = true;
            // Edge selection from the old dataset is dropped; identity, not equality, decides a
            // change.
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
     * Tap picks the room under the finger; it is ignored while the active block's ripple is still
     * running.
     */
    public final GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            synchronized (stateLock) {
                //is an animation already in progress?
                EditorBlock activeBlock = getActiveBlock();
                RippleEffect ripple;
                synchronized (activeBlock.rippleLock) {
                    ripple = activeBlock.ripple;
                }
                if(ripple != null) return false;

                float touch_x = event.getX();
                float touch_y = event.getY();

            // Check active block
            for (RoomDataModel room : activeBlock.group.rooms) {
                // The active block is tested first, so where plans overlap the active block wins.
                if (room.room.getPlanData().getFloor().containsPoint(touch_x, touch_y, getmMatrix())) {
                    if (editable) selectBlock(room, activeBlock.group);
                    else DataErrorHandler.showMessage(activity, R.string.cant_be_selected);
                    return false;
                }
            }

            // Check hidden blocks
            for (ConnectedRooms block : hiddenBlocks) {
                for (RoomDataModel room : block.rooms) {
                    if (room.room.getPlanData().getFloor().containsPoint(touch_x, touch_y, getmMatrix())) {
                        if (editable) selectBlock(room, block);
                        else DataErrorHandler.showMessage(activity, R.string.cant_be_selected);
                        return false;
                    }
                }
            }

            // Only an empty-area tap returns true.
            if (emptyAreaTapListener != null) emptyAreaTapListener.event();
            return true;
            }
        }
    };

    /**
     * Pushes the current state for undo before switching; tapping the already selected room only
     * shows a toast and records nothing.
     */
    private void selectBlock(RoomDataModel roomModel, ConnectedRooms block) {
        selection = null;
        synchronized (stateLock) {
            if (block.equals(activeBlock.group)) {
                if (roomModel.equals(activeBlock.selectedRoom)) {
                    DataErrorHandler.showToast(R.string.already_selected, getContext());
                } else {
                    undoStack.add(currentState);
                    applyState(currentState = new EditState(roomModel));
                    TutorialHelper.trigger(4, getContext());
                }
            } else {
                undoStack.add(currentState);
                applyState(currentState = new EditState(roomModel));
                TutorialHelper.trigger(4, getContext());
            }
        }
    }

    public void setOnActiveRoomChangedListener(ActiveRoomListener l){ activeRoomChangedListener = l; }
    public void setOnEmptyAreaTapListener(Callback cb){ emptyAreaTapListener = cb; }
    public void setOnTouchUpListener(Callback cb){ onTouchUpListener = cb; }
    public void setStartChangeListener(Callback cb){ startChangeListener = cb; }

    public void setOnDoorSelectionRequestListener(EditorBlock.DoorSelectionRequestListener listener){
        doorSelectionListener = listener;
        if(activeBlock != null) activeBlock.doorSelectionListener = listener;
    }

    public void setOnSimpleLengthEditRequestListener(SimpleLengthEditListener l){
        simpleLengthEditListener = l;
        lengthEditHandler = (l != null) ? new LengthEditHandler(this) : null;
        if(activeBlock != null){
            BlockRenderer renderer = activeBlock.renderer;
            if(renderer != null){
                renderer.lengthEditHandler = lengthEditHandler;
            }
        }
    }

    public ActiveRoomListener activeRoomChangedListener;
    public Callback emptyAreaTapListener;
    public Callback onTouchUpListener;
    public EditorBlock.DoorSelectionRequestListener doorSelectionListener;
    public boolean interrupting = false;
    public final ArrayList<Callback> postInitActions = new ArrayList<>();

    /**
     * Does nothing for null or room-less data, leaving activeBlock unset. Recreates renderers and
     * the gesture detector on every call.
     */
    public final void init_this() {
        if(dataModel != null && !dataModel.getRooms().isEmpty()){
            gestureDetector = new GestureDetector(getContext(), tapListener);
            floorPlanHelper = new FloorPlanRenderer();
            floorRenderer = new FloorRenderer();

            int width = getWidth();
            int height = getHeight();
            // Starts true after a reset, since lastWidth and lastHeight are -1.
            boolean sizeChanged = (lastWidth != width || lastHeight != height);

            if(needsRebuild){
                Matrix mM = toScreenMatrix;
                // Same view size: reapply the previous screen transform instead of fitting again
                if(hasMatrix && !sizeChanged && lastWidth > 0 && lastHeight > 0){
                    for(RoomDataModel roomModel : dataModel.getRooms()){
                        roomModel.room.getPlanData().transform(mM);
                        roomModel.room.getPlanData().update_integral_pars();
                    }
                    for(RoomDataModel roomModel : dataModel.getRooms()) roomModel.room.getPlanData().calculateGeneralFloorBoundingBox();
                }
                else{
                    // Otherwise fit the rooms into the view and store that transform in
                    // toScreenMatrix.
                    FloorRenderer.fitToScreen(dataModel.getRooms(), width, height, 5, mM);
                }
                // Keeps the pair consistent for applyInverseTransform.
                mM.invert(toModelMatrix);

                hasMatrix = true;
                lastWidth = width;
                lastHeight = height;
                needsRebuild = false;
            }
            else {
                Matrix mM = toModelMatrix;
                if(hasMatrix && !sizeChanged) toScreenMatrix.invert(mM);
                else{
                    // Returns geometry to model space first so the new fit is not applied on top
                    // of the old one.
                    if(hasMatrix) applyInverseTransform();
                    FloorRenderer.fitToScreen(dataModel.getRooms(), width, height, 5, toScreenMatrix);
                    toScreenMatrix.invert(mM);
                    hasMatrix = true;
                    lastWidth = width;
                    lastHeight = height;
                }
            }
            EditState state;
            synchronized (stateLock) {
                floorBlocks = ConnectedRooms.fromModel(dataModel, true);
                // selectedIndex must be a valid index into the rooms list.
                state = currentState = new EditState(dataModel.getRooms().get(selectedIndex));
            }
            applyState(state);
            synchronized (stateLock) {
                // Baseline separate from currentState: its history starts with a copy of the
                // active block's plans as just built.
                initialState = new EditState(dataModel.getRooms().get(selectedIndex));
                ArrayList<PlanData> planList = activeBlock.copyPlans();
                initialState.planHistory.push(planList);
            }

            // Run after every init, not once; the list is never cleared here.
            for(Callback action : postInitActions) action.event();

        }
    }

    /**
     * Runs the task now if the view is initiated, otherwise once after the next frame's post-draw,
     * then the listener detaches itself.
     */
    public final void runPointTask(Vector2f point, long time) {
        RunWhenReadyTask task = new RunWhenReadyTask(this, time, point);
        if (is_initiated) {
            task.run();
            return;
        }
        // Not laid out yet: run once after the first frame
        addOnDrawListener(new DrawListener() {
            @Override
            public void onDraw(Canvas canvas, Matrix mM, float scale_factor, float ratio_to_fit_screen) {}

            @Override
            public void onPostDraw(Canvas canvas, Matrix mM, float scale_factor) {
                task.run();
                detachOnDrawListener(this);
            }

            @Override
            public void onPreDraw(Canvas canvas, Matrix mM, float scale_factor, float ratio_to_fit_screen) {}
        });
    }

    /**
     * Skipped while a rebuild is pending, since that geometry was never transformed.
     */
    public final void applyInverseTransform() {
        if(hasMatrix && dataModel != null && !needsRebuild) {
            for(RoomDataModel roomModel : dataModel.getRooms()){
                roomModel.room.getPlanData().transform(toModelMatrix);
                roomModel.room.getPlanData().update_integral_pars();
            }
            // Cleared so a second call cannot invert the geometry twice.
            hasMatrix = false;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Leaves the room data in model coordinates when the view goes away.
        applyInverseTransform();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        synchronized (stateLock) {
            // The active block's detector gets the event first; taps reach gestureDetector only if
            // it did not consume it.
            if(!getActiveBlock().touchDetector.onTouchEvent(event)) gestureDetector.onTouchEvent(event);
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                FloorPlanEditor planEditor = getActiveBlock().planEditor;
                Matrix matrix = getmMatrix();
                getMatrixInverted();
                FloorPlanEditor.EditSelection selection = planEditor.findSelection(event, matrix);
                // Editing takes over from pan and zoom when the press lands on a wall center or
                // within touchThreshold of an edit point.
                interrupting = selection != null &&
                        (selection.type == FloorPlanEditor.EditPointType.WALL_CENTER
                        || selection.distance < FloorPlanEditor.touchThreshold);
            }
            super.setInterruptionFlag(interrupting);
            boolean flag = super.onTouch(v, event);
            // The block handles the move only after 150 ms of a single-finger touch with no
            // earlier second finger, so quick taps and pinches stay with the base view.
            if(System.currentTimeMillis() - start_touch_time >= 150 && event.getPointerCount() <= 1 && !wasTwoTouchesEvent && interrupting) {
                flag = getActiveBlock().handleTouch(event);
            }
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The touch-up callback fires only for gestures that were editing; the flag is
                // reset for the next press.
                if (interrupting && onTouchUpListener != null) onTouchUpListener.event();
                interrupting = false;
            }
            return flag;
        }
    }

    public PlanSelection selection;
    /**
     * Undo entry: the room that picks the active block, plus a stack of plan snapshots.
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
     * Re-inits only when already initiated and the data identity, index or view size changed.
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
        // A different index also invalidates the edge selection.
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
            // After a data reset lastWidth is -1, so this is true.
            boolean sizeChanged = (lastWidth != getWidth() || lastHeight != getHeight());
            if(dataChanged || indexChanged || sizeChanged){
                init_this();
                invalidate();
            }
        }
    }

    /**
     * Scales the existing alpha, e.g. alpha 0.5 on dimPaint (100) gives 50; alpha is expected in
     * 0..1.
     */
    private static Paint copyPaintWithAlpha(float alpha, Paint paintToReAlpha){
        Paint copy = new Paint(paintToReAlpha);
        copy.setAlpha((int)(alpha*paintToReAlpha.getAlpha()));
        return copy;
    }

    public interface SimpleLengthEditListener {
    }

}
