package com.alreno.arplan

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.Log
import android.view.PixelCopy
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import ads.GrymalaBannerAd
import com.alreno.arplan.measure_ar.ar_objects.ArModel
import com.alreno.arplan.measure_ar.ar_objects.ArWallObject
import com.alreno.arplan.measure_ar.ar_objects.DoorAR
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject
import com.alreno.arplan.room.threed.opengl_viewer.ViewerGLSurfaceView
import com.alreno.arplan.utils.AlrenoToast
import com.google.ar.core.Plane
import com.google.ar.core.Pose
import help.HelpMeasurementsFragment
import listeners.ActionListener
import prefs.AppSettings
import render.PreviewListener
import unnamed.ArRenderer
import unnamed.FinishedObjectListener
import unnamed.ObjectChangeListener
import unnamed.GridRenderer
import unnamed.HeightMeasurement
import unnamed.MeasureState
import unnamed.ObjectState
import unnamed.Vector2
import unnamed.Vector3
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

// The AR measuring screen's small parts: the actions its views and the room post, each holding
// the activity it acts on. UI work runs on the UI thread; frame work on the GL (frame) thread.

/** When the AR session started, for the session events. */
class SessionTracker {
    @JvmField
    val startTime = System.currentTimeMillis()
}

/** The screen's measuring mode (0 = the default, DEFAULT_STATE). */
class ModeHolder(@JvmField var mode: Int)

/** Counts of what was measured in the session (for the session events). */
class StatsCollector {
    @JvmField
    var photos = 0
}

/** Leaves the AR screen. */
class ExitRunnable(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.finish()
    }
}

class BackButtonHiddenCallback(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.layoutRequester.onAction()
    }
}

class BackButtonShownCallback(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.layoutRequester.onAction()
    }
}

class CurvedHintHiddenCallback(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.isHintAnimating = false
    }
}

class CurvedHintShownCallback(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.isHintAnimating = false
    }
}

class StartButtonHiddenCallback(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.isStartButtonAnimating = false
    }
}

class StartButtonShownCallback(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.isStartButtonAnimating = false
    }
}

/**
 * A tap with a hit, run on the frame thread: the first tap starts the height (with a curved
 * ceiling an idle one, and the room starts at once), the next finishes it. After that a tap
 * makes the room (FLOOR) if there is none, starts the next object of the chosen measure mode
 * (END -> START) or adds a node to the one being drawn (PROCESS -> CREATE_NODE); the frame's
 * processMeasurement does the rest.
 */
class TapAction(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        synchronized(activity.objectsLock) {
            val hit = activity.centerHit ?: return
            val pose = hit.pose ?: return
            val height = activity.heightMeasurement
            if (height == null && activity.roomAR == null) {
                // A curved ceiling has no measured height: an idle one at the first node.
                activity.heightMeasurement = HeightMeasurement(pose).also { it.isActive = !activity.isCurvedCeiling }
                activity.updateMeasureUi()
                if (!activity.isCurvedCeiling) return
            }
            if (height != null && height.isActive) {
                activity.finishHeight()
                return
            }
            var room = activity.roomAR
            if (room == null || room.state == ObjectState.OFF) {
                room = com.alreno.arplan.measure_ar.ar_objects.RoomAR(activity, activity.isCurvedCeiling, WallObjectListener(activity))
                room.setGridRenderer(GridRenderer())
                room.setPhotoFilePaths(activity.photoPaths)
                room.setPreviewRenderer(ArRenderer().also { it.surfaceView = activity.previewRenderer.surfaceView })
                room.state = ObjectState.END
                room.measureState = MeasureState.FLOOR
                activity.roomAR = room
            }
            when (room.state) {
                ObjectState.END -> if (room.measureState != MeasureState.NONE) room.state = ObjectState.START
                ObjectState.PROCESS -> room.state = ObjectState.CREATE_NODE
                else -> Unit
            }
        }
    }
}

/** Doors and windows on the walls, placed or reshaped (a linked window edge): they show in the 3D preview. */
class WallObjectListener(private val activity: ARMainActivity) : FinishedObjectListener, ObjectChangeListener {
    override fun onObjectFinished(`object`: ArWallObject) = activity.previewRenderer.addObject(`object`)

    override fun onObjectChanged(`object`: ArWallObject) = activity.previewRenderer.addObject(`object`)
}

