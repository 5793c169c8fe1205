/*
 * Scrolls the prefetch view to the index held in the current scroll config, passing the configured
 * delay and timeout along with 100.
 */
package unnamed

class PrefetchAction(
    private val viewModel: PrefetchViewModel,
    private val delayMs: Int,
    private val timeoutMs: Int,
) {
    suspend operator fun invoke(scope: PrefetchScope) {
        val es = PrefetchCallback(scope, viewModel)
        val i = viewModel.uiState.value.scrollConfig
        ComposeHelpers.animateScrollToIndex(es, delayMs, timeoutMs, 100, i)
    }
}
