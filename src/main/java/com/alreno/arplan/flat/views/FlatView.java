/*
 * Draws a flat's rooms on a canvas that can be panned and zoomed, and turns touches into room
 * selection, room merging and block dragging. loadRooms wraps each RoomDataModel of a
 * FlatDataModel in a RoomOnFlatFloorplan. onInitialized then maps those rooms into screen
 * coordinates and parses the blocks (overlays) that the drawing and dragging code use. A single
 * tap is hit-tested and played through a ripple, and roomTapListener finishes it: it toggles the
 * room's menu, or, once a room carries the merge flag, launches the merge screen for the two
 * rooms. A touch held and moved drags the block that holds the touched room; on release the total
 * screen offset is mapped back through matrixInverted and stored in the block's data.
 */
package com.alreno.arplan.flat.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.ResumeCallback;
import com.alreno.arplan.flat.MergeHost;
import com.alreno.arplan.flat.ShareFlatActivity;
import com.alreno.arplan.flat.fragments.FlatPlanViewFragment;
import com.alreno.arplan.flat.merge.MergeActivity;
import com.alreno.arplan.flat.utils.Block;
import com.alreno.arplan.flat.utils.BlockBorder;
import com.alreno.arplan.flat.utils.FlatUtils;
import com.alreno.arplan.flat.utils.PlanGeometry;
import com.alreno.arplan.flat.utils.PlanOnCanvas;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.flat.utils.RoomDrawerForFlat;
import com.alreno.arplan.flat.utils.RoomOnFlatFloorplan;
import com.alreno.arplan.room.utils.BaseRoomView;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.alreno.math.Vector2f;
import com.alreno.ui.helpers.WaveCircleHelpAnimation;

import helpers.TutorialHelper;
import touch.RoomHitTester;

import java.util.ArrayList;
import java.util.List;

public class FlatView extends BaseRoomView {
    public interface OnRoomClickListener { void onRoomClick(PlanOnCanvas menuPlanItem); }
    public interface OnRoomSelectedListener { void onRoomSelected(RoomDataModel room); }
    /**
     * This interface has no methods; roomTapListener casts the registered object to MergeHost to
     * reach the share activity and its launcher.
     */
    public interface OnMergeListener { }

    public Activity activity;
    public Activity getActivityContext() { return activity; }

    public static final int DEFAULT_INDEX = 0;

    public FlatDataModel flatData;

    public RoomDrawerForFlat roomDrawer;

    /**
     * Set in onInitialized to three quarters of the view width; for example, a 1080 px wide view
     * gives 810.
     */
    public int panLimit;

