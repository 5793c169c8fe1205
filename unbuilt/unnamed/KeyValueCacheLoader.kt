/*
 * Saves source under trackingKey, then stores the value fetched for cacheKey under the source's
 * entry key in the cached map, syncing before and after.
 */
package unnamed

import kotlinx.coroutines.withContext

public class KeyValueCacheLoader(
    private val repository: ProjectSyncRepository,
    private val trackingKey: String,
    private val source: NvStorageDto,
    private val cacheKey: String
) {
    public suspend fun invokeSuspend() {
        repository.syncProject(trackingKey)
        repository.storageClient.save(trackingKey, source)
        val entryKey = NvStorageClient.entryKey(source)
        // toMutableMap works on a copy, and an existing value under entryKey is overwritten.
        val entries = (repository.localCache.read(trackingKey) as Map<String, Any?>).toMutableMap()
        val decoded = repository.remoteSource.fetch(cacheKey)
        entries[entryKey] = decoded
        repository.localCache.write(trackingKey, entries)
        repository.syncProject(trackingKey)
        withContext(p52.b, RepositoryTask(repository, null, 7.toByte()))
    }
}
