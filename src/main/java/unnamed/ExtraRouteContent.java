package unnamed;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The content of one route of NavigationAction (selectors 0..4: gallery, library, guide, manual, support): (AnimatedContentScope,
 * NavBackStackEntry, Composer, changed) -> the route's screen.
 */
public final class ExtraRouteContent implements Function4<Object, NavBackStackEntry, Composer, Integer, Unit> {
    public final AppNavigator navigator;
    public final byte selector;

    public ExtraRouteContent(AppNavigator navigator, byte selector) {
        this.navigator = navigator;
        this.selector = selector;
    }

    @Override
    public Unit invoke(Object scope, NavBackStackEntry entry, Composer composer, Integer changed) {
        RouteScreensKt.RouteScreenContent(selector, true, navigator, entry, composer, 0);
        return Unit.INSTANCE;
    }
}
