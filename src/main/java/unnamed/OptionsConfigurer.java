package unnamed;

import androidx.navigation.NavOptionsBuilder;

import com.alreno.arplan.domain.logging.PaywallInvocationSource;
import com.alreno.arplan.presentation.navigation.StartRoute;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * Navigation options for opening the paywall (NavigationAction id 8, kind 7). Opened at app start
 * it replaces the start route, so back from it does not return to the startup screen; from
 * anywhere else it is opened once on top of the current screen.
 */
public final class OptionsConfigurer implements Function1<NavOptionsBuilder, Unit> {
    public final PaywallInvocationSource invocationSource;
    public final byte kind;

    public OptionsConfigurer(PaywallInvocationSource invocationSource, byte kind) {
        this.invocationSource = invocationSource;
        this.kind = kind;
    }

    @Override
    public Unit invoke(NavOptionsBuilder options) {
        options.setLaunchSingleTop(true);
        if (invocationSource == PaywallInvocationSource.APP_START) {
            options.popUpTo(Reflection.getOrCreateKotlinClass(StartRoute.class), popUpTo -> {
                popUpTo.setInclusive(true);
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }
}
