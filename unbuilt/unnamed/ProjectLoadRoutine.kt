/*
 * Imports scan data into the stored project named by the editor's projectId, merges the rooms
 * around roomName, then selects a room, stores the result on the owner and saves it. The imported
 * copy takes its id, title, folder, type, timestamps, notes, extras and meta from the stored
 * project. If no stored project is found, nothing changes.
 */
package unnamed

class ProjectLoadRoutine(
    private val owner: ProjectEditor,
    private val project: ScanData,
    private val roomName: String,
    private val mergeWalls: Boolean,
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        val repository = owner.repository
        val current = repository.findProject(owner.arguments.projectId) ?: return
        // Set before the import, and replaced by the merged project at the end.
        owner.currentProject = current

        // The index is taken before the merge so the same position can be reselected afterwards;
        // it is -1 when no room has roomName as its id.
        val roomIndex = current.rooms.indexOfFirst { it.id == roomName }

        val imported = owner.roomImporter.importProject(current.folder, project)

        // the imported rooms are kept, everything else comes from the stored project
        val updatedProject = mergeProjects(
            current,
            imported.copy(
                id = current.id,
                title = current.title,
                folder = current.folder,
                type = current.type,
                modifiedAt = current.modifiedAt,
                notes = current.notes,
                extras = current.extras,
                meta = current.meta
            )
        )

        val merged = owner.roomMerger.merge(
            updatedProject,
            roomName,
            if (mergeWalls) {
                MergeMode.MERGE_ALIGNED_WALLS
            } else MergeMode.REPLACE_FROM_PREFERRED_SOURCE
        )
        // A roomIndex of -1, or a merged list with roomIndex or fewer rooms, sets the selection to
        // null.
        owner.selectedRoomId = merged.rooms
            .getOrNull(roomIndex)
            ?.id
        owner.currentProject = merged
        repository.saveProject(merged)
    }
}
