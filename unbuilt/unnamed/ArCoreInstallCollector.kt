/*
 * Turns each ArCore action into one step: checking device support, asking ArCore to install, or
 * passing an install request on to a callback. The availability check suspends until ArCore's
 * async callback reports. If ArCore is supported, it calls onInstalled or onNotInstalled depending
 * on installRequested. Otherwise it feeds ArCoreUnsupported through ArCoreStateReducer into the
 * view model's state. Any other action type throws.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.google.ar.core.ArCoreApk
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ArCoreInstallCollector(
    val context: Context,
    val installRequested: Boolean,
    val onInstalled: Action,
    val onNotInstalled: Action,
    val viewModel: ArCoreViewModel,
    val activity: Activity?,
    val onInstallRequest: Callback1,
) : FlowCollector<ArCoreAction> {
    override suspend fun emit(op: ArCoreAction) {
        when (op) {
            CheckArCoreAvailability -> {
                // Suspends until the ArCore callback fires. isSupported is true for every
                // SUPPORTED_* availability, including "supported but not installed", so this flag
                // does not mean the APK is present.
                val installed = suspendCancellableCoroutine<Boolean> { cont ->
                    ArCoreApk.getInstance().checkAvailabilityAsync(context) { availability ->
                        cont.resume(availability.isSupported)
                    }
                }
                if (installed) {
                    when (installRequested) {
                        true -> onInstalled()
                        else -> onNotInstalled()
                    }
                } else {
                    // update applies the reducer atomically, so concurrent state writes are not
                    // overwritten.
                    viewModel.state.update { ArCoreStateReducer.reduce(it, ArCoreUnsupported) }
                }
                return
            }

            RequestArCoreInstall -> {
                // With a null activity nothing is requested and nothing is logged.
                activity?.apply {
                    runCatching {
                        // Passing true marks the install as user requested. The returned status is
                        // logged, and any exception goes to Crashlytics instead of propagating.
                        val status = ArCoreApk.getInstance().requestInstall(this, true)
                        Analytics.log("device_arcore_install_status", status.name)
                    }
                        .onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
                }
                return
            }

            is ArCoreInstallRequest -> {
                onInstallRequest(op.value)
                return
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
