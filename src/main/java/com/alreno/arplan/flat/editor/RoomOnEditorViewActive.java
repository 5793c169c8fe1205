/*
 * Lets the user edit one selected room of a flat on the editor view, drawing the other rooms of
 * its block around it. Touches go to a FloorPlanEditor whose contours wrap the room's floor,
 * windows and doors. Its edit callbacks pass a snapshot of every room's PlanData to the registered
 * OnChangesRegistered before a change and notify it afterwards; goBackChanges and goBackAllChanges
 * restore snapshots from a stack the caller passes in. Single taps open the door-type dialog or
 * the length dialog after a ripple, and each onDraw refreshes the door rectangles and the
 * touchable dimension labels that those taps are tested against. init must run before touches,
 * taps or drawing, since it builds the detector, the contours and the LengthEditor.
 */
package com.alreno.arplan.flat.editor;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.cloud.model.PrimitiveContainerDataImpl;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;
import com.alreno.arplan.flat.utils.Block;
import com.alreno.arplan.flat.utils.PlanOnCanvas;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.flat.utils.RoomDrawerForFlat;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.editor.floorplan.FloorPlanEditor;
import com.alreno.arplan.room.editor.floorplan.FloorPlanRenderer;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;
import com.alreno.arplan.utils.VibrationUtil;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import areas.AreaHit;
import hittest.HitArea;
import hittest.PointHit;

/**
 * Built with a null room it is inactive: onTouch returns false and onDraw draws nothing.
 */
public class RoomOnEditorViewActive extends PlanOnCanvas {

    private static final String TAG = "||||" + RoomOnEditorViewActive.class.getSimpleName() + " :";

    /**
     * Set once in the constructor from whether a room was given; gates onTouch and onDraw.
     */
    private boolean is_active;
    private final FlatEditorView editor_view;
    private final Block block;

    /**
     * Holds the edit state for the room's contours; the touch, tap and draw paths read and write
     * it under lock_touch_manager.
     */
    private final FloorPlanEditor touchManager;
    private final Object lock_touch_manager = new Object();
    /**
     * Door rectangle maps drawn in the current frame: one per other room of the block, plus one
     * for this room when it has doors or windows.
     */
    private List<Map<Integer, Rect2D_custom_extended>> drawn_rects = new ArrayList<>();

    public GestureDetector mSingleTapDetector;

    /**
     * Selection reported by the last onEdited, highlighted by draw_active_elements; reset to null
     * when a change completes or a length is typed, which removes the highlight.
     */
    private FloorPlanEditor.EditSelection active_node_info = null;

    private final FloorPlanRenderer planRenderer;

    /**
     * Created in init; node edits and taps on dimension labels both go through it.
     */
    private LengthEditor lengthEditor;
    private final Activity activity;

    // SNAPSHOT METHODS ============================================================================
    public List<PlanData> generate_snapshot(){
        // One PlanData per room, built with the PlanData constructor from each room's current data
        // and kept in block order, so restore_snapshot can match entries by position.
        List<PlanData> snapshot = new ArrayList<>();
        List<RoomDataModel> rooms = block.getRooms();
        for (RoomDataModel room : rooms)
            snapshot.add(new PlanData(room.getPlanData()));
        return snapshot;
    }

    private void restore_snapshot(List<PlanData> snapshot){
        // Entries go to rooms by index, so the snapshot needs at least as many entries as the
        // block has rooms; fewer makes get throw IndexOutOfBoundsException.
        List<RoomDataModel> rooms = block.getRooms();
        for (int i = 0; i < rooms.size(); i++)
            rooms.get(i).setPlanData(snapshot.get(i));
    }
    // =============================================================================================

    public Block getBlock() {
        return block;
    }

    public List<Map<Integer, Rect2D_custom_extended>> getDrawnDoorRects() {
        return drawn_rects;
    }

    public GestureDetector getSingleTapDetector() {
        return mSingleTapDetector;
    }

    public FloorPlanEditor getTouchManager() {
        return touchManager;
    }

    private RippleEffect ripple = null;

    public RippleEffect getValueRipple() {
        synchronized (lock_ripple) {
            return ripple;
        }
    }

    final private Object lock_ripple = new Object();

    private Matrix to_screen_cs = new Matrix(); // this is a matrix to transform canvas
    final private Matrix to_screen_cs_inversed = new Matrix(); // inverse of the canvas transform matrix

    float scale_from_screen_to_native;   //scaling parameter for transformation from to_screen_cs_inversed matrix

