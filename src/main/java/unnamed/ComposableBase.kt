package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.alreno.arplan.presentation.navigation.StartRoute

/** The composables of the app's root. */
open class ComposableBase {
    companion object {
        /** MainActivity's content: the navigation host of the app's routes, starting at StartRoute. */
        @JvmField
        val CONTENT: @Composable () -> kotlin.Unit = { AppRoot() }
    }
}

@Composable
private fun AppRoot() {
    val navController = rememberNavController()
    val navigator = remember(navController) { AppNavigator(navController).also { AppNavigator.current = it } }
    NavHost(navController, startDestination = StartRoute) {
        NavigationAction(navigator, 3.toByte()).invoke(this)
    }
}
