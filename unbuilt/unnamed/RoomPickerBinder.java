/*
 * Binds a floor-plan merge view into an Android view tree as a callback with two modes. One mode
 * creates the view from a Context; the other refreshes an existing container. Both modes wire the
 * room-selected and translation-finished callbacks into the view and keep a shared SelectionState2
 * holding the project and its set of room ids. Create mode records what it loaded. Update mode
 * compares against that record and reloads the view only when the project object or its room ids
 * change, keeping the current zoom and pan.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Set;

public final class RoomPickerBinder implements Callback1 {
    // 0 creates the merge view, any other value updates an existing one
    public final byte variant;
    public final Activity activity;
    public final FlatProject roomData;
    public final Callback1 roomSelectedCallback;
    public final SelectionState2 selectionState;
    public final Callback1 translationFinishedCallback;

    /**
     * This parameter order selects create mode (variant 0).
     */
    public RoomPickerBinder(Callback1 roomSelectedCallback, Callback1 translationFinishedCallback, Activity activity, FlatProject roomData, SelectionState2 selectionState) {
        this.variant = (byte) 0;
        this.roomSelectedCallback = roomSelectedCallback;
        this.translationFinishedCallback = translationFinishedCallback;
        this.activity = activity;
        this.roomData = roomData;
        this.selectionState = selectionState;
    }

    /**
     * This parameter order selects update mode (variant 1).
     */
    public RoomPickerBinder(Callback1 roomSelectedCallback, Callback1 translationFinishedCallback, FlatProject roomData, SelectionState2 selectionState, Activity activity) {
        this.variant = (byte) 1;
        this.roomSelectedCallback = roomSelectedCallback;
        this.translationFinishedCallback = translationFinishedCallback;
        this.roomData = roomData;
        this.selectionState = selectionState;
        this.activity = activity;
    }

    @Override // unnamed.Callback1
    public final Object invoke(Object obj) {
        FlatPlanMergeView flatPlanMergeView;
        byte b = this.variant;
        Activity activity = this.activity;
        SelectionState2 selectionState = this.selectionState;
        FlatProject flatProject = this.roomData;
        Callback1 translationFinishedCallback = this.translationFinishedCallback;
        Callback1 roomSelectedCallback = this.roomSelectedCallback;
        switch (b) {
            case 0:
                // Create mode: obj must be a non-null Context, otherwise the cast or the getClass
                // check throws.
                Context context = (Context) obj;
                context.getClass();
                FrameLayout frameLayout = new FrameLayout(context);
                // Clipping is turned off so the child's drawing is not cut to the frame's bounds
                // or padding.
                frameLayout.setClipChildren(false);
                frameLayout.setClipToPadding(false);
                // -1 is MATCH_PARENT, so the frame and the merge view both fill their parents.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                frameLayout.setLayoutParams(layoutParams);
                FlatPlanMergeView mergeView = new FlatPlanMergeView(context);
                frameLayout.addView(mergeView, new FrameLayout.LayoutParams(-1, -1));
                mergeView.setOnRoomSelectedListener(new RoomSelectedListener(roomSelectedCallback));
                mergeView.setOnTranslationFinished(new TaskDispatcher3(translationFinishedCallback, mergeView, (byte) 7));
                // The view is initialized with a new FlatProject built from the data. The
                // selection state keeps the caller's own object, which update mode later compares
                // by reference.
                mergeView.initWith(activity, new FlatProject(flatProject));
                ArrayList flats = flatProject.getFlats();
                ArrayList roomIds = new ArrayList(CollectionUtils2.capacityFor(flats, 10));
                int size = flats.size();
                // Collects the roomId of each flat; putting them in a set means flats sharing a
                // roomId count once.
                for (int i = 0; i < size; i++) {
                    roomIds.add(((Event) flats.get(i)).roomId);
                }
                Set rooms = ArrayUtil.toSet(roomIds);
                selectionState.getClass();
                // Records what was loaded so update mode can detect changes.
                selectionState.rooms = rooms;
                selectionState.project = flatProject;
                return frameLayout;
            default:
                // Update mode: obj is expected to be the frame made by create mode. If child 0 is
                // not a merge view, listener wiring and reloading are skipped.
                FrameLayout container = (FrameLayout) obj;
                container.getClass();
                View childAt = container.getChildAt(0);
                if (childAt instanceof FlatPlanMergeView) {
                    flatPlanMergeView = (FlatPlanMergeView) childAt;
                } else {
                    flatPlanMergeView = null;
                }
                if (flatPlanMergeView != null) {
                    // Listeners are rebuilt on every update so they call the current callbacks.
                    flatPlanMergeView.setOnRoomSelectedListener(new RoomSelectedListener(roomSelectedCallback));
                    flatPlanMergeView.setOnTranslationFinished(new TaskDispatcher3(translationFinishedCallback, flatPlanMergeView, (byte) 7));
                }
                ArrayList currentFlats = flatProject.getFlats();
                ArrayList currentRoomIds = new ArrayList(CollectionUtils2.capacityFor(currentFlats, 10));
                int currentSize = currentFlats.size();
                for (int i = 0; i < currentSize; i++) {
                    currentRoomIds.add(((Event) currentFlats.get(i)).roomId);
                }
                Set currentRooms = ArrayUtil.toSet(currentRoomIds);
                // Reloads only when the project is a different object or its room-id set differs.
                // For example, the same project object gaining a flat with a new roomId changes
                // the set and triggers a reload.
                if (flatPlanMergeView != null && (selectionState.project != flatProject || !EqualityUtilsKt.areEqual(selectionState.rooms, currentRooms))) {
                    // Zoom and pan are read before initWith and written back after it, so the
                    // reload keeps the current viewport.
                    float scaleFactor = flatPlanMergeView.getScaleFactor();
                    float offsetX = flatPlanMergeView.getOffsetX();
                    float offsetY = flatPlanMergeView.getOffsetY();
                    flatPlanMergeView.initWith(activity, new FlatProject(flatProject));
                    flatPlanMergeView.scaleFactor = scaleFactor;
                    flatPlanMergeView.offsetX = offsetX;
                    flatPlanMergeView.offsetY = offsetY;
                    // The restored values are applied to the matrix, and the view is then redrawn.
                    flatPlanMergeView.applyMatrix();
                    flatPlanMergeView.updateMatrixValues();
                    flatPlanMergeView.invalidate();
                    selectionState.rooms = currentRooms;
                    selectionState.project = flatProject;
                }
                selectionState.getClass();
                // Update mode returns Unit, while create mode returns the new frame.
                return Unit.INSTANCE;
        }
    }
}