    public FlatView(Context context, AttributeSet attrs){
        super(context, attrs);
        setUsecase(UseCase.FLAT_PREVIEW);
        // Rooms can only be mapped to screen coordinates once the base view knows its size, so
        // initialization waits for this callback. loadRooms repeats it when it is called after the
        // size is known.
        addOnInitListener((width, height)->{
            onInitialized();
        });
        addOnDrawListener(new DrawListener() {
            @Override
            public void onPreDraw(Canvas canvas, Matrix matrix, float scale, float angleDegrees) {
                // Above 3x zoom the renderer shows every value. Panning is bounded by the
                // view's move listener, not by the renderer.
                roomDrawer.setExternalScalefactor(scale > 3f, scale);
            }

            @Override
            public void onDraw(Canvas canvas, Matrix matrix, float scale, float angleDegrees) {

                // Block borders are drawn first so that room fills and icons land on top of them.
                // The lock stops a drag or a rebuild from changing overlays in the middle of this
                // loop.
                synchronized (lock){
                    for(int i=0; i<overlays.size(); ++i){
                        roomDrawer.draw_external_border(canvas, overlays.get(i));
                    }
                }

                // In merge mode the fourth draw_room flag is true for each room that is not a
                // valid merge partner of the origin, so partners are drawn differently from the
                // other rooms. Outside merge mode the flag carries the room's own merge flag. The
                // last flag tells whether the room belongs to any parsed block.
                RoomOnFlatFloorplan mergePlan = selectedMergePlanOf(FlatView.this);
                if(mergePlan!=null){
                    List<RoomDataModel> toMergeWith = flatData.filter_rooms_for_merge(mergePlan.getRoomDataModel());
                    for (int i = 0; i < rooms.size(); ++i) {
                        RoomOnFlatFloorplan plan = (RoomOnFlatFloorplan) rooms.get(i);
                        // room colored background
                        roomDrawer.draw_room( canvas, rooms,
                                rooms.get(i), scale, angleDegrees,
                                !toMergeWith.contains( plan.getRoomDataModel() ),
                                false,
                                Block.contains(overlays, plan.getRoomDataModel()));
                        // help animation
                        plan.onDrawRipple(canvas);
                    }
                } else {
                    // room colored backgrounds
                    for (int i = 0; i < rooms.size(); ++i) {
                        RoomOnFlatFloorplan plan = (RoomOnFlatFloorplan) rooms.get(i);
                        // room colored background
                        roomDrawer.draw_room( canvas, rooms,
                                rooms.get(i), scale, angleDegrees,
                                plan.isSelectedToMerge(),
                                false,
                                Block.contains(overlays, plan.getRoomDataModel()));
                        // help animation
                        plan.onDrawRipple(canvas);
                    }
                }

                // The external draw listener paints after the room fills and before the icon pass,
                // so its output sits between the two.
                if (drawListener != null)
                    drawListener.onDraw(canvas);

                // icon
                for (int i = 0; i < rooms.size(); ++i) {
                    // Parameters and icons are drawn in a separate last pass so that no
                    // neighbouring room fill covers them.
                    roomDrawer.draw_room_pars(canvas, rooms.get(i), true);
                }
            }

            @Override
            public void onPostDraw(Canvas canvas, Matrix matrix, float scale) { }
        });
    }

    /**
     * Stays null until onInitialized parses the blocks of flatData; onInitialized replaces it
     * while holding lock.
     */
    public ArrayList<Block> overlays = null;

    /**
     * The hit tester is handed this same instance in loadRooms, so clearing and refilling the list
     * also updates hit testing.
     */
    public final ArrayList<PlanOnCanvas> rooms = new ArrayList<>();

    public final RoomHitTester hitTester = new RoomHitTester();

    public FlatDataModel getFlatData() {
        return flatData;
    }

    /**
     * Builds a FlatDataModel from flatData and maps each room's plan through matrixInverted. This
     * undoes the screen transform from onInitialized, so callers get plan units instead of pixels.
     */
    public FlatDataModel getFlatDataInMetricCoords(){
        FlatDataModel flatDataModel = new FlatDataModel(flatData);
        for (RoomDataModel room : flatDataModel.getRooms()){
            room.getPlanData().transform(matrixInverted);
        }
        return flatDataModel;
    }

    public RoomDrawerForFlat getRoomDrawerForFlat() { return roomDrawer; }

    /**
     * Compares rooms by the absolute value of their floor area, so a negative area counts by its
     * size. Starting at -1 lets even a zero-area room win. On a tie the earlier room is kept, and
     * an empty list returns null.
     */
    public PlanOnCanvas getBiggestPlan() {
        float maxArea = -1;
        PlanOnCanvas biggestPlan = null;
        for(PlanOnCanvas plan: rooms){
            float area = Math.abs(plan.getRoomDataModel().getPlanData().getFloorArea());
            if(area > maxArea){
                maxArea = area;
                biggestPlan = plan;
            }
        }
        return biggestPlan;
    }
    
    /**
     * Unlike clearAllSelection, this also calls the attach-cancelled listener, because clearing
     * the merge flags ends attach mode and isMergeMode turns false.
     */
    public final void resetSelection(){
        clearAllSelection();
        if (attachCancelledListener != null)
            attachCancelledListener.event();
        invalidate();
    }
    
    /**
     * Guards overlays and the block positions they hold, shared by the draw callback, the drag
     * code in onTouch and the rebuild in onInitialized.
     */
    public final Object lock = new Object();

    /**
     * Non-null only from the delayed move that picked a block until ACTION_UP. lastTouch holds the
     * previous pointer position, and totalTranslation sums the screen offset actually applied
     * during the drag.
     */
    public Block movingOverlay = null;
    public Vector2f lastTouch = new Vector2f();
    public Vector2f totalTranslation = new Vector2f();
    /**
     * Lets the block pick-up below run at most once per gesture.
     */
    public boolean touchPending = true;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if(action==MotionEvent.ACTION_DOWN){
            touchPending = true;
        }

