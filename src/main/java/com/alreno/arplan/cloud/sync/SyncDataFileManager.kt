package com.alreno.arplan.cloud.sync

import android.util.Log
import com.alreno.arplan.app_global.AppSettings
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.cloud.auth.AuthMethod
import com.alreno.arplan.cloud.model.SyncDataModel
import com.alreno.arplan.utils.JsonUtils
import java.io.File

/**
 * A class to manage the sync data file.
 */
object SyncDataFileManager {

    private const val TAG = "SyncDataFileManager"

    /**
     * Getter, so the path is looked up again on every access. It may be null, which
     * deleteSyncDataFile and ifSyncDataFileExist handle.
     */
    private val DEFAULT_SYNC_DATA_FILE_PATH get() = Paths.getPathToSyncDataFile()

    /**
     * Read once when the object is first used. Returned by getSyncDataList only when a fresh read
     * throws.
     */
    private val syncDataList: List<SyncDataModel> = JsonUtils.convertStringToUploadModelList(DEFAULT_SYNC_DATA_FILE_PATH)

    /**
     * Last list read successfully by getKnownAuthMethods. Starts empty, so a failing first read
     * yields an empty list.
     */
    var globalKnownAuthMethods = listOf<AuthMethod>()

    /**
     * Read once at initialisation. isAutoSyncEnabled() returns this cached value rather than
     * reading the file.
     */
    private var isAutoSyncEnabled = JsonUtils.isAutoSyncEnabled(DEFAULT_SYNC_DATA_FILE_PATH)

    /**
     * Create a sync data file if it doesn't exist.
     */
    private fun createSyncFileIfNotExist() {
        val syncDataFile = File(DEFAULT_SYNC_DATA_FILE_PATH)
        if (!syncDataFile.exists()) {
            // createNewFile throws IOException when the parent folder is missing, so the folders
            // are made first. The file starts empty.
            syncDataFile.parentFile?.mkdirs()
            syncDataFile.createNewFile()
        }
    }

    /**
     * Add an authentication method to the sync data file.
     *
     * @param authMethod The authentication method to add.
     */
    fun addAuthMethod(authMethod: AuthMethod?) {
        // A null method is ignored. A method already stored in the file is not added twice.
        authMethod?.let {
            if (authMethod !in getKnownAuthMethods()) {
                createSyncFileIfNotExist()
                JsonUtils.addAuthMethodToSyncFile(DEFAULT_SYNC_DATA_FILE_PATH, authMethod)
            }
        }
    }

    /**
     * Add a known email to the sync data file.
     *
     * @param email The email to add.
     */
    fun addKnownEmail(email: String) {
        createSyncFileIfNotExist()
        JsonUtils.addKnownEmailToSyncFile(DEFAULT_SYNC_DATA_FILE_PATH, email)
    }

    /**
     * Delete the sync data file.
     */
    fun deleteSyncDataFile() {
        // Delete the sync file.
        DEFAULT_SYNC_DATA_FILE_PATH?.let { File(it) }?.let {
            if (it.exists()) {
                if (it.delete()) {
                    Log.d(TAG, "Sync file deleted successfully.")
                } else {
                    Log.e(TAG, "Sync file deleting error.")
                }
            } else {
                Log.e(TAG, "Sync file deleting error. File not found.")
            }
        } ?: run {
            AppSettings.AlrenoLog(TAG, "DEFAULT_SYNC_DATA_FILE_PATH = null")
        }
    }


    /**
     * Return cloud size.
     */
    fun getCloudSizeInBytes(): Long = JsonUtils.readCloudSize(DEFAULT_SYNC_DATA_FILE_PATH)


    /**
     * Get the status of the folder.
     *
     * @param folderPath The folder path from a local storage.
     */
    fun getFolderStatusSyncData(folderPath: String): Boolean {
        // A missing, unreadable or empty folder yields true. Only direct subdirectories are
        // checked, and each is matched by its name alone.
        val dir = File(folderPath)
        val listFolder = dir.listFiles()?.toList().takeIf { !it.isNullOrEmpty() }
        var isAllSynced = true
        if (listFolder != null) {
            val directoriesList = listFolder.filter { it.isDirectory }
            directoriesList.forEach {
                val projectName = it.name
                // Only NOT_SYNCED counts against the folder. PENDING, PROCESSING, DELETED and
                // UNKNOWN all count as synced here.
                if (getProjectStatusSyncData(projectName) == SyncStatus.NOT_SYNCED) {
                    isAllSynced = false
                    return@forEach
                }
            }
        }
        return isAllSynced
    }

    /**
     * Get the list of known authentication methods.
     *
     * @return A list of supported authentication methods.
     */
    fun getKnownAuthMethods(): List<AuthMethod> = try {
        // A successful read also refreshes the cached list. On any exception the previous cache is
        // returned.
        globalKnownAuthMethods =
            JsonUtils.readKnownAuthMethodsFromSyncFile(DEFAULT_SYNC_DATA_FILE_PATH)
        globalKnownAuthMethods
    } catch (e: Exception) {
        globalKnownAuthMethods
    }

