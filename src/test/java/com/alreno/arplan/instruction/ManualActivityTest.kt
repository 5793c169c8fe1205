/*
 * Robolectric tests of ManualActivity, the walkthrough screen: one test starts it through the
 * program's own navigation from MainActivity, the other with a plain intent carrying a "came from"
 * extra. Each picks a room type, steps through the three pages with the card button while checking
 * titles, the first progress bar and the start button, then checks where the screen goes after the
 * last page. Clicks are spaced by idling the main looper past the screen's click debounce, so each
 * one counts.
 */
package com.alreno.arplan.instruction

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.alreno.arplan.R
import com.alreno.arplan.archive.activities.ArchiveActivity
import com.alreno.arplan.presentation.ui.main.MainActivity
import com.alreno.arplan.presentation.ui.manual.model.ManualType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.SortSettings
import unnamed.AppNavigator
import java.time.Duration

/** The walkthrough: room type choice, three pages with their titles, progress strip, finish. */
@RunWith(RobolectricTestRunner::class)
class ManualActivityTest {

    /**
     * Runs the main looper's due work over the given span of its clock, 300 ms unless the caller
     * asks for more.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The intent the Manual route of the program's navigation sends (MainActivity, then ManualRoute). */
    private fun fromManualRoute(): Intent {
        // MainActivity gets 3 s of start-up before the Manual route is dispatched;
        // AppNavigator.current must be set by then, or the !! throws.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(3000)
        AppNavigator.current!!.dispatch(14, ManualType.SIMPLE_ROOM)
        idle(3000)
        // generateSequence reads recorded starts until the first null, so every activity started
        // so far is seen, and the first one for ManualActivity is kept; first throws if there is
        // none.
        return generateSequence { shadowOf(main).nextStartedActivity }.toList().first { it.component?.className == ManualActivity::class.java.name }
    }

    private fun start(cameFrom: String?): ManualActivity {
        // Null takes the real navigation route; any other value builds a direct intent with that
        // "came from" extra.
        val intent = if (cameFrom == null) fromManualRoute()
            else Intent(org.robolectric.RuntimeEnvironment.getApplication(), ManualActivity::class.java).putExtra("came from", cameFrom)
        val activity = Robolectric.buildActivity(ManualActivity::class.java, intent).setup().get()
        idle(1000) // clicks count only after the first second (the safe-click debounce)
        return activity
    }

    private fun title(a: ManualActivity) = a.findViewById<TextView>(R.id.title_view).text.toString()

    private fun next(a: ManualActivity) {
        a.findViewById<View>(R.id.card_button_container).performClick()
        // 1100 ms passes the one-second debounce, so the following click is accepted too.
        idle(1100)
    }

    @Test
    fun simpleRoomShowsThreePagesWithProgressAndCloses() {
        val a = start(null)
        // The pages stay hidden until a room type is chosen; choosing the simple room shows them
        // from the first page.
        assertEquals(View.GONE, a.findViewById<View>(R.id.view_pager).visibility)
        a.findViewById<View>(R.id.simple_room_layout).performClick()
        idle(1100)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.view_pager).visibility)
        assertEquals(a.getString(R.string.manual_fragment_1_title_simple_room), title(a))
        val first = a.findViewById<ProgressBar>(R.id.first_progress_bar)
        // The first bar is partly filled on page one and full on page two.
        assertTrue(first.progress > 0)

        next(a)
        assertEquals(a.getString(R.string.manual_fragment_2_title_simple_room), title(a))
        assertEquals(first.max, first.progress)
        // The start button stays invisible until the last page, where it shows the manual_start
        // text.
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.start_button).visibility)

        next(a)
        assertEquals(a.getString(R.string.manual_fragment_3_title_simple_room), title(a))
        val startButton = a.findViewById<TextView>(R.id.start_button)
        assertEquals(View.VISIBLE, startButton.visibility)
        assertEquals(a.getString(R.string.manual_start), startButton.text.toString())
        assertFalse(a.isFinishing)

        next(a)
        assertTrue(a.isFinishing)
        // Past the last page the screen finishes; opened through the route, it starts no other
        // screen.
        assertEquals(null, shadowOf(a).nextStartedActivity)
    }

    @Test
    fun curvedCeilingFromUnitsSetupEndsInTheArchive() {
        // the stored settings, as the archive (the start's main screen) loads them
        SortSettings.refresh(org.robolectric.RuntimeEnvironment.getApplication())
        // Opened as after the units setup, the walkthrough must end by marking the manual done,
        // setting the planes detection note preference and opening the archive with itself as
        // "came from".
        val a = start("SelectUnitsActivity")
        a.findViewById<View>(R.id.curved_ceiling_layout).performClick()
        idle(1100)
        assertEquals(a.getString(R.string.manual_fragment_1_title_curved_ceiling), title(a))
        next(a)
        next(a)
        assertEquals(a.getString(R.string.manual_fragment_3_title_curved_ceiling), title(a))
        next(a)
        assertTrue(SortSettings.manualCompleted)
        assertTrue(SortSettings.preferences.getBoolean("planes detection note", false))
        val started = shadowOf(a).nextStartedActivity
        assertEquals(ArchiveActivity::class.java.name, started.component!!.className)
        assertEquals("ManualActivity", started.getStringExtra("came from"))
        assertTrue(a.isFinishing)
    }
}