        if( action==MotionEvent.ACTION_MOVE ){
            // Pick-up waits until 150 ms after the touch began (start_touch_time comes from the
            // base view), so earlier moves only reach the base handling. After the first move that
            // qualifies, touchPending is cleared whether or not a block was picked.
            if(touchPending && System.currentTimeMillis() - start_touch_time > 150){
                // process selection if not two touches occurred and not in merge mode
                if(!was_two_touches_event && !isMergeMode()){
                    PlanOnCanvas plan = hitTester.hitTest(event.getX(), event.getY(), getmMatrix());
                    if(plan != null){
                        // check if plan is part of overlay
                        RoomDataModel room = plan.getRoomDataModel();

                        // Null when the room is not part of any block. Nothing is dragged then,
                        // but lastTouch, totalTranslation and the interruption flag are still set.
                        movingOverlay = Block.getBlockFor(room, flatData);
                        if (movingOverlay != null) {
                            // Each room of the picked block has its selection cleared before it
                            // moves, and the fragment callback runs once for each matched room.
                            for (RoomDataModel t : movingOverlay.getRooms()) {
                                for (PlanOnCanvas roomItem : rooms) {
                                    if (t.equals(roomItem.getRoomDataModel())) {
                                        ((RoomOnFlatFloorplan) roomItem).clearSelection();
                                        selectionCallback.onSelectionCleared();
                                        break;
                                    }
                                }
                            }
                        }

                        lastTouch = new Vector2f(event.getX(), event.getY());
                        totalTranslation = new Vector2f();
                        // Stays raised until ACTION_UP lowers it.
                        setInterruptionFlag(true);
                    }
                }
                touchPending = false;
            }

            if(movingOverlay != null){
                // The delta is taken against the previous pointer position: a move from (200, 300)
                // to (212, 296) gives (12, -4). translate returns the offset it actually applied,
                // and only that value is summed and passed on.
                Vector2f translation = new Vector2f(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                lastTouch.set(event.getX(), event.getY());

                synchronized (lock){
                    Vector2f trueTranslation = movingOverlay.translate(translation, getmMatrix());
                    totalTranslation.add(trueTranslation.x, trueTranslation.y);

                    // first overlay sharing a room with the moving one
                    Block ca = null;
                    for (Block candidate : overlays) {
                        boolean sharesRoom = false;
                        for (RoomDataModel movingRoom : movingOverlay.getRooms()) {
                            if (candidate.getRooms().contains(movingRoom)) {
                                sharesRoom = true;
                                break;
                            }
                        }
                        if (sharesRoom) {
                            ca = candidate;
                            break;
                        }
                    }
                    if(ca != null){
                        // That block's border is shifted by the same applied offset, so its
                        // outline follows the rooms during the drag.
                        ca.translate_border(trueTranslation);
                    }
                }
                invalidate();
            }
        }
        // super.onTouch runs for every event, including events that moved a block, and its result
        // is what this method returns.
        boolean is_processed = super.onTouch(v, event);
        // In merge mode each move places the help animations of the origin's merge partners again
        // with the current base matrix, so they stay on their rooms while the canvas moves.
        if (isMergeMode())
            if (action == MotionEvent.ACTION_MOVE) {
                RoomOnFlatFloorplan origin_plan = getSelectedToMergePlan();
                if(origin_plan!=null) {
                    List<RoomDataModel> toMergeWith = flatData.filter_rooms_for_merge(origin_plan.getRoomDataModel());
                    for (PlanOnCanvas plan : rooms) {
                        if (toMergeWith.contains(plan.getRoomDataModel())) {
                            // keep the help animation centered on the room
                            RoomOnFlatFloorplan item = (RoomOnFlatFloorplan) plan;
                            if (item.getWave_help_anim() != null)
                                item.updateWaveAnimationPosition(getmMatrix());
                        }
                    }
                }
            }

        if (action == MotionEvent.ACTION_UP) {
            if(movingOverlay != null){
                // On release the total in screen space is turned into plan units with mapVectors,
                // which applies the inverse matrix without its translation part. For example, if
                // the inverse halves lengths, a 100 px drag stores a 50-unit shift. The block's
                // data is then moved by that translation, and the listener is told.
                float[] t = {totalTranslation.x, totalTranslation.y};
                matrixInverted.mapVectors(t);
                Matrix tm = new Matrix();
                tm.setTranslate(t[0], t[1]);
                movingOverlay.transform_and_store_vectordata(tm);
                if (translationFinishedListener != null)
                    translationFinishedListener.onTranslationFinished();
                movingOverlay = null;
            }
            setInterruptionFlag(false);
        }
        return is_processed;
    }

