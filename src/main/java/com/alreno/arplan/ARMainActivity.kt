/*
 * Runs the AR room-measuring screen. It finds a floor or ceiling plane, then lets the user mark
 * the floor outline, height, ceiling perimeter, doors and windows by tapping while aiming at the
 * screen center, and lets them drag nodes afterwards to correct them. Each camera frame enters
 * through onFrame, which updates the shared camera data in MeasureObject, works out centerHit for
 * the current mode, advances the measurement through processMeasurement and paints the overlay
 * through drawOverlay; UI changes from that path are posted with runOnUiThread. Taps are queued as
 * TapAction, and drags go through TouchListener, which marks nodes editable and stores grab
 * offsets that onFrame applies on later frames. roomAR, heightMeasurement and the objects list are
 * shared between the frame and touch paths under objectsLock, and onDrawEnd and undoLastAction
 * close or roll back a step according to the room's measureState.
 */
package com.alreno.arplan

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import javax.microedition.khronos.opengles.GL10
import ads.GrymalaBannerAd
import ads.GrymalaInterstitialAd
import anim.ViewEffects
import com.airbnb.lottie.LottieAnimationView
import com.google.ar.core.CustomHitResult
import com.google.ar.core.Frame
import com.google.ar.core.Plane
import com.google.ar.core.Pose
import com.google.ar.core.PoseCS
import com.google.ar.core.PoseJson
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.app_global.AppData
import com.alreno.arplan.measure_ar.ar_objects.DoorAR
import com.alreno.arplan.measure_ar.ar_objects.ArModel
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject
import unnamed.EditState
import unnamed.MeasureState
import unnamed.ObjectState
import unnamed.ObjectType
import com.alreno.arplan.measure_ar.ar_objects.WallEdge
import com.alreno.arplan.measure_ar.ar_objects.WindowObject
import unnamed.HeightMeasurement
import com.alreno.arplan.measure_ar.ar_objects.RoomAR
import unnamed.SelectedPlane
import com.alreno.arplan.room.data_format.Contour2D
import com.alreno.arplan.room.threed.opengl_viewer.ViewerGLSurfaceView
import com.alreno.arplan.ui.Hint
import com.alreno.arplan.ui.RecognitionProgressView
import com.alreno.math.Vector2f
import com.alreno.math.Vector3f
import containers.EditDoorChild
import containers.NewDoorChild
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment
import com.alreno.arplan.room.door_type.DoorType
import com.alreno.arplan.room.door_type.OnDoorTypeClickListener
import errors.CaptureErrorReporter
import events.UnitsEvents
import flow.MeasureFlowProvider
import help.HelpMeasurementsFragment
import helpers.AdviseController
import helpers.AdviseType
import helpers.AimDrawer
import helpers.NodeDrawer
import helpers.PlaneDetectionAnimator
import helpers.PlaneUtils
import listeners.ActionListener
import overlay.CeilingMarker
import overlay.ContainerBottomDialogFragment
import overlay.PlaneDetector
import overlay.WallsPreview
import prefs.AppSettings
import render.PreviewListener
import roomcallbacks.ProcessEndCallback
import roomcallbacks.ProcessUpdateCallback
import survey.SessionSurvey
import tags.ObjectTag
import tags.TagsOverlay
import textures.OpeningTextures
import utils.Dialogs
import utils.ErrorToastRunnable
import utils.FileUtils
import com.alreno.arplan.utils.JsonUtils
import utils.MultiTouchListener
import unnamed.ScreenPoint
import unnamed.Vector2
import unnamed.Vector3
import utils.OnboardingController
import com.alreno.arplan.utils.PermissionHelper
import utils.ProcessStartRunnable
import utils.SafeClickListener
import utils.SaveBitmapTask
import utils.TextFileWriter
import com.alreno.arplan.utils.AlrenoToast
import utils.TouchPointer
import com.alreno.arplan.utils.VibrationUtil
import utils.ViewAnimations

class ARMainActivity : Hilt_ARMainActivity(), OnDoorTypeClickListener, ArModel.Listener {

    /**
     * Every flag starts true, so each session_* analytics event can be sent once per activity
     * instance; finishHeight and onDrawEnd clear the flag they report right after the first send,
     * so later steps of the same kind send only their plain event.
     */
    @JvmField
    val hintFlags = HintFlags().let {
        it.sessionStartPending = true
        it.sessionWallsPending = true
        it.sessionCeilingPending = true
        it.sessionHeightFinishPending = true
        it.sessionDoorPending = true
        it.sessionWindowPending = true
        it.sessionPlanPending = true
        it.sessionFloorEndPending = true
        it
    }

    @JvmField
    val sessionTracker = SessionTracker()

    @JvmField
    val modeHolder = ModeHolder(0)

    @JvmField
    val statsCollector = StatsCollector()

    /**
     * Latest finger position on the AR view, written by TouchListener.onPointerMove and read in
     * onFrame, where each stored grab offset is taken off it with sub to get the screen point a
     * dragged node should move to.
     */
    @JvmField
    val touchPosition = Vector2()

    /**
     * Paths of the photos taken in this session; savePhoto appends each JPEG path, and onCreate
     * hands the same list to MeasureToolbar.
     */
    @JvmField
    val photoPaths = ArrayList<String>()

    @JvmField
    val exitRunnable = ExitRunnable(this)

    @JvmField
    val layoutRequester = LayoutRequester(this)

    /**
     * Set on every pointer down and cleared on pointer up; onFrame moves dragged nodes only while
     * it is true.
     */
    @JvmField
    var isEditing = false

    /**
     * Guard for the curved-ceiling hint fades: set when a fade starts, and while it is set,
     * showCurvedCeilingHint and hideCurvedCeilingHint start no new fade. onDrawEnd also sets it
     * before opening the ceiling help.
     */
    @JvmField
    var isHintAnimating = false

    /**
     * Same guard for the start button fades in showStartButton and hideStartButton, so a second
     * fade cannot start while one is running.
     */
    @JvmField
    var isStartButtonAnimating = false

    /**
     * Brings the back button back, labels the start button with the start text, fades it in and
     * then asks the main UI layout to lay itself out again.
     */
    @JvmField
    val showStartUiCallback: ActionListener = object : ActionListener {
        override fun onAction() {
            showBackButton()
            startButtonText.setText(R.string.start)
            showStartButton()
            layoutRequester.onAction()
        }
    }

    /**
     * Set in onCreate; when it is true and help hints are on, onResume and onboardingCallback
     * start onboarding instead of skipping it.
     */
    @JvmField
    var isOnboardingPending = false

    /**
     * Starts onboarding only while it is pending and help hints are enabled; otherwise the start
     * button is removed, the 3D preview hidden and onboarding skipped. Both paths end with a
     * relayout of the main UI.
     */
    @JvmField
    val onboardingCallback: ActionListener = object : ActionListener {
        override fun onAction() {
            if (isOnboardingPending && AppSettings.showHelpHints) {
                onboardingController!!.start()
            } else {
                startButtonContainer.visibility = View.GONE
                hidePreview()
                onboardingController!!.skip()
            }
            layoutRequester.onAction()
        }
    }

    @JvmField
    val planeDetectorCallback = PlaneDetectorCallback()

    /**
     * Where the screen-center aim meets the scene on the current frame; onFrame recomputes it for
     * the current mode and leaves it null when nothing is hit. processMeasurement, drawAim and
     * onScreenTap all read it.
     */
    @JvmField
    var centerHit: CustomHitResult? = null

