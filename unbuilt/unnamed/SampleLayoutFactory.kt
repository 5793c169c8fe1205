/*
 * Builds a fixed three-room sample floor plan. generateSampleRooms picks sizes, origins and door
 * and window placements, centering openings with the companion helpers, then calls generateRoom
 * once per room. generateRoom makes four corner records and calls layoutRoomItems once per wall to
 * turn placements into door, window and label data. Every id comes from the shared generator,
 * drawn one at a time in build order.
 */
package unnamed

import com.alreno.arplan.R
import com.alreno.arplan.domain.model.DoorType
import kotlin.math.max

/**
 * Builds a sample layout of three rooms (bedroom, kitchen and WC) with their doors
 * and windows. Ids come from [generator]; room names are resolved through [resources].
 */
class SampleLayoutFactory(
    private val generator: LabelGenerator,
    private val resources: StringResolver
) {

    /**
     * Turns the placements for the wall from prevCorner to nextCorner into wall data. Ids are
     * drawn doors first, then windows, then one label per corner, and the wall's own id last.
     */
    suspend fun layoutRoomItems(
        prevCorner: LabelRecord,
        nextCorner: LabelRecord,
        doorPlacements: List<DoorPlacement>,
        wallPlacements: List<WallPlacement>
    ): RoomData {
        val doorHeight = 2.1f
        // Each door placement becomes a door 2.1 high at (offset, 0).
        val doors = doorPlacements.map { placement ->
            DoorData(
                id = generator.generateLabel(),
                width = placement.width,
                height = doorHeight,
                position = Point2D(x = placement.offset, y = 0f),
                doorType = placement.doorType
            )
        }

        // Each window placement becomes an item of length 1.2 at (offset, 1).
        val windows = wallPlacements.map { placement ->
            FurnitureItem(
                id = generator.generateLabel(),
                width = placement.width,
                length = 1.2f, // default window length
                position = Point2D(x = placement.offset, y = 1f)
            )
        }

        val labels = listOf(
            Label(
                id = generator.generateLabel(),
                label = Bounds(
                    x = prevCorner.position.x,
                    y = 3f,
                    width = prevCorner.position.y,
                )
            ),
            Label(
                id = generator.generateLabel(),
                label = Bounds(
                    x = nextCorner.position.x,
                    y = 3f,
                    width = nextCorner.position.y,
                )
            )
        )
        // The wall's furniture list is always empty and its height is fixed at 0.1.
        return RoomData(
            id = generator.generateLabel(),
            height = 0.1f,
            prevCorner = prevCorner,
            nextCorner = nextCorner,
            labels = labels,
            furniture = emptyList(),
            doors = doors,
            windows = windows
        )
    }

    /**
     * Builds a rectangle whose y grows toward the bottom corners. Each corner object is shared by
     * two neighbouring walls, so the walls close into a loop. Example: origin (4, 0) and size (3,
     * 3) give corners (4, 0), (7, 0), (7, 3) and (4, 3).
     */
    suspend fun generateRoom(
        name: String,
        origin: Point2D,
        size: Point2D,
        doorPlacements: List<DoorPlacement>,
        wallPlacements: List<WallPlacement>
    ): RoomPlan {
        val topLeft = LabelRecord(
            id = generator.generateLabel(),
            position = origin
        )

        val topRight = LabelRecord(
            id = generator.generateLabel(),
            position = Point2D(origin.x + size.x, origin.y)
        )

        val bottomRight = LabelRecord(
            id = generator.generateLabel(),
            position = Point2D(origin.x + size.x, origin.y + size.y)
        )

        val bottomLeft = LabelRecord(
            id = generator.generateLabel(),
            position = Point2D(origin.x, origin.y + size.y)
        )

        // A side with no placements is absent from these maps; orEmpty gives that wall no doors or
        // windows.
        val doorsBySide = doorPlacements.groupBy { it.side }
        val wallsBySide = wallPlacements.groupBy { it.side }

        // The room id is drawn after the four corner ids and before any wall item ids.
        val polygonTop = generator.generateLabel()
        // Placements tagged BOTTOM go on the wall from topLeft to topRight and TOP on the wall
        // from bottomRight to bottomLeft.
        return RoomPlan(
            id = polygonTop,
            name = name,
            isConfirmed = true,
            walls = listOf(
                layoutRoomItems(
                    topLeft,
                    topRight,
                    doorsBySide[Wall.BOTTOM].orEmpty(),
                    wallsBySide[Wall.BOTTOM].orEmpty()
                ),
                layoutRoomItems(
                    topRight,
                    bottomRight,
                    doorsBySide[Wall.RIGHT].orEmpty(),
                    wallsBySide[Wall.RIGHT].orEmpty()
                ),
                layoutRoomItems(
                    bottomRight,
                    bottomLeft,
                    doorsBySide[Wall.TOP].orEmpty(),
                    wallsBySide[Wall.TOP].orEmpty()
                ),
                layoutRoomItems(
                    bottomLeft,
                    topLeft,
                    doorsBySide[Wall.LEFT].orEmpty(),
                    wallsBySide[Wall.LEFT].orEmpty()
                )
            )
        )
    }

    /**
     * Lays the rooms edge to edge: the 4 by 3 bedroom at (0, 0), the 3 by 3 kitchen at (4, 0) on
     * the bedroom's right edge, and the 3 by 2.5 WC at (4, 3) under the kitchen.
     */
    suspend fun generateSampleRooms(): List<RoomPlan> {
        val (bedroomSize, kitchenSize, wcSize) =
            Triple(Point2D(4f, 3f), Point2D(3f, 3f), Point2D(3f, 2.5f))

        // Offset 1.05 matches placeDoor for a 0.9 door on the 3 m wall: (3 - 0.9) / 2.
        val bedroomDoors = listOf(
            DoorPlacement(
                side = Wall.RIGHT,
                width = 0.9f,
                offset = 1.05f,
                doorType = DoorType.HINGED_LEFT_INSIDE
            )
        )
        // A 1.2 window on the 4 m wall gets offset (4 - 1.2) / 2 = 1.4.
        val bedroomWindows = listOf(placeWall(Wall.BOTTOM, bedroomSize.x, 1.2f))
        val bedroom = generateRoom(
            name = resources.resolve(R.string.sample_room_bedroom),
            origin = Point2D(0f, 0f),
            size = bedroomSize,
            doorPlacements = bedroomDoors,
            wallPlacements = bedroomWindows
        )

        // On 3 m walls these center at 1.05, 1.1 and 1.0.
        val kitchenDoors = listOf(
            placeDoor(Wall.LEFT, kitchenSize.y, DoorSpec(0.9f, DoorType.HINGED_RIGHT_OUTSIDE)),
            placeDoor(Wall.TOP, kitchenSize.x, DoorSpec(0.8f, DoorType.SLIDING_RIGHT)),
            placeDoor(Wall.BOTTOM, kitchenSize.x, DoorSpec(1f, DoorType.HINGED_RIGHT_OUTSIDE)),
        )
        val kitchenWindows = listOf(placeWall(Wall.RIGHT, kitchenSize.y, 1f))
        val kitchen = generateRoom(
            name = resources.resolve(R.string.sample_room_kitchen),
            origin = Point2D(bedroomSize.x, 0f),
            size = kitchenSize,
            doorPlacements = kitchenDoors,
            wallPlacements = kitchenWindows
        )

        val wcDoors = listOf(
            placeDoor(Wall.BOTTOM, wcSize.x, DoorSpec(0.8f, DoorType.SLIDING_LEFT)),
        )
        // The window on the 2.5 m wall gets offset (2.5 - 0.6) / 2 = 0.95.
        val wcWindows = listOf(placeWall(Wall.RIGHT, wcSize.y, 0.6f))
        val wc = generateRoom(
            name = resources.resolve(R.string.sample_room_wc),
            origin = Point2D(bedroomSize.x, kitchenSize.y),
            size = wcSize,
            doorPlacements = wcDoors,
            wallPlacements = wcWindows
        )

        return listOf(bedroom, kitchen, wc)
    }

    companion object {
        @JvmField
        val sampleRoomNames = listOf(
            R.string.sample_room_bedroom,
            R.string.sample_room_kitchen,
            R.string.sample_room_wc
        )

        /** Centers a door of the given spec on a wall of the given length. */
        @JvmStatic
        fun placeDoor(side: Wall, length: Float, doorSpec: DoorSpec) = DoorPlacement(
            side = side,
            width = doorSpec.width,
            offset = max(0.0f, (length - doorSpec.width) / 2),
            doorType = doorSpec.doorType
        )

        /** Centers a window of the given width on a wall of the given length. */
        @JvmStatic
        fun placeWall(side: Wall, length: Float, windowWidth: Float) = WallPlacement(
            side = side,
            width = windowWidth,
            offset = max(0.0f, (length - windowWidth) / 2)
        )
    }
}
