/*
 * Reads and writes folders through the database's folder DAO, converting each entity with
 * toFolder; observeFolders returns a flow that re-maps every emitted list, while the suspend
 * methods return a single result.
 */
package unnamed

import com.alreno.arplan.data.db.ArPlanDatabase
import kotlinx.coroutines.flow.map

class FolderRepository(val database: ArPlanDatabase) {
    fun observeFolders() = run {
        val flow = database.folderDao().observeAllFolders()
        flow.map { entities -> entities.map { it.toFolder() } }
    }
    suspend fun getFolders() = run {
        val entities = database.folderDao().getAllFolders()
        entities.map { it.toFolder() }
    }
    suspend fun findFolder(folderId: String?) = run {
        // A null folderId selects the root folder instead of a lookup by id, and a missing entity
        // yields null.
        val entity = if (folderId == null) {
            database.folderDao().getRootFolder()
        } else {
            database.folderDao().findById(folderId)
        }
        entity?.toFolder()
    }
    suspend fun getFolderIdsByParents(parentFolderIds: List<String>): List<String> {
        val ids = database.folderDao().getFolderIdsByParents(parentFolderIds)
        return ids
    }
    suspend fun insertFolder(folder: FolderEntityInput) {
        // Copies the four input fields into a FolderEntity before handing it to the DAO.
        val entity = FolderEntity(
            id = folder.id,
            name = folder.name,
            parentFolderId = folder.parentFolderId,
            timestamp = folder.timestamp
        )
        val dao = database.folderDao()
        dao.insert(entity)
    }
}
