/*
 * Robolectric tests that drive ARMainActivity through a scripted scene file. start writes a floor
 * plane and one look line per aim, builds the activity with the scene path, and gives it a 1080 x
 * 1920 surface. tapStep renders an aim's frames and taps on the last one, idling the main looper
 * after each frame. The tests cover height, floor, door and window with the saved plan and its
 * editors, wall placement, photo saving with undo, the curved-ceiling flow, corner squaring and
 * the back-key survey.
 */
package com.alreno.arplan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.alreno.arplan.app_global.AppSettings
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.archive.models.RoomDataModel
import com.alreno.arplan.measure_ar.ar_objects.WallEdge
import com.alreno.arplan.room.RoomProjects
import com.alreno.arplan.room.ShareRoomActivity
import com.alreno.arplan.room.data_format.Contour2D
import com.alreno.arplan.room.data_format.PlanData
import com.alreno.arplan.room.door_type.HingedDoor
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity
import com.alreno.arplan.room.editor.wallsevolvent_new.WallsEditorActivity
import com.alreno.arplan.room.editor.wallsevolvent_new.WallsEditorView
import com.alreno.arplan.room.utils.SelectedObject
import com.alreno.arplan.utils.JsonUtils
import com.alreno.math.Vector2f
import com.google.ar.core.PoseJson
import com.google.ar.core.Scene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ContourType
import unnamed.MeasureState
import java.io.File
import java.time.Duration

/**
 * Measuring in AR on a scripted scene: the camera stands at the origin, 1.4 m over a large floor,
 * and turns to one aim point after another (each held FRAMES frames, tapped on its last frame).
 * The room is 4 x 3 m with a 2.5 m height: corners A(-2,-1.5) B(2,-1.5) C(2,1.5) D(-2,1.5).
 */
@RunWith(RobolectricTestRunner::class)
class ARMainActivityTest {
    /**
     * The floor plane's y, 1.4 m below the camera; aims on the floor use this y, and floor + 2.5f
     * is the ceiling height.
     */
    private val floor = -1.4f
    private lateinit var a: ARMainActivity

    /**
     * Runs the main-looper tasks due within 100 ms of simulated time, so UI work posted by a frame
     * or a click happens before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun start(aims: List<FloatArray>, curved: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scene = File(app.filesDir, "room_scene.txt")
        // The first look line lasts FRAMES + 3 frames, the count each test passes to its first
        // tapStep, so every later tapStep of FRAMES frames lines up with the next look line.
        scene.writeText("plane HORIZONTAL_UPWARD_FACING 0 $floor 0 0 0 0 1 poly -4 -4 4 -4 4 4 -4 4\n" +
            aims.withIndex().joinToString("") { (i, it) -> "look 0 0 0 ${it[0]} ${it[1]} ${it[2]} ${if (i == 0) FRAMES + 3 else FRAMES}\n" })
        // as the start does (MainActivity), then the Measure route's intent
        val main = Robolectric.buildActivity(Activity::class.java).setup().get()
        Paths.init(main)
        AppSettings.init(main)
        val intent = Intent().setClassName(app, "com.alreno.arplan.ARMainActivity")
            .putExtra("com.alreno.arplan.intent.extra.IS_CURVED_CEILING", curved)
            .putExtra(Scene.EXTRA_SCENE_FILE, scene.path)
        a = Robolectric.buildActivity(ARMainActivity::class.java, intent).setup().get()
        a.onSurfaceChanged(null, 1080, 1920)
    }

    /** The frames of one aim, with a tap on its last frame. */
    private fun tapStep(frames: Int = FRAMES) {
        // Every frame but the last is followed by an idle; the tap comes just before the last
        // frame, so one more frame and idle follow it.
        repeat(frames - 1) { a.onDrawFrame(null); idle() }
        a.onScreenTap()
        a.onDrawFrame(null); idle()
    }

    private fun p(x: Float, y: Float, z: Float) = floatArrayOf(x, y, z)

