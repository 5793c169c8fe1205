/*
 * Wraps a remote config fetcher. At construction it launches two coroutines in the given scope.
 * Each suspend method calls fetch() again and then reads the batch, requests a cache load or
 * returns a value from the result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DataSyncController(val fetcher: RemoteConfigFetcher, scope: CoroutineScope) {

    val stateCell: StateCell<SyncState> = StateCells.create(SyncState(false))
    /**
     * The cache store is built on the state cell set just above, so stateCell has to be declared
     * first; both fields are also set before the init block launches anything.
     */
    val cacheStore: CacheStore = CacheStore(stateCell)

    init {
        CoroutineUtils.launch(scope, null, null, SuspendDispatchLambda(this, null, 2), 3)
        CoroutineUtils.launch(scope, null, null, ResumableTask2(this, null, 7), 3)
    }

    suspend fun hasPendingItems(): Boolean {
        val result: NetworkResult = fetcher.fetch()
        val batch = result.loadBatch()
        // True only when a batch exists and has at least one item; a null batch counts as nothing
        // pending.
        return !(batch == null || (batch.items as Collection<*>).isEmpty())
    }

    suspend fun refreshCache() {
        val result: NetworkResult = fetcher.fetch()
        val store = result.store
        store.loader.request(
            CacheActions.CACHED_OR_FETCHED, true, BatchLoader(
                ResultCallback(result, 26),
                CacheHooks.DEFAULT,
                14
            )
        )
    }

    suspend fun fetchValue(): Result<Any?> = fetcher.fetch().fetchValue()

}
