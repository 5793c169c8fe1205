package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies the transform of [flow] to a single upstream [value].
 */
fun transformValueBlock(
    flow: TransformingFlow,
    collector: FlowCollector<Any?>,
    value: Any?
): suspend CoroutineScope.() -> Unit = {
    flow.transform(collector, value)
}

/**
 * Collects the upstream of [flow] with a collector bound to the calling scope.
 */
fun collectUpstreamBlock(
    flow: TransformingFlow,
    collector: FlowCollector<Any?>
): suspend CoroutineScope.() -> Unit = {
    val previous = Ref.ObjectRef<Any?>()
    flow.upstream.collect(UpstreamCollector(previous, this, flow, collector, 0))
}
