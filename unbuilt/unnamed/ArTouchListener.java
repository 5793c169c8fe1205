/*
 * Every touch goes first to the controller's gesture detector; on ACTION_DOWN the edit state of
 * all room objects is cleared, and then handleTouch tracks up to two pointer slots. Once more than
 * 150 ms have passed since the first finger landed, a slot's first move calls startEdit, which
 * picks the nearest enabled screen node and any close nodes on the same target plane, then records
 * their offsets. Later moves call updateDrag, which publishes the finger position to the
 * controller. Lifting a finger calls endEdit, which clears edit flags and may attach windows to a
 * baseline. Room objects are read and changed only inside blocks synchronized on controller.lock.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.RoomAR;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;

import java.util.List;

/**
 * Touch listener for the AR scan screen: tracks up to two pointers and lets them
 * drag the screen nodes of the measured objects held by {@link ArScanController}.
 */
public final class ArTouchListener implements View.OnTouchListener {

    /**
     * Supplies the lock, the room, the gesture detector and the editing fields (editingPointer,
     * editingTransform, frameReady, hasEditedNodes) that this listener writes.
     */
    public final ArScanController controller;

    /**
     * Two slots only: ACTION_DOWN always fills slot 0 and ACTION_POINTER_DOWN fills the first
     * inactive slot, so a third finger finds no free slot and is not tracked.
     */
    public final TouchPointerState[] pointers = new TouchPointerState[] {
            new TouchPointerState(),
            new TouchPointerState()
    };

    /**
     * Wall-clock time of the first finger's ACTION_DOWN; every later start and end of an edit is
     * measured against it, including for the second finger.
     */
    public long touchDownTime = 0L;

    /**
     * Set by startEdit when some object is editing afterwards; endEdit runs the window baseline
     * check and workflow update only while it is true.
     */
    public boolean baselineAttachPending = false;

    public ArTouchListener(ArScanController controller) {
        this.controller = controller;
        new Vector2();
        new Vector2();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // gesture detection
        controller.gestureDetector.onTouchEvent(event);

        // a new gesture starts with no object in edit state
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Clearing the flags under the lock keeps them consistent with the startEdit,
            // updateDrag and endEdit code, which also changes them only while holding the lock.
            synchronized (controller.lock) {
                RoomAR room = controller.room;
                if (room != null) {
                    java.util.List<MeasureObject> objectsList = room.getObjectsList();
                    if (objectsList != null) {
                        for (MeasureObject object : objectsList) {
                            // The flag and the node list are reset together; endEdit switches an
                            // object OFF only when its list becomes empty, so a stale id left here
                            // would keep the object ON.
                            object.editState = EditState.OFF;
                            object.editableNodesIds.clear();
                        }
                    }
                }
            }
        }

