/*
 * Handles a failed local file creation for a cloud path, in the same (path, exception) shape. It
 * counts the file as processed and marks the path NOT_SYNCED for the user. Unlike the cloud-side
 * handler, it does not touch zip archives. It calls checkLoadingCounters only after
 * DownloadingCloudController has received one callback per counted folder.
 */
package com.alreno.arplan.cloud.sync

import android.util.Log

internal class CreateLocalFileFailureHandler(private val userUID: String) : (String, Exception) -> Unit {

    override fun invoke(cloudPath: String, exception: Exception) {
        // This counts even when the counter check below is skipped, so the processed total still
        // includes this failure.
        SyncManager.filesProcessedCount++
        SyncManager.updateSyncDataModel(cloudPath, SyncStatus.NOT_SYNCED, userUID)
        Log.e("SyncManager", "createLocalFile: Local file creating error. ${exception.localizedMessage}")
        Log.d(
            "SyncManager",
            "createLocalFile: all files count: " + SyncManager.filesToBeLoadedCount + ". processed files count: " + SyncManager.filesProcessedCount
        )
        // While sub-folder listings are still arriving, the listing callback finishes the run.
        if (SyncManager.DownloadingCloudController.folderCount == SyncManager.DownloadingCloudController.callbacksReceived) {
            SyncManager.checkLoadingCounters()
        }
    }

}
