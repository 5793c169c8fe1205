/*
 * Runs a project transfer on the IO dispatcher and then reacts to the state it returns. A built
 * project restarts collection, logs an analytics event chosen by projectType and applies a
 * ProgressUpdate for projectId. A pending project switches syncState to SyncPrompt and resolves
 * it, and a failure restarts collection and resets the storage.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class ProjectSyncCoroutine(
    private val storage: StorageProgressViewModel,
    private val projectType: ProjectType,
    private val projectId: Int,
    private val nextStep: (Any?, Any?) -> Any?,
) {
    suspend fun run() {
        val file = storage.fileSystem
        try {
            val state: ProjectState = withContext(
                Dispatchers.IO,
                ProjectTransferTask(nextStep, storage, projectType, null, 11),
            )

            when (state) {
                ProjectState.BUILDED -> {
                    storage.restartCollection()

                    when (projectType) {
                        ProjectType.UPLOAD -> AnalyticsEvents.log(file, "project_uploaded")
                        ProjectType.DOWNLOAD -> AnalyticsEvents.log(file, "project_downloaded")
                    }

                    val update = ProgressUpdate(projectId)
                    storage.applyUpdate(update)
                }
                ProjectState.PENDING -> {
                    // MutableStateFlow.update applies the transform atomically, retrying if
                    // another writer changes the state at the same moment.
                    storage.syncState.update { StateTransforms.transform(it, SyncPrompt::class) }
                    storage.resolvePending()
                }
                ProjectState.FAILED -> {
                    storage.restartCollection()
                    storage.reset()
                }
            }
        } finally {
            // progressJob is cleared even when the transfer throws or the coroutine is cancelled.
            storage.progressJob = null
        }
    }
}