    /**
     * A static accessor that lets the anonymous draw and tap handlers reach the private lookup.
     */
    public static RoomOnFlatFloorplan selectedMergePlanOf(FlatView view){
        return view.getSelectedToMergePlan();
    }

    /**
     * Returns the first room that carries the merge flag, or null. Merge mode means exactly that
     * this result is non-null, so setSelectionToMerge turns merge mode on and clearAllSelection
     * turns it off.
     */
    private RoomOnFlatFloorplan getSelectedToMergePlan(){
        for (PlanOnCanvas r : rooms) {
            RoomOnFlatFloorplan room = (RoomOnFlatFloorplan) r;
            if (room.isSelectedToMerge())
                return room;
        }
        return null;
    }

    public final boolean isMergeMode(){ return getSelectedToMergePlan()!=null; }

    public interface OnTranslationFinishedListener { void onTranslationFinished(); }
    public OnRoomClickListener detailsListener = null;
    public OnRoomClickListener deleteListener = null;
    public OnEventListener detachedListener = null;
    public OnEventListener attachListener = null;
    public OnEventListener attachCancelledListener = null;
    public OnRoomSelectedListener roomSelectedListener = null;
    public com.alreno.arplan.utils.interfaces.OnDrawListener drawListener = null;
    public FlatPlanViewFragment.SelectionCallback selectionCallback;
    public OnMergeListener mergeListener = null;
    public OnTranslationFinishedListener translationFinishedListener = null;

    public void setSelectionCallback(FlatPlanViewFragment.SelectionCallback selectionCallback) { this.selectionCallback = selectionCallback; }
    public void setOnRoomSelectedListener(OnRoomSelectedListener detailsListener) { this.roomSelectedListener = detailsListener; }
    public void setEditPlanBtnListener(OnRoomClickListener editPlanListener) { }
    public void setOnSelectedRoomDetailsClickListener(OnRoomClickListener detailsListener) { this.detailsListener = detailsListener; }
    public void setOnSelectedRoomDeleteClickListener(OnRoomClickListener deleteListener) { this.deleteListener = deleteListener; }
    public void setOnDetachedListener(OnEventListener detachListener) { this.detachedListener = detachListener; }
    public void setOnAttachClickListener(OnEventListener attachClickListener) { this.attachListener = attachClickListener; }
    public void setOnAttachModeCancelledListener(OnEventListener attachCancelledListener) { this.attachCancelledListener = attachCancelledListener; }
    public void setOnDrawListener(com.alreno.arplan.utils.interfaces.OnDrawListener drawListener) { this.drawListener = drawListener; }
    public void setOnMergeListener(OnMergeListener mergeListener) { this.mergeListener = mergeListener; }
    public void setOnTranslationFinished(OnTranslationFinishedListener translationFinishedListener) { this.translationFinishedListener = translationFinishedListener; }

    /**
     * Finds the room whose folder path matches, using contentEquals. A flat with one room has no
     * partner, so it gets a toast and nothing changes. Otherwise the matched room drops its normal
     * selection and gains the merge flag, which starts merge mode. The attach listener and the
     * redraw run even when no room matched.
     */
    public void setSelectionToMerge(String plan_name){
        RoomOnFlatFloorplan plan_to_merge = null;
        for(PlanOnCanvas plan: rooms){
            if (plan.getRoomDataModel().getPathToFolder().contentEquals(plan_name)) {
                plan_to_merge = (RoomOnFlatFloorplan) plan;
                break;
            }
        }
        if(flatData.getRooms().size() == 1){
            AlrenoToast.showNewToast(activity, R.string.nothing_to_attach_to);
            return;
        }

        if(plan_to_merge != null){
            plan_to_merge.clearSelection();
            plan_to_merge.setSelectedToMergeFlag();
            // fragment callback
            selectionCallback.onSelectionCleared();
        }
        if (attachListener != null)
            attachListener.event();

        invalidate();
    }