/** A door was started: its hint goes. */
class DoorInitRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.hintAddDoor.visibility = View.GONE
        activity.updateMeasureUi()
    }
}

/** A window was started: its hint goes. */
class WindowInitRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.hintAddWindow.visibility = View.GONE
        activity.updateMeasureUi()
    }
}

/**
 * Puts the screen in step with the measurement: while something is drawn the toolbar is away and
 * the back (undo) button is there; the curved ceiling's hint is shown only while its perimeter is
 * marked.
 */
class MeasureStateUiRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        val room = activity.roomAR
        val height = activity.heightMeasurement
        val drawing = (height != null && height.isActive) ||
                (room != null && (room.state == ObjectState.START || room.state == ObjectState.PROCESS || room.state == ObjectState.CREATE_NODE))
        if (drawing) {
            activity.hideStartButton()
            activity.measureToolbar.hide(activity.layoutRequester)
            activity.showBackButton()
        }
        if (room != null && room.measureState == MeasureState.CEILING_PERIMETER) {
            activity.showCurvedCeilingHint(R.string.ar_hint_ceiling_aim)
        } else {
            activity.hideCurvedCeilingHint()
        }
    }
}

/** The height is measured: the floor's corners come next. */
class HeightFinishedRunnable(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        AlrenoToast.showNewToast(activity, R.string.advise_start_markup_floor)
        activity.showBackButton()
    }
}

class ArInitializedRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.progressBar?.visibility = View.INVISIBLE
        activity.recognitionProgressView.visibility = View.VISIBLE
    }
}

class PlanesDetectionMessageRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        AlrenoToast.showNewToast(activity, R.string.start_planes_detection)
    }
}

class PlaneLostRunnable(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.recognitionProgressView.reset()
        AlrenoToast.showNewToast(activity, R.string.start_planes_detection)
    }
}

/** In curved-ceiling mode measuring starts on the floor, so a ceiling found is only reported. */
class PlaneTypeRunnable(private val kind: Int, private val activity: ARMainActivity, private val type: Plane.Type?) : Runnable {
    override fun run() {
        if (activity.isCurvedCeiling && type == Plane.Type.HORIZONTAL_DOWNWARD_FACING) {
            AlrenoToast.showNewToast(activity, R.string.ar_ceiling_plane_not_allowed)
        }
    }
}

/**
 * Plane detection's progress: the ring fills, the advice tells whether the phone is at a good
 * height; at full progress the plane is chosen and measuring can begin.
 */
class DetectionProgressRunnable(
    private val activity: ARMainActivity,
    private val detectedCount: Int,
    private val progress: Float,
    private val isSurfaceDetected: Boolean
) : Runnable {
    override fun run() {
        if (activity.planeSelection != ARBaseActivity.PlaneSelection.NOT_SELECTED) return
        activity.recognitionProgressView.setProgress(detectedCount, progress)
        val tracker = activity.selectedPlane
        if (!isSurfaceDetected || tracker == null || tracker.isEmpty()) return
        if (progress < 1f) {
            activity.updatePlaneDistanceAdvise(tracker.plane)
            return
        }
        activity.setPlaneSelection(ARBaseActivity.PlaneSelection.SELECTED)
        activity.recognitionProgressView.visibility = View.GONE
        activity.adviseController?.hide()
        AlrenoToast.showNewToast(
            activity,
            if (activity.isCurvedCeiling) R.string.advise_start_markup_floor
            else if (tracker.isFacingDown()) R.string.select_height_basepoint_ceiling else R.string.select_height_basepoint_floor
        )
    }
}

class WallIntersectionHintRunnable(private val activity: ARMainActivity) : Runnable {
    override fun run() = activity.showCurvedCeilingHint(R.string.ar_hint_wall_intersection)
}

class VectorIntersectionHintRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() = activity.showCurvedCeilingHint(R.string.ar_hint_vector_intersection)
}

class CeilingAimHintRunnable(private val activity: ARMainActivity) : Runnable {
    override fun run() = activity.showCurvedCeilingHint(R.string.ar_hint_ceiling_aim)
}

class LeftEdgeHintRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() = activity.showCurvedCeilingHint(R.string.ar_hint_left_edge)
}

class MoveToLeftEdgeHintRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() = activity.showCurvedCeilingHint(R.string.ar_hint_move_to_left_edge)
}

class NullHitCeilingRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() = activity.showCurvedCeilingHint(R.string.ar_hint_null_hit_ceiling)
}

