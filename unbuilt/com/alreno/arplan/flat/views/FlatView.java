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
import android.widget.ImageView;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.flat.ResumeCallback;
import com.alreno.arplan.flat.MergeHost;
import com.alreno.arplan.flat.ShareFlatActivity;
import com.alreno.arplan.flat.fragments.FlatPlanViewFragment;
import com.alreno.arplan.flat.merge.MergeActivity;
import com.alreno.arplan.flat.utils.MenuPlanItem;
import com.alreno.arplan.flat.utils.PlanIcon;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.flat.utils.FloorRenderer;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.utils.BaseRoomView;
import com.alreno.arplan.room.utils.ContourPathUtils;
import com.alreno.math.Vector2f;
import com.alreno.ui.helpers.WaveCircleHelpAnimation;

import java.util.ArrayList;
import java.util.List;

import roomgroups.ConnectedRooms;
import roomgroups.RegionGeometry;
import roomgroups.DetailsClickListener;
import roomgroups.DetailsCardClickListener;
import roomgroups.AttachButtonListener;
import roomgroups.AttachToggleListener;
import roomgroups.DeleteClickListener;
import touch.RoomHitTester;
import touch.SingleTapListener;
import helpers.DataErrorHandler;
import helpers.TutorialHelper;
import helpers.PlanStorage;
import helpers.ContourUtils;
import listeners.Callback;
import listeners.DrawCallback;
import model.FlatDataModel;
import model.RoomDataModel;

/**
 * Draws every room of a flat and handles taps, merge mode and dragging of connected room groups.
 * Merge mode lasts while any room has selectedToMerge set. Overlays and their region contours are
 * shared between drawing and touch handling, so they are read and changed only under lock.
 */
public class FlatView extends BaseRoomView {
    public interface OnRoomClickListener { void onRoomClick(PlanIcon menuPlanItem); }
    public interface OnRoomSelectedListener { void onRoomSelected(RoomDataModel room); }
    public interface OnMergeListener { }

    public Activity activity;
    public Activity getActivityContext() { return activity; }

    public static final int DEFAULT_INDEX = 0;

    public FlatDataModel flatData;

    public FloorRenderer roomDrawer;

    public int panLimit;

    public FlatView(Context context, AttributeSet attrs){
        super(context, attrs);
        setUsecase(UseCase.FLAT_PREVIEW);
        addOnInitListener((width, height)->{
            onInitialized();
        });
        addOnDrawListener(new DrawListener() {
            @Override
            public void onPreDraw(Canvas canvas, Matrix matrix, float scale, float angleDegrees) {
                // The renderer gets the pan limit in unscaled units. For example, with panLimit
                // 810 at scale 2 it receives 405; the int cast drops any fraction.
                roomDrawer.updateScale((int) ((float) panLimit / scale));
            }

            @Override
            public void onDraw(Canvas canvas, Matrix matrix, float scale, float angleDegrees) {

                // Overlay fills are drawn before the room backgrounds, so the rooms sit on top of
                // them.
                synchronized (lock){
                    for(int i=0; i<overlays.size(); ++i){
                        ConnectedRooms overlay = overlays.get(i);
                        RegionGeometry procRegion = overlay.region;
                        if(procRegion!=null){
                            ArrayList<Contour2D<Vector2f>> contours = procRegion.contours;
                            Paint fillPaint = roomDrawer.overlayPaint;
                            Path p = ContourPathUtils.toPath(contours);
                            canvas.drawPath(p, fillPaint);
                        }
                    }
                }

                MenuPlanItem mergePlan = selectedMergePlanOf(FlatView.this);
                if(mergePlan!=null){
                    // In merge mode the fifth drawRoom argument is true for rooms that cannot be
                    // attached to the origin. Outside merge mode it carries each room's own
                    // selectedToMerge flag.
                    ArrayList<RoomDataModel> toMergeWith = flatData.getAttachableRooms(mergePlan.room);
                    for (int i = 0; i < rooms.size(); ++i) {
                        MenuPlanItem plan = (MenuPlanItem) rooms.get(i);
                        // room colored background
                        roomDrawer.drawRoom( canvas, rooms,
                                rooms.get(i), scale, angleDegrees,
                                !toMergeWith.contains( plan.room ),
                                ConnectedRooms.containsRoom(overlays, plan.room),
                                true);
                        // help animation
                        if(plan.rippleEffect!=null)
                            plan.rippleEffect.onDraw(canvas);
                    }
                } else {
                    // room colored backgrounds
                    for (int i = 0; i < rooms.size(); ++i) {
                        MenuPlanItem plan = (MenuPlanItem) rooms.get(i);
                        // room colored background
                        roomDrawer.drawRoom( canvas, rooms,
                                rooms.get(i), scale, angleDegrees,
                                plan.selectedToMerge,
                                ConnectedRooms.containsRoom(overlays, plan.room),
                                false);
                        // help animation
                        if(plan.rippleEffect!=null)
                            plan.rippleEffect.onDraw(canvas);
                    }
                }

                // The external draw callback runs after the room backgrounds and before the icons,
                // so icons stay above whatever it draws.
                if (drawListener != null)
                    drawListener.onDraw(canvas);

                // icon
                for (int i = 0; i < rooms.size(); ++i) {
                    roomDrawer.drawIcon(canvas, rooms.get(i), true);
                }
            }

            @Override
            public void onPostDraw(Canvas canvas, Matrix matrix, float scale) { }
        });
    }

