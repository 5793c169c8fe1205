/*
 * Runs one of thirty small suspend blocks, chosen by the byte label (0 to 28, plus 29 through the
 * default branches), over two captured objects held in input and target. A caller invokes an
 * instance with an argument and a continuation: invoke calls create to build a fresh instance with
 * the same label, copying the captured objects or storing the argument into input, and then runs
 * invokeSuspend on that new instance. invokeSuspend switches on the label, casts input and target
 * to the types that label expects, and does the work. Most blocks return Unit.instance, while a
 * few return a Boolean, a map, a fetched value or null. The largest block, label 18, applies a
 * measurement event to an ArScanController through handleMeasureEvent: it builds a height
 * measurement and a room, adds wall nodes, handles undo, photos, doors, windows and deletions, and
 * takes the controller's lock for most of these.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.measure_ar.ar_objects.RoomAR;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.Job;

/**
 * The 2 passed to the superclass constructor matches the two arguments invoke receives: the value
 * and the continuation. Because create always returns a new instance, the value stored into input
 * for one call is never seen by another call.
 */
public final class MeasureEventHandler extends SuspendLambda implements SuspendFunction2 {
    // Selects which of the grouped lambda bodies this instance runs
    public final byte label;
    /**
     * Not final, because create writes the invoke argument here after construction for the labels
     * whose block acts on that argument (1, 5 to 11, 13, 15, 17 to 19, 24 and 26).
     */
    public Object input;
    /**
     * The object captured when the block was defined. Each label casts it to a different type, so
     * its runtime type must match the label or the cast in create or invokeSuspend throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * Used by the labels that capture two objects. For these labels create passes the stored input
     * and target along again and ignores the argument given to invoke.
     */
    public MeasureEventHandler(Object input, Object target, Continuation2 completion, byte label) {
        super(2, completion);
        this.label = label;
        this.input = input;
        this.target = target;
    }

    /**
     * Used by the labels that capture only a target. input stays null until create assigns the
     * invoke argument to it.
     */
    public MeasureEventHandler(Object target, Continuation2 completion, byte label) {
        super(2, completion);
        this.label = label;
        this.target = target;
    }