    public RoomOnEditorViewActive(Activity activity, FlatEditorView editor_view, FloorPlanRenderer planEditorRenderer, FlatDataModel flatData, Block block, RoomDataModel room) {
        super(room, flatData, room==null ? STATE_ON_CANVAS.NOT_SELECTED : STATE_ON_CANVAS.SELECTED);
        this.planRenderer = planEditorRenderer;
        this.activity = activity;
        this.editor_view = editor_view;
        this.block = block;

        is_active = (room != null);

        to_screen_cs = editor_view.getToScreenMatrix(); // this is a matrix to transform canvas
        to_screen_cs.invert(to_screen_cs_inversed);

        float[] tempReadMatrix = new float[9];
        to_screen_cs_inversed.getValues(tempReadMatrix);
        // Element 0 of the 3x3 value array is the x scale; with no rotation or skew it turns
        // screen lengths into plan lengths, so a view zoomed 2x gives 0.5.
        scale_from_screen_to_native = tempReadMatrix[0];

        touchManager = new FloorPlanEditor(FloorPlanEditor.EditorMode.FLAT);
    }

    public void init(int width, int height) {
        // onTouch does not feed this detector; taps reach mGestureDetectorListener only through
        // whoever passes events to it via getSingleTapDetector.
        mSingleTapDetector = new GestureDetector(activity, mGestureDetectorListener);

        synchronized (lock_touch_manager) {
            touchManager.viewWidth = width;
            touchManager.viewHeight = height;
            // The before-callback snapshots every room of the block, not only this one; the
            // after-callback clears the highlight and reports that the change is complete.
            touchManager.contours = new FloorPlanEditor.EditContours(touchManager, room_data_model.getPlanData().getFloor().contour, room_data_model.getPlanData().getWindows(), room_data_model.getPlanData().getDoors(),
                    changeNodeListener,
                    () -> {
                        // These callbacks call changesListener with no null check, so
                        // setOnChangesRegistered must be called before any edit starts.
                        changesListener.onBeforeChanges(generate_snapshot());
                    },
                    () -> {
                        this.active_node_info = null;
                        changesListener.onAfterChanges();
                    });
        }

        // Initialise Length Editor
        lengthEditor = new LengthEditor(activity, room_data_model, RulerType.UNITS.valueOf(room_data_model.getPlanData().getFloor().units.name()), to_screen_cs_inversed);
        // Accepting a typed length sends a snapshot and then onAfterChanges back to back, so the
        // caller records it as one change.
        lengthEditor.setOnAcceptClickListener(new OnEventListener() {
            @Override
            public void event(){
                changesListener.onBeforeChanges(generate_snapshot());
                changesListener.onAfterChanges();
            }
        });

        // Runs after a typed length is applied; clearing active_node_info drops the highlight and
        // invalidate redraws with the new lengths.
        lengthEditor.setOnLengthChangedListener( index -> {
            // Update door and windows sizes after length change
            touchManager.contours.updateEdge(index - 1);
            // The edited index and both neighbours are corrected. index - 1 may be -1 and index + 1
            // may pass the last wall; updateEdge wraps them round the contour.
            touchManager.contours.updateEdge(index);
            touchManager.contours.updateEdge(index + 1);

            active_node_info = null;
            editor_view.invalidate();
        });
    }

    final private Matrix mMatrix = new Matrix();

    public Matrix getmMatrix() {
        return mMatrix;
    }

    private void showDoorTypeDialog(){
        ContainerDialogFragment dialog = ContainerDialogFragment.Companion.newInstance(new PrimitiveContainerDataImpl(ContainerDialogFragment.ChildType.DOOR_TYPE));
        // The view's context must be a FragmentActivity, or this cast throws ClassCastException.
        dialog.show(((FragmentActivity)editor_view.getContext()).getSupportFragmentManager(), "ContainerDialogFragment");
    }

    final private GestureDetector.SimpleOnGestureListener mGestureDetectorListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // The point stays in screen pixels; both hit tests are given the view's matrix along
            // with it.
            final Vector2f touch_vec = new Vector2f(motionEvent.getX(), motionEvent.getY());

