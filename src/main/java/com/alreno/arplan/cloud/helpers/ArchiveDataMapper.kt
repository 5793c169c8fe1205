/*
 * Keeps a snapshot of the archive list shown to the user as a sorted list of file paths, and turns
 * changes in that list into cloud sync work. setArchiveData, or the first calculateDifference
 * call, stores the baseline. Each later calculateDifference maps the new groups to paths and runs
 * DiffUtil against the stored paths. The update callback starts REPLACE sync for inserted paths,
 * and removes, marks deleted or starts DELETE sync for removed ones, before the new snapshot
 * replaces the old. Sync status from SyncDataFileManager decides which paths count as synced, and
 * the upload and delete list helpers read it the same way, while isReplaceCase and isBlocked are
 * state shared between callers and the diff.
 */
package com.alreno.arplan.cloud.helpers

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.archive.activities.ArchiveBaseActivity
import com.alreno.arplan.archive.models.FlatDataModel
import com.alreno.arplan.archive.models.FolderModel
import com.alreno.arplan.archive.models.ProjectModel
import com.alreno.arplan.archive.view_models.FolderItem
import com.alreno.arplan.archive.view_models.ProjectInFolderItem
import com.alreno.arplan.archive.view_models.ProjectItem
import com.alreno.arplan.archive.view_models.ProjectItemCustom
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.model.SyncDataModel
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.sync.SyncManager
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.cloud.sync.SyncStatus
import com.alreno.arplan.cloud.utils.SharedPreferencesManager
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Group
import com.xwray.groupie.databinding.BindableItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A single shared instance, so the snapshot and both flags are global to the process and every
 * caller sees the same state.
 */
object ArchiveDataMapper {
    private const val TAG = "ArchiveDataMapper"

    /**
     * The last archive groups handed in; getArchiveItem searches them and logArchiveData reports
     * them.
     */
    private var archiveData: List<Group> = listOf()
    /**
     * Sorted paths derived from archiveData by mapArchiveData. It serves as the old list of the
     * next diff, and while it is empty calculateDifference takes a new baseline instead of
     * diffing.
     */
    private var mappedToPathsWithAdditionalStorageData: List<String> = listOf()

    /**
     * Overwritten on every calculateDifference call, where null becomes false, and read by
     * onRemoved to decide how synced removals are handled.
     */
    var isReplaceCase = false
    /**
     * While true, calculateDifference changes nothing, so the next unblocked diff compares against
     * the snapshot taken before blocking.
     */
    var isBlocked = false

    /**
     * Returns the mapped paths whose sync entry is NOT_SYNCED or PENDING; paths with no sync entry
     * at all are left out.
     */
    fun getFilteredStorageData(): List<String> {
        val notSyncedList = SyncDataFileManager.getSyncDataList()
            .filter { it.syncStatus == SyncStatus.NOT_SYNCED || it.syncStatus == SyncStatus.PENDING }
            .map { it.path }.toMutableList()

        return getMappedToPathsStorageData().filter {
            notSyncedList.contains(it)
        }
    }

    /**
     * Does nothing when no sync data file exists; otherwise each path gets a NOT_SYNCED entry with
     * zero cloud size, handed to SyncManager.manageSyncFile one by one.
     */
    private fun addNewSyncModelToSyncDataFile(mappedDiff: List<String>) {
        if (SyncDataFileManager.ifSyncDataFileExist()) {
            mappedDiff.forEach {
                val newSyncModel = SyncDataModel(
                    path = it,
                    syncStatus = SyncStatus.NOT_SYNCED,
                    cloudSizeInBytes = 0L
                )
                SyncManager.manageSyncFile(newSyncModel)
            }
        }
    }

    private fun FolderModel.getAdditionalPaths(): List<String> {
        return mutableListOf<String>().also {
            it.add(this.nameFilePath)
            it.add(this.creationDateFilePath)
        }
    }

    /**
     * The sync list is reread and filtered once for every candidate path.
     */
    private fun getCommonFilteredDeleteList(folderModel: FolderModel): List<String> {
        // keep only the paths that are already synced
        return getCommonDeleteList(folderModel).filter { path ->
            SyncDataFileManager.getSyncDataList()
                .filter { it.syncStatus == SyncStatus.SYNCED }
                .map { it.path }
                .contains(path)
        }.also {
            Log.d(TAG, "Files to delete: " + it.joinToString(prefix = "\n", separator = "\n"))
        }
    }

