/*
 * Adds a default-sized door or window to one wall of a floor plan. It then saves the new plan,
 * selects the new opening in the editor UI state and records the save result in history. The wall
 * is located with OpeningPlanner.findWall, the opening is appended to the wall's list, and the
 * changed wall is swapped back into the plan with OpeningPlanner.replaceWall. It returns without
 * saving when the wall is not found or a door has no door kind.
 */
package unnamed

import com.alreno.arplan.data.db.entity.OpeningEntity
import com.alreno.arplan.domain.model.DoorType

class OpeningPlacer(
    private val plan: FloorPlan,
    private val wallKey: String,
    private val roomKey: String,
    private val openingKind: OpeningEntity.OpeningType,
    private val doorKind: DoorType?,
    private val controller: OpeningEditorViewModel,
) {
    suspend operator fun invoke() {
        val idGenerator = controller.idGenerator
        val g = plan
        val h = wallKey
        val i = roomKey
        val j = openingKind
        val k = doorKind
        // The id is drawn before any checks, so an early return still consumes one id.
        val s = idGenerator.nextId()

        val wallData = OpeningPlanner.findWall(g, h, i)
        // The selection stores the wall id, the new wall's total opening count and the index in
        // its own list. For example, with 2 doors and 1 window before adding a door, that gives
        // count 4 and index 2.
        val openingSpec = if (wallData != null) {
            val (room, pair) = wallData
            val (wallId, wall) = pair
            when (j) {
                OpeningEntity.OpeningType.DOOR -> {
                    // A door with no door kind is dropped with no save and no state change.
                    if (k == null) return
                    val width = wall.start.position.distanceTo(wall.end.position)
                    // The width is the smaller of the wall length and 1: a 0.8 wall gives 0.8, a
                    // 3.0 wall gives 1.
                    val clampedWidth = if (1f > width) width else 1f
                    val height = wall.height()
                    // Doors are capped at 1.5 in height, windows at 1.
                    val clampedHeight = if (1.5f > height) height else 1.5f
                    val gk = wall.doors
                    val dy = OpeningPlanner.defaultPlacement(wall, clampedWidth, clampedHeight)
                    val cz = DoorOpening(s, clampedWidth, clampedHeight, dy, k, 0.0f)
                    val listOfDoors = gk + cz
                    val newWall = wall.copy(doors = listOfDoors)
                    // The new opening was appended, so its index is the list's lastIndex.
                    val doorIndex = newWall.doors.lastIndex
                    Pair(newWall, doorIndex)
                }
                OpeningEntity.OpeningType.WINDOW -> {
                    val width = wall.start.position.distanceTo(wall.end.position)
                    val clampedWidth = if (1f > width) width else 1f
                    val height = wall.height()
                    val clampedHeight = if (1f > height) height else 1f
                    val gk = wall.windows
                    val dy = OpeningPlanner.defaultPlacement(wall, clampedWidth, clampedHeight)
                    val dz = WindowOpening(s, clampedWidth, clampedHeight, dy, 0.0f)
                    val listOfWindows = gk + dz
                    val newWall = wall.copy(windows = listOfWindows)
                    val windowIndex = newWall.windows.lastIndex
                    Pair(newWall, windowIndex)
                }
                else -> throw NoWhenBranchMatchedException()
            }.let { OpeningPlacement(OpeningPlanner.replaceWall(g, room.id, wall.id, it.first), SelectedOpening(wallId, it.first.doors.size + it.first.windows.size, j, it.second)) }
        } else null

        if (openingSpec == null) return

        val newGraph = openingSpec.plan
        // The save result returned here is what history records at the end.
        val spec = controller.planRepository.savePlan(newGraph, wallKey, SourcePreference.REPLACE_FROM_PREFERRED_SOURCE)

        val pStateFlow = controller.uiState
        // The compare-and-set loop retries with the latest state, so a concurrent UI update is not
        // lost while selectedOpening is set.
        while (true) {
            val oldState = pStateFlow.value
            val newState = oldState.copy(selectedOpening = openingSpec.selection)
            if (pStateFlow.compareAndSet(oldState, newState)) break
        }

        controller.history.record(spec)
    }
}