    public ArrayList<ConnectedRooms> overlays = null;

    public final ArrayList<PlanIcon> rooms = new ArrayList<>();

    public final RoomHitTester hitTester = new RoomHitTester();

    public FlatDataModel getFlatData() {
        return flatData;
    }

    /**
     * Plans in the returned model are mapped through matrixInverted, taking screen coordinates
     * back to plan coordinates.
     */
    public FlatDataModel getFlatDataInMetricCoords(){
        FlatDataModel flatDataModel = new FlatDataModel(flatData);
        for (RoomDataModel room : flatDataModel.getRooms()){
            room.savedData.getPlanData().transform(matrixInverted);
        }
        return flatDataModel;
    }

    public FloorRenderer getRoomDrawerForFlat() { return roomDrawer; }

    /**
     * Returns null when there are no rooms. Starting maxArea at -1 lets even a zero-area room be
     * picked. Math.abs makes the result independent of the floor contour's winding direction.
     */
    public PlanIcon getBiggestPlan() {
        float maxArea = -1;
        PlanIcon biggestPlan = null;
        for(PlanIcon plan: rooms){
            Contour2D<Vector2f> floorContour = ((MenuPlanItem) plan).room.savedData.getPlanData().getFloor().contour;

            float area = (float) Math.abs(ContourUtils.area( floorContour ));
            if(area > maxArea){
                maxArea = area;
                biggestPlan = plan;
            }
        }
        return biggestPlan;
    }
    
    /**
     * Cancel listeners are notified after the flags are cleared, so they see no room selected.
     */
    public final void resetSelection(){
        clearAllSelection();
        if (attachCancelledListener != null)
            attachCancelledListener.event();
        invalidate();
    }
    
    public final Object lock = new Object();

    public ConnectedRooms movingOverlay = null;
    public Vector2f lastTouch = new Vector2f();
    public Vector2f totalTranslation = new Vector2f();
    public boolean touchPending = true;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if(action==MotionEvent.ACTION_DOWN){
            touchPending = true;
        }

