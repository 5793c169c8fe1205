/*
 * Builds the wall labels, doors and windows that lie on one edge of a room from the room's contour
 * records. Each builder scans `selectedRoom.contours`, keeps records whose type and
 * `seleted_edge_id` match, and reads fixed positions of the record's `lengths` or `contour` data.
 * Every item it creates takes a fresh id from `labelGenerator`. `runOnDispatcher` passes the room
 * and this parser to a `ContourPolygonBuilder`, which `CompositeKey.runInContext` runs on the
 * background dispatcher.
 */
package unnamed

import com.alreno.arplan.domain.model.DoorType
import kotlin.math.pow
import kotlin.math.sqrt

class ContourParser(
    val labelGenerator: LabelGenerator
) {
    companion object {
        @JvmStatic
        suspend fun runOnDispatcher(parser: ContourParser, selectedRoom: Event): ContourItem =
            CompositeKey.runInContext(
                AppDispatchers.background,
                ContourPolygonBuilder(selectedRoom, parser, null)
            )
    }

    suspend fun buildPolyWallPoints(
        selectedRoom: ContourItem,
        edgeId: Int,
        edgeFrom: Point2D,
        edgeTo: Point2D,
        outLabels: MutableSet<Label>
    ): List<Label> {
        // Only the first POLY_WALL record for the edge is used; if there is none the result is
        // empty and `outLabels` is left unchanged.
        val rawList = selectedRoom.contours.firstOrNull {
            it.type === ObjectType.POLY_WALL && it.seleted_edge_id == edgeId
        }?.contour ?: return emptyList()
        // Points with y at or below zero are dropped before any label is made.
        val filtered = rawList.filter { it.y > 0f }
        val dx = edgeTo.x - edgeFrom.x
        val dy = edgeTo.y - edgeFrom.y
        val result = ArrayList<Label>(filtered.size)
        for (point in filtered) {
            // point.x is a fraction along the edge, and the edge's 2D y becomes z. For example,
            // with edgeFrom (0,0), edgeTo (4,2) and point (0.5, 3), the label sits at (2, 3, 1); a
            // new id is drawn even when the label is then replaced by an existing one.
            val label = Label(
                labelGenerator.generateLabel(),
                Bounds(
                    edgeFrom.x + dx * point.x,
                    point.y,
                    edgeFrom.y + dy * point.x
                )
            )
            // Reuse a label already placed at (nearly) the same point.
            val existing = outLabels.firstOrNull {
                // Two labels count as the same point when their 3D Euclidean distance is below
                // 0.001. Callers that pass the same set therefore share labels at common points.
                sqrt(
                    (it.position.x - label.position.x).pow(2) +
                        (it.position.y - label.position.y).pow(2) +
                        (it.position.z - label.position.z).pow(2)
                ) < 0.001f
            }
            // The new label joins `outLabels` only when no match was found, so the returned list
            // can hold instances already returned by earlier calls.
            val final = existing ?: label.also { outLabels.add(it) }
            result.add(final)
        }
        return result
    }

    suspend fun buildDoors(
        selectedRoom: ContourItem,
        edgeId: Int,
        wallBackSurface: Boolean
    ): List<DoorData> {
        val result = ArrayList<DoorData>()
        for (contour in selectedRoom.contours) {
            if (contour.type !== ObjectType.DOOR) continue
            if (contour.seleted_edge_id != edgeId) continue
            val meta = contour.lengths
            // Index 5 is read, so records with six or fewer entries are skipped without notice.
            if (meta.size <= 5) continue
            val width = meta[0]
            val depth = meta[5]
            val posT = meta[1]
            // Index 6, when present, encodes the door kind.
            val doorShape = meta.getOrNull(6)
            // This is an exact float comparison: only a value equal to one of these literals maps
            // to a type, and any other value or a missing index 6 gives null.
            var type: DoorType? = when (doorShape) {
                1.1f -> DoorType.HINGED_LEFT_INSIDE
                1.2f -> DoorType.HINGED_RIGHT_INSIDE
                1.3f -> DoorType.HINGED_RIGHT_OUTSIDE
                1.4f -> DoorType.HINGED_LEFT_OUTSIDE
                1.5f -> DoorType.HINGED_ROTATION_LEFT
                1.6f -> DoorType.HINGED_ROTATION_RIGHT
                2.1f -> DoorType.DOUBLE_HINGED_INSIDE
                2.2f -> DoorType.DOUBLE_HINGED_OUTSIDE
                2.3f -> DoorType.DOUBLE_HINGED_ROTATION
                3.1f -> DoorType.SLIDING_LEFT
                3.2f -> DoorType.SLIDING_RIGHT
                4.0f -> DoorType.DOUBLE_SLIDING
                0.0f -> DoorType.OPENING
                else -> null
            }
            // Unknown or missing codes fall back to OPENING.
            if (type == null) type = DoorType.OPENING
            // On the back surface the type is replaced by its mirrored counterpart from
            // ParcelComposeUtils.
            if (wallBackSurface) type = ParcelComposeUtils.mirrorDoorType(type)
            // The door's position puts posT on x and 0 on y.
            result.add(DoorData(labelGenerator.generateLabel(), width, depth, Point2D(posT, 0.0f), type))
        }
        return result
    }

    suspend fun buildWindows(
        selectedRoom: ContourItem,
        edgeId: Int
    ): List<FurnitureItem> {
        val result = ArrayList<FurnitureItem>()
        for (contour in selectedRoom.contours) {
            if (contour.type !== ObjectType.WINDOW) continue
            if (contour.seleted_edge_id != edgeId) continue
            val meta = contour.lengths
            // Index 6 is read, so a window record needs at least seven entries.
            if (meta.size <= 6) continue
            val width = meta[0]
            val height = meta[5]
            val posT = meta[1]
            val ty = meta[6]
            // Unlike a door, a window takes its y position from index 6.
            result.add(
                FurnitureItem(labelGenerator.generateLabel(), width, height, Point2D(posT, ty))
            )
        }
        return result
    }
}