/** Callbacks of the room's createNodeRoom (curved ceiling walls and node taps). */
class NodeCreatedCallback(private val activity: ARMainActivity) : Runnable {
    override fun run() = activity.updateMeasureUi()
}

class WallFinishedCallback(private val activity: ARMainActivity) : Runnable {
    override fun run() = activity.runOnUiThread { ARMainActivity.onDrawEnd(activity) }
}

class RoomClosedCallback(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() = activity.updateMeasureUi()
}

class NodeRejectedCallback(private val activity: ARMainActivity) : Runnable {
    override fun run() = activity.updateMeasureUi()
}

/** The white flash of a photo ends: the thumbnail shows a moment, then capturing goes on. */
class PhotoAnimationListener(
    private val activity: ARMainActivity,
    private val flashView: View,
    private val thumbnailView: ImageView,
    private val thumbnail: Bitmap
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        flashView.clearAnimation()
        flashView.visibility = View.INVISIBLE
        activity.statsCollector.photos++
        activity.handler.postDelayed({ thumbnailView.setImageBitmap(null) }, 1000L)
        activity.captureState = ARMainActivity.CaptureState.ORDINARY
    }
}

/** The AR view's pixels were copied for a photo (or not: an error toast). */
class PixelCopyListener(private val activity: ARMainActivity, private val pose: Pose?, private val bitmap: Bitmap) :
    PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            activity.savePhoto(bitmap, pose)
        } else {
            activity.savePhoto(null, pose)
            activity.captureState = ARMainActivity.CaptureState.ORDINARY
        }
    }
}

/** On the GL thread: the chosen door type's picture goes to the door's tag. */
class DoorTextureUpdate(private val activity: ARMainActivity, private val door: DoorAR, private val texture: Int) : Runnable {
    override fun run() {
        activity.tagsOverlay.setTexture(door, texture)
    }
}

class ExitButtonClickListener(private val activity: ARMainActivity) : View.OnClickListener {
    override fun onClick(v: View?) = ARMainActivity.requestExit(activity)
}

class BackButtonClickListener(private val activity: ARMainActivity) : View.OnClickListener {
    override fun onClick(v: View?) = ARMainActivity.undoLastAction(activity)
}

/** Start: the session begins (plane detection, then the height). */
class StartButtonClickListener(private val activity: ARMainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideStartButton()
        activity.isSessionActive = true
        activity.sessionTime = System.currentTimeMillis()
        if (activity.hintFlags.sessionStartPending) {
            activity.firebase_event("session_start")
            activity.hintFlags.sessionStartPending = false
        }
        activity.adviseLayout.visibility = View.VISIBLE
        activity.adviseNullHitLayout.visibility = View.VISIBLE
    }
}

class SurfaceCreatedListener(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() = activity.layoutRequester.onAction()
}

class SurfaceErrorListener(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() = AlrenoToast.showErrorToastUI(activity)
}

/** Leaving by the back key: the measurement is not handed back. */
class BackPressRunnable(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.setResult(android.app.Activity.RESULT_CANCELED)
    }
}

/** The exit was confirmed: the back step runs and the screen closes. */
class ExitConfirmedRunnable(private val activity: ARMainActivity, private val backPress: Runnable) : Runnable {
    override fun run() {
        backPress.run()
        activity.finish()
    }
}

/** After the session survey: ask before leaving when something is measured, else leave. */
class SessionEndedListener(private val kind: Int, private val activity: ARMainActivity, private val backPress: Runnable) : Runnable {
    override fun run() {
        if (!activity.confirmExit(ExitConfirmedRunnable(activity, backPress))) {
            activity.finish()
        }
    }
}

class ExitDialogDismissListener(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() = GrymalaBannerAd.show()
}

/** A second after onboarding starts, the advice layouts join it. */
class OnboardingStartRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.isOnboardingPending = false
        activity.adviseLayout.visibility = View.VISIBLE
        activity.adviseNullHitLayout.visibility = View.VISIBLE
    }
}

/** On the AR view's GL thread: a measured object was added to the scene. */
class AddObjectEvent(private val activity: ARMainActivity, private val model: ArModel, private val modelMatrix: FloatArray) : Runnable {
    override fun run() {
        Log.d("||||ARMainActivity", "object added at " + modelMatrix.joinToString(limit = 16))
    }
}

