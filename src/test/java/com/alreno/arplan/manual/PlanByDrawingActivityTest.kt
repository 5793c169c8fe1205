/*
 * Robolectric test of PlanByDrawingActivity: a rectangle is drawn on its PlanByDrawingView with
 * synthetic touches, kept with the OK button, and the saved room is read back from storage.
 * Expected sizes are the drawn pixel distances times scale; the test checks the room's folder,
 * contours, area, perimeter and height, and that PlanEditorActivity opens on the intent the screen
 * started.
 */
package com.alreno.arplan.manual

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.alreno.arplan.R
import com.alreno.arplan.app_global.AppSettings
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.archive.models.RoomDataModel
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ContourType
import java.io.File
import kotlin.math.sqrt

/** Drawing a room by hand (the Plan route's screen) and keeping it as a project. */
@RunWith(RobolectricTestRunner::class)
class PlanByDrawingActivityTest {

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down time and event time are the same instant, so each event carries its own timestamp.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun tap(view: View, x: Float, y: Float) {
        touch(view, MotionEvent.ACTION_DOWN, x, y)
        touch(view, MotionEvent.ACTION_UP, x, y)
    }

    @Test
    fun drawnRectangleIsKeptAsAProjectAndOpensThePlanEditor() {
        // as the start does (MainActivity), then the Plan route's intent
        val main = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Paths and AppSettings are set up first; the saved room is expected under the projects
        // folder that Paths gives.
        Paths.init(main)
        AppSettings.init(main)
        val activity = Robolectric.buildActivity(PlanByDrawingActivity::class.java).setup().visible().get()
        // Runs queued start-up work so the view has its size before the scale is derived from it.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<PlanByDrawingView>(R.id.plan_by_drawing_view)
        val ok = activity.findViewById<View>(R.id.plan_by_drawing_ok_button)
        // Expected lengths treat the view's diagonal as 20 plan units: for an 800 x 600 px view
        // (diagonal 1000) scale is 0.02, so the 200 px and 150 px walls come out 4 and 3.
        val scale = 20f / sqrt((view.width * view.width + view.height * view.height).toFloat())

        // the first wall is dragged out (a little off the axis: it snaps to it), then a tap a corner
        touch(view, MotionEvent.ACTION_DOWN, 40f, 60f)
        touch(view, MotionEvent.ACTION_MOVE, 240f, 63f)
        touch(view, MotionEvent.ACTION_UP, 240f, 63f)
        assertFalse(ok.isEnabled) // one wall: no room yet
        // Corners 150 px below the first wall's end, then 200 px left, give a 200 x 150 px
        // rectangle with the first wall.
        tap(view, 240f, 210f)
        tap(view, 40f, 210f)
        tap(view, 40f, 60f) // on the start: the outline closes
        assertTrue(ok.isEnabled)
        ok.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlanEditorActivity::class.java.name, next.component!!.className)
        assertEquals("PlanByDrawingActivity", next.getStringExtra("came from"))
        val roomPath = next.getStringExtra("Room path")!!
        assertTrue(roomPath.startsWith(Paths.getPathToProjectsFolder()))
        assertTrue(File(roomPath, "saveddata.txt").exists())

        val plan = RoomDataModel(roomPath).planData
        val floor = plan.contours[0]
        assertEquals(5, floor.contour.size)
        assertEquals(floor.contour.first(), floor.contour.last())
        // The first four lengths sorted give the two 150 px walls, then the two 200 px walls, each
        // times scale.
        val walls = floor.lengths.subList(0, 4).sorted()
        for (i in 0 until 4) assertEquals(if (i < 2) 150 * scale else 200 * scale, walls[i], 0.01f)
        assertEquals(4, plan.contours.count { it.type == ContourType.POLY_WALL })
        // Area 200 * 150 px² and perimeter 2 * (200 + 150) px, scaled: 12 and 14 in the 0.02
        // example.
        assertEquals(200 * 150 * scale * scale, plan.floorArea, 0.05f)
        assertEquals(2 * (200 + 150) * scale, plan.perimeter, 0.05f)
        // No height was entered, so the drawing model's default is kept.
        assertEquals(DrawingModel.DEFAULT_HEIGHT, plan.height, 0f)

        val editor = Robolectric.buildActivity(PlanEditorActivity::class.java, next).setup().get()
        // The editor starts on the saved room without finishing, so the started intent's extras
        // are enough to open it.
        assertFalse(editor.isFinishing)
    }
}
