/*
 * A drawing task bound to one view, where the signature byte chooses both the type the view is
 * cast to and the routine that paints it onto a Canvas. Value 0 draws a PlanEditorView, value 1 a
 * FlatPlanMergeView, value 2 a PlanView, and any other value a RoomEditorView. Each branch reads
 * the view's own fields, and most of them do so while holding that view's lock objects. The draw
 * order inside each branch sets what ends up on top. A view whose runtime type does not match the
 * signature fails with ClassCastException at the cast.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.room.utils.SelectedObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PlanPainterTask {

    /**
     * Each branch casts this directly, so its runtime type must match the one the signature
     * selects.
     */
    public final ZoomableView trigger;
    /**
     * Selects the draw branch: 0, 1, 2, or any other value for the RoomEditorView branch.
     */
    public final byte signature;

    public PlanPainterTask(ZoomableView trigger, byte signature) {
        this.signature = signature;
        this.trigger = trigger;
    }

    /**
     * Only branches 1 and 2 use the two scales. Branch 2 compares planView_scale / viewScale to
     * decide how walls are drawn.
     */
    public final void draw(Canvas canvas, float viewScale, float planView_scale) {
        switch (signature) {
            case 0: PlanEditorView planEditorView = (PlanEditorView) trigger;
                synchronized (planEditorView.dataLock) {
                    // Cached entries cannot be drawn here: any entry ends drawing with an exception.
                    Iterator iterator = planEditorView.blockCache.iterator();
                    // Drawing goes on only when blockCache is empty. A null first element reaches
                    // throw null, which raises NullPointerException; any other element raises
                    // ClassCastException.
                    if (iterator.hasNext()) {
                        if (iterator.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
                // pendingActions is cleared before it is refilled under touchLock, so afterwards
                // it holds only the results of this call.
                planEditorView.pendingActions.clear();
                synchronized (planEditorView.touchLock) {
                    // Each event of every unplaced block is wrapped in a FlatDrawable. render's
                    // returned HashMap is added to pendingActions, and then renderDrawable is
                    // called on the same canvas.
                    for (Object item : planEditorView.unplacedBlocks) {
                        ArrayList events = ((FlatList) item).events;
                        int eventCount = events.size();
                        for (int i = 0; i < eventCount; i++) {
                            Event event = (Event) events.get(i);
                            FlatDrawable block = new FlatDrawable(event, 2, planEditorView.dataModel);
                            HashMap actionResultHashMap = planEditorView.layoutHelper.render(canvas, block, null, true, false);
                            planEditorView.pendingActions.add(actionResultHashMap);
                            planEditorView.layoutHelper.renderDrawable(canvas, block, false);
                        }
                    }
                    // The active block is drawn after all unplaced blocks, so it paints over them.
                    // Its drawnItems are added to pendingActions after the unplaced results.
                    planEditorView.activeBlock.drawFloorPlan(canvas, planEditorView.layoutHelper);
                    FloorPlanBlock activeBlock = planEditorView.activeBlock;
                    planEditorView.overlays = activeBlock.editState.items;
                    planEditorView.pendingActions.addAll(activeBlock.drawnItems);
                }

                break;
            case 1: {
                drawContent(canvas, viewScale, planView_scale);
                break;
            }
            case 2: {
                PlanView planView = (PlanView) trigger;
                RoomPainter roomPainter = planView.roomPainter;
                RoomShape room = planView.room;
                List<PlanPoint> contour = room.getFloorPolygon().contour;
                Paint fillPaint = roomPainter.fillPaint;
                Paint strokePaint = roomPainter.strokePaint;
                // One Path is filled and then stroked, so the outline lies over the fill.
                Path path = GeometryUtils.buildPath(contour);
                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, strokePaint);
                SegmentRenderer segmentRenderer = roomPainter.segmentRenderer;
                // The segment renderer takes the base paint's alpha before drawing. The segment
                // map it returns is passed to every wall draw below.
                segmentRenderer.setAlpha(roomPainter.basePaint.getAlpha());
                segmentRenderer.setEnabled(true);
                HashMap segmentMap = segmentRenderer.draw(canvas, room.getSegments());
                segmentRenderer.linePaint.setStrokeWidth(segmentRenderer.lineWidth);
                ArrayList corners = room.getCorners();
                float pointRadius = roomPainter.pointRadius;
                GeometryUtils.drawPoints(canvas, corners, false, pointRadius, pointRadius, fillPaint, roomPainter.pointPaint);
                // There is one wall per pair of consecutive contour points: a 5-point contour
                // gives walls 0 to 3. A contour of one point or none gives a count of 0 or -1, so
                // no wall is drawn.
                int wallCount = room.getFloorPolygon().contour.size() - 1;
                for (int i = 0; i < wallCount; i++) {
                    WallPainter wallPainter = roomPainter.wallPainter;
                    // True once planView_scale is more than 2.1 times viewScale. For example, 3.0
                    // / 1.0 = 3.0 gives true, while 2.0 / 1.0 = 2.0 gives false.
                    boolean zoomedIn = planView_scale / viewScale > 2.1F;
                    wallPainter.drawWall(canvas, room, segmentMap, null, zoomedIn, i, strokePaint.getStrokeWidth() * 0.5F);
                }
                break;
            }
            default: {
                // Any signature other than 0, 1 and 2 comes here. The content is drawn first. Then
                // the ripple is read and drawn under historyLock, and the selection ripple under
                // selectionLock.
                RoomEditorView roomEditorView = (RoomEditorView) trigger;
                roomEditorView.drawContent(canvas);

                synchronized (roomEditorView.historyLock) {
                    RippleEffect ripple = roomEditorView.ripple;
                    if (ripple != null) {
                        ripple.onDraw(canvas);
                    }
                }
                synchronized (roomEditorView.selectionLock) {
                    SelectedObject selectedObject = roomEditorView.selectedObject;
                    // Selected objects of wall-section type get no ripple here.
                    if (selectedObject != null && !selectedObject.isWallSectionType()) {
                        roomEditorView.selectedObject.onDrawRipple(canvas);
                    }
                }
            }
        }
    }

    private void doNothing() {
    }

    /**
     * Draws the merge view in three passes: selection-group outlines under the view's lock, then
     * each plan followed by its ripple, then every plan's flat. Each element of plans is cast to
     * both PlanItem and FlatDrawable, so every element must be of a type that is both.
     */
    private void drawContent(Canvas canvas,
                             float viewScale, float planViewScale) {
        synchronized (((FlatPlanMergeView) trigger).lock) {
            for (int i = 0; i < ((FlatPlanMergeView) trigger).selectionGroups.size(); ++i) {
                FlatPlanMergeView trigger = (FlatPlanMergeView) this.trigger;
                DrawCallback mergeTool = trigger.mergeTool;
                FlatList group = (FlatList) trigger.selectionGroups.get(i);
                Outline outline = group.outline;
                // Groups without an outline are skipped.
                if (outline != null) {
                    canvas.drawPath(GeometryUtils.buildPath(outline.points), mergeTool.selectionPaint);
                }
            }
        }
        // With a selected plan, the sixth drawPlan argument is true for plans whose planId is not
        // among the ids that flatData.lookup returns for the selected plan, and the last argument
        // is true. Without a selected plan, the sixth argument is each plan's own selected field
        // and the last is false.
        FlatDrawable selectedPlan = FlatPlanMergeView.selectedPlanOf((FlatPlanMergeView) trigger);
        if (selectedPlan != null) {
            ArrayList validIds = ((FlatPlanMergeView) trigger).flatData.lookup(selectedPlan.planId);
            for (int i = 0; i < ((FlatPlanMergeView) trigger).plans.size(); ++i) {
                PlanItem plan = (PlanItem) ((FlatPlanMergeView) trigger).plans.get(i);
                FlatPlanMergeView trigger = (FlatPlanMergeView) this.trigger;
                DrawCallback mergeTool = trigger.mergeTool;
                mergeTool.drawPlan(
                        canvas,
                        trigger.plans,
                        (FlatDrawable) trigger.plans.get(i),
                        viewScale,
                        planViewScale,
                        !validIds.contains(plan.planId),
                        FlatList.findFlat(((FlatPlanMergeView) this.trigger).selectionGroups, plan.planId),
                        true
                );
                RippleEffect ripple = plan.ripple;
                if (ripple != null) {
                    ripple.onDraw(canvas);
                }
            }
        } else {
            for (int i = 0; i < ((FlatPlanMergeView) trigger).plans.size(); ++i) {
                PlanItem plan = (PlanItem) ((FlatPlanMergeView) trigger).plans.get(i);
                FlatPlanMergeView trigger = (FlatPlanMergeView) this.trigger;
                DrawCallback mergeTool = trigger.mergeTool;
                mergeTool.drawPlan(
                        canvas,
                        trigger.plans,
                        (FlatDrawable) trigger.plans.get(i),
                        viewScale,
                        planViewScale,
                        plan.selected,
                        FlatList.findFlat(((FlatPlanMergeView) this.trigger).selectionGroups, plan.planId),
                        false
                );
                RippleEffect ripple = plan.ripple;
                if (ripple != null) {
                    ripple.onDraw(canvas);
                }
            }
        }

        // Flats are drawn in their own pass after every plan and ripple, so each flat lies above
        // all plans, not only the earlier ones.
        for (int i = 0; i < ((FlatPlanMergeView) trigger).plans.size(); ++i) {
            ((FlatPlanMergeView) trigger).mergeTool.drawFlat(
                    canvas,
                    (FlatDrawable) ((FlatPlanMergeView) trigger).plans.get(i),
                    true);
        }
    }

    private void noOp() {
    }

    private void idle() {
    }
}
