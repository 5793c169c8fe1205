package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.alreno.arplan.app_global.AppSettings
import com.alreno.arplan.monetization.BillingManager
import com.alreno.arplan.presentation.navigation.MainRoute
import com.alreno.arplan.presentation.navigation.OnboardingRoute
import com.alreno.arplan.presentation.navigation.PaywallRoute

/**
 * What each route of NavigationAction shows. Its selector (RouteContent 3..29, ExtraRouteContent
 * 0..4) names the route; each opens the screen of the tree that does that job: a View activity,
 * started by intent, listed by class name so the route finds it as soon as it is in the build and
 * the manifest. Until then the route says so plainly.
 */
internal class RouteScreen(val title: String, vararg val activities: String)

private const val P = "com.alreno.arplan."

internal val ROUTE_SCREENS: Map<Int, RouteScreen> = mapOf(
    3 to RouteScreen("Project details", P + "room.ShareRoomActivity", P + "document.ShareRoomActivity"),
    4 to RouteScreen("Projects folder", P + "archive.activities.ArchiveActivity"),
    5 to RouteScreen("3D viewer", P + "room.threed.ThreedPreviewActivity"),
    6 to RouteScreen("Project address", P + "room.info_section.MapActivity"),
    7 to RouteScreen("Cloud profile", P + "cloud.ui.activities.CloudManagerActivity"),
    8 to RouteScreen("Plan editor", P + "room.editor.floorplan.PlanEditorActivity"),
    9 to RouteScreen("Cloud account", P + "cloud.ui.activities.CloudManagerActivity"),
    10 to RouteScreen("Language"),
    11 to RouteScreen("AR measuring", P + "ARMainActivity"),
    12 to RouteScreen("Camera", P + "room.ShareRoomActivity"),
    13 to RouteScreen("PDF report", P + "room.ShareRoomActivity"),
    14 to RouteScreen("Share", P + "room.ShareRoomActivity", P + "document.ShareRoomActivity"),
    15 to RouteScreen("Option screen"),
    16 to RouteScreen("Password reset", P + "cloud.ui.activities.CloudManagerActivity"),
    17 to RouteScreen("Projects", P + "archive.activities.ArchiveActivity"),
    18 to RouteScreen("Draw a plan", P + "manual.PlanByDrawingActivity"),
    19 to RouteScreen("Settings"),
    20 to RouteScreen("Onboarding", P + "presentation.onboarding.onboarding.variant_1.OnboardingActivity1"),
    21 to RouteScreen("Overview"),
    22 to RouteScreen("Subscription"),
    23 to RouteScreen("ARPlan 3D"),
    24 to RouteScreen("Export", P + "room.ShareRoomActivity"),
    25 to RouteScreen("Project preview"),
    26 to RouteScreen("Door type", P + "room.editor.floorplan.PlanEditorActivity"),
    27 to RouteScreen("Options"),
    28 to RouteScreen("History"),
    29 to RouteScreen("Help"),
)

/** ExtraRouteContent's selectors 0..4. */
internal val EXTRA_ROUTE_SCREENS: Map<Int, RouteScreen> = mapOf(
    0 to RouteScreen("Gallery", P + "room.ShareRoomActivity"),
    1 to RouteScreen("Library"),
    2 to RouteScreen("Guide"),
    3 to RouteScreen("Manual", P + "instruction.ManualActivity"),
    4 to RouteScreen("Support"),
)

/** The intent for the first of [screen]'s activities that this build has and declares, or null. */
internal fun screenIntent(context: Context, screen: RouteScreen): Intent? {
    for (name in screen.activities) {
        val intent = Intent().setClassName(context, name)
        val known = try {
            Class.forName(name, false, context.classLoader); true
        } catch (e: ClassNotFoundException) {
            false
        }
        if (known && context.packageManager.resolveActivity(intent, 0) != null) return intent
    }
    return null
}

@Composable
fun RouteScreenContent(selector: Int, extra: Boolean, navigator: AppNavigator, entry: NavBackStackEntry) {
    val screen = (if (extra) EXTRA_ROUTE_SCREENS else ROUTE_SCREENS).getValue(selector)
    when {
        !extra && selector == 23 -> StartScreen(navigator, screen)
        !extra && selector == 17 -> MainScreen(screen)
        !extra && selector == 19 -> SettingsScreen(screen, navigator)
        !extra && selector == 22 -> PaywallScreen(screen, navigator, entry)
        else -> ActivityRoute(screen, navigator, entry, selector, extra)
    }
}

