package unnamed

import kotlin.coroutines.coroutineContext

class SafeFlowCollector<T>(
    private val upstream: FlowSink<T>,
    private val collector: suspend FlowSink<T>.() -> Unit
) : FlowSink<T> {

    override suspend fun emit(value: T) = upstream.emit(value)

    // Runs the action on a checked wrapper, then lets a nested collector of the same kind run its own action.
    suspend fun collectSafely() {
        val safeCollector = CheckedFlowSink(upstream, coroutineContext)
        try {
            safeCollector.collector()
        } finally {
            // Runs even if the action throws.
            safeCollector.releaseIntercepted()
        }
        val next = upstream
        // Reached only when the action completed, so a throw skips the nested collector.
        if (next is SafeFlowCollector<*>) {
            next.collectSafely()
        }
    }
}
