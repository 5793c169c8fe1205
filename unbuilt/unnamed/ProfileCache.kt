/*
 * Keeps a per-owner map of cached entries in a state cell and passes the references of entries
 * that leave the cache to the store's persist call. Every write to the state happens while holding
 * the mutex. The store's fetch and persist calls run on the IO dispatcher outside the lock.
 * evictEntries and mergeEntries each work out a list of references under the lock and then call
 * persistEntries with it once the lock is released.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ProfileCache(val store: ObjectUtils2) {

    val lock = Mutex()

    // Owner id -> (entry id -> cached entry)
    val cacheState: StateCell<Map<String, Map<String, TextSource>>> = StateCells.create(emptyMap())

    /**
     * Collects both references of every entry of every owner into one set, skipping null
     * references. It reads the state without the lock, so it sees whichever map was assigned last.
     */
    fun collectKeys(): Set<String> {
        return cacheState.value.values.asSequence()
            .flatMap { nestedMap -> nestedMap.values }
            .flatMap { item -> listOfNotNull(item.primaryRef, item.secondaryRef) }
            .toSet()
    }

    /**
     * Hands the distinct non-empty references to the store on the IO dispatcher.
     */
    suspend fun persistEntries(paths: Collection<String>) {
        // Example: ["a", " a ", ""] becomes ["a"], and input that is all blank makes no store
        // call.
        if (paths.isEmpty()) return
        val query = paths.asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .toList()

        if (query.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                store.persist(query)
            }
        }
    }

    /**
     * Removes the given ids from the owner's cache and passes the references of the removed entries to [persistEntries].
     */
    suspend fun evictEntries(ownerId: String, ids: Set<String>) {
        val cleaned = ids.map { it.trim() }.filter { it.isNotEmpty() }.toSet()

        if (cleaned.isEmpty()) return

        val filesToDelete: List<String> = lock.withLock {

            val profileServiceMap = cacheState.value[ownerId] ?: emptyMap()

            // An unknown owner, or one with no entries, leaves the state untouched and persists
            // nothing.
            if (profileServiceMap.isEmpty()) {
                emptyList()
            } else {
                val evicted = LinkedHashMap<String, TextSource>()
                val remaining = LinkedHashMap<String, TextSource>()

                profileServiceMap.entries.forEach { (key, value) ->
                    if (key in cleaned) {
                        evicted[key] = value
                    }
                }

                profileServiceMap.entries.forEach { (key, value) ->
                    if (key !in cleaned) {
                        remaining[key] = value
                    }
                }

                // An owner whose last entry is evicted is removed from the outer map rather than
                // kept with an empty map.
                if (remaining.isEmpty()) {
                    cacheState.value = cacheState.value - ownerId
                } else {
                    cacheState.value = cacheState.value + (ownerId to remaining)
                }

                evicted.values.flatMap { item ->
                    listOfNotNull(item.primaryRef, item.secondaryRef)
                }
            }
        }

        persistEntries(filesToDelete)
    }

    /**
     * Loads the given ids on the IO dispatcher, merges them into the owner's cache and passes the references
     * that the loaded entries replace to [persistEntries].
     */
    suspend fun mergeEntries(ownerId: String, ids: List<String>) {
        if (ids.isEmpty()) return

        // Fetched before the lock is taken, so a slow store call does not hold up other cache
        // updates; another update may run between the fetch and the merge.
        val results: Map<String, TextSource> = withContext(Dispatchers.IO) {
            store.fetch(ids)
        }

        val docsToDelete = lock.withLock {
            val groupCache = cacheState.value[ownerId] ?: emptyMap()

            val replaced = buildSet {
                results.forEach { (key, stored) ->

                    val existing = groupCache[key] ?: return@forEach

                    if (existing.primaryRef != stored.primaryRef) {
                        add(existing.primaryRef)
                    }
                    val oldSecondary = existing.secondaryRef
                    // A null old secondary reference never counts as replaced.
                    if (oldSecondary != null && oldSecondary != stored.secondaryRef) {
                        add(oldSecondary)
                    }
                }
            }

            val merged = LinkedHashMap(groupCache)
            merged.putAll(results)
            cacheState.value = cacheState.value + (ownerId to merged)

            replaced
        }

        persistEntries(docsToDelete)
    }
}