/** On the preview's GL thread: the object joins the 3D preview. */
class PreviewAddObjectEvent(private val renderer: PreviewRenderer, private val model: ArModel, private val modelMatrix: FloatArray, private val kind: Int) :
    Runnable {
    override fun run() = renderer.addObject(model)
}

class NodesEditHelpRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.startButtonContainer.visibility = View.GONE
        activity.showHelpFragment(HelpMeasurementsFragment.Layout.NODES_EDIT, null)
    }
}

/** Once, after the floor: a hint that doors come next. */
class FloorHintRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        AppSettings.floorHintShown = true
        AppSettings.writeBoolean(AppSettings.KEY_FLOOR_HINT_SHOWN, true)
        activity.hintAddDoor.visibility = View.VISIBLE
    }
}

/** Once, after the first door: a hint that windows come next. */
class DoorHintRunnable(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        AppSettings.hint_add_door = true
        AppSettings.writeBoolean(AppSettings.APP_HINTS_ADD_DOOR, true)
        activity.hintAddDoor.visibility = View.GONE
        activity.hintAddWindow.visibility = View.VISIBLE
    }
}

/** After a window: a hint that the plan can be made. */
class GeneratePlanHintRunnable(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.hintAddWindow.visibility = View.GONE
        activity.hintGeneratePlan.visibility = View.VISIBLE
    }
}

class SettingsChangedListener(private val activity: ARMainActivity) : Runnable {
    override fun run() = activity.updateMeasureUi()
}

/** The finished height is deleted: measuring starts over with the start dialog. */
class ConfirmDeleteHeightListener(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        ARMainActivity.cancelHeightMeasurement(activity)
    }
}

class CancelDeleteHeightListener(private val activity: ARMainActivity) : Runnable {
    override fun run() = GrymalaBannerAd.show()
}

class DismissDeleteHeightListener(private val activity: ARMainActivity) : Runnable {
    override fun run() = GrymalaBannerAd.show()
}

/** A node drag ended: the toolbar comes back unless something is being measured. */
class EditFinishedAction(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread {
            val room = activity.roomAR
            if (room == null || room.measureState == MeasureState.NONE) {
                activity.measureToolbar.show()
            }
        }
    }
}

/** A node is being dragged: the toolbar makes room. */
class NodeMovedAction(private val activity: ARMainActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread { activity.measureToolbar.hide(activity.layoutRequester) }
    }
}

/**
 * The bottom toolbar of the AR screen (measure_toolbar): settings, door, window, photo, undo and
 * plan; the extra panel (curved ceiling) measures the height. A long press names the button.
 */
class MeasureToolbar(
    @JvmField val activity: ARMainActivity,
    placeholder: ARMainActivity.PlaceholderB,
    @JvmField val photoPaths: List<String>,
    @JvmField val isCurvedCeiling: Boolean
) {
    @JvmField
    var activityHolder: ARMainActivity.ActivityHolder? = null

    @JvmField
    val root: View = activity.findViewById(R.id.measure_toolbar)

    @JvmField
    val leftButton: View = activity.findViewById(R.id.measure_toolbar_left_btn)

    @JvmField
    val centerButton: View = activity.findViewById(R.id.measure_toolbar_center_btn)

    @JvmField
    val rightButton: View = activity.findViewById(R.id.measure_toolbar_right_btn)

    @JvmField
    val primaryButton: View = activity.findViewById(R.id.measure_toolbar_primary_btn)

    @JvmField
    val secondaryButton: View = activity.findViewById(R.id.measure_toolbar_secondary_btn)

    @JvmField
    val menuButton: View = activity.findViewById(R.id.measure_toolbar_menu_btn)

    @JvmField
    val extraPanel: View = activity.findViewById(R.id.measure_toolbar_extra_panel)

    @JvmField
    val extraButton: View = activity.findViewById(R.id.measure_toolbar_extra_btn)

    @JvmField
    val extraClickListener = View.OnClickListener { startMode(MeasureState.HEIGHT) }

    init {
        extraPanel.visibility = if (isCurvedCeiling) View.VISIBLE else View.GONE
    }

    fun show() {
        root.visibility = View.VISIBLE
    }

    fun hide(onHidden: ActionListener?) {
        root.visibility = View.GONE
        onHidden?.onAction()
    }

    /** Door, window or height: only on a finished floor with nothing being drawn. */
    fun startMode(state: MeasureState) {
        synchronized(activity.objectsLock) {
            val room = activity.roomAR
            if (room == null || room.state != ObjectState.END || room.measureState != MeasureState.NONE) return
            room.measureState = state
        }
        hide(activity.layoutRequester)
        activity.showBackButton()
        AlrenoToast.showNewToast(
            activity, when (state) {
                MeasureState.DOOR -> R.string.advise_add_door
                MeasureState.WINDOW -> R.string.target_aim_to_any_wall
                else -> R.string.advise_add_height
            }
        )
    }

    fun takePhoto() {
        activity.captureState = ARMainActivity.CaptureState.CAPTURE_IMAGE
    }

    fun showName(view: View, textId: Int): Boolean {
        AlrenoToast.showNewToast(activity, textId)
        return true
    }
}