    @Test
    fun measuresRoomWithDoorAndWindowAndSavesThePlan() {
        // The four floor corners as world x, y, z: x and z are the plan's A to D, and y is the
        // floor.
        val corner = listOf(p(-2f, floor, -1.5f), p(2f, floor, -1.5f), p(2f, floor, 1.5f), p(-2f, floor, 1.5f))
        start(listOf(
            corner[0], p(-2f, floor + 2.5f, -1.5f),              // height at A: base, top
            corner[0], corner[1], corner[2], corner[3], corner[0], // floor, closed at A
            p(-1f, floor, -1.5f), p(-0.1f, floor + 2f, -1.5f),    // door on AB: 0.9 x 2.0
            p(2f, floor + 1f, -0.5f), p(2f, floor + 2.2f, 0.5f)   // window on BC: 1.0 x 1.2
        ))
        // The first aim is the height base at A, with its three extra frames; the next tap marks
        // the top 2.5 m above it.
        tapStep(FRAMES + 3)
        tapStep()
        assertEquals(2.5f, a.heightMeasurement!!.height, 0.01f)
        // Five taps go over A, B, C, D and A again; returning to A closes the floor, and no
        // measuring state is left active.
        repeat(5) { tapStep() }
        assertEquals(MeasureState.NONE, a.roomAR!!.measureState)
        assertTrue(a.roomAR!!.floor.isFinished)

        // The left button and two aims mark the door's opposite corners, 0.9 m apart along AB and
        // 2.0 m high; the door type is then set before the center button and two more aims add the
        // window.
        a.measureToolbar.leftButton.performClick(); idle()
        tapStep()
        tapStep()
        val doorType = HingedDoor()
        a.onDoorTypeClicked(doorType)
        a.measureToolbar.centerButton.performClick(); idle()
        tapStep(); tapStep()
        assertEquals(1, a.roomAR!!.doors.size)
        assertEquals(1, a.roomAR!!.windows.size)

        a.measureToolbar.primaryButton.performClick()
        val saved = File(a.projectPath, "saveddata.txt")
        // The loop waits up to 5 s (50 x 100 ms) for saveddata.txt, then a short sleep and an idle
        // let the write finish and run posted work.
        for (i in 0 until 50) if (!saved.exists()) Thread.sleep(100)
        Thread.sleep(200); idle()
        assertTrue(a.projectPath.startsWith(Paths.getPathToProjectsFolder()))
        val plan = RoomDataModel(a.projectPath).planData
        val lengths = plan.contours[0].lengths
        // The contour's lengths follow the floor, AB 4, BC 3, CD 4 and DA 3, so the floor area is
        // 4 x 3 = 12.
        assertEquals(4f, lengths[0], 0.02f)
        assertEquals(3f, lengths[1], 0.02f)
        assertEquals(4f, lengths[2], 0.02f)
        assertEquals(3f, lengths[3], 0.02f)
        assertEquals(12f, plan.floorArea, 0.05f)
        val door = plan.contours.single { it.type == ContourType.DOOR }
        val window = plan.contours.single { it.type == ContourType.WINDOW }
        // Door width is -0.1 - (-1) = 0.9 at index 0 and height 2.0 at index 5, while index 6
        // holds the door type's float code, compared exactly.
        assertEquals(0.9f, door.lengths[0], 0.02f)
        assertEquals(2.0f, door.lengths[5], 0.02f)
        assertEquals(doorType.doorFloatRepresentation, door.lengths[6], 0f)
        // Window width runs from z -0.5 to 0.5, giving 1.0; its height runs from 1 to 2.2 m over
        // the floor, giving 1.2.
        assertEquals(1.0f, window.lengths[0], 0.02f)
        assertEquals(1.2f, window.lengths[5], 0.02f)
        assertEquals(4.4f, window.lengths[4], 0.02f)   // as WindowAR.pack_lengths: perimeter, then its sill 1 m up
        assertEquals(1.0f, window.lengths[6], 0.02f)
        // Saving goes on to the plan editor, with this activity's name as the origin and the
        // project path as the room.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PlanEditorActivity::class.java.name, next.component!!.className)
        assertEquals("ARMainActivity", next.getStringExtra("came from"))
        assertEquals(a.projectPath, next.getStringExtra("Room path"))
        val editor = Robolectric.buildActivity(PlanEditorActivity::class.java, next).setup().get()
        assertTrue(!editor.isFinishing)

        // the room as the archive opens it: its walls editor shows the window 1 m up its 2.5 m wall
        val room = Robolectric.buildActivity(ShareRoomActivity::class.java, RoomProjects.roomIntent(a, arrayOf(a.flatPath, a.projectPath))).setup().get()
        room.findViewById<View>(R.id.tab_walls).performClick()
        room.wallsFragment.editEvolventButton.performClick()
        val walls = Robolectric.buildActivity(WallsEditorActivity::class.java, shadowOf(room).nextStartedActivityForResult.intent).setup().get()
            .findViewById<View>(R.id.walls_editor_view)
        idle()
        // The view is drawn once onto a bitmap of its own size before its static selectedObjects
        // is read.
        walls.draw(Canvas(Bitmap.createBitmap(walls.width, walls.height, Bitmap.Config.ARGB_8888)))
        val shown = WallsEditorView.selectedObjects.single { SelectedObject.isWindowType(it) }.poly.originalContour
        // The expected 1.5 is the wall height minus the sill height.
        assertEquals(2.5f - 1.0f, shown[0].y, 0.02f)
    }

    @Test
    fun wallStandsOnTheEdgeItIsGiven() {
        val corner = listOf(p(-2f, floor, -1.5f), p(2f, floor, -1.5f), p(2f, floor, 1.5f), p(-2f, floor, 1.5f))
        start(listOf(corner[0], p(-2f, floor + 2.5f, -1.5f), corner[0], corner[1], corner[2], corner[3], corner[0]))
        tapStep(FRAMES + 3)
        tapStep()
        repeat(5) { tapStep() }
        val room = a.roomAR!!
        val top = room.topNodesWorld
        // -1 reads top nodes 1 and 2 (B and C lifted), and the wall keeps id 1
        val wall = WallEdge(-1, room)
        assertEquals(1, wall.baseEdgeId)
        // Only x and z are compared, within 1e-5, which leaves y out of the check.
        assertEquals(top[1].x, wall.startPoint.x, 1e-5f); assertEquals(top[1].z, wall.startPoint.z, 1e-5f)
        assertEquals(top[2].x, wall.endPoint.x, 1e-5f); assertEquals(top[2].z, wall.endPoint.z, 1e-5f)
        // moved to floor edge 2, it stands on floor nodes 2 and 3
        wall.updatePose(2)
        val floorNodes = room.floor.nodes
        assertEquals(floorNodes[2].x, wall.startPoint.x, 1e-5f); assertEquals(floorNodes[2].z, wall.startPoint.z, 1e-5f)
        assertEquals(floorNodes[3].x, wall.endPoint.x, 1e-5f); assertEquals(floorNodes[3].z, wall.endPoint.z, 1e-5f)
    }