        if( action==MotionEvent.ACTION_MOVE ){
            // A drag starts only on the first move more than 150 ms after the press. It also needs
            // a single finger and no merge mode. Clearing touchPending afterwards limits this
            // check to once per gesture, even when nothing was hit.
            if(touchPending && System.currentTimeMillis() - start_touch_time > 150){
                // process selection if not two touches occurred and not in merge mode
                if(!super.wasTwoTouchesEvent && !isMergeMode()){
                    PlanIcon plan = hitTester.hitTest(event.getX(), event.getY(), getmMatrix());
                    if(plan != null){
                        // check if plan is part of overlay
                        RoomDataModel room = plan.room;

                        // Dragging a room in a connected group deselects the group's rooms first.
                        // selectionCallback is called once for each room matched, so it must
                        // already be set.
                        movingOverlay = ConnectedRooms.find(flatData, room);
                        if (movingOverlay != null) {
                            for (RoomDataModel t : movingOverlay.rooms) {
                                for (PlanIcon roomItem : rooms) {
                                    if (t.equals(roomItem.room)) {
                                        ((MenuPlanItem) roomItem).selectionState = PlanIcon.SelectionState.NOT_SELECTED;
                                        ((MenuPlanItem) roomItem).updateSelectionViews();
                                        selectionCallback.onSelectionCleared();
                                        break;
                                    }
                                }
                            }
                        }

                        lastTouch = new Vector2f(event.getX(), event.getY());
                        totalTranslation = new Vector2f();
                        // Raised while a group is dragged and lowered again on ACTION_UP.
                        setInterruptionFlag(true);
                    }
                }
                touchPending = false;
            }

            if(movingOverlay != null){
                // Delta in screen pixels since the previous move event.
                Vector2f translation = new Vector2f(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                lastTouch.set(event.getX(), event.getY());

                synchronized (lock){
                    // The requested delta may be cut down to keep the group within bounds. Only
                    // the applied part is added to totalTranslation, so the offset saved on
                    // ACTION_UP matches what was drawn.
                    Vector2f trueTranslation = movingOverlay.constrainTranslation(translation, getmMatrix());
                    totalTranslation.add(trueTranslation.x, trueTranslation.y);

                    // first overlay sharing a room with the moving one
                    ConnectedRooms ca = null;
                    // Only the first overlay that shares at least one room with the moving group
                    // is shifted. Its contours and outline are both moved, so the fill and its
                    // border stay together.
                    for (ConnectedRooms candidate : overlays) {
                        boolean sharesRoom = false;
                        for (RoomDataModel movingRoom : movingOverlay.rooms) {
                            if (candidate.rooms.contains(movingRoom)) {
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
                        Matrix m = new Matrix();
                        m.setTranslate(trueTranslation.x, trueTranslation.y);
                        RegionGeometry stickyProcRegion = ca.region;
                        if(stickyProcRegion!=null){
                            Contour2D.transform(stickyProcRegion.contours, m);
                            Contour2D.transform(stickyProcRegion.outline, m);
                        }
                    }
                }
                invalidate();
            }
        }
        boolean is_processed = super.onTouch(v, event);
        // Runs after super.onTouch and uses the matrix as it stands at that point. It keeps each
        // attachable room's help view centred on the room's floor centre. For example, a 100x100
        // view over a centre of (400, 300) is placed at (350, 250).
        if (isMergeMode())
            if (action == MotionEvent.ACTION_MOVE) {
                MenuPlanItem origin_plan = getSelectedToMergePlan();
                if(origin_plan!=null) {
                    ArrayList<RoomDataModel> toMergeWith = flatData.getAttachableRooms(origin_plan.room);
                    for (PlanIcon plan : rooms) {
                        if (toMergeWith.contains(plan.room)) {
                            // keep the help animation centered on the room
                            MenuPlanItem item = (MenuPlanItem) plan;
                            Matrix m = getmMatrix();
                            View helpView = item.helpAnimation;
                            int width = helpView.getWidth();
                            int height = helpView.getHeight();
                            Vector2f center = ContourUtils.center(item.room.savedData.getPlanData().getFloor().contour).transformPointRet(m);
                            helpView.setX(center.x - width * 0.5f);
                            helpView.setY(center.y - height * 0.5f);
                        }
                    }
                }
            }

        // Finishing a drag saves the drawn offset into each room's stored plan. mapVectors leaves
        // out the translation part of matrixInverted and applies only its scale and rotation. For
        // example, at 100 px per plan unit a 250 px drag becomes 2.5 units. Rooms whose saved data
        // loads as null are skipped and keep their old position.
        if (action == MotionEvent.ACTION_UP) {
            if(movingOverlay != null){
                float[] t = {totalTranslation.x, totalTranslation.y};
                matrixInverted.mapVectors(t);
                Matrix tm = new Matrix();
                tm.setTranslate(t[0], t[1]);
                for (RoomDataModel room: movingOverlay.rooms) {
                    PlanSavedData saved_data = room.loadSavedData();
                    if (saved_data != null) {
                        saved_data.getPlanData().transform(tm);
                        PlanStorage.save(room.path + "saveddata.txt", saved_data);
                    }
                }
                if (translationFinishedListener != null)
                    translationFinishedListener.onTranslationFinished();
                movingOverlay = null;
            }
            setInterruptionFlag(false);
        }
        return is_processed;
    }

    public static MenuPlanItem selectedMergePlanOf(FlatView view){
        return view.getSelectedToMergePlan();
    }

    /**
     * Returns the first room flagged for merging, or null when merge mode is off.
     */
    private MenuPlanItem getSelectedToMergePlan(){
        for (PlanIcon r : rooms) {
            MenuPlanItem room = (MenuPlanItem) r;
            if (room.selectedToMerge)
                return room;
        }
        return null;
    }

    public final boolean isMergeMode(){ return getSelectedToMergePlan()!=null; }

    public interface OnTranslationFinishedListener { void onTranslationFinished(); }
    public OnRoomClickListener detailsListener = null;
    public OnRoomClickListener deleteListener = null;
    public Callback detachedListener = null;
    public Callback attachListener = null;
    public Callback attachCancelledListener = null;
    public OnRoomSelectedListener roomSelectedListener = null;
    public DrawCallback drawListener = null;
    public FlatPlanViewFragment.SelectionCallback selectionCallback;
    public OnMergeListener mergeListener = null;
    public OnTranslationFinishedListener translationFinishedListener = null;

    public void setSelectionCallback(FlatPlanViewFragment.SelectionCallback selectionCallback) { this.selectionCallback = selectionCallback; }
    public void setOnRoomSelectedListener(OnRoomSelectedListener detailsListener) { this.roomSelectedListener = detailsListener; }
    public void setEditPlanBtnListener(OnRoomClickListener editPlanListener) { }
    public void setOnSelectedRoomDetailsClickListener(OnRoomClickListener detailsListener) { this.detailsListener = detailsListener; }
    public void setOnSelectedRoomDeleteClickListener(OnRoomClickListener deleteListener) { this.deleteListener = deleteListener; }
    public void setOnDetachedListener(Callback detachListener) { this.detachedListener = detachListener; }
    public void setOnAttachClickListener(Callback attachClickListener) { this.attachListener = attachClickListener; }
    public void setOnAttachModeCancelledListener(Callback attachCancelledListener) { this.attachCancelledListener = attachCancelledListener; }
    public void setOnDrawListener(DrawCallback drawListener) { this.drawListener = drawListener; }
    public void setOnMergeListener(OnMergeListener mergeListener) { this.mergeListener = mergeListener; }
    public void setOnTranslationFinished(OnTranslationFinishedListener translationFinishedListener) { this.translationFinishedListener = translationFinishedListener; }

    /**
     * plan_name is compared with each room's path. A flat with a single room only shows a message
     * and changes nothing. attachListener fires even when no room path matched.
     */
    public void setSelectionToMerge(String plan_name){
        MenuPlanItem plan_to_merge = null;
        for(PlanIcon plan: rooms){
            if (plan.room.path.contentEquals(plan_name)) {
                plan_to_merge = (MenuPlanItem) plan;
                break;
            }
        }
        if(flatData.getRooms().size() == 1){
            DataErrorHandler.showMessage(R.string.nothing_to_attach_to, getContext());
            return;
        }

        if(plan_to_merge != null){
            plan_to_merge.selectionState = PlanIcon.SelectionState.NOT_SELECTED;
            plan_to_merge.updateSelectionViews();
            plan_to_merge.selectedToMerge = true;
            // fragment callback
            selectionCallback.onSelectionCleared();
        }
        if (attachListener != null)
            attachListener.event();

        invalidate();
    }

    public final Matrix matrix = new Matrix();
    public final Matrix matrixInverted = new Matrix();
    public final Vector2f offset = new Vector2f();
    public final Vector2f pivot = new Vector2f();

    /**
     * With no rooms this logs and still notifies selectionCallback, which must be set.
     */
    public final void clearAllSelection() {
        if(rooms != null && rooms.size() > 0) {
            for (PlanIcon plan : rooms) {
                MenuPlanItem item = (MenuPlanItem) plan;
                item.selectionState = PlanIcon.SelectionState.NOT_SELECTED;
                item.updateSelectionViews();
                item.selectedToMerge = false;
            }
        }
        else{
            Log.e("||||FlatView", "clearAllSelection :: rooms_on_canvas is NULL or rooms_on_canvas.size() = 0");
        }
        selectionCallback.onSelectionCleared();
    }

    public final void onInitialized(){
        // Three quarters of the view width; a 1080 px wide view gives 810.
        panLimit = (int) (getWidth() * 0.75f);

        roomDrawer = new FloorRenderer();
        roomDrawer.init(rooms, getWidth(),getHeight(), 5f, matrix, offset, pivot);
        // matrixInverted is recomputed only here. Later changes to matrix are reflected in it only
        // after the next initialization.
        matrix.invert(matrixInverted);

        int w = getWidth(), h = getHeight();
        ContourUtils.setScreenWidth(w);

        synchronized (lock){
            // Overlays are rebuilt under the lock because drawing and dragging read them. The flag
            // passed is true for a flat with one room.
            overlays = ConnectedRooms.build(flatData, flatData.getRooms().size() == 1);
        }

        // hit testing
        setOnSingleTapUpListener(new SingleTapListener(this));
    }

    public final RippleEffect.ReleaseListener roomTapListener = new RippleEffect.ReleaseListener() {
        @Override
        public final void onRelease(Object itemObj) {
            PlanIcon item = (PlanIcon) itemObj;
            if( isMergeMode() ) {
                boolean is_valid = false;
                ArrayList<RoomDataModel> toMergeWith = flatData.getAttachableRooms(selectedMergePlanOf(FlatView.this).room);
                for (RoomDataModel m : toMergeWith) {
                    if (m.equals(item.room)) {
                        is_valid = true;
                        break;
                    }
                }
                // In merge mode only rooms attachable to the origin are accepted. Any other tap
                // shows a message and leaves merge mode on.
                if(!is_valid){
                    DataErrorHandler.showMessage(R.string.select_another_room_to_merge, getContext());
                    invalidate();
                    return;
                }

                // merge here
                int[] roomIndices = new int[2];
                // The origin must be read before resetSelection below, because that call clears
                // every selectedToMerge flag. mergeListener must be a MergeHost here.
                MenuPlanItem originPlan = selectedMergePlanOf(FlatView.this);
                MergeHost mergeHost = (MergeHost) mergeListener;
                ShareFlatActivity shareActivity = mergeHost.activity;
                shareActivity.planViewFragment.flatView.resetSelection();
                Intent intent = new Intent(shareActivity, MergeActivity.class);
                roomIndices[0] = shareActivity.getRoomIndex(originPlan.room.id);
                roomIndices[1] = shareActivity.getRoomIndex(item.room.id);
                intent.putExtra("merge room ids", roomIndices);
                intent.putExtra("Flat path", shareActivity.flatPath);
                shareActivity.mergeLauncher.launch(intent);
                shareActivity.addOnResumeListener(new ResumeCallback(mergeHost, 0));
                invalidate();
                return;
            }

            // attach_to_btn holds one listener at a time, so each setOnClickListener replaces the
            // one before. When the panel exists, the listener set in the attached/attachable
            // branch below is the one left in place.
            MenuPlanItem currentItem = (MenuPlanItem) item;
            // attach full icon
            AttachActionListener attachFullIconListener = new AttachActionListener(this, currentItem);
            currentItem.attachClickListener = attachFullIconListener;
            View control_panel = currentItem.controlPanel;
            if(control_panel != null)
                control_panel.findViewById(R.id.attach_to_btn).setOnClickListener(new AttachButtonListener(0, currentItem, attachFullIconListener));

            // detach button click
            DetachListener dl = new DetachListener(this);
            currentItem.detachClickListener = dl;
            if(control_panel != null)
                control_panel.findViewById(R.id.attach_to_btn).setOnClickListener(new AttachToggleListener(0, currentItem, dl));

            // details button
            if (control_panel != null) {
                control_panel.findViewById(R.id.selected_room_button_details).setOnClickListener(new DetailsClickListener(currentItem, detailsListener));
                control_panel.findViewById(R.id.details_card_btn).setOnClickListener(new DetailsCardClickListener(currentItem, detailsListener));
            }

            // delete button
            if (control_panel != null)
                control_panel.findViewById(R.id.delete_btn).setOnClickListener(new DeleteClickListener(currentItem, deleteListener));

            // select current
            if(currentItem.selectionState == PlanIcon.SelectionState.SELECTED){
                currentItem.selectionState = PlanIcon.SelectionState.NOT_SELECTED;
            } else{
                currentItem.selectionState = PlanIcon.SelectionState.SELECTED;
            }

            // selection menu under selected item
            ViewGroup parent = (ViewGroup) getParent();
            FlatDataModel itemFlatData = currentItem.flatData;
            Vector2f cp;
            if(control_panel != null) {

                // get center for bottom aligning
                cp = new Vector2f( parent.getWidth() * 0.5f, parent.getHeight() - control_panel.getHeight() );

                // align control panel
                control_panel.setX(cp.x - (float) control_panel.getWidth() * 0.5f);
                control_panel.setY(cp.y);
                control_panel.setVisibility(VISIBLE);
                // get views from control panel
                TextView attach_tv = (TextView) control_panel.findViewById(R.id.attach_to_tv);
                ImageView attach_iv = (ImageView) control_panel.findViewById(R.id.attach_iv);
                // check if the room is already attached
                if(itemFlatData.attachedIds.contains(currentItem.room.id)){
                    // set icon and text for scissors
                    attach_tv.setText(R.string.detach);
                    attach_iv.setImageResource(R.drawable.detach_96);
                    OnRoomClickListener detachListener = currentItem.detachClickListener;
                    if(control_panel != null) {
                        control_panel.findViewById(R.id.attach_to_btn).setOnClickListener(new AttachToggleListener(0, currentItem, detachListener));
                    }
                }
                else{
                    ArrayList<RoomDataModel> l = itemFlatData.getAttachableRooms(currentItem.room);
                    if(itemFlatData.canAttach(currentItem.room) && l.size() > 0){
                        control_panel.findViewById(R.id.attach_to_btn).setVisibility(VISIBLE);
                        // set icon and text for attach
                        attach_tv.setText(R.string.attach);
                        attach_iv.setImageResource(R.drawable.attach_96);
                        OnRoomClickListener attachActionListener = currentItem.attachClickListener;
                        if(control_panel != null) {
                            control_panel.findViewById(R.id.attach_to_btn).setOnClickListener(new AttachButtonListener(0, currentItem, attachActionListener));
                        }
                    }
                    else{
                        control_panel.findViewById(R.id.attach_to_btn).setVisibility(GONE);
                    }
                }
                currentItem.hostView.invalidate();
            }

            TutorialHelper.setLevel(4, getContext()); // set tutorial level
            if( roomSelectedListener!=null )
                roomSelectedListener.onRoomSelected(currentItem.room);

            invalidate();
        }
    };

    /**
     * In merge mode a tap that hits no room cancels merge mode. Otherwise every tap clears the
     * selection first. Tapping the room that was selected therefore just deselects it, and only
     * the first selected room is compared.
     */
    public final void onSingleTap(Vector2f touchXY) {
        if(isMergeMode()){
            PlanIcon selectedItem = hitTester.hitTest(touchXY.x, touchXY.y, getmMatrix());
            if(selectedItem ==  null){
                resetSelection();
                return;
            }
            selectedItem.onTap(this, touchXY.x, touchXY.y, this.getMatrixInverted(), roomTapListener);
            return;
        }

        PlanIcon selectedItem = hitTester.hitTest(touchXY.x, touchXY.y, getmMatrix());
        boolean is_same_item_tapped = false;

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
        selectedItem.onTap(this, touchXY.x, touchXY.y, this.getMatrixInverted(), roomTapListener);
        selectedItem.rippleEffect.allowToRelease();
    }


    /**
     * Unless in preview mode, the view must already have a parent. Each room's control panel and
     * help layout are added to that parent.
     */
    public final void loadRooms(Activity activity, FlatDataModel flatData, boolean isPreviewMode){
        this.activity = activity;
        this.flatData = flatData;

        rooms.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for(int index = 0; index < flatData.getRooms().size(); ++index){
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
            rooms.add( new MenuPlanItem( flatData, flatData.getRooms().get(index), PlanIcon.SelectionState.NOT_SELECTED, control_panel, wave_help_layout ) );
        }
        // The hit tester shares this same list, so later changes to rooms affect hit tests as
        // well.
        this.hitTester.rooms = rooms;

        // If the view is already sized, the renderer and overlays are rebuilt at once for the new
        // data. Otherwise the init listener does this later.
        if(is_initiated)
            onInitialized();
    }

    public final void updateRoomMatrix(RoomDataModel room){
        for(PlanIcon plan: rooms) {
            if (plan.room.equals(room)) {
                ((MenuPlanItem) plan).updateMatrix( getmMatrix() );
                break;
            }
        }
    }

    /**
     * Only rooms attachable to the merge origin get a new matrix. Nothing happens outside merge
     * mode.
     */
    public final void updateMergePlanMatrix(){
        MenuPlanItem origin_plan = getSelectedToMergePlan();
        if(origin_plan!=null) {
            ArrayList<RoomDataModel> toMergeWith = flatData.getAttachableRooms(origin_plan.room);
            for (PlanIcon plan : rooms) {
                if (toMergeWith.contains(plan.room)) {
                    ((MenuPlanItem) plan).updateMatrix( getmMatrix() );
                }
            }
        }
    }

    /**
     * Stops the animator before hiding the view, so the animation does not keep running while
     * invisible.
     */
    public final void hideHelpAnimation(RoomDataModel room){
        for(PlanIcon plan: rooms){
            if(plan.room.equals(room)){
                WaveCircleHelpAnimation helpAnimation = ((MenuPlanItem) plan).helpAnimation;
                ValueAnimator animator = helpAnimation.animator;
                if (animator != null)
                    animator.cancel();
                helpAnimation.setVisibility(INVISIBLE);
                break;
            }
        }
    }

    private List<PlanIcon> getSelectedRooms(){
        ArrayList<PlanIcon> selected_rooms_list = new ArrayList<>();
        for(PlanIcon plan: rooms){
            if(plan.selectionState == PlanIcon.SelectionState.SELECTED)
                selected_rooms_list.add(plan);
        }
        return selected_rooms_list;
    }

}
