/*
 * Saves a whole project by turning its rooms, walls, corners, openings and optional location info
 * into row objects, storing its images, then writing everything in one database transaction. The
 * row lists are built on the default dispatcher. The images are written on the IO dispatcher
 * before the transaction, and prepareUpsert runs just before it. If the transaction throws, the
 * saved-images result is passed to discardImages and the error is rethrown. On success the old
 * image files are deleted, with failures only logged, and then the change notifier is told.
 */
package unnamed

import androidx.room.withTransaction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.data.db.entity.OpeningEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * optId is passed to writeProject and, when null, also leads to markNotSynced at the end.
 */
suspend fun ProjectRepository2.saveProjectWithImages(project: ProjectData, optId: Long?): Unit = withContext(Dispatchers.Default) {
    val id = withContext(Dispatchers.Default) {
        // The id from projectIdProvider is computed before any rows are built and is handed to
        // writeProject with them.
        projectIdProvider.provideId(project)
    }
    val savedFiles =
        project.rooms.map { room ->
            room.let { data ->
                WallEntity(id = data.id, projectName = project.name, name = data.name, visible = data.visible)
            }
        }
    // One CornerEntity per label of every room, with x and y copied from the label's point; labels
    // are not deduplicated here.
    val corners = project.rooms.flatMap { it.labels() }.map { label ->
        label.let { data ->
            CornerEntity(id = data.id, x = data.point.x, y = data.point.y)
        }
    }
    // Each EdgeEntity links a wall to its room and to its previous and next floor corner by id.
    val edges = project.rooms.flatMap { room ->
        room.walls.map { data ->
            EdgeEntity(
                id = data.id, roomId = room.id, thickness = data.thickness,
                previousFloorCornerId = data.previousFloorCorner.id,
                nextFloorCornerId = data.nextFloorCorner.id
            )
        }
    }
    // One row per room and label pair, built from the same labels() lists as the corners above.
    val previousImages =
        project.rooms.flatMap { room -> room.labels().map { FloorCornerRefEntity(room.id, it.id) } }
    // distinctBy keeps the first corner seen for an id, so if walls A and B both hold corner 7,
    // the bounds from A's copy are saved; bounds x, y and z become floorHeight, width and height.
    val allFloors = project.rooms.flatMap { it.walls }
    // Ceiling and floor corners of every wall, each corner kept once by id
    val savedFloorEntities = allFloors.flatMap { level -> level.ceilingCorners + level.floorCorners }
        .distinctBy { it.id }.map { entity ->
            entity.let { data ->
                RoomEntity(
                    id = data.id, floorHeight = data.bounds.x,
                    width = data.bounds.y, height = data.bounds.z
                )
            }
        }
    // Indexes restart for each list: a wall with two ceiling and two floor corners gives FRONT 0,
    // FRONT 1, BACK 0, BACK 1, which keeps each list's order.
    val floorCorners = project.rooms.flatMap { level ->
        level.walls.flatMap { floor ->
            floor.ceilingCorners.mapIndexed { ind, corner ->
                WallLabelEntity(
                    floor.id,
                    corner.id,
                    CornerRefType.FRONT,
                    ind
                )
            } + floor.floorCorners.mapIndexed { ind, corner ->
                WallLabelEntity(
                    floor.id,
                    corner.id,
                    CornerRefType.BACK,
                    ind
                )
            }
        }
    }
    val allFloorData = project.rooms.flatMap { room -> room.walls }
    // Doors and windows of each wall become OpeningRecord rows tagged with the wall id and the
    // opening type; windows get a null doorType.
    val previousUrlAndHash = allFloorData.flatMap { floor ->
        val wallId = floor.id
        floor.doors.map { entity ->
            entity.let {
                OpeningRecord(
                    id = it.id,
                    wallId = wallId,
                    type = OpeningEntity.OpeningType.DOOR,
                    width = it.width,
                    height = it.height,
                    posX = it.position.x,
                    posY = it.position.y,
                    depth = it.depth,
                    doorType = it.type,
                )
            }
        } + floor.windows.map { entity ->
            entity.let {
                OpeningRecord(
                    id = it.id,
                    wallId = wallId,
                    type = OpeningEntity.OpeningType.WINDOW,
                    width = it.width,
                    height = it.height,
                    posX = it.position.x,
                    posY = it.position.y,
                    depth = it.depth,
                    doorType = null,
                )
            }
        }
    }
    // Null when the project has no info.
    val info =
        project.info?.let { proj ->
            ProjectEntity(
                project.name,
                proj.address,
                proj.city,
                proj.region,
                proj.postalCode,
                proj.country,
                proj.latitude,
                proj.longitude
            )
        }
    val prevImages = project.images
    // Images are stored before the transaction, so the result is available both to writeProject
    // and to the cleanup if the write fails.
    val hash: SavedImages = withContext(Dispatchers.IO) {
        imageStore.saveImages(project.name, prevImages)
    }
    prepareUpsert(project.name)
    try {
        database.withTransaction {
            writeProject(
                optId,
                project,
                id,
                savedFiles,
                corners,
                edges,
                previousImages,
                savedFloorEntities,
                floorCorners,
                previousUrlAndHash,
                info,
                hash
            )
        }
    } catch (e: Throwable) {
        // The message includes the saved-images result so the images at risk are recorded, and the
        // original error is rethrown to the caller.
        FirebaseCrashlytics.getInstance().recordException(
            Exception("Project upsert failed; Potentially lost images: $hash.", e)
        )
        withContext(Dispatchers.IO) { imageStore.discardImages(hash) }
        throw e
    }
    // Runs only after a successful transaction; deleting the old files is best effort, so a
    // failure is logged and the save still completes.
    runCatching {
        val origUris = hash.oldImageFiles
        withContext(Dispatchers.IO) {
            imageStore.deleteFiles(origUris)
        }
    }.onFailure { fire ->
        FirebaseCrashlytics.getInstance().recordException(Exception("Failed to remove old image files", fire))
    }
    if (optId == null) {
        markNotSynced(listOf(project.name))
    }
    // Listeners are notified last, after the rows, images and sync state are settled.
    changeNotifier.notifyChanged()
}
