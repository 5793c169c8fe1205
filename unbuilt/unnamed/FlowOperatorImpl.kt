/*
 * A single Flow whose collect dispatches on type, casting the untyped source and action to
 * whatever that branch needs. A mismatched source, action or type therefore fails with a
 * ClassCastException only when the flow is collected. The branches wrap the downstream collector,
 * or catch, retry or quietly end upstream failures, or combine an array of flows.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow whose collecting behaviour is chosen by [type].
 */
internal class FlowOperatorImpl<T>(private val source: Any?, private val action: Any?, private val type: Byte) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        // Every type value above 8 takes the else branch.
        when (type) {
            0.toByte() -> (source as SharedSource).collect(MappingCollector(collector, action as Transformer, 0))
            1.toByte() -> (source as StreamSource).collect(MappingCollector(collector, action as Transformer, 1))
            2.toByte() -> {
                // catchErrors gives back the throwable raised during collection, or null once the
                // upstream completes normally.
                val ex = SharedFunctions.catchErrors(source as Flow<Any?>, collector)
                // The action receives the same collector as the error, so it can still emit to it
                // after the failure.
                if (ex != null) (action as suspend (FlowCollector<T>, Throwable) -> Unit)(collector, ex)
            }
            3.toByte() -> {
                // Collects again as long as the action asks for a retry; otherwise the failure is rethrown.
                var attempt = 0L
                while (true) {
                    // A null result means the upstream completed, which ends the loop.
                    val throwable = SharedFunctions.catchErrors(source as Flow<Any?>, collector) ?: break
                    if (!((action as SuspendTriFunction).call(collector, throwable, attempt) as Boolean)) throw throwable
                    attempt++
                }
            }
            4.toByte() -> {
                val owner = OperatorCollector(action as ElementHandler, collector, 5)
                try {
                    (source as AbortableSource).collect(owner)
                } catch (e: FlowAbortedException) {
                    // Only an abort raised by this collector ends the collection quietly.
                    if (e.owner !== owner) throw e
                    // Even after an abort this collector raised itself, the coroutine context is
                    // checked before returning.
                    CoroutineChecks.checkActive(coroutineContext)
                }
            }
            // Types 5, 6 and 7 share combineAll and the NULLS factory, and differ only in the
            // action type and the mode passed to CombineTransform.
            5.toByte() -> CombineSupport.combineAll(collector, ArrayFactories.NULLS, CombineTransform(null, action as SuspendTriFunction, 1), source as Array<Flow<Any?>>)
            6.toByte() -> CombineSupport.combineAll(collector, ArrayFactories.NULLS, CombineTransform(null, action as SuspendQuadFunction, 2), source as Array<Flow<Any?>>)
            7.toByte() -> CombineSupport.combineAll(collector, ArrayFactories.NULLS, CombineTransform(null, action as ArrayTransform, 3), source as Array<Flow<Any?>>)
            8.toByte() -> (source as Flow<Any?>).collect(OperatorCollector(collector, action as Array<String>, 13))
            else -> (source as StreamSource).collect(OperatorCollector(collector, action as UiStateHolder, 16))
        }
    }
}
