package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alreno.arplan.domain.logging.PaywallInvocationSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The startup screen's view model: runs the startup decision (StartupPaywallRoutine.runPaywall)
 * and hands its outcome (onboarding, paywall or main) on as a navigation event.
 */
class StartupViewModel(
    @JvmField val context: Context,
    @JvmField val purchases: StartupPurchases,
    @JvmField val analytics: AppAnalytics,
) : ViewModel() {
    @JvmField
    val contextHolder = AppContextHolder.also { it.context = context }

    /** Kept for a late collector: the decision is made once. */
    @JvmField
    val navigationEvents = MutableSharedFlow<Any>(replay = 1)

    init {
        viewModelScope.launch { StartupPaywallRoutine().runPaywall(this@StartupViewModel) }
    }

    /** [block]'s value, or [fallback] when it takes longer than [timeoutMs]. */
    suspend fun awaitWithTimeout(timeoutMs: Long, fallback: Any?, block: suspend () -> Any?): Any? =
        withTimeoutOrNull(timeoutMs) { block() } ?: fallback

    suspend fun showPaywall(source: PaywallInvocationSource) {
        navigationEvents.emit(OpenPaywall(source))
    }

    companion object {
        /** The purchases startup asks; a test may put its own here before the app starts. */
        @JvmStatic
        var purchasesFactory: (Context) -> StartupPurchases = { BillingStartupPurchases(it) }

        @JvmStatic
        fun create(context: Context): StartupViewModel =
            StartupViewModel(context.applicationContext, purchasesFactory(context), AppAnalytics(context))
    }
}
