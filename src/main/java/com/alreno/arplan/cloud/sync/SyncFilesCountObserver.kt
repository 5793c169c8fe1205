package com.alreno.arplan.cloud.sync

/**
 * Interface for observing files counting / loading during sync.
 */
interface SyncFilesCountObserver {
    fun filesCount(count: Int)

    fun filesLoaded(count: Int)

    fun syncDone()
}
