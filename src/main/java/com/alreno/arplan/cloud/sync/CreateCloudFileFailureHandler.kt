/*
 * Handles a failed cloud file creation for a user. It is written as a (path, exception) function
 * so SyncManagerOnFailureProcessor can wrap it. It counts the file as processed and marks the path
 * NOT_SYNCED. It queues .zip paths for archive removal, logs, and then asks SyncManager to check
 * its loading counters.
 */
package com.alreno.arplan.cloud.sync

import android.util.Log
import com.alreno.arplan.cloud.utils.ErrorMessages

internal class CreateCloudFileFailureHandler(private val userUID: String) : (String, Exception) -> Unit {

    override fun invoke(cloudPath: String, exception: Exception) {
        Log.e("SyncManager", "addOnFailureListener: $exception")
        // This increment comes before checkLoadingCounters so that the check sees this failure in
        // the processed total.
        SyncManager.filesProcessedCount++
        SyncManager.updateSyncDataModel(cloudPath, SyncStatus.NOT_SYNCED, userUID)
        if (cloudPath.endsWith(".zip")) SyncManager.prepareArchiveRemoving(cloudPath)
        Log.d(
            "SyncManager",
            "createFile: all files count: " + SyncManager.filesToBeLoadedCount + ". processed files count: " + SyncManager.filesProcessedCount
        )
        Log.e(
            "SyncManager",
            exception.localizedMessage ?: ErrorMessages.defaultErrorMessage
        )
        SyncManager.checkLoadingCounters()
    }

}
