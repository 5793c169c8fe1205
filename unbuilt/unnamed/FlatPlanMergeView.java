/*
 * A zoomable view that shows each flat of a FlatProject as a PlanItem and lets the user pick a
 * plan to merge or drag a group of flats. initWith builds the plan list, which hitTester shares,
 * and initLayout sets up the drawing matrices and the stored selection groups once the view has a
 * size. A move that starts more than 150 ms after touch-down hits a plan and drags its group,
 * shifting the matching stored group under lock. On release, the summed delta is mapped through
 * full_matrix_back and written into each flat's saved data file, then translationListener is run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alreno.arplan.appglobal.ArPlanApplication;

import java.util.ArrayList;
import java.util.List;

public final class FlatPlanMergeView extends ZoomableView {

    /**
     * Log tag used by clearSelection.
     */
    public final static String TAG = "||||" + FlatPlanMergeView.class.getSimpleName();

    public FlatProject flatData;

    /**
     * One PlanItem per flat of flatData, in list order; rebuilt by initWith and the same list
     * object as hitTester.items.
     */
    public final ArrayList<FlatDrawable> plans = new ArrayList<>();

    public final HitTester hitTester = new HitTester();

    /**
     * full_matrix is passed to mergeTool.setup in initLayout, after which full_matrix_back is set
     * to its inverse; onTouch and getFlatDataInMetricCoords map through the inverse.
     */
    public final Matrix full_matrix = new Matrix();
    public final Matrix full_matrix_back = new Matrix();
    public final Vector2 canvas_offset_pixels = new Vector2();
    public final Vector2 canvas_scale_pixels = new Vector2();

    public RoomSelectedCallback roomSelectedListener = null;

    public Activity activity;
    public final TapHandler   tapHandler   = new TapHandler(FlatPlanMergeView.this, (byte) 9);
    public DrawCallback mergeTool;


    /**
     * Set in initLayout to three quarters of the view width; for example, a 1080 px wide view
     * gives 810.
     */
    public int panelWidth;

    public Callback translationListener = null;

    public void setData(FlatProject flatData)
    {
        initWith(null, flatData);
    }

    public final void initWith(Activity act, FlatProject flatData){
        activity = act;
        this.flatData = flatData;

        // Clearing first keeps plans in step with flatData when this is called again.
        plans.clear();

        for(int i = 0; i < this.flatData.getFlats().size(); i++) {
            Event event = (Event) this.flatData.getFlats().get(i);
            // Each item starts in state 2 and unselected; getSelectedRooms treats state 1 as
            // selected.
            PlanItem pi = new PlanItem(event, 2, this.flatData);
            pi.event = event;
            pi.state = 2;
            pi.selected = false;
            plans.add(pi);
        }

        // hitTester gets the same list object, so hit tests see later changes to plans.
        hitTester.items = plans;

        // initLayout needs the view size, so it runs here only once the view is initialized.
        if(initialized)
            initLayout();
    }

    public FlatPlanMergeView(Context context) {
        super(context);
        setUsecase(PreviewMode.FLAT_PREVIEW);

        addListener(new ZoomListener(this, (byte) 1));

        PlanPainterTask pc = new PlanPainterTask(this, (byte) 1);
        drawCommands.add(pc);
    }

    public final void initLayout(){
        panelWidth = (int)(getWidth() * 0.75f);
        final int panelHeight = getHeight();

        mergeTool = new DrawCallback();
        mergeTool.setup(plans, getWidth(),getHeight(), 5f, full_matrix, canvas_offset_pixels, canvas_scale_pixels);

        full_matrix.invert(full_matrix_back);

        // The minimum polygon size is the ratio of view width to display width, times 3; for
        // example, a view as wide as the display gives 3.
        PolygonUtils.minWidth = PolygonUtils.minHeight = getWidth() / ArPlanApplication.displaySize.x * 3;

        synchronized (lock) {
            // Written under lock because onTouch iterates and moves these groups under the same
            // lock. The flag is true only when the project has exactly one flat.
            selectionGroups = FlatList.collectGroups(flatData, flatData.getFlats().size() == 1);
        }

        setOnSingleTapUpListener(new TapUpListener(FlatPlanMergeView.this));
    }

    /**
     * Copies the project and maps every flat's plan data in the copy through full_matrix_back
     * before returning the copy.
     */
    public FlatProject getFlatDataInMetricCoords() {

        FlatProject copy = new FlatProject(flatData);
        ArrayList<Event> flats1 = copy.getFlats();
        for (Event flat:flats1
        ) {
            flat.savedData.getPlanData().transform(full_matrix_back);
        }

        return copy;
    }

    /**
     * Returns the plan with the largest absolute polygon area. Starting maxArea at -1 lets even a
     * zero-area plan win, so the result is null only when plans is empty; on a tie the first plan
     * is kept.
     */
    public FlatDrawable getBiggestPlan(){
        float maxArea = -1;
        FlatDrawable maxP = null;
        for(FlatDrawable pl:plans){
            float area = (float) Math.abs(PolygonUtils.signedArea(((PlanItem)pl).event.savedData.getPlanData().getPolygon().contour));
            if(area > maxArea){
                maxArea = area;
                maxP = pl;
            }
        }
        return maxP;
    }

    public Activity getActivityContext() {
        return activity;
    }

    /**
     * Resets every plan to state 2 and unselected, or logs an error when the list is empty.
     */
    public final void clearSelection(){
        if(plans != null && plans.size() > 0) {
            for(FlatDrawable pl : plans) {
                pl.state = 2;
                ((PlanItem)pl).selected = false;
            }
        }
        else Log.e(TAG, "clearAllSelection :: rooms_on_canvas is NULL or rooms_on_canvas.size() = 0");
    }

    private List<FlatDrawable> getSelectedRooms(){
        // Collects the plans in state 1, in list order.
        List<FlatDrawable> rooms = new ArrayList<>();
        for (FlatDrawable room : plans)
            if(room.state == 1) rooms.add(room);
        return rooms;
    }

    // for merging

    // Guards selectionGroups and the moves of the stored groups
    public final Object lock = new Object();

    /**
     * FlatList groups from FlatList.collectGroups; written in initLayout and read in onTouch, both
     * under lock, and null until initLayout runs.
     */
    public ArrayList selectionGroups = null;

    @Override
    public final boolean onTouch(View view, MotionEvent event){
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture may start a drag at most once.
            canStartDrag = true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            // A drag can start only on a move arriving more than 150 ms after lastDownTime, with
            // one pointer and no plan awaiting merge. canStartDrag is cleared afterwards whether
            // or not a plan was hit, so the check runs once per gesture.
            if(canStartDrag && (System.currentTimeMillis() - lastDownTime > 150)) {
                if(!multiTouch && !hasMergePlanSelected()) {
                    PlanItem pl = (PlanItem) hitTester.hitTest(x, y, getmMatrix());
                    if (pl != null) {
                        Event tappedEvent = pl.event;
                        FlatList foundGroup = null;
                        // Groups are recomputed here with true, and the first group containing the
                        // touched flat becomes the dragged group.
                        for (Object group : FlatList.collectGroups(flatData, true)) {
                            if (((FlatList) group).events.contains(tappedEvent)) {
                                foundGroup = (FlatList) group;
                                break;
                            }
                        }
                        draggedGroup = foundGroup;

                        if (draggedGroup != null) {
                            // Every member of the dragged group is put in state 2, which drops a
                            // state-1 selection on those plans.
                            for (Object groupEvent : draggedGroup.events) {
                                Event farEvent = (Event) groupEvent;
                                for (FlatDrawable flatDrawable : plans) {
                                    if (farEvent.equals(flatDrawable.event)) {
                                        flatDrawable.state = 2;
                                        break;
                                    }
                                }
                            }
                        }

                        // dragStart tracks the last pointer position, and dragDelta sums the
                        // mapped movement over the whole drag.
                        dragStart = new Vector2(x, y);
                        dragDelta = new Vector2();

                        setInterruptionFlag(true);
                    }
                }
                canStartDrag = false;
            }

            if(draggedGroup != null) {
                // Per-event movement, e.g. (100, 200) to (110, 195) gives (10, -5). dragStart then
                // moves to the new point, so each event adds only its own step.
                Vector2 delta = new Vector2(x - dragStart.x, y - dragStart.y);
                dragStart.x = x;
                dragStart.y = y;

                synchronized (lock){
                    // mapDelta converts the step using the current view matrix before it is added
                    // to dragDelta and applied to the stored group.
                    delta = draggedGroup.mapDelta(delta, getmMatrix());

                    dragDelta.x += delta.x;
                    dragDelta.y += delta.y;

                    // Only the first stored group sharing an event with the dragged group is moved
                    FlatList targetGroup = null;
                    // The dragged group comes from a fresh collectGroups call, so it is matched to
                    // a stored group through shared events rather than by identity.
                    search:
                    for (Object element : selectionGroups) {
                        FlatList flatList = (FlatList) element;
                        for (Object groupEvent : draggedGroup.events) {
                            if (flatList.events.contains(groupEvent)) {
                                targetGroup = flatList;
                                break search;
                            }
                        }
                    }

                    if (targetGroup != null) {
                        targetGroup.moveBy(delta);
                    }
                }
                invalidate();
            }
        }

        // The base class handles every event after the drag logic, and its result is what this
        // method returns.
        boolean handled = super.onTouch(view, event);

        // On release, the summed delta is mapped with mapVectors, which ignores the translation
        // part of full_matrix_back. The result is then applied to each flat's plan as a pure
        // translation.
        if(action == MotionEvent.ACTION_UP){
            if(draggedGroup != null) {
                float deltaX = dragDelta.x;
                float deltaY = dragDelta.y;

                float[] deltaPointArray = new float[] { deltaX, deltaY };
                full_matrix_back.mapVectors(deltaPointArray);

                Matrix realDeltaToFlatDataMatrix = new Matrix();
                realDeltaToFlatDataMatrix.setTranslate(deltaPointArray[0], deltaPointArray[1]);

                for (Object element : draggedGroup.events) {
                    Event event1 = (Event) element;
                    PlanDataSource savedData;
                    try {
                        // Each flat's saved data is reread from its own file. A read failure is
                        // printed and only that flat is skipped, while the others are still
                        // transformed and rewritten.
                        savedData = (SavedPlanData) ObjectUtils.readFromFile(SavedPlanData.class, event1.path + "saveddata.txt");
                    } catch (Exception e) {
                        e.printStackTrace();
                        savedData = null;
                    }
                    if (savedData != null) {
                        savedData.getPlanData().transform(realDeltaToFlatDataMatrix);
                        FileUtils.writeText(StringUtils.concat(new StringBuilder(), event1.path, "saveddata.txt"), ObjectUtils.serializer().serialize(SavedPlanData.class, savedData));
                    }
                }

                // Runs once after all files are processed, even if some flats were skipped.
                if(translationListener != null){
                    translationListener.run2();
                }

                draggedGroup = null;
            }
            // Cleared on every release, whether or not a drag happened.
            setInterruptionFlag(false);
        }

        return handled;
    }

    public Vector2 dragStart = new Vector2();
    public Vector2 dragDelta = new Vector2();
    public FlatList draggedGroup = null;

    public boolean canStartDrag = true;

    public final void handleTap(Vector2 pos){
        // With a plan chosen for merging, a tap on empty space clears all selection. A tap on a
        // plan is forwarded without clearing, so the merge choice stays set.
        if(hasMergePlanSelected()) {
            PlanItem hit = (PlanItem) hitTester.hitTest(pos.x, pos.y, getmMatrix());

            if(hit == null) {
                clearSelection();
                invalidate();
                return;
            }

            hit.handleTap(FlatPlanMergeView.this, pos.x, pos.y, getMatrixInverted(), tapHandler);
        }
        else {
            PlanItem hit = (PlanItem) hitTester.hitTest(pos.x, pos.y, getmMatrix());

            // Must be computed before clearSelection wipes the states. Tapping the plan that is
            // already selected only clears it, so a second tap toggles the selection off.
            boolean selectionAlreadyCleaned = hit != null && getSelectedRooms().size() > 0 && hit == getSelectedRooms().get(0);

            clearSelection();

            if(hit == null || selectionAlreadyCleaned) {
                invalidate();
                return;
            }

            hit.handleTap(FlatPlanMergeView.this, pos.x, pos.y, getMatrixInverted(), tapHandler);
            hit.handle.allowToRelease();
        }
    }

    private PlanItem getSelectedToMergePlan(){
        // Returns the first plan with selected set, or null when none has it.
        PlanItem planToMerge = null;
        for(FlatDrawable p:plans)
            if(((PlanItem)p).selected) return (PlanItem)p;
        return planToMerge;
    }

    public final boolean hasMergePlanSelected(){
        return getSelectedToMergePlan() != null;
    }

    public void setOnRoomSelectedListener(RoomSelectedCallback roomSelectedListener) {
        this.roomSelectedListener = roomSelectedListener;
    }

    public void setOnTranslationFinished(Callback translationListener) {
        this.translationListener = translationListener;
    }

    public void setSelectionToMerge(String path){
        PlanItem plan = null;
        for(FlatDrawable pl:plans){
            // Looks up the plan whose path has exactly the same content as the given string.
            if(pl.event.path.contentEquals(path)){
                plan = (PlanItem) pl;
                break;
            }
        }

        // With a single flat there is nothing to merge into: a toast is shown and no state
        // changes. An unknown path only leads to a redraw.
        if(flatData.getFlats().size() == 1){
            Toaster.show(com.alreno.arplan.R.string.nothing_to_attach_to, getContext());
            return;
        }

        if(plan != null) {
            plan.state = 2;
            plan.selected = true;
        }

        invalidate();
    }
}
