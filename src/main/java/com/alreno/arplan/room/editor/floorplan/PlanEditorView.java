/*
 * Interactive floor plan editor view: it draws the plan's floor, doors and windows, and turns a
 * tap into ripple feedback that opens a point or area editor. Drags that start on a wall go to a
 * FloorPlanEditor, which moves contour points. Plan points are kept in view coordinates;
 * planMatrix maps plan to view, and its inverse together with planScale turns view distances back
 * into the plan-unit lengths stored in each contour's lengths list. Each draw hands the new labels
 * and door hit map to the editor under editorLock, and the touch path takes the same lock before
 * it queries the editor. planData must be set before the view initialises, since onInit computes
 * the scale and builds the editor from it.
 */
package com.alreno.arplan.room.editor.floorplan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.measure_ar.ar_objects.WindowGeometry;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.utils.BaseRoomView;
import com.alreno.arplan.room.utils.ContourPathUtils;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import utils.DataErrorHandler;

import callbacks.Callback;

import areas.AreaHit;

import hittest.HitArea;
import hittest.PointHit;

public class PlanEditorView extends BaseRoomView {

    public static final int DEFAULT_INDEX = 0;
    public interface OnLengthEditRequestListener {
    }

    public final FloorPlanRenderer planDrawer = new FloorPlanRenderer();

    public PlanEditorActivity activity;

    public PlanData planData;

    public final FloorPlanEditor editor = new FloorPlanEditor(FloorPlanEditor.EditorMode.PLAN);

    /**
     * Guards the editor's shared state: the draw pass writes labels and hitMap, and the touch and
     * tap handlers read them.
     */
    public final Object editorLock = new Object();

    /**
     * One snapshot is pushed at the start of each contour change, taken before the editor moves
     * anything.
     */
    public final Stack<PlanData> undoStack = new Stack<>();

    /**
     * Plan units per view unit, i.e. 1 / view_k from computePlanScale; multiply a view distance by
     * it to get a label length.
     */
    public float planScale;
    public final Matrix planMatrix = new Matrix();
    public final Matrix invertedPlanMatrix = new Matrix();

    public final GestureDetector gestureDetector;

    public final Object rippleLock = new Object();
    /**
     * Decided on ACTION_DOWN and kept for the rest of the gesture, so later MOVE/UP events follow
     * the same routing.
     */
    public boolean touchOnWall = false;

