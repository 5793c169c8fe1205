package unnamed;

import androidx.navigation.NavGraphBuilder;
import androidx.navigation.compose.ComposeNavigator;
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder;

import java.util.Collections;

import kotlin.jvm.functions.Function4;
import kotlin.reflect.KClass;

/** navigation-compose's NavGraphBuilder.composable<T>() for a route class given at run time. */
public final class ComposableRoutes {
    private ComposableRoutes() {
    }

    /** content: the destination's (AnimatedContentScope, NavBackStackEntry, Composer, changed) body. */
    public static void composable(NavGraphBuilder graph, KClass route, Object content) {
        ComposeNavigator navigator = graph.getProvider().getNavigator(ComposeNavigator.class);
        graph.destination(new ComposeNavigatorDestinationBuilder(navigator, route, Collections.emptyMap(), (Function4) content));
    }
}