            // Doors are tested before the dimension text, as in the room's plan editor: the labels
            // sit on the walls, over the doors.
            PointHit hitResult;
            synchronized (lock_touch_manager) {
                hitResult = touchManager.findPointHit(touch_vec, editor_view.getmMatrix());
            }
            // Only a hit carrying door indices is handled here; any other point hit falls through
            // to the label test.
            if (hitResult!=null && hitResult.selection.doorIndices!=null) {
                HitArea tempRect = hitResult.hitArea;
                // The door action runs in the ripple's completion callback, not at once: it clears
                // ripple under lock_ripple, records the first hit door index when the activity is
                // a FlatEditorActivity, vibrates and opens the door-type dialog.
                ripple = new RippleEffect(editor_view, tempRect, tempRect.getBorder(), tempRect.getCenter(), (sender, data) -> {
                    synchronized (lock_ripple) {
                        ripple = null;
                    }

                    if(activity instanceof FlatEditorActivity) ((FlatEditorActivity) activity).setDoorClickedIndex(hitResult.selection.doorIndices[0]);

                    VibrationUtil.start_vibration(editor_view.getContext(), 4);
                    showDoorTypeDialog();
                });
                ripple.allowToRelease();
                return true;
            }

            //check whether it hit the text
            AreaHit area_hit;
            synchronized (lock_touch_manager) {
                // Tested against the labels stored by setLabels during the last draw, so a tap
                // hits the dimension text as it was last drawn.
                area_hit = touchManager.findAreaHit(touch_vec, editor_view.getmMatrix());
            }
            if (area_hit!=null){
                HitArea area = area_hit.hitArea;
                ripple = new RippleEffect(editor_view, area, area.getBorder(), area.getCenter(), (sender, data) -> {
                    synchronized (lock_ripple) {
                        ripple = null;
                    }
                    VibrationUtil.start_vibration(editor_view.getContext(), 4);
                    // The hit label is handed to the length dialog; typed values come back through
                    // the listeners set in init.
                    lengthEditor.show_length_input_dialog(area_hit.label);
                });
                ripple.allowToRelease();
                return true;
            }

