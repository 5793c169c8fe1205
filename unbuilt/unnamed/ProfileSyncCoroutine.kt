/*
 * Builds a flow of the current account's profile from the repository and drops repeated values. It
 * then wraps the flow in GuardedFlow with the same retry settings in every branch and hands each
 * value to a handler chosen by kind.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy

/**
 * Observes the profile of the current account and forwards its changes;
 * [kind] selects which handler receives them.
 */
class ProfileSyncCoroutine(
    private val `$receiver`: ProfileViewModel,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = `$receiver`
        // 0 collects every distinct value in full; 1 compares values only by the key
        // ProfileKeySelector picks; any other kind behaves like 2.
        when (kind.toInt()) {
            0 -> {
                val query = viewModel.repository.observe(viewModel.account.id)
                val flow = GuardedFlow(ProfileFlow(query, 0).distinctUntilChanged(), RetryPolicy(4, 0), 4)
                flow.collect(ProfileCollector(scope, viewModel))
            }
            1 -> {
                val query = viewModel.repository.observe(viewModel.account.id)
                val flow = GuardedFlow(
                    ProfileFlow(query, 1).distinctUntilChangedBy(ProfileKeySelector(6)),
                    RetryPolicy(4, 0),
                    4
                )
                // collectLatest cancels a handler still running for an earlier value when a newer
                // one arrives, so only the latest profile is processed to the end.
                flow.collectLatest(ProfileUpdateHandler(scope, viewModel))
            }
            else -> {
                val query = viewModel.repository.observe(viewModel.account.id)
                val flow = GuardedFlow(ProfileFlow(query, 2).distinctUntilChanged(), RetryPolicy(4, 0), 4)
                flow.collectLatest(ProfileChangeHandler(scope, viewModel, 19))
            }
        }
    }
}
