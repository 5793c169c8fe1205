/*
 * Forwards the map nested under key in each incoming map to upstream. Mode 0 sends its values as a
 * list, mode 1 sends them sorted by ValueFilter(26), and any other mode sends the nested map
 * itself.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class MapEntryFlow(
    val upstream: FlowCollector<Any?>,
    val key: String,
    val mode: Byte,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0.toByte() -> {
                val outer = value as Map<*, *>
                // A missing or null entry becomes an empty map, while a non-map value throws
                // ClassCastException.
                val inner = outer[key] as Map<*, *>? ?: emptyMap<Any?, Any?>()
                upstream.emit(inner.values.toList())
            }

            1.toByte() -> {
                val outer = value as Map<*, *>
                val inner = outer[key] as Map<*, *>? ?: emptyMap<Any?, Any?>()
                upstream.emit(inner.values.sortedWith(ValueFilter(26)))
            }

            else -> {
                val outer = value as Map<*, *>
                val inner = outer[key] as Map<*, *>? ?: emptyMap<Any?, Any?>()
                upstream.emit(inner)
            }
        }
    }
}
