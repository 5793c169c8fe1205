/*
 * Interactive floor-plan editor view that draws the main room contour with its window and door
 * openings. Through a TouchHandler the user drags corners and openings, and a single tap on an
 * edge opens a dialog that rescales that edge to a typed length. planData must be set through
 * setData before the base view's init callback runs, because that callback builds the
 * floor-to-view matrix and splits planData.contours into the main, window and door lists. Each
 * edit first pushes a copy of planData onto an undo stack, and each length change is followed by
 * recomputing the stored lengths of nearby edges and of every opening.
 */
package com.alreno.arplan.document.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alreno.arplan.AppData;
import com.alreno.arplan.R;
import com.alreno.arplan.common.Feedback;
import com.alreno.arplan.common.MessageUtils;
import com.alreno.arplan.common.listeners.ChangeListener;
import com.alreno.arplan.document.base.PlanBaseView;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.measure.MeasurementUtils;
import com.alreno.arplan.realtime.ForRuler.measure.PerimeterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PlanEditorViewNew extends PlanBaseView {

    private PlanEditorActivity activity;
    private PlanData planData;
    private Contour2D mainContour;
    /**
     * Filled only by rebuildContours with the Contour2D objects of planData.contours, so moving
     * their points changes planData itself; once built they are empty lists rather than null when
     * the plan has no openings.
     */
    List<Contour2D> windowContours, doorContours;

    private ContourRenderer renderer = new ContourRenderer();
    private TouchHandler touchHandler = new TouchHandler();
    /**
     * Snapshots made with the PlanData copy constructor before each edit; the bottom entry is the
     * state before the first edit, which resetEdits restores.
     */
    private Stack<PlanData> undoStack = new Stack<>();

    private Matrix viewMatrix = new Matrix();   // floor→view
    private Matrix inverseMatrix = new Matrix();// view→floor
    /**
     * Reciprocal of the value transform_floor_plan_to_view returns; multiplying a distance between
     * contour points by it gives a floor length, as in showLengthDialog and updateLengths.
     */
    private float scaleFactor;

    private TouchHandler.EditTarget selectedTarget = null;
    /**
     * Set by a committed edit or an accepted length; cleared only when undo leaves the stack empty
     * or by resetEdits.
     */
    private boolean modified = false;

    /**
     * A single tap that TouchHandler matches to an edge gives haptic feedback and opens the length
     * dialog; returning true consumes every tap, hit or not.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            EditHit hit = touchHandler.findEdgeHit(new Vector2f_custom(e.getX(), e.getY()), getmMatrix());
            if (hit != null) {
                Feedback.perform(getContext(), 4);
                showLengthDialog(hit);
            }
            return true;
        }
    };
    public GestureDetector gestureDetector;

    /**
     * Handed to TouchHandler in rebuildContours and fired when a point target is tapped.
     */
    private TouchHandler.PointListener pointListener = target -> onTargetTapped(target);
    private ChangeListener startChangeListener = null;


    public PlanEditorViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTwoFingersFlag(true);

        // Order matters: updateTransform needs planData and the view size, and rebuildContours
        // must run before the touch handler can resolve any target.
        setOnInitListener(new OnInitListener() {
            @Override
            public void onInit(int width, int height) {
                updateTransform();
                TouchHandler.setViewSize(width, height);
                touchHandler.setSize(width, height);
                rebuildContours();
                applyViewSize(width, height);
            }
        });

        setOnDrawListener(new OnDrawListener() {
            @Override
            public void onPreDraw(Canvas canvas, Matrix matrixInverted, float minScale) {
                // Before each draw, hands the renderer the view size divided by the current
                // minimum scale and refreshes it.
                applyViewSize((int) (getWidth() / minScale), (int) (getHeight() / minScale));
            }

            @Override
            public void onDraw(Canvas canvas, Matrix matrixInverted, float minScale) {
                drawContours(canvas);
            }

            @Override
            public void onPostDraw(Canvas canvas, Matrix matrixInverted, float minScale) {
            }
        });

        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private void applyViewSize(int width, int height) {
        ContourRenderer.setViewSize(width, height);
        renderer.refresh();
    }

    private void updateTransform() {
        // The returned value is inverted here, while viewMatrix is filled in place with the
        // floor-to-view mapping.
        scaleFactor = 1f / planData.transform_floor_plan_to_view(getWidth(), getHeight(), true, viewMatrix);

        // A matrix that cannot be inverted is reported, and execution continues with whatever
        // inverseMatrix already holds.
        if (!viewMatrix.invert(inverseMatrix))
            MessageUtils.reportError(this);
    }

    private void drawContours(Canvas canvas) {
        renderer.drawContour(canvas, mainContour.contour);
        renderer.drawCorners(canvas, mainContour.contour);
        // Without openings each edge gets one plain length label; with any window or door the
        // openings are drawn and the labels are split around them.
        if (windowContours.size() == 0 && doorContours.size() == 0)
            renderer.drawLengths(canvas, mainContour.contour, mainContour.lengths, mainContour.units, mainContour.type);
        else {
            renderer.drawWindows(canvas, windowContours);
            renderer.drawDoors(canvas, doorContours);
            renderer.drawLengthsWithOpenings(canvas, mainContour, windowContours, doorContours, mainContour.units, mainContour.type);
        }
        drawSelection(canvas, selectedTarget);
    }

    private void drawSelection(Canvas canvas, TouchHandler.EditTarget target) {
        if (target == null) return;
        renderer.drawSelection(canvas, touchHandler.getSelection(), target, mainContour, doorContours, windowContours);
    }

    /**
     * Whether the last ACTION_DOWN landed on an editable target; the moves and the up of the same
     * gesture reuse it.
     */
    boolean editFlag = false;

    @Override
    public boolean onTouch(View v, MotionEvent event){
        // Every event goes to the gesture detector first, so edge taps reach onSingleTapUp even
        // when the touch then pans or zooms.
        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN)
            editFlag = touchHandler.checkTarget(event, getmMatrix(), getmMatrixInverted());

        // Tells the base view whether an edit target is under the finger before it handles pan and
        // zoom for this event.
        super.set_have_sth_to_edit_flag(editFlag);
        boolean ack = super.onTouch(v, event);

        // Editing is skipped shortly after a gesture, with two or more fingers, while a gesture
        // runs, or without a target; the base view's result is returned then.
        if(System.currentTimeMillis() - lastGestureTime < gestureDelay)
            return ack;

        if(event.getPointerCount() > 1) return ack;

        if(gestureInProgress) return ack;

        if(!editFlag) return ack;

        if(touchHandler == null) return false;

        try {
            // Holds the view's lock while the handler moves points and redraws after each handled
            // event; any exception ends handling of that event with false.
            synchronized (this){
                ack = touchHandler.handleTouch(v, event, getmMatrix(), getmMatrixInverted());
                invalidate();
            }
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return ack;
    }

    private void onEditStarted(TouchHandler.EditTarget target) {
        selectedTarget = target;
        // The snapshot is taken before the handler moves anything, so undo returns to the state
        // before the drag.
        undoStack.push(new PlanData(planData));
    }

    private void onEditCommitted(TouchHandler.EditTarget target) {
        selectedTarget = null;
        modified = true;
        // Unlike the length dialog, this notifies the listener on every committed edit, not just
        // the first.
        if (startChangeListener != null) startChangeListener.event();
    }

    private void onTargetTapped(TouchHandler.EditTarget target) {
        // A moved corner changes the two edges that meet there and the offsets of every opening; a
        // moved opening only needs that opening's lengths.
        switch (target.pointType){
            case FLOOR_CORNER:
                updateAdjacentLengths(target.cornerIndex);
                updateAllLengths();
                break;
            case WINDOW_CORNER: case WINDOW_CENTER:
                adjustWindow(target);
                break;
            case DOOR_CORNER: case DOOR_CENTER:
                adjustDoor(target);
                break;
        }
    }

    // ---------- Length dialog + adjust logic ----------

    private void showLengthDialog(EditHit hit) {
        // Distance between the two hit points times scaleFactor; e.g. 200 with scaleFactor 0.01
        // gives 2.0 floor units.
        float distFloor = hit.first.point.distance(hit.second.point) * scaleFactor;

        View dialogView = activity.getLayoutInflater().inflate(R.layout.editor_input_length_layout, null);
        EditText lengthValueEt = dialogView.findViewById(R.id.length_value_et);
        TextView lengthMetricTv = dialogView.findViewById(R.id.length_metric_sys_tv);

        final Dialog dialog = new Dialog(activity, R.style.AlertDialogFlamingo);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(dialog1 -> {});

        lengthValueEt.setFocusable(true);
        lengthValueEt.setFocusableInTouchMode(true);
        lengthValueEt.setCursorVisible(true);
        lengthValueEt.requestFocus();

        // Units come from contour 0, the main contour.
        MeasurementUtils.Units units = planData.contours.get(0).units;

        lengthValueEt.setText(MeasurementUtils.formatLength(
                MeasurementUtils.getUnitFactor(units) * distFloor, units));
        lengthMetricTv.setText(AppData.getUnitsName(units));

        // When focus leaves the field, a near-zero entry shows an error and resets the field to 0;
        // text that fails to parse is logged and counts as 0.
        lengthValueEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                float value = 0f;
                try { value = Float.parseFloat(lengthValueEt.getText().toString().replace(',', '.')); }
                catch (Exception e) { e.printStackTrace(); }

                if (value < 0.0001f) {
                    MessageUtils.show(activity, R.string.wrong_value);
                    lengthValueEt.setText(String.valueOf(0));
                }
            }
        });

        dialogView.findViewById(R.id.cancel_height_btn).setOnClickListener(v -> dialog.cancel());
        dialogView.findViewById(R.id.accept_height_btn).setOnClickListener(v -> {
            dialog.dismiss();
            String sys = lengthMetricTv.getText().toString();
            String txt = lengthValueEt.getText().toString();

            // The units are read back from the label text, and 1/unitFactor converts the typed
            // value back to floor units.
            float f = 1f / MeasurementUtils.getUnitFactor(AppData.getUnitsFromName(sys));
            float newLength = 0f;
            try { newLength = Float.parseFloat(txt.replace(',','.')) * f; }
            catch (NumberFormatException e) { e.printStackTrace(); }

            // Values below 0.0001, including text that fails to parse, change nothing in the plan;
            // the dialog is already dismissed.
            if (newLength < 0.0001f) {
                MessageUtils.show(activity, R.string.wrong_value);
                lengthValueEt.setText(String.valueOf(0));
            }
            else {
                // Ratio of new to old length: 3.0 typed for a 2.0 edge gives coef 1.5.
                float coef = newLength / distFloor;

                // The snapshot is pushed before the type checks, so it is pushed even when no
                // branch below matches the pair of types.
                undoStack.push(new PlanData(planData));

                // Two polygon points mean a main-contour edge, and hit.first.index is used as that
                // edge's start corner.
                if (hit.first.type == MeasurementUtils.ContourType.POLYGON && hit.second.type == MeasurementUtils.ContourType.POLYGON) {
                    scaleEdge(hit.first.index, coef);
                }
                else if((hit.first.type == MeasurementUtils.ContourType.POLYGON && hit.second.type == MeasurementUtils.ContourType.DOOR) ||
                        (hit.first.type == MeasurementUtils.ContourType.POLYGON && hit.second.type == MeasurementUtils.ContourType.WINDOW) ||
                        (hit.first.type == MeasurementUtils.ContourType.DOOR && hit.second.type == MeasurementUtils.ContourType.POLYGON) ||
                        (hit.first.type == MeasurementUtils.ContourType.WINDOW && hit.second.type == MeasurementUtils.ContourType.POLYGON)){
                    // One main-contour point paired with one window or door point.
                    resizeSegment(hit, coef);
                }
                else if((hit.first.type == MeasurementUtils.ContourType.DOOR && hit.second.type == MeasurementUtils.ContourType.DOOR) ||
                        (hit.first.type == MeasurementUtils.ContourType.DOOR && hit.second.type == MeasurementUtils.ContourType.WINDOW) ||
                        (hit.first.type == MeasurementUtils.ContourType.WINDOW && hit.second.type == MeasurementUtils.ContourType.DOOR) ||
                        (hit.first.type == MeasurementUtils.ContourType.WINDOW && hit.second.type == MeasurementUtils.ContourType.WINDOW)){
                    // Both points belong to windows or doors.
                    resizeOpening(hit, coef);
                }

                selectedTarget = null;

                // This dialog notifies the start-change listener only on the first modification.
                if (!modified) {
                    modified = true;
                    if (startChangeListener != null)
                        startChangeListener.event();
                }
                invalidate();
            }
        });

        dialogView.findViewById(R.id.background_rl).setOnClickListener(v -> dialog.cancel());
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
    }

    private void scaleEdge(int edgeIndex, float coef) {
        // A and B are the contour's own point objects, so set changes them in place; edgeIndex + 1
        // must exist, so edgeIndex must be below the last index.
        Vector2f_custom A = mainContour.contour.get(edgeIndex);
        Vector2f_custom B = mainContour.contour.get(edgeIndex + 1);

        float newLen = A.distance(B) * coef;
        Vector2f_custom mid = Vector2f_custom.ratio_point(A, B, 0.5f);

        Vector2f_custom dirA = A.sub(mid);
        Vector2f_custom dirB = B.sub(mid);
        float half = newLen * 0.5f;

        // Each end moves along its own direction from the midpoint, so the midpoint and the edge
        // direction stay fixed.
        A.set(dirA.scale_ret(half).add(mid));
        B.set(dirB.scale_ret(half).add(mid));

        // The closing point duplicates point 0, so an edit to either copy is mirrored to the other
        // to keep the contour closed.
        if(edgeIndex == mainContour.contour.size()-2)
            mainContour.contour.get(0).set(B);
        if(edgeIndex == 0)
            mainContour.contour.get(mainContour.contour.size()-1).set(A);

        // Both corners of the edge moved, so the lengths around each are recomputed, then the
        // offsets of the openings.
        updateAdjacentLengths(edgeIndex);
        updateAdjacentLengths(edgeIndex + 1);
        updateAllLengths();
    }

    private void resizeSegment(EditHit hit, float coef) {
        // Same symmetric resize as scaleEdge, applied to the hit points themselves, one of which
        // belongs to an opening.
        Vector2f_custom A = hit.first.point;
        Vector2f_custom B = hit.second.point;

        float newLen = A.distance(B) * coef;
        Vector2f_custom mid = Vector2f_custom.ratio_point(A, B, 0.5f);

        Vector2f_custom dirA = A.sub(mid);
        Vector2f_custom dirB = B.sub(mid);
        float half = newLen * 0.5f;

        A.set(dirA.scale_ret(half).add(mid));
        B.set(dirB.scale_ret(half).add(mid));

        // The polygon point's index picks the main-contour corner used for the closing-point check
        // and for the length updates.
        int t_edge = hit.first.type == MeasurementUtils.ContourType.POLYGON ? hit.first.index : hit.second.index;

        if(t_edge == mainContour.contour.size()-1)
            mainContour.contour.get(0).set(mainContour.contour.get(t_edge));
        if(t_edge == 0)
            mainContour.contour.get(mainContour.contour.size()-1).set(A);

        updateAdjacentLengths(t_edge);
        updateAdjacentLengths(t_edge + 1);
        updateAllLengths();
    }
    /**
     * Both moved points belong to openings, so only the stored lengths of the openings are
     * refreshed.
     */
    private void resizeOpening(EditHit hit, float coef){
        Vector2f_custom A = hit.first.point;
        Vector2f_custom B = hit.second.point;

        float newLen = A.distance(B) * coef;
        Vector2f_custom mid = Vector2f_custom.ratio_point(A, B, 0.5f);

        Vector2f_custom dirA = A.sub(mid);
        Vector2f_custom dirB = B.sub(mid);
        float half = newLen * 0.5f;

        A.set(dirA.scale_ret(half).add(mid));
        B.set(dirB.scale_ret(half).add(mid));

        updateAllLengths();
    }

    // The contour is closed: its last point repeats the first one
    private void updateAdjacentLengths(int cornerIdx) {
        // n is the index of the closing duplicate; a square stored as 5 points gives n = 4, and
        // corner 0 reads its neighbours at 1 and 3.
        int n = mainContour.contour.size()-1;
        Vector2f_custom vertex = mainContour.contour.get(cornerIdx);
        // Index n is the same corner as 0, so its next is 1, and the previous corner of 0 skips
        // the duplicate to n-1.
        int idxNext = (cornerIdx == n) ? 1 : cornerIdx + 1;
        int idxPrev = cornerIdx == 0 ? n-1 : cornerIdx - 1;

        Vector2f_custom[] pts = new Vector2f_custom[]{vertex, mainContour.contour.get(idxNext), mainContour.contour.get(idxPrev)};

        float[] ptsMapped = new float[pts.length*2];
        for(int i = 0; i < pts.length; i++){
            ptsMapped[i*2]   = pts[i].x;
            ptsMapped[i*2+1] = pts[i].y;
        }
        // Lengths are measured after mapping through the view-to-floor matrix, so they are floor
        // distances.
        inverseMatrix.mapPoints(ptsMapped);
        Vector2f_custom[] src_un = new Vector2f_custom[pts.length];
        for(int i = 0; i < pts.length; i++){
            src_un[i] = new Vector2f_custom(ptsMapped[i*2], ptsMapped[i*2+1]);
        }

        float distFloorNext= src_un[0].distance(src_un[1]);
        float distFloorPrev = src_un[0].distance(src_un[2]);

        int idxLengthPrev = mainContour.lengths.size()-3;

        // For the start or closing corner, the next edge goes in slot 0 and the previous edge in
        // slot lengths.size()-3; otherwise the edge starting at corner i sits in slot i.
        if(cornerIdx == 0 || cornerIdx == n) {
            mainContour.lengths.set(idxLengthPrev, distFloorPrev);
            mainContour.lengths.set(0, distFloorNext);
        }
        else{
            mainContour.lengths.set(cornerIdx, distFloorNext);
            mainContour.lengths.set(cornerIdx-1, distFloorPrev);
        }
    }
    private void updateLengths(Contour2D contour){
        // Slot 0 is the opening's width between its first two points. Slots 1 and 2 are the
        // distances from those points to the start and end corners of the main-contour edge at
        // seleted_edge_id.
        float distFloor = contour.contour.get(0).distance(contour.contour.get(1));
        float l1 = contour.contour.get(0).distance(mainContour.contour.get(contour.seleted_edge_id));
        float l2 = contour.contour.get(1).distance(mainContour.contour.get(contour.seleted_edge_id + 1));

        contour.lengths.set(0, distFloor * scaleFactor);
        contour.lengths.set(1, l1 * scaleFactor);
        contour.lengths.set(2, l2 * scaleFactor);

        // Slot 3 is slot 0 times a factor that PerimeterUtils.getLengthFactor computes from the
        // whole list, so slots 0 to 2 must be set first.
        contour.lengths.set(3, contour.lengths.get(0) * PerimeterUtils.getLengthFactor(contour.lengths));
    }
    private void updateAllLengths(){
        for(Contour2D c : doorContours)
            updateLengths(c);
        for(Contour2D c : windowContours)
            updateLengths(c);
    }
    private void adjustDoor(TouchHandler.EditTarget target) {
        // Only the target's first door index is updated.
        updateLengths(doorContours.get(target.doorIndices[0]));
    }
    private void adjustWindow(TouchHandler.EditTarget target) {
        updateLengths(windowContours.get(target.windowIndices[0]));
    }


    private void transformContour(Contour2D contour){
        // Maps each point in place through the view-to-floor matrix, so a second run would map the
        // points again.
        for(Vector2f_custom v : contour.contour){
            float[] v_mapped = {v.x, v.y};
            inverseMatrix.mapPoints(v_mapped);
            v.set(v_mapped[0], v_mapped[1]);
        }
    }

    public boolean isModified() {
        return modified;
    }


    // ---------- Undo / reset ----------

    public void undo() {
        if (undoStack.size() > 0) {
            // The popped snapshot replaces planData and the contour lists are rebuilt from it;
            // modified is cleared only when no snapshot is left.
            planData = undoStack.pop();
            rebuildContours();
            if (undoStack.size() != 0) return;
        }
        modified = false;
    }

    public void resetEdits() {
        if (undoStack.size() > 0) {
            // The oldest snapshot is the state before the first edit; all later ones are dropped.
            planData = undoStack.get(0);
            rebuildContours();
            undoStack.clear();
        }
        if(isTransformed()) resetTransform();
        modified = false;
    }

    public void commitTransform() {
        // Brings the main contour and every opening from view into floor coordinates, then lets
        // planData recompute its derived values.
        transformContour(mainContour);
        for(Contour2D c : doorContours)
            transformContour(c);
        for(Contour2D c : windowContours)
            transformContour(c);

        planData.update_integral_pars();
    }

    // ---------- Utility ----------

    private void rebuildContours() {
        // Fresh lists on each call; setup below hands them to the touch handler in place of the
        // earlier ones.
        windowContours = new ArrayList<>();
        doorContours = new ArrayList<>();

        List<Contour2D> contour2DList = planData.contours;
        // Contour 0 is always the main contour; windows and doors are found by type anywhere in
        // the list, index 0 included.
        mainContour = contour2DList.get(0);
        for(int i = 0; i < contour2DList.size(); i++) {
            if (contour2DList.get(i).type == MeasurementUtils.ContourType.WINDOW)
                windowContours.add(contour2DList.get(i));
            else if(contour2DList.get(i).type == MeasurementUtils.ContourType.DOOR)
                doorContours.add(contour2DList.get(i));
        }

        // Rewires the handler to the new contours together with the tap, edit-start and
        // edit-commit callbacks.
        touchHandler.setup(new TouchHandler.EditorCallbacks(mainContour.contour, windowContours, doorContours,
                pointListener,
                target -> onEditStarted(target),
                target -> onEditCommitted(target)));
    }

    // ---------- Accessors ----------

    public PlanData getDataModel() { return planData; }

    public void setActivityContext(PlanEditorActivity a) { this.activity = a; }

    public void setData(PlanData data) {
        this.planData = data;
        // Contours are not rebuilt here; onInit builds them, so setData must come before
        // initialization.
        if(isInitialized)
            applyViewSize(getWidth(), getHeight());
    }
    public void setStartChangeListener(ChangeListener startChangeListener) {
        this.startChangeListener = startChangeListener;
    }
}
