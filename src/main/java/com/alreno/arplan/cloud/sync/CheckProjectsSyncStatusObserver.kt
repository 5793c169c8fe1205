package com.alreno.arplan.cloud.sync

/** [SyncFilesCountObserver] implementation for checking status of project about its sync status  */
internal class CheckProjectsSyncStatusObserver(private val globalSyncFilesCountObserver: SyncFilesCountObserver)
    : SyncFilesCountObserver {

    /**
     * Counts are ignored. Only completion matters to this observer.
     */
    override fun filesCount(count: Int) {}
    override fun filesLoaded(count: Int) {}
    /**
     * After this pass completes, pending projects are handed on together with the outer observer.
     */
    override fun syncDone() {
        SyncManager.managePendingProjects(globalSyncFilesCountObserver)
    }

}
