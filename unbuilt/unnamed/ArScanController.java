/*
 * Drives an ARCore room-measuring session frame by frame. `onFrame` refreshes the room's screen
 * projections and seeds world anchors from confident point-cloud points. While no plane is chosen
 * it searches for and draws a floor or ceiling plane. It also takes any requested screenshot,
 * hit-tests the screen center against the chosen surface, advances the room, height, door or
 * window measurement from that hit, and draws the room and an aiming reticle onto the shared
 * canvas. Node lists and touch editing are read and changed under `lock`. Workflow and
 * plane-selection state live here and reach the UI callbacks only when they change. Photos are
 * saved with a JSON pose file beside them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.PixelCopy;
import android.widget.Toast;

import com.google.ar.core.Anchor;
import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Frame;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.core.PointCloud;
import com.google.ar.core.Pose;
import com.google.ar.core.PoseCS;
import com.google.ar.core.PoseJson;
import com.google.ar.core.Session;
import com.google.ar.core.Trackable;
import com.google.ar.core.TrackingState;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.domain.model.DoorType;
import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.RoomAR;
import com.alreno.arplan.measure_ar.ar_objects.WallEdge;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.WallShape;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ArSessionListener so the session can hand each camera frame to onFrame; all
 * measurement and drawing state for one scan lives on this instance.
 */
public final class ArScanController implements ArSessionListener {

    public final Context context;
    public final boolean isCeilingMode;
    public final Callback1 onPlaneSelectionChanged;
    public final Callback1 onWorkflowStateChanged;
    public final Callback1 onTiltWarningChanged;
    public final Callback1 onCreateWallTap;
    public final Callback0 onFinishRequested;
    public final Callback0 onCaptureDone;
    public final Callback1 onError;
    public final Callback1 onRoomUpdated;
    /**
     * Each of these three is a 4x4 matrix of 16 floats; onFrame draws planes with its own
     * projectionMatrix parameter, which shadows the field of the same name inside that method.
     */
    public final float[] viewProjectionMatrix;
    public final float[] inverseMatrix;
    public final float[] projectionMatrix;
    public final CanvasHolder canvasHolder;
    public final CameraState sceneState;
    public final PlaneRenderer planeRenderState;
    public final SceneData planeRenderer;
    public final ObjectRenderer2 arrowAnimator;
    public final PathBuilder pointCloudState;
    public final ArrowRenderer arrowPaints;
    public final PulseEffect heightPaints;
    public final RenderHelper doorPaints;
    public final WallCenterTracker surfaceState;
    /**
     * Monitor held around every read or change of room nodes and touch-edit state in onFrame,
     * drawAim, drawStickyNodes, isAnyObjectEditing and finishCurrentMeasure, so node lists are not
     * changed while they are being drawn.
     */
    public final Object lock;
    public final Handler mainHandler;
    /**
     * Wrapped in a synchronized list, so adds from savePhoto and reads made elsewhere do not
     * interleave when they run on different threads.
     */
    public final List<String> savedPhotoPaths;
    /**
     * CAPTURE_IMAGE makes the next onFrame request a screenshot; onFrame switches it to PAUSED
     * before the copy, so only one request starts, and back to ORDINARY if starting the copy
     * throws.
     */
    public ScreenState2 captureState;
    /**
     * Holds the ARCore session and its anchors; onFrame reads the first three anchors as the
     * reference triangle for the drift correction, and point-cloud seeding runs only while fewer
     * than 12 anchors exist.
     */
    public DatabaseHolder anchorSet;
    public boolean frameReady;
    public final CeilingPointListener gestureListener;
    public MeasureAction workflowState;
    public PlaneSelectionState planeSelectionState;
    /**
     * Null until a height measurement exists; while its inProgress flag is set, the screen-center
     * hit is aimed up a vertical plane through its base point instead of at the floor.
     */
    public HeightMeasurement floorSurface;
    public RoomAR room;
    public ArRenderer previewRenderer;
    public final Vector2 screenPointMapper;
    public final GestureDetector gestureDetector;
    public final ArTouchListener touchHelper;
    public final PlaneOverlayController planeFinder;
    public ArWallObject arrowOverlay;
    /**
     * Overwritten on every frame that has a selected plane; it is null when that frame's hit test
     * missed, and drawAim then draws nothing past the tilt-warning check.
     */
    public CustomHitResult lastHitResult;
    public TouchPointerState touchState;
    public GLSurfaceView surfaceView;
    /**
     * Time of the last point-cloud sample; onFrame samples at most every 500 ms, or every 2000 ms
     * in ceiling mode while the ceiling perimeter is being measured.
     */
    public long lastFrameTimeMillis;
    public boolean waitingForHit;
    /**
     * Mirrors what was last sent to onTiltWarningChanged, so the callback fires only when the
     * warning flips and the threshold can differ by direction.
     */
    public boolean tiltWarningShown;
    public boolean wallsMarked;
    public boolean roomFinished;
    public boolean hasEditedNodes;
    /**
     * Volatile, so a write from any thread becomes visible to the others without taking the lock.
     */
    public volatile DoorType doorType;

    /**
     * Stores the UI callbacks and builds the helpers; it also starts a coroutine in the given
     * scope and creates the plane overlay controller last, once the fields it may read through
     * `this` already exist.
     */
    public ArScanController(Context context, boolean isCeilingMode, Callback1 onPlaneSelectionChanged, Callback1 onWorkflowStateChanged, Callback1 onTiltWarningChanged, Callback1 onCreateWallTap, Callback0 onFinishRequested, Callback0 onCaptureDone, Callback1 onError, Callback1 onRoomUpdated, ScopeHolder scopeHolder) {
        this.context = context;
        this.isCeilingMode = isCeilingMode;
        this.onPlaneSelectionChanged = onPlaneSelectionChanged;
        this.onWorkflowStateChanged = onWorkflowStateChanged;
        this.onTiltWarningChanged = onTiltWarningChanged;
        this.onCreateWallTap = onCreateWallTap;
        this.onFinishRequested = onFinishRequested;
        this.onCaptureDone = onCaptureDone;
        this.onError = onError;
        this.onRoomUpdated = onRoomUpdated;
        this.viewProjectionMatrix = new float[16];
        this.inverseMatrix = new float[16];
        this.projectionMatrix = new float[16];
        this.canvasHolder = new CanvasHolder((byte) 0);
        CameraState cameraState = new CameraState();
        cameraState.trackedIndex = -1;
        this.sceneState = cameraState;
        this.planeRenderState = new PlaneRenderer();
        this.planeRenderer = new SceneData();
        this.arrowAnimator = new ObjectRenderer2();
        this.pointCloudState = new PathBuilder();
        this.arrowPaints = new ArrowRenderer();
        this.heightPaints = new PulseEffect();
        this.doorPaints = new RenderHelper();
        this.surfaceState = new WallCenterTracker();
        this.lock = new Object();
        this.mainHandler = new Handler(Looper.getMainLooper());
        List<String> list = Collections.synchronizedList(new ArrayList<>());
        this.savedPhotoPaths = list;
        this.captureState = ScreenState2.ORDINARY;
        this.gestureListener = new CeilingPointListener(this);
        this.workflowState = MeasureAction.IDLE;
        this.planeSelectionState = PlaneSelectionState.PLANE_NOT_SELECTED;
        this.screenPointMapper = new Vector2();
        this.gestureDetector = new GestureDetector(context, new GestureListener(this, (byte) 1));
        this.touchHelper = new ArTouchListener(this);
        // Static field, so it is shared by every instance: the controller built last decides the
        // drawer's mode for all of them.
        MeasureOverlayDrawer.isCeilingMode = isCeilingMode;
        MeasureEventHandler measureEventHandler = new MeasureEventHandler(this, null, (byte) 18);
        // Runs measureEventHandler inside an ActionCoroutine launched on scopeHolder.scope, so it
        // stays alive only as long as that scope does.
        CompositeKey.launch(scopeHolder.scope, null, null, new ActionCoroutine(scopeHolder, measureEventHandler, null, (byte) 18), 3);
        this.planeFinder = new PlaneOverlayController(context, new PlaneListener(this), isCeilingMode);
    }

    /** Deletes the file and the ".txt" file stored next to it under the same base name. */
    public static void deleteFileWithTxt(String path) {
        new File(path).delete();
        // The sidecar path replaces everything after the last dot; for example
        // "/cache/ar_photos/photo (2).jpg" becomes "/cache/ar_photos/photo (2).txt", the name
        // savePhoto writes the pose JSON under.
        String textPath = StringUtils.substringBeforeLast(path, ".").concat(".txt");
        new File(textPath).delete();
    }

