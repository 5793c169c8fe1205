package unnamed

import androidx.navigation.NavHostController
import com.alreno.arplan.domain.logging.PaywallInvocationSource
import com.alreno.arplan.presentation.navigation.MainRoute
import com.alreno.arplan.presentation.navigation.OnboardingRoute
import com.alreno.arplan.presentation.navigation.StartRoute

/**
 * The app's navigator: the NavHostController of the root content, the navigation actions of
 * NavigationAction (by id) and the startup events (onboarding, paywall, main).
 */
class AppNavigator(@JvmField val navController: NavHostController) {

    /** Back: closes the current route; false when it is the last one. */
    fun goBack(): Boolean = navController.popBackStack()

    /** Runs navigation action [id] of NavigationAction with its argument. */
    fun dispatch(id: Int, argument: Any?) {
        NavigationAction(this, id.toByte()).invoke(argument)
    }

    /** Follows one event of StartupViewModel.navigationEvents. */
    fun onStartupEvent(event: Any) {
        when (event) {
            is ShowOnboarding -> replaceStart(OnboardingRoute(event.showPaywall))
            is OpenPaywall -> dispatch(8, event.source)
            OpenMain -> replaceStart(MainRoute)
            is PendingNavigation -> dispatch(-1, event)
        }
    }

    /** After onboarding: the paywall when one is due, else the main screen. */
    fun finishOnboarding(showPaywall: Boolean) {
        navController.navigate(MainRoute) { popUpTo<OnboardingRoute> { inclusive = true } }
        if (showPaywall) dispatch(8, PaywallInvocationSource.APP_START)
    }

    private fun replaceStart(route: Any) {
        navController.navigate(route) { popUpTo<StartRoute> { inclusive = true } }
    }

    companion object {
        /** The navigator of the root content shown now (set when the root content is composed). */
        @JvmStatic
        @Volatile
        var current: AppNavigator? = null
    }
}
