/*
 * Draws one floor plan with its window and door openings and lets the user edit it by touch
 * through a TouchHandler. The floor is the first contour of the PlanData, and the remaining
 * contours are sorted into window and door lists by type. The TouchHandler calls back three times
 * per edit: starting a hint pushes an undo snapshot, pressing recomputes dimension lengths for the
 * touched element, and dismissing marks the plan changed and notifies the change listener. A
 * one-shot layout listener sizes everything and sets ready; nothing is drawn before that. The
 * activity calls applyTransform before reading getDataModel for saving.
 */
package com.alreno.arplan.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alreno.arplan.utils.ErrorReporter;
import com.alreno.arplan.utils.callbacks.ChangeListener;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.geometry.PlanElements;
import com.alreno.arplan.realtime.ForRuler.geometry.ContourMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PlanEditorView extends View implements View.OnTouchListener {

    public PlanEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes depend on the laid-out width and height, so they are set on the first global
        // layout; the listener removes itself so later layouts do not reset the renderer or touch
        // handler. ready is set last, letting onDraw and setData skip transform work until then.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                synchronized (this) {
                    updateTransform();
                    PlanRenderer.setSize(getWidth(), getHeight());
                    renderer.reset();
                    TouchHandler.setScreenSize(getWidth(), getHeight());
                    touchHandler.setViewSize(getWidth(), getHeight());
                }
                ready = true;
            }
        });
        setOnTouchListener(this);
    }

    /**
     * Recomputes, in plan units, the two edges meeting at corner edgeIdx. With 5 points (4 corners
     * plus the repeated first), maxIdx is 4: corner 0 or 4 gives next 1 and prev 3, and corner 2
     * gives next 3 and prev 1.
     */
    private void updateEdgeLengths(int edgeIdx) {
        // the contour is closed: its last point repeats the first one
        int edgeCount = contour.contour.size(),
                maxIdx = edgeCount - 1,
                cur = edgeIdx,
                next = cur == maxIdx ? 1 : (cur + 1),
                prev = cur == 0 ? (maxIdx - 1) : (cur - 1);
        Vector2f_custom[] contour2d = {
                contour.contour.get(cur),
                contour.contour.get(next),
                contour.contour.get(prev)
        };

        // The three points go through viewToPlanMatrix in one flat x,y array, so the distances
        // below are in plan units rather than view pixels.
        float[] buffer = new float[contour2d.length * 2];
        for (int i = 0; i < contour2d.length; i++) {
            buffer[i * 2] = contour2d[i].x;
            buffer[i * 2 + 1] = contour2d[i].y;
        }
        viewToPlanMatrix.mapPoints(buffer);
        for (int i = 0; i < contour2d.length; i++) {
            contour2d[i] = new Vector2f_custom(buffer[i * 2], buffer[i * 2 + 1]);
        }
        float dCurNext = contour2d[0].distance(contour2d[1]);
        float dCurPrev = contour2d[0].distance(contour2d[2]);
        int idx_cur = contour.lengths.size() - 3;

        // lengths[i] holds the edge from point i to i+1, so a middle corner updates slots edgeIdx
        // and edgeIdx-1; the shared first/last corner instead updates slot 0 and the wrap-around
        // edge, stored at lengths.size()-3.
        if (edgeIdx == 0 || edgeIdx == maxIdx) {
            contour.lengths.set(idx_cur, dCurPrev);
            contour.lengths.set(0, dCurNext);
        } else {
            contour.lengths.set(edgeIdx, dCurNext);
            contour.lengths.set(edgeIdx - 1, dCurPrev);
        }
    }

    /**
     * Written by the layout listener and read in onDraw and setData; volatile makes the write
     * visible across threads.
     */
    private volatile boolean ready = false;
    /**
     * Set when a hint edit ends; cleared only by undo or revertAll once no snapshots remain.
     */
    private boolean changed = false;
    private PlanRenderer renderer = new PlanRenderer();
    private TouchHandler touchHandler = new TouchHandler();
    private Matrix planToViewMatrix = new Matrix();
    private Matrix viewToPlanMatrix = new Matrix();
    private TouchHandler.PressListener pressListener = this::onHintClick;
    private TouchHandler.Hint selectedItem = null;
    /**
     * One snapshot per started hint, oldest at the bottom; revertAll restores the bottom one.
     */
    private Stack<PlanData> undoStack = new Stack<>();

    Vector2f_custom offset = new Vector2f_custom();
    /**
     * Reciprocal of the value returned by transform_floor_plan_to_view; multiplies view distances
     * in updateContourLengths.
     */
    private float scale;
    List<Contour2D> windowContours;
    List<Contour2D> doorContours;
    private Contour2D contour;
    private PlanData planData;
    private ChangeListener changeListener = null;


    private void drawPlan(Canvas canvas) {
        drawScaled(canvas, 1.f, offset);
    }

    /**
     * The renderer is sized to the view divided by scale, so after scaling the canvas about its
     * centre it covers the same screen area (scale 2 on a 1080-wide view gives 540). offset is
     * divided by scale because translate works in the already-scaled space. restore sits outside
     * the try so the canvas state is popped even when drawing throws.
     */
    private void drawScaled(Canvas canvas, float scale, Vector2f_custom offset) {
        canvas.save();
        try {
            PlanRenderer.setSize(
                    (int) (getWidth() / scale),
                    (int) (getHeight() / scale)
            );
            renderer.reset();
            canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.translate(offset.x / scale, offset.y / scale);

            drawAll(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restore();
    }

    private void drawHint(Canvas canvas, TouchHandler.Hint selectedItem) {
        if (selectedItem == null) {
            return;
        }
        renderer.drawHint(
                canvas,
                touchHandler.getBounds(),
                selectedItem,
                contour,
                doorContours,
                windowContours
        );
    }

    private void focusWindow(TouchHandler.Hint selectedItem) {
        Contour2D target = windowContours.get(selectedItem.windowIds[0]);
        updateContourLengths(target);
    }

    /**
     * Dimensions of an opening: top is its own first edge, left and right run from its first two
     * points to the floor corners at seleted_edge_id and the one after. These are view distances
     * times scale, e.g. 120 view units with scale 0.01 give 1.2; the fourth length is derived from
     * the first with ContourMath.lengthRatio over the updated list.
     */
    private void updateContourLengths(Contour2D target) {
        float top = target.contour.get(0).distance(target.contour.get(1));
        float left = target.contour.get(0).distance(contour.contour.get(target.seleted_edge_id));
        float right = target.contour.get(1).distance(contour.contour.get(target.seleted_edge_id + 1));
        target.lengths.set(0, top * scale);
        target.lengths.set(1, left * scale);
        target.lengths.set(2, right * scale);
        target.lengths.set(3, target.lengths.get(0) * ContourMath.lengthRatio(target.lengths));

    }

    private void drawAll(Canvas canvas) {
        renderer.drawWalls(canvas, contour.contour);
        renderer.drawRoomFill(canvas, contour.contour);
        // Floor edge lengths are labelled only for a bare room; once any opening exists, opening
        // dimensions are drawn instead.
        if(windowContours.size() == 0 && doorContours.size() == 0) {
            renderer.drawLengths(canvas, contour.contour, contour.lengths, contour.units, contour.type);
        }else {
            renderer.drawWindows(canvas, windowContours);
            renderer.drawDoors(canvas, doorContours);
            renderer.drawOpenings(
                    canvas,
                    contour,
                    windowContours,
                    doorContours,
                    contour.units,
                    contour.type
            );
        }
        // Drawn last so the selected hint sits on top of the plan.
        drawHint(canvas, selectedItem);
    }

    private void focusDoor(TouchHandler.Hint selectedItem) {
        Contour2D target = doorContours.get(selectedItem.doorIds[0]);
        updateContourLengths(target);
    }

    /**
     * Overwrites each point in place, so running this twice on the same contour maps its points
     * twice.
     */
    private void transformContour(Contour2D target){
        for(Vector2f_custom v: target.contour){
            float[] buffer = new float[]{ v.x, v.y };
            viewToPlanMatrix.mapPoints(buffer);
            v.set(buffer[0], buffer[1]);
        }
    }

    /**
     * Press callback from the touch handler. Moving a floor corner changes the floor edges and the
     * corners every opening is measured from, so all opening lengths are recomputed too; window
     * and door hints update only the first opening id listed in the hint.
     */
    private void onHintClick(TouchHandler.Hint selectedItem) {
        switch(selectedItem.type){
            case DOOR_CENTER:
            case DOOR_CORNER:
                focusDoor(selectedItem);
                break;
            case FLOOR_CORNER:
                updateEdgeLengths(selectedItem.cornerIndex);
                updateAllLengths();
                break;
            case WINDOW_CENTER:
            case WINDOW_CORNER:
                focusWindow(selectedItem);
                break;
            default:
                break;
        }

    }

    /**
     * Ends an edit: drops the selection, marks the plan changed and notifies the listener, which
     * the activity uses to show its back button.
     */
    private void onHintDismissed(TouchHandler.Hint selectedItem) {
        this.selectedItem = null;
        changed = true;
        if(changeListener != null){
            changeListener.event();
        }
    }

    /**
     * If the matrix cannot be inverted, Matrix.invert leaves viewToPlanMatrix unchanged and the
     * failure is only reported.
     */
    private void updateTransform() {
        scale = 1.f / planData.transform_floor_plan_to_view(
                getWidth(),
                getHeight(),
                true,
                planToViewMatrix
        );
        boolean ok = planToViewMatrix.invert(viewToPlanMatrix);
        if (!ok) {
            ErrorReporter.report(this);
        }
    }

    /**
     * Snapshot taken before the edit starts, so undo returns to the plan as it was before this
     * hint.
     */
    private void beginHint(TouchHandler.Hint hint) {
        selectedItem = hint;
        undoStack.push(new PlanData(planData));
    }

    /**
     * Requires at least one contour with the floor at index 0; an empty list throws. Contours of
     * other types are ignored. The touch handler is restarted with the new lists, so after undo it
     * works on the restored contours instead of the replaced ones.
     */
    private void rebuildContours(){
        windowContours = new ArrayList<>();
        doorContours = new ArrayList<>();
        List<Contour2D> contours = planData.contours;
        Contour2D floor = contours.get(0);
        contour = floor;

        for(int i = 0; i < contours.size(); i++){
            if(contours.get(i).type == PlanElements.ContourType.WINDOW){
                windowContours.add(contours.get(i));
            }else if(contours.get(i).type == PlanElements.ContourType.DOOR){
                doorContours.add(contours.get(i));
            }
        }

        touchHandler.start(
                new TouchHandler.Config(
                        contour.contour,
                        windowContours,
                        doorContours,
                        pressListener,
                        this::beginHint,
                        this::onHintDismissed
        ));
    }

    public void setStartChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    private void updateAllLengths(){
        for(Contour2D contour2D: doorContours){
            updateContourLengths(contour2D);
        }
        for(Contour2D contour2D: windowContours){
            updateContourLengths(contour2D);
        }
    }

    /**
     * Maps floor, door and window points from view to plan coordinates in place, then lets
     * PlanData recompute its derived values; no snapshot is taken, so this cannot be undone.
     */
    public void applyTransform(){
        transformContour(this.contour);
        for(Contour2D contour: doorContours){
            transformContour(contour);
        }
        for(Contour2D contour: windowContours){
            transformContour(contour);
        }
        planData.update_integral_pars();
    }

    public boolean hasChanges(){
        return changed;
    }

    /**
     * Pops the latest snapshot and rebuilds the contour lists from it; changed stays true while
     * older snapshots remain. After two edits, one undo leaves changed true and a second clears
     * it.
     */
    public void undo(){
        if(undoStack.size() > 0) {
            planData = undoStack.pop();
            rebuildContours();
            if (undoStack.size() == 0) {
                changed = false;
            }
        }else{
            changed = false;
        }
    }

    /**
     * The bottom snapshot is the plan before the first edit; all later snapshots are discarded.
     * With an empty stack only the flag is cleared.
     */
    public void revertAll(){
        if(undoStack.size() > 0) {
            planData = undoStack.get(0);
            rebuildContours();
            undoStack.clear();
        }
        changed = false;
    }

    public PlanData getDataModel() {
        return planData;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn before the first layout, since renderer size and transform are not set
        // yet.
        if (ready) {
            synchronized (this) {
                drawPlan(canvas);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchHandler == null) {
            return false;
        }
        synchronized (this) {
            try {
                // Every touch event triggers a redraw so hint movement shows at once; an exception
                // from the handler is printed and the event reported as unhandled.
                boolean res = touchHandler.handle(v, event);
                invalidate();
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Before the first layout the size is unknown, so the transform is left to the layout
     * listener; contours are rebuilt in either case.
     */
    public void setData(PlanData planData) {
        synchronized (this) {
            this.planData = planData;
            if (ready) {
                updateTransform();
            }
            rebuildContours();
        }
    }
}
