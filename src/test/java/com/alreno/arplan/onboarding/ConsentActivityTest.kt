package com.alreno.arplan.onboarding

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.alreno.arplan.R
import com.alreno.arplan.presentation.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.SortSettings
import java.time.Duration

/** The consent screen: "checking in-app purchases" dialog, its end (answer or timeout), consent flow. */
@RunWith(RobolectricTestRunner::class)
class ConsentActivityTest {

    /** A fresh process: nothing has loaded the stored settings yet (the screen loads them itself). */
    @Before
    fun freshSettings() {
        SortSettings.preferences = null
        SortSettings.firstLaunchTime = ""
        SortSettings.adMode = SortSettings.AdMode.NONPERSONALADS
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun purchaseCheckAnswersUnpaidThenConsentFlowOpensMain() {
        val controller = Robolectric.buildActivity(ConsentActivity::class.java).setup()
        val activity = controller.get()
        // setup() lets the main looper run: the stand-in has already answered "unpaid"
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.chekinginapps), (dialog as dialogs.LoadingDialog).messageView.text.toString())
        assertTrue(shadowOf(dialog).hasBeenDismissed())
        assertFalse(SortSettings.firstLaunchTime.isEmpty())
        // ads may be requested (no consent form needed) and the screen is resumed: the flow starts at once
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertFalse(SortSettings.adMode == SortSettings.AdMode.ADFREE)
    }

    @Test
    fun aRulerEntryStartsTheConsentFlow() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConsentActivity::class.java).putExtra("came from", "ARuler")
        val activity = Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTimeoutAfterTheAnswerStartsTheFlowOnlyOnce() {
        val controller = Robolectric.buildActivity(ConsentActivity::class.java).setup()
        ConsentTimeout(controller.get()).onTimeout()
        idle()
        controller.pause().resume()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