/** The startup screen: StartupViewModel decides onboarding, paywall or main. */
@Composable
private fun StartScreen(navigator: AppNavigator, screen: RouteScreen) {
    val context = LocalContext.current.applicationContext
    val startup: StartupViewModel = viewModel { StartupViewModel.create(context) }
    LaunchedEffect(startup) {
        startup.navigationEvents.collect { navigator.onStartupEvent(it) }
    }
    Notice(screen.title, "Starting…")
}

/** The main screen: the projects list (the archive activity), opened once per visit. */
@Composable
private fun MainScreen(screen: RouteScreen) {
    val context = LocalContext.current
    val intent = screenIntent(context, screen)
    var opened by rememberSaveable { mutableStateOf(false) }
    if (intent != null) {
        LaunchedEffect(Unit) {
            if (!opened) {
                opened = true
                context.startActivity(intent)
            }
        }
        Notice(screen.title, "")
    } else {
        Notice(screen.title, notInBuild(screen))
    }
}

/** Settings: the app's settings dialog (units, magnifier, right angles, plan view); closing it goes back. */
@Composable
private fun SettingsScreen(screen: RouteScreen, navigator: AppNavigator) {
    val activity = LocalContext.current as Activity
    LaunchedEffect(Unit) {
        AppSettings.show_settings_dialog(activity, null) { navigator.goBack() }
    }
    Notice(screen.title, "")
}

/** The paywall: BillingManager's plans, subscribe and restore; closing it (or a purchase) leaves the route. */
@Composable
private fun PaywallScreen(screen: RouteScreen, navigator: AppNavigator, entry: NavBackStackEntry) {
    val activity = LocalContext.current as Activity
    LaunchedEffect(entry.id) {
        BillingManager().apply { init(activity, {}, { _, _ -> }) }
            .show_upgrade_to_pro_dialog(activity, null, null) { leave(navigator, entry) }
    }
    Notice(screen.title, "")
}

/**
 * A route whose screen is an activity: the activity is started and the route closes, so back from
 * the activity returns to the screen it was opened from. Onboarding waits for its activity to
 * finish, then hands on to the paywall (when due) and the main screen.
 */
@Composable
private fun ActivityRoute(screen: RouteScreen, navigator: AppNavigator, entry: NavBackStackEntry, selector: Int, extra: Boolean) {
    val context = LocalContext.current
    val intent = screenIntent(context, screen)
    if (intent == null) {
        Notice(screen.title, notInBuild(screen))
        return
    }
    if (!extra && selector == 20) {
        val showPaywall = entry.toRoute<OnboardingRoute>().showPaywall
        val onboarding = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            navigator.finishOnboarding(showPaywall)
        }
        var opened by rememberSaveable { mutableStateOf(false) }
        LaunchedEffect(entry.id) {
            if (!opened) {
                opened = true
                onboarding.launch(intent)
            }
        }
    } else {
        LaunchedEffect(entry.id) {
            context.startActivity(intent)
            leave(navigator, entry)
        }
    }
    Notice(screen.title, "")
}

/** Closes the route: back to the screen under it, or (opened at start) on to the main screen. */
private fun leave(navigator: AppNavigator, entry: NavBackStackEntry) {
    if (navigator.navController.previousBackStackEntry != null) {
        navigator.goBack()
    } else {
        navigator.navController.navigate(MainRoute) { popUpTo(entry.destination.id) { inclusive = true } }
    }
}

private fun notInBuild(screen: RouteScreen): String =
    "This screen is not in the build yet" + (if (screen.activities.isEmpty()) "." else " (" + screen.activities.first().substringAfterLast('.') + ").")

@Composable
internal fun Notice(title: String, message: String) {
    Column(
        Modifier.fillMaxSize().background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BasicText(title, style = TextStyle(color = Color(0xFF1B1B1F), fontSize = 22.sp))
        if (message.isNotEmpty()) {
            BasicText(message, Modifier.padding(top = 12.dp), style = TextStyle(color = Color(0xFF44474F), fontSize = 16.sp))
        }
    }
}