    /**
     * Get known user's email.
     *
     * @return The known user's email.
     */
    fun getKnownEmail(): String = JsonUtils.readKnownEmail(DEFAULT_SYNC_DATA_FILE_PATH)

    /**
     * Get the status of the project.
     *
     * @param projectName The project name.
     */
    fun getProjectStatusSyncData(projectName: String) =
        if (getSyncDataList().isNotEmpty()) {
            // Matches the first model whose path equals the bare project name. No match, or an
            // empty list, gives NOT_SYNCED.
            val currSyncDataModel = getSyncDataList().firstOrNull {
                it.path == projectName
            }
            currSyncDataModel?.syncStatus ?: SyncStatus.NOT_SYNCED
        } else {
            SyncStatus.NOT_SYNCED
        }

    /**
     * Return provisional cloud size.
     */
    fun getProvisionalCloudSizeInBytes(): Long =
        JsonUtils.readProvisionalCloudSizeInBytes(DEFAULT_SYNC_DATA_FILE_PATH)

    /**
     * Get the list of sync data models.
     *
     * @return A list of sync data models.
     */
    @Synchronized
    fun getSyncDataList(): List<SyncDataModel> =
        try {
            // Reads the file on every call. On failure it falls back to the snapshot taken at
            // initialisation.
            JsonUtils.convertStringToUploadModelList(DEFAULT_SYNC_DATA_FILE_PATH)
        } catch (e: Exception) {
            syncDataList
        }


    /**
     * Check if the sync data file exists.
     *
     * @return True if the sync data file exists, false otherwise.
     */
    fun ifSyncDataFileExist() = try {
        // File(null) throws NullPointerException, so a null path reports false.
        File(DEFAULT_SYNC_DATA_FILE_PATH).exists()
    } catch (e: NullPointerException) {
        AppSettings.AlrenoLog(TAG, "DEFAULT_SYNC_DATA_FILE_PATH = null", e)
        false
    }

    /**
     * Return true if project auto sync is enabled, false otherwise.
     */
    fun isAutoSyncEnabled(): Boolean {
        return isAutoSyncEnabled
    }


    fun isCloudSizeLimitExceed(): Boolean =
        JsonUtils.isCloudSizeLimitExceed(DEFAULT_SYNC_DATA_FILE_PATH)

    /**
     * Method to add a new sync data models in sync data json file.
     *
     * @param syncDataModelList A list of sync data models.
     */
    fun putSyncDataModelList(syncDataModelList: List<SyncDataModel>) {
        createSyncFileIfNotExist()
        JsonUtils.putSyncDataModelListToSyncDataFile(
            DEFAULT_SYNC_DATA_FILE_PATH,
            syncDataModelList
        )
    }

    fun reinitSyncDataFile() {}

    /**
     * Remove the known authentication method from the sync data file.
     *
     * @param authMethod The authentication method to remove.
     */
    fun removeAuthMethod(authMethod: AuthMethod) {
        JsonUtils.removeAuthMethod(DEFAULT_SYNC_DATA_FILE_PATH, authMethod)
    }

    /**
     * Remove the known email from the sync data file.
     */
    fun removeKnownEmail() {
        JsonUtils.removeKnownEmail(DEFAULT_SYNC_DATA_FILE_PATH)
    }

    /**
     * Remove a sync data model from the sync data file.
     *
     * @param projectPath The project path for which the model needs to be removed.
     */
    fun removeSyncDataModel(projectPath: String) {
        createSyncFileIfNotExist()
        JsonUtils.removeSyncDataModel(DEFAULT_SYNC_DATA_FILE_PATH, projectPath)
    }


    /**
     * Set if project auto sync is enabled or not.
     */
    fun setAutoSyncEnabled(value: Boolean) {
        createSyncFileIfNotExist()
        JsonUtils.setAutoSyncEnabled(DEFAULT_SYNC_DATA_FILE_PATH, value)
        isAutoSyncEnabled = value
    }

    /**
     * Set if cloud space size limit was exceed or no.
     */
    fun setCloudSizeLimitExceed(isExceed: Boolean) {
        JsonUtils.setCloudLimitExceed(DEFAULT_SYNC_DATA_FILE_PATH, isExceed)
    }


    /**
     * Update the sync data file with a new state.
     *
     * @param projectPath The updated project path.
     * @param syncStatus The new sync status for the project.
     */
    fun updateProjectSyncData(projectPath: String, syncStatus: SyncStatus) {
        // Create the sync data file if needed and update it.
        createSyncFileIfNotExist()
        JsonUtils.updateSyncDataFile(
            DEFAULT_SYNC_DATA_FILE_PATH,
            projectPath,
            syncStatus
        )
        reinitSyncDataFile()
    }

    /**
     * Creates the file first, so the very first write also succeeds on a fresh install.
     */
    @Synchronized
    fun writeToFile(model: SyncDataModel) {
        createSyncFileIfNotExist()
        JsonUtils.saveDataToFile(DEFAULT_SYNC_DATA_FILE_PATH, model)
    }
}