    /**
     * matrix, offset and pivot are written by transform_rooms_to_screen_cs as it moves the rooms
     * into screen coordinates. matrixInverted, computed right after, takes screen values back to
     * the stored data.
     */
    public final Matrix matrix = new Matrix();
    public final Matrix matrixInverted = new Matrix();
    public final Vector2f offset = new Vector2f();
    public final Vector2f pivot = new Vector2f();

    /**
     * Clears both the normal selection and the merge flag on each room, which also ends merge
     * mode. When there are no rooms it only logs, but the fragment callback still runs.
     */
    public final void clearAllSelection() {
        if(rooms != null && rooms.size() > 0) {
            for (PlanOnCanvas plan : rooms) {
                RoomOnFlatFloorplan item = (RoomOnFlatFloorplan) plan;
                item.clearSelection();
                item.clearSelectedToMergeFlag();
            }
        }
        else{
            Log.e("||||FlatView", "clearAllSelection :: rooms_on_canvas is NULL or rooms_on_canvas.size() = 0");
        }
        selectionCallback.onSelectionCleared();
    }

    public final void onInitialized(){
        // For a 1080 px wide view this gives 810.
        panLimit = (int) (getWidth() * 0.75f);

        // A new drawer is made on each initialization so that its screen-dependent parameters
        // follow the current width and height.
        roomDrawer = new RoomDrawerForFlat();
        roomDrawer.reinit_screen_dependable_pars(getWidth(), getHeight(), 1f, 1f);
        roomDrawer.transform_rooms_to_screen_cs(rooms, getWidth(),getHeight(), 5f, matrix, offset, pivot);
        // The inverse is recomputed right after the rooms are transformed, because drags and
        // getFlatDataInMetricCoords need matrixInverted to match matrix.
        matrix.invert(matrixInverted);


        synchronized (lock){
            // Blocks are parsed again from flatData on each initialization; the flag passed is
            // true only when the flat has exactly one room.
            overlays = new ArrayList<>(Block.parseBlocks(flatData, flatData.getRooms().size() == 1));
        }

        // hit testing
        setOnSingleTapUpListener(e -> onSingleTap(new Vector2f(e.getX(), e.getY())));
    }

