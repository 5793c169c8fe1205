/*
 * Drives the app's root Compose content, ComposableBase.CONTENT, on a plain ComponentActivity
 * under Robolectric. start stores the onboarding flag in the app DataStore and, when a premium
 * value is given, swaps StartupViewModel.purchasesFactory for a fixed answer; reset puts the
 * billing factory back after each test. The tests read the current route from
 * AppNavigator.current's NavController, started activities from the activity's shadow, and
 * on-screen texts from the Compose semantics tree. With these they check the startup route, each
 * route's screen or notice, back navigation, the settings dialog and route arguments.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import com.alreno.arplan.presentation.navigation.*
import com.alreno.arplan.presentation.ui.manual.model.ManualType
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.toRoute
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.alreno.arplan.R
import com.alreno.arplan.measure_ar.ar_objects.RulerType
import java.time.Duration

/** The root content: the startup decision, each route's screen (or its notice), and back. */
@RunWith(RobolectricTestRunner::class)
class AppNavigationTest {
    private lateinit var activity: ComponentActivity

    private class TestPurchases(premium: Boolean) : StartupPurchases {
        /**
         * Nothing here updates the flow, so the value given is the only one it holds; warmUp does
         * nothing.
         */
        override val isPremium: StateFlow<Boolean?> = MutableStateFlow(premium)
        override suspend fun warmUp() {}
    }

    @After
    fun reset() {
        // purchasesFactory is shared static state, so without this a factory swapped in by one
        // test would carry into the next, including tests that pass no premium and expect the
        // billing one.
        StartupViewModel.purchasesFactory = { BillingStartupPurchases(it) }
    }

