/*
 * Keeps the app's project folders on the device and the user's area in Firebase Cloud Storage in
 * step, and also clears the cloud area and adds up its size. An upload zips each project folder,
 * checks the provisional cloud size against a limit and streams the archive up. A download lists
 * the user's tree recursively, fetches files that are missing locally and unzips archives in
 * place. Every listing, transfer, delete or metadata request raises filesToBeLoadedCount when it
 * starts and filesProcessedCount when its reply arrives; checkLoadingCounters ends the run once
 * they match. Status changes go through manageSyncFile into SyncDataFileManager's list, and most
 * listeners run on the single-thread firebaseExecutor.
 */
package com.alreno.arplan.cloud.sync

import android.os.Handler
import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.CancellableTask
import com.google.firebase.storage.ListResult
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.helpers.ArchiveDataMapper
import com.alreno.arplan.cloud.helpers.ZipManager
import com.alreno.arplan.cloud.model.SyncDataModel
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.SharedPreferencesManager
import java.io.File
import java.io.FileInputStream
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object SyncManager {

    private const val TAG = "SyncManager"
    /**
     * 1000 * 1024 * 1024 = 1,048,576,000 bytes. An archive is refused when the provisional cloud
     * size plus the archive's length would go above this.
     */
    const val STORAGE_MAX_SIZE_BYTES = 1000L /*mb*/ * 1024 /*kb*/ * 1024 /*b*/

    private val storage = Firebase.storage
    private val storageReference: StorageReference = storage.reference
    /**
     * Holds every upload (putStream) and download (getFile) task that is started, so stopLoading
     * can cancel them all.
     */
    private val uploadTaskList = mutableListOf<CancellableTask<*>>()

    /**
     * Receives filesCount and filesLoaded as the counters move, and syncDone when a run ends;
     * checkLoadingCounters nulls it after syncDone, so each run has to register it again.
     */
    internal var syncFilesCountObserver: SyncFilesCountObserver? = null
    internal var syncDataFileObserver: SyncDataFileObserver? = null
    private var syncOperation: SyncOperation? = null
    private var cloudEmptyCallback: CloudEmptyCallback? = null
    private var allProjectsSyncedCallback: AllProjectsSyncedCallback? = null
    private var cloudSizeLimitationListener: CloudSizeLimitationListener? = null
    /**
     * Read once when the object is created and used only as the fallback when
     * getCloudStorageSizeBytes throws; the provisional value below plays the same role for
     * getProvisionalCloudStorageSizeBytes.
     */
    private val cloudStorageSizeBytes: Long = SyncDataFileManager.getCloudSizeInBytes()
    private val provisionalCloudStorageSizeBytes: Long = SyncDataFileManager.getProvisionalCloudSizeInBytes()

    /**
     * Raised for each .zip found directly under Recent or a Folder* directory during a size scan,
     * and zeroed when a run completes.
     */
    private var cloudProjectsCount = 0

    /**
     * Outstanding work count. For a one-project upload: a guard +1 and the upload +1 give 2; the
     * upload's success makes processed 1 and releasing the guard makes it 2, so the two match and
     * the run ends.
     */
    internal var filesToBeLoadedCount: Int = 0
    internal var filesProcessedCount: Int = 0
    /**
     * Cleared when a run completes, when the size limit is flagged while work is still
     * outstanding, when the cloud is found empty, when stopLoading is called, and by
     * manageAllProjectsSyncedCallback.
     */
    internal var isLoading = false
    /**
     * The setter writes the new value to SyncDataFileManager before storing it, so the setting
     * persists across process restarts.
     */
    var isAutoSyncEnabled: Boolean = SyncDataFileManager.isAutoSyncEnabled()
        set(value) {
            SyncDataFileManager.setAutoSyncEnabled(value)
            field = value
        }
    /**
     * Set by stopLoading; processSyncDataModelAndPrepareArchiveCreating checks it so the remaining
     * paths of a running upload are skipped. Each new upload, download or clearCloud call resets
     * it.
     */
    var wasStopped: Boolean = false
    /**
     * FIFO queue of projects that are listed in the cloud and known locally but not yet SYNCED.
     * getProjectsMetadataFromCloud drains it one entry at a time.
     */
    private val downloadTaskList = LinkedList<DownloadTaskWrapper>()

    /**
     * The metadata task is started when the item is listed, so it may already be complete by the
     * time the queue reaches it.
     */
    data class DownloadTaskWrapper(val syncDataModel: SyncDataModel, val task: Task<StorageMetadata>)

    private fun getZipManager(): ZipManager = zipManagerInstance
    /**
     * A single thread, so listeners and the counter updates queued with execute run one at a time,
     * in the order they were submitted.
     */
    internal val firebaseExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private val zipManagerInstance by lazy { ZipManager() }
    var uploadSizeInBytes = 0L

    object Preconditions {

        /**
         * True only when the parent directory is named Recent or starts with Folder. For example
         * .../Folder2/projA passes and .../Projects/projA does not, so only projects that sit
         * directly in those directories are uploaded or get new download models.
         */
        fun checkFileValidity(file: File): Boolean {
            if ((file.parentFile?.name == "Recent" || file.parentFile?.name?.startsWith("Folder") == true)) {
                return true
            }
            return false
        }

        /**
         * createCloudFile uses this to skip sync_data.txt, so that file is never uploaded.
         */
        fun checkIsSyncDataFile(childFile: File) = childFile.name == "sync_data.txt"

    }

    object Mapper {

        /**
         * Drops the app root from the absolute path and puts the UID in front. With a root of /r/,
         * the file /r/Recent/p1.zip and the UID u1 give u1/Recent/p1.zip.
         */
        fun convertLocalFilePathToCloudFilePath(localFile: File, userUID: String): String {
            return "$userUID/" + localFile.absolutePath.removePrefix(Paths.getPath())
        }

        /**
         * Maps a project folder to the cloud name of its archive: with a root of /r/, /r/Recent/p1
         * becomes u1/Recent/p1.zip. A .txt file keeps its own name.
         */
        fun convertLocalFilePathToCloudZipFilePath(localFile: File, userUID: String): String {
            var cloudFilePath = localFile.absolutePath.removePrefix(Paths.getPath())
            cloudFilePath = if (localFile.name.endsWith(".txt")) {
                "$userUID/$cloudFilePath"
            } else {
                "$userUID/$cloudFilePath.zip"
            }
            return cloudFilePath
        }

        /**
         * Reverses the mapping: every occurrence of "uid/" becomes the root and a trailing .zip is
         * dropped. Reference paths begin with a slash, so /u1/Recent/p1.zip turns into "/" + root
         * + "Recent/p1", and callers strip that leading slash afterwards.
         */
        fun convertCloudFilePathToLocalFilePath(cloudPath: String, userUID: String): String {
            return cloudPath
                .replace("$userUID/", Paths.getPath())
                .removeSuffix(".zip")
        }

        /**
         * Same as above but keeps the .zip suffix, so the result points at the local archive and
         * not at the project folder.
         */
        fun convertCloudFilePathToLocalZipFilePath(cloudPath: String, userUID: String): String {
            return cloudPath
                .replace("$userUID/", Paths.getPath())
        }
    }

    /**
     * Tracks the recursive listing of a download. folderCount counts sub-folder listings that were
     * requested, except folders named Projects. callbacksReceived counts listing replies once
     * folderCount is non-zero. syncDataModelPathsList starts as every known local path and loses
     * each path found in the cloud, so what remains at the end is missing from the cloud.
     */
    object DownloadingCloudController {
        var folderCount = 0
        var callbacksReceived = 0
        var syncDataModelPathsList = mutableListOf<String>()

        /**
         * Called when a download or sync run ends, so the next download starts from zero.
         */
        fun reset() {
            folderCount = 0
            callbacksReceived = 0
            syncDataModelPathsList.clear()
        }
    }

    /**
     * Maps the cloud path to its local file. If that file exists and is a .zip, it is extracted
     * into its own directory (the path minus the file name), and the archive is deleted only when
     * extraction reports success.
     */
    private fun unzipArchive(path: String, userUID: String) {
        val localFilePath: String = getLocalFilePath(path, userUID)
        val file = File(localFilePath)
        if (file.exists() && file.name.endsWith(".zip")) {
            // unpack next to the archive, then drop the archive itself
            if (getZipManager().unzip(file.path, file.path.removeSuffix(file.name))) {
                getZipManager().removeArchive(file.path)
            }
        }
    }

    /**
     * Removes the UID wherever it appears and puts the app root in front, so /u1/Recent/p1.zip
     * lands at Recent/p1.zip under the root.
     */
    private fun getLocalFilePath(path: String, userUID: String): String {
        return Paths.getPath() + path.replace(userUID, "")
    }

    /**
     * Creates an empty local placeholder, counts it as outstanding and downloads the cloud object
     * into it. On success it unzips archives, counts the file as processed and marks its model
     * SYNCED with the downloaded byte count.
     */
    private fun createLocalFile(path: String, userUID: String) {
        Log.d(TAG, "createLocalFile: ${Thread.currentThread().name}")

        val pathToAppFolderOnDevice = Paths.getPath()
        val appFolder = File(pathToAppFolderOnDevice)
        if (!appFolder.exists()) {
            appFolder.mkdirs()
        }

        val targetFilePath = getLocalFilePath(path, userUID)
        val targetFile = File(targetFilePath)
        // The file and its parent directories must exist before getFile writes into them; an
        // existing file is kept and overwritten by the download.
        if (!targetFile.exists()) {
            targetFile.parentFile?.mkdirs()
            targetFile.createNewFile()
        }

        // Counted on the calling thread; in the shown code the callers are getCloudFiles
        // listeners, which run on firebaseExecutor.
        filesToBeLoadedCount += 1
        syncFilesCountObserver?.filesCount(filesToBeLoadedCount)

        val task = storageReference.child(path)
            .getFile(targetFile)

        uploadTaskList.add(task)

        task.addOnSuccessListener(firebaseExecutor) {

            // storage.path begins with a slash, which is why it is stripped before
            // updateSyncDataModel is called.
            val cloudFilePath = it.storage.path

            if (cloudFilePath.endsWith(".zip")) {
                unzipArchive(cloudFilePath, userUID)
            }

            filesProcessedCount += 1
            syncFilesCountObserver?.filesLoaded(filesProcessedCount)

            // totalByteCount becomes the model's cloud size; updateSyncDataModel ignores a value
            // of 0, so a zero-byte file keeps its earlier size.
            updateSyncDataModel(cloudFilePath.removePrefix("/"), SyncStatus.SYNCED, userUID, it.totalByteCount)
            Log.d(TAG, "createLocalFile: File has been created! ${targetFile.path}")

            Log.d(TAG, "createLocalFile: all files count: $filesToBeLoadedCount. processed files count: $filesProcessedCount")

            // While sub-folder listings are still arriving, the listing callback finishes the run.
            if (DownloadingCloudController.folderCount == DownloadingCloudController.callbacksReceived) {
                checkLoadingCounters()
            }
        }
            .addOnFailureListener(
                firebaseExecutor,
                SyncManagerOnFailureProcessor(targetFile.path, CreateLocalFileFailureHandler(userUID))
            )
    }

    /**
     * Maps the cloud path to a local path (dropping .zip) and updates the first model with exactly
     * that path. A null path or no matching model changes nothing, and a size of 0 leaves
     * cloudSizeInBytes as it is.
     */
    internal fun updateSyncDataModel(cloudFilePath: String?, syncStatus: SyncStatus, userUID: String, cloudFileSize: Long = 0) {
        cloudFilePath?.let { path ->
            val localPath = Mapper.convertCloudFilePathToLocalFilePath(path, userUID)
            val syncDataModel = SyncDataFileManager.getSyncDataList().firstOrNull { item -> item.path == localPath }
            syncDataModel?.let { getMax ->
                getMax.syncStatus = syncStatus
                cloudFileSize.takeIf { it != 0L }
                    ?.let { notZero -> getMax.cloudSizeInBytes = notZero }
                // The change is saved only after an upload or download run has set syncOperation;
                // before that, manageSyncFile is not called here.
                syncOperation?.let { manageSyncFile(getMax) }
            }
        }
    }

    /**
     * Maps an uploaded archive's cloud path back to its local .zip and deletes it. Returns false
     * when the path or the UID is null, and otherwise whatever ZipManager.removeArchive returns.
     */
    internal fun prepareArchiveRemoving(snapshotPath: String?): Boolean {
        return snapshotPath?.let {
            AuthManager.userUID?.let { userUID ->
                val localPath = Mapper.convertCloudFilePathToLocalZipFilePath(it, userUID)
                getZipManager().removeArchive(localPath)
            }
        } ?: kotlin.run {
            false
        }
    }

    /**
     * Same as prepareArchiveRemoving but takes a local path directly; only a null path gives false
     * without calling ZipManager.
     */
    private fun prepareArchiveRemoving2(localPath: String?): Boolean {
        return localPath?.let {
            getZipManager().removeArchive(it)
        } ?: kotlin.run {
            false
        }
    }

    /**
     * Recursive: a null cloudPath starts at the user's root, and each sub-folder is passed as the
     * new root. Only the top-level call (null cloudPath) resets both counters.
     */
    fun clearCloud(
        cloudPath: String? = null,
        cloudObserver: CloudObserver? = null
    ) {

        wasStopped = false
        if (cloudPath == null) {
            filesToBeLoadedCount = 0
            filesProcessedCount = 0
        }
        // At the top level this is the UID, which is also the root folder name; a nested call
        // passes the sub-folder path in the same variable.
        val userUID = cloudPath ?: AuthManager.userUID
        // With no signed-in user the call only logs this, and the observer is never called.
        userUID ?: Log.e(TAG, "clearCloud: failure")
        userUID?.let {
            val listRef = storageReference.child(userUID)

            // The listing itself counts as outstanding until its reply arrives, so deletes done on
            // one level don't end the run while deeper listings are still out.
            filesToBeLoadedCount += 1
            val task = listRef.listAll()

            // No executor is passed, so this listener runs on the main thread, unlike the download
            // and size-scan listeners.
            task.addOnSuccessListener { listResult ->
                filesProcessedCount += 1

                val items = listResult.items
                val prefixes = listResult.prefixes

                // An empty folder triggers no delete, so the counters are checked here directly.
                if (items.isEmpty() && prefixes.isEmpty()) {
                    checkLoadingCounters(cloudObserver)
                    return@addOnSuccessListener
                }

                // Sub-folders are recursed into before this level's files are deleted, and each
                // recursive call adds its own outstanding count for its listing.
                prefixes.forEach { reference ->
                    Log.d(TAG, "clear cloud: folder: ${reference.path}")
                    clearCloud(
                        cloudPath = reference.path,
                        cloudObserver = cloudObserver
                    )
                }

                // Each deleteCloudFile call counts its delete and checks the counters itself, so
                // the run ends after whichever reply arrives last.
                items.forEach { reference ->
                    deleteCloudFile(
                        path = reference.path,
                        cloudObserver = cloudObserver
                    )
                }
            }

            // A failed listing still counts as processed, so a run does not hang waiting for it.
            task.addOnFailureListener {
                filesProcessedCount += 1
                Log.e(TAG, it.localizedMessage ?: ErrorMessages.defaultErrorMessage)
                checkLoadingCounters(cloudObserver)
            }
        }
    }

    /**
     * When the counters match, a download with queued metadata goes on to
     * getProjectsMetadataFromCloud. Otherwise the run ends: syncDone and metadataReceived are
     * sent, the sync data file is reinitialised, and the counters, project count, upload size,
     * observer, loading flag and download controller are all reset.
     */
    internal fun checkLoadingCounters(cloudObserver: CloudObserver? = null) {
        Log.d(
            TAG,
            "checkLoadingCounters:filesToBeLoadedCount: $filesToBeLoadedCount, filesProcessedCount: $filesProcessedCount"
        )
        if (filesToBeLoadedCount == filesProcessedCount) {

            // getProjectsMetadataFromCloud comes back here through checkDownloadTaskList once the
            // queue is empty, and then the else branch finishes the download.
            if (syncOperation == SyncOperation.DOWNLOAD && downloadTaskList.isNotEmpty()) {
                getProjectsMetadataFromCloud()
            } else {
                Log.d(TAG, "syncDone")
                syncFilesCountObserver?.syncDone()
                cloudObserver?.metadataReceived()

                SyncDataFileManager.reinitSyncDataFile()
                filesProcessedCount = 0
                filesToBeLoadedCount = 0
                cloudProjectsCount = 0
                uploadSizeInBytes = 0L
                // Nulled only after syncDone, so an observer that chains another run from
                // syncDone, as checkProjectsSyncStatusAndDoWorkIfNeeded does, has already been
                // notified.
                syncFilesCountObserver = null
                isLoading = false
                DownloadingCloudController.reset()
            }
        } else {
            // A run whose counts still differ stops reporting loading once the size limit is
            // flagged, because skipped projects add no more work.
            if (SyncDataFileManager.isCloudSizeLimitExceed()) {
                isLoading = false
            }
        }
    }

    private fun checkDownloadTaskList() {
        if (downloadTaskList.isEmpty()) {
            checkLoadingCounters()
        }
    }

    /**
     * True when the path is missing locally or is a directory, and false for an existing plain
     * file. getCloudProjectsCountLazy uses it so that synced .txt entries are not counted as
     * projects.
     */
    private fun existInCloudFactor(it: SyncDataModel): Boolean {
        val file = File(it.path)
        if (file.exists()) {
            return file.isDirectory
        }
        return true
    }

    /**
     * Uploads one local file under the UID mirror of its path. On success it deletes a local
     * archive, marks the matching model SYNCED, counts the file as processed and checks the
     * counters.
     */
    private fun createCloudFile(childFile: File, userUID: String) {
        if (Preconditions.checkIsSyncDataFile(childFile)) {
            return
        }
        val cloudFilePath = Mapper.convertLocalFilePathToCloudFilePath(childFile, userUID)

        // The stream is opened before the upload starts; FileInputStream throws at once if the
        // file is gone.
        val stream = FileInputStream(childFile)
        // Counted on firebaseExecutor, which runs this before the upload's listeners.
        firebaseExecutor.execute {
            filesToBeLoadedCount += 1

            syncFilesCountObserver?.filesCount(filesToBeLoadedCount)
        }

        // The cloud path keeps the local name, so the archive /r/Recent/p1.zip goes up as
        // u1/Recent/p1.zip.
        val uploadTask = storageReference.child(cloudFilePath).putStream(stream)
        uploadTaskList.add(uploadTask)
        uploadTask.addOnSuccessListener(firebaseExecutor) {
            val path: String? = it.metadata?.path
            Log.d(TAG, "createFile: cloud file has been created: $path")

            // Only archives are removed after upload; the project folder they were made from stays
            // on the device.
            if (it.metadata?.name?.endsWith(".zip") == true) {
                val isArchiveRemoved = prepareArchiveRemoving(path)
                if (isArchiveRemoved) {
                    Log.d(TAG, "Removing archive: success. $path")
                } else {
                    Log.e(TAG, "Removing archive: failure. $path")
                }
            }

            // updateSyncDataModel strips .zip, so the model that gets updated is the project
            // folder's, not the archive's.
            updateSyncDataModel(path, SyncStatus.SYNCED, userUID)

            filesProcessedCount += 1
            syncFilesCountObserver?.filesLoaded(filesProcessedCount)
            Log.d(
                TAG,
                "createFile: files to be loaded count: $filesToBeLoadedCount. processed files count: $filesProcessedCount"
            )

            // Checked after every success; the guard count from prepareUploadToCloudStorage stops
            // this from ending the run before every path has been handed over.
            checkLoadingCounters()
        }
            .addOnFailureListener(
                firebaseExecutor,
                SyncManagerOnFailureProcessor(cloudFilePath, CreateCloudFileFailureHandler(userUID))
            )
    }

    /**
     * Ends a download in which nothing needed fetching. It clears loading and resets the
     * controller, but sends no syncDone and leaves the counters as they are.
     */
    private fun manageAllProjectsSyncedCallback() {
        isLoading = false
        allProjectsSyncedCallback?.onAllProjectsSynced()
        DownloadingCloudController.reset()
    }

    /**
     * Runs only during a download and only for a cloud file directly under Recent or Folder*. It
     * saves a PROCESSING model whose key is built the same way getCloudFiles builds its lookup
     * key, so later lookups find it.
     */
    private fun createNewLoadingModelIfNeeded2(childFile: File, userUID: String) {
        if (Preconditions.checkFileValidity(childFile)) {

            when (syncOperation) {
                SyncOperation.DOWNLOAD -> {
                    // childFile wraps the cloud reference path, so the Recent/Folder check above
                    // is applied to cloud folder names.
                    val key = Mapper.convertCloudFilePathToLocalFilePath(childFile.path, userUID)
                        .removePrefix("/")

                    SyncDataModel(key, SyncStatus.PROCESSING, 0).also {
                        manageSyncFile(it)
                    }

                    Log.d(TAG, "processing SyncModel: ${childFile.path}")
                }
                SyncOperation.UPLOAD -> {}
                else -> {}
            }
        } else {
            return
        }
    }

    /**
     * Builds a NOT_SYNCED model for each path that ArchiveDataMapper returns and stores the whole
     * list. Any exception from storing goes to failureCallback with a fixed message, and
     * successCallback is skipped.
     */
    private fun initSyncDataFileWithSyncDataModelList(successCallback: () -> Unit, failureCallback: (errorMessage: String) -> Unit) {
        val list: List<SyncDataModel> = ArchiveDataMapper.getMappedToPathsStorageData().map {
            SyncDataModel(it, SyncStatus.NOT_SYNCED, 0)
        }
        try {
            SyncDataFileManager.putSyncDataModelList(list)
            successCallback()
        } catch (e: Exception) {
            failureCallback(ErrorMessages.initSyncDataFileWithProjectsListErrorMessage)
            Log.e(TAG, "initSyncDataFile:failure.\n$e")
        }
    }

    /**
     * Every SYNCED model is set back to NOT_SYNCED and saved one at a time; getCloudFiles calls
     * this when the user's cloud root is empty.
     */
    private fun resetSyncStatuses() {
        val syncedProjects = SyncDataFileManager.getSyncDataList().filter { it.syncStatus == SyncStatus.SYNCED }
        syncedProjects.forEach { item ->
            item.syncStatus = SyncStatus.NOT_SYNCED
            manageSyncFile(item)
        }
    }

    /**
     * Counts one outstanding delete. Success and failure both count it as processed and check the
     * counters with the given observer. Both listeners run on the main thread because no executor
     * is passed.
     */
    private fun deleteCloudFile(path: String, cloudObserver: CloudObserver? = null) {
        val cloudFileReference = storageReference.child(path)
        filesToBeLoadedCount += 1
        Log.d(TAG, "deleteCloudFile: deleting file: $path")
        cloudFileReference.delete()
            .addOnSuccessListener {
                filesProcessedCount += 1
                // A completed delete clears the exceeded-limit flag whatever the deleted file's
                // size was, so later uploads are attempted again.
                manageSyncFile2(isExceed = false)
                manageSyncFile3(path)
                checkLoadingCounters(cloudObserver)
                Log.d(TAG, "deleteCloudFile:success")
            }
            .addOnFailureListener {
                filesProcessedCount += 1
                checkLoadingCounters(cloudObserver)
                Log.e(TAG, "deleteCloudFile:failure.\n$it")
            }
    }

    /**
     * Maps each local project folder to its archive's cloud path (adding .zip) and deletes each
     * one independently.
     */
    private fun startProjectsDeletion(
        deletedProjectsPaths: List<String>,
        userUID: String,
        cloudObserver: CloudObserver? = null
    ) {
        deletedProjectsPaths.forEach { projectPath ->
                var cloudFilePath = Mapper.convertLocalFilePathToCloudZipFilePath(
                    File(projectPath),
                    userUID
                )

                deleteCloudFile(cloudFilePath, cloudObserver)
        }
    }

    /**
     * Deletes the cloud archive of every model marked DELETED. Without a signed-in user nothing is
     * deleted and the observer is not called.
     */
    fun deleteProjectsFromCloud(
        cloudObserver: CloudObserver? = null
    ) {
        val projectsPaths = SyncDataFileManager.getSyncDataList()
            .filter { it.syncStatus == SyncStatus.DELETED }
            .map { it.path }

        AuthManager.userUID?.let { userUID ->
            projectsPaths.forEach { projectPath ->
                deleteCloudFile(Mapper.convertLocalFilePathToCloudZipFilePath(File(projectPath), userUID), cloudObserver)
            }
        }
    }

    private fun manageSyncFile2(isExceed: Boolean) {
        Log.d(TAG, "manageSyncFile2")
        SyncDataFileManager.setCloudSizeLimitExceed(isExceed)
    }

    /**
     * After a cloud delete, a .txt entry keeps its model but goes back to NOT_SYNCED, while any
     * other path, such as a project archive, has its model removed through SyncDataFileManager.
     */
    private fun manageSyncFile3(path: String) {
        Log.d(TAG, "manageSyncFile3")
        AuthManager.userUID?.let { userUID ->
            val localPath = Mapper.convertCloudFilePathToLocalFilePath(path, userUID)
            val file = File(localPath)
            if (file.name.endsWith(".txt")) {
                val foundedSyncModel = SyncDataFileManager
                    .getSyncDataList()
                    .firstOrNull { it.path == localPath }
                foundedSyncModel?.let {
                    it.syncStatus = SyncStatus.NOT_SYNCED
                    manageSyncFile(it)
                }
            }else{
                SyncDataFileManager.removeSyncDataModel(localPath)
            }
        }
    }

    /**
     * The cached cloud info is cleared first because each file's size is added to the stored
     * total. Without a signed-in user nothing happens and the observer is not called.
     */
    fun getCloudSize(observer: CloudObserver?) {
        AuthManager.userUID?.let { userUID ->
            // Setting cloudSize adds to the stored total, so the cached cloud info is cleared and
            // this run counts it again.
            SharedPreferencesManager.removeTempCloudInfo()
            getCloudFilesSize(userUID, observer)
        }
    }

    /**
     * Counts SYNCED models that are folders or missing locally; when that gives 0, it falls back
     * to the count stored by the last size scan. Three synced project folders give 3, and none
     * gives the stored value.
     */
    fun getCloudProjectsCountLazy(): Int {
        // This local variable shadows the object field of the same name, so the field is neither
        // read nor changed here.
        var cloudProjectsCount = 0
        SyncDataFileManager.getSyncDataList()
            .filter { existInCloudFactor(it) && it.syncStatus == SyncStatus.SYNCED }
            .count()
            .apply {
                cloudProjectsCount = if (this == 0) {
                    SharedPreferencesManager.getCloudProjectsCount()
                } else {
                    this
                }
            }
        return cloudProjectsCount
    }

    /**
     * Checked in order of precedence: an empty list gives NOT_SYNCED, any PROCESSING wins, then
     * any PENDING, then all SYNCED. Any other mix, for example SYNCED with DELETED, gives
     * NOT_SYNCED.
     */
    fun getSyncStatus(): SyncStatus {
        val projectsStatuses = SyncDataFileManager.getSyncDataList().map { it.syncStatus }
        return if (projectsStatuses.isEmpty()) {
            SyncStatus.NOT_SYNCED
        } else if (projectsStatuses.any { it == SyncStatus.PROCESSING }) {
            SyncStatus.PROCESSING
        } else if (projectsStatuses.any { it == SyncStatus.PENDING }) {
            SyncStatus.PENDING
        } else if (projectsStatuses.all { it == SyncStatus.SYNCED }) {
            SyncStatus.SYNCED
        } else SyncStatus.NOT_SYNCED
    }

    /**
     * Walks the cloud tree from path. It counts each listing, recurses into folders, counts .zip
     * projects directly under Recent or Folder*, and asks for the size of every file it finds.
     */
    private fun getCloudFilesSize(path: String, cloudObserver: CloudObserver?) {
        // The listing itself counts as outstanding until its reply arrives.
        filesToBeLoadedCount += 1
        val listRef = storageReference.child(path)
        val task = listRef.listAll()

        task.addOnSuccessListener(firebaseExecutor) { listResult ->
            filesProcessedCount += 1
            val items = listResult.items
            val prefixes = listResult.prefixes

            if (items.isEmpty() && prefixes.isEmpty()) {
                checkLoadingCounters(cloudObserver)
                return@addOnSuccessListener
            }

            if (prefixes.isNotEmpty()) {
                prefixes.forEach { reference ->
                    getCloudFilesSize(reference.path, cloudObserver)
                }
            }

            if (items.isNotEmpty()) {
                items.forEach { reference ->

                    val referenceParent = reference.parent

                    // Mirrors Preconditions.checkFileValidity on the cloud side, so a project is
                    // counted only when its archive sits directly in one of those folders.
                    val isFolder = referenceParent?.name?.startsWith("Folder") == true
                    val isArchiveInsideFolder = isFolder || referenceParent?.name == "Recent"

                    if (isArchiveInsideFolder) {
                        if (reference.name.endsWith(".zip")) {
                            // The pre-increment stores and reports the running total after each
                            // project; the field is zeroed when the run completes.
                            SharedPreferencesManager.setCloudProjectsCount(++cloudProjectsCount)
                            cloudObserver?.cloudProjectsCount(cloudProjectsCount)
                        }
                    }

                    // Every file gets a size request, archive or not, so the total covers
                    // everything under the user's folder.
                    getCloudFileSize(reference.path, cloudObserver)
                }
            }
        }

        task.addOnFailureListener(firebaseExecutor) {
            filesProcessedCount += 1
            Log.e(TAG, it.localizedMessage ?: ErrorMessages.defaultErrorMessage)
            checkLoadingCounters(cloudObserver)
        }
    }

    /**
     * Counts one metadata request. On success it adds the size to the stored total and reports the
     * combined figure; on failure it only counts and logs. Both outcomes then check the counters.
     */
    private fun getCloudFileSize(path: String, cloudObserver: CloudObserver?) {
        filesToBeLoadedCount += 1

        val metadataTask = storageReference.child(path).metadata

        metadataTask.addOnSuccessListener(firebaseExecutor) { metadata ->
            filesProcessedCount += 1
            // Adds this file's size to the stored total.
            SharedPreferencesManager.cloudSize = metadata.sizeBytes

            cloudObserver?.onCloudSpaceSizeUpdated(getCloudStorageSizeBytes())
            Log.d(TAG, "Cloud Storage in bytes: ${getCloudStorageSizeBytes()}")
            checkLoadingCounters(cloudObserver)
        }

        metadataTask.addOnFailureListener(firebaseExecutor) {
            filesProcessedCount += 1
            Log.e(TAG, "Cloud storage file size error. ${it.localizedMessage}")
            checkLoadingCounters(cloudObserver)
        }
    }

    /**
     * Reads the current provisional size and falls back to the value captured at object creation
     * if the read throws.
     */
    private fun getProvisionalCloudStorageSizeBytes(): Long {
        return try {
            SyncDataFileManager.getProvisionalCloudSizeInBytes()
        } catch (e: Exception) {
            provisionalCloudStorageSizeBytes
        }
    }

    /**
     * Prefers the size kept in the sync data file; if that is 0 it uses the stored total from
     * SharedPreferences, and if reading throws it uses the value captured at creation.
     */
    fun getCloudStorageSizeBytes(): Long {
        return try {
            var size = SyncDataFileManager.getCloudSizeInBytes()
            if (size == 0L) {
                size = SharedPreferencesManager.cloudSize
            }
            size
        } catch (e: Exception) {
            cloudStorageSizeBytes
        }
    }

    /**
     * Registers the observer and deletes the given projects' archives. An empty list or a missing
     * user starts nothing, and syncDone is not sent.
     */
    fun clearDeletedProjects(deletedItemsPaths: List<String>, globalSyncFilesCountObserver: SyncFilesCountObserver){
        syncFilesCountObserver = globalSyncFilesCountObserver
        Log.d(TAG, "deletedProjectsPaths: $deletedItemsPaths")
        if (deletedItemsPaths.isNotEmpty()) {
            val userUID = AuthManager.userUID
            userUID?.let { startProjectsDeletion(deletedItemsPaths, userUID) }
        }
    }

    /**
     * Deletes DELETED projects first and only then uploads PENDING ones. The observer is wrapped
     * so that the deletion run's syncDone starts managePendingProjects instead of reporting done;
     * with nothing to delete, pending projects are handled at once.
     */
    fun checkProjectsSyncStatusAndDoWorkIfNeeded(globalSyncFilesCountObserver: SyncFilesCountObserver) {
        val deletedProjectsPaths = SyncDataFileManager.getSyncDataList()
            .filter { it.syncStatus == SyncStatus.DELETED }
            .map { it.path }
        Log.d(TAG, "deletedProjectsPaths: $deletedProjectsPaths")
        if (deletedProjectsPaths.isNotEmpty()) {
            // once the deletions are done, continue with the pending projects
            syncFilesCountObserver = object : SyncFilesCountObserver {
                override fun filesCount(count: Int) {
                    globalSyncFilesCountObserver.filesCount(count)
                }

                override fun filesLoaded(count: Int) {
                    globalSyncFilesCountObserver.filesLoaded(count)
                }

                override fun syncDone() {
                    managePendingProjects(globalSyncFilesCountObserver)
                }
            }

            AuthManager.userUID?.let { userUID -> startProjectsDeletion(deletedProjectsPaths, userUID) }
        } else {
            managePendingProjects(globalSyncFilesCountObserver)
        }
    }

    /**
     * Saves a NOT_SYNCED model for the new project and registers all three listeners. With
     * auto-sync on, the project is uploaded at once; otherwise syncDone is sent straight away.
     */
    fun createNewSyncDataModels(
        newProjectPath: String,
        globalSyncFilesCountObserver: SyncFilesCountObserver,
        globalSyncDataFileObserver: SyncDataFileObserver,
        globalCloudSizeLimitationListener: CloudSizeLimitationListener
    ) {
        syncFilesCountObserver = globalSyncFilesCountObserver
        syncDataFileObserver = globalSyncDataFileObserver
        cloudSizeLimitationListener = globalCloudSizeLimitationListener
        SyncDataModel(newProjectPath, SyncStatus.NOT_SYNCED, 0).apply {
            manageSyncFile(this)
        }

        if (isAutoSyncEnabled) {
            prepareUploadToCloudStorage(
                listOf(newProjectPath),
                globalSyncFilesCountObserver,
                globalSyncDataFileObserver,
                null
            )
        } else {
            syncFilesCountObserver?.syncDone()
        }
    }

    /**
     * Registers the count observer, and the other listeners only when they are non-null. Then it
     * uploads every PENDING project when auto-sync is on; with auto-sync off, or with nothing
     * pending, it reports syncDone.
     */
    fun managePendingProjects(
        globalSyncFilesCountObserver: SyncFilesCountObserver,
        globalSyncDataFileObserver: SyncDataFileObserver? = null,
        globalCloudSizeLimitationListener: CloudSizeLimitationListener? = null
    ) {
        syncFilesCountObserver = globalSyncFilesCountObserver
        if (globalSyncDataFileObserver != null){
            syncDataFileObserver = globalSyncDataFileObserver
        }
        if (globalCloudSizeLimitationListener != null){
            cloudSizeLimitationListener = globalCloudSizeLimitationListener
        }

        val pendingProjectsPaths =
            SyncDataFileManager.getSyncDataList().filter { it.syncStatus == SyncStatus.PENDING }
                .map { it.path }
        Log.d(TAG, "pendingProjectsPaths: $pendingProjectsPaths")
        if (pendingProjectsPaths.isNotEmpty()) {
            if (isAutoSyncEnabled) {
                // The pending paths go up in one run. Null arguments keep the observers already
                // registered.
                prepareUploadToCloudStorage(
                    pendingProjectsPaths,
                    null,
                    null,
                    null
                )
            } else {
                syncFilesCountObserver?.syncDone()
                Log.d(TAG, "AutoSync disabled. Sync done.")
            }
        } else {
            globalSyncFilesCountObserver.syncDone()
        }
    }

    /**
     * Marks the first model with this exact path DELETED and saves it; the cloud archive is
     * removed later by the deletion methods. An unknown path changes nothing.
     */
    fun setDeletedStatusForProject(projectPath: String) {
        SyncDataFileManager
            .getSyncDataList()
            .firstOrNull { it.path == projectPath }?.let {
                Log.d(TAG, "setDeletedStatus: ${it.path}")
                it.syncStatus = SyncStatus.DELETED
                manageSyncFile(it)
            }
    }

    /**
     * Writes PENDING through SyncDataFileManager, then looks the model up again and passes that
     * entry to the observer.
     */
    fun setPendingStatusForProject(projectPath: String) {
        Log.d(TAG, "setPendingStatus: $projectPath")
        SyncDataFileManager.updateProjectSyncData(projectPath, SyncStatus.PENDING)
        SyncDataFileManager
            .getSyncDataList()
            .firstOrNull { it.path == projectPath }?.let {
                syncDataFileObserver?.onProjectChanged(it)
            }
    }

    /**
     * Starts an upload run for the given paths. The zipping in
     * processSyncDataModelAndPrepareArchiveCreating runs on the calling thread, while the counter
     * changes are queued on firebaseExecutor.
     */
    fun prepareUploadToCloudStorage(
        fileSystemFolderPaths: List<String>,
        filesCountObserver: SyncFilesCountObserver? = null,
        syncDataFileObserver: SyncDataFileObserver? = null,
        cloudSizeLimitationListener: CloudSizeLimitationListener? = null
    ) {
        isLoading = true
        wasStopped = false
        // A null argument keeps whatever listener is already registered.
        filesCountObserver?.let { syncFilesCountObserver = it }
        syncDataFileObserver?.let { this.syncDataFileObserver = it }
        cloudSizeLimitationListener?.let { this.cloudSizeLimitationListener = it }
        syncOperation = SyncOperation.UPLOAD
        AuthManager.userUID?.let { userUID ->
            // An extra count held on firebaseExecutor keeps the run open until every path has
            // been handed over, so an upload that ends while the next project is zipped doesn't
            // end the run.
            firebaseExecutor.execute { filesToBeLoadedCount += 1 }
            // Each path is handled in turn on this thread, so a large folder is zipped before the
            // next path starts.
            fileSystemFolderPaths.forEach {
                File(it).also { file ->
                    processSyncDataModelAndPrepareArchiveCreating(file, userUID)
                }
            }
            // firebaseExecutor runs tasks in FIFO order, so this release runs after every count
            // queued by createCloudFile above. For two projects, where the first upload finishes
            // while the second is still zipping, the counts are 2 loaded and 1 processed, so the
            // run stays open.
            firebaseExecutor.execute {
                filesProcessedCount += 1
                checkLoadingCounters()
            }
        } ?: Log.e(TAG, "UserUID == null")
    }

    /**
     * Returns early when stopped, when the size limit is flagged, or when the path is not directly
     * under Recent or Folder*. In UPLOAD a directory is zipped, checked against the limit and
     * uploaded under its model's path; any other file is uploaded as it is.
     */
    private fun processSyncDataModelAndPrepareArchiveCreating(childFile: File, userUID: String) {
        if (wasStopped) return
        if (SyncDataFileManager.isCloudSizeLimitExceed()) return
        Log.d(TAG, "createNewLoadingModelIfNeeded: $childFile")
        if (Preconditions.checkFileValidity(childFile)) {
            when (syncOperation) {
                SyncOperation.DOWNLOAD -> {
                    // do nothing
                }
                SyncOperation.UPLOAD -> {
                    if (childFile.isDirectory) {

                        // The model must match the folder path exactly; when none does, only the
                        // error below is logged and nothing is uploaded.
                        SyncDataFileManager.getSyncDataList()
                            .firstOrNull { it.path == childFile.path }
                            .also { syncModel ->
                                Log.d(TAG, "processing syncModel: $syncModel")
                                syncModel?.apply {
                                    syncStatus = SyncStatus.PROCESSING

                                    manageSyncFile(this)

                                    Log.d(TAG, "zip start: ${childFile.path}")

                                    // The archive is written beside the folder: .../Recent/p1
                                    // becomes .../Recent/p1.zip.
                                    val targetZipFile = File(childFile.path + ".zip")

                                    val isSuccess = getZipManager().zip(
                                        childFile.path,
                                        targetZipFile.path
                                    )
                                    Log.d(TAG, "zip finish: ${childFile.path} | $isSuccess")
                                    if (isSuccess) {

                                        val uploadSize = targetZipFile.length()

                                        Log.d(TAG,"provisionalCloudStorageSizeBytes: ${getProvisionalCloudStorageSizeBytes()}; uploadSizeInBytes: $uploadSize; cloudStorageSizeBytes: ${getCloudStorageSizeBytes()}")
                                        // For example, 1,000,000,000 provisional bytes plus a
                                        // 60,000,000-byte zip give 1,060,000,000, which is above
                                        // 1,048,576,000, so the listener fires and the archive is
                                        // discarded.
                                        if (getProvisionalCloudStorageSizeBytes() + uploadSize > STORAGE_MAX_SIZE_BYTES) {
                                            cloudSizeLimitationListener?.onCloudSizeLimitExceed()
                                            removeArchiveAndManageSyncFile(targetZipFile.path, this)

                                            return
                                        } else {
                                            Log.d(
                                                TAG,
                                                "cloudSizeInBytes: ${getProvisionalCloudStorageSizeBytes()} " + "uploadSizeInBytes: $uploadSize " + "sum: ${getProvisionalCloudStorageSizeBytes() + uploadSize} " +
                                                        "max:$STORAGE_MAX_SIZE_BYTES"
                                            )

                                            // The archive's length is recorded on the model and
                                            // saved before the upload starts.
                                            cloudSizeInBytes = uploadSize
                                            manageSyncFile(this)

                                            createCloudFile(targetZipFile, userUID)
                                        }
                                    } else {
                                        removeArchiveAndManageSyncFile(targetZipFile.path, this)

                                    }
                                } ?: Log.e(
                                    TAG,
                                    "createNewLoadingModelIfNeeded:failure. SyncDataModel = null."
                                )
                            }
                    } else {
                        // A plain file is uploaded without its model being set to PROCESSING
                        // first.
                        createCloudFile(childFile, userUID)
                    }
                }
                else -> {
                    // nothing
                }
            }
        } else return
    }

    /**
     * Deletes the unused archive. A PENDING model stays PENDING so it is tried again later; any
     * other status goes back to NOT_SYNCED.
     */
    private fun removeArchiveAndManageSyncFile(
        zipFilePath: String,
        syncDataModel: SyncDataModel
    ) {
        val isRemoved = prepareArchiveRemoving2(zipFilePath)
        if (isRemoved)
            Log.d(TAG, "Removing archive: success. $zipFilePath")
        else
            Log.e(TAG, "Removing archive: failure. $zipFilePath")

        if (syncDataModel.syncStatus != SyncStatus.PENDING) {
            syncDataModel.syncStatus = SyncStatus.NOT_SYNCED
            manageSyncFile(syncDataModel)
        }
        // Lets a run end even when this project was skipped; checked on firebaseExecutor, where
        // the counters change.
        firebaseExecutor.execute { checkLoadingCounters() }
    }

    /**
     * Cancels every task that was registered, then after 4000 ms zeroes the counters, puts
     * PROCESSING models back to NOT_SYNCED and calls onComplete.
     */
    fun stopLoading(onComplete: () -> Unit) {
        Log.d(TAG, "stopLoading")
        isLoading = false
        wasStopped = true
        uploadTaskList.forEach {
            it.cancel()
        }

        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        Handler().apply {
            postDelayed({
                filesToBeLoadedCount = 0
                filesProcessedCount = 0

                SyncDataFileManager.getSyncDataList()
                    .filter { it.syncStatus == SyncStatus.PROCESSING }
                    .forEach {
                        it.syncStatus = SyncStatus.NOT_SYNCED

                        manageSyncFile(it)
                    }

                onComplete.invoke()

            }, 4000)
        }
    }

    /**
     * Starts a download run from zero, registering the callbacks and snapshotting every known
     * local path. It then lists the tree from the UID root; without a signed-in user it only logs.
     */
    fun downloadProjectsFromCloudStorage(
        filesCountObserver: SyncFilesCountObserver,
        syncDataFileObserver: SyncDataFileObserver?,
        cloudEmptyCallback: CloudEmptyCallback,
        allProjectsSyncedCallback: AllProjectsSyncedCallback
    ) {
        isLoading = true
        wasStopped = false
        filesProcessedCount = 0
        filesToBeLoadedCount = 0
        syncFilesCountObserver = filesCountObserver
        this.syncDataFileObserver = syncDataFileObserver
        this.cloudEmptyCallback = cloudEmptyCallback
        this.allProjectsSyncedCallback = allProjectsSyncedCallback
        syncOperation = SyncOperation.DOWNLOAD

        AuthManager.userUID?.also { userUID ->

            DownloadingCloudController.syncDataModelPathsList = SyncDataFileManager.getSyncDataList().map { it.path }.toMutableList()

            // The UID is passed as both the path and the UID, which is how getCloudFiles tells the
            // root listing apart from sub-folder listings.
            getCloudFiles(userUID, userUID)
        } ?: Log.e(TAG, "UserUID == null")
    }

    /**
     * Launches the save on Dispatchers.Default and then blocks the calling thread until it
     * finishes, so the write is complete when this returns, even when it is called from the main
     * thread or firebaseExecutor.
     */
    internal fun manageSyncFile(syncDataModel: SyncDataModel) {
        val job1 = GlobalScope.launch(Dispatchers.Default) {
            saveSyncDataModel(syncDataModel)
        }

        runBlocking {
           job1.join()
        }
    }

    /**
     * Lists one cloud folder on firebaseExecutor and recurses into sub-folders. A file unknown
     * locally gets a model and is downloaded; a known file that is not SYNCED is queued for
     * metadata; a SYNCED file missing on the device is downloaded again.
     */
    private fun getCloudFiles(path: String, userUID: String) {
        val listRef = storageReference.child(path)
        val task = listRef.listAll()

        task.addOnSuccessListener(firebaseExecutor, OnSuccessListener<ListResult> { listResult ->
            val items = listResult.items
            val prefixes = listResult.prefixes

            // The root reply comes back while folderCount is still 0, so it is never counted; only
            // replies from sub-folder listings increase callbacksReceived.
            if (DownloadingCloudController.folderCount != 0) {
                DownloadingCloudController.callbacksReceived++
            }

            // Only an empty root counts as an empty cloud; an empty sub-folder just contributes
            // nothing.
            if (items.isEmpty() && prefixes.isEmpty() && path == userUID){
                resetSyncStatuses()
                isLoading = false
                cloudEmptyCallback?.onCloudEmpty()
                return@OnSuccessListener
            }

            if (prefixes.isNotEmpty()) {
                prefixes.forEach { reference ->
                    if (reference.name != "Projects") {
                        DownloadingCloudController.folderCount++
                    }
                    getCloudFiles(reference.path, userUID)
                }
            }

            if (items.isNotEmpty()) {

                items.forEach { reference ->
                    val path = Mapper.convertCloudFilePathToLocalFilePath(reference.path, userUID).removePrefix("/")
                    val foundedSyncModel = SyncDataFileManager.getSyncDataList().firstOrNull { it.path == path }

                    if (foundedSyncModel == null){
                        createNewLoadingModelIfNeeded2(File(reference.path), userUID)

                        createLocalFile(reference.path, userUID)
                    }else {
                        // Found in the cloud, so this path is no longer a candidate for being
                        // reset to NOT_SYNCED.
                        DownloadingCloudController.syncDataModelPathsList.remove(foundedSyncModel.path)

                        if (foundedSyncModel.syncStatus != SyncStatus.SYNCED){
                            downloadTaskList.add(DownloadTaskWrapper(foundedSyncModel, reference.metadata))
                        }else{
                            val file = File(path)
                            if (!file.exists()) {
                                createLocalFile(reference.path, userUID)
                            }
                        }
                    }
                }
            }

            // With no counted sub-folders, nothing is finished here; in that case the download
            // listeners and checkLoadingCounters end the run.
            if (DownloadingCloudController.folderCount != 0) {
                if (DownloadingCloudController.folderCount == DownloadingCloudController.callbacksReceived) {
                    // Local paths that were never seen in any listing are set to NOT_SYNCED.
                    if (DownloadingCloudController.syncDataModelPathsList.isNotEmpty()){
                        SyncDataFileManager.getSyncDataList().filter { DownloadingCloudController.syncDataModelPathsList.contains(it.path) }.also { list ->
                            list.forEach { item ->
                                item.syncStatus = SyncStatus.NOT_SYNCED
                                manageSyncFile(item)
                            }
                        }
                    }

                    // Finishes here when no file downloads were started, or through
                    // checkLoadingCounters when all started downloads have already completed;
                    // otherwise the download callbacks finish the run.
                    if (DownloadingCloudController.folderCount != 0 && filesToBeLoadedCount == 0) {
                        if (downloadTaskList.isEmpty()){
                            manageAllProjectsSyncedCallback()
                        }else{
                            getProjectsMetadataFromCloud()
                        }
                    } else if (filesToBeLoadedCount == filesProcessedCount) {
                        checkLoadingCounters()
                    }
                }
            }
        })

        // A failed listing is only logged; it is not counted as a reply, so the totals above do
        // not change.
        task.addOnFailureListener(firebaseExecutor) {
            Log.e(TAG, it.localizedMessage ?: ErrorMessages.defaultErrorMessage)
        }
    }

    /**
     * Takes the queue head without removing it, then waits for its metadata task. A successful
     * result marks the project SYNCED with its size, saves it and notifies the observer; a failure
     * leaves the status as it was. Both outcomes remove the head and move on, and an empty queue
     * goes to checkDownloadTaskList.
     */
    private fun getProjectsMetadataFromCloud() {
        val item = downloadTaskList.peek() ?: return checkDownloadTaskList()

        item.task.addOnCompleteListener {
            if (it.isSuccessful){
                item.syncDataModel.syncStatus = SyncStatus.SYNCED
                item.syncDataModel.cloudSizeInBytes = it.result.sizeBytes
                manageSyncFile(item.syncDataModel)
                syncDataFileObserver?.onProjectChanged(item.syncDataModel)
            }
            // The head is removed only after it has been handled, so checkLoadingCounters still
            // sees a non-empty queue while a metadata request is pending.
            downloadTaskList.poll()
            getProjectsMetadataFromCloud()
        }
    }

    /**
     * Builds the sync data file when it does not exist or when its list is empty; otherwise it
     * reports success straight away.
     */
    fun prepareSyncDataFileIfNeeded(successCallback: () -> Unit, failureCallback: (errorMessage: String) -> Unit) {
        if (!SyncDataFileManager.ifSyncDataFileExist()) {
            initSyncDataFileWithSyncDataModelList(successCallback, failureCallback)
        } else if (SyncDataFileManager.getSyncDataList().isEmpty()) {
            initSyncDataFileWithSyncDataModelList(successCallback, failureCallback)
        } else {
            successCallback()
        }
    }

    /**
     * Looks only at entries that are existing local directories not marked DELETED, and returns
     * true when all of them are SYNCED; with no such folders, 0 equals 0 and the result is true.
     */
    fun isSyncWithCloud(): Boolean {
        val foldersWithNotDeletedStatus = SyncDataFileManager
            .getSyncDataList()
            .filter { syncData ->
                val file = File(syncData.path)
                file.isDirectory && syncData.syncStatus != SyncStatus.DELETED
            }

        return foldersWithNotDeletedStatus
            .size == foldersWithNotDeletedStatus
            .filter { it.syncStatus == SyncStatus.SYNCED }
            .size
    }
}
