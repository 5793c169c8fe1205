/*
 * Replaces a project's images in three database steps, each run through performSuspending on
 * dispatcher.db: delete the removed ids, read a starting order for the project, then write the new
 * entries. Orders continue from that read, so a start of 3 with two entries gives orders 3 and 4.
 */
package unnamed

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

class ProjectImageRepository(
    val database: Database,
    val dispatcher: Dispatcher,
    val scope: Transactor
) {
    suspend fun replaceImages(projectId: String, images: ImageIdList) {
        val removedIds = images.removedIds
        val builder = StringBuilder("\n        DELETE FROM project_images\n        WHERE id IN (")
        // appendPlaceholders writes one question mark per removed id, comma-separated, so the IN
        // list matches removedIds.size.
        appendPlaceholders(builder, removedIds.size)
        val sql = builder.append(")").append("\n").append("    ").toString()
        performSuspending(dispatcher.db, false, true, ConnectionAction(sql, removedIds, 5))

        // New images are numbered after the count returned by this read-only query
        val startOrder = (performSuspending(dispatcher.db, true, false, ProjectQueryAction(projectId, 16)) as Number).toInt()

        val projectImages = images.entries.mapIndexed { index, image ->
            ProjectImage(
                order = index + startOrder,
                id = image.id,
                projectId = projectId,
                name = image.name
            )
        }

        performSuspending(dispatcher.db, false, true, ConnectionAction(dispatcher, projectImages, 6))
    }
}