    /**
     * Body of label 18, where input is a MeasureEvent and target is the ArScanController.
     * Singleton events are matched with areEqual against their instance, and events that carry
     * data are matched with instanceof. The method returns Unit.instance for every handled event
     * and returns null only when the event matches none of the branches.
     */
    private final Object handleMeasureEvent(Object value) {
        // Read before the result check, so an event of the wrong type fails with
        // ClassCastException before anything else runs.
        MeasureEvent event = (MeasureEvent) this.input;
        ResultChecks.throwOnFailure(value);
        boolean isCreateWall = EqualityUtilsKt.areEqual(event, CreateWallEvent.instance);
        // Serves two purposes. In the undo branch it is still false and stands in for the false
        // case of ceilingStart. In the delete branch it records whether an object was actually
        // removed.
        boolean deleted = false;
        CenterHitResult centerHit = null;
        // Never reassigned, so it is simply the true value that the height-input branch picks for
        // a downward-facing plane.
        boolean downwardFacing = true;
        if (isCreateWall) {
            ArScanController scan = (ArScanController) this.target;
            RoomAR room = scan.room;
            ObjectState roomState = room != null ? room.state : null;
            ObjectState endState = ObjectState.END;
            // The room is finished when its object state is END and nothing is being measured
            // (NONE). In that case a create-wall tap does not add a wall: it pauses capture, hands
            // the saved photo paths to the room and posts a ResponseCallback with code 16. This
            // path runs without taking scan.lock.
            if (roomState == endState && (room != null ? room.getMeasureState() : null) == MeasureState.NONE) {
                scan.captureState = ScreenState2.PAUSED;
                RoomAR pausedRoom = scan.room;
                if (pausedRoom != null) {
                    pausedRoom.setPhotoFilePaths(scan.savedPhotoPaths);
                }
                SharedHelpers3.activeState.post(new ResponseCallback(scan, (byte) 16));
            } else {
                // The building path mutates floorSurface and room, so it holds scan.lock. Other
                // event branches that change the same fields (undo, delete, height input) take the
                // same lock.
                synchronized (scan.lock) {
                    // The labelled block lets the door and window validation further down abandon
                    // the whole tap with break. No state or workflow change happens after an
                    // abandoned tap.
                    checkBlock: {
                        // A tap does nothing unless a plane has been selected and the last hit
                        // result has a pose. Every later step places objects at that pose.
                        if (scan.planeSelectionState == PlaneSelectionState.PLANE_SELECTED) {
                            CustomHitResult hitResult = scan.lastHitResult;
                            if (hitResult != null) {
                                Pose pose = hitResult.pose;
                                if (pose != null) {
                                    HeightMeasurement measurement = scan.floorSurface;
                                    // First stage, when no height measurement exists yet. A new
                                    // HeightMeasurement is anchored at the hit pose and given a
                                    // config with the current time and the fixed thresholds set
                                    // below. The workflow then moves to MEASURE_HEIGHT_CONTINUE
                                    // and feedback code 4 is fired.
                                    if (measurement == null) {
                                        HeightMeasurement created = new HeightMeasurement(pose);
                                        scan.floorSurface = created;
                                        HeightMeasurementConfig config = new HeightMeasurementConfig();
                                        config.startTimeMillis = System.currentTimeMillis();
                                        config.minDistance = 0.3F;
                                        config.maxDistance = 0.22500001F;
                                        config.maxOffset = 0.09F;
                                        // The controller pairs the config with the measurement it
                                        // belongs to. The false flag and code 6 are passed through
                                        // unchanged.
                                        created.controller = new TypedPair(config, created, false, (byte) 6);
                                        scan.setWorkflowState(MeasureAction.MEASURE_HEIGHT_CONTINUE);
                                        FeedbackHelper.perform(4, scan.context);
                                    } else if (measurement.finished) {
                                        if (measurement.getHeight() <= 70.0F) {
                                            HeightMeasurement current = scan.floorSurface;
                                            if (current != null) {
                                                current.finished = false;
                                            }
                                            scan.setWorkflowState(scan.computeWorkflowState());
                                        }
                                    } else {
                                        // Third stage, when the measurement exists and is not
                                        // finished. A room is needed, and a new one replaces the
                                        // old one if there is no room or its state is OFF.
                                        RoomAR activeRoom = scan.room;
                                        if (activeRoom == null || activeRoom.state == ObjectState.OFF) {
                                            // The new room is wired up completely before it is
                                            // used: it is registered as the shared current room,
                                            // given the grid renderer, the photo paths and the
                                            // optional preview renderer, and given listeners. The
                                            // byte codes 0, 1 and 2 tell the DeleteListener
                                            // instances for floor, door and window apart.
                                            activeRoom = new RoomAR(scan.context, scan.isCeilingMode, scan.gestureListener);
                                            scan.room = activeRoom;
                                            SharedHelpers3.activeState.currentRoom = activeRoom;
                                            activeRoom.setGridRenderer(scan.planeRenderer);
                                            activeRoom.setPhotoFilePaths(scan.savedPhotoPaths);
                                            ArRenderer previewRenderer = scan.previewRenderer;
                                            if (previewRenderer != null) {
                                                activeRoom.setPreviewRenderer(previewRenderer);
                                                previewRenderer.wallsForPreview = activeRoom.getWallsForPreview();
                                            }
                                            activeRoom.setOnCeilingPointAddedListener(new CeilingPointListener(scan));
                                            activeRoom.setOnFloorDeleteListener(new DeleteListener(scan, activeRoom, (byte) 0));
                                            activeRoom.setOnDoorDeleteListener(new DeleteListener(scan, activeRoom, (byte) 1));
                                            activeRoom.setOnWindowDeleteListener(new DeleteListener(scan, activeRoom, (byte) 2));
                                            activeRoom.setOnAllLastWallPointsDeletedListener(new WallPointsClearedListener(scan, (byte) 0));
                                            // Floor mode only. A negative dot product between the
                                            // hit pose's Y axis and the tracked plane centre's Y
                                            // axis means the two axes point more than 90 degrees
                                            // apart. For example, (0,1,0) against (0,-1,0) gives
                                            // -1. The tracker is then flagged, keeps the wall
                                            // height, and the shared verticalWorldDir is negated
                                            // in place.
                                            if (!scan.isCeilingMode) {
                                                float wallHeight = measurement.wallHeight;
                                                WallCenterTracker tracker = scan.surfaceState;
                                                // getClass() here only forces a NullPointerException
                                                // when tracker is null, before its plane is read.
                                                tracker.getClass();
                                                if (new Vector3(pose.getYAxis()).dot(new Vector3(tracker.plane.getCenterPose().getYAxis()))
                                                        < 0.0F) {
                                                    tracker.flagged = true;
                                                    tracker.storedHeight = wallHeight;
                                                    // verticalWorldDir is reached through the class, not
                                                    // an instance, so flipping it changes the direction
                                                    // every user of that field sees from now on,
                                                    // including the height-input branch below.
                                                    com.alreno.arplan.measure_ar.ar_objects.MeasureObject.verticalWorldDir.scaleInPlace(-1.0F);
                                                }
                                            }
                                            // A room that has just been built starts in END with
                                            // FLOOR as its measure state, so the state switch
                                            // below moves it on from END.
                                            activeRoom.state = endState;
                                            activeRoom.setMeasureState(MeasureState.FLOOR);
                                        }
                                        // Outside CEILING_PERIMETER the tap always goes ahead. In
                                        // CEILING_PERIMETER, a room that is not in PROCESS needs
                                        // the aim to be close to a wall's left edge. A room in
                                        // PROCESS needs the point to cross neither the previous
                                        // wall nor the previous vector.
                                        MeasureState measureState = activeRoom.getMeasureState();
                                        if (measureState != MeasureState.CEILING_PERIMETER || (activeRoom.state != ObjectState.PROCESS
                                                ? activeRoom.isAimCloseToWallLeftEdge(hitResult)
                                                : !activeRoom.isPointIntersectPreviousWall(hitResult)
                                                && !activeRoom.isPointIntersectPreviousVector(hitResult, true))) {
                                            MeasureState doorState = MeasureState.DOOR;
                                            // Doors and windows are placed at the centre hit of
                                            // the selected wall. The tap is dropped if there is no
                                            // selected wall, if the centre hit is missing or
                                            // invalid, if it hits furniture, if in ceiling mode it
                                            // falls in the top unmarkable area, or, for doors
                                            // only, if it overlaps another object.
                                            if (measureState == doorState || measureState == MeasureState.WINDOW) {
                                                com.alreno.arplan.measure_ar.ar_objects.WallEdge selectedWall = hitResult.selected_wall;
                                                if (selectedWall != null) {
                                                    centerHit = com.alreno.arplan.measure_ar.ar_objects.MeasureObject.centerHitTest(selectedWall);
                                                }
                                                if (centerHit == null || (!centerHit.valid || activeRoom.isPointIntersectWithFurniture(centerHit.pose)
                                                        || scan.isCeilingMode && activeRoom.isCenterIntersectWithTopUnmarkableArea(hitResult)
                                                        || measureState == doorState
                                                        && activeRoom.isDoorPointIntersectWithOther(centerHit.pose.getTranslation()))) {
                                                    break checkBlock;
                                                }
                                            }
                                            // A null state maps to -1 and takes neither branch.
                                            // Case 1 moves the room to START, case 2 moves it to
                                            // CREATE_NODE, and any other case leaves the state
                                            // unchanged. Which constants map to these cases is set
                                            // in ArScanControllerSwitchMaps.
                                            ObjectState state = activeRoom.state;
                                            int stateCase;
                                            if (state == null) {
                                                stateCase = -1;
                                            } else {
                                                stateCase = ArScanControllerSwitchMaps.$SwitchMap$unnamed$ObjectState[state.ordinal()];
                                            }
                                            if (stateCase != 1) {
                                                if (stateCase == 2) {
                                                    activeRoom.state = ObjectState.CREATE_NODE;
                                                }
                                            } else {
                                                activeRoom.state = ObjectState.START;
                                            }
                                            // The mapped measure state picks the next workflow
                                            // step. Case 3 gives CREATE_WINDOW_FINISH, case 4
                                            // gives CREATE_DOOR_FINISH, and everything else,
                                            // including -1 for null, gives CREATE_WALL_CONTINUE.
                                            int measureCase;
                                            if (measureState == null) {
                                                measureCase = -1;
                                            } else {
                                                measureCase = ArScanControllerSwitchMaps.$SwitchMap$unnamed$MeasureState[measureState.ordinal()];
                                            }
                                            scan.setWorkflowState(measureCase != 3 ? measureCase != 4 ? MeasureAction.CREATE_WALL_CONTINUE : MeasureAction.CREATE_DOOR_FINISH
                                                    : MeasureAction.CREATE_WINDOW_FINISH);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (EqualityUtilsKt.areEqual(event, UndoEvent.instance)) {
            // Undo runs under scan.lock and does nothing when there is neither a height
            // measurement nor a room.
            ArScanController scan = (ArScanController) this.target;
            synchronized (scan.lock) {
                HeightMeasurement measurement = scan.floorSurface;
                if (measurement != null || scan.room != null) {
                    // Undo goes back to MEASURE_HEIGHT_START and drops the height measurement in
                    // two cases: when the measurement is finished, or in floor mode when no room
                    // exists yet.
                    if (measurement != null && measurement.finished) {
                        scan.floorSurface = null;
                        scan.setWorkflowState(MeasureAction.MEASURE_HEIGHT_START);
                    } else if (!scan.isCeilingMode && scan.room == null) {
                        scan.floorSurface = null;
                        scan.setWorkflowState(MeasureAction.MEASURE_HEIGHT_START);
                    } else {
                        RoomAR room = scan.room;
                        if (room != null) {
                            ObjectState state = room.state;
                            // A room in OFF ignores undo. A room in any state other than END
                            // simply loses its last node, as shown in the final else below.
                            if (state != ObjectState.OFF) {
                                if (state == ObjectState.END) {
                                    // While a door or window is being placed in an END room, undo
                                    // cancels that placement: the measure state goes back to NONE
                                    // and the workflow moves to GENERATE_PROJECT.
                                    if (room.getMeasureState() != MeasureState.DOOR && room.getMeasureState() != MeasureState.WINDOW) {
                                        MeasureState measureState = room.getMeasureState();
                                        MeasureState noneState = MeasureState.NONE;
                                        // finalFlag is 1 when nothing is being measured and, in
                                        // ceiling mode, all walls are finished as well.
                                        // ceilingStart is true only in ceiling mode at
                                        // CEILING_PERIMETER before any wall marking has started.
                                        // Either condition leads to the object-removal path.
                                        int finalFlag = measureState == noneState && (!scan.isCeilingMode || room.isAllWallsFinished()) ? 1 : 0;
                                        boolean ceilingStart = scan.isCeilingMode && room.getMeasureState() == MeasureState.CEILING_PERIMETER
                                                && !room.isWallMarkingStarted() ? true : deleted;
                                        // Neither condition holds, so undo reopens measuring: NONE
                                        // becomes CEILING_PERIMETER or FLOOR depending on the
                                        // mode. The last node is then deleted and the workflow
                                        // recomputed.
                                        if (finalFlag == 0 && !ceilingStart) {
                                            if (room.getMeasureState() == noneState) {
                                                room.setMeasureState(scan.isCeilingMode ? MeasureState.CEILING_PERIMETER : MeasureState.FLOOR);
                                            }
                                            room.deleteLastNode();
                                            scan.setWorkflowState(scan.computeWorkflowState());
                                        } else {
                                            // Nothing is deleted here. The type of the last added
                                            // object is mapped to a DeleteTarget: case 1 gives
                                            // WINDOW, case 2 gives DOOR and case 3 gives CONTOUR.
                                            // arrowOverlay is cleared and the target is passed to
                                            // onRoomUpdated. Null or any other case does nothing.
                                            ObjectType lastAddedObjectType = room.getLastAddedObjectType();
                                            int typeCase;
                                            if (lastAddedObjectType == null) {
                                                typeCase = -1;
                                            } else {
                                                typeCase = ArScanControllerSwitchMaps.$SwitchMap$unnamed$ObjectType[lastAddedObjectType.ordinal()];
                                            }
                                            if (typeCase != 1) {
                                                if (typeCase != 2) {
                                                    if (typeCase == 3) {
                                                        scan.arrowOverlay = null;
                                                        scan.onRoomUpdated.invoke(DeleteTarget.CONTOUR);
                                                    }
                                                } else {
                                                    scan.arrowOverlay = null;
                                                    scan.onRoomUpdated.invoke(DeleteTarget.DOOR);
                                                }
                                            } else {
                                                scan.arrowOverlay = null;
                                                scan.onRoomUpdated.invoke(DeleteTarget.WINDOW);
                                            }
                                        }
                                    } else {
                                        room.setMeasureState(MeasureState.NONE);
                                        scan.setWorkflowState(MeasureAction.GENERATE_PROJECT);
                                    }
                                } else {
                                    room.deleteLastNode();
                                    scan.setWorkflowState(scan.computeWorkflowState());
                                }
                            }
                        }
                    }
                }
            }
        } else if (EqualityUtilsKt.areEqual(event, WindowStartEvent.instance)) {
            ((ArScanController) this.target).setWorkflowState(MeasureAction.CREATE_WINDOW_START);
            RoomAR room = ((ArScanController) this.target).room;
            if (room != null) {
                room.setMeasureState(MeasureState.WINDOW);
            }
        } else if (EqualityUtilsKt.areEqual(event, DoorStartEvent.instance)) {
            ((ArScanController) this.target).setWorkflowState(MeasureAction.CREATE_DOOR_START);
            RoomAR room = ((ArScanController) this.target).room;
            if (room != null) {
                room.setMeasureState(MeasureState.DOOR);
            }
        } else if (EqualityUtilsKt.areEqual(event, CaptureImageEvent.instance)) {
            ((ArScanController) this.target).captureState = ScreenState2.CAPTURE_IMAGE;
        } else if (event instanceof DeleteCapturedPhotoAction) {
            ArScanController scan = (ArScanController) this.target;
            // An index outside 0 to size-1 is silently ignored. For example, index 3 with three
            // paths removes nothing and posts nothing.
            int index = ((DeleteCapturedPhotoAction) event).index;
            List paths = scan.savedPhotoPaths;
            if (index >= 0 && index < paths.size()) {
                // The path is removed from the list first, and the removed path is what
                // deleteFileWithTxt receives.
                ArScanController.deleteFileWithTxt((String) paths.remove(index));
                List updatedPaths = ArrayUtil.copyList(scan.savedPhotoPaths);
                // The list is posted to the main handler with code 2, so the change is reported on
                // that handler's thread and not here.
                scan.mainHandler.post(new TaskDispatcher2(scan, updatedPaths, (byte) 2));
            }
        } else if (EqualityUtilsKt.areEqual(event, DeleteAllPhotosEvent.instance)) {
            ArScanController scan = (ArScanController) this.target;
            List paths = scan.savedPhotoPaths;
            // An empty list returns early, so nothing is posted.
            if (!paths.isEmpty()) {
                // The loop goes over snapshot, which is taken before clear(), so the files are
                // deleted after the list has already been emptied.
                Iterable snapshot = ArrayUtil.copyList(paths);
                paths.clear();
                for (String path : (Iterable<String>) snapshot) {
                    ArScanController.deleteFileWithTxt(path);
                }
                List updatedPaths = ArrayUtil.copyList(scan.savedPhotoPaths);
                scan.mainHandler.post(new TaskDispatcher2(scan, updatedPaths, (byte) 2));
            }
        } else if (event instanceof DoorTypeSelected) {
            ((ArScanController) this.target).doorType = ((DoorTypeSelected) event).doorType;
        } else if (event instanceof DeleteObjectEvent) {
            // Deletion runs under scan.lock. With no room nothing happens and arrowOverlay is left
            // as it was.
            ArScanController scan = (ArScanController) this.target;
            DeleteTarget deleteTarget = ((DeleteObjectEvent) event).target;
            synchronized (scan.lock) {
                RoomAR room = scan.room;
                deleteBlock: {
                    if (room != null) {
                        // When the overlay shown is a window and the target is WINDOW, only that
                        // exact object may be removed. It must equal the room's last window, and
                        // deleteLastWindowObject must report success. A successful delete puts the
                        // room back to NONE and END. The door branch below follows the same rule.
                        com.alreno.arplan.measure_ar.ar_objects.ArWallObject overlay = scan.arrowOverlay;
                        if (overlay instanceof com.alreno.arplan.measure_ar.ar_objects.WindowObject && deleteTarget == DeleteTarget.WINDOW) {
                            if (overlay.equals(room.getLastWindow()) && room.deleteLastWindowObject()) {
                                deleted = true;
                            }
                            if (deleted) {
                                room.setMeasureState(MeasureState.NONE);
                                room.state = ObjectState.END;
                            }
                        } else if (overlay instanceof com.alreno.arplan.measure_ar.ar_objects.DoorAR && deleteTarget == DeleteTarget.DOOR) {
                            if (overlay.equals(room.getLastDoor()) && room.deleteLastDoorObject()) {
                                deleted = true;
                            }
                            if (deleted) {
                                room.setMeasureState(MeasureState.NONE);
                                room.state = ObjectState.END;
                            }
                        } else {
                            // For any other overlay, the target ordinal picks the object type
                            // expected: 0 is WINDOW, 1 is DOOR and 2 is POLYGON. Any other ordinal
                            // throws UnsupportedTargetException, and the lock is released as the
                            // exception leaves the synchronized block.
                            int ordinal = deleteTarget.ordinal();
                            ObjectType expectedType;
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    if (ordinal != 2) {
                                        throw new UnsupportedTargetException((byte) 10);
                                    }
                                    expectedType = ObjectType.POLYGON;
                                } else {
                                    expectedType = ObjectType.DOOR;
                                }
                            } else {
                                expectedType = ObjectType.WINDOW;
                            }
                            // If the last added object is not of that type, the overlay is cleared
                            // and the branch is left with no deletion and no workflow change.
                            if (room.getLastAddedObjectType() != expectedType) {
                                scan.arrowOverlay = null;
                                break deleteBlock;
                            }
                            // The same ordinal picks the delete call: 0 deletes the last window, 1
                            // deletes the last door and 2 deletes the floor object. Each call's
                            // result becomes deleted.
                            int targetOrdinal = deleteTarget.ordinal();
                            if (targetOrdinal != 0) {
                                if (targetOrdinal != 1) {
                                    if (targetOrdinal != 2) {
                                        throw new UnsupportedTargetException((byte) 10);
                                    }
                                    deleted = room.deleteFloorObject();
                                } else {
                                    deleted = room.deleteLastDoorObject();
                                }
                            } else {
                                deleted = room.deleteLastWindowObject();
                            }
                        }
                        // Every path that reaches this line clears the overlay. The workflow is
                        // recomputed only when something was actually removed.
                        scan.arrowOverlay = null;
                        if (deleted) {
                            scan.setWorkflowState(scan.computeWorkflowState());
                        }
                    }
                }
            }
        } else {
            // Any event that matches no branch is logged and makes the method return null instead
            // of Unit.instance.
            if (!(event instanceof HeightInputEvent)) {
                DebugLog.logUnhandled();
                return null;
            }
            ArScanController scan = (ArScanController) this.target;
            // Height input needs a selected plane and runs under scan.lock. Without a height
            // measurement, it builds one from the tracked surface pose. With one, it passes the
            // value to the room.
            float height = ((HeightInputEvent) event).height;
            synchronized (scan.lock) {
                if (scan.planeSelectionState == PlaneSelectionState.PLANE_SELECTED) {
                    if (scan.floorSurface == null) {
                        Pose pose = scan.surfaceState.getPose();
                        if (pose != null) {
                            // isDownward is true only for a HORIZONTAL_DOWNWARD_FACING plane, and
                            // false for every other plane type.
                            boolean isDownward = scan.surfaceState.plane.getType() != Plane.Type.HORIZONTAL_DOWNWARD_FACING ? false : downwardFacing;
                            // origin is the pose translation plus verticalWorldDir scaled by
                            // height. For example, translation (0,0,0), direction (0,1,0) and
                            // height 2.5 give (0,2.5,0). A direction flipped earlier would give
                            // (0,-2.5,0).
                            Vector3 origin = new Vector3(pose.getTranslation())
                                    .add(com.alreno.arplan.measure_ar.ar_objects.MeasureObject.verticalWorldDir.scaled(height));
                            HeightMeasurement created = new HeightMeasurement(pose);
                            created.setOrigin(origin, isDownward);
                            scan.floorSurface = created;
                            // Leaving finished false sends the next create-wall tap into the
                            // room-building branch instead of the reopen branch.
                            created.finished = false;
                            scan.setWorkflowState(scan.computeWorkflowState());
                        }
                    } else {
                        // With no room the height is dropped, but the workflow is still
                        // recomputed.
                        RoomAR room = scan.room;
                        if (room != null) {
                            room.createHeight(height);
                        }
                        scan.setWorkflowState(scan.computeWorkflowState());
                    }
                }
            }
        }
        return Unit.instance;
    }

    /**
     * Builds the instance that actually runs. Labels 0, 2 to 4, 12, 14, 16, 20 to 23, 25, 27, 28
     * and 29 copy both captured objects and ignore value. The other labels capture only the target
     * and take value as their input. Any label above 28 becomes 29.
     */
    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        byte currentLabel = label;
        Object target = this.target;
        switch (currentLabel) {
            case 0:
                return new MeasureEventHandler((Share3DViewModel) this.input, (Rect) target, completion, (byte) 0);
            case 1:
                {
                    // value is stored after construction because the target-only constructor
                    // leaves input unset.
                    MeasureEventHandler handler = new MeasureEventHandler((ProjectActions) target, completion, (byte) 1);
                    handler.input = value;
                    return handler;
                }
            case 2:
                return new MeasureEventHandler((ActionType) this.input, (ProjectActions) target, completion, (byte) 2);
            case 3:
                return new MeasureEventHandler((ConsumerTask) this.input, (MeasurementUnit) target, completion, (byte) 3);
            case 4:
                return new MeasureEventHandler((Session) this.input, (MeasureTutorialViewModel) target, completion, (byte) 4);
            case 5:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((StateHolder) target, completion, (byte) 5);
                    handler.input = value;
                    return handler;
                }
            case 6:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((EditorViewModel) target, completion, (byte) 6);
                    handler.input = value;
                    return handler;
                }
            case 7:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((JobHolder) target, completion, (byte) 7);
                    handler.input = value;
                    return handler;
                }
            case 8:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((Timestamped) target, completion, (byte) 8);
                    handler.input = value;
                    return handler;
                }
            case 9:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((PrefKey) target, completion, (byte) 9);
                    handler.input = value;
                    return handler;
                }
            case 10:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((ContourPath) target, completion, (byte) 10);
                    handler.input = value;
                    return handler;
                }
            case 11:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((LongRef) target, completion, (byte) 11);
                    handler.input = value;
                    return handler;
                }
            case 12:
                return new MeasureEventHandler((ObservableValue) this.input, (ObservableValue) target, completion, (byte) 12);
            case 13:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((ObjectsViewModel) target, completion, (byte) 13);
                    handler.input = value;
                    return handler;
                }
            case 14:
                return new MeasureEventHandler((List) this.input, (ProfileCache) target, completion, (byte) 14);
            case 15:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((LifecycleHolder) target, completion, (byte) 15);
                    handler.input = value;
                    return handler;
                }
            case 16:
                return new MeasureEventHandler((ActionType) this.input, (SettingsActions) target, completion, (byte) 16);
            case 17:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((PendingOperation) target, completion, (byte) 17);
                    handler.input = value;
                    return handler;
                }
            case 18:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((ArScanController) target, completion, (byte) 18);
                    handler.input = value;
                    return handler;
                }
            case 19:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((PaywallViewModel) target, completion, (byte) 19);
                    handler.input = value;
                    return handler;
                }
            case 20:
                return new MeasureEventHandler((Callback1) this.input, (SheetHolder) target, completion, (byte) 20);
            case 21:
                return new MeasureEventHandler((SheetController) this.input, (SheetHolder) target, completion, (byte) 21);
            case 22:
                return new MeasureEventHandler((ArrayList) this.input, (RemoteConfigPrefetcher) target, completion, (byte) 22);
            case 23:
                return new MeasureEventHandler((ConfigSource) this.input, (FetchRequest) target, completion, (byte) 23);
            case 24:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((SuspendFunction2) target, completion, (byte) 24);
                    handler.input = value;
                    return handler;
                }
            case 25:
                return new MeasureEventHandler((SheetController) this.input, (DismissHandler) target, completion, (byte) 25);
            case 26:
                {
                    MeasureEventHandler handler = new MeasureEventHandler((ProjectTitleViewModel) target, completion, (byte) 26);
                    handler.input = value;
                    return handler;
                }
            case 27:
                return new MeasureEventHandler((IncludedPagesSelectionViewModel) this.input, (PageRef) target, completion, (byte) 27);
            case 28:
                return new MeasureEventHandler((ShareViewModel) this.input, (ProjectData) target, completion, (byte) 28);
            default:
                return new MeasureEventHandler((ShareViewModel) this.input, (Rect) target, completion, (byte) 29);
        }
    }

    /**
     * Each call creates a fresh instance with the given continuation and runs invokeSuspend with
     * Unit.instance as the result. Labels 7, 8, 14, 23, 24 and 28 return what invokeSuspend
     * returns. The other labels discard that value and return Unit.instance, so callers of those
     * labels cannot see, for example, the null that an unhandled event produces.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        byte currentLabel = label;
        Unit unit = Unit.instance;
        switch (currentLabel) {
            case 0:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    ((MeasureEventHandler) create((ProjectInfoRecord) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 2:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 3:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 4:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 5:
                {
                    ((MeasureEventHandler) create((Unit) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 6:
                {
                    ((MeasureEventHandler) create((EditorUpdate) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 7:
                // The casts here fix the argument type each label accepts, so a wrong argument
                // type fails with ClassCastException before any body runs.
                return ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
            case 8:
                return ((MeasureEventHandler) create((Timestamped) value, (Continuation2) completion)).invokeSuspend(unit);
            case 9:
                {
                    ((MeasureEventHandler) create((PrefStore) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 10:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 11:
                {
                    ((MeasureEventHandler) create((PrefStore) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 12:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 13:
                {
                    ((MeasureEventHandler) create((PlanUpdate) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 14:
                return ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
            case 15:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 16:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 17:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    throw null;
                }
            case 18:
                {
                    ((MeasureEventHandler) create((MeasureEvent) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 19:
                {
                    ((MeasureEventHandler) create((SubscriptionResult) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 20:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 21:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 22:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 23:
                return ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
            case 24:
                return ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
            case 25:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 26:
                {
                    ((MeasureEventHandler) create((ProjectData) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 27:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 28:
                return ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
            default:
                {
                    ((MeasureEventHandler) create((CoroutineScope3) value, (Continuation2) completion)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    /**
     * Runs the body for this label. counter serves as a count in label 22 and as a false value in
     * labels 7 and 8. returnValue stays null on the early exits that signal no result.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        byte currentLabel = label;
        int counter = 0;
        Object returnValue = null;
        switch (currentLabel) {
            // Points the 3D view model's render queue at the captured Rect. The default branch
            // does the same for ShareViewModel.
            case 0:
                ResultChecks.throwOnFailure(result);
                ((Share3DViewModel) this.input).renderQueue.setViewport((Rect) this.target);
                return Unit.instance;
            case 1:
                {
                    Unit unit = Unit.instance;
                    ProjectInfoRecord project = (ProjectInfoRecord) this.input;
                    ResultChecks.throwOnFailure(result);
                    // A null project record is ignored, so only a present record reaches
                    // updateProjectInfo.
                    if (project != null) {
                        ((ProjectActions) this.target).updateProjectInfo(project);
                    }
                    return unit;
                }
            case 2:
                {
                    ProjectActions handler = (ProjectActions) this.target;
                    ResultChecks.throwOnFailure(result);
                    // Ordinal 0 launches LoadProjectsTask in the view model's scope, while 1, 2
                    // and 3 dispatch OpenAction, RetryAction and SyncAction. Any other ordinal is
                    // logged and returns null without calling refresh. Every handled ordinal ends
                    // with refresh.
                    int ordinal = ((ActionType) this.input).ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    DebugLog.logUnhandled();
                                    return returnValue;
                                }
                                handler.dispatch(SyncAction.instance);
                            } else {
                                handler.dispatch(RetryAction.instance);
                            }
                        } else {
                            handler.dispatch(OpenAction.instance);
                        }
                    } else {
                        handler.getClass();
                        CompositeKey.launch(ViewModelScopes.getViewModelScope(handler), null, null, new LoadProjectsTask(handler, null, (byte) 0), 3);
                    }
                    handler.refresh();
                    returnValue = Unit.instance;
                    return returnValue;
                }
            case 3:
                {
                    ResultChecks.throwOnFailure(result);
                    ConsumerTask consumer = (ConsumerTask) this.input;
                    MeasurementUnit unit = (MeasurementUnit) this.target;
                    // The getClass() calls only force a NullPointerException for a null consumer
                    // or unit before the mapping is stored in consumer.units.
                    consumer.getClass();
                    unit.getClass();
                    consumer.units = UnitMapper.map(unit);
                    return Unit.instance;
                }
            case 4:
                ResultChecks.throwOnFailure(result);
                // Runs at most once per view model. canShowPage is set before showNextPage, so
                // later calls with a session skip it. A null session does nothing.
                if (((Session) this.input) != null) {
                    MeasureTutorialViewModel vm = (MeasureTutorialViewModel) this.target;
                    if (!vm.canShowPage) {
                        vm.canShowPage = true;
                        vm.showNextPage();
                    }
                }
                return Unit.instance;
            case 5:
                {
                    Unit unit = Unit.instance;
                    Unit input = (Unit) this.input;
                    ResultChecks.throwOnFailure(result);
                    // This is a compare-and-set retry loop: the current state is read, reduced
                    // with ClearStateAction and written back only if no other writer changed it in
                    // between. Otherwise the loop rereads and reduces again. A null input skips
                    // the loop.
                    if (input != null) {
                        StateCell cell = ((StateHolder) this.target).state;
                        Object value;
                        while (!cell.compareAndSet(value = cell.getValue(), (UiState) ShaderLoader.reduce((UiState) value, ClearStateAction.instance))) {}
                    }
                    return unit;
                }
            case 6:
                {
                    EditorUpdate update = (EditorUpdate) this.input;
                    ResultChecks.throwOnFailure(result);
                    StateCell state = ((EditorViewModel) this.target).uiState;
                    Object current;
                    EditorState editorState;
                    UnitValue unitValue;
                    boolean showHints;
                    boolean showGrid;
                    boolean showLabels;
                    // The same retry loop copies the editor state with the update's scale, unit,
                    // offset, the three display flags, overlay and highlight. The trailing null
                    // and 512 are passed unchanged to copy.
                    do {
                        Object value;
                        current = value = state.getValue();
                        editorState = (EditorState) value;
                        unitValue = update.unit;
                        showHints = update.showHints;
                        showGrid = update.showGrid;
                        showLabels = update.showLabels;
                    } while (!state.compareAndSet(current, EditorState.copy(editorState, update.scale, unitValue, update.offset, showHints, showGrid, showLabels, update.overlay, update.highlight, null, 512)));
                    return Unit.instance;
                }
            case 7:
                {
                    ResultChecks.throwOnFailure(result);
                    CoroutineScope3 scope = (CoroutineScope3) this.input;
                    JobHolder holder = (JobHolder) this.target;
                    // getAndSet(null) takes the previous job out of the slot atomically and hands
                    // it to the new CoroutineTask. The loop then tries to install the launched job
                    // in the emptied slot. Success returns true. If another job is already there
                    // the result is false. If the slot is null again by the time of the check, the
                    // loop retries.
                    AtomicReference jobRef = holder.jobRef;
                    Job previousJob = (Job) jobRef.getAndSet(null);
                    ErrorReportingHandler launched = CompositeKey.launch(scope, null, null, new CoroutineTask(previousJob, holder, null, (byte) 5), 3);
                    while (true) {
                        if (jobRef.compareAndSet(null, launched)) {
                            counter = 1;
                        } else if (jobRef.get() == null) {
                            continue;
                        }
                        return counter != 0;
                    }
                }
            case 8:
                {
                    ResultChecks.throwOnFailure(result);
                    Timestamped item = (Timestamped) this.input;
                    // The target is cast to TimestampedItem only when the input is one, because &&
                    // stops at the first false. For example, an input timestamp of 100 against a
                    // target of 120 gives true, 130 against 120 gives false, and a
                    // non-TimestampedItem input gives false.
                    return item instanceof TimestampedItem && ((TimestampedItem) item).timestamp <= ((TimestampedItem) (Timestamped) this.target).timestamp ? true : counter != 0;
                }
            case 9:
                {
                    PrefStore store = (PrefStore) this.input;
                    ResultChecks.throwOnFailure(result);
                    // Marks the captured key as true in the store.
                    store.put((PrefKey) this.target, Boolean.TRUE);
                    return Unit.instance;
                }
            case 10:
                {
                    CoroutineScope3 scope = (CoroutineScope3) this.input;
                    ResultChecks.throwOnFailure(result);
                    ContourPath path = (ContourPath) this.target;
                    // Removes the "sharing" folder under the app cache directory if it exists. Any
                    // Throwable, including a null config caught by getClass(), is swallowed and
                    // the block still returns Unit.instance.
                    try {
                        ClientConfig config = (ClientConfig) path.config;
                        config.getClass();
                        File cacheDir = config.context.getCacheDir();
                        File file = new File(cacheDir, "sharing");
                        if (file.exists()) {
                            FileUtils.deleteRecursively(file);
                        }
                    } catch (Throwable e) {}
                    return Unit.instance;
                }
            case 11:
                {
                    PrefStore store = (PrefStore) this.input;
                    ResultChecks.throwOnFailure(result);
                    LongRef ref = (LongRef) this.target;
                    PrefKey key = SessionKeys.counterKey;
                    // Reads the stored counter, or 1 if none is stored, hands it to the caller
                    // through ref.value and stores the next value. For example, stored 5 gives ref
                    // 5 and stores 6, while nothing stored gives ref 1 and stores 2.
                    Long stored = (Long) store.get(key);
                    long longValue;
                    if (stored != null) {
                        longValue = stored;
                    } else {
                        longValue = 1L;
                    }
                    ref.value = longValue;
                    store.set(key, new Long(longValue + 1L));
                    return Unit.instance;
                }
            case 12:
                {
                    Unit unit = Unit.instance;
                    ResultChecks.throwOnFailure(result);
                    // The floor plan view is refreshed from the first page of the plan. It is
                    // skipped when the view is null, the plan has no pages, the view has no
                    // drawing model, or a selection is active, so a selection in progress is never
                    // overwritten.
                    FloorPlanView value = (FloorPlanView) ((ObservableValue) this.input).getValue();
                    if (value != null) {
                        PlanPage page = (PlanPage) ArrayUtil.firstOrNull(((PlanState) ((ObservableValue) this.target).getValue()).plan.items);
                        if (page != null) {
                            LineGeometry geometry = value.drawingModel;
                            if (geometry != null && !value.selectionActive) {
                                ArrayList list = FloorPlanView.copyPoints(page.points);
                                ArrayList points = geometry.points;
                                // The drawing model's own points list is cleared and refilled, so
                                // any holder of that list sees the new points. invalidate() comes
                                // after both the points and the closed flag are set.
                                points.clear();
                                points.addAll(list);
                                value.closed = page.closed;
                                value.invalidate();
                            }
                        }
                    }
                    return unit;
                }
            case 13:
                {
                    PlanUpdate update = (PlanUpdate) this.input;
                    ResultChecks.throwOnFailure(result);
                    StateCell cell = ((ObjectsViewModel) this.target).uiState;
                    Object value;
                    // The same compare-and-set retry loop, replacing the plan in the objects state
                    // with the update. The nulls and 13 are passed unchanged to copy.
                    while (!cell.compareAndSet(value = cell.getValue(), PlanState.copy((PlanState) value, update, null, null, 13))) {}
                    return Unit.instance;
                }
            case 14:
                {
                    ResultChecks.throwOnFailure(result);
                    // LinkedHashMap keeps the items in input order. A later item with the same
                    // trimmed pageId replaces the earlier value but keeps that key's first
                    // position.
                    Map resultMap = new LinkedHashMap<>();
                    Iterable items = (List) this.input;
                    ProfileCache cache = (ProfileCache) this.target;
                    for (PreviewItem item : (Iterable<PreviewItem>) items) {
                        cache.getClass();
                        String pageId = TextUtils.trim(item.pageId).toString();
                        String imagePath = TextUtils.trim(item.imagePath).toString();
                        // A single invalid item makes the whole batch return null, not a partial
                        // map. For example, a blank pageId in the second of three items discards
                        // the first as well.
                        if (pageId.length() <= 0) {
                            DebugLog.warn("Invalid preview item: pageId is blank");
                            return returnValue;
                        }
                        if (imagePath.length() <= 0) {
                            DebugLog.warn("Invalid preview item: imagePath is blank");
                            return returnValue;
                        }
                        File file = new File(imagePath);
                        if (!file.exists() || !file.isFile()) {
                            DebugLog.error("Invalid preview item: image file does not exist or is not a file: ".concat(imagePath));
                            return returnValue;
                        }
                        // The preview path is optional: when null, blank after trimming, or not
                        // naming an existing file, it becomes null instead of failing the item.
                        String rawPreviewPath = item.previewPath;
                        String previewPath;
                        if (rawPreviewPath != null) {
                            previewPath = TextUtils.trim(rawPreviewPath).toString();
                            if (previewPath != null) {
                                if (previewPath.length() <= 0) {
                                    previewPath = null;
                                }
                                if (previewPath != null) {
                                    File previewFile = new File(previewPath);
                                    if (!previewFile.exists() || !previewFile.isFile()) {
                                        previewPath = null;
                                    }
                                } else {
                                    previewPath = null;
                                }
                            } else {
                                previewPath = null;
                            }
                        } else {
                            previewPath = null;
                        }
                        SharePreviewSignaturePayload signature = item.signature;
                        String projectId = signature.projectId;
                        String pageType = signature.pageType;
                        String signaturePageId = signature.pageId;
                        String unitName = signature.measurementUnitName;
                        // Signature fields are checked in a fixed order: projectId,
                        // measurementUnitName, pageId, pageType and then pagePayload. The first
                        // blank one decides the warning that is logged.
                        if (TextUtils.isBlank(projectId)) {
                            DebugLog.warn("Invalid preview item: previewSignaturePayload.projectId is blank");
                            return returnValue;
                        }
                        if (TextUtils.isBlank(unitName)) {
                            DebugLog.warn("Invalid preview item: previewSignaturePayload.measurementUnitName is blank");
                            return returnValue;
                        }
                        if (TextUtils.isBlank(signaturePageId)) {
                            DebugLog.warn("Invalid preview item: previewSignaturePayload.pageId is blank");
                            return returnValue;
                        }
                        if (TextUtils.isBlank(pageType)) {
                            DebugLog.warn("Invalid preview item: previewSignaturePayload.pageType is blank");
                            return returnValue;
                        }
                        if (!TextUtils.isBlank(signature.pagePayload)) {
                            // The rebuilt signature holds trimmed copies of the four text fields.
                            // projectHash and pagePayload are kept as they were.
                            String trimmedProjectId = TextUtils.trim(signature.projectId).toString();
                            String trimmedUnitName = TextUtils.trim(unitName).toString();
                            int projectHash = signature.projectHash;
                            String trimmedPageId = TextUtils.trim(signaturePageId).toString();
                            String trimmedPageType = TextUtils.trim(pageType).toString();
                            String pagePayload = signature.pagePayload;
                            SharePreviewSignaturePayload payload = new SharePreviewSignaturePayload(projectHash, trimmedProjectId, trimmedUnitName, trimmedPageId, trimmedPageType, pagePayload);
                            RoomFloorKey format = item.format;
                            // getClass() only forces a NullPointerException for a null format
                            // before the item is stored.
                            format.getClass();
                            resultMap.put(pageId, new PreviewItem(pageId, imagePath, previewPath, format, payload));
                            continue;
                        }
                        DebugLog.warn("Invalid preview item: previewSignaturePayload.pagePayload is blank");
                        return returnValue;
                    }
                    returnValue = resultMap;
                    return returnValue;
                }
            case 15:
                {
                    ResultChecks.throwOnFailure(result);
                    CoroutineScope3 scope = (CoroutineScope3) this.input;
                    LifecycleHolder holder = (LifecycleHolder) this.target;
                    LifecycleSource registry;
                    LifecycleSource lifecycle = registry = holder.registry;
                    // A registry whose state is at least INITIALIZED gets the holder added as an
                    // observer. Otherwise checkActive is called on the scope's context and no
                    // observer is added.
                    if (((ServiceBinder) registry).state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        lifecycle.addObserver(holder);
                    } else {
                        OverscrollPadding.checkActive(scope.getCoroutineContext(), null);
                    }
                    return Unit.instance;
                }
            case 16:
                {
                    SettingsActions handler = (SettingsActions) this.target;
                    ResultChecks.throwOnFailure(result);
                    // The same scheme as label 2, for settings. Ordinal 0 launches
                    // ContinuationTask, while 1, 2 and 3 dispatch ResetAction, DeleteAction and
                    // SaveAction. Unknown ordinals are logged and return null without calling
                    // refresh.
                    int ordinal = ((ActionType) this.input).ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    DebugLog.logUnhandled();
                                    return returnValue;
                                }
                                handler.dispatch(SaveAction.instance);
                            } else {
                                handler.dispatch(DeleteAction.instance);
                            }
                        } else {
                            handler.dispatch(ResetAction.instance);
                        }
                    } else {
                        handler.getClass();
                        CompositeKey.launch(ViewModelScopes.getViewModelScope(handler), null, null, new ContinuationTask(handler, null, (byte) 6), 3);
                    }
                    handler.refresh();
                    returnValue = Unit.instance;
                    return returnValue;
                }
            case 17:
                {
                    ResultChecks.throwOnFailure(result);
                    CoroutineScope3 scope = (CoroutineScope3) this.input;
                    throw null;
                }
            case 18:
                return handleMeasureEvent(result);
            case 19:
                {
                    SubscriptionResult subscription = (SubscriptionResult) this.input;
                    ResultChecks.throwOnFailure(result);
                    // A failed subscription changes nothing. On success, "subscription_success" is
                    // logged with the current source as "id" only when a source is set. hasLoaded
                    // is set and PurchaseSyncTask is launched in either case.
                    if (subscription.success) {
                        PaywallViewModel viewModel = (PaywallViewModel) this.target;
                        String source = viewModel.currentSource;
                        if (source != null) {
                            AnalyticsLoggerBase tracker = viewModel.paywallTracker;
                            tracker.getClass();
                            FirebaseAnalytics analytics = (FirebaseAnalytics) tracker.firebase;
                            Bundle bundle = new Bundle();
                            bundle.putString("id", source);
                            analytics.logEvent("subscription_success", bundle);
                        }
                        viewModel.hasLoaded = true;
                        CompositeKey.launch(ViewModelScopes.getViewModelScope(viewModel), null, null, new PurchaseSyncTask(viewModel, null, (byte) 1), 3);
                    }
                    return Unit.instance;
                }
            case 20:
                {
                    ResultChecks.throwOnFailure(result);
                    ((Callback1) this.input).invoke(((SheetHolder) this.target).getSheetState().title.toString());
                    return Unit.instance;
                }
            case 21:
                ResultChecks.throwOnFailure(result);
                // Hides the sheet only when the controller reports Collapsed. Every other state
                // leaves it alone.
                if (((SheetController) this.input).getState() == SheetValue.Collapsed) {
                    CallExtensionsKt.hide((SheetHolder) this.target);
                }
                return Unit.instance;
            case 22:
                {
                    ResultChecks.throwOnFailure(result);
                    ArrayList keys = (ArrayList) this.input;
                    RemoteConfigPrefetcher prefetcher = (RemoteConfigPrefetcher) this.target;
                    int size = keys.size();
                    int index = 0;
                    // Only keys that are enabled in RemoteFlags and not yet in the prefetcher
                    // cache are queued at LOW priority, and counter counts them. For example, with
                    // keys a, b and c, where a is enabled and uncached, b is cached and c is
                    // disabled, one key is queued.
                    while (index < size) {
                        Object item = keys.get(index);
                        index++;
                        String key = (String) item;
                        FlagSource source = RemoteFlags.instance;
                        key.getClass();
                        if (RemoteFlags.instance.isEnabled(key) && !prefetcher.cache.containsKey(key)) {
                            prefetcher.enqueue(key, FetchPriority.LOW);
                            counter++;
                        }
                    }
                    LogLevel level = LogLevel.VERBOSE;
                    // The message is written only when the configured log level is VERBOSE or
                    // lower.
                    if (LogConfig.level.compareTo(level) <= 0) {
                        Log.v(LogFormatter.format(level, new StringBuilder("[Purchases] - ")),
                                "Enqueued " + counter + " remote config blob(s) for prefetch.");
                    }
                    return Unit.instance;
                }
            case 23:
                {
                    ResultChecks.throwOnFailure(result);
                    ConfigSource source = (ConfigSource) this.input;
                    // A disabled source yields null. An enabled one returns whatever its fetcher
                    // returns for the captured request.
                    return source.enabled ? source.fetcher.fetch((FetchRequest) this.target) : returnValue;
                }
            case 24:
                {
                    ResultChecks.throwOnFailure(result);
                    // getClass() forces a NullPointerException when the scope's context has no
                    // element under DefaultAlignment.key, before the element is cast.
                    ContextElement element = ((CoroutineScope3) this.input).getCoroutineContext().get(DefaultAlignment.key);
                    element.getClass();
                    AbstractContextElement contextElement = (AbstractContextElement) element;
                    CompletableResult completable = new CompletableResult();
                    DefaultDispatcher dispatcher = DefaultDispatcher.instance;
                    CoroutineStartMode mode = CoroutineStartMode.UNDISPATCHED;
                    SuspendFunction2 block = (SuspendFunction2) this.target;
                    // The block is started with the UNDISPATCHED mode before completion is
                    // checked. If the completable is already complete when the loop is reached,
                    // the loop is skipped and awaitValue supplies the result.
                    CompositeKey.start(dispatcher, contextElement, mode, new BlockingTask(completable, block, null, (byte) 17));
                    Object result2;
                    // While the block has not completed, the thread waits through
                    // runBlockingWithContext and returns its result. An InterruptedException
                    // restarts the wait.
                    while (!completable.isCompleted()) {
                        try {
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            result2 = SharedUtils.runBlockingWithContext(contextElement, new BlockingWaitTask(completable, null, (byte) 0));
                        } catch (InterruptedException e) {
                            continue;
                        }
                        return result2;
                    }
                    result2 = completable.awaitValue();
                    return result2;
                }
            case 25:
                ResultChecks.throwOnFailure(result);
                // On collapse the dismiss callback fires, provided a handler was captured.
                if (((SheetController) this.input).getState() == SheetValue.Collapsed) {
                    DismissHandler handler = (DismissHandler) this.target;
                    if (handler != null) {
                        ((OnDismiss) handler).onDismiss();
                    }
                }
                return Unit.instance;
            case 26:
                {
                    ProjectData project = (ProjectData) this.input;
                    ResultChecks.throwOnFailure(result);
                    StateCell cell = ((ProjectTitleViewModel) this.target).state;
                    Object current;
                    ProjectTitleState titleState;
                    String title;
                    // The same retry loop sets the title to the project's name, or "" when there
                    // is no project or no name. It also passes whether a project exists. The
                    // remaining arguments, including 53, go unchanged to copy.
                    do {
                        Object value;
                        current = value = cell.getValue();
                        titleState = (ProjectTitleState) value;
                        if (project != null) {
                            title = project.name;
                        } else {
                            title = null;
                        }
                        if (title == null) {
                            title = "";
                        }
                    } while (!cell.compareAndSet(current, ProjectTitleState.copy(titleState, title, null, project != null, false, null, 53)));
                    return Unit.instance;
                }
            case 27:
                {
                    ResultChecks.throwOnFailure(result);
                    IncludedPagesSelectionViewModel vm = (IncludedPagesSelectionViewModel) this.input;
                    PageRef ref = (PageRef) this.target;
                    // Only acts when the view model's current selection still equals this page
                    // reference, so a selection that has already changed is left alone. Clearing
                    // resets excluded pages to the empty set, and with a loaded project the state
                    // update comes before the preview rebuild.
                    if (EqualityUtilsKt.areEqual(vm.selection, ref)) {
                        vm.selection = null;
                        vm.excludedPages = EmptyPageSet.instance;
                        ProjectData project = vm.project;
                        if (project != null) {
                            vm.updateState(project);
                            vm.rebuildPreviews();
                        }
                    }
                    return Unit.instance;
                }
            case 28:
                {
                    ResultChecks.throwOnFailure(result);
                    ClientConfig shareSender = ((ShareViewModel) this.input).shareSender;
                    String projectId = ((ProjectData) this.target).id;
                    // The getClass() calls force a NullPointerException for a null sender or
                    // project id. The block returns the URL that createUrl builds in PREVIEW mode.
                    shareSender.getClass();
                    projectId.getClass();
                    return shareSender.createUrl(ShareMode.PREVIEW, projectId);
                }
            default:
                ResultChecks.throwOnFailure(result);
                ((ShareViewModel) this.input).renderQueue.setViewport((Rect) this.target);
                return Unit.instance;
        }
    }
}
