package unnamed

import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.domain.logging.PaywallInvocationSource
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

class StartupPaywallRoutine {
    /**
     * The flag is stored first; the collection restarts only when enabling, and disabling only
     * writes the flag.
     */
    public suspend fun runStorage(viewModel: StorageProgressViewModel, enabled: Boolean) {
        val settings = viewModel.settings
        PreferenceWriter.put(settings.dataStore, AppSettings.storageFlagKey, enabled)
        if (enabled) {
            viewModel.repository.restartCollection()
        }
    }

    public suspend fun runPaywall(viewModel: StartupViewModel) {
        val events = viewModel.navigationEvents
        val analytics = viewModel.analytics
        // A warm-up failure is recorded and startup goes on; cancellation is rethrown so the
        // coroutine still stops.
        try {
            viewModel.purchases.warmUp()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        // Waits at most 3000 ms, with false as the fallback value.
        val isPremium = viewModel.awaitWithTimeout(3000L, false, StartupCheck(viewModel, null, 1.toByte())) as Boolean
        viewModel.awaitWithTimeout(3000L, Unit, StartupCheck(viewModel, null, 0.toByte()))
        val arCoreAvailability = ArCoreSupport.checkAvailability(viewModel.context, 3000L)
        val dataStore = viewModel.contextHolder.context.appDataStore
        val key = PreferenceKeys.onboardingCompleted
        val storedFlag = runBlocking(EmptyCoroutineContext, PreferenceRead(dataStore, key, null, 0.toByte())) as Boolean?
        val onboardingCompleted = storedFlag ?: false
        val devices = TofDevices.byBrand[Build.BRAND] as List<*>?
        val hasTof = devices != null && devices.contains(Build.DEVICE)
        analytics.setUserProperty("subscription_user_status", AnalyticsFlagValue(analytics, isPremium, 0.toByte()))
        analytics.setUserProperty("device_arcore_availability", ValueLambda(arCoreAvailability, 25.toByte()))
        analytics.setUserProperty("device_tof", AnalyticsFlagValue(analytics, hasTof, 1.toByte()))
        // Onboarding comes first and gets whether a paywall is still due; only users who finished
        // it go to the paywall or main screen.
        if (!onboardingCompleted) {
            events.emit(ShowOnboarding(!isPremium))
        } else if (!isPremium) {
            viewModel.showPaywall(PaywallInvocationSource.APP_START)
        } else {
            events.emit(OpenMain)
        }
    }

    public suspend fun runFlow(sender: BatchSender, minBatchSize: Int) {
        try {
            // Items are read and removed while holding the store's class lock
            val items = synchronized(LocalStore::class.java) {
                try {
                    val store = (sender.storeHolder as LocalStoreHolder).store as LocalStore?
                    if (store != null) {
                        store.readAll()
                    } else {
                        emptyList<Any?>()
                    }
                } catch (exception: Exception) {
                    // A read failure gives an empty list, so nothing is sent unless minBatchSize
                    // is 0 or less.
                    emptyList<Any?>()
                }
            }
            // Below minBatchSize the items stay stored for a later call.
            if (items.size >= minBatchSize) {
                // Only the items just read are removed, so entries added between the two locked
                // blocks stay stored.
                synchronized(LocalStore::class.java) {
                    try {
                        val store = (sender.storeHolder as LocalStoreHolder).store as LocalStore?
                        store?.removeAll(items)
                    } catch (exception: Exception) {
                        // failures while removing are ignored
                    }
                }
                sender.send(items)
            }
        } catch (exception: Exception) {
            // failures are ignored
        }
    }
}