    @Test
    fun photoIsSavedWithItsPoseAndUndoRemovesTheLastCorner() {
        // Height base and top at A, then floor corners A, B and C, which leaves the floor open.
        start(listOf(p(-2f, floor, -1.5f), p(-2f, floor + 2.5f, -1.5f), p(-2f, floor, -1.5f), p(2f, floor, -1.5f), p(2f, floor, 1.5f)))
        tapStep(FRAMES + 3)
        tapStep()
        repeat(3) { tapStep() }
        val nodes = a.roomAR!!.floor.nodes.size
        // The secondary button undoes one corner, so the node count drops by exactly one.
        a.measureToolbar.secondaryButton.performClick(); idle()
        assertEquals(nodes - 1, a.roomAR!!.floor.nodes.size)

        // The right button takes a photo; one frame and an idle start it, then the loop waits up
        // to 5 s for photo1.jpg to have bytes.
        a.measureToolbar.rightButton.performClick()
        a.onDrawFrame(null); idle()
        val photo = File(a.projectPath, "Photo/photo1.jpg")
        for (i in 0 until 50) if (photo.length() == 0L) Thread.sleep(100)
        assertTrue(photo.length() > 0)
        assertEquals(listOf(photo.path), a.photoPaths.map { File(it).path })
        val pose = (JsonUtils.readDataFromFile(File(a.projectPath, "Photo/photo1.txt").path, PoseJson::class.java) as PoseJson).pose
        assertEquals(a.trackingData.cameraPose.qy(), pose.qy(), 1e-4f)
    }

    @Test
    fun curvedCeilingMarksTheWallsAfterTheFloor() {
        val corner = listOf(p(-2f, floor, -1.5f), p(2f, floor, -1.5f), p(2f, floor, 1.5f), p(-2f, floor, 1.5f))
        // With curved set, no height step comes first: the floor is marked first, then a sixth aim
        // 2 m up near A follows.
        start(listOf(corner[0], corner[1], corner[2], corner[3], corner[0], p(-1.9f, floor + 2f, -1.5f)), curved = true)
        tapStep(FRAMES + 3)
        // B, C and D, then A on the next tap, close the floor; the state then waits for the
        // ceiling perimeter, and the following tap starts wall marking.
        repeat(3) { tapStep() }
        tapStep()
        assertTrue(a.roomAR!!.floor.isFinished)
        assertEquals(MeasureState.CEILING_PERIMETER, a.roomAR!!.measureState)
        tapStep()
        assertTrue(a.roomAR!!.isWallMarkingStarted)
    }

    @Test
    fun squaringACornerRescalesTheWallAfterTheMovedPointToo() {
        AppSettings.init(Robolectric.buildActivity(Activity::class.java).setup().get())
        // the corner at (4,0) is 91.9 degrees: (4.1,3) moves to (4,3), so the next wall is 4 m, not 4.1
        val pts = arrayListOf(Vector2f(0f, 0f), Vector2f(4f, 0f), Vector2f(4.1f, 3f), Vector2f(0f, 3f), Vector2f(0f, 0f))
        val plan = PlanData()
        // edgeLengths gives 4, about 3.0017, 4.1 and 3 for these points; index 2 is the edge from
        // (4.1,3) to (0,3).
        plan.contours = arrayListOf(Contour2D(ContourType.POLYGON, GeneratePlanTask.edgeLengths(pts), null, pts, -1, true, true))
        GeneratePlanTask.squareCorners(plan)
        // After squaring, that edge runs from (4,3) to (0,3), so it is 4 within 0.001.
        assertEquals(4f, plan.contours[0].lengths[2], 0.001f)
    }

    @Test
    fun backKeyInTheFirstSessionShowsTheSurveyOverTheScreen() {
        start(listOf(p(-2f, floor, -1.5f)))
        // The start container is clicked first, then the survey flag is cleared so this back press
        // counts as the first session's.
        a.startButtonContainer.performClick()
        prefs.AppSettings.sessionAnalyticsShown = false
        // A full back press, down and then up, is dispatched; the survey flag ends set and the
        // activity stays open.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); idle()
        assertTrue(prefs.AppSettings.sessionAnalyticsShown)
        assertFalse(a.isFinishing)
    }

    companion object {
        /**
         * Frames rendered per aim; start's look lines use the same count.
         */
        const val FRAMES = 3
    }
}
