/*
 * Picks the first screen after startup. It first warms up purchases, then collects the premium
 * status, ARCore availability, the stored onboarding flag and a TofDevices match. It records three
 * of these as analytics user properties, and finally either emits a navigation event or opens the
 * paywall.
 */
package unnamed

import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.domain.logging.PaywallInvocationSource
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

class StartupPaywallRoutine {
    public suspend fun runPaywall(viewModel: StartupViewModel) {
        val events = viewModel.navigationEvents
        val analytics = viewModel.analytics
        try {
            viewModel.purchases.warmUp()
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, while any other warmUp
            // failure is only reported to Crashlytics and startup goes on.
            throw exception
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        val isPremium = viewModel.awaitWithTimeout(3000L, false, StartupCheck(viewModel, null, 1.toByte())) as Boolean
        viewModel.awaitWithTimeout(3000L, Unit, StartupCheck(viewModel, null, 0.toByte()))
        val arCoreAvailability = ArCoreSupport.checkAvailability(viewModel.context, 3000L)
        val dataStore = viewModel.contextHolder.context.appDataStore
        val key = PreferenceKeys.onboardingCompleted
        // runBlocking holds the calling thread until the read ends, and a missing stored value
        // counts as not completed.
        val storedFlag = runBlocking(EmptyCoroutineContext, PreferenceRead(dataStore, key, null, 0.toByte())) as Boolean?
        val onboardingCompleted = storedFlag ?: false
        // A brand missing from TofDevices.byBrand yields null, so hasTof is false.
        val devices = TofDevices.byBrand[Build.BRAND] as List<*>?
        val hasTof = devices != null && devices.contains(Build.DEVICE)
        analytics.setUserProperty("subscription_user_status", AnalyticsFlagValue(analytics, isPremium, 0.toByte()))
        analytics.setUserProperty("device_arcore_availability", AnalyticsValue(arCoreAvailability, 25.toByte()))
        analytics.setUserProperty("device_tof", AnalyticsFlagValue(analytics, hasTof, 1.toByte()))
        // For example, a premium user who has not finished onboarding gets ShowOnboarding(false),
        // and a finished non-premium user gets the APP_START paywall; only finished premium users
        // reach OpenMain.
        if (!onboardingCompleted) {
            events.emit(ShowOnboarding(!isPremium))
        } else if (!isPremium) {
            viewModel.showPaywall(PaywallInvocationSource.APP_START)
        } else {
            events.emit(OpenMain)
        }
    }
}