    /**
     * The folder's project paths followed by its name and creation date file paths, the same set
     * mapArchiveData builds for a folder.
     */
    private fun FolderModel.getItemsAndAdditionalPaths(): List<String> {
        return mutableListOf<String>().also {
            it.addAll(this.getItemsPaths())
            it.add(nameFilePath)
            it.add(creationDateFilePath)
        }
    }

    fun FolderModel.getItemsPaths(): List<String> {
        return items.mapDataModelsToPath()
    }

    /**
     * Logs project and folder counts and names; the first item of every ExpandableGroup is read as
     * a FolderItem here.
     */
    private fun logArchiveData() {
        val projects = archiveData.mapNotNull {
            if (it is ProjectItem) it.projectModel else null
        }
        val folderModels = archiveData
            .filterIsInstance<ExpandableGroup>()
            .map { (it.getItem(0) as FolderItem).folderModel }

        Log.d(TAG, "Set global data. Projects count: ${projects.size}, folders count: ${folderModels.size}")

        folderModels.forEach {
            Log.d(TAG, "Folder: ${it.name}, Folder projects count: ${it.items.size}")
            it.items.forEach {
                Log.d(TAG, "Project name: ${it.name}, Project folder name: ${it.folder_name}")
            }
            Log.d(TAG, "---------------------------------------------------------")
        }
        Log.d(TAG, "---------------------------------------------------------")

        projects.forEach {
            Log.d(TAG, "Project name: ${it.name}, Project folder name: ${it.folder_name}")
        }
    }

    private fun logMappedData() {
        Log.d(TAG, "Log mapped data." + mappedToPathsWithAdditionalStorageData.joinToString(prefix = "\n", separator = "\n"))
    }

    /**
     * Example: a top-level project /r/b and a folder holding project /r/a with name and date files
     * N and D give those four paths in string order. Sorting puts old and new lists in the same
     * order, so DiffUtil reports additions and removals rather than reorderings. Other group
     * types, empty ExpandableGroups and groups whose first item is not a FolderItem add nothing.
     */
    private fun mapArchiveData(archiveData: List<Group>): List<String> {
        return mutableListOf<String>().also {
            archiveData.forEach { group ->
                if (group is ProjectItem) it.add(group.projectModel.mapDataModelToPath())
                else if (group is ExpandableGroup && group.itemCount != 0) {
                    val folderItem = group.getItem(0)
                    if (folderItem is FolderItem) {
                        val folderModel = folderItem.folderModel
                        val folderItems = folderModel.items

                        it.addAll(folderItems.mapDataModelsToPath())
                        it.add(folderModel.nameFilePath)
                        it.add(folderModel.creationDateFilePath)
                    }
                }
            }
        }.sorted()
    }

    /**
     * Passing the string through File normalizes it, e.g. dropping a trailing separator, so equal
     * folders map to equal strings.
     */
    private fun ProjectModel.mapDataModelToPath(): String {
        return File(this.pathToFolder).path
    }

    private fun List<ProjectModel>.mapDataModelsToPath(): List<String> {
        return this.map { it.mapDataModelToPath() }
    }

    /**
     * Leaves the previous mapping in place when archiveData is empty.
     */
    private fun mapToPaths(){
        //map archiveData to list of path
        if(archiveData.isNotEmpty()){
            mappedToPathsWithAdditionalStorageData = mapArchiveData(archiveData)
            logMappedData()
        }
    }

    /**
     * The executor task launches the removal on Dispatchers.Default and blocks its own thread
     * until the job ends, so the task finishes only after the entry is removed.
     */
    private fun removeSyncDataModel(syncDataModel: SyncDataModel){
        SyncManager.firebaseExecutor.execute {
            val job = GlobalScope.launch(Dispatchers.Default) {
                SyncDataFileManager.removeSyncDataModel(syncDataModel.path)
            }
            runBlocking {
                job.join()
            }
        }
    }

    /**
     * Same pattern as removeSyncDataModel: the executor task waits until the deleted status is
     * set.
     */
    private fun setDeletedStatusForProject(path: String) {
        SyncManager.firebaseExecutor.execute {
            val job = GlobalScope.launch(Dispatchers.Default) {
                SyncManager.setDeletedStatusForProject(path)
            }
            runBlocking {
                job.join()
            }
        }
    }

