/*
 * Routes one single-argument callback to a handler chosen by a byte index that is fixed at
 * construction, for cases 0 to 28 plus a default. Each handler casts the stored receiver to the
 * type its branch needs, then acts on it: it updates a view model's state cell, launches a
 * coroutine on the receiver's scope, forwards an error, or queues a billing callback. Every state
 * change uses the same read, copy, compare-and-set retry loop, so concurrent writers never
 * overwrite each other's changes. Some branches share state across calls: the tutorial view
 * model's lastSource, wasStarted and isReady fields, the measure view model's startTime, and the
 * tracking host's object set.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.alreno.arplan.R;

import java.util.List;

/**
 * Acts as one callable whose behaviour depends only on index, so a single class can serve many
 * unrelated callbacks. The receiver passed to the constructor must have the type that index's
 * branch casts to; a mismatch fails with ClassCastException inside invoke.
 */
public final class DispatchLambda extends FunctionReferenceBase implements Callback1 {

    /**
     * Selects the switch branch in invoke. Values above 28 fall into the default branch, which
     * queues the argument on a BillingRequestQueue just as cases 23 to 28 do.
     */
    public final byte index;

    /**
     * All arguments except index go unchanged to FunctionReferenceBase, which keeps the receiver
     * that invoke later casts.
     */
    public DispatchLambda(int arity, Object receiver, Class owner, String name, String signature, int flags, byte index) {
        super(arity, receiver, owner, name, signature, flags);
        this.index = index;
    }

