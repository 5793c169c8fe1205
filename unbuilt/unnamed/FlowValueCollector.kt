/*
 * Type 0 collects every value into latest and returns Unit; other types return the first value.
 */
package unnamed

internal suspend fun CachedStore.collectFlowValues(
    type: Int
): Any? = when (type) {
    0 -> {
        store.data.collect(LatestValueCollector(latest))
        Unit
    }
    else -> store.data.awaitFirst()
}