    /**
     * A tap does nothing special until a plane is selected. With a plane selected, a finished room
     * in no measure mode and at least one tag, the tag under the tap is looked up by raw screen
     * coordinates, and if one is found the door type dialog opens for it. Every tap is then passed
     * on to onScreenTap.
     */
    @JvmField
    val gestureListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                // Held across the lookup so the frame callback cannot change the room, its state
                // or the tags while the tap is examined.
                synchronized(objectsLock) {
                    if (planeSelection != ARBaseActivity.PlaneSelection.NOT_SELECTED) {
                        val room = roomAR
                        if (room != null && room.measureState == MeasureState.NONE) {
                            if (roomAR!!.state == ObjectState.END && !tagsOverlay.tags.isEmpty()) {
                                selectedTag = tagsOverlay.findTagAt(event.rawX, event.rawY)
                                if (selectedTag != null) {
                                    showDoorDialog(this@ARMainActivity)
                                }
                            }
                        }
                        onScreenTap()
                        return true
                    }
                    onScreenTap()
                }
                return true
            }
        }

    @JvmField
    val touchListener = TouchListener()

    lateinit var helpFragmentController: HelpFragmentController

    /**
     * Read from the launch intent in onCreate; it switches on the walls preview and ceiling marker
     * and changes hit testing, aim drawing, undo and the help arguments.
     */
    @JvmField
    var isCurvedCeiling = false

    /**
     * Created only in curved-ceiling mode; drawAim draws it during the ceiling perimeter step
     * while the room is not in PROCESS state.
     */
    @JvmField
    var wallsPreview: WallsPreview? = null

    /**
     * Created only in curved-ceiling mode; drawAim draws it while the ceiling perimeter is being
     * marked in PROCESS state.
     */
    @JvmField
    var ceilingMarker: CeilingMarker? = null

    lateinit var hintGeneratePlan: Hint
    lateinit var hintAddDoor: Hint
    lateinit var hintAddWindow: Hint
    lateinit var exitButton: View
    lateinit var adviseLayout: View
    lateinit var adviseNullHitLayout: View

    /**
     * Tag tapped on a finished room; onDoorTypeClicked applies the chosen door type to the tag's
     * object instead of the last door, and onDrawEnd clears it when a new door is drawn.
     */
    @JvmField
    var selectedTag: ObjectTag? = null

    lateinit var handler: Handler

    /**
     * Pointer whose movement onFrame applies to the nodes it grabbed; set by
     * TouchListener.onPointerMove.
     */
    @JvmField
    var activePointer: TouchPointer? = null

    /**
     * Volatile because the frame callback and generatePlan write it and other threads read it.
     * CAPTURE_IMAGE asks the next frame for one photo, onFrame switches to PAUSED while copying,
     * and a failed copy returns it to ORDINARY.
     */
    @Volatile
    @JvmField
    var captureState: CaptureState? = null

    /**
     * The room being measured; null before the first measurement starts and after onDestroy. The
     * frame and touch paths read and change it under objectsLock.
     */
    @JvmField
    var roomAR: RoomAR? = null

    /**
     * Height measurement; while isActive, processMeasurement sends every hit to it instead of the
     * room, and its startHeight gives the fallback hit in onFrame when the plane ray misses.
     */
    @JvmField
    var heightMeasurement: HeightMeasurement? = null

    @JvmField
    var adviseController: AdviseController? = null

    lateinit var placeholderA: PlaceholderA
    lateinit var planeDetector: PlaneDetector

    @JvmField
    var onboardingController: OnboardingController? = null

    /**
     * Plane picked during detection; its center pose is the reference for every hit test on the
     * selected surface and for the height used when nodes follow their anchors.
     */
    @JvmField
    var selectedPlane: SelectedPlane? = null

    lateinit var gestureDetector: GestureDetector
    lateinit var surfaceCreatedListener: SurfaceCreatedListener
    lateinit var surfaceErrorListener: SurfaceErrorListener

    @JvmField
    var progressBar: ProgressBar? = null

    lateinit var ordinaryUiLayout: RelativeLayout
    lateinit var backButton: View
    lateinit var recognitionProgressView: RecognitionProgressView
    lateinit var measureToolbar: MeasureToolbar
    lateinit var startButtonContainer: RelativeLayout
    lateinit var startButtonText: TextView

    @JvmField
    var sessionTime: Long = 0

    lateinit var curvedCeilingHint: TextView

    /**
     * Read in onKeyDown: while true and the session survey has not been shown yet, the back key
     * opens the survey before anything else.
     */
    @JvmField
    var isSessionActive = false

    @JvmField
    var helpFragment: HelpMeasurementsFragment? = null

    lateinit var previewRenderer: PreviewRenderer

    /**
     * Scratch matrix filled on each frame with projection times view, then passed to
     * MeasureObject.setFrameData.
     */
    @JvmField
    val viewProjectionMatrix = FloatArray(16)

    /**
     * Surface width at index 0 and height at index 1, set in onSurfaceChanged and handed to
     * MeasureObject with every frame.
     */
    @JvmField
    val surfaceSize = IntArray(2)

    @JvmField
    val planeRenderer = PlaneRenderer(this)

    /**
     * Tags placed on finished openings; a tap on one of them on a finished room reopens the door
     * type dialog for it.
     */
    @JvmField
    val tagsOverlay = TagsOverlay()

    /** The room folder the measurement is saved in (the intent's "Room path"). */
    val dataModel: String?
        get() = projectPath

    /**
     * Room exposed to the ArModel listener side; null until a measurement starts and again after
     * onDestroy.
     */
    override fun getMeasuredRoom() = roomAR

    /**
     * Fades the back button out over 300 ms with no start delay; BackButtonHiddenCallback runs
     * once the fade ends.
     */
    fun hideBackButton() {
        ViewAnimations.fadeOut(backButton, 300, 0, BackButtonHiddenCallback(this))
    }

    /**
     * Fades out only a visible hint that is not already animating, over the system medium
     * animation time.
     */
    fun hideCurvedCeilingHint() {
        if (curvedCeilingHint.visibility == View.VISIBLE && !isHintAnimating) {
            isHintAnimating = true
            val duration = resources.getInteger(android.R.integer.config_mediumAnimTime)
            ViewAnimations.fadeOut(curvedCeilingHint, duration, 0, CurvedHintHiddenCallback(this))
        }
    }

    /**
     * Fades out only a visible start button that is not already animating, over the system short
     * animation time.
     */
    fun hideStartButton() {
        if (startButtonContainer.visibility == View.VISIBLE && !isStartButtonAnimating) {
            isStartButtonAnimating = true
            val duration = resources.getInteger(android.R.integer.config_shortAnimTime)
            ViewAnimations.fadeOut(startButtonContainer, duration, 0, StartButtonHiddenCallback(this))
        }
    }

    // Advances the measurement of the current object with the latest center hit
    fun processMeasurement() {
        // Each guard returns without a step: no hit, no height measurement or a hit without a pose
        // means there is nothing to advance on this frame.
        val result = centerHit ?: return
        val height = heightMeasurement ?: return
        val pose = result.pose ?: return
        // A running height measurement takes every hit; the flag tells it whether the selected
        // plane faces downward, that is, whether the user picked a ceiling.
        if (height.isActive) {
            height.update(
                Vector3f(pose.translation),
                selectedPlane!!.plane.type == Plane.Type.HORIZONTAL_DOWNWARD_FACING
            )
            return
        }
        // The object state chooses the step: START begins something, PROCESS follows the aim,
        // CREATE_NODE adds nodes; END and any other state leave the frame without a step.
        val current: MeasureObject = roomAR ?: return
        val state = current.state
        if (state == ObjectState.END) return
        when (state) {
            ObjectState.START -> {
                // The first START initialises the room from the selected plane, the height
                // measurement and the hit pose; the measure UI is refreshed only once the room has
                // a floor.
                if (!roomAR!!.isInitiated) {
                    firebase_event("room_initialization")
                    roomAR!!.init(selectedPlane, heightMeasurement, pose)
                    val room = roomAR
                    if (room != null && room.floor != null) {
                        updateMeasureUi()
                    }
                } else {
                    // After initialisation, START begins whatever step measureState names: height,
                    // a door, a window or ceiling perimeter marking.
                    val measureState = roomAR!!.measureState
                    if (measureState == MeasureState.HEIGHT) {
                        roomAR!!.initHeight()
                    } else if (measureState == MeasureState.DOOR) {
                        // A hit that overlaps the last door ends the step here, so the state stays
                        // START and the tap has no effect.
                        if (roomAR!!.checkLastDoorIntersection(centerHit)) {
                            return
                        }
                        runOnUiThread(DoorInitRunnable(this, 1))
                        roomAR!!.initDoor(centerHit)
                    } else if (measureState == MeasureState.WINDOW) {
                        // Same check for windows: overlapping the last window keeps the state at
                        // START.
                        if (roomAR!!.checkLastWindowIntersection(centerHit)) {
                            return
                        }
                        runOnUiThread(WindowInitRunnable(this, 0))
                        roomAR!!.initWindow(pose)
                    } else if (measureState == MeasureState.CEILING_PERIMETER) {
                        firebase_event("ceiling_marking_start")
                        roomAR!!.startMarkingWalls(centerHit)
                        updateMeasureUi()
                    }
                }
                // Every START branch that did not return moves the room on to PROCESS and posts
                // the process start UI.
                roomAR!!.state = ObjectState.PROCESS
                runOnUiThread(ProcessStartRunnable(this, 1))
            }
            ObjectState.PROCESS -> {
                // The room follows the aim; the two callbacks receive its progress and the end of
                // processing.
                roomAR!!.processRoom(centerHit, ProcessUpdateCallback(this, 1), ProcessEndCallback(this, 1))
            }
            ObjectState.CREATE_NODE -> {
                // Adds a node at the aim; the callbacks report a created node, a finished wall, a
                // closed room or a rejected node.
                roomAR!!.createNodeRoom(
                    centerHit, NodeCreatedCallback(this), WallFinishedCallback(this),
                    RoomClosedCallback(this, 0), NodeRejectedCallback(this)
                )
            }
            else -> Unit
        }
    }

    fun savePhoto(image: Bitmap?, pose: Pose?) {
        if (image != null) {
            // The picture and its pose file share one unique base name in the room's Photo folder,
            // so they can be matched later by name.
            val photoFolder = projectPath + "Photo/"
            FileUtils.createDirectory(photoFolder)
            val photoName = FileUtils.uniqueFileName(photoFolder, "photo", "jpg")
            val imagePath = photoFolder + photoName + ".jpg"
            val posePath = photoFolder + photoName + ".txt"

            // The thumbnail for the capture animation fits a 400 px box and keeps the aspect
            // ratio: a 1080×1920 capture gives scale min(0.370, 0.208) = 0.208 and a 225×400
            // bitmap, scaled without filtering.
            val desiredSize = 400f
            val scale = Math.min(desiredSize / image.width, desiredSize / image.height)
            val scaledImage = Bitmap.createScaledBitmap(
                image,
                (image.width * scale).toInt(),
                (image.height * scale).toInt(),
                false
            )

            val photoImageView = findViewById<ImageView>(R.id.photo_animation_iv)
            photoImageView.setImageBitmap(scaledImage)
            val takingPictureAnimation = findViewById<View>(R.id.taking_picture_animation)

            // A 100 ms fade-in of the capture overlay that stays at full opacity through
            // fillAfter; PhotoAnimationListener takes over once it ends.
            val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
            alphaAnimation.duration = 100L
            alphaAnimation.fillAfter = true
            alphaAnimation.interpolator = AccelerateInterpolator()
            alphaAnimation.setAnimationListener(
                PhotoAnimationListener(this, takingPictureAnimation, photoImageView, scaledImage)
            )
            takingPictureAnimation.startAnimation(alphaAnimation)

            // The pose is written as JSON right away, while the full-size bitmap, not the
            // thumbnail, is saved on FileUtils.executor off the calling thread.
            TextFileWriter.write(posePath, JsonUtils.classToGsonString(PoseJson(pose), PoseJson::class.java))
            photoPaths.add(imagePath)
            FileUtils.executor.execute(SaveBitmapTask(0, image, imagePath))
            return
        }
        // A null bitmap only shows an error toast; nothing is written.
        AlrenoToast.showErrorToastUI(this)
    }

    /**
     * Shows the 3D preview only when the setting allows it and it is hidden; isPreviewShown
     * follows the view's visibility so repeated calls do nothing.
     */
    fun showPreview() {
        if (AppSettings.showPreview3d) {
            val renderer = previewRenderer
            if (!renderer.isPreviewShown) {
                renderer.surfaceView.visibility = View.VISIBLE
                renderer.isPreviewShown = true
            }
        }
    }

    /**
     * Fades the back button in over 300 ms; BackButtonShownCallback runs when the fade ends.
     */
    fun showBackButton() {
        ViewAnimations.fadeIn(backButton, 300, BackButtonShownCallback(this))
    }

    /**
     * Three cases: a hidden hint gets the text and fades in unless another hint fade runs; a
     * visible hint with different text gets a short pulse (scale 1 to 0.9, alpha 0.75 to 1) and
     * the new text; a visible hint with the same text is left alone.
     */
    fun showCurvedCeilingHint(id: Int) {
        if (curvedCeilingHint.visibility == View.GONE) {
            val duration = resources.getInteger(android.R.integer.config_mediumAnimTime)
            if (!isHintAnimating) {
                isHintAnimating = true
                curvedCeilingHint.setText(id)
                ViewAnimations.fadeIn(curvedCeilingHint, duration, CurvedHintShownCallback(this))
                return
            }
        } else if (curvedCeilingHint.text != getString(id)) {
            val duration = resources.getInteger(android.R.integer.config_shortAnimTime)
            val hint = curvedCeilingHint
            val durationMs = duration.toLong()
            ViewEffects.scale(hint, 1.0f, 0.9f, durationMs)
            ViewEffects.alpha(curvedCeilingHint, 0.75f, 1.0f, durationMs)
            curvedCeilingHint.setText(id)
        }
    }

    /**
     * Returns the screen to its starting choice: spinner, back button and start button go away and
     * the bottom dialog opens.
     */
    fun showStartDialog() {
        val progress = progressBar
        if (progress != null) {
            progress.visibility = View.INVISIBLE
        }
        hideBackButton()
        startButtonContainer.visibility = View.GONE
        showBottomDialog()
    }

    /**
     * Showing a fragment can throw, such as after the activity state is saved; the exception goes
     * to Crashlytics instead of crashing the screen.
     */
    fun showBottomDialog() {
        try {
            ContainerBottomDialogFragment().show(supportFragmentManager, "ContainerBottomDialogFragment")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The help fragment gets its layout, the plane type only when one is known, and the curved
     * flag. It is added over the bottom sheet container with commitAllowingStateLoss, and any
     * failure is only logged.
     */
    fun showHelpFragment(layout: HelpMeasurementsFragment.Layout, planeType: Plane.Type?) {
        try {
            val isCurved = isCurvedCeiling
            val instance = HelpMeasurementsFragment()
            val extras = Bundle()
            extras.putSerializable("com.alreno.arplan.bundle.extra.HELP_MEASUREMENTS_LAYOUT_ID", layout)
            if (planeType != null) {
                extras.putSerializable("com.alreno.arplan.bundle.extra.PLANE_TYPE", planeType)
            }
            extras.putBoolean("com.alreno.arplan.bundle.extra.IS_CURVED_CEILING", isCurved)
            instance.arguments = extras
            helpFragment = instance
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.slide_out_bottom, 0, 0)
            transaction.add(R.id.activityMainFlBottomSheetContainer, helpFragment!!)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            Log.e("||||ARMainActivity", "showHelpFragment :: exception = $e")
        }
    }

    /**
     * Door and window steps with a started object ask the user to aim at a wall, all others at the
     * floor or ceiling; no toast is shown during the ceiling perimeter, where drawAim posts its
     * own hints.
     */
    fun showAimHint() {
        val measureState = roomAR!!.measureState
        val current: MeasureObject? = roomAR
        val messageId =
            if (current != null && current.state != ObjectState.OFF &&
                (measureState == MeasureState.DOOR || measureState == MeasureState.WINDOW)
            ) R.string.target_aim_to_any_wall
            else R.string.target_aim_to_floor_or_ceiling_surface
        if (measureState != MeasureState.CEILING_PERIMETER) {
            AlrenoToast.showNewToast(this, messageId)
        }
    }

    /**
     * Fades in only a start button that is not visible and not animating, over the system medium
     * animation time.
     */
    fun showStartButton() {
        if (startButtonContainer.visibility != View.VISIBLE && !isStartButtonAnimating) {
            isStartButtonAnimating = true
            val duration = resources.getInteger(android.R.integer.config_mediumAnimTime)
            ViewAnimations.fadeIn(startButtonContainer, duration, StartButtonShownCallback(this))
        }
    }

    /**
     * Runs MeasureStateUiRunnable at once on the main thread and posts it otherwise, so both the
     * frame path and UI handlers can call this.
     */
    fun updateMeasureUi() {
        val runnable = MeasureStateUiRunnable(this, 0)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
            return
        }
        runOnUiThread(runnable)
    }

    /**
     * PixelCopy reads what the AR surface shows into an ARGB bitmap of the view's size; the result
     * and the frame's camera pose go to PixelCopyListener on the main looper.
     */
    fun capturePhoto(pose: Pose?) {
        val bitmap = Bitmap.createBitmap(arSurfaceView.width, arSurfaceView.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(arSurfaceView, bitmap, PixelCopyListener(this, pose, bitmap), Handler(mainLooper))
    }

    /**
     * Advice comes from the vertical gap between camera and plane center: a camera at y 1.4 over a
     * floor at y 0 gives 1.4, which is then compared with the PlaneUtils bounds: below the minimum
     * is too close, above the maximum too far, otherwise keep moving. The plane type is passed
     * only once a plane is selected.
     */
    fun updatePlaneDistanceAdvise(plane: Plane?) {
        if (plane == null) {
            return
        }
        val distance = Math.abs(MeasureObject.CAMERA_POSITION_WCS.y - plane.centerPose.translation[1])
        val type: Plane.Type? = if (!selectedPlane!!.isEmpty()) selectedPlane!!.plane.type else null
        if (distance < PlaneUtils.minPlaneDistance()) {
            adviseController!!.showAdvise(AdviseType.PLANE_IS_TOO_CLOSE, type)
            return
        }
        if (distance > PlaneUtils.maxPlaneDistance()) {
            adviseController!!.showAdvise(AdviseType.PLANE_IS_TOO_FAR, type)
            return
        }
        adviseController!!.showAdvise(AdviseType.CONTINUE_MOVING_PHONE_TO_INCLUDE_LARGER_AREA, type)
    }

    /**
     * Writes the selection under the activity's monitor.
     */
    @Synchronized
    fun setPlaneSelection(selection: ARBaseActivity.PlaneSelection) {
        planeSelection = selection
    }

    /**
     * Acts only on the change into INITIALIZED, so repeated callbacks post the UI runnable once.
     */
    override fun onArInitialized() {
        val state = ARBaseActivity.SessionState.INITIALIZED
        if (sessionState == state) {
            return
        }
        sessionState = state
        runOnUiThread(ArInitializedRunnable(this, 0))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        super.onSurfaceChanged(gl, width, height)
        // The measuring objects and the aim project onto a surface of this size.
        surfaceSize[0] = width
        surfaceSize[1] = height
        // Both MeasureObject and PoseCS keep values that depend on the surface size, so both are
        // reset on every size change.
        MeasureObject.reinitScreenDependablePars(width, height)
        PoseCS.reinit_screen_dependable_pars(width, height)
    }

    override fun onFrame(frame: Frame, viewMatrix: FloatArray, projectionMatrix: FloatArray) {
        // The camera of this frame, for every projection and hit test of the measuring objects.
        android.opengl.Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        MeasureObject.setFrameData(frame.camera.pose, viewMatrix, projectionMatrix, viewProjectionMatrix, surfaceSize[0], surfaceSize[1])
        // Under the lock the room refreshes its camera parameters and the screen positions of its
        // nodes before any hit test or drawing of this frame uses them.
        synchronized(objectsLock) {
            val room = roomAR
            if (room != null) {
                room.updateCameraPars()
                roomAR!!.updateScreenNodes()
            }
        }
        // The point cloud is read only while the room is in PROCESS; use closes it after its
        // points are copied into trackingData, so it is released each frame.
        val current: MeasureObject? = roomAR
        if (current != null && current.state == ObjectState.PROCESS) {
            frame.acquirePointCloud().use { pointCloud ->
                trackingData.updatePointCloud(pointCloud.points)
            }
        }
        // Before a plane is chosen and with no room, the frame goes to the plane detector; once
        // the selected plane has a center pose, that center is stored and the frame ends here.
        if (planeSelection == ARBaseActivity.PlaneSelection.NOT_SELECTED && roomAR == null) {
            planeDetector.update(session, frame, viewMatrix)
            val plane = selectedPlane
            if (plane != null && plane.centerPose != null) {
                val translation = selectedPlane!!.centerPose.translation
                trackingData.setPlaneCenter(translation)
                return
            }
        } else {
            synchronized(objectsLock) {
                // One photo per request: the state becomes PAUSED before the copy so later frames
                // do not capture again, and this frame skips the rest. If starting the copy
                // throws, the errors are reported, capturing returns to ORDINARY and the frame
                // goes on.
                if (captureState == CaptureState.CAPTURE_IMAGE) {
                    try {
                        captureState = CaptureState.PAUSED
                        capturePhoto(frame.camera.pose)
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        runOnUiThread(CaptureErrorReporter())
                        Log.e("AlrenoToast", "showErrorToastUI :: activity = " + toString())
                        runOnUiThread(ErrorToastRunnable(this))
                        captureState = CaptureState.ORDINARY
                    }
                }
                // Everything below needs a selected plane.
                if (!selectedPlane!!.isEmpty()) {
                    val selection = planeSelection
                    // A room can exist while the selection still reads NOT_SELECTED; then the aim
                    // comes from an ARCore hit test at the screen center.
                    if (selection == ARBaseActivity.PlaneSelection.NOT_SELECTED) {
                        centerHit = findCenterHit(frame)
                    } else {
                        val height = heightMeasurement
                        // With no height measurement the aim is hit against the selected plane's
                        // center pose.
                        if (height == null) {
                            val hitPose = MeasureObject.hitTest(selectedPlane!!.centerPose)
                            centerHit = if (hitPose == null) null
                            else CustomHitResult(hitPose, selectedPlane!!.centerPose, null, false)
                        } else if (height.isActive) {
                            centerHit = height.hitTest(selectedPlane!!.centerPose)
                        } else {
                            val room: MeasureObject? = roomAR
                            // An initiated room supplies its own hit, except while nodes are being
                            // dragged, when no aim is wanted.
                            if (room != null && room.isInitiated) {
                                centerHit = if (isAnyObjectEdited()) null else roomAR!!.testHit()
                            } else if (isCurvedCeiling) {
                                val hitPose = MeasureObject.hitTest(selectedPlane!!.centerPose)
                                centerHit = if (hitPose == null) null
                                else CustomHitResult(hitPose, selectedPlane!!.centerPose, null, false)
                            } else {
                                // fall back to a hit at the measured height above the selected plane
                                val hitPose = MeasureObject.hitTest(selectedPlane!!.centerPose)
                                val result: CustomHitResult?
                                if (hitPose != null) {
                                    result = CustomHitResult(hitPose, selectedPlane!!.centerPose, null, false)
                                } else {
                                    // When the ray misses the plane, the plane's pose raised to
                                    // the measurement's start height is tried instead.
                                    val heightPose = selectedPlane!!.getPoseAtHeight(heightMeasurement!!.startHeight)
                                    val heightHitPose = MeasureObject.hitTest(heightPose)
                                    result = if (heightHitPose != null)
                                        CustomHitResult(heightHitPose, heightPose, null, false)
                                    else null
                                }
                                centerHit = result
                            }
                        }
                    }
                    // The rest runs on every frame with a selected plane: advice update, preview
                    // projection, one measurement step, then the overlay.
                    val hitPose = centerHit?.pose
                    adviseController!!.update(selectedPlane, roomAR, heightMeasurement, hitPose, selection)
                    previewRenderer.updateProjection(projectionMatrix)
                    processMeasurement()
                    drawOverlay()
                    // Dragging: each entry of the active pointer pairs an object index, a node
                    // index and a grab offset at the same position i, and shift is the screen
                    // point the node should now sit at.
                    if (isEditing) {
                        val room = roomAR
                        if (room != null) {
                            val objectsList = room.objectsList
                            val pointer = activePointer
                            if (pointer != null && pointer.objectIds != null) {
                                var i = 0
                                while (i < activePointer!!.objectIds.size) {
                                    val objectId = activePointer!!.objectIds[i] as Int
                                    val nodeId = activePointer!!.nodeIds[i] as Int
                                    // Entries without a recorded offset are skipped.
                                    if (i <= activePointer!!.offsets.size - 1) {
                                        val obj = objectsList[objectId]
                                        val screenNodes = obj.screenNodes
                                        val shift = touchPosition.sub(activePointer!!.offsets[i])
                                        // With 4 base nodes, node id 6 belongs to the extruded row
                                        // and follows base node 2, since 6 % 4 = 2.
                                        if (nodeId >= screenNodes.size) {
                                            // extruded nodes follow the base node they were made from
                                            val extrudedId = nodeId % screenNodes.size
                                            obj.extrude(Vector2(shift.x, shift.y), obj.nodesLocal[extrudedId] as Vector3)
                                        } else if (obj.type != ObjectType.ROOM &&
                                            roomAR!!.measureState != MeasureState.CEILING_PERIMETER
                                        ) {
                                            roomAR!!.changeRoomObjectNodePosition(obj, shift, nodeId)
                                            val node = obj.screenNodes[nodeId] as ScreenPoint
                                            val listener = touchListener
                                            val position = node.point
                                            listener.onNodeMoved(position.x, position.y)
                                        }
                                    }
                                    i++
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap only acts with a plane SELECTED and a hit that has a pose; it is queued as a TapAction
     * under tapActionsLock and carried out later, not here. A miss while a measure mode is on
     * tells the user where to aim.
     */
    override fun onScreenTap() {
        synchronized(objectsLock) {
            if (planeSelection == ARBaseActivity.PlaneSelection.SELECTED) {
                val result = centerHit
                if (result != null && result.pose != null) {
                    val tapAction = TapAction(this, 1)
                    synchronized(tapActionsLock) {
                        tapActions.add(tapAction)
                    }
                    return
                }
                Log.e("||||ARMainActivity", "onSingleTap :: hitResult == null")
                val room = roomAR
                if (room != null && !room.measureStateIsNone()) {
                    showAimHint()
                }
                return
            }
            AlrenoToast.showNewToast(this, R.string.plane_not_selected)
        }
    }

    /**
     * Acts only on the change into this state, so the message runnable is posted once.
     */
    override fun onPlanesDetectionMessage() {
        val state = ARBaseActivity.SessionState.PLANES_DETECTION_MESSAGE_IS_SHOWING
        if (sessionState == state) {
            return
        }
        sessionState = state
        runOnUiThread(PlanesDetectionMessageRunnable(this, 0))
    }

    override fun onDoorTypeClicked(type: DoorType) {
        hideBackButton()
        measureToolbar.show()
        val tag = selectedTag
        // The door comes from the tapped tag when its object is a DoorAR, otherwise from the
        // room's last door; with no door nothing more happens.
        val lastDoor: DoorAR? = if (tag == null) {
            roomAR!!.lastDoor
        } else {
            val model = tag.arObject
            if (model is DoorAR) model else null
        }
        if (lastDoor == null) {
            return
        }
        lastDoor.doorType = type
        val texture = OpeningTextures.forDoorType(type)
        // The texture change is queued on the AR surface's GL thread, since its textures belong to
        // that GL context.
        arSurfaceView.queueEvent(DoorTextureUpdate(this, lastDoor, texture))
        GrymalaBannerAd.show()
    }

    fun onDoorDialogDismissed() {
        GrymalaBannerAd.show()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new activity always starts with onboarding pending, and Contour2D's static data is
        // cleared so nothing carries over from an earlier measurement.
        isOnboardingPending = true
        Contour2D.clear_static_data()
        isCurvedCeiling = intent.getBooleanExtra("com.alreno.arplan.intent.extra.IS_CURVED_CEILING", false)

        hintAddDoor = findViewById(R.id.hint_add_door)
        hintAddWindow = findViewById(R.id.hint_add_window)
        hintGeneratePlan = findViewById(R.id.hint_generate_plan)
        progressBar = findViewById(R.id.progress_bar)
        recognitionProgressView = findViewById(R.id.recognition_progress_view)
        ordinaryUiLayout = findViewById(R.id.ordinary_ui_rl)
        backButton = findViewById(R.id.activity_main_back_button)
        exitButton = findViewById(R.id.ar_main_exit_btn)
        startButtonContainer = findViewById(R.id.activity_main_tv_start_container)
        startButtonText = findViewById(R.id.activity_main_tv_start)
        curvedCeilingHint = findViewById(R.id.activity_main_tv_curved_ceiling_hint)
        val planeDetectionLottieView: LottieAnimationView =
            findViewById(R.id.activityMainPlaneDetectionLottieView)
        isSessionActive = false
        handler = Handler()

        placeholderA = PlaceholderA()
        onboardingController = OnboardingController(this, isCurvedCeiling)
        helpFragmentController = HelpFragmentController()

        planeDetector = PlaneDetector(this, planeDetectorCallback, isCurvedCeiling)
        selectedPlane = SelectedPlane()
        val placeholderB = PlaceholderB()
        measureToolbar = MeasureToolbar(this, placeholderB, photoPaths, isCurvedCeiling)

        AimDrawer.isCurvedCeiling = isCurvedCeiling

        // The shared measure flow gets this activity first; without a room folder the screen
        // cannot run and throws, since photos and results are saved under it.
        val flow = MeasureFlowProvider.flow
        flow.activity = this
        if (dataModel == null) {
            throw IllegalArgumentException("Is not FlatDataModel instance")
        }
        // Curved ceilings get the walls preview and ceiling marker; other rooms get the plane
        // detection animation instead.
        if (isCurvedCeiling) {
            wallsPreview = WallsPreview()
            ceilingMarker = CeilingMarker()
        } else {
            val animator = PlaneDetectionAnimator(this, planeDetectionLottieView)
            planeDetectionHolder.animator = animator
        }

        adviseLayout = findViewById(R.id.advise_layout)
        adviseNullHitLayout = findViewById(R.id.advise_null_hit_rl)
        adviseController = AdviseController(
            this,
            ordinaryUiLayout,
            adviseLayout,
            adviseNullHitLayout, isCurvedCeiling
        )

        // Touches on the AR view go to touchListener, which feeds gestureDetector first so single
        // taps reach gestureListener.
        gestureDetector = GestureDetector(this, gestureListener)
        arSurfaceView.setOnTouchListener(touchListener)

        // Capturing starts in ORDINARY, so no photo is taken until one is requested.
        captureState = CaptureState.ORDINARY

        val previewView = findViewById<ViewerGLSurfaceView>(R.id.ar_main_preview_3d_view)
        // The preview runs a GLES 3 context with 8 bits per color and alpha, a 16-bit depth buffer
        // and no stencil, renders continuously, keeps its context while paused and uses a
        // translucent surface format so undrawn pixels can be see-through.
        previewView.setEGLContextClientVersion(3)
        previewRenderer = PreviewRenderer(this, previewView, AppSettings.showPreview3d)
        previewRenderer.listener = NoOpOverlayListener()
        measureToolbar.activityHolder = ActivityHolder(this)

        // Keep the OpenGL context when pausing
        previewView.preserveEGLContextOnPause = true
        previewView.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        previewView.setRenderer(previewRenderer)
        previewView.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        previewView.requestFocus()
        previewView.holder.setFormat(PixelFormat.TRANSLUCENT)

        // Plane selection starts NOT_SELECTED, which sends the first frames to the plane detector.
        setPlaneSelection(ARBaseActivity.PlaneSelection.NOT_SELECTED)
        exitButton.setOnClickListener(ExitButtonClickListener(this))

        val toolbar = measureToolbar
        val rightButton = toolbar.rightButton
        val centerButton = toolbar.centerButton
        val leftButton = toolbar.leftButton
        // The extra button gets its listener only when its panel is visible at creation; short
        // clicks on toolbar buttons go through SafeClickListener, long clicks do not.
        if (toolbar.extraPanel.visibility == View.VISIBLE) {
            toolbar.extraButton.setOnClickListener(toolbar.extraClickListener)
        }
        leftButton.setOnLongClickListener(LeftLongClickListener(toolbar))
        centerButton.setOnLongClickListener(CenterLongClickListener(toolbar))
        rightButton.setOnLongClickListener(RightLongClickListener(toolbar))
        toolbar.primaryButton.setOnClickListener(SafeClickListener(PrimaryClickAction(toolbar)))
        toolbar.secondaryButton.setOnClickListener(SafeClickListener(SecondaryClickAction(toolbar)))
        toolbar.menuButton.setOnClickListener(SafeClickListener(MenuClickAction(toolbar)))
        leftButton.setOnClickListener(SafeClickListener(LeftClickAction(toolbar, 0)))
        centerButton.setOnClickListener(SafeClickListener(CenterClickAction(toolbar)))
        rightButton.setOnClickListener(SafeClickListener(RightClickAction(toolbar, 0)))

        backButton.setOnClickListener(BackButtonClickListener(this))
        startButtonContainer.setOnClickListener(StartButtonClickListener(this, 0))

        surfaceCreatedListener = SurfaceCreatedListener(this, 0)
        surfaceErrorListener = SurfaceErrorListener(this, 0)
    }

    override fun onDestroy() {
        if (adviseController != null) {
            adviseController = null
        }
        // The room is released first, then the onboarding steps are cleared and dropped.
        val room = roomAR
        if (room != null) {
            room.onDestroy()
            roomAR = null
        }
        val onboarding = onboardingController
        if (onboarding != null) {
            val steps = onboarding.steps
            if (steps != null) {
                if (!steps.isEmpty()) {
                    onboarding.steps.clear()
                }
                onboarding.steps = null
            }
            onboardingController = null
        }
        // With an AR session open, the tracking data is reset and the session paused and then
        // closed before the base class is destroyed.
        if (session != null) {
            trackingData.reset()
            session.pause()
            session.close()
        }
        AlrenoToast.hideCurrentToast()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val backPressRunnable = BackPressRunnable(this)
            // During a session whose survey has not been shown, back opens the survey and its end
            // listener receives the back action.
            if (isSessionActive) {
                if (!AppSettings.sessionAnalyticsShown) {
                    SessionSurvey.show(this, "AR_SESSION", SessionEndedListener(0, this, backPressRunnable), null)
                    return true
                } else {
                    // confirmExit returns true when it shows a dialog, which consumes the key;
                    // when it returns false it has already run the confirmation runnable, after
                    // which backPressRunnable also runs here and the key goes on to the base
                    // class.
                    if (confirmExit(ExitConfirmedRunnable(this, backPressRunnable))) {
                        return true
                    }
                    backPressRunnable.run()
                }
            } else {
                if (confirmExit(ExitConfirmedRunnable(this, backPressRunnable))) {
                    return true
                }
                backPressRunnable.run()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        planeDetector.pause()
    }

    override fun onResume() {
        super.onResume()
        // Without camera permission nothing is set up here.
        if (PermissionHelper.hasCameraPermission(this)) {
            val progress = progressBar
            if (progress != null) {
                progress.visibility = View.INVISIBLE
            }
            // A bottom dialog left over from before is dismissed on every resume.
            val dialog = supportFragmentManager.findFragmentByTag("ContainerBottomDialogFragment")
            if (dialog != null) {
                (dialog as ContainerBottomDialogFragment).dismiss()
            }
            // With help hints off, the advice layouts are shown at once and onboarding is skipped.
            if (!AppSettings.showHelpHints) {
                adviseLayout.visibility = View.VISIBLE
                adviseNullHitLayout.visibility = View.VISIBLE
                startButtonContainer.visibility = View.GONE
                onboardingController!!.skip()
                return
            }
            // Pending onboarding starts now, and OnboardingStartRunnable follows one second later.
            if (isOnboardingPending) {
                onboardingController!!.start()
                Handler().postDelayed(OnboardingStartRunnable(this, 0), 1000L)
            }
        }
    }

    /**
     * The same model matrix is queued to both GL surfaces, so the AR view and the 3D preview each
     * add the object on their own render thread.
     */
    override fun onObjectAdded(model: ArModel) {
        val modelMatrix = model.modelMatrix
        arSurfaceView.queueEvent(AddObjectEvent(this, model, modelMatrix))
        val renderer = previewRenderer
        renderer.surfaceView.queueEvent(PreviewAddObjectEvent(renderer, model, modelMatrix, 0))
    }

    // Asks before leaving when something is measured; otherwise runs the action at once
    fun confirmExit(runnable: Runnable): Boolean {
        synchronized(objectsLock) {
            // A dialog appears only when a room or height measurement exists; the banner is hidden
            // while it is open and cancelling shows it again.
            if (roomAR != null || heightMeasurement != null) {
                GrymalaBannerAd.hide()
                Dialogs.showConfirmDialog(
                    this,
                    { runnable.run() },
                    { GrymalaBannerAd.show() },
                    ExitDialogDismissListener(this, 0),
                    getString(R.string.exit) + "? (" + getString(R.string.note_measurements_deleted) + ")"
                )
                return true
            }
            // With nothing measured the action runs at once and false tells the caller no dialog
            // is pending.
            runnable.run()
        }
        return false
    }

    fun drawAim(mode: ARBaseActivity.AimMode) {
        // No hit, no aim.
        val result = centerHit ?: return
        val canvas: Canvas = overlayView.canvas
        val room = roomAR
        if (room != null) {
            val pose = result.pose
            // A room hit without a pose draws a warning at the floor pose given by
            // isFloorHitTestFloorWhenDoorWindow when there is one, and nothing otherwise.
            if (pose == null) {
                val floorPose = room.isFloorHitTestFloorWhenDoorWindow()
                if (floorPose != null) {
                    AimDrawer.drawWarning(canvas, floorPose)
                    return
                }
                return
            }
            // A pose overlapping something in the room gets the blocked aim and nothing more.
            if (room.isQuadIntersectWithSmth(pose)) {
                AimDrawer.drawBlocked(canvas, PoseCS(centerHit!!.pose, false))
                return
            }
        }

        // Node positions are copied under the lock so drawing uses one consistent set; all stay
        // null without an active room, and thirdLastNode is set only with more than two nodes.
        var preLastNodeWorld: Vector3? = null
        var lastNode: Vector3? = null
        var thirdLastNode: Vector3? = null
        var firstNode: Vector3? = null
        synchronized(objectsLock) {
            val current: MeasureObject? = roomAR
            thirdLastNode = null
            if (current != null && current.isActive) {
                val nodesLocal: List<Vector3>? = roomAR!!.nodesLocal
                preLastNodeWorld = roomAR!!.preLastNodeWorld
                if (nodesLocal != null) {
                    if (nodesLocal.size > 2) {
                        thirdLastNode = nodesLocal[nodesLocal.size - 3]
                    }
                    firstNode = nodesLocal[0]
                    lastNode = nodesLocal[roomAR!!.nodesLocal.size - 1]
                } else {
                    firstNode = null
                    lastNode = null
                }
            } else {
                preLastNodeWorld = null
                lastNode = null
                firstNode = null
            }
        }

        val isVertical = centerHit!!.isVerticalPlane
        val cs = PoseCS(centerHit!!.pose, isVertical)
        // Only INFINITY_PLANE_HIT draws here; both plane-selection modes draw nothing.
        if (mode == ARBaseActivity.AimMode.INFINITY_PLANE_HIT) {
            val height = heightMeasurement
            // Without a height measurement on a normal ceiling, the plain aim with the node guide
            // lines is drawn.
            if (height == null && !isCurvedCeiling) {
                AimDrawer.drawAim(canvas, thirdLastNode, preLastNodeWorld, lastNode, firstNode, cs, null, false)
                return
            }
            // During height measurement the aim sits at its base point with the plane's rotation;
            // tilted more than 70 degrees it turns into a warning, and the measurement draws
            // itself on top.
            if (height != null && height.isActive && !isCurvedCeiling) {
                val angle = height.angle
                val heightCs = PoseCS(
                    Pose(heightMeasurement!!.basePoint.toArray(), selectedPlane!!.centerPose.rotationQuaternion),
                    isVertical
                )
                if (angle > 70.0f) {
                    AimDrawer.drawWarning(canvas, heightCs)
                } else {
                    AimDrawer.drawAim(canvas, null, null, null, null, heightCs, null, false)
                }
                heightMeasurement!!.draw(canvas)
                return
            }
            val currentRoom = roomAR
            if (currentRoom == null) {
                AimDrawer.drawAim(canvas, thirdLastNode, preLastNodeWorld, lastNode, firstNode, cs, height, false)
                return
            }
            when (currentRoom.measureState) {
                MeasureState.FLOOR -> {
                    AimDrawer.drawAim(canvas, thirdLastNode, preLastNodeWorld, lastNode, firstNode, cs, heightMeasurement, true)
                    return
                }
                // While marking in PROCESS the aim is blocked when it crosses a previous wall or
                // vector, with a matching hint posted each time; otherwise the walls preview is
                // drawn and the aim is allowed only near a wall's left edge.
                MeasureState.CEILING_PERIMETER -> {
                    val ceilingRoom = roomAR!!
                    if (ceilingRoom.state == ObjectState.PROCESS) {
                        if (ceilingRoom.isPointIntersectPreviousWall(centerHit)) {
                            AimDrawer.drawBlocked(canvas, cs)
                            runOnUiThread(WallIntersectionHintRunnable(this))
                        } else if (roomAR!!.isPointIntersectPreviousVector(centerHit, false)) {
                            AimDrawer.drawBlocked(canvas, cs)
                            runOnUiThread(VectorIntersectionHintRunnable(this, 0))
                        } else {
                            AimDrawer.drawWallAim(canvas, cs, false)
                            runOnUiThread(CeilingAimHintRunnable(this))
                        }
                        ceilingMarker!!.draw(canvas)
                        return
                    }
                    wallsPreview!!.draw(canvas, centerHit, ceilingRoom.wallsForPreview)
                    if (roomAR!!.isAimCloseToWallLeftEdge(centerHit)) {
                        AimDrawer.drawWallAim(canvas, cs, false)
                        runOnUiThread(LeftEdgeHintRunnable(this, 0))
                        return
                    }
                    AimDrawer.drawBlocked(canvas, cs)
                    runOnUiThread(MoveToLeftEdgeHintRunnable(this, 0))
                    return
                }
                // A finished door step shows the door aim on the hit wall, with its bottom
                // restricted on curved ceilings under the top unmarkable area; during drawing the
                // wall aim is flagged when the last door overlaps another object or that area.
                MeasureState.DOOR -> {
                    val doorRoom = roomAR!!
                    if (doorRoom.state == ObjectState.END) {
                        val bottomIsRestricted =
                            isCurvedCeiling && doorRoom.isCenterIntersectWithTopUnmarkableArea(centerHit)
                        AimDrawer.drawDoorAim(
                            selectedPlane!!.wallPlane,
                            this,
                            canvas,
                            centerHit!!.selected_wall,
                            cs,
                            bottomIsRestricted
                        )
                        return
                    }
                    val lastDoor: DoorAR? = doorRoom.lastDoor
                    AimDrawer.drawWallAim(
                        canvas, cs,
                        lastDoor != null &&
                                (roomAR!!.isIntersectWithOther(lastDoor) || roomAR!!.isQuadIntersectTopUnmarkableArea(centerHit))
                    )
                    return
                }
                MeasureState.WINDOW -> {
                    // With no window yet, curved ceilings block the aim inside the top unmarkable
                    // area; with one, the aim is flagged when it overlaps another object or that
                    // area.
                    val lastWindow: WindowObject? = roomAR!!.lastWindow
                    val blocked: Boolean
                    if (lastWindow == null) {
                        if (isCurvedCeiling && roomAR!!.isCenterIntersectWithTopUnmarkableArea(centerHit)) {
                            AimDrawer.drawBlocked(canvas, PoseCS(centerHit!!.pose, false))
                            return
                        }
                        blocked = false
                    } else if (roomAR!!.isIntersectWithOther(lastWindow) || roomAR!!.isQuadIntersectTopUnmarkableArea(centerHit)) {
                        blocked = true
                    } else {
                        blocked = false
                    }
                    AimDrawer.drawWallAim(canvas, cs, blocked)
                    return
                }
                else -> Unit
            }
        }
    }

    // Draws the nodes that are dragged right now, each sticking group once
    fun drawEditedNodes() {
        synchronized(objectsLock) {
            val pointers = touchListener.pointers
            // Only pressed and moving pointers draw; each grabbed entry is either an extruded node
            // or a base node.
            if (pointers != null) {
                val drawnNodes = ArrayList<ScreenPoint>()
                val canvas: Canvas = overlayView.canvas
                for (i in pointers.indices) {
                    val pointer = pointers[i]
                    if (pointer != null && (pointer.isPressed && pointer.isMoving)) {
                        for (j in 0 until pointers[i].objectIds.size) {
                            val objectId = pointers[i].objectIds[j] as Int
                            val nodeId = pointers[i].nodeIds[j] as Int
                            val obj = roomAR!!.objectsList[objectId] as MeasureObject
                            // Ids at or beyond the screen node count are extruded: with 4 base
                            // nodes, id 5 gives extruded index 1, drawn as a line from base node 1
                            // along the vertical world direction to its extruded node.
                            val extrudedId = nodeId - obj.screenNodes.size
                            if (extrudedId >= 0) {
                                val line = arrayOfNulls<Vector3>(2)
                                val nodesLocal: List<Vector3> = obj.nodesLocal as List<Vector3>
                                val extrudedNodesLocal: List<Vector3> = obj.extrudedNodesLocal as List<Vector3>
                                line[0] = nodesLocal[extrudedId]
                                val extrudedNode = extrudedNodesLocal[extrudedId]
                                line[1] = MeasureObject.verticalWorldDir
                                AimDrawer.drawExtrusionLine(canvas, extrudedNode, line)
                            } else if (obj.type != ObjectType.ROOM) {
                                // A base node is drawn unless one within sticking distance is
                                // already drawn, so nodes stuck together across objects appear
                                // once; room nodes are not drawn here.
                                val node = obj.screenNodes[nodeId] as ScreenPoint
                                var k = 0
                                while (true) {
                                    if (k >= drawnNodes.size) {
                                        drawnNodes.add(node)
                                        NodeDrawer.drawNode(canvas, obj, nodeId)
                                        break
                                    }
                                    if (node.point.distanceTo(drawnNodes[k].point)
                                        < MeasureObject.critialDistanceStickingChecking
                                    ) {
                                        break
                                    }
                                    k++
                                }
                            }
                        }
                    }
                }
                return
            }
        }
    }

    fun drawOverlay() {
        // Nothing is drawn until the overlay view is ready.
        if (!overlayView.isReady) {
            return
        }
        trackingData.update()
        val data = trackingData
        val room = roomAR
        if (room != null) {
            room.updateCorrectMatrices(data.viewMatrix, data.projectionMatrix)
        }
        // The aim mode follows plane selection and, before selection, whether there is a hit.
        val aimMode = if (planeSelection == ARBaseActivity.PlaneSelection.NOT_SELECTED) {
            if (centerHit != null) ARBaseActivity.AimMode.PLANE_SELECTION_AIM_HIT
            else ARBaseActivity.AimMode.PLANE_SELECTION_AIM_NOT_TO_HIT
        } else {
            ARBaseActivity.AimMode.INFINITY_PLANE_HIT
        }
        val listener = touchListener
        val lastMoveTime = listener.lastMoveTime
        val helperDelay = listener.helperDelay
        val isEdited = isAnyObjectEdited()
        // Edited nodes replace the aim only after a pause in dragging: moved 500 ms ago with a
        // helperDelay of 300 means they are drawn.
        val drawEditedNodes = isEdited && System.currentTimeMillis() - lastMoveTime > helperDelay
        var drawAimFirst = false
        val currentRoom = roomAR
        if (currentRoom != null) {
            val state = currentRoom.state
            // While the room is being measured, or nodes are shown for editing, the aim or nodes
            // are drawn before the room; otherwise the room is drawn first and the aim on top.
            if (state != ObjectState.OFF && state != ObjectState.END || drawEditedNodes) {
                drawAimFirst = true
            }
        }
        if (centerHit == null && currentRoom != null &&
            currentRoom.measureState == MeasureState.CEILING_PERIMETER
        ) {
            runOnUiThread(NullHitCeilingRunnable(this, 0))
        }
        if (drawAimFirst) {
            if (!drawEditedNodes) {
                drawAim(aimMode)
            } else {
                drawEditedNodes()
            }
            synchronized(objectsLock) {
                val drawnRoom = roomAR
                if (drawnRoom != null) {
                    val pointer = activePointer
                    // Nodes follow their anchors only when no finger is down, the floor is
                    // finished and tracking is stable, so a drag or shaky tracking does not pull
                    // them.
                    if ((pointer == null || !pointer.isPressed) && drawnRoom.floor.isFinished && trackingData.isPoseStable()) {
                        val planeHeight = selectedPlane!!.centerPose.translation[1]
                        roomAR!!.updateNodesFromAnchors(planeHeight)
                    }
                    roomAR!!.draw(overlayView.canvas)
                }
            }
            return
        }
        synchronized(objectsLock) {
            val drawnRoom = roomAR
            if (drawnRoom != null) {
                val pointer = activePointer
                if ((pointer == null || !pointer.isPressed) && drawnRoom.floor.isFinished && trackingData.isPoseStable()) {
                    val planeHeight = selectedPlane!!.centerPose.translation[1]
                    roomAR!!.updateNodesFromAnchors(planeHeight)
                }
                roomAR!!.draw(overlayView.canvas)
            }
        }
        if (!drawEditedNodes) {
            drawAim(aimMode)
            return
        }
        drawEditedNodes()
    }

    /**
     * Ends the height measurement; the session event is sent only the first time, the plain one
     * every time.
     */
    fun finishHeight() {
        val flags = hintFlags
        if (flags.sessionHeightFinishPending) {
            firebase_event("session_height_finish")
            flags.sessionHeightFinishPending = false
        }
        firebase_event("finishHeight")
        heightMeasurement!!.isActive = false
        runOnUiThread(HeightFinishedRunnable(this))
    }

    /**
     * True as soon as any object of the room is in EditState.ON; no room or an empty list gives
     * false.
     */
    fun isAnyObjectEdited(): Boolean {
        if (roomAR == null) {
            return false
        }
        synchronized(objectsLock) {
            val iterator = roomAR!!.objectsList.iterator()
            do {
                if (!iterator.hasNext()) {
                    return false
                }
            } while (iterator.next().editState != EditState.ON)
        }
        return true
    }

    /**
     * Hides the preview only when shown, keeping isPreviewShown in step with the view.
     */
    fun hidePreview() {
        val renderer = previewRenderer
        if (renderer.isPreviewShown) {
            renderer.surfaceView.visibility = View.GONE
            renderer.isPreviewShown = false
        }
    }

    /**
     * Relays the plane detector's events to the UI thread and draws the chosen plane.
     */
    inner class PlaneDetectorCallback : PlaneDetector.Callback {
        @JvmField
        val planes = ArrayList<Plane>()

        override fun onPlaneLost() {
            runOnUiThread(PlaneLostRunnable(this@ARMainActivity))
        }

        override fun onPlaneTypeDetected(type: Plane.Type?) {
            runOnUiThread(PlaneTypeRunnable(0, this@ARMainActivity, type))
        }

        override fun onProgress(detectedCount: Int, progress: Float, isSurfaceDetected: Boolean) {
            runOnUiThread(DetectionProgressRunnable(this@ARMainActivity, detectedCount, progress, isSurfaceDetected))
        }

        /**
         * The list holds only the latest selected plane, which is redrawn with the frame's
         * display-oriented camera pose.
         */
        override fun onPlaneSelected(plane: Plane, frame: Frame, projectionMatrix: FloatArray) {
            selectedPlane!!.setPlane(plane)
            if (planes.isNotEmpty()) {
                planes.clear()
            }
            planes.add(plane)
            planeRenderer.drawPlanes(planes, frame.camera.displayOrientedPose, projectionMatrix)
        }
    }

    inner class TouchListener : MultiTouchListener() {

        // Picks the closest editable node and every node sticking to it on the same plane
        override fun onPointerDown(event: MotionEvent, pointer: TouchPointer) {
            super.onPointerDown(event, pointer)
            // Editing starts only when the last object is finished; the closest visible node
            // within critialDistanceEdit × 100 screen units of the finger wins.
            isEditing = true
            synchronized(objectsLock) {
                if (roomAR != null) {
                    val x = event.getX(pointer.pointerIndex)
                    val y = event.getY(pointer.pointerIndex)
                    val objectsList: List<MeasureObject> = roomAR!!.objectsList
                    val last: MeasureObject? = if (objectsList.size > 0) objectsList[objectsList.size - 1] else null
                    if (last != null && !last.isActive) {
                        var closestObjectIndex = -1
                        var closestNode: ScreenPoint? = null
                        var minDistance = Float.MAX_VALUE
                        var found = false
                        var closestNodeIndex = -1
                        var closestObject: MeasureObject? = null
                        for (i in objectsList.indices) {
                            val obj: MeasureObject? = objectsList[i]
                            if (obj != null && !obj.isActive) {
                                val nodes: List<ScreenPoint> = obj.screenNodesIncludeExtruded
                                for (j in nodes.indices) {
                                    val node = nodes[j]
                                    val distance = node.point.distanceTo(x, y)
                                    if (node.visible && distance < MeasureObject.critialDistanceEdit * 100.0f) {
                                        if (minDistance > distance) {
                                            minDistance = distance
                                            closestNode = node
                                            closestObjectIndex = i
                                            closestObject = obj
                                            closestNodeIndex = j
                                        }
                                        found = true
                                    }
                                }
                            }
                        }
                        // Besides the chosen node, every visible node of other objects on the same
                        // target plane within sticking distance of it is grabbed, so stuck corners
                        // move together; each grabbed object is marked ON with its node id.
                        if (found) {
                            pointer.objectIds.add(closestObjectIndex)
                            pointer.nodeIds.add(closestNodeIndex)
                            closestObject!!.editState = EditState.ON
                            closestObject.editableNodesIds.add(closestNodeIndex)
                            for (i in objectsList.indices) {
                                val obj = objectsList[i]
                                if (PlaneUtils.isSamePlane(obj.targetPlane, closestObject.targetPlane) && obj != closestObject) {
                                    val nodes: List<ScreenPoint> = obj.screenNodesIncludeExtruded
                                    for (j in nodes.indices) {
                                        val node = nodes[j]
                                        if (node.visible &&
                                            node.point.distanceTo(closestNode!!.point) < MeasureObject.critialDistanceStickingChecking
                                        ) {
                                            pointer.objectIds.add(i)
                                            pointer.nodeIds.add(j)
                                            obj.editState = EditState.ON
                                            obj.editableNodesIds.add(j)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // When something was grabbed, the toolbar and preview are hidden and the edit is
            // marked as started.
            if (isAnyObjectEdited()) {
                measureToolbar.hide(layoutRequester)
                hidePreview()
                isEditStarted = true
            }
            // Offsets are stored in the same order as the ids: a finger at (500, 300) on a node at
            // (490, 310) gives (10, −10), which onFrame takes off later touch positions so the
            // node keeps its place under the finger.
            synchronized(objectsLock) {
                for (i in 0 until pointer.objectIds.size) {
                    val objectId = pointer.objectIds[i] as Int
                    val nodeId = pointer.nodeIds[i] as Int
                    val position = (roomAR!!.objectsList[objectId]
                        .screenNodesIncludeExtruded[nodeId] as ScreenPoint).point
                    pointer.offsets.add(pointer.position.sub(position))
                }
            }
        }

        /**
         * The pointer and its position are recorded only when there is no room or its last object
         * is not null or active.
         */
        override fun onPointerMove(event: MotionEvent, pointer: TouchPointer) {
            synchronized(objectsLock) {
                val room = roomAR
                if (room == null || !room.isLastNullOrActive) {
                    activePointer = pointer
                    touchPosition.set(Vector2(event.getX(pointer.pointerIndex), event.getY(pointer.pointerIndex)))
                    return
                }
            }
        }

        /**
         * Each grabbed node id leaves its object's editable set, and an object with none left
         * returns to EditState.OFF.
         */
        override fun onPointerUp(event: MotionEvent, pointer: TouchPointer) {
            isEditing = false
            synchronized(objectsLock) {
                val room = roomAR
                if (room != null) {
                    val objectsList: List<MeasureObject> = room.objectsList
                    for (i in 0 until pointer.objectIds.size) {
                        val objectId = pointer.objectIds[i] as Int
                        val nodeId = pointer.nodeIds[i] as Int
                        val obj = objectsList[objectId]
                        obj.editableNodesIds.remove(nodeId)
                        if (obj.editableNodesIds.size == 0) {
                            obj.editState = EditState.OFF
                        }
                    }
                }
            }
            if (!isEditStarted) {
                return
            }
            // A finished edit shows the preview again and replaces the pending action with
            // EditFinishedAction.
            showPreview()
            val action = EditFinishedAction(this@ARMainActivity)
            synchronized(pendingActionLock) {
                pendingAction = action
            }
            synchronized(objectsLock) {
                val room = roomAR
                if (room != null) {
                    // In no measure mode, dragged windows are checked for attaching to their
                    // baseline, and with one pressed pointer the toolbar comes back.
                    if (room.measureState != MeasureState.NONE) {
                        return
                    }
                    val objectsList: List<MeasureObject> = roomAR!!.objectsList
                    for (i in 0 until pointer.objectIds.size) {
                        val obj = objectsList[pointer.objectIds[i] as Int]
                        if (obj is WindowObject) {
                            roomAR!!.checkWindowBaselineAttaching(obj)
                        }
                    }
                    var pressedCount = 0
                    for (touchPointer in pointers) {
                        if (touchPointer.isPressed) {
                            pressedCount++
                        }
                    }
                    if (pressedCount == 1) {
                        hideBackButton()
                        measureToolbar.show()
                    }
                    return
                }
            }
        }

        /**
         * Hides the preview and replaces the pending action with NodeMovedAction; only the latest
         * pending action is kept.
         */
        override fun onNodeMoved(x: Float, y: Float) {
            super.onNodeMoved(x, y)
            hidePreview()
            val action = NodeMovedAction(this@ARMainActivity)
            synchronized(pendingActionLock) {
                pendingAction = action
                return
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(event)
            // Each new gesture clears every edit state and editable node set before the base
            // listener handles the event.
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (roomAR != null) {
                    synchronized(objectsLock) {
                        for (obj in roomAR!!.objectsList) {
                            obj.editState = EditState.OFF
                            obj.editableNodesIds.clear()
                        }
                    }
                }
            }
            return super.onTouch(view, event)
        }
    }

    /**
     * Analytics flags; true means the event for that step has not been sent yet. They default to
     * false here and hintFlags turns them all on.
     */
    class HintFlags {
        @JvmField
        var sessionStartPending = false

        @JvmField
        var sessionWallsPending = false

        @JvmField
        var sessionCeilingPending = false

        @JvmField
        var sessionHeightFinishPending = false

        @JvmField
        var sessionDoorPending = false

        @JvmField
        var sessionWindowPending = false

        @JvmField
        var sessionPlanPending = false

        @JvmField
        var sessionFloorEndPending = false
    }

    inner class PlaceholderA

    inner class HelpFragmentController {
        /**
         * Removes the help fragment with a fade, if one was shown.
         */
        fun hideHelpFragment() {
            val activity = this@ARMainActivity
            if (activity.helpFragment != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0)
                transaction.remove(activity.helpFragment!!)
                transaction.commit()
            }
        }
    }

    inner class PlaceholderB

    /**
     * CAPTURE_IMAGE asks onFrame for one photo, PAUSED stops capturing during a copy or plan
     * generation, ORDINARY is the normal state.
     */
    enum class CaptureState {
        CAPTURE_IMAGE,
        ORDINARY,
        PAUSED
    }

    /**
     * Asks the main UI layout to lay itself out again after buttons are shown or hidden.
     */
    class LayoutRequester(@JvmField val activity: ARMainActivity) : ActionListener {
        override fun onAction() {
            activity.ordinaryUiLayout.requestLayout()
        }
    }

    /**
     * The preview's loading events are ignored.
     */
    class NoOpOverlayListener : PreviewListener {
        override fun onLoadingStarted() {}

        override fun onLoadingProgress(progress: Int) {}

        override fun onLoadingFinished() {}
    }

    class ActivityHolder(@JvmField val activity: ARMainActivity)

    companion object {
        @JvmField
        val DEFAULT_STATE = 0

        @JvmStatic
        fun findCenterHit(frame: Frame): CustomHitResult? {
            val center = MeasureObject.SCREEN_CENTER
            // ARCore returns hits sorted by distance, so the nearest horizontal plane whose
            // polygon contains the hit wins; vertical planes and points are skipped.
            for (result in frame.hitTest(center.x, center.y)) {
                val trackable = result.trackable
                if (trackable is Plane) {
                    if (trackable.isPoseInPolygon(result.hitPose) &&
                        (trackable.type == Plane.Type.HORIZONTAL_UPWARD_FACING ||
                                trackable.type == Plane.Type.HORIZONTAL_DOWNWARD_FACING)
                    ) {
                        return CustomHitResult(result.hitPose, (result.trackable as Plane).centerPose, null, false)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun pauseBanner(activity: ARMainActivity) {
            GrymalaBannerAd.hide()
        }

        @JvmStatic
        fun resumeBanner(activity: ARMainActivity) {
            GrymalaBannerAd.show()
        }

        @JvmStatic
        fun resumeBannerAfterDialog(activity: ARMainActivity) {
            GrymalaBannerAd.show()
        }

        /**
         * Ends the current drawing step according to measureState, then sets the room to END
         * unless the ceiling perimeter is still being marked, and vibrates.
         */
        @JvmStatic
        fun onDrawEnd(activity: ARMainActivity) {
            Log.e("||||ARMainActivity", "draw_end :: room_ar.getMeasureState() = " + activity.roomAR!!.measureState)
            when (activity.roomAR!!.measureState) {
                // The floor result is reported to the caller; the first time, nodes edit help is
                // shown after 200 ms, later the floor hint (if unseen) after 700 ms and the
                // toolbar and preview return. The polygon is closed and measure mode cleared.
                MeasureState.FLOOR -> {
                    val intent = Intent()
                    intent.putExtra("floormeasured", true)
                    activity.setResult(0, intent)
                    activity.firebase_event("draw_end_floor")
                    if (activity.hintFlags.sessionFloorEndPending) {
                        activity.firebase_event("session_floor_end")
                        activity.hintFlags.sessionFloorEndPending = false
                    }
                    if (!AppSettings.show_nodes_edit_help) {
                        AppSettings.show_nodes_edit_help = true
                        AppSettings.writeBoolean("nodes edit help showed", true)
                        activity.hidePreview()
                        activity.hideBackButton()
                        activity.handler.postDelayed(NodesEditHelpRunnable(activity, 0), 200L)
                    } else {
                        if (!AppSettings.floorHintShown) {
                            activity.handler.postDelayed(FloorHintRunnable(activity, 0), 700L)
                        }
                        activity.hideBackButton()
                        activity.measureToolbar.show()
                        activity.startButtonContainer.visibility = View.GONE
                        activity.showPreview()
                    }
                    activity.roomAR!!.finishPoly()
                    activity.roomAR!!.measureState = MeasureState.NONE
                    activity.adviseController!!.hide()
                }
                // Ceiling perimeter closes its polygon but keeps its measure state; the help
                // fragment opens when hints are on, else the measure UI refreshes.
                MeasureState.CEILING_PERIMETER -> {
                    activity.hideBackButton()
                    activity.hidePreview()
                    if (AppSettings.showHelpHints) {
                        activity.startButtonContainer.visibility = View.GONE
                        activity.isHintAnimating = true
                        activity.showHelpFragment(HelpMeasurementsFragment.Layout.CEILING_PERIMETER, null)
                    } else {
                        activity.updateMeasureUi()
                    }
                    activity.roomAR!!.finishPoly()
                }
                // A new door opens the door type dialog with the banner hidden, and the add-door
                // hint follows after 300 ms if unseen.
                MeasureState.DOOR -> {
                    activity.firebase_event("draw_end_door")
                    activity.selectedTag = null
                    GrymalaBannerAd.hide()
                    val child = NewDoorChild(ContainerDialogFragment.ChildType.DOOR_TYPE)
                    val dialog = ContainerDialogFragment.newInstance(child)
                    dialog.show(activity.supportFragmentManager, "ContainerDialogFragment")
                    activity.startButtonContainer.visibility = View.GONE
                    activity.roomAR!!.measureState = MeasureState.NONE
                    if (!AppSettings.hint_add_door) {
                        activity.handler.postDelayed(DoorHintRunnable(activity), 300L)
                    }
                }
                // A finished window gets a tag and is added to the preview; the generate-plan hint
                // follows after 300 ms if unseen.
                MeasureState.WINDOW -> {
                    activity.firebase_event("draw_end_window")
                    activity.hideBackButton()
                    activity.measureToolbar.show()
                    activity.startButtonContainer.visibility = View.GONE
                    activity.roomAR!!.measureState = MeasureState.NONE
                    val lastWindow: WindowObject = activity.roomAR!!.lastWindow
                    val tag = ObjectTag(lastWindow, OpeningTextures.windowTexture)
                    activity.tagsOverlay.addTag(tag)
                    activity.previewRenderer.addObject(lastWindow)
                    if (!AppSettings.hint_generate_plan) {
                        activity.handler.postDelayed(GeneratePlanHintRunnable(activity), 300L)
                    }
                }
                // Every wall highlight is cleared under the lock before leaving height mode.
                MeasureState.HEIGHT -> {
                    activity.firebase_event("draw_end_height")
                    activity.hideBackButton()
                    activity.measureToolbar.show()
                    synchronized(activity.objectsLock) {
                        for (wall: WallEdge in activity.roomAR!!.walls) {
                            Path()
                            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                            paint.style = Paint.Style.FILL
                            paint.color = AppData.rippleWallColor
                            paint.alpha = 200
                            Vector3f()
                            Vector3f()
                            wall.highlight = null
                        }
                    }
                    activity.roomAR!!.measureState = MeasureState.NONE
                }
                MeasureState.NONE -> {
                    activity.startButtonContainer.visibility = View.GONE
                    activity.hideBackButton()
                    activity.hideCurvedCeilingHint()
                    activity.measureToolbar.show()
                }
                else -> Unit
            }
            if (activity.roomAR!!.measureState != MeasureState.CEILING_PERIMETER) {
                activity.roomAR!!.state = ObjectState.END
            }
            VibrationUtil.start_vibration(activity, 4)
        }

        // Removes the last node or object, or leaves the current measurement mode
        @JvmStatic
        fun undoLastAction(activity: ARMainActivity) {
            // With nothing measured, the start dialog opens unless it is already showing.
            val room = activity.roomAR
            if (room == null && activity.heightMeasurement == null) {
                if (activity.supportFragmentManager.findFragmentByTag("ContainerBottomDialogFragment") == null) {
                    activity.showStartDialog()
                }
                return
            }
            val isHeightActive = activity.heightMeasurement!!.isActive
            if (!isHeightActive && room == null && !activity.isCurvedCeiling) {
                GrymalaBannerAd.hide()
                activity.getString(R.string.delete_last_obj_title)
                Dialogs.showDeleteDialog(
                    activity,
                    activity.getString(R.string.delete_last_obj_message) + " " +
                            activity.getString(R.string.height_measurement),
                    ConfirmDeleteHeightListener(activity),
                    CancelDeleteHeightListener(activity),
                    DismissDeleteHeightListener(activity)
                )
                return
            }
            // An active height measurement is dropped and the screen returns to the start dialog.
            if (isHeightActive) {
                synchronized(activity.objectsLock) {
                    activity.heightMeasurement = null
                    activity.showStartDialog()
                }
                return
            }
            synchronized(activity.objectsLock) {
                val current = activity.roomAR
                if (current != null) {
                    val state = current.state
                    if (state == ObjectState.OFF) {
                        return
                    }
                    val end = ObjectState.END
                    // A finished room on a curved ceiling with unfinished walls loses its last
                    // node; otherwise the current mode is left and the toolbar returns. A room
                    // still in progress loses its last node and the UI refreshes unless that ended
                    // it.
                    if (state == end) {
                        if (activity.isCurvedCeiling && !current.isAllWallsFinished) {
                            activity.roomAR!!.deleteLastNode()
                            return
                        }
                        if (activity.roomAR!!.measureState == MeasureState.DOOR ||
                            activity.roomAR!!.measureState == MeasureState.WINDOW
                        ) {
                            activity.startButtonContainer.visibility = View.GONE
                        }
                        activity.roomAR!!.measureState = MeasureState.NONE
                        activity.hideBackButton()
                        activity.measureToolbar.show()
                    } else {
                        current.deleteLastNode()
                        val obj: MeasureObject? = activity.roomAR
                        if (obj != null && obj.state != end) {
                            activity.updateMeasureUi()
                        }
                    }
                    return
                }
            }
        }

        /**
         * Asks before exiting, then shows the banner again right after.
         */
        @JvmStatic
        fun requestExit(activity: ARMainActivity) {
            activity.confirmExit(activity.exitRunnable)
            GrymalaBannerAd.show()
        }

        @JvmStatic
        fun resumeBannerOnCancel(activity: ARMainActivity) {
            GrymalaBannerAd.show()
        }

        /**
         * Drops the height measurement under the lock and returns to the start dialog.
         */
        @JvmStatic
        fun cancelHeightMeasurement(activity: ARMainActivity) {
            synchronized(activity.objectsLock) {
                activity.heightMeasurement = null
                activity.showStartDialog()
            }
            GrymalaBannerAd.show()
        }

        /**
         * Marks the plan hint as seen and saves that, pauses photo capture, then runs plan
         * generation on the measure flow.
         */
        @JvmStatic
        fun generatePlan(activity: ARMainActivity) {
            activity.firebase_event("generate_plan_btn")
            if (!AppSettings.hint_generate_plan) {
                AppSettings.hint_generate_plan = true
                AppSettings.writeBoolean("hint generate plan measure activity", true)
            }
            activity.captureState = CaptureState.PAUSED
            MeasureFlowProvider.flow.execute(GeneratePlanTask(activity))
        }

        /**
         * Opens the door type dialog in editing mode for an existing door, with the banner hidden.
         */
        @JvmStatic
        fun showDoorDialog(activity: ARMainActivity) {
            GrymalaBannerAd.hide()
            val type = ContainerDialogFragment.ChildType.DOOR_TYPE
            val container = EditDoorChild()
            container.setType(type)
            container.isEditing = true

            val newFragment = ContainerDialogFragment.newInstance(container)

            newFragment.show(activity.supportFragmentManager, "ContainerDialogFragment")
        }

        /**
         * On closing the settings, the banner returns and the current measurement units are
         * logged.
         */
        @JvmStatic
        fun showSettingsDialog(activity: ARMainActivity) {
            activity.firebase_event("show_settings_dialog_ARMainActivity")
            GrymalaBannerAd.hide()
            AppSettings.showSettingsDialog(activity, SettingsChangedListener(activity)) {
                GrymalaBannerAd.show()
                UnitsEvents.log(MeasureObject.measUnits, "settings")
            }
        }

        /**
         * Each banner accessor returns the activity's one banner ad; the interstitial accessors
         * below return its one interstitial ad.
         */
        @JvmStatic
        fun bannerAd(activity: ARMainActivity): GrymalaBannerAd {
            return activity.alrenoBannerAd
        }

        @JvmStatic
        fun bannerAdForHelp(activity: ARMainActivity): GrymalaBannerAd {
            return activity.alrenoBannerAd
        }

        @JvmStatic
        fun bannerAdForExit(activity: ARMainActivity): GrymalaBannerAd {
            return activity.alrenoBannerAd
        }

        @JvmStatic
        fun interstitialAd(activity: ARMainActivity): GrymalaInterstitialAd {
            return activity.alrenoInterstitialAd
        }

        @JvmStatic
        fun interstitialAdForPlan(activity: ARMainActivity): GrymalaInterstitialAd {
            return activity.alrenoInterstitialAd
        }

        @JvmStatic
        fun bannerAdForSettings(activity: ARMainActivity): GrymalaBannerAd {
            return activity.alrenoBannerAd
        }
    }
}
