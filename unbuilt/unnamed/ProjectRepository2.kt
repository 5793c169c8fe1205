/*
 * Reads and writes projects kept in a Room database, plus a directory on disk for each project.
 * Reads go through buildProject, which turns a ProjectVersionEntity into ProjectData using two
 * batched queries per project. Writes either go to mapper, or to versionDao to bump a project's
 * version. Field updates run in a transaction and then have projectSaver flag the touched projects
 * as NOT_SYNCED. Deletes call refreshProject before removing rows, since it reads the directory
 * path from the stored project row.
 */
package unnamed

import android.net.Uri
import androidx.room.withTransaction
import com.alreno.arplan.data.db.ArPlanDatabase
import com.alreno.arplan.data.db.entity.OpeningEntity.OpeningType
import com.alreno.arplan.data.model.SyncStatus
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ProjectRepository2(
    private val database: ArPlanDatabase,
    private val network: ImageDao,
    private val storage: SuspendOwner,
    private val mapper: ProjectStore,
    private val projectSaver: CryptoStream,
    private val dispatcher: DrawingContext,
) {

    /**
     * Every emission rebuilds every project, and each rebuild runs two DAO queries inside
     * buildProject.
     */
    fun observeProjects(): Flow<List<ProjectData>> =
        database.projectDao()
            .observeProjects()
            .map { projects -> projects.map { buildProject(it) } }


    /**
     * distinctUntilChanged skips emissions equal to the previous one, so buildProject reruns only
     * when the loaded entity differs by equals.
     */
    fun observeProject(localId: String): Flow<ProjectData?> =
        database.projectDao()
            .observeProject(localId)
            .distinctUntilChanged()
            .map { project -> project?.let { buildProject(it) } }


    suspend fun saveProject(project: ProjectData) {
        // Saving runs on the Default dispatcher, off the caller's thread.
        withContext(Dispatchers.Default) { mapper.save(project) }
    }


    /** Bumps the stored version of every given project by one. */
    suspend fun incrementVersions(localIds: List<String>) {
        // Duplicates are removed so each project is bumped once: ["a","a"] with stored version 3
        // ends at 4, not 5.
        for (localId in localIds.distinct()) {
            val versionDao = database.versionDao()
            // nextVersion treats a missing row as 0, so a project with no version row is written
            // as 1.
            versionDao.upsert(VersionEntity(localId, nextVersion(localId)))
        }
    }


    suspend fun deleteProjects(localIds: List<String>) {
        // Directories are removed while the rows still exist, because refreshProject reads the
        // path from the row.
        localIds.forEach { refreshProject(it) }
        database.projectDao().deleteByIds(localIds)
    }


    suspend fun deleteProject(localId: String) {
        refreshProject(localId)
        database.projectDao().delete(localId)
    }


    /** Removes the data kept outside the database for the project, if it has any. */
    suspend fun refreshProject(localId: String) {
        // This is null when the project row is missing or has no directory, and then nothing is
        // deleted.
        val directory = database.projectDao().getProject(localId)?.project?.directory
        if (directory != null) {
            // Deleting files is blocking work, so it runs on the IO dispatcher.
            withContext(Dispatchers.IO) { deleteProjectDirectory(directory) }
        }
    }


    suspend fun getProject(localId: String): ProjectData? {
        val project = database.projectDao().getProject(localId) ?: return null
        return buildProject(project)
    }


    /**
     * A missing row reads as 1, the same value nextVersion writes for a project with no version
     * yet.
     */
    suspend fun getVersion(localId: String): Long =
        database.versionDao().getVersion(localId) ?: 1L


    /**
     * associateBy keeps the last entry for a repeated id.
     */
    suspend fun getVersionMap(): Map<String, Long> =
        database.versionDao().getAll().associateBy({ it.id }, { it.version })


    suspend fun markNotSynced(localIds: List<String>) {
        // Every given id gets the same NOT_SYNCED status in a single call.
        projectSaver.mark(
        localIds.associateWith { SyncStatus.NOT_SYNCED }
        )
    }


    suspend fun updateProject(localId: String, address: Address) {
        database.withTransaction {
            mapper.updateAddress(localId, address)
        }
        // Marking happens only after the transaction completes; if the update throws, the project
        // is not flagged.
        markNotSynced(listOf(localId))
    }


    suspend fun updateProjectField(localId: String, value: String) {
        database.withTransaction {
            mapper.updateField(localId, value)
        }
        markNotSynced(listOf(localId))
    }


    suspend fun updateProjectImages(shellId: String, projectIds: List<String>) {
        database.withTransaction {
            // All listed projects are updated in one transaction, so either all of them change or
            // none do, and then all are flagged.
            mapper.updateField(projectIds, shellId)
        }
        markNotSynced(projectIds)
    }


    /*
     * LOADING BACKEND DATA
     * and caching relations for efficiency
     */
    ////////////////////////////////////////////////////////////////////////////

    suspend fun buildProject(project0: ProjectVersionEntity): ProjectData {

        // Wall ids from every room are gathered so openings load in one query rather than one
        // query per wall.
        val wallIds =
            project0.rooms.flatMap { room -> room.walls }
                .map { it.wall.id }
                .distinct()

        // Ceiling corners may be shared between walls, so distinct avoids fetching the same id
        // twice.
        val ceilingCornerIds =
            project0.rooms.flatMap { room -> room.walls }
                .flatMap { it.ceilingCornerRefs }
                .map { it.ceilingCornerId }
                .distinct()

        val ceilingCorners = database.ceilingCornerDao().getByIds(ceilingCornerIds)
        val openings = database.openingDao().getByWallIds(wallIds)

        val ceilingById = ceilingCorners.associateBy { it.id }
        // Walls with no openings have no key here, which is why the lookup below uses orEmpty.
        val openingsByWall = openings.groupBy { it.wallId }

        val entity = project0.project

        val rooms = project0.rooms.map { roomWithWalls ->
            val room = roomWithWalls.room
            SectionRoom(
                room.id,
                room.name,
                room.isClosed,
                roomWithWalls.walls.mapNotNull ofRoom@{ wall0 ->
                    val wall = wall0.wall
                    // A wall is kept only when both of its floor corners are present
                    val corners = listOfNotNull(wall0.start, wall0.end)
                        .takeIf { it.size == 2 }
                        ?.map { FloorCorner(it.id, Point2D(it.x, it.y)) }
                        ?: return@ofRoom null

                    // Refs are ordered by index, so indexes 2, 0, 1 yield corners 0, 1, 2. A ref
                    // whose corner was not found is silently dropped.
                    val front = wall0.ceilingCornerRefs
                        .filter { it.side == CornerRefType.FRONT }
                        .sortedBy { it.index }
                        .mapNotNull { ref ->
                            ceilingById[ref.ceilingCornerId]?.let { CeilingCorner(it.id, Point3D(it.x, it.y, it.z)) }
                        }
                    val back = wall0.ceilingCornerRefs
                        .filter { it.side == CornerRefType.BACK }
                        .sortedBy { it.index }
                        .mapNotNull { ref ->
                            ceilingById[ref.ceilingCornerId]?.let { CeilingCorner(it.id, Point3D(it.x, it.y, it.z)) }
                        }

                    // A window is always kept, but a door with a null doorType is dropped, because
                    // DoorData needs one.
                    val openingItems = openingsByWall[wall.id].orEmpty().mapNotNull { opening ->
                        when (opening.type) {
                            OpeningType.WINDOW -> WindowData(
                                opening.id,
                                opening.width,
                                opening.height,
                                Point2D(opening.x, opening.y),
                                opening.rotation,
                            )
                            OpeningType.DOOR -> opening.doorType?.let { doorType ->
                                DoorData(
                                    opening.id,
                                    opening.width,
                                    opening.height,
                                    Point2D(opening.x, opening.y),
                                    doorType,
                                    opening.rotation,
                                )
                            }
                        }
                    }

                    // listOfNotNull keeps the order start, end, so corners[0] is the start corner
                    // and corners[1] is the end corner.
                    Wall(
                        wall.id,
                        wall.height,
                        corners[0],
                        corners[1],
                        front,
                        back,
                        openingItems.filterIsInstance<DoorData>(),
                        openingItems.filterIsInstance<WindowData>(),
                    )
                },
            )
        }

        // A missing comment becomes an empty string, so ProjectData never holds a null comment.
        val comment = entity.comment ?: ""

        // Photos follow their stored index, and each file path is turned into a file URI string.
        val photos = project0.images.sortedBy { it.index }.map { image ->
            ProjectImage(image.id, Uri.fromFile(File(image.path)).toString())
        }

        // With no address row the project's address info is null.
        val info = project0.address?.let { address ->
            toProjectAddress(
                Address(
                    address.country,
                    address.region,
                    address.city,
                    address.street,
                    address.building,
                    address.apartment,
                    address.postalCode,
                )
            )
        }

        return ProjectData(
            entity.id,
            entity.name,
            entity.description,
            rooms,
            entity.type,
            entity.createdAt,
            comment,
            photos,
            info,
            entity.directory,
        )
    }


    /**
     * The next version is the stored value plus one, or 1 when none is stored.
     */
    suspend fun nextVersion(shellId: String): Long {
        val version = database.versionDao().getVersion(shellId) ?: 0L
        return version + 1
    }
}