class LeftLongClickListener(private val toolbar: MeasureToolbar) : View.OnLongClickListener {
    override fun onLongClick(v: View) = toolbar.showName(v, R.string.ar_toolbar_door)
}

class CenterLongClickListener(private val toolbar: MeasureToolbar) : View.OnLongClickListener {
    override fun onLongClick(v: View) = toolbar.showName(v, R.string.ar_toolbar_window)
}

class RightLongClickListener(private val toolbar: MeasureToolbar) : View.OnLongClickListener {
    override fun onLongClick(v: View) = toolbar.showName(v, R.string.ar_toolbar_photo)
}

class LeftClickAction(private val toolbar: MeasureToolbar, private val kind: Int) : Runnable {
    override fun run() = toolbar.startMode(MeasureState.DOOR)
}

class CenterClickAction(private val toolbar: MeasureToolbar) : Runnable {
    override fun run() = toolbar.startMode(MeasureState.WINDOW)
}

class RightClickAction(private val toolbar: MeasureToolbar, private val kind: Int) : Runnable {
    override fun run() = toolbar.takePhoto()
}

class PrimaryClickAction(private val toolbar: MeasureToolbar) : Runnable {
    override fun run() = ARMainActivity.generatePlan(toolbar.activity)
}

class SecondaryClickAction(private val toolbar: MeasureToolbar) : Runnable {
    override fun run() = ARMainActivity.undoLastAction(toolbar.activity)
}

class MenuClickAction(private val toolbar: MeasureToolbar) : Runnable {
    override fun run() = ARMainActivity.showSettingsDialog(toolbar.activity)
}

/**
 * The small 3D preview of what is measured, in the corner of the AR screen. It keeps the objects
 * added so far and the camera projection; GL drawing is skipped where there is no GL driver.
 */
class PreviewRenderer(
    @JvmField val activity: ARMainActivity,
    @JvmField val surfaceView: ViewerGLSurfaceView,
    enabled: Boolean
) : GLSurfaceView.Renderer {
    @JvmField
    var isPreviewShown = false

    @JvmField
    var listener: PreviewListener? = null

    @JvmField
    val objects = ArrayList<Any>()

    @JvmField
    val projectionMatrix = FloatArray(16)

    init {
        surfaceView.visibility = if (enabled) View.VISIBLE else View.GONE
        isPreviewShown = enabled
    }

    fun updateProjection(projection: FloatArray) {
        System.arraycopy(projection, 0, projectionMatrix, 0, 16)
    }

    fun addObject(obj: Any) {
        synchronized(objects) {
            if (!objects.contains(obj)) objects.add(obj)
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        listener?.onLoadingStarted()
        if (ARBaseActivity.GL_AVAILABLE) GLES20.glClearColor(0f, 0f, 0f, 0f)
        listener?.onLoadingFinished()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        if (ARBaseActivity.GL_AVAILABLE) GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        if (ARBaseActivity.GL_AVAILABLE) GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
    }
}

/** Draws the chosen plane's outline on the overlay, over the camera image. */
class PlaneRenderer(private val activity: ARBaseActivity) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(70, 255, 255, 255)
    }

    fun drawPlanes(planes: List<Plane>, cameraPose: Pose?, projectionMatrix: FloatArray) {
        val canvas = activity.overlayView.canvas ?: return
        for (plane in planes) {
            val polygon = plane.polygon ?: continue
            val center = plane.centerPose
            val path = Path()
            var i = 0
            while (i + 1 < polygon.limit()) {
                val world = center.transformPoint(floatArrayOf(polygon.get(i), 0f, polygon.get(i + 1)))
                val p: Vector2 = MeasureObject.fromWorld3DtoScreenVector2(Vector3(world)) ?: return
                if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
                i += 2
            }
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