    /**
     * Runs when a tapped room's ripple is released. In merge mode it checks that the room is a
     * valid partner and launches the merge. Otherwise it wires the room's menu buttons, toggles
     * the room's state and shows or hides its menu.
     */
    public final RippleEffect.ReleaseListener roomTapListener = new RippleEffect.ReleaseListener() {
        @Override
        public final void onRelease(Object itemObj) {
            PlanOnCanvas item = (PlanOnCanvas) itemObj;
            if( isMergeMode() ) {
                boolean is_valid = false;
                // The tapped room must be one of the partners that filter_rooms_for_merge returns
                // for the origin; any other room gets a toast and no merge.
                List<RoomDataModel> toMergeWith = flatData.filter_rooms_for_merge(selectedMergePlanOf(FlatView.this).getRoomDataModel());
                for (RoomDataModel m : toMergeWith) {
                    if (m.equals(item.getRoomDataModel())) {
                        is_valid = true;
                        break;
                    }
                }
                if(!is_valid){
                    AlrenoToast.showNewToast(activity, R.string.select_another_room_to_merge);
                    invalidate();
                    return;
                }

                // merge here
                int[] roomIndices = new int[2];
                // The origin is read before resetSelection clears the merge flags; after the
                // reset, selectedMergePlanOf would return null.
                RoomOnFlatFloorplan originPlan = selectedMergePlanOf(FlatView.this);
                MergeHost mergeHost = (MergeHost) mergeListener;
                ShareFlatActivity shareActivity = mergeHost.activity;
                shareActivity.planViewFragment.flatView.resetSelection();
                Intent intent = new Intent(shareActivity, MergeActivity.class);
                // Both rooms are turned into indices by the share activity from their folder
                // names, origin first. The indices are sent under "merge room ids" with the flat
                // path, and the resume callback is registered after the launch.
                roomIndices[0] = shareActivity.getRoomIndex(originPlan.getRoomDataModel().getFolder_name());
                roomIndices[1] = shareActivity.getRoomIndex(item.getRoomDataModel().getFolder_name());
                intent.putExtra("merge room ids", roomIndices);
                intent.putExtra("Flat path", shareActivity.flatPath);
                shareActivity.mergeLauncher.launch(intent);
                shareActivity.addOnResumeListener(new ResumeCallback(mergeHost, 0));
                invalidate();
                return;
            }

            // The room's menu (selected_one_room_menu) holds the attach/detach, details, details
            // card and delete buttons; the room wires them, setupMenu shows attach or detach by the
            // room's door connections.
            RoomOnFlatFloorplan currentItem = (RoomOnFlatFloorplan) item;
            // attach: the room becomes the origin of a merge
            currentItem.setAttachToClickListener(room -> setSelectionToMerge(room.getRoomDataModel().getPathToFolder()));
            // detach button click
            currentItem.setDetachClickListener(room -> FlatUtils.detachRoom(FlatView.this, flatData, room.getRoomDataModel(), matrixInverted, result -> {
                // The detached listener and the redraw run only when FlatUtils hands back its
                // result.
                if (detachedListener != null) detachedListener.event();
                invalidate();
            }));
            // details button and card
            currentItem.setDetailsClickListener(room -> { if (detailsListener != null) detailsListener.onRoomClick(room); });
            // delete button
            currentItem.setDeleteClickListener(room -> { if (deleteListener != null) deleteListener.onRoomClick(room); });

            // select current
            currentItem.switchState();

            // selection menu under selected item
            if (currentItem.getState() == PlanOnCanvas.STATE_ON_CANVAS.SELECTED)
                currentItem.setupMenu((ViewGroup) getParent());
            else
                currentItem.hideMenu();

            // Each tap release outside merge mode sets tutorial level 4 before the selection
            // listener is told.
            TutorialHelper.setLevel(4, getContext()); // set tutorial level
            if( roomSelectedListener!=null )
                roomSelectedListener.onRoomSelected(currentItem.getRoomDataModel());

            invalidate();
        }
    };

    public final void onSingleTap(Vector2f touchXY) {
        // In merge mode, tapping empty space calls resetSelection and so leaves merge mode.
        // Tapping a room starts its ripple, whose release passes the room to roomTapListener.
        if(isMergeMode()){
            PlanOnCanvas selectedItem = hitTester.hitTest(touchXY.x, touchXY.y, getmMatrix());
            if(selectedItem ==  null){
                resetSelection();
                return;
            }
            selectedItem.startRipple(this, touchXY.x, touchXY.y, this.getMatrixInverted(), (sender, full) -> roomTapListener.onRelease(sender));
            return;
        }

        PlanOnCanvas selectedItem = hitTester.hitTest(touchXY.x, touchXY.y, getmMatrix());
        boolean is_same_item_tapped = false;

        // Only the first selected room is compared. Tapping it again, or tapping empty space,
        // clears all selection and stops, so a second tap on a room deselects it.
        if(selectedItem != null && getSelectedRooms().size() > 0 && selectedItem.equals(getSelectedRooms().get(0))){
            is_same_item_tapped = true;
        }
        clearAllSelection();
        if( selectedItem==null || is_same_item_tapped ){
            invalidate();
            return;
        }
        // fragment callback
        selectionCallback.onSelectionStarted();

        // continue to toggle selection
        selectedItem.startRipple(this, touchXY.x, touchXY.y, this.getMatrixInverted(), (sender, full) -> roomTapListener.onRelease(sender));
        // The ripple is released right after it starts, so its release listener can pass the room
        // to roomTapListener, which toggles the room whose selection was just cleared.
        selectedItem.release_ripple();
    }