            // A tap that hit nothing goes on to the view, which picks the room under it.
            return false;
        }
    };

    public boolean goBackChanges(Stack<List<PlanData>> back_snapshot){
        // Pops the newest snapshot and restores it, returning whether older ones remain: a stack
        // of 3 leaves 2 and returns true, a stack of 1 leaves 0 and returns false. An empty stack
        // changes nothing.
        if (back_snapshot.size()>0) {
            List<PlanData> snapshot = back_snapshot.pop();
            restore_snapshot(snapshot);
            return back_snapshot.size() != 0;
        }else return false;
    }

    public boolean goBackAllChanges(Stack<List<PlanData>> back_snapshot){
        if (back_snapshot.size()>0) {
            // firstElement is the bottom of the stack, the oldest snapshot, so every recorded edit
            // is rolled back before the history is emptied; the method returns false in both
            // cases.
            List<PlanData> snapshot = back_snapshot.firstElement();
            restore_snapshot(snapshot);
            back_snapshot.clear();
        }return false;
    }

    final private FloorPlanEditor.EditListener changeNodeListener = new FloorPlanEditor.EditListener() {
        @Override
        public void onEdited(FloorPlanEditor.EditSelection nearestValue) {
            // Stored so the next draw highlights the element being dragged.
            active_node_info = nearestValue;
            switch (nearestValue.type){
                case FLOOR_CORNER:
                    // Change floor lengths during contour node movement
                    lengthEditor.change_floor_lengths(nearestValue.pointIndex);
                    // Update doors and windows sizes per floor changes
                    lengthEditor.update_doors_windows_lengths();
                    break;
                case DOOR_CORNER:
                    lengthEditor.change_door_lengths(nearestValue);
                    break;
                case DOOR_CENTER:
                    lengthEditor.change_door_lengths(nearestValue);
                    break;
                case WINDOW_CORNER:
                    lengthEditor.change_window_lengths(nearestValue);
                    break;
                case WINDOW_CENTER:
                    lengthEditor.change_window_lengths(nearestValue);
                    break;
                // Other selection types change no lengths.
                default:
                    break;
            }
        }
    };

    public interface OnChangesRegistered{
        void onBeforeChanges(List<PlanData> snapshot);
        void onAfterChanges();
    }

    /**
     * Null until setOnChangesRegistered is called.
     */
    private OnChangesRegistered changesListener = null;

    public void setOnChangesRegistered(OnChangesRegistered listener) {
        this.changesListener = listener;
    }

    // METHODS FOR DRAWING ===================================================================================================

    private void draw_active_elements(Canvas canvas, FloorPlanEditor.EditSelection node_info){
        // Nothing is selected, so nothing is highlighted.
        if (node_info == null)
            return;

        FloorPlanEditor.EditDrawData touchModel;
        synchronized (lock_touch_manager) {
            // Only the reference is read under the lock; drawing then uses it without holding the
            // lock.
            touchModel = touchManager.drawData;
        }

        planRenderer.drawEditSelection(canvas, touchModel, node_info, room_data_model.getPlanData().getFloor(), room_data_model.getPlanData().getDoors(), room_data_model.getPlanData().getWindows());
    }

    private void draw_plan(Canvas canvas){
        final Contour2D current_floor = room_data_model.getPlanData().getFloor();
        List<Contour2D> current_windows = room_data_model.getPlanData().getWindows();
        List<Contour2D> current_doors = room_data_model.getPlanData().getDoors();

        // Draw floor paths and corners
        planRenderer.drawFloor(canvas, current_floor.contour);

        // The ripple is drawn after the floor but before the windows, doors and dimension labels,
        // so those are painted over it.
        synchronized (lock_ripple) {
            if (ripple != null) {
                ripple.onDraw(canvas);
            }
        }

        // Both branches publish the drawn dimension areas as touchable labels and then draw the
        // highlight; only with doors or windows are doors drawn and made the door hit map.
        if (current_windows.size()==0 && current_doors.size()==0){
            // DRAW ONLY FLOOR CONTOUR AND ITS DIMENSIONS ==========

            List floor_areas = planRenderer.drawLengths(canvas, current_floor.contour, current_floor.lengths, current_floor.units);
            synchronized (lock_touch_manager) {
                touchManager.setLabels(floor_areas);   // DIMENSIONS of floor
            }

            // DRAW ACTIVE ELEMENT HIGHLIGHTED
            draw_active_elements(canvas, active_node_info);

        }else{  // DRAW FLOOR CONTOUR, ITS DIMENSIONS, DOORS AND ALL WINDOWS
            // Draw windows
            planRenderer.drawWindows(canvas, current_windows);

            // Draw doors
            HashMap door_areas = FloorPlanRenderer.doorRenderer.drawDoors(canvas, current_doors);
            // Added after the other rooms' maps, so it is the last entry of drawn_rects for the
            // frame.
            drawn_rects.add(door_areas);

            synchronized (lock_touch_manager) {
                // Replaced on each frame that draws doors; in the branch without doors or windows
                // the previous map stays set.
                touchManager.hitMap = door_areas;   // all of the areas of doors
            }

            // Draw dimensions
            List values_areas_floor = planRenderer.drawDoorsAndWindows(canvas, room_data_model.getPlanData(), door_areas);

            synchronized (lock_touch_manager) {
                touchManager.setLabels(values_areas_floor);    // DIMENSIONS of floor, doors and windows
            }

            // DRAW ACTIVE ELEMENT HIGHLIGHTED
            draw_active_elements(canvas, active_node_info);
        }
    }

    // BASIC METHODS ===============================================================================

    public boolean isActive() {
        return is_active;
    }

    public boolean onTouch(MotionEvent event) {
        // An inactive layer leaves the event unhandled.
        if (is_active) {
            synchronized (lock_touch_manager) {
                // handleTouch gets both the view matrix and the inverse canvas matrix, plus the
                // floor contour it edits; the view is redrawn after every event, changed or not.
                final boolean data_is_changed = touchManager.handleTouch(event, editor_view.getmMatrix(), to_screen_cs_inversed, room_data_model.getPlanData().getFloor().contour);
                editor_view.invalidate();

                return data_is_changed;
            }
        }else
            return false;
    }

    public void onDraw(Canvas canvas, RoomDrawerForFlat room_drawer) {
        if (is_active) {
            List<RoomDataModel> rooms = block.getRooms();
            drawn_rects.clear(); // refilled every frame

            for (RoomDataModel room : rooms){
                // equals picks out the edited room; every other room of the block is drawn as not
                // selected.
                if (!room.equals(room_data_model)){

                    PlanOnCanvas active_room = new PlanOnCanvas(room, flat_data_model, STATE_ON_CANVAS.NOT_SELECTED);

                    // Draw other rooms in the same block in NOT_SELECTED mode
                    Map<Integer, Rect2D_custom_extended> door_areas = room_drawer.draw_room(canvas, active_room, true, false);
                    drawn_rects.add(door_areas);

                    // Draw size values of other rooms but not touchable values
                    room_drawer.draw_room_pars(canvas, active_room, false);
                }
            }

            // Draw current room contours with appropriate size values
            draw_plan(canvas);

            // The current room's values are drawn last, over its plan, through a NOT_SELECTED
            // wrapper with the same false flag used for the other rooms.
            PlanOnCanvas tempRoom = new PlanOnCanvas(room_data_model, flat_data_model, STATE_ON_CANVAS.NOT_SELECTED);
            room_drawer.draw_room_pars(canvas, tempRoom, false);

        }
    }
}
