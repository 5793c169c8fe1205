/*
 * Edits a floor plan and its doors and windows on a zoomable canvas. setData supplies the plan;
 * once the view has a size, a view matrix is built and the contours are handed to an EditorScene.
 * The scene handles dragging corners and openings and calls back so the stored lengths are
 * recomputed. A tap on a drawn length segment runs an EdgeInputTool gesture and then a dialog that
 * rescales that segment about its midpoint. Snapshots are pushed onto history before each drag and
 * each accepted length, for undo and reset; lock guards the scene and gestureLock guards the
 * active gesture.
 */
package com.alreno.arplan.document.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.alreno.arplan.utils.listeners.ChangeListener;
import com.alreno.arplan.utils.ViewUtils;
import com.alreno.arplan.utils.MessageUtils;
import com.alreno.arplan.document.view.DocumentView;
import com.alreno.arplan.document.editor.elements.EdgeSegment;
import com.alreno.arplan.document.editor.elements.EditTarget;
import com.alreno.arplan.document.editor.elements.PointType;
import com.alreno.arplan.flat.tools.EdgeInputTool;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.measure.LengthSetter;
import com.alreno.arplan.realtime.ForRuler.measure.LengthUtils;
import com.alreno.arplan.realtime.ForRuler.measure.UnitConverter;

import java.util.List;
import java.util.Stack;

public class PlanEditorView extends DocumentView {

    /**
     * Rebuilds the list of tappable length segments on every frame. That list is passed to the
     * scene, so taps are matched against what was last drawn.
     */
    private EditorRenderer renderer = new EditorRenderer();
    private EditorScene editor = new EditorScene();
    /**
     * Guards every call into the scene from drawing, touch handling and scene initialisation.
     */
    private final Object lock = new Object();

    /**
     * Snapshots of the plan taken before a drag, and before each length accepted from the dialog.
     * Index 0 is the oldest.
     */
    private Stack<PlanData> history = new Stack<>();
    /**
     * Replaced by a snapshot on undo or reset, so a reference returned earlier by getDataModel no
     * longer points at the plan being edited.
     */
    private PlanData dataModel;
    /**
     * Maps plan coordinates to view coordinates and is set in initTransform. Its inverse is used
     * to measure edges back in plan coordinates and by applyTransform.
     */
    private Matrix viewMatrix = new Matrix();
    private Matrix viewMatrixInverted = new Matrix();
    /**
     * Reciprocal of the fit coefficient from initTransform, used to turn view distances into plan
     * units. For example, a coefficient of 50 gives 0.02, so a 100-pixel edge reads as 2.
     */
    private float scale;

    private PlanEditorActivity activity;
    /**
     * Selection of the drag in progress, or null. drawSelection draws nothing while it is null.
     */
    private EditorScene.Selection selection = null;

    private boolean modified = false;
    public boolean isModified() { return modified; }

    /**
     * Pops the newest snapshot and rebuilds the scene. modified is cleared only when the stack is
     * left empty: with two snapshots, the first undo keeps modified true and the second clears it.
     */
    public void undo() {
        if (history.size() > 0) {
            dataModel = history.pop();
            initScene();
            if(history.size()!=0) return;
        }
        modified = false;
    }

    /**
     * Goes back to the oldest snapshot at index 0 and drops the whole history. It also undoes any
     * zoom, and modified ends false even when there was no history.
     */
    public void reset() {
        if (history.size() > 0) {
            dataModel = history.get(0);
            initScene();
            history.clear();
        }
        if(is_zoomed()) zoom_back();

        modified = false;
    }

    /**
     * Maps every plan point through the inverted view matrix and then has the plan refresh its
     * integral parameters.
     */
    public void applyTransform() {
        dataModel.transform(viewMatrixInverted);
        dataModel.update_integral_pars();
    }

    public PlanData getDataModel() {
        return dataModel;
    }

    /**
     * Called by the scene while a drag is running, so lengths follow the moving points.
     */
    private EditorScene.SelectionListener selectionListener = (selection) -> applyDrag(selection);
    /**
     * Optional, so it may be null; it is checked before each call.
     */
    private ChangeListener startChangeListener = null;