    /**
     * Recomputes stored lengths after the editor moves something, so labels match the new geometry
     * on the next draw.
     */
    public final FloorPlanEditor.EditListener editListener = new FloorPlanEditor.EditListener() {
        @Override
        public final void onEdited(FloorPlanEditor.EditSelection sel) {
            switch (sel.type) {
                case FLOOR_CORNER:
                    // The floor contour is closed by repeating its first point at the end. The
                    // next neighbour of the last index is therefore 1, and the previous neighbour
                    // of 0 is size-2, which skips the duplicate.
                    int point_index = sel.pointIndex;
                    FloorPlanEditor editor = PlanEditorView.this.editor;
                    Contour2D floor_contour = planData.getFloor();
                    int contour_size = floor_contour.contour.size();
                    int last_idx = contour_size - 1;
                    Vector2f[] points = new Vector2f[3];
                    Vector2f point = floor_contour.contour.get(point_index);
                    Vector2f point1 = floor_contour.contour.get(point_index == last_idx ? 1 : point_index + 1);
                    Vector2f point2 = floor_contour.contour.get(point_index == 0 ? contour_size - 2 : point_index - 1);
                    points[0] = point;
                    points[1] = point1;
                    points[2] = point2;
                    // map the corner and its neighbours back to plan coordinates
                    float[] arr = new float[6];
                    for (int i = 0; i < 3; i++) {
                        arr[i * 2] = points[i].x;
                        arr[(i * 2) + 1] = points[i].y;
                    }
                    // Points are in view coordinates; mapping them through the inverse matrix
                    // makes the distances plan-unit lengths.
                    PlanEditorView.this.invertedPlanMatrix.mapPoints(arr);
                    for (int i2 = 0; i2 < 3; i2++) {
                        points[i2] = new Vector2f(arr[i2 * 2], arr[(i2 * 2) + 1]);
                    }
                    float length1 = points[0].distanceTo(points[1]);
                    float length2 = points[0].distanceTo(points[2]);
                    // Both end indices of the contour are the same physical corner, so they share
                    // the same two length slots: index 0 and lengths.size()-3.
                    int floor_contour_point_b_i = floor_contour.lengths.size() - 3;
                    if (point_index == 0) {
                        floor_contour.lengths.set(floor_contour_point_b_i, length2);
                        floor_contour.lengths.set(0, length1);
                    } else if (point_index == last_idx) {
                        floor_contour.lengths.set(floor_contour_point_b_i, length2);
                        floor_contour.lengths.set(0, length1);
                    } else {
                        floor_contour.lengths.set(point_index, length1);
                        floor_contour.lengths.set(point_index - 1, length2);
                    }
                    FloorPlanEditor.EditContours contours = editor.contours;

                    int size = floor_contour.contour.size();
                    // The edge indices use the same wrap: the last index maps to edge 0, and index
                    // 0's previous edge is size-2.
                    int index1 = point_index != size - 1 ? point_index : 0;
                    int index2 = point_index == 0 ? size - 2 : point_index - 1;
                    contours.updateEdge(index1);
                    contours.updateEdge(index2);
                    // Door and window offsets are measured to floor corners, so every opening's
                    // labels change when a corner moves.
                    for (Contour2D door : planData.getDoors()) {
                        updateLengthLabels(door);
                    }
                    for (Contour2D window : planData.getWindows()) {
                        updateLengthLabels(window);
                    }
                    break;
                case DOOR_CORNER:
                case DOOR_CENTER:
                    // Only the first selected door or window is refreshed; the same holds for
                    // windows below.
                    updateLengthLabels(planData.getDoors().get(sel.doorIndices[0]));
                    break;
                case WINDOW_CORNER:
                case WINDOW_CENTER:
                    updateLengthLabels(planData.getWindows().get(sel.windowIndices[0]));
                    break;
            }
        }
    };

    public FloorPlanEditor.EditSelection selection = null;
    public boolean selectionActive = false;

    public RippleEffect rippleEffect = null;

