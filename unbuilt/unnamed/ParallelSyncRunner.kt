/*
 * Runs each queued sync action in list order against one shared scope seeded with the engine's
 * loaded state, then empties the queue and sets the finished flag while holding the lock. It
 * returns the latest value together with its hash and the pending count.
 */
package unnamed

class ParallelSyncRunner(
    private val manager: SyncEngine,
    private val listener: ActionQueue
) : suspend () -> SyncState {

    override suspend fun invoke(): SyncState {
        val lock: SuspendLock = SuspendLockImpl()
        val finished = FlagHolder()
        val latest = ValueHolder()
        latest.value = manager.loadState(true).value
        val scope = SyncActionScope(lock, finished, latest, manager)

        val actions = listener.actions as List<*>?
        if (actions != null) {
            for (action in actions) {
                @Suppress("UNCHECKED_CAST")
                (action as suspend (SyncActionScope) -> Unit).invoke(scope)
            }
        }
        // The queue is set to null whether or not it held actions.
        listener.actions = null

        lock.lock()
        try {
            finished.value = true
        } finally {
            lock.unlock(null)
        }

        val result = latest.value
        // A null result gives hash 0.
        val hash = result?.hashCode() ?: 0
        val counter = manager.pendingCounter()
        return SyncState(result, hash, counter.count())
    }
}