    /**
     * Returns Unit.INSTANCE after any handled branch. The two unexpectedBranch paths return the
     * still-null result instead and skip the rest of their branch.
     */
    @Override
    public final Object invoke(Object obj) {
        byte index = this.index;
        // Stays null and is returned only when a branch reaches DebugLog.unexpectedBranch.
        Unit result = null;
        Unit unit = Unit.INSTANCE;
        switch (index) {
            // Toggles tracking. True starts it. False first launches a finishing task for each
            // tracked object and for the pending object when a session exists, then empties the
            // tracking state and stops.
            case 0: {
                boolean enabled = (Boolean) obj;
                TrackedObjectsHost host = (TrackedObjectsHost) this.receiver;
                ObjectScatterSet trackedObjects = host.trackedObjects;
                if (enabled) {
                    // When enabled, the set and pending object are left as they are; only
                    // startTracking runs.
                    host.startTracking();
                } else {
                    // With no session, no tasks are launched, but the set is still cleared and
                    // tracking still stops below.
                    if (host.session != null) {
                        Object[] elements = trackedObjects.elements;
                        long[] metadata = trackedObjects.metadata;
                        // lastGroup is the index of the final metadata word that is scanned. For
                        // example, a metadata array of length 3 gives lastGroup 1, so groups 0 and
                        // 1 are visited.
                        int lastGroup = metadata.length - 2;
                        // Walk the occupied slots of the set, eight metadata bytes per group
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long slots = metadata[group];
                                // Skips a group only when every one of its eight metadata bytes
                                // has its high bit set and its lowest bit clear. The right-hand
                                // constant has the same bit pattern as the 0x8080808080808080L
                                // mask, so equality means no byte qualified as occupied.
                                if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                    // Works out how many slots of this group to inspect. While
                                    // group is below lastGroup, group - lastGroup is negative, its
                                    // complement is non-negative, and the shift yields 0, giving
                                    // 8. At group == lastGroup, the complement of 0 is -1, the
                                    // shift yields 1, and only 7 slots are read.
                                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        // A slot is occupied when its low metadata byte is below
                                        // 128, meaning the high bit is clear. The element sits at
                                        // group * 8 + slot. For example, group 1, slot 3 reads
                                        // elements[11].
                                        if ((0xffL & slots) < 128L) {
                                            TrackedObject trackedObject = (TrackedObject) elements[(group << 3) + slot];
                                            // Each object gets its own coroutine in mode 0.
                                            // Launching does not wait, so these tasks may still be
                                            // pending when the set is cleared below; each task
                                            // holds its own object reference.
                                            CoroutineBuilders.launch(host.getScope(), null, null,
                                                    new TrackedObjectTask(host, trackedObject, null, (byte) 0), 3);
                                        }
                                        // Shifts the next slot's metadata byte into the low eight
                                        // bits for the comparison above.
                                        slots >>= 8;
                                    }
                                    // A short count only happens on the final group, so the scan
                                    // ends there.
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                        // The pending object is not part of the set and is handed to the same task
                        // type in mode 1.
                        TrackedObject pendingObject = host.pendingObject;
                        if (pendingObject != null) {
                            CoroutineBuilders.launch(host.getScope(), null, null,
                                    new TrackedObjectTask(host, pendingObject, null, (byte) 1), 3);
                        }
                    }
                    // Clearing happens after every launch, so the loop above iterates a set that
                    // is not being modified.
                    trackedObjects.clear();
                    host.pendingObject = null;
                    host.stopTracking();
                }
                break;
            }
            // Completes a render request. Only an id equal to the queue's active id clears the
            // rendering flag and active id and launches the follow-up Share3DTask. A stale or
            // unknown id, or a null active id, is ignored.
            case 1: {
                long requestId = ((Number) obj).longValue();
                Share3DViewModel share3DViewModel = (Share3DViewModel) this.receiver;
                RenderQueue renderQueue = share3DViewModel.renderQueue;
                Long activeRequestId = renderQueue.activeRequestId;
                if (activeRequestId != null && activeRequestId.longValue() == requestId) {
                    renderQueue.isRendering = false;
                    renderQueue.activeRequestId = null;
                    CoroutineBuilders.launch(ViewModelScopes.getScope(share3DViewModel), null, null,
                            new Share3DTask(share3DViewModel, null, (byte) 1), 3);
                }
                break;
            }
            case 2: {
                // The getClass call throws NullPointerException at once if the snapshot is null,
                // before any state is touched.
                QueueSnapshot snapshot = (QueueSnapshot) obj;
                snapshot.getClass();
                Share3DViewModel share3DViewModel = (Share3DViewModel) this.receiver;
                share3DViewModel.getClass();
                // The screen counts as busy while the snapshot still lists pending items or the
                // view model holds a pending job. For example, an empty list with a non-null
                // pendingJob still yields busy = true.
                boolean busy = !snapshot.pendingItems.isEmpty() || share3DViewModel.pendingJob != null;
                StateCell stateCell = share3DViewModel.queueState;
                Object value;
                // Compare-and-set retry loop: it rereads the current state and rebuilds the copy
                // until no other writer has changed the cell in between. The loop body is empty
                // because all the work happens inside the condition.
                while (!stateCell.compareAndSet(value = stateCell.getValue(),
                        Share3DState.copy((Share3DState) value, null, busy, snapshot.status, null, 9))) {}
                break;
            }
            case 3: {
                // Handles the end of a render. Only a successful render in PREVIEW mode counts as
                // preview-ready. Any failure, and any non-preview result, adds the render-failed
                // overlay instead.
                RenderResult renderResult = (RenderResult) obj;
                renderResult.getClass();
                Share3DViewModel share3DViewModel = (Share3DViewModel) this.receiver;
                share3DViewModel.getClass();
                int previewReady;
                if (renderResult.mode == RenderMode.PREVIEW && renderResult.succeeded) {
                    previewReady = 1;
                } else {
                    previewReady = 0;
                }
                // The pending job is released before the state write, so a snapshot handled by
                // case 2 afterwards no longer sees it as busy for this job.
                share3DViewModel.pendingJob = null;
                StateCell stateCell = share3DViewModel.queueState;
                Object expected;
                Share3DState newState;
                do {
                    Object value;
                    expected = value = stateCell.getValue();
                    // The base copy is rebuilt on every retry, and the overlay is layered onto
                    // that fresh copy, so a failed compare-and-set never keeps a stale overlay.
                    newState = Share3DState.copy((Share3DState) value, null, false, null, null, 9);
                    if (previewReady == 0) {
                        newState = (Share3DState) OverlayStates.withOverlay(newState, RenderFailedOverlay.INSTANCE);
                    }
                } while (!stateCell.compareAndSet(expected, newState));
                // The preview action is dispatched only after the new state is committed, so any
                // handler of it sees the cleared pending job.
                if (previewReady != 0) {
                    share3DViewModel.dispatch(ShowPreviewAction.INSTANCE);
                }
                break;
            }
            case 4: {
                // Forwards a purchases error to the holder's current listener. With no listener
                // registered, the error is dropped without logging.
                PurchasesError error = (PurchasesError) obj;
                error.getClass();
                CryptoStream listener = ((PurchaseListenerHolder) this.receiver).getListener();
                if (listener != null) {
                    listener.onError(error);
                }
                break;
            }
            case 5: {
                // Reports whether measuring is active. A zero startTime means no start has been
                // recorded yet, so the first true records the time and tracks "measure_start"
                // once. Later true values leave both alone until something resets startTime to 0.
                boolean started = (Boolean) obj;
                MeasureViewModel measureViewModel = (MeasureViewModel) this.receiver;
                if (started && measureViewModel.startTime == 0L) {
                    measureViewModel.startTime = System.currentTimeMillis();
                    measureViewModel.analytics.track("measure_start", new AnalyticsParamsLambda((byte) 23));
                }
                StateCell stateCell = measureViewModel.stateFlow;
                Object value;
                // Stores the inverse of started as the first state flag, so true writes false and
                // false writes true.
                while (!stateCell.compareAndSet(value = stateCell.getValue(),
                        MeasureState.copy((MeasureState) value, !started, 0, false, false, null, 30))) {}
                break;
            }
            case 6: {
                int progress = ((Number) obj).intValue();
                MeasureViewModel measureViewModel = (MeasureViewModel) this.receiver;
                measureViewModel.getClass();
                // Clamps progress into 0 to 100 before it is stored. For example, 130 becomes 100
                // and also sets the completion flag, while -5 becomes 0.
                int clamped = ClampUtilsKt.coerceIn(progress, 0, 100);
                StateCell stateCell = measureViewModel.stateFlow;
                Object value;
                while (!stateCell.compareAndSet(value = stateCell.getValue(),
                        MeasureState.copy((MeasureState) value, false, clamped, clamped == 100, false, null, 25))) {}
                break;
            }
            case 7: {
                // Hands the event to MeasureEventTask on the view model's scope; nothing is
                // changed synchronously.
                Event event = (Event) obj;
                event.getClass();
                MeasureViewModel measureViewModel = (MeasureViewModel) this.receiver;
                measureViewModel.getClass();
                CoroutineBuilders.launch(ViewModelScopes.getScope(measureViewModel), null, null,
                        new MeasureEventTask(measureViewModel, event, null), 3);
                break;
            }
            case 8: {
                // Shows the given page number through a PageOverlay layered on the tutorial state.
                int page = ((Number) obj).intValue();
                StateCell stateCell = ((MeasureTutorialViewModel) this.receiver).stateFlow;
                Object value;
                while (!stateCell.compareAndSet(value = stateCell.getValue(),
                        (TutorialState) OverlayStates.withOverlay((TutorialState) value, new PageOverlay(page)))) {}
                break;
            }
            case 9: {
                PlaneSelectionState selectionState = (PlaneSelectionState) obj;
                selectionState.getClass();
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                StateCell stateCell = measureTutorialViewModel.stateFlow;
                // Only ordinals 0 and 1 are handled. Ordinal 1 sets the first state flag to true.
                // Ordinal 0 sets it to false, drops pending requests and queues the PLANE_MEASURED
                // page. Any other ordinal stops at unexpectedBranch.
                int ordinal = selectionState.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        DebugLog.unexpectedBranch();
                        return result;
                    }
                    Object value;
                    while (!stateCell.compareAndSet(value = stateCell.getValue(),
                            TutorialState.copy((TutorialState) value, true, null, null, null, false, false, false, null, null,
                            false, false, false, null, false, null, false, 131069))) {}
                } else {
                    Object value;
                    while (!stateCell.compareAndSet(value = stateCell.getValue(),
                            TutorialState.copy((TutorialState) value, false, null, null, null, false, false, false, null, null,
                            false, false, false, null, false, null, false, 131069))) {}
                    // Runs after the state write, so the plane-measured page is queued onto a
                    // cleared request list and is not dropped with the older requests.
                    measureTutorialViewModel.dropPendingRequests();
                    measureTutorialViewModel.enqueuePage(TutorialStep.PLANE_MEASURED);
                }
                break;
            }
            case 10: {
                // Applies a measuring action. First the action itself is stored in the state. Then
                // a hint and a button label are chosen by the action's ordinal. Finally tutorial
                // pages are queued according to the height-measured flag and the wasStarted field,
                // and pending requests are dropped.
                MeasureAction action = (MeasureAction) obj;
                action.getClass();
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                measureTutorialViewModel.getClass();
                // The label resources are boxed once here so every branch below passes the same
                // Integer objects into copy.
                Integer createNodeLabel = R.string.create_node;
                Integer finishLabel = R.string.finish;
                Integer startLabel = R.string.start;
                StateCell stateCell = measureTutorialViewModel.stateFlow;
                Object value;
                TutorialState state;
                do {
                    value = stateCell.getValue();
                    state = (TutorialState) value;
                } while (!stateCell.compareAndSet(value,
                        TutorialState.copy(state, false, action, null, null, false, false, false, null, null, false, false,
                        false, null, false, null, false, 131067)));
                int ordinal = action.ordinal();
                TutorialHint placeFirstNode = TutorialHint.PLACE_FIRST_NODE;
                TutorialHint firstNodeCreated = TutorialHint.VAULTED_CEILING_FIRST_NODE_CREATED;
                switch (ordinal) {
                    // Ordinal 0 changes only the stored action; it still reaches the page and
                    // drop-request logic after the switch.
                    case 0:
                        break;
                    case 1: {
                        Object expected;
                        TutorialState current;
                        do {
                            Object currentValue;
                            expected = currentValue = stateCell.getValue();
                            current = (TutorialState) currentValue;
                        } while (!stateCell.compareAndSet(expected,
                                TutorialState.copy(current, false, null,
                                current.heightMeasured ? placeFirstNode : TutorialHint.START_MEASURE_HEIGHT, startLabel,
                                false, false, false, null, null, false, false, false, null, false, null, false, 131015)));
                        break;
                    }
                    case 2: {
                        Object currentValue;
                        while (!stateCell.compareAndSet(currentValue = stateCell.getValue(),
                                TutorialState.copy((TutorialState) currentValue, false, null,
                                TutorialHint.CONTINUE_MEASURING_HEIGHT, finishLabel, false, false, false, null, null,
                                false, false, false, null, false, null, false, 131015))) {}
                        break;
                    }
                    case 3: {
                        Object expected;
                        TutorialState updated;
                        do {
                            Object currentValue;
                            expected = currentValue = stateCell.getValue();
                            TutorialState current = (TutorialState) currentValue;
                            // Clears readiness, so a later ordinal 4 shows the continue-placing
                            // hint instead of the first-node hint.
                            measureTutorialViewModel.isReady = false;
                            updated = TutorialState.copy(current, false, null, placeFirstNode, startLabel, false, false,
                                    false, null, null, false, false, false, null, false, null, false, 131015);
                        } while (!stateCell.compareAndSet(expected, updated));
                        break;
                    }
                    case 4: {
                        Object expected;
                        TutorialState current;
                        do {
                            Object currentValue;
                            expected = currentValue = stateCell.getValue();
                            current = (TutorialState) currentValue;
                        } while (!stateCell.compareAndSet(expected,
                                TutorialState.copy(current, false, null,
                                current.heightMeasured && measureTutorialViewModel.isReady ? firstNodeCreated
                                        : TutorialHint.CONTINUE_PLACE_NODES,
                                createNodeLabel, false, false, false, null, null, false, false, false, null, false,
                                null, false, 131015)));
                        break;
                    }
                    case 5: {
                        measureTutorialViewModel.isReady = false;
                        Object currentValue;
                        while (!stateCell.compareAndSet(currentValue = stateCell.getValue(),
                                TutorialState.copy((TutorialState) currentValue, false, null,
                                TutorialHint.VAULTED_CEILING_MARKING_STARTED, startLabel, false, false, false, null,
                                null, false, false, false, null, false, null, false, 131015))) {}
                        break;
                    }
                    case 6: {
                        // Sets readiness before the write, so a following ordinal 4 can pick the
                        // first-node hint when height is measured.
                        measureTutorialViewModel.isReady = true;
                        Object expected;
                        TutorialState updated;
                        do {
                            Object currentValue;
                            expected = currentValue = stateCell.getValue();
                            updated = TutorialState.copy((TutorialState) currentValue, false, null, firstNodeCreated,
                                    createNodeLabel, false, false, false, null, null, false, false, false, null, false,
                                    null, false, 131015);
                        } while (!stateCell.compareAndSet(expected, updated));
                        break;
                    }
                    case 7:
                    // Ordinals 7 and 9 share one update, and so do 8 and 10. The two groups differ
                    // only in the label: start versus finish.
                    case 9: {
                        Object expected;
                        TutorialState current;
                        do {
                            Object currentValue;
                            expected = currentValue = stateCell.getValue();
                            current = (TutorialState) currentValue;
                        } while (!stateCell.compareAndSet(expected,
                                TutorialState.copy(current, false, null, null, startLabel, false, false, false, null,
                                null, false, false, false, null, false, null, false, 131015)));
                        break;
                    }
                    case 8:
                    case 10: {
                        Object expected;
                        TutorialState current;
                        do {
                            Object currentValue;
                            expected = currentValue = stateCell.getValue();
                            current = (TutorialState) currentValue;
                        } while (!stateCell.compareAndSet(expected,
                                TutorialState.copy(current, false, null, null, finishLabel, false, false, false, null,
                                null, false, false, false, null, false, null, false, 131015)));
                        break;
                    }
                    case 11: {
                        Object currentValue;
                        while (!stateCell.compareAndSet(currentValue = stateCell.getValue(),
                                TutorialState.copy((TutorialState) currentValue, false, null,
                                measureTutorialViewModel.isPaused ? null : TutorialHint.MOVE_NODES,
                                R.string.generate_plan, false, false, false, null, null, false, false, false, null,
                                false, null, false, 131047))) {}
                        CoroutineBuilders.launch(ViewModelScopes.getScope(measureTutorialViewModel), null, null,
                                new SuspendDispatchLambda(measureTutorialViewModel, null, (byte) 0), 3);
                        break;
                    }
                    // An unknown ordinal returns before the page logic and before
                    // dropPendingRequests, so the stored action stays updated but nothing else
                    // runs.
                    default:
                        DebugLog.unexpectedBranch();
                        return result;
                }
                // Read after the branch's write, so the flag reflects the latest committed state.
                boolean heightMeasured = ((TutorialState) stateCell.getValue()).heightMeasured;
                TutorialStep roomSketched = TutorialStep.ROOM_SKETCHED;
                // The tests run in this order, so an action matching an earlier test never reaches
                // a later one.
                if (heightMeasured && action == MeasureAction.VAULTED_CEILING_MARKING_START) {
                    measureTutorialViewModel.enqueuePage(roomSketched);
                } else if (MeasureActionGroups.STARTING_ACTIONS.contains(action)) {
                    measureTutorialViewModel.wasStarted = true;
                } else if (action == MeasureAction.GENERATE_PROJECT) {
                    // Generating a project queues the door-or-window page if height was measured
                    // or a starting action was seen since the last generation. Otherwise it queues
                    // the room-sketched page. wasStarted is then reset, so the next generation
                    // starts fresh.
                    TutorialStep step = heightMeasured || measureTutorialViewModel.wasStarted
                            ? TutorialStep.DOOR_OR_WINDOW_ADDED : roomSketched;
                    measureTutorialViewModel.wasStarted = false;
                    measureTutorialViewModel.enqueuePage(step);
                }
                // Runs for every handled ordinal after any page has been queued.
                measureTutorialViewModel.dropPendingRequests();
                break;
            }
            case 11: {
                // Shows a too-close hint only while the stored action is MEASURE_HEIGHT_CONTINUE.
                // For any other action the loop writes back the unchanged state it read, so the
                // hint is left alone.
                boolean isTooClose = (Boolean) obj;
                StateCell stateCell = ((MeasureTutorialViewModel) this.receiver).stateFlow;
                Object expected;
                TutorialState state;
                do {
                    Object value;
                    expected = value = stateCell.getValue();
                    state = (TutorialState) value;
                    if (state.action == MeasureAction.MEASURE_HEIGHT_CONTINUE) {
                        state = TutorialState.copy(state, false, null,
                                isTooClose ? TutorialHint.HEIGHT_MEASURE_TOO_CLOSE : TutorialHint.CONTINUE_MEASURING_HEIGHT,
                                null, false, false, false, null, null, false, false, false, null, false, null, false,
                                131063);
                    }
                } while (!stateCell.compareAndSet(expected, state));
                break;
            }
            case 12: {
                Event event = (Event) obj;
                event.getClass();
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                measureTutorialViewModel.getClass();
                // Attaches the source saved by case 20 to this event and then forgets it, so a
                // source is applied to one event at most.
                String source = measureTutorialViewModel.lastSource;
                if (source != null) {
                    event.source = source;
                }
                measureTutorialViewModel.lastSource = null;
                CoroutineBuilders.launch(ViewModelScopes.getScope(measureTutorialViewModel), null, null,
                        new TutorialEventTask(measureTutorialViewModel, event, null), 3);
                break;
            }
            case 13: {
                // Receives the new point list, which is passed through EqualityUtilsKt.toList
                // before it is stored in the state.
                List points = (List) obj;
                points.getClass();
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                measureTutorialViewModel.getClass();
                StateCell stateCell = measureTutorialViewModel.stateFlow;
                Object value;
                while (!stateCell.compareAndSet(value = stateCell.getValue(),
                        TutorialState.copy((TutorialState) value, false, null, null, null, false, false, false,
                        EqualityUtilsKt.toList(points), null, false, false, false, null, false, null, false, 130815))) {}
                break;
            }
            case 14: {
                // Opens a delete confirmation for the target by layering a
                // DeleteObjectConfirmState over the tutorial state.
                DeleteTarget deleteTarget = (DeleteTarget) obj;
                deleteTarget.getClass();
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                measureTutorialViewModel.getClass();
                StateCell stateCell = measureTutorialViewModel.stateFlow;
                Object value;
                while (!stateCell.compareAndSet(value = stateCell.getValue(),
                        (TutorialState) OverlayStates.withOverlay((TutorialState) value,
                        new DeleteObjectConfirmState(deleteTarget)))) {}
                break;
            }
            case 15: {
                // Cases 15 and 16 launch the same task type with the flag and differ only in the
                // mode byte, 1 here and 0 below.
                boolean flag = (Boolean) obj;
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                measureTutorialViewModel.getClass();
                CoroutineBuilders.launch(ViewModelScopes.getScope(measureTutorialViewModel), null, null,
                        new CoroutineDispatchTask((byte) 1, null, measureTutorialViewModel, flag), 3);
                break;
            }
            case 16: {
                boolean flag = (Boolean) obj;
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                measureTutorialViewModel.getClass();
                CoroutineBuilders.launch(ViewModelScopes.getScope(measureTutorialViewModel), null, null,
                        new CoroutineDispatchTask((byte) 0, null, measureTutorialViewModel, flag), 3);
                break;
            }
            case 17: {
                // Defers handling of the measured object to ViewModelTask mode 13 on the view
                // model's scope.
                MeasuredObject measuredObject = (MeasuredObject) obj;
                measuredObject.getClass();
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                measureTutorialViewModel.getClass();
                CoroutineBuilders.launch(ViewModelScopes.getScope(measureTutorialViewModel), null, null,
                        new ViewModelTask(measureTutorialViewModel, measuredObject, null, (byte) 13), 3);
                break;
            }
            case 18: {
                double height = ((Number) obj).doubleValue();
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                measureTutorialViewModel.getClass();
                // Accepts only heights above 0 and at most 15. For example, 0.0 and 15.5 are
                // ignored and leave the height input overlay open, while 15.0 closes the overlay
                // and launches ApplyHeightTask.
                if (!(height <= 0.0) && !(height > 15.0)) {
                    StateCell stateCell = measureTutorialViewModel.stateFlow;
                    Object value;
                    while (!stateCell.compareAndSet(value = stateCell.getValue(),
                            (TutorialState) OverlayStates.withoutOverlay((TutorialState) value,
                            KClasses.of(HeightInputOverlay.class)))) {}
                    CoroutineBuilders.launch(ViewModelScopes.getScope(measureTutorialViewModel), null, null,
                            new ApplyHeightTask(measureTutorialViewModel, height, null, (byte) 0), 3);
                }
                break;
            }
            case 19: {
                // Writes the processing flag into the tutorial state; no other field is given a
                // value.
                boolean isProcessing = (Boolean) obj;
                StateCell stateCell = ((MeasureTutorialViewModel) this.receiver).stateFlow;
                Object value;
                while (!stateCell.compareAndSet(value = stateCell.getValue(),
                        TutorialState.copy((TutorialState) value, false, null, null, null, false, false, false, null,
                        null, false, false, isProcessing, null, false, null, false, 126975))) {}
                break;
            }
            case 20: {
                // Saves the entered text as lastSource for the next event handled by case 12,
                // closes the text input overlay, and then launches the follow-up task.
                String next = (String) obj;
                next.getClass();
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) this.receiver;
                measureTutorialViewModel.getClass();
                measureTutorialViewModel.lastSource = next;
                StateCell stateCell = measureTutorialViewModel.stateFlow;
                Object value;
                while (!stateCell.compareAndSet(value = stateCell.getValue(),
                        (TutorialState) OverlayStates.withoutOverlay((TutorialState) value,
                        KClasses.of(TextInputOverlay.class)))) {}
                CoroutineBuilders.launch(ViewModelScopes.getScope(measureTutorialViewModel), null, null,
                        new TutorialTask(measureTutorialViewModel, null, (byte) 14), 3);
                break;
            }
            // Passes the raw argument to the handler without a cast or a null check.
            case 21:
                ((PurchaseErrorHandler) this.receiver).handleResult(obj);
                break;
            case 22: {
                BillingResult billingResult = (BillingResult) obj;
                billingResult.getClass();
                PurchaseErrorHandler handler = (PurchaseErrorHandler) this.receiver;
                // Builds the message as the operation name, " - ", and the billing result
                // description. The same text goes to the log and into the PurchasesError.
                String message = new StringBuilder(handler.getOperationName()).append(" - ")
                        .append(BillingUtils.describe(billingResult)).toString();
                ErrorCode logIntent = ErrorCode.GOOGLE_ERROR;
                // Produces the log text lazily, so a branch whose level check fails never invokes
                // it.
                LogMessageLambda messageSupplier = new LogMessageLambda(logIntent, message, (byte) 2);
                String tag;
                String text;
                // logIntent is always GOOGLE_ERROR, so exactly one branch runs, chosen by that
                // constant's entry in the switch map. Branches calling Log.e log unconditionally;
                // the others log only when the configured level is at or below their own level.
                switch (ErrorCodeSwitchMap.$SwitchMap$unnamed$ErrorCode[logIntent.ordinal()]) {
                    case 1: {
                        LogLevel level = LogLevel.DEBUG;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            tag = LogFormat.tag(level, new StringBuilder("[Purchases] - "));
                            text = (String) messageSupplier.invoke();
                            Log.d(tag, text);
                        }
                        break;
                    }
                    case 2: {
                        Log.e("[Purchases] - ERROR", (String) messageSupplier.invoke());
                        break;
                    }
                    case 3: {
                        LogLevel level = LogLevel.WARN;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            Log.w(LogFormat.tag(level, new StringBuilder("[Purchases] - ")),
                                    (String) messageSupplier.invoke());
                        }
                        break;
                    }
                    case 4: {
                        LogLevel level = LogLevel.INFO;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            Log.i(LogFormat.tag(level, new StringBuilder("[Purchases] - ")),
                                    (String) messageSupplier.invoke());
                        }
                        break;
                    }
                    case 5: {
                        LogLevel level = LogLevel.DEBUG;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            tag = LogFormat.tag(level, new StringBuilder("[Purchases] - "));
                            text = (String) messageSupplier.invoke();
                            Log.d(tag, text);
                        }
                        break;
                    }
                    case 6: {
                        Log.e("[Purchases] - ERROR", (String) messageSupplier.invoke());
                        break;
                    }
                    case 7: {
                        LogLevel level = LogLevel.INFO;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            Log.i(LogFormat.tag(level, new StringBuilder("[Purchases] - ")),
                                    (String) messageSupplier.invoke());
                        }
                        break;
                    }
                    case 8: {
                        LogLevel level = LogLevel.DEBUG;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            tag = LogFormat.tag(level, new StringBuilder("[Purchases] - "));
                            text = (String) messageSupplier.invoke();
                            Log.d(tag, text);
                        }
                        break;
                    }
                    case 9: {
                        LogLevel level = LogLevel.DEBUG;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            tag = LogFormat.tag(level, new StringBuilder("[Purchases] - "));
                            text = (String) messageSupplier.invoke();
                            Log.d(tag, text);
                        }
                        break;
                    }
                    case 10: {
                        LogLevel level = LogLevel.WARN;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            Log.w(LogFormat.tag(level, new StringBuilder("[Purchases] - ")),
                                    (String) messageSupplier.invoke());
                        }
                        break;
                    }
                    case 11: {
                        LogLevel level = LogLevel.WARN;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            Log.w(LogFormat.tag(level, new StringBuilder("[Purchases] - ")),
                                    (String) messageSupplier.invoke());
                        }
                        break;
                    }
                    case 12: {
                        Log.e("[Purchases] - ERROR", (String) messageSupplier.invoke());
                        break;
                    }
                    case 13: {
                        LogLevel level = LogLevel.WARN;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            Log.w(LogFormat.tag(level, new StringBuilder("[Purchases] - ")),
                                    (String) messageSupplier.invoke());
                        }
                        break;
                    }
                    case 14: {
                        Log.e("[Purchases] - ERROR", (String) messageSupplier.invoke());
                        break;
                    }
                    default:
                        break;
                }
                // Whatever was logged, the error is always converted from the response code,
                // recorded and passed to the handler's onError callback, in that order.
                Callback1 errorCompletionBlock = handler.onError;
                PurchasesError purchasesError = ClampUtilsKt.toPurchasesError(billingResult.getResponseCode(), message);
                SharedUtils.logPurchasesError(purchasesError);
                errorCompletionBlock.invoke(purchasesError);
                break;
            }
            case 23: {
                // Cases 23 to 28 and the default all queue the callback on the receiver's
                // BillingRequestQueue after a null check.
                Callback1 callback = (Callback1) obj;
                callback.getClass();
                ((BillingRequestQueue) this.receiver).enqueue(callback);
                break;
            }
            case 24: {
                Callback1 callback = (Callback1) obj;
                callback.getClass();
                ((BillingRequestQueue) this.receiver).enqueue(callback);
                break;
            }
            case 25: {
                Callback1 callback = (Callback1) obj;
                callback.getClass();
                ((BillingRequestQueue) this.receiver).enqueue(callback);
                break;
            }
            case 26: {
                Callback1 callback = (Callback1) obj;
                callback.getClass();
                ((BillingRequestQueue) this.receiver).enqueue(callback);
                break;
            }
            case 27: {
                Callback1 callback = (Callback1) obj;
                callback.getClass();
                ((BillingRequestQueue) this.receiver).enqueue(callback);
                break;
            }
            case 28: {
                Callback1 callback = (Callback1) obj;
                callback.getClass();
                ((BillingRequestQueue) this.receiver).enqueue(callback);
                break;
            }
            default: {
                // Reached by every index above 28, with the same behaviour as cases 23 to 28.
                Callback1 callback = (Callback1) obj;
                callback.getClass();
                ((BillingRequestQueue) this.receiver).enqueue(callback);
                break;
            }
        }
        // Reached by every branch that does not return early, including branches that changed
        // nothing.
        return unit;
    }
}
