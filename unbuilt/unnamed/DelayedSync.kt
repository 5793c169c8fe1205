/*
 * With a positive delay, the current value is scheduled for a delayed update; with zero delay,
 * value is committed under the mutex.
 */
package unnamed

class DelayedSync(
	val delay: Float,
	val viewModel: SyncState,
	val value: ItemValue,
) {
	suspend fun run() {
		if (delay > 0f) viewModel.delayedUpdate(delay, viewModel.current.value)
		if (delay == 0f) {
			viewModel.session?.let { session ->
				if (viewModel.pending.value != value || viewModel.current.value != value) {
					runExclusive(viewModel.mutex) {
						session.commit(value)
					}
				}
			}
		}
	}
}
