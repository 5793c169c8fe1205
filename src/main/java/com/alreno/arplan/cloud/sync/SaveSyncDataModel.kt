package com.alreno.arplan.cloud.sync

import com.alreno.arplan.cloud.model.SyncDataModel
import kotlinx.coroutines.CoroutineScope

/**
 * Writes to the file before notifying, so an observer that rereads the file sees the new model.
 */
internal fun CoroutineScope.saveSyncDataModel(syncDataModel: SyncDataModel) {
    // add sync data model to local json file
    SyncDataFileManager.writeToFile(syncDataModel)
    // notify the observer about the changed project
    SyncManager.syncDataFileObserver?.onProjectChanged(syncDataModel)
}