    public PlanEditorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Presumably makes the base view behave as an editor; only the EDITOR use case value is
        // visible here.
        super.setUsecase(Usecase.EDITOR);

        setOnInitListener(new OnInitListener(){
            @Override
            public void onInit(int width, int height) {
                // initTransform reads dataModel, so setData must have been called before the view
                // is initialised. The matrix has to exist before the scene is built.
                initTransform();
                EditorScene.setScreenSize(width, height);
                editor.setViewSize(width, height);

                initScene();
                resize(width, height);
            }
        });

        setOnDrawListener(new OnDrawListener(){
            @Override
            public void onPreDraw(Canvas canvas, Matrix matrix, float zoom_coeff, float dt){
                // Gives the renderer the size in zoomed units: a width of 1080 at zoom 2 is passed
                // as 540.
                int w = (int) (getWidth() / zoom_coeff);
                int h = (int) (getHeight() / zoom_coeff);
                resize(w, h);
            }
            @Override
            public void onDraw(Canvas canvas, Matrix matrix, float scale, float dt){
                drawEditor(canvas);
                // gestureLock is taken here because onGestureDone clears activeGesture when the
                // gesture ends.
                synchronized (gestureLock) {
                    if(activeGesture!=null)
                        activeGesture.draw(canvas);
                }
            }
            @Override
            public void onPostDraw(Canvas canvas, Matrix matrix, float scale){}
        });

        // The detector is fed from onTouch before any other touch handling.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Fits the plan to the view with a margin of 5 and keeps the reciprocal of the returned
     * coefficient as scale.
     */
    private void initTransform() {
        float coeff = dataModel.transform_floor_plan_to_view(getWidth(), getHeight(), 5f, viewMatrix, null, null);
        scale = 1.0f / coeff;
        // Android's Matrix.invert leaves the target unchanged when it fails, so viewMatrixInverted
        // then keeps its previous value.
        if (!viewMatrix.invert(viewMatrixInverted)) {
            MessageUtils.reportError(this);
        }
    }

    /**
     * Must run again whenever dataModel is replaced, as undo and reset do. It registers the drag,
     * drag-start and drag-end callbacks with the scene.
     */
    private void initScene() {
        synchronized (lock) {
            editor.init(new EditorScene.SceneInit(dataModel.getFloor().contour, dataModel.getWindows(), dataModel.getDoors(),
                    selectionListener, (selection) -> onSelectionStart(selection), (selection) -> onSelectionEnd(selection)));
        }
    }

    private void resize(int width, int height) {
        EditorRenderer.setScreenSize(width, height);
        renderer.update();
    }

    /**
     * Plans without openings label whole floor edges. Plans with openings draw the doors and
     * windows and label the edge pieces between them.
     */
    private void drawEditor(Canvas canvas){
        Contour2D floor_plan = dataModel.getFloor();
        renderer.drawFloor(canvas, floor_plan.contour);
        renderer.drawFloorOutline(canvas, floor_plan.contour);
        if(dataModel.getWindows().size() == 0 && dataModel.getDoors().size() == 0) {
            List<EdgeSegment> segmentList = renderer.drawLengths(canvas, floor_plan.contour, floor_plan.lengths, floor_plan.units, floor_plan.type);
            synchronized (lock) {
                editor.setSegments(segmentList);
            }
        }else{
            renderer.drawWindows(canvas, dataModel.getWindows());
            renderer.drawDoors(canvas, dataModel.getDoors());
            List<EdgeSegment> segmentList = renderer.drawLengthsWithOpenings(canvas, floor_plan, dataModel.getWindows(), dataModel.getDoors(), floor_plan.units, floor_plan.type);
            synchronized (lock) {
                editor.setSegments(segmentList);
            }
        }
        drawSelection(canvas, selection);
    }


    /**
     * Only the state read is done under lock; the drawing itself happens after the lock is
     * released.
     */
    private void drawSelection(Canvas canvas, EditorScene.Selection selection) {
        if(selection == null)
            return;
        EditorScene.EditorState state;
        synchronized (lock) {
            state = editor.getState();
        }
        renderer.drawSelection(canvas, state, selection, dataModel.getFloor(), dataModel.getDoors(), dataModel.getWindows());
    }

