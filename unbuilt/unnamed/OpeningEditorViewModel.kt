/*
 * Backs the opening editor screen: it reads the project and room id from navigation arguments,
 * holds one OpeningEditorUi in a MutableStateFlow and changes it only through atomic update calls.
 * Background tasks are launched from the init blocks, applySelection loads a project into the
 * state, and hasOverlappingDoors inspects that loaded project. The info bottom sheet state is read
 * from SavedStateHandle on creation and written back under the same key on each change, so it
 * survives recreation, and the OK action is listed exactly while the sheet is expanded.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OpeningEditorViewModel @Inject constructor(
    val projectSaver: ProjectSaver,
    val projectRepository: ProjectRepository,
    val labelGenerator: LabelGenerator,
    val projectLogger: FirebaseProjectEditLogger,
    val doorPropertyApplier: AccessibilityPropertyApplier,
    val errorHandler: ErrorReportingHandler,
    val resourceProvider: ContextUtils,
    val savedStateHandle: SavedStateHandle,
    stateProvider: ScopedStateProvider
): ViewModel() {

    /**
     * Stays null until applySelection runs; hasOverlappingDoors returns false while it is null.
     */
    var editableProject: ProjectData? = null
    var pendingDoorSelection: DoorSelection? = null
    var openingIdOfItemToZoomOut: Long = 0

    val keyArgs: OpeningEditorArgs = savedStateHandle.toRoute<OpeningEditorArgs>()

    var openingIdOfEditableItem: String?
    val observedState: StateFlow<*>
    val uiState: MutableStateFlow<OpeningEditorUi>

    init {
        val sheetState = InfoSheetState.fromName(savedStateHandle.get<String>("opening_editor_info_bottom_sheet_state"))
        openingIdOfEditableItem = keyArgs.roomId
        observedState = stateProvider.observeIn(viewModelScope)
        uiState = MutableStateFlow(
            OpeningEditorUi(
                roomsState = null,
                selectedRoom = null,
                projectId = keyArgs.projectId,
                roomName = "",
                modeLabel = OpeningModeLabel.UNKNOWN,
                doorType = null,
                doorTypeLabel = null,
                doorTypeDetails = null,
                bottomSheetState = sheetState,
                bottomSheetActions = if (sheetState.isExpanded) persistentListOf(HomeOkBottomSheetAction) else persistentListOf()
            )
        )
    }

    /**
     * Property initializers and init blocks run top to bottom, so this must follow the init block
     * that assigns uiState; declared above it, it would read an unassigned field.
     */
    val uiState2 = uiState.asStateFlow()

    val _uiRepeatableActions = MutableSharedFlow<OpeningEditorRepeatableActions>()
    val uiActionFlow = _uiRepeatableActions.asSharedFlow()

    val listOfAllObjects = ListOfAllObjectViewModel(labelGenerator)

    /**
     * viewModelScope dispatches on Main.immediate, so a launched task can start running before the
     * constructor returns; keeping this block last means every field above is already set when
     * that happens.
     */
    init {
        viewModelScope.launch(block = OpeningEditorTask(this, null, 0) as suspend CoroutineScope.() -> Unit)
        resourceProvider.register("OpeningEditorDoorSelectionResultDispatcherKey", errorHandler)
        addCloseable(CloseAction(this, 2))
        viewModelScope.launch(block = OpeningEditorTask(this, null, 1) as suspend CoroutineScope.() -> Unit)
        viewModelScope.launch(block = OpeningEditorTask(this, null, 2) as suspend CoroutineScope.() -> Unit)
    }

    suspend fun applySelection(result: ProjectData) {
        editableProject = result
        val roomsState = doorPropertyApplier.buildRoomsState(result, false)
        // When no room matches the edited id, selectedRoom is null and roomName falls back to an
        // empty string.
        val selectedRoom = roomsState.rooms().firstOrNull { it.id == openingIdOfEditableItem }
        uiState.update { old ->
            old.copy(
                roomsState = roomsState,
                selectedRoom = selectedRoom,
                roomName = selectedRoom?.name ?: ""
            )
        }
    }

    fun clearDoorType() {
        // The pending selection and all three door fields are cleared in one step, so no label or
        // details remain for a type that is no longer set.
        pendingDoorSelection = null
        uiState.update { it.copy(
            doorType = null,
            doorTypeLabel = null,
            doorTypeDetails = null
        ) }
    }

    // Проверяет, пересекаются ли границы каких-либо двух проёмов на одной стене выбранной комнаты.
    fun hasOverlappingDoors(): Boolean {
        val pr = editableProject ?: return false
        val selectedId = openingIdOfEditableItem ?: return false
        val room = pr.rooms.firstOrNull { it.id == selectedId } ?: return false
        val walls = room.walls
        if (walls == null || walls.isEmpty()) return false
        for (wall in walls) {
            // Doors and windows go into one list, so a door overlapping a window also counts.
            val tempOps = buildList {
                addAll(wall.doors)
                addAll(wall.windows)
            }
            // Each unordered pair is tested once: with three openings the pairs are (0,1), (0,2)
            // and (1,2); with zero or one opening lastIndex is -1 or 0 and the loop does not run.
            for (first in 0 until tempOps.lastIndex) {
                for (second in first + 1 until tempOps.size) {
                    val op1 = tempOps[first]
                    val op2 = tempOps[second]
                    if (boundsOverlap(op1.bounds(), op2.bounds())) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun dismissDoorTypeSelection() {
        uiState.update { it.withoutAction(DoorTypeSelection::class) }
    }

    fun updateBottomSheetEditorState(newState: InfoSheetState) {
        uiState.update { old ->
            val updated = old.copy(bottomSheetState = newState)
            if (newState.isExpanded) updated.withAction(HomeOkBottomSheetAction) else updated.withoutAction(HomeOkBottomSheetAction::class)
        }
        // Stored by name so that fromName can read it back in init.
        savedStateHandle["opening_editor_info_bottom_sheet_state"] = newState.name
    }
}
