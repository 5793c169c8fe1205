package com.alreno.arplan.cloud.sync

import android.content.Context

/*
 * The two starts made after a sign-in (they were members of the older application class,
 * AppData): INIT prepares sync_data.txt, GET_CLOUD_INFO fetches the cloud's size and project count.
 */

fun Context.manageSyncServiceForInitWork() {
    startService(SyncService.SyncServiceIntents.createIntentWithFolderPath(this, SyncService.SyncType.INIT, null))
}

fun Context.startSyncServiceForGetCloudInfoWork() {
    startService(SyncService.SyncServiceIntents.createIntentWithFolderPath(this, SyncService.SyncType.GET_CLOUD_INFO, null))
}
