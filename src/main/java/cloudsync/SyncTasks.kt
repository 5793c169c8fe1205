package cloudsync

import android.content.Intent
import android.util.Log
import com.alreno.arplan.cloud.model.SyncDataModel
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.sync.SyncManager
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.cloud.sync.SyncStatus
import com.alreno.arplan.cloud.helpers.ArchiveDataMapper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private const val TAG = "SyncService"
private const val EXTRA_FOLDER_PATH = "com.alreno.arplan.bundle.extra.FILE_SYSTEM_FOLDER_PATH"

private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

/**
 * One thread for all sync work, so runs of the service never overlap in SyncManager's counters.
 */
fun syncExecutor(): ExecutorService = executor

/**
 * The folder extra holds a String (createIntentWithFolderPath) or a String array (the list
 * factories), or is absent.
 */
internal fun folderPaths(intent: Intent?): List<String> =
    when (val extra = intent?.extras?.get(EXTRA_FOLDER_PATH)) {
        is String -> listOf(extra)
        is Array<*> -> extra.filterIsInstance<String>()
        else -> emptyList()
    }

/**
 * Runs one sync type against SyncManager, reporting through the service's SyncListener.
 */
class SyncTask(
    private val syncType: SyncService.SyncType,
    private val service: SyncService,
    private val intent: Intent?,
    private val startId: Int
) : Runnable {

    override fun run() {
        val listener = service.syncListener ?: return
        service.currentSyncType = syncType
        val paths = folderPaths(intent)
        Log.d(TAG, "SyncTask $syncType (start $startId): $paths")
        when (syncType) {
            // Named projects, or else every known project not yet in the cloud.
            SyncService.SyncType.UPLOAD -> {
                val toUpload = paths.ifEmpty { ArchiveDataMapper.getFilteredStorageData() }
                if (toUpload.isEmpty()) listener.syncDone()
                else SyncManager.prepareUploadToCloudStorage(toUpload, listener, listener, listener)
            }
            SyncService.SyncType.DOWNLOAD ->
                SyncManager.downloadProjectsFromCloudStorage(listener, listener, listener, listener)
            // Projects deleted here are removed from the cloud; without names, every project
            // marked DELETED is handled, then the pending ones.
            SyncService.SyncType.DELETE ->
                if (paths.isEmpty()) SyncManager.checkProjectsSyncStatusAndDoWorkIfNeeded(listener)
                else SyncManager.clearDeletedProjects(paths, listener)
            // A changed project becomes PENDING; then deleted and pending work is done.
            SyncService.SyncType.UPDATE -> {
                paths.forEach { SyncManager.setPendingStatusForProject(it) }
                SyncManager.checkProjectsSyncStatusAndDoWorkIfNeeded(listener)
            }
            // New projects are recorded (and uploaded when auto sync is on).
            SyncService.SyncType.REPLACE ->
                if (paths.isEmpty()) listener.syncDone()
                else paths.forEach { SyncManager.createNewSyncDataModels(it, listener, listener, listener) }
            SyncService.SyncType.GET_CLOUD_INFO -> {
                SyncManager.syncFilesCountObserver = listener
                SyncManager.getCloudSize(listener)
            }
            SyncService.SyncType.INIT -> InitSyncTask(service, startId).run()
        }
    }
}

/**
 * After sign-in: makes sure sync_data.txt lists the local projects, then ends this start.
 */
class InitSyncTask(private val service: SyncService, private val startId: Int) : Runnable {
    override fun run() {
        service.currentSyncType = SyncService.SyncType.INIT
        SyncManager.prepareSyncDataFileIfNeeded({
            Log.d(TAG, "InitSyncTask: sync data file ready")
            service.stopSelf(startId)
        }, { message ->
            Log.e(TAG, "InitSyncTask: $message")
            service.stopSelf(startId)
        })
    }
}

/**
 * Offline: the change is only recorded in sync_data.txt (a changed project becomes PENDING, a
 * new one NOT_SYNCED), to be sent when the network is back; listeners hear that it is missing.
 */
class NoNetworkSyncTask(
    private val syncType: Any,
    private val intent: Intent?,
    private val service: SyncService
) : Runnable {
    override fun run() {
        val paths = folderPaths(intent)
        when (syncType) {
            SyncService.SyncType.UPDATE -> paths.forEach { SyncManager.setPendingStatusForProject(it) }
            SyncService.SyncType.REPLACE -> paths.forEach {
                if (SyncDataFileManager.getSyncDataList().none { model -> model.path == it })
                    SyncManager.manageSyncFile(SyncDataModel(it, SyncStatus.NOT_SYNCED, 0))
            }
        }
        service.syncListener?.onNetworkUnavailable()
        service.stopSelf()
    }
}
