/*
 * Reconciles local projects and folders with a cloud storage root. It reads the remote project
 * files and a version map, then builds a plan that pairs each project name with its local and
 * remote sides. For each item it downloads, uploads or only records a version, and it writes the
 * merged version map back unless the mode is download-only. The folder tree travels as a JSON
 * payload: it is read and applied parents-first, and it is written back from local data. Transfer
 * failures other than cancellation go to Crashlytics and are swallowed, so one project cannot stop
 * the batch, and withLock lets callers serialize work through one shared mutex.
 */
package unnamed

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.data.db.ArPlanDatabase
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.util.LinkedList
import kotlin.coroutines.cancellation.CancellationException

class ProjectSyncRepository(
    private val projectRepository: ProjectRepository,
    private val folderRepository: FolderRepository,
    private val filesRepository: CloudFilesRepository,
    private val cloudStorage: CloudStorage,
    private val transfer: ProjectTransfer,
    private val authProvider: InstanceProvider<FirebaseAuth>,
    private val databaseHolder: DatabaseHolder<ArPlanDatabase>,
) {
    private val json: Json = Json
    private val payloadSerializer: KSerializer<ProjectsPayload> = ProjectsPayload.serializer()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its sibling coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val mutex = Mutex()
    /**
     * Keyed by projectName, and associateBy keeps the last status when names repeat. Sharing
     * starts eagerly, so the DAO is observed from construction and the value is an empty map until
     * the first emission.
     */
    val syncStatusesFlow: StateFlow<Map<String, SyncStatus>> =
        databaseHolder.value.syncStatusDao().observeAll()
            .map { statuses -> statuses.associateBy { it.projectName } }
            .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    init {
        // Property initializers run before this block, so scope, mutex and json already exist when
        // syncAll starts.
        scope.launch {
            syncAll()
        }
    }

    suspend fun syncAll() {
        // Takes the shared mutex on the IO dispatcher, so this serializes with every other
        // withLock caller.
        withContext(Dispatchers.IO) {
            withLock {
            }
        }
    }

    fun getFirebaseAuth(): FirebaseAuth = authProvider.get()

    private suspend fun downloadProject(
        rootPath: String,
        remotePath: String,
        project: ProjectData?,
        version: Long,
        projectFolders: Map<String, String?>,
    ) {
        try {
            // A null project marks a download with no local counterpart; the save receives the
            // remote version and the folder mapping.
            transfer.download(rootPath, remotePath) { downloaded ->
                projectRepository.saveDownloaded(downloaded, project, projectFolders, version)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates past the
            // Throwable catch below.
            throw e
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The returned flag lets callers record the local version on success and keep the remote one
     * on failure.
     */
    private suspend fun uploadProject(rootPath: String, project: ProjectData): Boolean {
        return try {
            transfer.upload(rootPath, project)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }
    }

    suspend fun loadProjectList(): List<ProjectFolderEntry> {
        // first() takes one snapshot of the observed project list rather than subscribing.
        return projectRepository.observeProjects().first().map {
            ProjectFolderEntry(ProjectTransfer.folderName(it), it.folderId)
        }
    }

    suspend fun readFolderStructure(rootPath: String): ProjectsPayload? {
        val content = cloudStorage.readFolderStructureText(rootPath)
        // Null or blank text means there is no structure. Malformed JSON throws from
        // decodeFromString, and syncFolderStructure catches that.
        if (!content.isNullOrBlank()) {
            return json.decodeFromString(payloadSerializer, content)
        }
        return null
    }

    /**
     * Applies the remote folder tree and returns the project name to folder id mapping,
     * or null when reading the structure failed.
     */
    suspend fun syncFolderStructure(rootPath: String): Map<String, String?>? {
        return try {
            // A missing structure gives an empty map, so null is returned only when an exception
            // was caught.
            val structure = readFolderStructure(rootPath) ?: return emptyMap()
            // Records whose timestamps toFolder cannot convert are dropped.
            val folders = structure.folders.mapNotNullTo(ArrayList()) { toFolder(it) }
            applyFolders(folders)
            structure.projects.associate { it.projectName to it.folderId }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    // Saves changed folders parents first, walking the tree breadth-first from its roots.
    private suspend fun applyFolders(folders: ArrayList<Folder>) {
        val localFolders = folderRepository.getFolders().associateBy { it.id }
        val folderIds = folders.mapTo(LinkedHashSet()) { it.id }
        val childrenByParent = folders.groupBy { it.parentId }
        val queue = LinkedList<Folder>()
        val visited = LinkedHashSet<String>()
        folders.forEach { folder ->
            val parentId = folder.parentId
            // A folder is a root when it has no parent or when its parent is not in the incoming
            // set. For example, with A(parent null) and B(parent A), only A is queued first.
            // Folders whose parents form a cycle among themselves get no root here and are not
            // reached.
            if (parentId == null || !folderIds.contains(parentId)) {
                queue.add(folder)
            }
        }
        while (queue.isNotEmpty()) {
            val folder = queue.removeFirst()
            // Duplicate ids in the input can queue the same folder twice, and this skip makes sure
            // each id is saved at most once.
            if (visited.contains(folder.id)) continue
            // Writes only when the stored folder with this id does not compare equal to the remote
            // one.
            if (localFolders[folder.id] != folder) {
                folderRepository.saveFolder(folder)
            }
            visited.add(folder.id)
            childrenByParent[folder.id]?.forEach { child ->
                if (!visited.contains(child.id)) {
                    queue.add(child)
                }
            }
        }
    }

    suspend fun readSyncPlan(rootPath: String): SyncPlan {
        val localProjects = projectRepository.observeProjects().first().associateBy { ProjectTransfer.folderName(it) }
        val localVersions = projectRepository.getProjectVersions()
        // Remote names drop the file extension so they match ProjectTransfer.folderName of local
        // projects.
        val remoteFiles = cloudStorage.listFiles(rootPath, "Projects").associateBy { File(it).nameWithoutExtension }
        val remoteVersions = cloudStorage.readVersions(rootPath)
        // The union of both name sets means each item has a local side, a remote side or both.
        val items = (localProjects.keys + remoteFiles.keys).map { name ->
            val project = localProjects[name]
            // A missing version defaults to 1. A local-only project with no stored version
            // therefore gets local 1, remote path null and remote 1.
            val localVersion = project?.let { localVersions[it.id] } ?: 1L
            val remotePath = remoteFiles[name]
            val remoteVersion = if (remotePath != null) remoteVersions[name] ?: 1L else 1L
            SyncItem(name, project, localVersion, remotePath, remoteVersion)
        }
        // Seeds the version map only with remote names, using the same default of 1.
        val folderStatuses = remoteFiles.keys.associateWith { remoteVersions[it] ?: 1L }
        return SyncPlan(items, folderStatuses)
    }

    suspend fun countProjectsWithStatus(rootPath: String, status: SyncMode): Int {
        val plan = readSyncPlan(rootPath)
        return plan.toEnqueue.count { item -> item.matches(status) }
    }

    suspend fun syncProjects(
        rootPath: String,
        projectFolders: Map<String, String?>,
        status: SyncMode,
        onProgress: suspend (ProgressEvent) -> Unit,
    ) {
        val plan = readSyncPlan(rootPath)
        val filtered = plan.toEnqueue.filter { item -> item.matches(status) }
        // A mutable copy that each branch updates; it is written back once after the loop.
        val currentStatuses = plan.folderStatuses.toMutableMap()
        // The initial event reports 0 of the filtered count before any transfer starts.
        onProgress(ProgressEvent(0, filtered.size))
        var processed = 0
        filtered.forEach { item ->
            val project = item.project
            val remotePath = item.remotePath
            when {
                project == null && remotePath != null -> {
                    currentStatuses[item.name] = item.remoteVersion
                    downloadProject(rootPath, remotePath, null, item.remoteVersion, projectFolders)
                }
                project != null && remotePath == null -> uploadNewProject(rootPath, currentStatuses, item)
                project != null && remotePath != null -> syncItemTimestamp(rootPath, projectFolders, currentStatuses, item)
            }
            processed++
            onProgress(ProgressEvent(processed, filtered.size))
        }
        // Download-only leaves the remote version map untouched.
        if (status != SyncMode.DOWNLOAD_ONLY) {
            cloudStorage.writeVersions(rootPath, currentStatuses)
        }
    }

    // The side with the higher version wins; equal versions only record the version.
    private suspend fun syncItemTimestamp(
        rootPath: String,
        projectFolders: Map<String, String?>,
        statusMap: MutableMap<String, Long>,
        item: SyncItem,
    ) {
        val project = item.project
        val remotePath = item.remotePath
        if (project == null || remotePath == null) return
        val localVersion = item.localVersion
        val remoteVersion = item.remoteVersion
        if (localVersion < remoteVersion) {
            statusMap[item.name] = remoteVersion
            downloadProject(rootPath, remotePath, project, item.remoteVersion, projectFolders)
        } else if (localVersion > remoteVersion) {
            val uploaded = uploadProject(rootPath, project)
            statusMap[item.name] = if (uploaded) item.localVersion else item.remoteVersion
        } else {
            statusMap[item.name] = localVersion
        }
    }

    private suspend fun uploadNewProject(rootPath: String, statusMap: MutableMap<String, Long>, item: SyncItem) {
        val project = item.project ?: return
        // A failed upload adds no entry, so this name is missing from the version map that is
        // written back.
        if (uploadProject(rootPath, project)) {
            statusMap[item.name] = item.localVersion
        }
    }

    suspend fun writeFolderStructure(rootPath: String) {
        val projects = loadProjectList()
        val folders = folderRepository.getFolders().map { folder ->
            FolderRecord(
                id = folder.id,
                name = folder.name,
                parentId = folder.parentId,
                modifiedAt = folder.modifiedAt.atZone(ZoneOffset.UTC).toInstant().toEpochMilli(),
            )
        }
        val structure = ProjectsPayload(folders, projects)
        val payload = json.encodeToString(payloadSerializer, structure)
        val reference = cloudStorage.storage.reference.child(CloudStorage.joinPath(rootPath, "folder_structure.json"))
        // await suspends until the storage upload task finishes and throws if it fails, so errors
        // reach the caller.
        reference.putBytes(payload.toByteArray(Charsets.UTF_8)).await()
    }

    /**
     * The mutex is not reentrant, so calling withLock again inside block suspends forever.
     */
    suspend fun <T> withLock(block: suspend () -> T): T {
        return mutex.withLock { block() }
    }

    companion object {
        fun toFolder(record: FolderRecord): Folder? {
            val modifiedAt = try {
                // Epoch milliseconds outside the supported LocalDateTime range throw here, and the
                // record is then rejected with null.
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(record.modifiedAt),
                    ZoneOffset.UTC
                )
            } catch (e: Throwable) {
                return null
            }
            return Folder(record.id, record.name, record.parentId, modifiedAt)
        }
    }
}