    /**
     * Changes the size of the room's last door to match the chosen door type, then swaps its 3D
     * model in both the scene renderer and the preview renderer; a type with no width factor, no
     * room or no door leaves everything untouched.
     */
    public final void applyDoorType(DoorType doorType) {
        Float fDoorTypeWidthFactor = ParcelComposeUtils.doorTypeWidthFactor(doorType);
        if (fDoorTypeWidthFactor != null) {
            DoorSize doorSize = DoorSizes.fromWidth(fDoorTypeWidthFactor);
            RoomAR roomAR = this.room;
            if (roomAR != null) {
                DoorAR lastDoor = roomAR.getLastDoor();
                if (lastDoor != null) {
                    lastDoor.doorSize = doorSize;
                    // When no model exists for the size, the door keeps its new size but still
                    // shows its old renderer; the old one is removed before the new one is added
                    // in each renderer, so no door is drawn twice.
                    ObjMeshLoader objMeshLoader = RenderHelper.modelFor(doorSize);
                    if (objMeshLoader != null) {
                        ObjectRenderer objectRendererCreateRenderer = lastDoor.createRenderer(objMeshLoader);
                        ObjectRenderer2 objectRenderer2 = this.arrowAnimator;
                        objectRenderer2.removeObject(lastDoor);
                        objectRenderer2.addObject(objectRendererCreateRenderer);
                        ArRenderer arRenderer = this.previewRenderer;
                        if (arRenderer != null) {
                            arRenderer.objectRenderer.removeObject(lastDoor);
                        }
                        ArRenderer arRenderer2 = this.previewRenderer;
                        if (arRenderer2 != null) {
                            arRenderer2.addPreviewObject(lastDoor);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the renderer even when no room exists yet; with a room present it also hands the
     * renderer to the room and seeds it with the room's current walls.
     */
    public final void setPreviewRenderer(ArRenderer arRenderer) {
        this.previewRenderer = arRenderer;
        RoomAR roomAR = this.room;
        if (roomAR == null || arRenderer == null) {
            return;
        }
        roomAR.setPreviewRenderer(arRenderer);
        arRenderer.walls = roomAR.getWallsForPreview();
    }

    /**
     * Draws the reticle for the current frame from lastHitResult: a blocked or translucent aim
     * when the aim overlaps something, the height line and its label while height is measured, and
     * otherwise a look chosen by the room's measure state, including a wall-edge arrow and a
     * fading pulse ring.
     */
    public final void drawAim(HitType hitType) {
        CustomHitResult customHitResult = this.lastHitResult;
        HeightMeasurement heightMeasurement = this.floorSurface;
        Vector3 thirdFromLastNode = null;
        boolean blocked = false;
        // The tilt warning is cleared whenever the frame is not a floor-mode height measurement in
        // progress with a posed infinity-plane hit, so leaving that mode always hides a warning
        // that was showing.
        if ((heightMeasurement == null || !heightMeasurement.inProgress || this.isCeilingMode || hitType != HitType.INFINITY_PLANE_HIT
                || (customHitResult != null ? customHitResult.pose : null) == null) && this.tiltWarningShown) {
            this.tiltWarningShown = false;
            this.onTiltWarningChanged.invoke(Boolean.FALSE);
        }
        if (customHitResult == null) {
            return;
        }
        Canvas canvas = (Canvas) this.canvasHolder.canvas;
        RoomAR roomAR = this.room;
        if (roomAR != null) {
            Pose pose = customHitResult.pose;
            // A hit without a pose can still be drawn when the room gives a floor pose for door or
            // window placement; the label direction then comes from the drawer's vertical or
            // horizontal direction, or its default when that is unset.
            if (pose == null) {
                PoseCS floorPose = roomAR.isFloorHitTestFloorWhenDoorWindow();
                if (floorPose != null) {
                    if (canvas != null) {
                        Vector3 origin = new Vector3(floorPose.getOrigin());
                        Vector3 direction;
                        if (floorPose.is_vertical()) {
                            direction = MeasureOverlayDrawer.verticalDir;
                            if (direction == null) {
                                direction = MeasureOverlayDrawer.defaultVerticalDir;
                            }
                        } else {
                            direction = MeasureOverlayDrawer.horizontalDir;
                            if (direction == null) {
                                direction = MeasureOverlayDrawer.defaultHorizontalDir;
                            }
                        }
                        MeasureOverlayDrawer.drawHeightLabel(canvas, floorPose,
                                floorPose.findDirOnPlaneInWorld(origin.minus(direction), origin),
                                MeasureOverlayDrawer.blockedAimCirclePaint, MeasureOverlayDrawer.blockedAimCenterPaint,
                                MeasureOverlayDrawer.blockedAimFillPaint, MeasureOverlayDrawer.blockedAimPaint, null, false);
                        return;
                    }
                }
                return;
            }
            // An aim whose quad overlaps an existing object only gets the translucent reticle and
            // skips all later drawing for this frame.
            if (roomAR.isQuadIntersectWithSmth(pose)) {
                MeasureOverlayDrawer.drawTranslucentAim(canvas, new PoseCS(customHitResult.pose, false));
                return;
            }
        }
        Vector3 preLastNodeWorld;
        Vector3 lastNode;
        Vector3 firstNode;
        // Node references are copied under the lock so the line drawing below sees one consistent
        // list; with nodes [A, B, C, D] this gives first A, last D and third-from-last B, which
        // stays null for two or fewer nodes.
        synchronized (this.lock) {
            if (roomAR != null) {
                RoomAR activeRoom = roomAR.isActive() ? roomAR : null;
                if (activeRoom != null) {
                    List<Vector3> nodesLocal = activeRoom.getNodesLocal();
                    preLastNodeWorld = activeRoom.getPreLastNodeWorld();
                    if (nodesLocal != null && !nodesLocal.isEmpty()) {
                        if (nodesLocal.size() > 2) {
                            thirdFromLastNode = nodesLocal.get(nodesLocal.size() - 3);
                        }
                        firstNode = nodesLocal.get(0);
                        lastNode = nodesLocal.get(nodesLocal.size() - 1);
                    } else {
                        lastNode = null;
                        firstNode = null;
                    }
                } else {
                    lastNode = null;
                    firstNode = null;
                    preLastNodeWorld = null;
                }
            } else {
                lastNode = null;
                firstNode = null;
                preLastNodeWorld = null;
            }
        }
        boolean verticalPlane = customHitResult.isVerticalPlane();
        PoseCS poseCS = new PoseCS(customHitResult.pose, verticalPlane);
        // Plane-selection hits stop here, so only aiming at the chosen infinite plane draws
        // measurement lines.
        if (hitType != HitType.INFINITY_PLANE_HIT) {
            return;
        }
        HeightMeasurement heightMeasurement2 = this.floorSurface;
        // No height measured yet in floor mode: only the plain measure line from the last nodes to
        // the aim is drawn.
        if (heightMeasurement2 == null && !this.isCeilingMode) {
            MeasureOverlayDrawer.drawMeasureLine(canvas, thirdFromLastNode, preLastNodeWorld, lastNode, firstNode, poseCS, null, false);
            return;
        }
        if (heightMeasurement2 != null && heightMeasurement2.inProgress && !this.isCeilingMode) {
            float tiltAngle = heightMeasurement2.getTiltAngle();
            boolean shown = this.tiltWarningShown;
            // the lower threshold once the warning is shown keeps it from flickering
            boolean tilted = shown ? tiltAngle > 63.0f : tiltAngle > 70.0f;
            // With the warning off, a tilt of 65 degrees stays below the 70 limit and nothing
            // changes; once it is on, 65 still exceeds 63 and keeps it on, so it only clears below
            // 63.
            if (shown != tilted) {
                this.tiltWarningShown = tilted;
                this.onTiltWarningChanged.invoke(tilted);
            }
            // The height aim sits on the base point with the surface's rotation, so the line stays
            // anchored where the height measurement started.
            PoseCS heightPose = new PoseCS(new Pose(heightMeasurement2.basePoint.toArray(), this.surfaceState.getSurfacePose().getRotationQuaternion()), verticalPlane);
            if (!tilted) {
                MeasureOverlayDrawer.drawMeasureLine(canvas, null, null, null, null, heightPose, null, false);
            }
            Paint textBackgroundPaint = heightMeasurement2.textBackgroundPaint;
            TextAnchor anchorUp = TextAnchor.UP;
            Paint textPaint = heightMeasurement2.textPaint;
            Vector3 basePoint = heightMeasurement2.basePoint;
            if (canvas != null) {
                // Below 70 degrees of tilt the line runs to the measured top point; at steeper
                // tilts it runs from the base in the same direction but only for the projected
                // height, drawn with the extended paint.
                if (heightMeasurement2.getTiltAngle() < 70.0f) {
                    MeasureObject.drawEdgeWorld(canvas, basePoint, heightMeasurement2.topPoint, heightMeasurement2.linePaint);
                } else {
                    float projectedHeight = heightMeasurement2.getProjectedHeight();
                    MeasureObject.drawEdgeWorld(canvas, basePoint,
                            basePoint.plus(heightMeasurement2.topPoint.minus(basePoint).withLength(projectedHeight)),
                            heightMeasurement2.extendedLinePaint);
                }
                // Screen projections are computed in surface pixels, so the canvas is scaled to
                // match; a 1080x2340 surface on a 540x1170 canvas gives a scale of 0.5 on both
                // axes.
                float scaleX = (float) canvas.getWidth() / MeasureObject.surfaceWidth;
                float scaleY = (float) canvas.getHeight() / MeasureObject.surfaceHeight;
                canvas.save();
                canvas.scale(scaleX, scaleY);
                ScreenPoint2 topScreenPoint = MeasureObject.fromWorldToScreenPoint(heightMeasurement2.topPoint);
                // Label and node are skipped when the top point does not project onto the screen,
                // but any overlay is still drawn after the restore.
                if (topScreenPoint.visible) {
                    float height = heightMeasurement2.height;
                    // The label shows the height multiplied by getCoeff, formatted by the length
                    // converter, followed by the current unit postfix.
                    String label = "H = "
                            + MeasureObject.convertDefineLengthToString(MeasureObject.getCoeff() * height)
                            + MeasureObject.getPostfix();
                    textPaint.getTextBounds(label, 0, label.length(), heightMeasurement2.textBounds);
                    if (heightMeasurement2.inProgress) {
                        // While measuring at a steep tilt, the label and node follow the projected
                        // top instead of the raw top, using the extended paints so they read
                        // differently from the normal state.
                        if (heightMeasurement2.getTiltAngle() > 70.0f) {
                            float projectedHeight = heightMeasurement2.getProjectedHeight();
                            Vector3 projectedTop = basePoint.plus(heightMeasurement2.topPoint.minus(basePoint).withLength(projectedHeight));
                            String projectedLabel = "H = "
                                    + MeasureObject.convertDefineLengthToString(MeasureObject.getCoeff() * projectedHeight)
                                    + MeasureObject.getPostfix();
                            ScreenPoint2 projectedScreenPoint = MeasureObject.fromWorldToScreenPoint(projectedTop);
                            Vector2 labelPoint = projectedScreenPoint.point;
                            MeasureObject.drawText(canvas, labelPoint.x, labelPoint.y, projectedLabel, anchorUp,
                                    heightMeasurement2.extendedTextPaint, heightMeasurement2.extendedTextBackgroundPaint);
                            canvas.drawCircle(labelPoint.x, labelPoint.y, MeasureObject.node_medium_radius,
                                    heightMeasurement2.extendedNodePaint);
                        } else {
                            Vector2 labelPoint = topScreenPoint.point;
                            MeasureObject.drawText(canvas, labelPoint.x, labelPoint.y, label, anchorUp, textPaint, textBackgroundPaint);
                            canvas.drawCircle(labelPoint.x, labelPoint.y, MeasureObject.node_medium_radius,
                                    heightMeasurement2.nodePaint);
                        }
                    } else {
                        // A finished height is labelled at the midpoint of the poly path between
                        // base and top, anchored to the right instead of above a node.
                        List<Vector3> path = MeasureObject.findPolyPathWorld3D(Arrays.asList(new Vector3[]{basePoint,
                                heightMeasurement2.topPoint}));
                        Vector2 labelPoint = MeasureObject.fromWorldToScreenPoint(Vector3.lerp(path.get(0), path.get(1), 0.5f)).point;
                        MeasureObject.drawText(canvas, labelPoint.x, labelPoint.y, label, TextAnchor.RIGHT, textPaint, textBackgroundPaint);
                    }
                }
                canvas.restore();
                // The overlay draws after the restore, so it works in canvas pixels rather than
                // surface pixels.
                CanvasDrawable overlay = heightMeasurement2.overlay;
                if (overlay != null) {
                    overlay.draw(canvas);
                    return;
                }
            }
            return;
        }
        // Without a room, the measure line is drawn from the aim alone with the height measurement
        // passed in.
        if (roomAR == null) {
            MeasureOverlayDrawer.drawMeasureLine(canvas, null, null, null, null, poseCS, heightMeasurement2, false);
            return;
        }
        MeasureState measureState = roomAR.getMeasureState();
        // Branches on the measure state's mapped ordinal; a null state maps to -1 and, like any
        // unlisted value, draws nothing more.
        switch (measureState == null ? -1 : MeasureStateMapping.MEASURE_STATE_ORDINALS[measureState.ordinal()]) {
            case 1:
                MeasureOverlayDrawer.drawMeasureLine(canvas, thirdFromLastNode, preLastNodeWorld, lastNode, firstNode, poseCS, heightMeasurement2, true);
                return;
            case 2:
                // Outside PROCESS this case draws a guide arrow from the aim toward the left edge
                // of the selected wall, then a solid aim when the aim is near that edge and a
                // translucent one otherwise.
                if (roomAR.state != ObjectState.PROCESS) {
                    ArrowRenderer arrowRenderer = this.arrowPaints;
                    List<WallShape> wallsForPreview = roomAR.getWallsForPreview();
                    Paint arrowPaint = arrowRenderer.paint;
                    Path arrowPath = arrowRenderer.path;
                    WallEdge selectedWall = customHitResult.selected_wall;
                    if (selectedWall != null) {
                        // Points 1 and 2 of the wall's base outline serve as the wall's start and
                        // end; the selected wall's index is used to look the wall up in the
                        // preview list.
                        ArrayList wallPoints = wallsForPreview.get(selectedWall.index).base.points;
                        int centerX = canvas.getWidth() / 2;
                        int centerY = canvas.getHeight() / 2;
                        Vector3 aimPoint = new Vector3(customHitResult.pose.getTranslation());
                        Vector3 wallStart = (Vector3) wallPoints.get(1);
                        Vector3 wallDirection = Vector3.subtract((Vector3) wallPoints.get(2), wallStart);
                        Vector3 raisedWallStart = new Vector3(wallStart.x, wallStart.y + 1.5f, wallStart.z);
                        // Progress is the aim's distance along the wall divided by its length; on
                        // a 4 m wall an aim 2 m from the raised start gives 0.5.
                        float wallLength = wallDirection.length();
                        wallDirection.normalize();
                        // relative position of the aim along the wall, 0 at its left edge
                        float progress = Vector3.subtract(aimPoint, raisedWallStart).dot(wallDirection) / wallLength;
                        // The wall start is raised 1.5 units before projecting, and its screen
                        // position relative to the canvas center sets which way the arrow points.
                        Vector2 screenDirection = MeasureObject.fromWorld3DtoScreenVector2(raisedWallStart);
                        float screenX = screenDirection.x;
                        float pivotX = centerX;
                        screenDirection.x = screenX - pivotX;
                        float screenY = screenDirection.y;
                        float pivotY = centerY;
                        screenDirection.y = screenY - pivotY;
                        screenDirection.normalize();
                        // The cross-product term reduces to the direction's y, so the angle is
                        // -asin(y) in degrees: y = 1 gives -90 and y = 0 gives 0, always within
                        // -90 to 90.
                        float angle = (float) (-Math.asin(screenDirection.x * 0.0f - screenDirection.y * -1.0f) * 180.0
                                / 3.141592653589793);
                        // Arrow size follows canvas width: on a 1080-pixel canvas, centerX 540
                        // gives a half height of 90 and an x position of 270.
                        int arrowHalfHeight = centerX / 6;
                        int arrowX = centerX / 2;
                        // Remaining progress is mapped to a fade of 1 - r^4; at progress 0.575 r
                        // is 0.5, so the fade is 0.9375 and alpha 239, while at progress 0.15 or
                        // below nothing is drawn at all.
                        if (!(progress <= 0.15f)) {
                            float remaining = (1.0f - progress) / 0.85f;
                            float fade = 1.0f - remaining * remaining * remaining * remaining;
                            int arrowHalfWidth = (int) (arrowHalfHeight * fade);
                            arrowPaint.setAlpha((int) (fade * 255.0f));
                            canvas.save();
                            canvas.rotate(angle, pivotX, pivotY);
                            arrowPath.rewind();
                            // The outline runs tip, upper back corner, a notch at 0.75 of the half
                            // width, lower back corner, then closes, giving an arrowhead aimed
                            // toward -x before the canvas rotation.
                            arrowPath.moveTo(arrowX - arrowHalfWidth, pivotY);
                            float arrowBackX = arrowX + arrowHalfWidth;
                            arrowPath.lineTo(arrowBackX, centerY - arrowHalfHeight);
                            arrowPath.lineTo(arrowHalfWidth * 0.75f + arrowX, pivotY);
                            arrowPath.lineTo(arrowBackX, centerY + arrowHalfHeight);
                            arrowPath.close();
                            canvas.drawPath(arrowPath, arrowPaint);
                            canvas.restore();
                        }
                    } else {
                        Log.e(ArrowRenderer.TAG, "drawArrowToWallLeftEdge :: selectedWall is NULL !!!");
                    }
                    if (roomAR.isAimCloseToWallLeftEdge(customHitResult)) {
                        MeasureOverlayDrawer.drawAim(canvas, poseCS, false);
                        return;
                    }
                    MeasureOverlayDrawer.drawTranslucentAim(canvas, poseCS);
                    return;
                }
                // While a wall is in PROCESS, the aim turns translucent when the new point would
                // cross an earlier wall or earlier vector, and is solid otherwise.
                if (roomAR.isPointIntersectPreviousWall(customHitResult)) {
                    MeasureOverlayDrawer.drawTranslucentAim(canvas, poseCS);
                } else if (roomAR.isPointIntersectPreviousVector(customHitResult, false)) {
                    MeasureOverlayDrawer.drawTranslucentAim(canvas, poseCS);
                } else {
                    MeasureOverlayDrawer.drawAim(canvas, poseCS, false);
                }
                PulseEffect pulseEffect = this.heightPaints;
                Paint paint = pulseEffect.paint;
                // The pulse ring grows by 3 pixels and loses 5 alpha each frame; from 255 it
                // reaches 0 after 51 frames at radius 153, and the next frame resets it and turns
                // it off.
                if (pulseEffect.active) {
                    Vector3 center = pulseEffect.center;
                    if (center != null) {
                        int surfaceWidth = MeasureObject.surfaceWidth;
                        int surfaceHeight = MeasureObject.surfaceHeight;
                        float[] viewProjection = MeasureObject.viewProjectionMatrix;
                        float x = center.x;
                        float y = center.y;
                        float z = center.z;
                        // project the pulse center to screen coordinates
                        float clipX = viewProjection[8] * z + (viewProjection[4] * y + viewProjection[0] * x) + viewProjection[12];
                        float clipY = viewProjection[9] * z + (viewProjection[5] * y + viewProjection[1] * x) + viewProjection[13];
                        float clipW = z * viewProjection[11] + (y * viewProjection[7] + x * viewProjection[3]) + viewProjection[15];
                        // Clip x and y are divided by w and mapped from -1..1 to pixels, with y
                        // flipped; NDC (0, 0) lands at the surface center, and NDC (1, 1) at the
                        // top-right corner.
                        Vector2 screenPoint = new Vector2((clipX / clipW + 1.0f) * 0.5f * surfaceWidth,
                                (1.0f - clipY / clipW) * 0.5f * surfaceHeight);
                        int alpha = paint.getAlpha();
                        if (alpha <= 0) {
                            pulseEffect.paint.setAlpha(255);
                            pulseEffect.radius = 0.0f;
                            pulseEffect.active = false;
                            return;
                        }
                        pulseEffect.radius += 3.0f;
                        alpha -= 5;
                        paint.setAlpha(alpha);
                        float scaleX = (float) canvas.getWidth() / MeasureObject.surfaceWidth;
                        float scaleY = (float) canvas.getHeight() / MeasureObject.surfaceHeight;
                        canvas.save();
                        canvas.scale(scaleX, scaleY);
                        canvas.drawCircle(screenPoint.x, screenPoint.y, pulseEffect.radius, paint);
                        canvas.restore();
                        return;
                    }
                }
                return;
            // Window placement: with no window yet, the ceiling mode blocks aiming into the top
            // unmarkable area; otherwise the aim is marked blocked when the last window overlaps
            // another object or that area.
            case 3: {
                RoomAR currentRoom = this.room;
                if (currentRoom != null) {
                    WindowObject lastWindow = currentRoom.getLastWindow();
                    if (lastWindow == null) {
                        if (this.isCeilingMode && currentRoom.isCenterIntersectWithTopUnmarkableArea(customHitResult)) {
                            MeasureOverlayDrawer.drawTranslucentAim(canvas, new PoseCS(customHitResult.pose, false));
                            return;
                        }
                    } else if (currentRoom.isIntersectWithOther(lastWindow) || currentRoom.isQuadIntersectTopUnmarkableArea(customHitResult)) {
                        blocked = true;
                    }
                    MeasureOverlayDrawer.drawAim(canvas, poseCS, blocked);
                    return;
                }
                return;
            }
            // Door placement draws the normal aim until the room reaches END; after that a
            // half-circled aim is drawn whose paints switch to the blocked set when the center hit
            // is missing or invalid.
            case 4: {
                RoomAR currentRoom = this.room;
                if (currentRoom != null) {
                    if (currentRoom.state != ObjectState.END) {
                        DoorAR lastDoor = currentRoom.getLastDoor();
                        MeasureOverlayDrawer.drawAim(canvas, poseCS,
                                lastDoor != null && (currentRoom.isIntersectWithOther(lastDoor)
                                        || currentRoom.isQuadIntersectTopUnmarkableArea(customHitResult)));
                        return;
                    }
                    boolean blockedCenter = this.isCeilingMode && currentRoom.isCenterIntersectWithTopUnmarkableArea(customHitResult);
                    boolean facingDown = this.surfaceState.isFacingDown();
                    Context context = this.context;
                    WallEdge wallEdge = customHitResult.selected_wall;
                    if (canvas != null) {
                        // Aim radius is an eighth and a half of the shorter canvas side; on a
                        // 1080x2340 canvas that gives about 127 pixels.
                        float aimRadius = Math.min(canvas.getWidth(), canvas.getHeight()) / 8.5f;
                        CenterHitResult centerHit = MeasureObject.centerHitTest(wallEdge);
                        if (!blockedCenter) {
                            blockedCenter = !(centerHit != null && centerHit.valid);
                        }
                        CenterHitResult previousCenterHit = MeasureOverlayDrawer.lastCenterHit;
                        // A ContextTask is posted only when the center hit appears, disappears or
                        // flips its validity, not on every frame, and the new hit is stored for
                        // the next comparison.
                        if (previousCenterHit == null && centerHit != null || previousCenterHit != null && centerHit == null
                                || (previousCenterHit != null || centerHit != null) && previousCenterHit.valid != centerHit.valid) {
                            MeasureOverlayDrawer.handler.post(new ContextTask(context, (byte) 0));
                        }
                        MeasureOverlayDrawer.lastCenterHit = centerHit;
                        poseCS.draw_half_circled_aim(facingDown, canvas, centerHit, 0.15f, 0.060000002f, Float.MAX_VALUE,
                                aimRadius,
                                blockedCenter ? MeasureOverlayDrawer.blockedAimCenterPaint : MeasureOverlayDrawer.aimCenterPaint,
                                blockedCenter ? MeasureOverlayDrawer.blockedAimCirclePaint : MeasureOverlayDrawer.aimCirclePaint,
                                blockedCenter ? MeasureOverlayDrawer.blockedAimLinePaint : MeasureOverlayDrawer.aimLinePaint,
                                blockedCenter ? MeasureOverlayDrawer.blockedAimTextPaint : MeasureOverlayDrawer.aimTextPaint,
                                blockedCenter ? MeasureOverlayDrawer.blockedAimFillPaint : MeasureOverlayDrawer.aimFillPaint,
                                blockedCenter ? MeasureOverlayDrawer.blockedAimPaint : MeasureOverlayDrawer.aimPaint);
                        return;
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Closes whatever the room is measuring, by measure-state ordinal: a polygon, a wall run, a
     * window, which also gets its 3D model, or a door, which asks the host to finish. The room is
     * then moved to END unless ceiling perimeter marking is still going, and feedback is given.
     */
    public final void finishCurrentMeasure() {
        RoomAR roomAR = this.room;
        if (roomAR != null) {
            switch (roomAR.getMeasureState() == null ? -1 : MeasureStateMapping.MEASURE_STATE_ORDINALS[roomAR.getMeasureState().ordinal()]) {
                case 1:
                    roomAR.finishPoly();
                    roomAR.setMeasureState(MeasureState.NONE);
                    break;
                case 2:
                    roomAR.finishPoly();
                    // After a polygon is finished this way, the workflow moves to the next start
                    // step: vaulted-ceiling marking in ceiling mode, wall creation otherwise.
                    setWorkflowState(this.isCeilingMode ? MeasureAction.VAULTED_CEILING_MARKING_START : MeasureAction.CREATE_WALL_START);
                    break;
                case 3:
                    roomAR.setMeasureState(MeasureState.NONE);
                    WindowObject lastWindow = roomAR.getLastWindow();
                    ObjectRenderer windowRenderer;
                    if (lastWindow != null) {
                        windowRenderer = lastWindow.createRenderer(RenderHelper.windowModel);
                    } else {
                        windowRenderer = null;
                    }
                    this.arrowAnimator.addObject(windowRenderer);
                    if (lastWindow != null) {
                        ArRenderer arRenderer = this.previewRenderer;
                        if (arRenderer != null) {
                            arRenderer.addPreviewObject(lastWindow);
                        }
                    }
                    break;
                case 4:
                    roomAR.setMeasureState(MeasureState.NONE);
                    this.onFinishRequested.invoke();
                    break;
                case 5:
                    synchronized (this.lock) {
                        for (WallEdge wallEdge : roomAR.getWalls()) {
                            new Path();
                            Paint paint = new Paint(1);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(ArPlanApplication.accentColor);
                            paint.setAlpha(200);
                            new Vector3();
                            new Vector3();
                        }
                    }
                    roomAR.setMeasureState(MeasureState.NONE);
                    break;
                default:
                    break;
            }
            // In ceiling mode, once nothing is being measured and every wall is finished, the
            // workflow jumps to project generation.
            if (this.isCeilingMode && roomAR.getMeasureState() == MeasureState.NONE && roomAR.isAllWallsFinished()) {
                setWorkflowState(MeasureAction.GENERATE_PROJECT);
            }
            // The CEILING_PERIMETER state keeps the room in its current object state, so perimeter
            // marking can go on after this call.
            if (roomAR.getMeasureState() != MeasureState.CEILING_PERIMETER) {
                roomAR.state = ObjectState.END;
            }
            UiUtils.feedback(4, this.context);
        }
    }

    /**
     * While a finger drags nodes, draws markers for them: an arrowhead for extruded nodes, and a
     * sticky-node marker for plain nodes, drawn once per screen spot even when several dragged
     * nodes lie at almost the same place.
     */
    public final void drawStickyNodes() {
        synchronized (this.lock) {
            TouchPointerState[] touchPointerStateArr = this.touchHelper.pointers;
            RoomAR roomAR = this.room;
            if (roomAR == null) {
                return;
            }
            ArrayList<ScreenPoint2> arrayList = new ArrayList<>();
            Canvas canvas = (Canvas) this.canvasHolder.canvas;
            if (canvas == null) {
                return;
            }
            List<MeasureObject> objectsList = roomAR.getObjectsList();
            // Each active pointer carries parallel lists of object and node indices; out-of-range
            // object indices are skipped, so a stale pointer cannot index past the room's object
            // list.
            for (TouchPointerState touchPointerState : touchPointerStateArr) {
                if (touchPointerState != null && touchPointerState.active) {
                    int size = touchPointerState.objectIndices.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        Integer objectIdx = (Integer) touchPointerState.objectIndices.get(i2);
                        Integer nodeIdx = (Integer) touchPointerState.nodeIndices.get(i2);
                        int size2 = objectsList.size();
                        int objectIndex = objectIdx;
                        if (objectIndex >= 0 && objectIndex < size2) {
                            MeasureObject measureObject = objectsList.get(objectIdx);
                            // A node index past the object's screen nodes addresses an extruded
                            // node; with 4 screen nodes, index 5 gives extruded index 1, and the
                            // arrowhead uses the local node and the vertical world direction.
                            int extrudedIdx = nodeIdx.intValue() - measureObject.getScreenNodes().size();
                            if (extrudedIdx >= 0) {
                                List<Vector3> nodesLocal = measureObject.getNodesLocal();
                                List<Vector3> extrudedNodesLocal = measureObject.getExtrudedNodesLocal();
                                if (extrudedIdx >= 0 && extrudedIdx < nodesLocal.size() && extrudedIdx >= 0 && extrudedIdx < extrudedNodesLocal.size()) {
                                    Vector3[] nodes = new Vector3[2];
                                    nodes[0] = nodesLocal.get(extrudedIdx);
                                    Vector3 extrudedNode = extrudedNodesLocal.get(extrudedIdx);
                                    nodes[1] = MeasureObject.verticalWorldDir;
                                    MeasureOverlayDrawer.drawArrowhead(canvas, extrudedNode, nodes);
                                }
                            } else if (measureObject.type != ObjectType.ROOM) {
                                List<ScreenPoint2> screenNodes = measureObject.getScreenNodes();
                                int size3 = screenNodes.size();
                                int nodeIndex = nodeIdx;
                                if (nodeIndex >= 0 && nodeIndex < size3) {
                                    ScreenPoint2 screenNode = screenNodes.get(nodeIdx);
                                    ScreenPoint2 closeNode;
                                    int size4 = arrayList.size();
                                    int i3 = 0;
                                    // draw each node once, skipping nodes that stick to an already drawn one
                                    while (true) {
                                        if (i3 >= size4) {
                                            closeNode = null;
                                            break;
                                        }
                                        closeNode = arrayList.get(i3);
                                        i3++;
                                        // The first drawn node closer than the sticking distance
                                        // stops the search, so the current node counts as a
                                        // duplicate and is not drawn again.
                                        if (screenNode.point.distanceTo(closeNode.point) < MeasureObject.critialDistanceStickingChecking) {
                                            break;
                                        }
                                    }
                                    if (closeNode == null) {
                                        arrayList.add(screenNode);
                                        StickyNodeDrawer.draw(canvas, measureObject, nodeIdx);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True as soon as any room object has its edit state ON; onFrame uses this to suppress hit
     * testing and to draw sticky nodes instead of the aim.
     */
    public final boolean isAnyObjectEditing() {
        RoomAR roomAR = this.room;
        if (roomAR == null) {
            return false;
        }
        synchronized (this.lock) {
            for (MeasureObject measureObject : roomAR.getObjectsList()) {
                if (measureObject.editState == EditState.ON) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Per-frame pipeline. It refreshes room projections, seeds anchors from the point cloud,
     * searches for and draws the plane until one is chosen, and handles a pending screenshot. It
     * then hit-tests the screen center by mode, feeds the hit into the active measurement,
     * computes anchor drift correction, draws room and reticle, and applies node drags. The steps
     * run in this order because later steps read what earlier ones stored.
     */
    public final void onFrame(Session session, Frame frame, float[] projectionMatrix) {
        synchronized (this.lock) {
            RoomAR roomAR = this.room;
            if (roomAR != null) {
                roomAR.updateCameraPars();
                roomAR.updateScreenNodes();
            }
        }
        // Point-cloud sampling runs only while the room is in PROCESS, so anchors accumulate
        // during active measuring.
        MeasureObject currentObject = this.room;
        ObjectState currentState = currentObject != null ? currentObject.state : null;
        if (currentState == ObjectState.PROCESS) {
            long currentTimeMillis = System.currentTimeMillis();
            long interval;
            if (this.isCeilingMode) {
                RoomAR roomAR = this.room;
                if ((roomAR != null ? roomAR.getMeasureState() : null) == MeasureState.CEILING_PERIMETER) {
                    interval = 2000L;
                } else {
                    interval = 500L;
                }
            } else {
                interval = 500L;
            }
            if (currentTimeMillis - this.lastFrameTimeMillis >= interval) {
                DatabaseHolder databaseHolder = this.anchorSet;
                // With 12 or more anchors the point cloud is not even acquired; the timestamp only
                // advances when sampling actually happens.
                if ((databaseHolder != null ? ((ArrayList) databaseHolder.anchors).size() : 0) < 12) {
                    this.lastFrameTimeMillis = currentTimeMillis;
                    PointCloud pointCloud = frame.acquirePointCloud();
                    FloatBuffer pointCloudBuffer = pointCloud.getPoints();
                    DatabaseHolder holder = this.anchorSet;
                    if (holder != null) {
                        ArrayList anchors = (ArrayList) holder.anchors;
                        if (pointCloudBuffer != null) {
                            pointLoop:
                            while (pointCloudBuffer.hasRemaining()) {
                                // ARCore packs each point as x, y, z and confidence; points under
                                // 0.8 confidence are skipped whole, so the four reads stay
                                // aligned.
                                float x = pointCloudBuffer.get();
                                float y = pointCloudBuffer.get();
                                float z = pointCloudBuffer.get();
                                // skip points with low confidence
                                if (pointCloudBuffer.get() < 0.8f) {
                                    continue;
                                }
                                float[] point = {x, y, z};
                                int size = anchors.size();
                                int index = 0;
                                while (index < size) {
                                    Object anchor = anchors.get(index);
                                    index++;
                                    // A point within 2 units of any existing anchor adds nothing;
                                    // with an anchor at the origin, a point at (1, 0, 1), about
                                    // 1.41 away, is skipped, while one at (3, 0, 0) becomes a new
                                    // anchor.
                                    if (Vector3.distance(point, ((Anchor) anchor).getPose().getTranslation()) < 2.0f) {
                                        continue pointLoop;
                                    }
                                }
                                // New anchors get the identity rotation; only their positions are
                                // used by the correction.
                                anchors.add(((Session) holder.session).createAnchor(new Pose(point, new float[]{0.0f, 0.0f, 0.0f, 1.0f})));
                            }
                            ((Buffer) pointCloudBuffer).clear();
                        }
                    }
                    // The point cloud is closed after use so its native buffer is released every
                    // time it is acquired.
                    pointCloud.close();
                }
            }
        }
        RoomAR roomAR3 = this.room;
        HeightMeasurement heightMeasurement = this.floorSurface;
        // Plane search runs only while nothing is selected and no room exists, and keeps the
        // largest plane lying at a plausible distance above or below the camera.
        if (this.planeSelectionState == PlaneSelectionState.PLANE_NOT_SELECTED && roomAR3 == null) {
            PlaneOverlayController planeOverlayController = this.planeFinder;
            Collection allTrackables = session.getAllTrackables(Plane.class);
            float cameraY = frame.getCamera().getPose().getTranslation()[1];
            Iterator it2 = allTrackables.iterator();
            float largestArea = 0.0f;
            // pick the largest plane at a plausible floor or ceiling distance from the camera
            while (it2.hasNext()) {
                Plane plane;
                // Planes merged into another are followed to the plane that absorbed them, so size
                // and distance come from the surviving plane.
                for (plane = (Plane) it2.next(); plane.getSubsumedBy() != null; plane = plane.getSubsumedBy()) {
                }
                float area = Math.abs(plane.getExtentZ() * plane.getExtentX());
                float distance = Math.abs(cameraY - plane.getCenterPose().getTranslation()[1]);
                // The window is 0.6 to 1.5 units when the negated CAMERA_Z_DIRECTION points
                // upward, else 0.7 to 1.7; largestArea restarts at 0 each frame, but the stored
                // selection persists until a plane passes both tests.
                if (largestArea < area && distance > (MeasureObject.CAMERA_Z_DIRECTION.multiplied(-1.0f).dot(Vector3.UP) > 0.0f ? 0.6f : 0.7f) && distance < (MeasureObject.CAMERA_Z_DIRECTION.multiplied(-1.0f).dot(Vector3.UP) > 0.0f ? 1.5f : 1.7f)) {
                    planeOverlayController.selectedPlane = plane;
                    largestArea = area;
                }
            }

            Plane selectedPlane = planeOverlayController.selectedPlane;
            PlaneListener planeListener = planeOverlayController.listener;
            if (selectedPlane != null) {
                Plane.Type type = selectedPlane.getType();
                // A downward-facing selection while the controller is enabled only triggers
                // postOnActivityThread; progress and drawing are skipped for that frame.
                if (planeOverlayController.enabled && type == Plane.Type.HORIZONTAL_DOWNWARD_FACING) {
                    planeOverlayController.postOnActivityThread();
                } else {
                    float planeDistance = Math.abs(frame.getCamera().getPose().getTranslation()[1]
                            - selectedPlane.getCenterPose().getTranslation()[1]);
                    float planeArea = Math.abs(selectedPlane.getExtentZ() * selectedPlane.getExtentX());
                    if (planeDistance > (MeasureObject.CAMERA_Z_DIRECTION.multiplied(-1.0f).dot(Vector3.UP) > 0.0f ? 0.6f : 0.7f) && planeDistance < (MeasureObject.CAMERA_Z_DIRECTION.multiplied(-1.0f).dot(Vector3.UP) > 0.0f ? 1.5f : 1.7f)) {
                        // Progress is the plane area over 3, so 1.5 square units give 0.5,
                        // reported as 50; anything above 1 is reported as 100.
                        planeOverlayController.animationProgress = planeArea / 3.0f;
                    }
                    if (planeListener != null) {
                        float progress = planeOverlayController.animationProgress;
                        if (progress > 1.0f) {
                            planeListener.onProgress(100);
                        } else {
                            planeListener.onProgress((int) (progress * 100.0f));
                        }
                        ArrayList arrayList = planeListener.planes;
                        ArScanController controller = planeListener.controller;
                        WallCenterTracker wallCenterTracker = controller.surfaceState;
                        // The tracker adopts the plane, and the world vertical is set up for a
                        // floor-type plane and down for a ceiling-type plane, which later height
                        // and extrusion code reads.
                        wallCenterTracker.plane = selectedPlane;
                        if (selectedPlane.getType() == Plane.Type.HORIZONTAL_UPWARD_FACING) {
                            MeasureObject.verticalWorldDir.set(0.0f, 1.0f, 0.0f);
                        } else if (selectedPlane.getType() == Plane.Type.HORIZONTAL_DOWNWARD_FACING) {
                            MeasureObject.verticalWorldDir.set(0.0f, -1.0f, 0.0f);
                        }
                        wallCenterTracker.planeLost = false;
                        if (!arrayList.isEmpty()) {
                            arrayList.clear();
                        }
                        // The listener's list is reset to just the chosen plane, so only that
                        // plane is drawn.
                        arrayList.add(selectedPlane);
                        PlaneRenderer planeRenderer = controller.planeRenderState;
                        Pose displayOrientedPose = frame.getCamera().getDisplayOrientedPose();

                        float[] planeColor = planeRenderer.planeColor;
                        float[] modelMatrix = planeRenderer.modelMatrix;
                        HashMap planeIndices = planeRenderer.planeIndexMap;
                        float[] textureMatrix = planeRenderer.planeAngleUvMatrix;

                        ArrayList arrayList2 = new ArrayList<>();
                        int size = arrayList.size();
                        int index = 0;
                        while (index < size) {
                            Object item = arrayList.get(index);
                            index++;
                            Plane plane7 = (Plane) item;
                            // Only tracked planes that are not merged into another are drawn.
                            if (plane7.getTrackingState() == TrackingState.TRACKING && plane7.getSubsumedBy() == null) {
                                Pose centerPose = plane7.getCenterPose();
                                float[] normal = new float[3];
                                float fTx = displayOrientedPose.tx();
                                float fTy = displayOrientedPose.ty();
                                float fTz = displayOrientedPose.tz();

                                centerPose.getTransformedAxis(1, 1.0f, normal, 0);
                                // signed distance from the camera to the plane along its normal
                                float cameraDistance = (fTz - centerPose.tz()) * normal[2]
                                        + ((fTy - centerPose.ty()) * normal[1] + (fTx - centerPose.tx()) * normal[0]);
                                // A negative signed distance means the camera is behind the
                                // plane's upward side, so that plane is left out of the draw list.
                                if (!(cameraDistance < 0.0f)) {
                                    arrayList.size();
                                    arrayList2.add(new PlaneDrawItem(cameraDistance, plane7, false, false, null));
                                }
                            }
                        }
                        arrayList2.sort(new PlaneComparator((byte) 15));

                        float[] viewMatrix = new float[16];
                        // The view matrix is the inverse of the display-oriented camera pose,
                        // matching the screen orientation.
                        displayOrientedPose.inverse().toMatrix(viewMatrix, 0);
                        // The alpha channel alone is cleared to 1 and depth writes are off, so
                        // plane overlays blend over the camera image without hiding later 3D
                        // content.
                        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
                        GLES20.glColorMask(false, false, false, true);
                        GLES20.glClear(16384);
                        GLES20.glColorMask(true, true, true, true);
                        GLES20.glDepthMask(false);
                        GLES20.glEnable(3042);
                        // Color is added as src * dstAlpha + dst, while alpha becomes dst * (1 -
                        // srcAlpha), so where a plane already drew, later overlapping planes add
                        // less color.
                        GLES20.glBlendFuncSeparate(772, 1, 0, 771);

                        GLES20.glUseProgram(planeRenderer.program);

                        // The plane texture is bound to unit 0, which the sampler uniform is set
                        // to read.
                        GLES20.glActiveTexture(33984);
                        GLES20.glBindTexture(3553, planeRenderer.textures[0]);
                        GLES20.glUniform1i(planeRenderer.textureUniform, 0);
                        GLES20.glUniform4fv(planeRenderer.dotColorUniform, 1, PlaneRenderer.INITIAL_DOT_COLOR, 0);
                        GLES20.glEnableVertexAttribArray(planeRenderer.planeXZPositionAlphaAttribute);
                        int drawCount = arrayList2.size();
                        int drawIndex = 0;
                        while (drawIndex < drawCount) {
                            Object item = arrayList2.get(drawIndex);
                            drawIndex++;
                            PlaneDrawItem planeDrawItem = (PlaneDrawItem) item;

                            Plane plane8 = planeDrawItem.plane;

                            float[] centerMatrix = new float[16];

                            plane8.getCenterPose().toMatrix(centerMatrix, 0);
                            float[] planeNormal = new float[3];
                            plane8.getCenterPose().getTransformedAxis(1, 1.0f, planeNormal, 0);
                            float extentX = plane8.getExtentX();
                            float extentZ = plane8.getExtentZ();
                            FloatBuffer polygon = plane8.getPolygon();
                            // The plane's center pose becomes the model matrix, so the polygon's
                            // local x, z coordinates map to world space.
                            System.arraycopy(centerMatrix, 0, modelMatrix, 0, 16);

                            if (polygon != null) {
                                ((Buffer) polygon).rewind();
                                // The polygon is x, z pairs; every vertex yields an outer and an
                                // inner vertex of 3 floats each, and the strip needs exactly 3
                                // indices per vertex, so 4 vertices give 24 floats and 12 indices.
                                int vertexCount = polygon.limit() / 2;
                                int indexCount = vertexCount * 3;
                                int floatCount = vertexCount * 6;
                                // Capacity doubles until it fits, so a 64-float buffer needing 100
                                // floats grows to 128; each buffer is replaced only when it is too
                                // small.
                                if (planeRenderer.vertexBuffer.capacity() < floatCount) {
                                    int iCapacity = planeRenderer.vertexBuffer.capacity();
                                    while (iCapacity < floatCount) {
                                        iCapacity *= 2;
                                    }
                                    planeRenderer.vertexBuffer = ByteBuffer.allocateDirect(iCapacity * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                                }
                                ((Buffer) planeRenderer.vertexBuffer).rewind();
                                ((Buffer) planeRenderer.vertexBuffer).limit(floatCount);

                                if (planeRenderer.indexBuffer.capacity() < indexCount) {
                                    int iCapacity2 = planeRenderer.indexBuffer.capacity();
                                    while (iCapacity2 < indexCount) {
                                        iCapacity2 *= 2;
                                    }
                                    planeRenderer.indexBuffer = ByteBuffer.allocateDirect(iCapacity2 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
                                }
                                ((Buffer) planeRenderer.indexBuffer).rewind();
                                ((Buffer) planeRenderer.indexBuffer).limit(indexCount);

                                // The inner ring is shrunk so its edge sits 0.25 inside the extent
                                // on each side; an extent of 2 gives 0.75, and extents of 0.5 or
                                // less collapse it to the center.
                                float innerScaleX = Math.max((extentX - 0.5f) / extentX, 0.0f);
                                float innerScaleZ = Math.max((extentZ - 0.5f) / extentZ, 0.0f);

                                // outer vertex with alpha 0 followed by inner vertex with alpha 1
                                while (polygon.hasRemaining()) {
                                    // Each outer vertex gets alpha 0 and its inner copy alpha 1,
                                    // so the shader can fade the plane's border.
                                    float fX = polygon.get();
                                    float fY = polygon.get();
                                    planeRenderer.vertexBuffer.put(fX);
                                    planeRenderer.vertexBuffer.put(fY);
                                    planeRenderer.vertexBuffer.put(0.0f);
                                    planeRenderer.vertexBuffer.put(fX * innerScaleX);
                                    planeRenderer.vertexBuffer.put(fY * innerScaleZ);
                                    planeRenderer.vertexBuffer.put(1.0f);
                                }

                                ShortBuffer indexBuffer = planeRenderer.indexBuffer;
                                int lastVertex = vertexCount - 1;
                                // The strip starts at the last outer vertex, so the zig-zag below
                                // closes the ring back to the start.
                                indexBuffer.put((short) (lastVertex * 2));

                                // Outer and inner vertices alternate around the polygon, forming
                                // the faded border ring; with 4 vertices this emits 6, 0, 1, 2, 3,
                                // 4, 5, 6, 7.
                                for (int i4 = 0; i4 < vertexCount; i4++) {
                                    planeRenderer.indexBuffer.put((short) (i4 * 2));
                                    planeRenderer.indexBuffer.put((short) ((i4 * 2) + 1));
                                }

                                // The interior is filled by walking inner vertices inward from
                                // both ends; with 4 vertices this adds 1, 5, 3, and an odd count
                                // adds one final middle vertex.
                                planeRenderer.indexBuffer.put((short) 1);
                                for (int i5 = 1; i5 < vertexCount / 2; i5++) {
                                    planeRenderer.indexBuffer.put((short) ((lastVertex - i5) * 2 + 1));
                                    planeRenderer.indexBuffer.put((short) ((i5 * 2) + 1));
                                }
                                if (vertexCount % 2 != 0) {
                                    planeRenderer.indexBuffer.put((short) ((vertexCount / 2 * 2) + 1));
                                }
                            } else {
                                ((Buffer) planeRenderer.vertexBuffer).limit(0);
                                ((Buffer) planeRenderer.indexBuffer).limit(0);
                            }

                            // Each plane gets a stable index the first time it is seen, equal to
                            // the map size at that time, and keeps it on later frames.
                            Integer planeIndex = (Integer) planeIndices.get(plane8);
                            if (planeIndex == null) {
                                planeIndex = planeIndices.size();
                                planeIndices.put(plane8, planeIndex);
                            }
                            // The color int is unpacked byte by byte into 0..1 floats, highest
                            // byte first; the first entry of the table is used for every plane.
                            int color = PlaneRenderer.PLANE_COLORS[0];
                            planeColor[0] = ((color >> 24) & 255) / 255.0f;
                            planeColor[1] = ((color >> 16) & 255) / 255.0f;
                            planeColor[2] = ((color >> 8) & 255) / 255.0f;
                            planeColor[3] = (color & 255) / 255.0f;

                            GLES20.glUniform4fv(planeRenderer.gridControlUniform, 1, planeColor, 0);
                            GLES20.glUniform4fv(planeRenderer.planeColorUniform, 1, planeColor, 0);

                            if (planeDrawItem.highlighted) {
                                GLES20.glUniform4fv(planeRenderer.dotColorUniform, 1, PlaneRenderer.HIGHLIGHT_DOT_COLOR, 0);
                            } else if (planeDrawItem.secondary) {
                                GLES20.glUniform4fv(planeRenderer.dotColorUniform, 1, PlaneRenderer.SECONDARY_DOT_COLOR, 0);
                            } else {
                                GLES20.glUniform4fv(planeRenderer.dotColorUniform, 1, PlaneRenderer.DOT_COLOR, 0);
                            }

                            // rotate the texture per plane so neighbouring planes look different
                            float angle = planeIndex.intValue() * 0.144f;
                            float scaleV = PlaneRenderer.UV_SCALE * 10.0f;
                            double d = angle;

                            // A 2x2 rotation matrix scaled by 10 on one axis and by UV_SCALE times
                            // 10 on the other maps plane coordinates to texture coordinates.
                            textureMatrix[0] = ((float) Math.cos(d)) * 10.0f;
                            textureMatrix[1] = -((float) Math.sin(d)) * scaleV;
                            textureMatrix[2] = ((float) Math.sin(d)) * 10.0f;
                            textureMatrix[3] = ((float) Math.cos(d)) * scaleV;

                            GLES20.glUniformMatrix2fv(planeRenderer.planeUvMatrixUniform, 1, false, textureMatrix, 0);

                            // Model-view-projection is projection * view * model, in the
                            // column-major order of the Matrix helpers.
                            Matrix.multiplyMM(planeRenderer.modelViewMatrix, 0, viewMatrix, 0, planeRenderer.modelMatrix, 0);
                            Matrix.multiplyMM(planeRenderer.modelViewProjectionMatrix, 0, projectionMatrix, 0, planeRenderer.modelViewMatrix, 0);

                            ((Buffer) planeRenderer.vertexBuffer).rewind();
                            // Each vertex is 3 floats (x, z and alpha) with a 12-byte stride, read
                            // as GL_FLOAT.
                            GLES20.glVertexAttribPointer(planeRenderer.planeXZPositionAlphaAttribute, 3, 5126, false, 12, planeRenderer.vertexBuffer);

                            GLES20.glUniformMatrix4fv(planeRenderer.modelUniform, 1, false, modelMatrix, 0);
                            GLES20.glUniform3f(planeRenderer.normalUniform, planeNormal[0], planeNormal[1], planeNormal[2]);
                            GLES20.glUniformMatrix4fv(planeRenderer.modelViewProjectionUniform, 1, false, planeRenderer.modelViewProjectionMatrix, 0);
                            ((Buffer) planeRenderer.indexBuffer).rewind();
                            // Drawn as a triangle strip with unsigned short indices; the limit set
                            // above decides the index count, and it is 0 for a plane without a
                            // polygon.
                            GLES20.glDrawElements(5, planeRenderer.indexBuffer.limit(), 5123, planeRenderer.indexBuffer);
                        }
                        // Blending, depth writes and the texture binding are put back, so later
                        // drawing in the frame starts from the usual state.
                        GLES20.glDisableVertexAttribArray(planeRenderer.planeXZPositionAlphaAttribute);
                        GLES20.glBindTexture(3553, 0);
                        GLES20.glDisable(3042);
                        GLES20.glDepthMask(true);
                        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
                    }
                }
            }
            // Once a surface pose exists, anchors are placed at its origin and 1 unit along +X and
            // +Z, for as long as fewer than three are stored.
            if (this.surfaceState.getSurfacePose() != null) {
                float[] translation = this.surfaceState.getSurfacePose().getTranslation();

                DatabaseHolder databaseHolder2 = this.anchorSet;
                if (databaseHolder2 != null) {
                    Session anchorSession = (Session) databaseHolder2.session;
                    ArrayList anchors2 = (ArrayList) databaseHolder2.anchors;
                    // three reference anchors on the surface: origin, +X and +Z
                    if (anchors2.size() < 3) {
                        anchors2.add(anchorSession.createAnchor(new Pose(translation, new float[]{0.0f, 0.0f, 0.0f, 1.0f})));
                    }
                    if (anchors2.size() < 3) {
                        float[] point = {translation[0] + 1.0f, translation[1], translation[2]};
                        anchors2.add(anchorSession.createAnchor(new Pose(point, new float[]{0.0f, 0.0f, 0.0f, 1.0f})));
                    }
                    if (anchors2.size() < 3) {
                        float[] point = {translation[0], translation[1], translation[2] + 1.0f};
                        anchors2.add(anchorSession.createAnchor(new Pose(point, new float[]{0.0f, 0.0f, 0.0f, 1.0f})));
                    }
                    if (anchors2.size() == 3) {
                        float[] translation2 = ((Anchor) anchors2.get(0)).getPose().getTranslation();
                        float[] translation3 = ((Anchor) anchors2.get(1)).getPose().getTranslation();
                        float[] translation4 = ((Anchor) anchors2.get(2)).getPose().getTranslation();

                        databaseHolder2.firstAnchorPosition = translation2;
                        databaseHolder2.secondAnchorPosition = translation3;
                        databaseHolder2.thirdAnchorPosition = translation4;

                        // The matrix has the three anchors' x values in the first row, their z
                        // values in the second and ones in the third; its inverse is kept as the
                        // baseline for measuring later drift.
                        EqualityUtilsKt.invertMatrix3(new float[]{translation2[0], translation3[0], translation4[0], translation2[2],
                                translation3[2], translation4[2], 1.0f, 1.0f, 1.0f}, (float[]) databaseHolder2.initialInverse);
                    }
                }
            }
        }

        if (this.captureState == ScreenState2.CAPTURE_IMAGE) {
            try {
                // The state is set to PAUSED before the copy, so the following frames do not start
                // a second screenshot while this one runs.
                this.captureState = ScreenState2.PAUSED;
                Pose pose = frame.getCamera().getPose();
                GLSurfaceView gLSurfaceView = this.surfaceView;
                if (gLSurfaceView == null) {
                    return;
                }
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(gLSurfaceView.getWidth(), gLSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                // PixelCopy fills the bitmap asynchronously and reports on the main handler, where
                // the listener receives the camera pose captured here; the rest of this frame is
                // skipped.
                PixelCopy.request(gLSurfaceView, bitmapCreateBitmap, new PhotoCopyListener(this, gLSurfaceView, pose, bitmapCreateBitmap), this.mainHandler);
                return;
            } catch (Exception exception) {
                this.captureState = ScreenState2.ORDINARY;
            }
        }
        WallCenterTracker wallCenterTracker2 = this.surfaceState;
        boolean planeMissing = wallCenterTracker2.plane == null;
        PlaneSelectionState selectionState = this.planeSelectionState;
        // Losing the tracked plane drops the selection and recomputes the workflow, which then
        // reports IDLE.
        if (planeMissing) {
            if (selectionState == PlaneSelectionState.PLANE_SELECTED) {
                setPlaneSelectionState(PlaneSelectionState.PLANE_NOT_SELECTED);
                setWorkflowState(computeWorkflowState());
            }
        } else {
            CustomHitResult hitResult;
            hitTest:
            {
                // During plane selection, the first hit on a horizontal plane that falls inside
                // that plane's polygon becomes the hit; any other hit, or none, leaves the result
                // null.
                if (selectionState == PlaneSelectionState.PLANE_NOT_SELECTED) {
                    Vector2 screenCenter = MeasureObject.SCREEN_CENTER;
                    List<HitResult> listHitTest = frame.hitTest(screenCenter.x, screenCenter.y);
                    for (HitResult next : listHitTest) {
                        Trackable trackable = next.getTrackable();
                        if (trackable instanceof Plane) {
                            Plane plane9 = (Plane) trackable;
                            if (plane9.isPoseInPolygon(next.getHitPose()) && (plane9.getType()
                                    == Plane.Type.HORIZONTAL_UPWARD_FACING
                                    || plane9.getType() == Plane.Type.HORIZONTAL_DOWNWARD_FACING)) {
                                Pose hitPose = next.getHitPose();
                                Trackable trackable3 = next.getTrackable();
                                Pose centerPose2 = ((Plane) trackable3).getCenterPose();
                                hitResult = new CustomHitResult(hitPose, centerPose2, null, false);
                                break hitTest;
                            }
                        }
                    }
                    hitResult = null;
                } else if (heightMeasurement == null) {
                    Pose poseHitTest = MeasureObject.hitTest(wallCenterTracker2.getSurfacePose());
                    if (poseHitTest != null) {
                        Pose surfacePose = wallCenterTracker2.getSurfacePose();
                        hitResult = new CustomHitResult(poseHitTest, surfacePose, null, false);
                    } else {
                        hitResult = null;
                    }
                } else if (heightMeasurement.inProgress) {
                    // aim straight up from the height base point, facing the camera
                    Pose surfacePose = wallCenterTracker2.getSurfacePose();
                    Vector3 rayDirection = MeasureObject.centralRay.direction;
                    float[] worldDirection = {rayDirection.x, rayDirection.y, rayDirection.z};
                    float[] localDirection = new float[3];
                    surfacePose.inverse().rotateVector(worldDirection, 0, localDirection, 0);
                    Vector3 flatDirection = new Vector3(localDirection);
                    // Only the horizontal part of the ray's local direction is kept and reversed,
                    // giving the facing direction within the surface plane.
                    flatDirection.y = 0.0f;
                    flatDirection.normalize();
                    flatDirection.multiply(-1.0f);
                    float flatZ = flatDirection.z;
                    // A quaternion about Y uses half the angle: a flat direction of (1, 0, 0)
                    // gives atan2 of pi/2, a half angle of pi/4, and a 90-degree yaw.
                    double halfAngle = (float) Math.atan2(flatDirection.x, flatZ) / 2.0f;
                    float cosHalf = (float) Math.cos(halfAngle);
                    Pose yawPose = Pose.makeRotation(0.0f, (float) Math.sin(halfAngle) * 1.0f, 0.0f, cosHalf);
                    // Components of 0.70710677 are sin and cos of 45 degrees, a 90-degree turn
                    // about X that stands the plane upright.
                    Pose uprightPose = Pose.makeRotation(0.70710677f, 0.0f, 0.0f, 0.70710677f);
                    Pose aimPose = surfacePose.compose(yawPose).compose(uprightPose);
                    float[] rotation = new float[4];
                    aimPose.getRotationQuaternion(rotation, 0);
                    Vector3 basePoint = heightMeasurement.basePoint;
                    float[] baseTranslation = basePoint.toArray();
                    Pose poseHitTest = MeasureObject.hitTest(heightMeasurement.aimPose = new Pose(baseTranslation, rotation));
                    if (poseHitTest != null) {
                        // The hit keeps the base point's x and z and only takes the height, so the
                        // measured top stays right above the base.
                        float[] hitTranslation = {basePoint.x, poseHitTest.ty(), basePoint.z};
                        float[] rotationQuaternion = poseHitTest.getRotationQuaternion();
                        Pose verticalHitPose = new Pose(hitTranslation, rotationQuaternion);
                        hitResult = new CustomHitResult(verticalHitPose, null, null, true);
                    } else {
                        hitResult = null;
                    }
                } else if (roomAR3 == null || !roomAR3.isInitiated) {
                    WallCenterTracker tracker = this.surfaceState;
                    if (this.isCeilingMode) {
                        Pose poseHitTest2 = MeasureObject.hitTest(tracker.getSurfacePose());
                        if (poseHitTest2 == null) {
                            hitResult = null;
                        } else {
                            Pose surfacePose = tracker.getSurfacePose();
                            hitResult = new CustomHitResult(poseHitTest2, surfacePose, null, false);
                        }
                    } else {
                        Pose poseHitTest3 = MeasureObject.hitTest(tracker.getSurfacePose());
                        if (poseHitTest3 != null) {
                            Pose surfacePose = tracker.getSurfacePose();
                            hitResult = new CustomHitResult(poseHitTest3, surfacePose, null, false);
                        } else {
                            HeightMeasurement heightMeasurement3 = this.floorSurface;
                            if (heightMeasurement3 != null) {
                                Pose poseInfinityPlane = tracker.getPoseAtHeight(heightMeasurement3.height);
                                Pose poseHitTest4 = MeasureObject.hitTest(poseInfinityPlane);
                                if (poseHitTest4 != null) {
                                    hitResult = new CustomHitResult(poseHitTest4, poseInfinityPlane, null, false);
                                } else {
                                    hitResult = null;
                                }
                            } else {
                                hitResult = null;
                            }
                        }
                    }
                } else if (!isAnyObjectEditing()) {
                    hitResult = roomAR3.testHit();
                } else {
                    hitResult = null;
                }
            }
            this.lastHitResult = hitResult;
            WallCenterTracker tracker = this.surfaceState;
            if (hitResult != null) {
                HeightMeasurement heightMeasurement2 = this.floorSurface;
                if (heightMeasurement2 != null) {
                    Pose pose = hitResult.pose;
                    if (pose != null) {
                        // While measuring height, each hit moves the top point; the flag tells the
                        // measurement whether the surface is a ceiling-type plane.
                        if (heightMeasurement2.inProgress) {
                            float[] translation = pose.getTranslation();
                            heightMeasurement2.update(new Vector3(translation), tracker.plane.getType() == Plane.Type.HORIZONTAL_DOWNWARD_FACING);
                        } else {
                            RoomAR roomAR = this.room;
                            if (roomAR != null) {
                                ObjectState state = roomAR.state;
                                // With a room not at END, its object-state ordinal picks the
                                // action: 2 feeds the hit to processRoom, 3 starts the next
                                // measurement, and 4 passes it to createNodeRoom.
                                if (state != ObjectState.END) {
                                    int stateIndex;
                                    if (state == null) {
                                        stateIndex = -1;
                                    } else {
                                        stateIndex = MeasureStateMapping.OBJECT_STATE_ORDINALS[state.ordinal()];
                                    }
                                    if (stateIndex != 2) {
                                        if (stateIndex != 3) {
                                            if (stateIndex == 4) {
                                                roomAR.createNodeRoom(this.lastHitResult, new ControllerCallback(this, (byte) 2),
                                                        new ControllerCallback(this, (byte) 3), new SimpleCallback((byte) 2), new SimpleCallback((byte) 2));
                                            }
                                        } else if (!roomAR.isInitiated()) {
                                            // The first hit initiates the room from the tracker,
                                            // the height measurement and the hit pose, then puts
                                            // it into PROCESS.
                                            roomAR.init(tracker, this.floorSurface, pose);
                                            roomAR.state = ObjectState.PROCESS;
                                            UiUtils.feedback(4, this.context);
                                        } else {
                                            MeasureState measureState = roomAR.getMeasureState();
                                            if (measureState == MeasureState.HEIGHT) {
                                                roomAR.initHeight();
                                                roomAR.state = ObjectState.PROCESS;
                                                UiUtils.feedback(4, this.context);
                                            } else if (measureState == MeasureState.DOOR) {
                                                // A door or window starts only when the hit does not
                                                // intersect the last one of its kind, so overlapping
                                                // placements are ignored.
                                                if (!roomAR.checkLastDoorIntersection(this.lastHitResult)) {
                                                    roomAR.initDoor(this.lastHitResult);
                                                    roomAR.state = ObjectState.PROCESS;
                                                    UiUtils.feedback(4, this.context);
                                                }
                                            } else if (measureState == MeasureState.WINDOW) {
                                                if (!roomAR.checkLastWindowIntersection(this.lastHitResult)) {
                                                    roomAR.initWindow(pose);
                                                    roomAR.state = ObjectState.PROCESS;
                                                    UiUtils.feedback(4, this.context);
                                                }
                                            } else {
                                                // Ceiling perimeter marking also starts the wall run
                                                // and moves the workflow on to continuing wall
                                                // creation.
                                                if (measureState == MeasureState.CEILING_PERIMETER) {
                                                    roomAR.startMarkingWalls(this.lastHitResult);
                                                    setWorkflowState(MeasureAction.CREATE_WALL_CONTINUE);
                                                }
                                                roomAR.state = ObjectState.PROCESS;
                                                UiUtils.feedback(4, this.context);
                                            }
                                        }
                                    } else {
                                        roomAR.processRoom(this.lastHitResult, new ControllerCallback(this, (byte) 0), new ControllerCallback(this, (byte) 1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            drawing:
            {
                // Drawing and drift correction run only when the canvas holder has drawing
                // enabled.
                if (this.canvasHolder.drawingEnabled) {
                    DatabaseHolder databaseHolder3 = this.anchorSet;
                    if (databaseHolder3 != null) {
                        float[] correctionMatrix = (float[]) databaseHolder3.correctionMatrix;
                        ArrayList anchors3 = (ArrayList) databaseHolder3.anchors;
                        // Drift correction needs the three reference anchors; with fewer, the room
                        // keeps the matrices it already has.
                        if (anchors3.size() >= 3) {
                            float[] translation3 = ((Anchor) anchors3.get(0)).getPose().getTranslation();
                            float[] translation4 = ((Anchor) anchors3.get(1)).getPose().getTranslation();
                            float[] translation5 = ((Anchor) anchors3.get(2)).getPose().getTranslation();
                            float[] currentMatrix = (float[]) databaseHolder3.currentMatrix;
                            currentMatrix[0] = translation3[0];
                            currentMatrix[1] = translation4[0];
                            currentMatrix[2] = translation5[0];
                            currentMatrix[3] = translation3[2];
                            currentMatrix[4] = translation4[2];
                            currentMatrix[5] = translation5[2];
                            currentMatrix[6] = 1.0f;
                            currentMatrix[7] = 1.0f;
                            currentMatrix[8] = 1.0f;
                            float[] initialInverse = (float[]) databaseHolder3.initialInverse;
                            // correction = current anchor matrix * inverse of the initial anchor matrix
                            for (int row = 0; row < 3; row++) {
                                for (int column = 0; column < 3; column++) {
                                    int rowStart = row * 3;
                                    int cell = rowStart + column;
                                    // Row-major 3x3 product of the current anchor matrix and the
                                    // initial inverse; if the anchors have not moved, the product
                                    // is the identity and nodes are left where they are.
                                    correctionMatrix[cell] = currentMatrix[rowStart] * initialInverse[column];
                                    for (int k = 1; k < 3; k++) {
                                        float sum = correctionMatrix[cell];
                                        correctionMatrix[cell] = currentMatrix[rowStart + k] * initialInverse[k * 3 + column] + sum;
                                    }
                                }
                            }
                            EqualityUtilsKt.invertMatrix3(correctionMatrix, (float[]) databaseHolder3.correctionInverse);
                        }
                    }
                    DatabaseHolder databaseHolder4 = this.anchorSet;
                    if (databaseHolder4 != null) {
                        RoomAR roomAR4 = this.room;
                        if (roomAR4 != null) {
                            // Both the correction and its inverse go to the room, presumably to
                            // map stored nodes to and from the corrected frame.
                            roomAR4.updateCorrectMatrices((float[]) databaseHolder4.correctionMatrix, (float[]) databaseHolder4.correctionInverse);
                        }
                    }
                    HitType hitType;
                    // The hit type reflects the phase: plane selection hit or miss before a plane
                    // is chosen, and an infinity-plane hit afterwards.
                    if (this.planeSelectionState == PlaneSelectionState.PLANE_NOT_SELECTED) {
                        if (this.lastHitResult != null) {
                            hitType = HitType.PLANE_SELECTION_AIM_HIT;
                        } else {
                            hitType = HitType.PLANE_SELECTION_AIM_NOT_TO_HIT;
                        }
                    } else {
                        hitType = HitType.INFINITY_PLANE_HIT;
                    }
                    boolean zIsAnyObjectEditing = isAnyObjectEditing();
                    MeasureObject roomObject = this.room;
                    if (roomObject != null) {
                        ObjectState state = roomObject.state;
                        // With a room being measured, or any object in edit, the aim or sticky
                        // nodes are drawn first and the room on top; otherwise the room is drawn
                        // first and the aim over it.
                        if (state != ObjectState.OFF && state != ObjectState.END || zIsAnyObjectEditing) {
                            if (!zIsAnyObjectEditing) {
                                drawAim(hitType);
                            } else {
                                drawStickyNodes();
                            }
                            synchronized (this.lock) {
                                RoomAR roomAR5 = this.room;
                                if (roomAR5 != null) {
                                    TouchPointerState touchPointerState = this.touchState;
                                    // Nodes are snapped back to the anchors only when no pointer
                                    // is dragging, so a node under the finger is not pulled away
                                    // mid-drag.
                                    if (touchPointerState == null || !touchPointerState.active) {
                                        MeasureObject floor = roomAR5.getFloor();
                                        if (floor != null && floor.isFinished) {
                                            DatabaseHolder databaseHolder5 = this.anchorSet;
                                            if (databaseHolder5 != null && databaseHolder5.isCalibrated()) {
                                                float surfaceY = this.surfaceState.getSurfacePose().getTranslation()[1];
                                                RoomAR roomAR6 = this.room;
                                                if (roomAR6 != null) {
                                                    roomAR6.updateNodesFromAnchors(surfaceY);
                                                }
                                            }
                                        }
                                    }
                                    RoomAR roomAR7 = this.room;
                                    if (roomAR7 != null) {
                                        roomAR7.draw((Canvas) this.canvasHolder.canvas);
                                    }
                                }
                                break drawing;
                            }
                        }
                    }
                    synchronized (this.lock) {
                        RoomAR roomAR5 = this.room;
                        if (roomAR5 != null) {
                            MeasureObject floor = roomAR5.getFloor();
                            if (floor != null && floor.isFinished) {
                                DatabaseHolder databaseHolder5 = this.anchorSet;
                                if (databaseHolder5 != null && databaseHolder5.isCalibrated()) {
                                    float surfaceY = this.surfaceState.getSurfacePose().getTranslation()[1];
                                    RoomAR roomAR6 = this.room;
                                    if (roomAR6 != null) {
                                        roomAR6.updateNodesFromAnchors(surfaceY);
                                    }
                                }
                            }
                            RoomAR roomAR7 = this.room;
                            if (roomAR7 != null) {
                                roomAR7.draw((Canvas) this.canvasHolder.canvas);
                            }
                        }
                    }
                    if (!zIsAnyObjectEditing) {
                        drawAim(hitType);
                    } else {
                        drawStickyNodes();
                    }
                }
            }
            // Applies pending node drags: each pointer's screen point is mapped and used either to
            // extrude a node or to move it.
            if (this.hasEditedNodes) {
                synchronized (this.lock) {
                    RoomAR roomAR8 = this.room;
                    if (roomAR8 != null) {
                        TouchPointerState touchPointerState2 = this.touchState;
                        if (touchPointerState2 != null) {
                            List<MeasureObject> objectsList2 = roomAR8.getObjectsList();
                            int size5 = touchPointerState2.objectIndices.size();
                            for (int i9 = 0; i9 < size5; i9++) {
                                Integer objectIdx = (Integer) touchPointerState2.objectIndices.get(i9);
                                Integer nodeIdx = (Integer) touchPointerState2.nodeIndices.get(i9);
                                // Entries without a matching screen point are skipped, since the
                                // three lists may differ in length.
                                if (i9 <= touchPointerState2.screenPoints.size() - 1) {
                                    int size6 = objectsList2.size();
                                    int objectIndex = objectIdx;
                                    if (objectIndex >= 0 && objectIndex < size6) {
                                        MeasureObject measureObject = objectsList2.get(objectIdx);
                                        List screenNodes3 = measureObject.getScreenNodes();
                                        Vector2 vNewScreen = this.screenPointMapper.mapPoint((Vector2) touchPointerState2.screenPoints.get(i9));
                                        // indices past the screen nodes address the extruded nodes
                                        if (nodeIdx.intValue() >= screenNodes3.size()) {
                                            // Indices past the screen nodes wrap onto the base
                                            // nodes; with 4 screen nodes, index 6 extrudes node 2.
                                            int nodeIndex = nodeIdx.intValue() % screenNodes3.size();
                                            float x = vNewScreen.x;
                                            float y = vNewScreen.y;
                                            measureObject.extrude(new Vector2(x, y), (Vector3) measureObject.getNodesLocal().get(nodeIndex));
                                        } else if (measureObject.type != ObjectType.ROOM && roomAR8.getMeasureState() != MeasureState.CEILING_PERIMETER) {
                                            roomAR8.changeRoomObjectNodePosition(measureObject, vNewScreen, nodeIdx);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves a captured bitmap under the cache's ar_photos folder with the first free name, writes
     * the pose as JSON beside it, records the path, and hands the JPEG write to a background
     * executor. A null bitmap shows an error toast instead.
     */
    public final void savePhoto(Bitmap bitmap, Pose pose) {
        Context context = this.context;
        if (bitmap != null) {
            File file = new File(context.getCacheDir(), "ar_photos");
            file.mkdirs();
            String folderPath = HashHelper.join(file.getAbsolutePath(), "/");
            String firstPhotoPath = folderPath.concat("photo.jpg");
            String photoName;
            if (!new File(firstPhotoPath).exists()) {
                photoName = "photo";
            } else {
                File file2 = new File(folderPath.concat("photo.jpg"));
                int i;
                if (new File(folderPath).exists()) {
                    i = 1;
                    // find the first free "photo (n).jpg"
                    while (file2.exists()) {
                        file2 = new File(folderPath.concat("photo (" + i + ").jpg"));
                        i++;
                    }
                } else {
                    i = 1;
                }
                // With photo.jpg and photo (1).jpg present, the loop checks photo (1) and photo
                // (2), stopping at i = 3, so the name becomes photo (2).
                photoName = "photo (" + (i - 1) + ")";
            }
            String imagePath = FileNameBuilder.build(folderPath, photoName, ".jpg");
            String textPath = FileNameBuilder.build(folderPath, photoName, ".txt");
            PoseJson poseJson = new PoseJson(pose);
            // The pose JSON goes into the .txt under the same base name, which deleteFileWithTxt
            // later removes together with the photo.
            FileWriter2.write(textPath, EqualityUtilsKt.gson().toJson(PoseJson.class, poseJson));
            // The path is recorded before the background write finishes, so it can be listed
            // before the JPEG exists on disk.
            this.savedPhotoPaths.add(imagePath);
            PhotoSavedCallback callback = new PhotoSavedCallback(this, imagePath, (byte) 1);
            BackgroundTasks.executor.execute(new ArgRunnable(bitmap, imagePath, callback, (byte) 26));
            return;
        }
        // A previous toast is cancelled before showing the new one, so repeated failures do not
        // queue up toasts.
        if (context == null) {
            return;
        }
        Log.e(ToastHelper.TAG, "showErrorToast :: context = " + context.toString());
        Toast toast = ToastHelper.toast;
        if (toast != null) {
            toast.cancel();
        }
        (ToastHelper.toast = Toast.makeText(context, com.alreno.arplan.R.string.error, 0)).show();
    }

    /**
     * Derives the workflow step from state, checked in order: plane not selected, no height,
     * height in progress, door or window placement, finished room, then wall creation. A room that
     * is OFF or has no floor yet always starts wall creation.
     */
    public final MeasureAction computeWorkflowState() {
        if (this.planeSelectionState != PlaneSelectionState.PLANE_SELECTED) {
            return MeasureAction.IDLE;
        }
        HeightMeasurement heightMeasurement = this.floorSurface;
        if (heightMeasurement == null) {
            return MeasureAction.MEASURE_HEIGHT_START;
        }
        if (heightMeasurement.inProgress) {
            return MeasureAction.MEASURE_HEIGHT_CONTINUE;
        }
        RoomAR roomAR = this.room;
        if (roomAR != null && roomAR.state != ObjectState.OFF && roomAR.getFloor() != null) {
            if (roomAR.getMeasureState() == MeasureState.DOOR || roomAR.getMeasureState() == MeasureState.WINDOW) {
                ObjectState objectState = roomAR.state;
                // Object-state ordinals 2 and 4 mean placement is under way, so finishing is
                // offered; any other state offers to start.
                switch (objectState != null ? MeasureStateMapping.OBJECT_STATE_ORDINALS[objectState.ordinal()] : -1) {
                    case 2:
                    case 4:
                        return MeasureAction.CREATE_WINDOW_FINISH;
                    default:
                        return MeasureAction.CREATE_WINDOW_START;
                }
            }
            // A finished room goes to project generation, except in ceiling mode while walls are
            // still unfinished.
            if (roomAR.getMeasureState() == MeasureState.NONE && roomAR.state == ObjectState.END) {
                return (this.isCeilingMode && !roomAR.isAllWallsFinished()) ? MeasureAction.CREATE_WALL_START : MeasureAction.GENERATE_PROJECT;
            }
            ObjectState objectState2 = roomAR.state;
            switch (objectState2 != null ? MeasureStateMapping.OBJECT_STATE_ORDINALS[objectState2.ordinal()] : -1) {
                case 2:
                case 4:
                    return MeasureAction.CREATE_WALL_CONTINUE;
                default:
                    return MeasureAction.CREATE_WALL_START;
            }
        }
        return MeasureAction.CREATE_WALL_START;
    }

    /**
     * Callbacks fire only on a real change, so onFrame can call this every frame without flooding
     * the UI.
     */
    public final void setWorkflowState(MeasureAction measureAction) {
        if (this.workflowState == measureAction) {
            return;
        }
        this.workflowState = measureAction;
        this.onWorkflowStateChanged.invoke(measureAction);
    }

    /**
     * Same change-only rule as setWorkflowState, applied to the plane selection callback.
     */
    public final void setPlaneSelectionState(PlaneSelectionState planeSelectionState) {
        if (this.planeSelectionState == planeSelectionState) {
            return;
        }
        this.planeSelectionState = planeSelectionState;
        this.onPlaneSelectionChanged.invoke(planeSelectionState);
    }
}
