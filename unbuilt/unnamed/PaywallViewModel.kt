/*
 * Drives a paywall screen: on creation it starts collecting subscription state, loading the
 * product catalog and observing a trial-button experiment. Each paywall request then emits one
 * invocation event into a shared flow that replays the latest event. Work is split between
 * viewModelScope and the injected coroutineScope, and fetchWithTimeout gives callers a bounded
 * wait on an I/O fetch.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alreno.arplan.domain.logging.PaywallInvocationSource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class PaywallViewModel(
    val analyticsTracker: AnalyticsTracker,
    val productCatalog: ProductCatalog,
    val paywallConfig: PaywallConfig,
    val userSession: UserSession,
    val featureFlags: FeatureFlags,
    val priceFormatter: PriceFormatter,
    val localeProvider: LocaleProvider,
    val analyticsLogger: AnalyticsLogger,
    val dispatcherProvider: DispatcherProvider,
    val preferences: PreferencesStore,
    val subscriptionStatusSource: SubscriptionStatusSource,
    val appContext: Context,
    val coroutineScope: CoroutineScopeLike,
    val billingClient: RecurringBillingClient
) : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes after emitInvocation still receives the most
     * recent event, and each later emit replaces it.
     */
    val invocationEvents = MutableSharedFlow<Any>(replay = 1)

    init {
        viewModelScope.launch {
            subscriptionStatusSource.subscriptionStateFlow.observeSubscriptionStatus()
        }
        viewModelScope.launch(Dispatchers.IO) {
            productCatalog.initializeProductCatalog()
        }
        coroutineScope.launch(Dispatchers.IO) {
            subscriptionStatusSource.subscriptionStateFlow
                .observeSubscriptionStatus()
        }
        coroutineScope.launch {
            featureFlags.getTrialButtonTest()
                .observeExperiment()
        }
    }

    suspend fun emitInvocation(source: PaywallInvocationSource) {
        // The event type depends on resolvePaywallType at call time: SPECIAL_OFFER yields
        // SpecialOfferInvocation, and any other value yields DefaultInvocation, both carrying the
        // same source.
        val event: Any = if (subscriptionStatusSource.resolvePaywallType() == PaywallType.SPECIAL_OFFER) {
            SpecialOfferInvocation(source)
        } else {
            DefaultInvocation(source)
        }
        invocationEvents.emit(event)
    }

    // Falls back to the default and cancels the fetch when it does not finish in time.
    suspend fun <T> fetchWithTimeout(
        timeoutMs: Long,
        default: T,
        fetch: suspend () -> T
    ): T {
        val deferred: Deferred<T> = coroutineScope.async(
            Dispatchers.IO
        ) {
            fetch()
        }
        val result = withTimeoutOrNull(timeoutMs) {
            deferred.await()
        }
        // A fetch that itself returns null is handled like a timeout, so the default is returned.
        if (result == null) {
            deferred.cancel()
            return default
        }
        return result
    }
}
