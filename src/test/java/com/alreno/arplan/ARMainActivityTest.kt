package com.alreno.arplan

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.google.ar.core.Scene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Measuring in AR: the floor is found (a large floor 1.4 m under the camera, which looks down at
 * it), chosen, and the first tap on it starts the room height at the aim.
 */
@RunWith(RobolectricTestRunner::class)
class ARMainActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun start(): ARMainActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scene = File(app.filesDir, "floor_scene.txt")
        scene.writeText(
            "plane HORIZONTAL_UPWARD_FACING 0 -1.4 0 0 0 0 1 poly -2 -2 2 -2 2 2 -2 2\n" +
                "look 0 0 0 0 -1.4 -1.2\n"
        )
        val room = File(app.filesDir, "ARPlan 3D/Room 1/").apply { mkdirs() }
        val intent = Intent(app, ARMainActivity::class.java)
            .putExtra("Room path", room.path)
            .putExtra(Scene.EXTRA_SCENE_FILE, scene.path)
        val activity = Robolectric.buildActivity(ARMainActivity::class.java, intent).setup().get()
        activity.onSurfaceChanged(null, 1080, 1920)
        return activity
    }

    private fun frames(a: ARMainActivity, n: Int) {
        repeat(n) {
            a.onDrawFrame(null)
            idle()
        }
    }

    @Test
    fun floorIsChosenAndFirstTapStartsTheHeight() {
        val a = start()
        assertEquals(ARBaseActivity.PlaneSelection.NOT_SELECTED, a.planeSelection)

        frames(a, 3)
        assertEquals(ARBaseActivity.PlaneSelection.SELECTED, a.planeSelection)
        assertNull(a.heightMeasurement)
        assertNotNull("the aim hits the chosen floor", a.centerHit)

        a.onScreenTap()
        frames(a, 1)
        val height = a.heightMeasurement
        assertNotNull(height)
        assertTrue(height!!.isActive)
        assertEquals(-1.4f, height.basePoint.y, 0.01f)
        assertNull("no room before the height is done", a.roomAR)
    }
}