        // Returning false for unhandled actions tells the view that the event was not consumed.
        return handleTouch(v, event);
    }

    /**
     * Slots store the pointer index within the event, not the pointer id, so the index shifts in
     * ACTION_POINTER_DOWN and ACTION_POINTER_UP keep each slot pointing at its own finger for getX
     * and getY.
     */
    public final boolean handleTouch(View view, MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int pointerIndex = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start of the 150 ms hold. A finger that moves or lifts before then neither
                // starts nor ends an edit.
                touchDownTime = System.currentTimeMillis();
                pointers[0].pointerIndex = pointerIndex;
                pointers[0].active = true;
                pointers[0].startPending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                for (int pid = 0; pid < pointers.length; pid++) {
                    var pointerState = pointers[pid];
                    // Example: with ACTION_DOWN at t=0, a move at 100 ms is ignored and the first
                    // move at 151 ms or later calls startEdit for that slot.
                    if(pointerState.active && System.currentTimeMillis() - touchDownTime > 150) {
                        // A failure in one slot's edit code is printed and the loop goes on to the
                        // next slot. Because startPending is cleared only after startEdit returns,
                        // a throwing startEdit is tried again on the next move.
                        try {
                            if (pointerState.startPending) {
                                startEdit(event, pointerState);
                                pointers[pid].startPending = false;
                            } else
                                updateDrag(event, pointerState);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                for (int pid = 0; pid < pointers.length; pid++){
                    var pointerState = pointers[pid];
                    if(!pointerState.active){
                        // When the new finger takes index 0, slot 1 is set to index 1 before the
                        // free slot is filled. If slot 1 is itself the free slot, the next line
                        // overwrites this value.
                        if(pointerIndex == 0) pointers[1].pointerIndex = 1;
                        pointerState.pointerIndex = pointerIndex;
                        pointerState.active = true;
                        pointerState.startPending = true;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                for (int pid = 0; pid < pointers.length; pid++) {
                    var pointerState = pointers[pid];
                    // The slot is found by the lifted finger's current index. Only the first match
                    // is ended and reset.
                    if (pointerState.pointerIndex == pointerIndex) {
                        if (System.currentTimeMillis() - touchDownTime > 150)
                            endEdit(event, pointerState);
                        pointers[pid].reset();
                        // After index 0 lifts, the remaining finger moves down to index 0, so slot
                        // 1 is remapped to follow it.
                        if (pointerIndex == 0) {
                            pointers[1].pointerIndex = 0;
                        }
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP ends the edit for every slot that is still active and frees it, which
                // closes the gesture.
                for (int pid = 0; pid < pointers.length; pid++)
                    if(pointers[pid].active){
                        if (System.currentTimeMillis() - touchDownTime > 150)
                            endEdit(event, pointers[pid]);

                        pointers[pid].reset();
                    }
                break;
            // Any other action, ACTION_CANCEL included, is reported as not handled and does not
            // touch the slots.
            default:
                return false;
        }
        return true;
    }

    /**
     * Publishes this finger's current position as the controller's editing transform. When the
     * room exists and room.isLastNullOrActive() returns true, nothing is written; when the room is
     * null, the position is still written.
     */
    public final void updateDrag(MotionEvent motionEvent, TouchPointerState pointerState){
        synchronized (controller.lock) {
            RoomAR room = controller.room;
            if (room != null && room.isLastNullOrActive()) return;

            controller.editingPointer = pointerState;
            controller.editingTransform.x = motionEvent.getX(pointerState.pointerIndex);
            controller.editingTransform.y = motionEvent.getY(pointerState.pointerIndex);

            // once edited nodes are dragged far enough from the start point, flag the frame and notify
            if (!controller.frameReady && controller.measureAction == MeasureAction.GENERATE_PROJECT) {
                if (!pointerState.editObjectIds.isEmpty()) {
                    float dx = motionEvent.getX(pointerState.pointerIndex);
                    float dy = motionEvent.getY(pointerState.pointerIndex);
                    float dist = pointerState.startPoint.distanceTo(dx, dy);
                    float editCorrectionThreshold = 16f;
                    // Example: with the threshold at 16, a distance of 15.9 from the start point
                    // does nothing and 16.0 triggers. Because frameReady is then true,
                    // onCaptureDone fires only once until frameReady is cleared elsewhere.
                    if (!(dist < editCorrectionThreshold)) {
                        controller.frameReady = true;
                        controller.onCaptureDone.invoke();
                    }
                }
            }
        }
    }

    /**
     * Records where the drag starts, selects the nodes to edit for this finger and stores each
     * node's offset from the start point for later drag updates. hasEditedNodes is set to true
     * even when no node is found.
     */
    public final void startEdit(MotionEvent motionEvent, TouchPointerState pointerState) {
        baselineAttachPending = false;
        float startX = motionEvent.getX(pointerState.pointerIndex);
        float startY = motionEvent.getY(pointerState.pointerIndex);
        pointerState.startPoint = new Vector2(startX, startY);
        pointerState.path.clear();

        synchronized (controller.lock) {
            controller.editingPointer = pointerState;
            controller.editingTransform.x = motionEvent.getX(pointerState.pointerIndex);
            controller.editingTransform.y = motionEvent.getY(pointerState.pointerIndex);
        }

        controller.hasEditedNodes = true;
        synchronized (controller.lock) {
            RoomAR room = controller.room;
            if (room != null) {
                float x = motionEvent.getX(pointerState.pointerIndex);
                float y = motionEvent.getY(pointerState.pointerIndex);
                java.util.List<MeasureObject> objectsList = room.getObjectsList();
                MeasureObject last_object = (MeasureObject) ArrayUtil.lastOrNull(objectsList);

                // Selection runs only when the room's last object exists and is not active, so no
                // node is picked while an object is still being placed.
                if (last_object != null && !last_object.isActive()) {
                    boolean isEdit = false;

                    float minDist = Float.MAX_VALUE;
                    int edit_object_id = -1;
                    MeasureObject edit_object = null;
                    int edit_node_id = -1;

                    // scan local object
                    int buf_id = 0;
                    // buf_id counts active objects too, so each chosen id remains the object's
                    // position in objectsList and can be passed to objectsList.get later.
                    ScreenPoint2 edit_node = null;
                    for(var object : objectsList){
                        if(object.isActive()) {
                            buf_id++;
                            continue;
                        }
                        var screen_nodes = object.getScreenNodesIncludeExtruded();
                        int size = screen_nodes.size();
                        for(int i=0; i<size; i++)
                        {
                            var node = screen_nodes.get(i);
                            float dist = node.point.distanceTo(x, y);
                            // A node is a candidate when it is enabled and strictly closer than
                            // 100 × critialDistanceEdit. For a constant of 0.5, for example, nodes
                            // under 50 away qualify.
                            if(node.enabled && dist < 100f * MeasureObject.critialDistanceEdit) {
                                isEdit = true;
                                // The strict comparison means that, of two equally distant nodes,
                                // the first one scanned wins.
                                if(minDist>dist){
                                    minDist = dist; edit_object_id = buf_id; edit_node_id = i;
                                    edit_node = node;
                                    edit_object = object;
                                }
                            }
                        }
                        buf_id++;
                    }

                    if(isEdit && edit_object!=null && edit_node != null) {
                        // editObjectIds and editNodeIds are parallel lists: entry i pairs an
                        // object position with a node index in that object's extruded screen
                        // nodes.
                        pointerState.editObjectIds.add(edit_object_id);
                        pointerState.editNodeIds.add(edit_node_id);

                        edit_object.editState = EditState.ON;
                        edit_object.editableNodesIds.add(edit_node_id);

                        // stick the objects and add corresponding nodes in array 'objects_id'
                        int object_id = 0;
                        // Other objects on the same target plane, compared with
                        // ListUtils.areEqual, also get every enabled node closer than
                        // critialDistanceStickingChecking to the chosen node added, so nodes near
                        // it are edited along with it.
                        for (var object : objectsList)
                        {
                            if(ListUtils.areEqual(object.targetPlane, edit_object.targetPlane) && !object.equals(edit_object)) {
                                var nodesList = object.getScreenNodesIncludeExtruded();
                                int size = nodesList.size();
                                for(int id=0; id<size; id++){
                                    var node = nodesList.get(id);
                                    if(node.enabled && node.point.distanceToPoint(edit_node.point) < MeasureObject.critialDistanceStickingChecking){
                                        pointerState.editObjectIds.add(object_id);
                                        pointerState.editNodeIds.add(id);

                                        object.editState = EditState.ON;
                                        object.editableNodesIds.add(id);
                                    }
                                }
                            }

                            // object_id advances for every object, skipped or not, so it stays
                            // equal to the list position.
                            object_id++;
                        }
                    }
                }
            }
        }

        // baselineAttachPending is checked against all objects, not only those picked for this
        // finger.
        if(controller.isAnyObjectEditing()) baselineAttachPending = true;

        synchronized (controller.lock) {
            RoomAR room = controller.room;
            if (room == null) return;

            java.util.List<MeasureObject> objectsList = room.getObjectsList();
            // record each edited node's offset from the touch start point
            int size = pointerState.editObjectIds.size();
            for (int i = 0; i < size; i++) {
                int edit_object_id = pointerState.editObjectIds.get(i);
                int edit_node_id = pointerState.editNodeIds.get(i);

                // Each index is bounds-checked again because the lock was released after the ids
                // were recorded. A pair with an out-of-range index gets no entry in path.
                if(edit_object_id >= 0 && edit_object_id < objectsList.size()){
                    var screen_nodes = objectsList.get(edit_object_id).getScreenNodesIncludeExtruded();

                    if(edit_node_id >= 0 && edit_node_id < screen_nodes.size()){
                        Vector2 q = screen_nodes.get(edit_node_id).point;

                        Vector2 dif = pointerState.startPoint.subtract(q);
                        pointerState.path.add(dif);
                    }
                }
            }
        }
    }

    public final void endEdit(MotionEvent motionEvent, TouchPointerState pointerState)
    {
        // The flag is cleared before any room access, whether or not the room exists.
        controller.hasEditedNodes = false;

        synchronized (controller.lock) {
            RoomAR room = controller.room;
            if (room != null) {
                java.util.List<MeasureObject> objectsList = room.getObjectsList();
                int size = pointerState.editObjectIds.size();
                for (int i = 0; i < size; i++) {
                    int edit_object_id = pointerState.editObjectIds.get(i);
                    int edit_node_id = pointerState.editNodeIds.get(i);

                    if(edit_object_id >= 0 && edit_object_id < objectsList.size()){
                        MeasureObject edit_object = objectsList.get(edit_object_id);
                        // Integer.valueOf makes this call remove(Object), which drops the matching
                        // node id, rather than remove(int), which would drop the element at that
                        // position.
                        edit_object.editableNodesIds.remove(Integer.valueOf(edit_node_id));
                        // An object that another finger is still editing keeps other ids in its
                        // list and so stays ON.
                        if(edit_object.editableNodesIds.isEmpty())
                            edit_object.editState = EditState.OFF;
                    }
                }
            }
        }

        // Baseline attaching and the workflow update run only when startEdit left some object
        // editing.
        if(!baselineAttachPending) return;

        synchronized (controller.lock) {
            RoomAR room = controller.room;
            if (room == null) return;
            // Windows are attached only while the room's measure state is NONE.
            if (room.getMeasureState() != MeasureState.NONE) return;

            java.util.List<MeasureObject> objectsList = room.getObjectsList();
            // An object that appears in several entries, one per edited node, is checked once per
            // entry.
            for (var iy : pointerState.editObjectIds)
                if(iy >= 0 && iy < objectsList.size())
                {
                    var obj = objectsList.get(iy);
                    if(obj instanceof WindowObject)
                        room.checkWindowBaselineAttaching((WindowObject)obj);
                }

            // The workflow state is recomputed after any baseline attachment, so it reflects the
            // updated windows.
            controller.setWorkflowState(controller.computeWorkflowState());
        }
    }
}