    /**
     * Registers a newly added top-level project as NOT_SYNCED unless the sync data file is missing
     * or already holds its path; the snapshot itself is not updated here.
     */
    fun add(item: ProjectItem){
        if(SyncDataFileManager.ifSyncDataFileExist()) {
            val path = item.projectModel.mapDataModelToPath()
            val modelExist = SyncDataFileManager.getSyncDataList().any { it.path == path }
            if (!modelExist)
                addNewSyncModelToSyncDataFile(listOf(path))
        }
    }

    fun calculateDifference(sender: List<Group>, context: Context, isReplaceCase : Boolean? = null) {
        Log.d(TAG, "calculateDifference")

        this.isReplaceCase = isReplaceCase ?: false

        if (!isBlocked) {
            if (mappedToPathsWithAdditionalStorageData.isNotEmpty()){
                val currentData = mapArchiveData(sender)

                // Dispatch runs the callbacks synchronously, before archiveData and the mapped
                // list are replaced, and each callback gets both lists explicitly. Example: old
                // [a, b, c] and new [a, c] produce onRemoved(1, 1), which acts on b.
                DiffUtil.calculateDiff(GroupDiffUtilCallback(
                    oldList = mappedToPathsWithAdditionalStorageData,
                    newList = currentData)).dispatchUpdatesTo(AlrenoListUpdateCallback(context,
                    oldList = mappedToPathsWithAdditionalStorageData,
                    newList = currentData))

                // toList stores a new list, so later changes to the caller's list do not alter the
                // snapshot.
                archiveData = sender.toList()
                mappedToPathsWithAdditionalStorageData = currentData.toList()
                logMappedData()
            }
            else {
                // The first call after an empty mapping only records the baseline and starts no
                // sync; an empty sender is ignored.
                if (sender.isNotEmpty())
                {
                    val data = mapArchiveData(sender)
                    archiveData = sender.toList()
                    mappedToPathsWithAdditionalStorageData = data.toList()
                    logMappedData()
                }
            }
        }
    }


    /**
     * Stores a baseline without diffing, then, if no sync data file exists yet, sets the
     * copy-success flag and initializes Paths with the activity.
     */
    fun setArchiveData (context: Activity, archiveData: List<Group>){
        this.archiveData = archiveData.toList()
        logArchiveData()

        mapToPaths()

        if(!SyncDataFileManager.ifSyncDataFileExist()){
            SharedPreferencesManager.setCopySuccess(true)
            Paths.init(context)
        }
    }

