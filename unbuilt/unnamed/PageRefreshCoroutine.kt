/*
 * Serves a page refresh for one request by reusing the session's cached entry, but only when three
 * things hold: the session still belongs to that request (session.requestId equals `$rawId`), the
 * cache is valid, and the entry's source matches the query. Every other case runs PageFallbackTask
 * on the IO dispatcher, and each fallback path passes its own number. After a successful
 * ActionTask, clearFinishedEntry checks ownership and validity again, then resets the session and
 * schedules the next work.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refreshes the page entry of the session identified by [`$rawId`] for [`$query`].
 * Falls back to [PageFallbackTask] on the IO dispatcher whenever the cached entry cannot be reused.
 */
class PageRefreshCoroutine(
    private val `$receiver`: PageViewModel,
    private val `$rawId`: Long,
    private val `$ignoreCacheMaxAgeMs`: Long,
    private val `$query`: PageQuery
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val receiver = `$receiver`
        val rawId = `$rawId`
        val query = `$query`
        val session = receiver.session
        // An entry is considered only while the session is still bound to this request; otherwise
        // it is treated as absent and the refresh reaches the fallback with 0 at the end.
        val currentCache = if (session.requestId == rawId) session.entry else null
        if (currentCache != null) {
            val source = currentCache.source
            if (receiver.isCacheValid(`$ignoreCacheMaxAgeMs`)) {
                // A different query key means the cached source cannot serve this query, so the
                // query is submitted to the store instead of reading data.
                if (query.key != source.queryKey()) {
                    val list = listOf(query)
                    val sameRequest = session.requestId == rawId
                    val store = receiver.store
                    if (!sameRequest) {
                        submitQueries(store, list)
                        return
                    }
                    submitQueries(store, list)
                    session.finish(rawId)
                    return
                }
                val data = receiver.dataFor(source)
                if (data == null) {
                    withContext(Dispatchers.IO, PageFallbackTask(receiver, query, 1))
                    receiver.session.finish(rawId)
                    return
                }
                // Validity and ownership are checked again after dataFor, since the session may
                // have moved on; failing either leads to the fallback with 2, which does not
                // finish the request.
                if (receiver.isCacheValid(`$ignoreCacheMaxAgeMs`) && session.requestId == rawId) {
                    try {
                        withContext(Dispatchers.IO, ActionTask(receiver, query, currentCache, data, 19))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        withContext(Dispatchers.IO, PageFallbackTask(receiver, query, 3))
                        receiver.session.finish(rawId)
                        return
                    }
                    clearFinishedEntry()
                    return
                }
                withContext(Dispatchers.IO, PageFallbackTask(receiver, query, 2))
                return
            }
        }
        withContext(Dispatchers.IO, PageFallbackTask(receiver, query, 0))
    }

    /** Drops the finished entry from the session if the session still belongs to this request. */
    private fun clearFinishedEntry() {
        val receiver = `$receiver`
        if (!receiver.isCacheValid(`$ignoreCacheMaxAgeMs`)) {
            return
        }
        val session = receiver.session
        if (session.requestId != `$rawId`) {
            return
        }
        val entry = session.entry
        if (entry != null) {
            val id = entry.id
            session.pendingKeys.remove(id)
            session.loadingKeys.remove(id)
        }
        session.entry = null
        session.requestId = null
        session.token = null
        session.loading = false
        session.refreshing = false
        session.failed = false
        session.notifyChanged()
        session.scheduleNext()
    }
}