    /**
     * Fills rooms again from flatData in list order and remembers the activity for toasts and
     * launches.
     */
    public final void loadRooms(Activity activity, FlatDataModel flatData, boolean isPreviewMode){
        this.activity = activity;
        this.flatData = flatData;

        rooms.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for(int index = 0; index < flatData.getRooms().size(); ++index){
            // In preview mode both stay null, so those rooms get no menu and no help animation,
            // and the getWave_help_anim null checks elsewhere skip them.
            ViewGroup control_panel = null;
            WaveCircleHelpAnimation wave_help_layout = null;
            if(!isPreviewMode) {
                // add new control panel from layout
                control_panel = (ViewGroup) inflater.inflate(R.layout.selected_one_room_menu, (ViewGroup) getParent(), false);
                // add wave-animation layout to draw help animation
                wave_help_layout = (WaveCircleHelpAnimation) inflater.inflate(R.layout.help_wave_layout, (ViewGroup) getParent(), false);
                // attach both layouts to the parent
                ((ViewGroup) getParent()).addView(control_panel);
                ((ViewGroup) getParent()).addView(wave_help_layout);
            }
            rooms.add( new RoomOnFlatFloorplan( flatData, flatData.getRooms().get(index), PlanOnCanvas.STATE_ON_CANVAS.NOT_SELECTED, control_panel, wave_help_layout ) );
        }
        // Points the hit tester at the refilled list.
        this.hitTester.rooms = rooms;

        // If the size callback has already fired, initialization runs again now so the new rooms
        // are mapped and their blocks parsed. Otherwise the constructor's init listener does this
        // later.
        if(is_initiated)
            onInitialized();
    }

    /**
     * The data of a page or a screen: the rooms of flatData; an interactive view gives each room
     * its menu and help animation in the parent, a preview (false) only draws.
     */
    public final void setData(Activity activity, FlatDataModel flatData, boolean interactive){
        // interactive is passed inverted, as the preview flag.
        loadRooms(activity, flatData, !interactive);
    }

    /**
     * After the base matrix changes, places again only the help animation of the first room equal
     * to room, skipping rooms that have none.
     */
    public final void updateRoomMatrix(RoomDataModel room){
        for(PlanOnCanvas plan: rooms) {
            if (plan.getRoomDataModel().equals(room)) {
                if (((RoomOnFlatFloorplan) plan).getWave_help_anim() != null)
                    ((RoomOnFlatFloorplan) plan).updateWaveAnimationPosition( getmMatrix() );
                break;
            }
        }
    }

    /**
     * Places again the help animations of all merge partners of the origin; does nothing outside
     * merge mode.
     */
    public final void updateMergePlanMatrix(){
        RoomOnFlatFloorplan origin_plan = getSelectedToMergePlan();
        if(origin_plan!=null) {
            List<RoomDataModel> toMergeWith = flatData.filter_rooms_for_merge(origin_plan.getRoomDataModel());
            for (PlanOnCanvas plan : rooms) {
                if (toMergeWith.contains(plan.getRoomDataModel()) && ((RoomOnFlatFloorplan) plan).getWave_help_anim() != null) {
                    ((RoomOnFlatFloorplan) plan).updateWaveAnimationPosition( getmMatrix() );
                }
            }
        }
    }

    /**
     * Hides the help animation of the first room equal to room, if that room has one.
     */
    public final void hideHelpAnimation(RoomDataModel room){
        for(PlanOnCanvas plan: rooms){
            if(plan.getRoomDataModel().equals(room)){
                if (((RoomOnFlatFloorplan) plan).getWave_help_anim() != null)
                    ((RoomOnFlatFloorplan) plan).hideWaveAnimation();
                break;
            }
        }
    }

    /**
     * Collects the rooms in SELECTED state in list order; onSingleTap compares only against the
     * first of them.
     */
    private List<PlanOnCanvas> getSelectedRooms(){
        ArrayList<PlanOnCanvas> selected_rooms_list = new ArrayList<>();
        for(PlanOnCanvas plan: rooms){
            if(plan.getState() == PlanOnCanvas.STATE_ON_CANVAS.SELECTED)
                selected_rooms_list.add(plan);
        }
        return selected_rooms_list;
    }

}