    /**
     * Items are identified by the path string itself, so a renamed or moved project shows as one
     * removal plus one insertion.
     */
    private class GroupDiffUtilCallback(private val oldList: List<String>, private val newList: List<String>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].contentEquals(newList[newItemPosition])
        }
    }

    /**
     * Turns diff results into sync actions and reads the enclosing object's isReplaceCase.
     */
    private class AlrenoListUpdateCallback(private val context: Context, private val oldList: List<String>, private val newList: List<String>) : ListUpdateCallback{

        override fun onInserted(position: Int, count: Int) {
            // While the activity's search view is expanded, insertions start no sync.
            if (context is ArchiveBaseActivity && context.isSearchViewExpanded()) return

            // With equal sizes, insertions come paired with removals, so the new paths missing
            // from old are taken. At or past the old end, the last count new paths are taken.
            // Otherwise the old item at position is located by file name in the new list and the
            // count paths before it are taken: old [a, c], new [a, b, c], onInserted(1, 1) finds c
            // at 2 and takes [b]. If that old item is gone from the new list, the new paths missing
            // from old are taken.
            val listToInsert = when{
                oldList.size == newList.size -> {
                    newList.filter { !oldList.contains(it) }
                }
                position >= oldList.size ->{
                    newList.subList(newList.size - count, newList.size)
                }
                position < oldList.size ->{
                    val model = oldList[position]
                    val name = File(model).name

                    val index = newList.indexOfFirst {
                        File(it).name == name
                    }

                    if (index < 0) newList.filter { !oldList.contains(it) }
                    else if (index == 0) newList.subList(index, index + count)
                    else newList.subList(index - count, index)
                }
                else -> listOf()
            }

            // Inserted paths go to the sync service as one REPLACE request, only when the sync
            // data file exists.
            if(listToInsert.isNotEmpty() && SyncDataFileManager.ifSyncDataFileExist()){
                val serviceIntent = SyncService.SyncServiceIntents.createIntentWithFolderList(
                    context,
                    SyncService.SyncType.REPLACE,
                    listToInsert,
                )
                context.startService(serviceIntent)
            }
        }

        override fun onRemoved(position: Int, count: Int) {
            if (context is ArchiveBaseActivity && context.isSearchViewExpanded()) return

            // The removed paths are the old list's entries in the reported range.
            val listToRemove = oldList.subList(position, position + count)

            val filteredSyncList = SyncDataFileManager.getSyncDataList()
                .filter {
                    listToRemove.contains(it.path)
                }

            // first holds entries not yet SYNCED and second those that are SYNCED; removed paths
            // with no sync entry are in neither.
            val pair = filteredSyncList.partition { it.syncStatus != SyncStatus.SYNCED }
            val notSyncList = pair.first
            val syncList = pair.second

            Log.d(TAG, "onRemoved: ${listToRemove.joinToString(prefix = "\n", postfix = "\n", separator = "\n")}, count: $count")

            //get changed folders
            if(AuthManager.isUserSignedIn()) {
                // Parent directory names containing "Folder" mark folders whose content changed,
                // e.g. /r/Folder1/p gives Folder1; each such folder is refreshed once in the
                // activity.
                val changedFolders = listToRemove
                    .filter {
                        File(it).parentFile?.name?.contains("Folder") ?: false
                    }.mapNotNull {
                        File(it).parentFile?.name
                    }.distinct()

                Log.d(TAG, "changedFolders: $changedFolders")

                if (context is ArchiveBaseActivity) {
                    changedFolders.forEach {
                        context.updateAdapterFolderItemSyncStatus(it)
                    }
                }
            }

            Log.d(TAG, "notSyncList: $notSyncList")
            Log.d(TAG, "syncList: $syncList")

            // Entries that were never synced are only dropped from the sync file; nothing is sent
            // to the cloud for them.
            notSyncList.forEach{
                removeSyncDataModel(it)
            }

            if(syncList.isNotEmpty()){

                // In the replace case synced removals are marked deleted even with no signed-in
                // user, and only the DELETE request needs one; otherwise both steps need a
                // signed-in user.
                if (isReplaceCase) {
                    syncList.forEach{
                        setDeletedStatusForProject(it.path)
                    }

                    if(AuthManager.isUserSignedIn()) {
                        val replacedProjects = syncList.map {
                            it.path
                        }

                        val serviceIntent = SyncService.SyncServiceIntents.createIntentWithFolderList(
                            context,
                            SyncService.SyncType.DELETE,
                            replacedProjects
                        )
                        context.startService(serviceIntent)
                    }
                } else
                    if (AuthManager.isUserSignedIn()) {
                        syncList.forEach {
                            setDeletedStatusForProject(it.path)
                        }

                        val removedProjects = syncList.map {
                            it.path
                        }

                        val serviceIntent = SyncService.SyncServiceIntents.createIntentWithFolderList(
                            context,
                            SyncService.SyncType.DELETE,
                            removedProjects
                        )
                        context.startService(serviceIntent)
                    }
            }
        }

        /**
         * Moves and content changes are only logged.
         */
        override fun onMoved(fromPosition: Int, toPosition: Int) {
            Log.d(TAG, "onMoved: fromPosition: $fromPosition toPosition: $toPosition")
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            Log.d(TAG, "onChanged: position: $position count: $count payload: $payload")
        }
    }

    /**
     * After this the next calculateDifference takes a fresh baseline and starts no sync.
     */
    fun clearMappedList() {
        mappedToPathsWithAdditionalStorageData = listOf()
    }

    fun getMappedToPathsStorageData(): List<String> {
        return mappedToPathsWithAdditionalStorageData
    }

    /**
     * Searches the stored groups for an item whose model is a FlatDataModel with the same
     * pathToFolder, returning the first match, or null.
     */
    fun getArchiveItem(model : FlatDataModel) : ProjectItemCustom<*>? {
        archiveData.forEach {
            when (it) {
                is ExpandableGroup -> {
                    val folderItem = (it.getItem(0) as FolderItem)

                    // The children list is read by reflection in each iteration; any exception is
                    // swallowed and the loop goes on.
                    for (i in 0..folderItem.expandableGroup.childCount){
                        try {
                            // the children of an ExpandableGroup are private, so they are read via reflection
                            val expandableGroupClass = ExpandableGroup::class.java
                            val childrenField = expandableGroupClass.getDeclaredField("children")
                            childrenField.isAccessible = true
                            val children = childrenField.get(folderItem.expandableGroup) as List<BindableItem<*>>
                            children.forEach {
                                if(it is ProjectInFolderItem){
                                    val data = it.projectModel
                                    if((data is FlatDataModel && data.pathToFolder == model.pathToFolder))
                                        return it
                                }
                            }
                        }catch (e: Exception){

                        }
                    }
                }
                is ProjectItemCustom<*> -> {
                    val data = it.projectModel
                    if((data is FlatDataModel && data.pathToFolder == model.pathToFolder))
                        return it
                }
            }
        }
        return null
    }

    /**
     * Builds upload paths from sync entries that are NOT_SYNCED or PENDING and are either a file
     * on disk in a parent folder whose name starts with "Folder" and matches one of the given
     * paths' parents, or are one of the given paths. Example: given /r/Folder1/p, a NOT_SYNCED
     * file /r/Folder1/x and a PENDING /r/Folder1/p are both returned, in sync-list order.
     */
    fun getCommonUploadList(projectsPath: List<String>) : List<String> {

        val projectsPathList = projectsPath.map {
            File(it).path
        }

        val filesItems = projectsPath.map {
            File(it)
        }

        val folderNames = filesItems.mapNotNull {
            it.parentFile?.name
        }.filter {
            it.startsWith("Folder")
        }.distinct()

        val syncDataList = SyncDataFileManager.getSyncDataList().filter {
            val folderName = File(it.path).parentFile?.name

            // && binds tighter than ||, so the folder condition and the exact-path condition are
            // two separate alternatives, each with its own status check.
            folderName != null && folderNames.contains(folderName)
                    && File(it.path).isFile
                    && (it.syncStatus == SyncStatus.NOT_SYNCED || it.syncStatus == SyncStatus.PENDING)
                    || (projectsPathList.contains(it.path) && (it.syncStatus == SyncStatus.NOT_SYNCED || it.syncStatus == SyncStatus.PENDING))
        }

        val filteredList = syncDataList.map {
            it.path
        }.also {
            Log.d(TAG, "Files to upload:\n" + it.joinToString(prefix = "", separator = "\n"))
        }

        return filteredList
    }

    /**
     * Returns every folder path, synced or not.
     */
    fun getCommonDeleteList(folderModel: FolderModel) : List<String> {
        return folderModel.getItemsAndAdditionalPaths().also {
            Log.d(TAG, "Files to delete:\n" + it.joinToString(prefix = "", separator = "\n"))
        }
    }

    fun getCommonDeleteList(archiveItem: ProjectItemCustom<*>) : List<String> {
        return when(archiveItem){
            is ProjectItem -> {
                listOf(archiveItem.projectModel).mapDataModelsToPath()
            }
            is ProjectInFolderItem -> {
                // Holds the paths whose entry is SYNCED.
                val notSyncedPaths = SyncDataFileManager.getSyncDataList()
                    .filter {
                        it.syncStatus == SyncStatus.SYNCED
                    }
                    .map {
                        it.path
                    }

                val folderPaths = archiveItem.folderItem.folderModel.getItemsAndAdditionalPaths().filter {
                        notSyncedPaths.contains(it)
                    }

                // With three or fewer synced folder paths, the project path is kept along with any
                // path that is a regular file on disk; with more, only the project's own path.
                // Example: one synced project plus its two synced additional files give three
                // entries, so those additional files that exist as files are returned too.
                if(folderPaths.size <= 3)
                    folderPaths.filter {
                        archiveItem.projectModel.mapDataModelToPath() == it ||
                        File(it).isFile
                    }
                else
                    folderPaths.filter {
                        archiveItem.projectModel.mapDataModelToPath() == it
                    }

            }
            else ->{
                // Any other item kind yields nothing to delete.
                listOf()
            }
        }.also {
            Log.d(TAG, "Files to delete: " + it.joinToString(prefix = "\n", separator = "\n"))
        }
    }

    /**
     * Folders contribute only their SYNCED paths and projects go through the single-item overload;
     * duplicates are then dropped, keeping first-occurrence order.
     */
    fun getCommonDeleteList(archiveItems: List<BindableItem<*>>) : List<String> {
        val deleteList = mutableListOf<String>()

        archiveItems.forEach {
            when(it){
                is ProjectItemCustom<*> -> {
                    deleteList.addAll(getCommonDeleteList(it))
                }
                is FolderItem -> {
                    deleteList.addAll(getCommonFilteredDeleteList(it.folderModel))
                }
            }
        }

        return deleteList.distinct()
    }
}