    private fun start(onboarded: Boolean, premium: Boolean? = null) {
        val context: Context = RuntimeEnvironment.getApplication()
        // runBlocking makes the flag written before the content is set and reads it.
        runBlocking { context.appDataStore.edit { it[PreferenceKeys.onboardingCompleted] = onboarded } }
        if (premium != null) StartupViewModel.purchasesFactory = { TestPurchases(premium) }
        // MainActivity's last step, on a plain activity: MainActivity itself needs the app's
        // DI application (ArPlanApplication), which the manifest does not name yet
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = ComposableBase.CONTENT)
        idle()
    }

    private fun idle() {
        // Each round runs every main-looper task due within the next second, 8 s in all, so
        // chained and delayed startup and navigation work has time to finish.
        repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    /**
     * The !! fails the test at once if the content has not set a current navigator.
     */
    private val navigator get() = AppNavigator.current!!

    /**
     * A route string such as "a.b.FolderRoute/{id}?x={x}" becomes "FolderRoute": it keeps the text
     * after the last dot and cuts it before any path or query arguments.
     */
    private fun route(): String? = navigator.navController.currentDestination?.route?.substringAfterLast('.')?.substringBefore('/')?.substringBefore('?')

    private fun texts(): List<String> {
        // Searches the view tree depth first for the first view that implements ViewRootForTest,
        // which is where Compose exposes its semantics.
        fun find(view: View): View? = if (view is ViewRootForTest) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val root = find(activity.window.decorView) as ViewRootForTest
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            // Walks the unmerged tree, so each node's strings are collected on their own, in tree
            // order.
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    /** The class names of all activities started so far, in order. */
    private fun started(): List<String?> = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()

    /** The route opened [activityName] (its screen), or shows [title] with the plain notice. */
    private fun assertOpened(title: String, activityName: String?) {
        // nextStartedActivity also removes the intent from the shadow's queue, so each start is
        // checked once; an empty queue means the route drew its own notice instead.
        val started = shadowOf(activity).nextStartedActivity
        if (started != null) {
            assertEquals(activityName, started.component?.className)
        } else {
            val shown = texts()
            assertTrue("$title: $shown", shown.contains(title))
            assertTrue("$title: $shown", shown.any { it.startsWith("This screen is not in the build yet") })
        }
    }

    @Test
    fun startOnboardedPremiumShowsMainScreen() {
        start(onboarded = true, premium = true)
        assertEquals("MainRoute", route())
        assertOpened("Projects", "com.alreno.arplan.archive.activities.ArchiveActivity")
        // Only real destinations are counted, leaving out graph entries and entries without a
        // route, so exactly one screen may be on the stack.
        assertEquals(1, navigator.navController.currentBackStack.value.count { it.destination.route != null && it.destination !is androidx.navigation.NavGraph })
    }

    @Test
    fun startUnpaidShowsThePaywallThenMain() {
        // the billing stand-in answers unpaid: the paywall with its plans replaces the start route
        start(onboarded = true)
        assertEquals("PaywallRoute", route())
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(2, dialog.findViewById<LinearLayout>(R.id.money_plans).childCount)
        val status = dialog.findViewById<TextView>(R.id.money_paywall_status)
        dialog.findViewById<View>(R.id.money_subscribe).performClick()
        idle()
        // The status line shows each attempt's outcome: a failed purchase, then nothing to
        // restore.
        assertEquals(activity.getString(R.string.money_purchase_failed), status.text.toString())
        dialog.findViewById<View>(R.id.money_restore).performClick()
        idle()
        assertEquals(activity.getString(R.string.money_nothing_to_restore), status.text.toString())
        // closed: on to the main screen, the archive
        dialog.findViewById<View>(R.id.money_paywall_close).performClick()
        idle()
        assertEquals("MainRoute", route())
        // started() drains every start since launch, so the archive must be the only activity
        // started by the whole flow.
        assertEquals(listOf("com.alreno.arplan.archive.activities.ArchiveActivity"), started())
    }

    @Test
    fun startNotOnboardedOpensOnboardingThenPaywall() {
        start(onboarded = false, premium = false)
        val onboarding = "com.alreno.arplan.presentation.onboarding.onboarding.variant_1.OnboardingActivity1"
        // Peeking leaves the intent queued, so the receiveResult call below can take it with
        // nextStartedActivity.
        val started = shadowOf(activity).peekNextStartedActivityForResult()
        assertEquals(onboarding, started?.intent?.component?.className)
        assertEquals("OnboardingRoute", route())
        // onboarding finished: the paywall is due (not premium), over the main screen
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, android.app.Activity.RESULT_OK, null)
        idle()
        assertEquals("PaywallRoute", route())
        // Dismissing the dialog, like its close button, must lead on to MainRoute.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals("MainRoute", route())
    }

    @Test
    fun eachRouteOpensItsScreenAndBackReturns() {
        start(onboarded = true, premium = true)
        // Drains the archive start made by MainRoute, so assertOpened sees only the starts caused
        // by the routes.
        shadowOf(activity).nextStartedActivity
        val p = "com.alreno.arplan."
        // Each Triple holds an action id, its argument, and the expected title paired with the
        // activity class, which is null where only the notice shows.
        val byAction = listOf(
            Triple(4, "folder-1", "Projects folder" to p + "archive.activities.ArchiveActivity"),
            Triple(5, "project-2", "Project details" to p + "room.ShareRoomActivity"),
            Triple(6, "project-3", "Plan editor" to p + "room.editor.floorplan.PlanEditorActivity"),
            Triple(7, null, "Project address" to p + "room.info_section.MapActivity"),
            Triple(13, "project-4", "3D viewer" to p + "room.threed.ThreedPreviewActivity"),
            Triple(14, ManualType.CURVED_CEILING, "Manual" to p + "instruction.ManualActivity"),
            Triple(17, true, "Option screen" to null),
            Triple(18, "project-6", "Project details" to p + "room.ShareRoomActivity"),
        )
        val byRoute = listOf(
            MeasureRoute to ("AR measuring" to p + "ARMainActivity"),
            ProfileRoute to ("Cloud profile" to p + "cloud.ui.activities.CloudManagerActivity"),
            AccountRoute to ("Cloud account" to p + "cloud.ui.activities.CloudManagerActivity"),
            ForgotPasswordScreenRoute to ("Password reset" to p + "cloud.ui.activities.CloudManagerActivity"),
            ShareRoute to ("Share" to p + "room.ShareRoomActivity"), PlanRoute to ("Draw a plan" to p + "manual.PlanByDrawingActivity"),
            DoorTypeSelectorRoute("project-5", "room-1", "wall-2", DoorSelectionResultTarget.EDITOR_RESULT) to ("Door type" to p + "room.editor.floorplan.PlanEditorActivity"),
            GalleryRoute to ("Gallery" to p + "room.ShareRoomActivity"), LibraryRoute to ("Library" to null), GuideRoute to ("Guide" to null),
            SupportRoute to ("Support" to null), HelpRoute to ("Help" to null), HistoryRoute to ("History" to null),
            OptionsRoute to ("Options" to null), ExportRoute to ("Export" to p + "room.ShareRoomActivity"), PreviewRoute to ("Project preview" to null),
            OverviewRoute to ("Overview" to null), LanguageRoute to ("Language" to null), CameraRoute to ("Camera" to p + "room.ShareRoomActivity"),
            ReportRoute to ("PDF report" to p + "room.ShareRoomActivity"),
        )
        // Both lists become pairs of an opening lambda and its expected screen; the routes go
        // through action -1 wrapped in PendingNavigation.
        val opens = byAction.map { (id, arg, screen) -> { navigator.dispatch(id, arg) } to screen } +
            byRoute.map { (target, screen) -> { navigator.dispatch(-1, PendingNavigation(target)) } to screen }
        for ((open, screen) in opens) {
            open()
            idle()
            assertOpened(screen.first, screen.second)
            // A route that starts an activity may already be back on MainRoute, so back is pressed
            // only while another route is on top.
            if (route() != "MainRoute") {
                activity.onBackPressedDispatcher.onBackPressed()
                idle()
            }
            // The title serves as the failure message, naming the screen that did not return to
            // MainRoute.
            assertEquals(screen.first, "MainRoute", route())
        }
    }

    @Test
    fun settingsRouteShowsTheSettingsDialogAndClosingReturns() {
        start(onboarded = true, premium = true)
        com.alreno.arplan.app_global.AppSettings.init(activity) // as MainActivity does
        navigator.dispatch(-1, PendingNavigation(SettingsRoute))
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val units = RulerType.meas_units
        (dialog.findViewById<View>(R.id.units_tv).parent as View).performClick()
        assertTrue(units != RulerType.meas_units)
        dialog.dismiss()
        idle()
        assertEquals("MainRoute", route())
    }

    /**
     * Holds the last route object decoded by the destination listener in
     * routeArgumentsArriveIntact.
     */
    private var arrived: Any? = null

    @Test
    fun routeArgumentsArriveIntact() {
        start(onboarded = true, premium = true)
        val address = AddressSelectScreenRoute("Main St 1", "DE", null, "Berlin", "10115", 52.52, 13.4)
        // the address route hands its screen on and closes: its arguments arrive in its entry
        navigator.navController.addOnDestinationChangedListener { controller, destination, _ ->
            if (destination.hasRoute(AddressSelectScreenRoute::class)) arrived = controller.currentBackStackEntry!!.toRoute<AddressSelectScreenRoute>()
            if (destination.hasRoute(FolderRoute::class)) arrived = controller.currentBackStackEntry!!.toRoute<FolderRoute>()
        }
        // Action 7 with a ProjectInfoRecord must land on AddressSelectScreenRoute with the same
        // seven values; decoding the back-stack entry with toRoute shows they survived the route's
        // argument encoding.
        navigator.dispatch(7, ProjectInfoRecord("Main St 1", "DE", null, "Berlin", "10115", 52.52, 13.4))
        idle()
        assertEquals(address, arrived)
        navigator.dispatch(10, "folder/7")
        idle()
        // Action 10 with the path "folder/7" must yield FolderRoute(false, 10, "folder/7", false),
        // carrying the action number and the path between two false flags.
        assertEquals(FolderRoute(false, 10, "folder/7", false), arrived)
    }

    @Test
    fun pendingNavigationToTheCurrentRouteStays() {
        start(onboarded = true, premium = true)
        val before = navigator.navController.currentBackStack.value.size
        navigator.dispatch(-1, PendingNavigation(MainRoute))
        idle()
        // Dispatching the current route must not push another entry onto the back stack.
        assertEquals(before, navigator.navController.currentBackStack.value.size)
    }
}
