/*
 * Drives the three Compose onboarding variants and the onboarding survey in Robolectric, finding
 * texts and click actions in the semantics tree rather than among views. root() finds the Compose
 * host under the window. texts() gathers every text below a node. click() fires the OnClick action
 * of the first clickable node whose subtree shows a given label. Completion is read from the app's
 * DataStore flag, which is cleared before each test so that it starts unset. The survey test reads
 * its events from the Analytics log tag.
 */
package com.alreno.arplan.presentation.onboarding

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import com.alreno.arplan.presentation.onboarding.onboarding.survey.OnboardingSurveyActivity
import com.alreno.arplan.presentation.onboarding.onboarding.variant_1.OnboardingActivity1
import com.alreno.arplan.presentation.onboarding.onboarding.variant_2.OnboardingActivity2
import com.alreno.arplan.presentation.onboarding.onboarding.variant_3.OnboardingActivity3
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.PreferenceKeys
import unnamed.appDataStore
import java.time.Duration

/** The onboarding variants (three steps, paging, finish) and the survey's analytics. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * Empties the DataStore so that onboardingCompleted is absent, which reads as null, at the
     * start of each test.
     */
    @Before
    fun clearStore() = runBlocking { RuntimeEnvironment.getApplication().appDataStore.edit { it.clear() }; Unit }

    /**
     * Runs five rounds of the main looper, each advancing the clock one second, so Compose
     * recomposition and delayed work settle before the assertions.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /**
     * Searches depth first from the decor view for the first view that is a Compose root; the !!
     * fails the test if the screen has no Compose content.
     */
    private fun root(activity: Activity): SemanticsNode {
        fun find(v: View): ViewRootForTest? = when {
            v is ViewRootForTest -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
    }

    /**
     * Collects texts in pre-order: the node's own texts first, then each child's, recursively.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /**
     * Parents are checked before their children, so the outermost clickable node whose texts
     * include the label wins. Its action is invoked directly rather than through a touch, and the
     * looper runs afterwards.
     */
    private fun click(activity: Activity, text: String) {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsActions.OnClick) != null && texts(n).contains(text)) n
            else n.children.firstNotNullOfOrNull { find(it) }
        find(root(activity))!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Reads one snapshot of the stored flag; null means it was never written.
     */
    private val completed: Boolean?
        get() = runBlocking { RuntimeEnvironment.getApplication().appDataStore.data.first()[PreferenceKeys.onboardingCompleted] }

    private fun runThrough(activity: Activity) {
        val ctx: Context = activity
        // Looks the titles up by resource name, using the variant 2 strings for every variant run
        // through here. A missing name gives id 0, and getString then throws.
        val titles = (1..3).map { ctx.getString(ctx.resources.getIdentifier("onboarding_version_2_step_${it}_title_full", "string", ctx.packageName)) }
        idle()
        assertTrue(texts(root(activity)).contains(titles[0]))
        click(activity, "Next")
        assertTrue(texts(root(activity)).contains(titles[1]))
        click(activity, "Next")
        assertTrue(texts(root(activity)).contains(titles[2]))
        assertFalse(activity.isFinishing)
        // The flag must still be unset while the last step is showing; only Start writes it.
        assertEquals(null, completed)
        click(activity, "Start")
        assertTrue(activity.isFinishing)
        assertEquals(true, completed)
    }

    @Test
    fun pagerVariantsShowThreeStepsAndFinish() {
        runThrough(Robolectric.buildActivity(OnboardingActivity1::class.java).setup().get())
        // Clears the store again so the second variant also starts with the flag unset, as
        // runThrough asserts.
        runBlocking { RuntimeEnvironment.getApplication().appDataStore.edit { it.clear() } }
        runThrough(Robolectric.buildActivity(OnboardingActivity3::class.java).setup().get())
    }

    @Test
    fun scrollVariantShowsThreeStepsAndFinishes() {
        // This variant is checked through its buttons and the stored flag only, not through its
        // titles.
        val activity = Robolectric.buildActivity(OnboardingActivity2::class.java).setup().get()
        idle()
        click(activity, "Next")
        click(activity, "Next")
        assertFalse(activity.isFinishing)
        click(activity, "Start")
        assertTrue(activity.isFinishing)
        assertEquals(true, completed)
    }

    @Test
    fun surveyLogsStartPauseResumeAndStopsAfterSubmit() {
        val controller = Robolectric.buildActivity(OnboardingSurveyActivity::class.java).setup()
        idle()
        controller.pause()
        controller.resume()
        // Only the text before the first colon counts as the event name.
        val events = ShadowLog.getLogsForTag("Analytics").map { it.msg.substringBefore(':') }
        assertEquals(listOf("onboarding_survey_started", "onboarding_survey_paused", "onboarding_survey_resumed"), events)
        click(controller.get(), "Continue")
        assertTrue(controller.get().isFinishing)
        controller.pause()
        // Submitting and pausing afterwards logged nothing more, so there are still three
        // Analytics entries.
        assertEquals(3, ShadowLog.getLogsForTag("Analytics").size)
    }
}
