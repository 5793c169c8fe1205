package unnamed

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

/**
 * A wait of the startup decision: kind 1 until the purchases know whether the user is premium,
 * kind 0 until the purchases have answered at all.
 */
class StartupCheck(private val viewModel: StartupViewModel, completion: Continuation<*>?, private val kind: Byte) : suspend () -> Any? {
    override suspend fun invoke(): Any? = when (kind.toInt()) {
        1 -> viewModel.purchases.isPremium.filterNotNull().first()
        else -> {
            viewModel.purchases.isPremium.filterNotNull().first()
            Unit
        }
    }
}