    /**
     * Prefills the dialog with the tapped segment's length in plan units, which is its view
     * distance times scale. For example, 200 pixels times 0.01 gives 2, which is then multiplied
     * by the unit coefficient for display.
     */
    private void showLengthDialog(EdgeSegment edge){

        float length = edge.getStart().point.distance(edge.getEnd().point)*scale ;

        View view = activity.getLayoutInflater().inflate(R.layout.editor_input_length_layout, null);

        EditText lengthInput = view.findViewById(R.id.length_value_et);
        TextView unitView = view.findViewById(R.id.length_metric_sys_tv);

        final Dialog dialog = new Dialog(activity, R.style.AlertDialogFlamingo);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        lengthInput.setFocusable(true);
        lengthInput.setFocusableInTouchMode(true);
        lengthInput.setCursorVisible(true);
        lengthInput.requestFocus();
        // The display unit is taken from the first contour of the plan.
        UnitConverter.UnitType units = dataModel.contours.get(0).units;
        lengthInput.setText(UnitConverter.format(length* UnitConverter.getCoefficient(units), units));
        unitView.setText(AppData.getUnitsLabel(units));

        // Validates the input when focus leaves the field. Text that cannot be parsed leaves len
        // at 0, so it is rejected the same way as a tiny value.
        lengthInput.setOnFocusChangeListener((new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean in_focus)
            {
                if (!in_focus) {
                    float  len = 0f;
                    try {
                        len = Float.parseFloat(lengthInput.getText().toString().replace(',', '.'));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(len < 1e-4f) {
                        MessageUtils.showToast(activity, R.string.wrong_value);
                        lengthInput.setText(String.valueOf(0));
                    }
                }
            }
        }));

        view.findViewById(R.id.cancel_height_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        view.findViewById(R.id.accept_height_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.dismiss();

                // The unit is read back from its label, so the entered value is converted to plan
                // units with the same coefficient used to display it.
                String unitText = unitView.getText().toString();
                String lengthInputString = lengthInput.getText().toString();
                float length_real = 0f;
                float inv_scale = 1f/ UnitConverter.getCoefficient(AppData.getUnitsFromLabel(unitText));
                try {
                    length_real = Float.parseFloat(lengthInputString.replace(',', '.'))*inv_scale;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Input that cannot be parsed leaves length_real at 0 and falls into this
                // rejection branch.
                if(length_real < 1e-4f) {
                    MessageUtils.showToast(activity, R.string.wrong_value);
                    lengthInput.setText(String.valueOf(0));
                }else{
                    // Ratio of the new length to the current one. If the edge measures 2 and the
                    // user enters 3 in the same units, the ratio is 1.5.
                    float desired_scale = length_real / length;

                    // The snapshot is taken before the change is applied.
                    history.push(new PlanData(dataModel));

                    // Picks the edit from the two endpoint kinds. Two floor points move a whole
                    // floor edge, a floor point with an opening point moves that gap, and two
                    // opening points move only the opening. Any other pairing changes nothing, but
                    // the snapshot is still kept.
                    if (PointType.isFloorPoint(edge.getStart().kind) && PointType.isFloorPoint(edge.getEnd().kind)){
                        moveEdge(edge.getStart().index, desired_scale);
                    }else if(PointType.isFloorPoint(edge.getStart().kind) && edge.getEnd().kind== PointType.PointKind.DOOR ||
                            PointType.isFloorPoint(edge.getStart().kind) && edge.getEnd().kind== PointType.PointKind.WINDOW ||
                            edge.getStart().kind== PointType.PointKind.DOOR && PointType.isFloorPoint(edge.getEnd().kind) ||
                            edge.getStart().kind== PointType.PointKind.WINDOW && PointType.isFloorPoint(edge.getEnd().kind)) {//floor_plan + window / door
                        setEdgeLength(edge, desired_scale);
                    }else if(edge.getStart().kind== PointType.PointKind.DOOR && edge.getEnd().kind== PointType.PointKind.DOOR||
                            edge.getStart().kind== PointType.PointKind.DOOR && edge.getEnd().kind== PointType.PointKind.WINDOW||
                            edge.getStart().kind== PointType.PointKind.WINDOW && edge.getEnd().kind== PointType.PointKind.DOOR||
                            edge.getStart().kind== PointType.PointKind.WINDOW && edge.getEnd().kind== PointType.PointKind.WINDOW) {//door /window + door / window
                        setOpeningLength(edge, desired_scale);
                    }
                    // Clears the selection so the old selection highlight is no longer drawn after
                    // the edit.
                    selection = null;

                    // The listener fires only on the first change.
                    if(!modified){
                        modified = true;
                        if(startChangeListener != null) startChangeListener.event();
                    }

                    invalidate();
                }
            }
        });