    {
        // The instance initializer runs after super(context, attrs), so getContext() is already
        // usable for the GestureDetector below.
        super.setUsecase(UseCase.EDITOR);

        addOnInitListener(new InitListener() {
            @Override
            public void onInit(int view_w, int view_h) {
                computePlanScale();
                float width = view_w;
                // Touch radii scale with view width relative to the reference size. A view twice
                // the reference width gives a 60-pixel point radius instead of 30.
                float screen_k = width / ArPlanApplication.referenceSize.x;
                float touchRadius = FloorPlanEditor.pointTouchRadius = 30.0F * screen_k;
                FloorPlanEditor.touchThreshold = FloorPlanEditor.baseTouchThreshold * screen_k;
                FloorPlanEditor.centerTouchRadius = touchRadius;
                editor.viewWidth = width;
                editor.viewHeight = view_h;
                // The editor is built only after the scale and touch sizes are known, because the
                // editor's hit tests read them.
                initEditor();
                planDrawer.setViewWidth(view_w);
                planDrawer.rebuild();
            }
        });

        addOnDrawListener(new DrawListener() {
            @Override
            public void onPreDraw(Canvas canvas, Matrix matrix, float render_scale, float render_k) {
                int w = getWidth();
                int h = getHeight();
                // Renderer width is the canvas width before render scaling. With w=1080 and
                // render_scale 2, the renderer lays out for 540.
                int bitmapWidth = (int) (w / render_scale);
                planDrawer.setViewWidth(bitmapWidth);
                planDrawer.rebuild();
            }

            @Override
            public void onDraw(Canvas canvas, Matrix matrix, float render_scale, float render_k) {
                Contour2D floor = planData.getFloor();
                canvas.drawPath(ContourPathUtils.toPath(floor.contour), planDrawer.floorPaint);
                planDrawer.drawFloor(canvas, floor.contour);

                // With no openings, only the floor wall lengths are labelled. Otherwise the labels
                // come from drawDoorsAndWindows, which also receives the door hit map.
                if (planData.getWindows().size() == 0 && planData.getDoors().size() == 0) {
                    ArrayList labels = planDrawer.drawLengths(canvas, floor.contour, floor.lengths, floor.units);
                    synchronized (PlanEditorView.this.editorLock) {
                        // Labels are handed to the editor under the lock so a concurrent touch
                        // query never sees a half-updated list.
                        editor.setLabels(labels);
                    }

                    drawSelection(canvas, selection);
                } else {
                    planDrawer.drawWindows(canvas, planData.getWindows());
                    HashMap doors = FloorPlanRenderer.doorRenderer.drawDoors(canvas, planData.getDoors());
                    synchronized (PlanEditorView.this.editorLock) {
                        editor.hitMap = doors;
                    }
                    ArrayList labels = planDrawer.drawDoorsAndWindows(
                            canvas, planData, doors);
                    synchronized (PlanEditorView.this.editorLock) {
                        editor.setLabels(labels);
                    }

                    drawSelection(canvas, selection);
                }

                // The ripple is drawn last so it sits above the plan and the selection.
                synchronized (rippleLock) {
                    if (rippleEffect != null) {
                        rippleEffect.onDraw(canvas);
                    }
                }
            }

            @Override
            public void onPostDraw(Canvas canvas, Matrix matrix, float render_scale) {
            }
        });

        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Vector2f touch_point = new Vector2f(e.getX(), e.getY());
                PointHit pointHit;
                synchronized (editorLock) {
                    // Corner or point hits take priority; an area hit is only looked for when no
                    // point was hit.
                    pointHit = editor.findPointHit(touch_point, getmMatrix());
                }
                if (pointHit != null) {
                    HitArea hitArea = pointHit.hitArea;

                    PlanEditorView.this.rippleEffect = new RippleEffect(PlanEditorView.this,
                            hitArea, hitArea.getBorder(), hitArea.getCenter(),
                            (RippleEffect.ReleaseListener) sender -> activity.openPointEditor(pointHit));
                    PlanEditorView.this.rippleEffect.allowToRelease();
                } else {
                    AreaHit areaHit;
                    synchronized (editorLock) {
                        areaHit = editor.findAreaHit(touch_point, getmMatrix());
                    }

                    if (areaHit != null) {
                        HitArea hitArea = areaHit.hitArea;

                        PlanEditorView.this.rippleEffect = new RippleEffect(PlanEditorView.this,
                                hitArea, hitArea.getBorder(), hitArea.getCenter(),
                                (RippleEffect.ReleaseListener) sender -> activity.openAreaEditor(areaHit));
                        PlanEditorView.this.rippleEffect.allowToRelease();
                    }
                }
                // Every single tap is reported as consumed, whether or not anything was hit.
                return true;
            }
        };

        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }
    public PlanEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Callback startChangeListener = null;

    public PlanData getPlanData() {
        return planData;
    }

    /** The plan being edited (in view coordinates until it is saved). */
    public PlanData getEditedPlan() {
        return planData;
    }

    public void setEditedPlan(PlanData plan) {
        planData = plan;
    }

    /** Sets the editor up again on the current plan and redraws it. */
    public void reloadPlan() {
        // Before initialisation there is no view size or scale yet, so only a redraw is requested;
        // onInit will build the editor later.
        if (is_initiated) initEditor();
        invalidate();
    }

    /**
     * Returns without drawing when nothing is selected; draw data is read under the lock because
     * touch handling replaces it.
     */
    public final void drawSelection(Canvas canvas, FloorPlanEditor.EditSelection selection) {
        if (selection == null)
            return;
        FloorPlanEditor.EditDrawData drawData;
        synchronized (editorLock) {
            drawData = editor.drawData;
        }
        planDrawer.drawEditSelection(canvas, drawData, selection,
                planData.getFloor(), planData.getDoors(), planData.getWindows());
    }

    public final void initEditor() {
        synchronized (editorLock) {
            // The floor contour list and the plan's door and window lists are passed to the
            // editor, which reports edits to editListener.
            editor.contours = new FloorPlanEditor.EditContours(
                    editor,
                    planData.getFloor().contour,
                    planData.getWindows(),
                    planData.getDoors(),
                    editListener,
                    () -> { // Start of contour changes
                        // The plan is saved before the first point moves, so popping the stack
                        // restores the state before this change.
                        undoStack.push(editor.saveForUndo(planData));
                        selectionActive = true;
                        if (startChangeListener != null)
                            startChangeListener.event();
                    },
                    () -> {});
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The gesture detector sees every event first, so taps are detected even when the touch is
        // later routed to the editor.
        gestureDetector.onTouchEvent(motionEvent);

        // first check touch position for wall or for point
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (editorLock) {
                Matrix matrix = getmMatrix();
                getMatrixInverted();
                FloorPlanEditor.EditSelection sel = editor.findSelection(motionEvent, matrix);
                // A touch counts as on a wall if it hits a wall centre or lands within
                // touchThreshold of a selectable element.
                touchOnWall = sel != null && (
                        sel.type == FloorPlanEditor.EditPointType.WALL_CENTER || sel.distance < FloorPlanEditor.touchThreshold);
            }
        }

        // The flag is set before the base class handles the event, so it can be taken into account
        // for this same event.
        super.setInterruptionFlag(touchOnWall);

        boolean handled = super.onTouch(view, motionEvent);

        // editor
        if (System.currentTimeMillis() - this.start_touch_time < 150
                || motionEvent.getPointerCount() > 1 || was_two_touches_event || !touchOnWall) {
            return handled;
        }

        synchronized (editorLock) {
            if (editor == null) {
                return false;
            }
        }

        synchronized (editorLock) {
            // Redraws after every event the editor receives, even when it reports no change.
            boolean change = editor.handleTouch(motionEvent, getmMatrix(), null, planData.getFloor().contour);
            invalidate();
            return change;
        }
    }

    public final void computePlanScale() {
        // This fills planMatrix with the plan-to-view transform and returns view_k, the view units
        // per plan unit. With view_k 50, planScale is 0.02, so a 100-pixel wall reads as 2.
        float view_k = planData.transform_floor_plan_to_view(
                getWidth(), getHeight(),
                5.0F,
                planMatrix,
                null, null
        );
        planScale = 1 / view_k;

        // A singular matrix cannot map view points back to the plan, so the error handler is
        // called instead.
        if(!planMatrix.invert(invertedPlanMatrix)) { DataErrorHandler.handle(getContext()); }
    }

    /**
     * The opening must have at least two points and four length slots. Its wall runs from floor
     * point seleted_edge_id to seleted_edge_id+1.
     */
    public final void updateLengthLabels(Contour2D connectedContour) {

        Contour2D floor = planData.getFloor();

        float width_m = connectedContour.contour.get(0).distanceTo(connectedContour.contour.get(1));
        // Offsets are measured from the opening's first point to the wall's start corner and from
        // its second point to the wall's end corner.
        float a_m = connectedContour.contour.get(0).distanceTo(floor.contour.get(connectedContour.seleted_edge_id));
        float b_m = connectedContour.contour.get(1).distanceTo(floor.contour.get(connectedContour.seleted_edge_id + 1));

        // With a width of 80 view units and planScale 0.02, the stored width is 1.6.
        connectedContour.lengths.set(0, width_m * planScale);
        connectedContour.lengths.set(1, a_m * planScale);
        connectedContour.lengths.set(2, b_m * planScale);

        // Slot 3 is derived from the width just stored and the whole lengths list, so it must be
        // written after slots 0–2.
        connectedContour.lengths.set(3, connectedContour.lengths.get(0) * WindowGeometry.areaFactor(connectedContour.lengths));
    }

    /** The length a label shows (plan units). */
    public float labelLength(FloorPlanEditor.EditLabel label) {
        switch (label.kind) {
            case FLOOR:
                return planData.getFloor().lengths.get(label.lengthIndex);
            case DOOR:
                return planData.getDoors().get(label.contourIndex).lengths.get(label.lengthIndex);
            default:
                // Any kind other than FLOOR or DOOR is looked up among the windows.
                return planData.getWindows().get(label.contourIndex).lengths.get(label.lengthIndex);
        }
    }

    /**
     * Gives a labelled length a new value (plan units). A wall keeps its start corner and moves
     * its end corner along the wall; a door or window keeps its wall: its width moves its second
     * point, its offsets shift it along the wall. False when the value does not fit.
     */
    public boolean applyLabelLength(FloorPlanEditor.EditLabel label, float value) {
        // Converts the plan-unit value back to view units, the space the contour points are stored
        // in.
        float viewLength = value / planScale;
        Contour2D floor = planData.getFloor();
        synchronized (editorLock) {
            if (label.kind == FloorPlanEditor.EditLabel.Kind.FLOOR) {
                int i = label.lengthIndex, last = floor.contour.size() - 1;
                Vector2f a = floor.contour.get(i), b = floor.contour.get(i + 1);
                float len = a.distanceTo(b);
                // A zero-length wall has no direction to extend along, so the edit is refused.
                if (len == 0) return false;
                // The end corner moves along the wall's current direction. With a=(0,0), b=(100,0)
                // and a viewLength of 150, b becomes (150,0).
                b.set(a.x + (b.x - a.x) * viewLength / len, a.y + (b.y - a.y) * viewLength / len);
                // Moving the last point also moves point 0, so the closing duplicate stays equal
                // to it.
                if (i + 1 == last) floor.contour.get(0).set(b);
                // Reuses the corner-edit path to refresh both walls at the moved corner and all
                // door and window labels.
                editListener.onEdited(new FloorPlanEditor.EditSelection(FloorPlanEditor.EditPointType.FLOOR_CORNER, i + 1, null, null, 0));
                return true;
            }
            Contour2D c = label.kind == FloorPlanEditor.EditLabel.Kind.DOOR
                    ? planData.getDoors().get(label.contourIndex) : planData.getWindows().get(label.contourIndex);
            Vector2f a = floor.contour.get(c.seleted_edge_id), b = floor.contour.get(c.seleted_edge_id + 1);
            float wall = a.distanceTo(b);
            if (wall == 0) return false;
            // Unit direction of the wall from corner a toward corner b.
            float dx = (b.x - a.x) / wall, dy = (b.y - a.y) / wall;
            Vector2f p0 = c.contour.get(0), p1 = c.contour.get(1);
            // t0 and t1 are the opening points' distances along the wall from a, projected onto
            // the wall line.
            float t0 = (p0.x - a.x) * dx + (p0.y - a.y) * dy, t1 = (p1.x - a.x) * dx + (p1.y - a.y) * dy;
            float lo = Math.min(t0, t1), width = Math.abs(t1 - t0);
            switch (label.lengthIndex) {
                case 0: width = viewLength; break;
                case 1: lo = viewLength; break;
                // Any other index is the offset from the wall's end. For example, with wall 300,
                // width 80 and a value of 100, lo becomes 120.
                default: lo = wall - viewLength - width; break;
            }
            // The opening must stay within the wall, from 0 to the wall length; otherwise nothing
            // is moved.
            if (lo < 0 || lo + width > wall) return false;
            // The point nearer a keeps its role as the start, and both points are placed back
            // exactly on the wall line.
            Vector2f first = t0 <= t1 ? p0 : p1, second = t0 <= t1 ? p1 : p0;
            first.set(a.x + dx * lo, a.y + dy * lo);
            second.set(a.x + dx * (lo + width), a.y + dy * (lo + width));
            // All four stored lengths are recomputed from the new positions, including the slot
            // that was not edited.
            updateLengthLabels(c);
            return true;
        }
    }

    public void setStartChangeListener(Callback startChangeListener) {
        this.startChangeListener = startChangeListener;
    }

    public void setOnLengthEditRequestListener(OnLengthEditRequestListener length_edits_listener) {
    }

    public void setActivity(PlanEditorActivity a_activity) {
        activity = a_activity;
    }

    /**
     * Only the renderer is rebuilt here; the editor keeps its contours until reloadPlan or
     * initEditor runs.
     */
    public void setData(PlanData data) {
        planData = data;
        if (is_initiated) {
            int w = getWidth();
            int h = getHeight();
            planDrawer.setViewWidth(w);
            planDrawer.rebuild();
        }
    }

}