        view.findViewById(R.id.background_rl).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Resizes the dialog window when the soft keyboard appears, so the input stays visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
    }

    // Scales a segment between a floor point and an opening point, keeping its center fixed
    private void setEdgeLength(EdgeSegment edge, float desired_scale) {
        // The new length is the old distance times desired_scale. Both ends are repositioned
        // around their midpoint with half of that length.
        Vector2f_custom p0 = edge.getStart().point;
        Vector2f_custom p1 = edge.getEnd().point;

        float len = p0.distance(p1)*desired_scale;
        Vector2f_custom center = Vector2f_custom.ratio_point(p0,p1,0.5f);
        Vector2f_custom to_p0 = p0.sub(center);
        p0.set(to_p0.scale_ret(len*0.5f).add(center));
        p1.set(p1.sub(center).scale_ret(len*0.5f).add(center));

        // Only the floor-side endpoint indexes the contour. Further edits use that index.
        int selected_id = (PointType.isFloorPoint(edge.getStart().kind) ? edge.getStart() : edge.getEnd()).index;
        Contour2D floor_plan = dataModel.getFloor();
        // The contour is closed, with its last point repeating the first, so both copies of the
        // corner are kept equal.
        if (selected_id == floor_plan.contour.size() - 1) {
            floor_plan.contour.get(0).set(floor_plan.contour.get(selected_id));
        }
        if (selected_id == 0) {
            floor_plan.contour.get(floor_plan.contour.size() - 1).set(p0);
        }

        // Refreshes the lengths around the moved corner and the next corner. The opening offsets
        // are recomputed afterwards because the floor points moved.
        updateEdgeLengths(selected_id);
        updateEdgeLengths(selected_id + 1);
        updateOpenings();

    }

    // Recomputes the lengths of both edges adjacent to the corner, measured in plan coordinates
    private void updateEdgeLengths(int id){
        Contour2D floor_plan = dataModel.getFloor();
        // n is the index of the closing duplicate point. Neighbours wrap past it: with 5 points, n
        // is 4, and id 0 or 4 gets next 1 and previous 3.
        int n = floor_plan.contour.size() - 1;
        Vector2f_custom p0 = floor_plan.contour.get(id);
        int next = (id == n) ? 1 : id + 1;
        int previous = (id == 0) ? n - 1 : id - 1;
        Vector2f_custom[] points = new Vector2f_custom[3];
        points[0] = p0; points[1] = floor_plan.contour.get(next); points[2] = floor_plan.contour.get(previous);
        float[] pts = new float[6];
        for (int i = 0; i < 3; i++) {
            pts[i * 2] = points[i].x;
            pts[i * 2 + 1] = points[i].y;
        }
        viewMatrixInverted.mapPoints(pts);
        for (int i = 0; i < 3; i++) {
            points[i] = new Vector2f_custom(pts[i * 2], pts[i * 2 + 1]);
        }
        float len = points[0].distance(points[1]);
        float len_prev = points[0].distance(points[2]);
        int lengths_size = floor_plan.lengths.size();
        // The first and closing corners are one point, so their edges are written to lengths index
        // 0 and index lengths_size - 3. Any other corner updates its outgoing edge at index id and
        // its incoming edge at index id - 1.
        if (id == 0 || id == n) {
            floor_plan.lengths.set(lengths_size - 3, len_prev);
            floor_plan.lengths.set(0, len);
        } else {
            floor_plan.lengths.set(id, len);
            floor_plan.lengths.set(id - 1, len_prev);
        }
    }

    /**
     * Scales the floor edge from selectedPIndex to the next point about its midpoint.
     * selectedPIndex must be below contour.size() - 1.
     */
    private void moveEdge(int selectedPIndex, float desired_scale) {
        Contour2D floor_plan = dataModel.getFloor();
        Vector2f_custom n0 = floor_plan.contour.get(selectedPIndex);
        Vector2f_custom n1 = floor_plan.contour.get(selectedPIndex + 1);
        float length = n0.distance(n1);
        // setting length
        float newlen = length * desired_scale;
        Vector2f_custom center = Vector2f_custom.ratio_point(n0, n1, 0.5f);
        Vector2f_custom n0tocenter = n0.sub(center);
        n0.set(n0tocenter.scale_ret(newlen * 0.5f).add(center));
        n1.set(n1.sub(center).scale_ret(newlen * 0.5f).add(center));

        // When the edited edge is the last one, its end is the closing duplicate, so point 0 is
        // kept equal to it. For example, with size 5 and edge 3, n1 is index 4 and is copied to
        // index 0.
        if (selectedPIndex == floor_plan.contour.size() - 2) {
            floor_plan.contour.get(0).set(n1);
        }
        if (selectedPIndex == 0) {
            floor_plan.contour.get(floor_plan.contour.size() - 1).set(n0);
        }
        updateEdgeLengths(selectedPIndex);
        updateEdgeLengths(selectedPIndex + 1);
        updateOpenings();
    }

    /**
     * Only the first selected door id is used; the window variant below does the same with
     * windowIds.
     */
    private void updateDoorSelection(EditorScene.Selection selection) {
        int selected_door_id = selection.doorIds[0];
        Contour2D door = dataModel.getDoors().get(selected_door_id);
        updateOpeningLengths(door);
    }

    private void updateWindowSelection(EditorScene.Selection selection) {
        int selected_window_id = selection.windowIds[0];
        Contour2D door = dataModel.getWindows().get(selected_window_id);
        updateOpeningLengths(door);
    }

    /**
     * The opening's points 0 and 1 are its ends. The offsets are measured from floor corners
     * seleted_edge_id and seleted_edge_id + 1. Distances are multiplied by scale into plan units,
     * so 100 pixels at 0.01 becomes 1.0.
     */
    private void updateOpeningLengths(Contour2D opening) {
        Contour2D floor_plan = dataModel.getFloor();
        float mainLen = opening.contour.get(0).distance(opening.contour.get(1));
        float leftLen = opening.contour.get(0).distance(floor_plan.contour.get(opening.seleted_edge_id));
        float rightLen = opening.contour.get(1).distance(floor_plan.contour.get(opening.seleted_edge_id + 1));
        LengthSetter.setLength(opening.lengths, mainLen * scale);
        LengthSetter.setStartOffset(opening.lengths, leftLen * scale);
        LengthSetter.setEndOffset(opening.lengths, rightLen * scale);
        // Area is the value at index 0 of lengths times the height that LengthUtils reads from the
        // same list.
        LengthSetter.setArea(opening.lengths, opening.lengths.get(0) * LengthUtils.getHeight(opening.lengths));
    }

    /**
     * Moves only the two opening points around their midpoint. Floor edge lengths are left alone,
     * and the offsets of every opening are then recomputed.
     */
    private void setOpeningLength(EdgeSegment edge, float desired_scale) {
        Vector2f_custom p0 = edge.getStart().point;
        Vector2f_custom p1 = edge.getEnd().point;
        float len = p0.distance(p1) * desired_scale;
        Vector2f_custom center = Vector2f_custom.ratio_point(p0, p1, 0.5f);
        Vector2f_custom to_p0 = p0.sub(center);
        p0.set(to_p0.scale_ret(len * 0.5f).add(center));
        p1.set(p1.sub(center).scale_ret(len * 0.5f).add(center));
        updateOpenings();
    }


    /**
     * A dragged floor corner refreshes the edges around it and then all openings. A dragged door
     * or window refreshes only that opening. Other selection types are ignored.
     */
    private void applyDrag(EditorScene.Selection selection) {
        switch (selection.type) {
            case FLOOR_CORNER:
                updateEdgeLengths(selection.floorIndex);
                updateOpenings();
                break;
            case DOOR_CENTER:
            case DOOR_CORNER:
                updateDoorSelection(selection);
                break;
            case WINDOW_CENTER:
            case WINDOW_CORNER:
                updateWindowSelection(selection);
                break;
            default:
                break;
        }
    }

    /**
     * The snapshot is pushed before the drag changes anything, so undo returns to the state from
     * before the drag.
     */
    private void onSelectionStart(EditorScene.Selection selection) {
        this.selection = selection;
        history.push(new PlanData(dataModel));
    }

    /**
     * Unlike the dialog path, this marks the plan modified and fires the listener at the end of
     * every drag.
     */
    private void onSelectionEnd(EditorScene.Selection selection) {
        this.selection = null;
        modified = true;
        if(startChangeListener != null) startChangeListener.event();
    }

    /**
     * Every door and window is recomputed because moving floor points can change any opening's
     * offsets.
     */
    private void updateOpenings() {
        for (Contour2D door : dataModel.getDoors()) {
            updateOpeningLengths(door);
        }
        for (Contour2D window : dataModel.getWindows()) {
            updateOpeningLengths(window);
        }
    }

    public GestureDetector gestureDetector;
    /**
     * The edge-input gesture in progress, drawn on each frame, or null when none is running.
     */
    EdgeInputTool activeGesture = null;
    private final Object gestureLock = new Object();

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event){
            EdgeSegment selectedEdge;
            synchronized (lock) {
                selectedEdge = editor.findSegment(new Vector2f_custom(event.getX(), event.getY()), getmMatrix());
            }
            if(selectedEdge != null) {
                EditTarget target = selectedEdge.getTarget();
                // The tool is given the target's second point first and its first point second.
                activeGesture = new EdgeInputTool(PlanEditorView.this, target, target.getSecond(), target.getFirst(),
                        (value, finished) -> onGestureDone(selectedEdge, value, finished));
                activeGesture.start();
            }
            return true;
        }

        // value and finished are not read: every completion clears the gesture, gives a short
        // vibration and opens the length dialog.
        private void onGestureDone(EdgeSegment edge, Object value, boolean finished) {
            synchronized (gestureLock) {
                activeGesture = null;
            }
            ViewUtils.vibrate(getContext(), 4);
            showLengthDialog(edge);
        }
    };

    /**
     * Decided on ACTION_DOWN and kept for the rest of that touch sequence.
     */
    boolean touchHit = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // The detector sees every event first, and any exception it throws is logged and
            // swallowed.
            gestureDetector.onTouchEvent(event);
        }catch (Exception e){ e.printStackTrace(); }
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (lock) {
                touchHit = editor.hitTest(event, getmMatrix(), getmMatrixInverted());
            }
        }

        // Tells the base view whether the editor has claimed this touch; the base view still
        // receives every event.
        super.setInterruptionFlag(touchHit);
        boolean baseTouchHandled = super.onTouch(v, event);

        // The editor gets the event only after touch_analyze_timer has passed since the touch
        // began. It also needs a single pointer and no earlier two-finger touch in this gesture.
        long dt = System.currentTimeMillis() - start_touch_time;
        if (dt < touch_analyze_timer) {
            return baseTouchHandled;
        }

        if(event.getPointerCount() > 1)
            return baseTouchHandled;

        if(was_two_touches_event) {
            return baseTouchHandled;
        }

        if(touchHit) {
            synchronized (lock) {
                if (editor == null) return false;
            }

            synchronized (lock) {
                try {
                    // Runs under lock and redraws after each handled event. An exception makes it
                    // return false instead of propagating.
                    boolean touchHandled = editor.onTouch(v, event, getmMatrix(), getmMatrixInverted());
                    invalidate();
                    return touchHandled;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return baseTouchHandled;
    }


    public void setActivityContext(PlanEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * If the view is already initialised, only the renderer size is refreshed. The transform and
     * scene are not rebuilt here.
     */
    public void setData(PlanData dataModel) {
        this.dataModel = dataModel;
        if(is_initiated) resize(getWidth(), getHeight());
    }

    public void setStartChangeListener(ChangeListener listener) {
        this.startChangeListener = listener;
    }

}
