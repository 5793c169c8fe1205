/*
 * Drives a 3D share screen for either a whole project or one room, chosen by the storage key in
 * the route. Creation launches observeProject, and the state starts as a loading preview in
 * INITIAL mode. Each UI action passed to dispatch runs handle in its own coroutine. A RenderQueue
 * reports state changes and completion through this class's callbacks and pushes events into the
 * shared event flow. createTarget builds a share payload, and findItem uses it together with the
 * stored items to locate the matching labeled item.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.alreno.arplan.domain.model.MeasurementUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class Share3DViewModel(
    handle: SavedStateHandle,
    private val dependencies: ConnectionHolder,
    private val repository: TypedHolder2,
    private val objectsProvider: CoreWrapper,
    private val secondaryProvider: CoreWrapper,
    private val settingsStore: ClientConfig,
    private val mapper: MultiRoleHolder,
    private val imageSource: LabelGenerator,
) : BaseViewModel() {
    private var projectData: ProjectData? = null
    private var project: FlatProject? = null
    private var selection: ShareSelection? = null

    private val projectInfo = handle.toRoute<ProjectInfo>()

    /**
     * This value can be null, and currentItem then returns no item.
     */
    val storageType = StorageType.fromKey(projectInfo.storageKey)

    private val queueState = MutableStateFlow(
        Share3DUiState(Share3DPreviewLoading, false, null, ShareMode.INITIAL)
    )
    val queueStateFlow = queueState.asStateFlow()
    /**
     * tryEmit never suspends. While collectors are slow and all four buffer slots are full, it
     * returns false and the event is lost.
     */
    private val queueChannel = MutableSharedFlow<Share3DEvent>(extraBufferCapacity = 4)
    val queueEvents = queueChannel.asSharedFlow()

    private var unit: MeasurementUnit = MeasurementUnit.METERS
    private var items: List<SharePreviewSignaturePayload> = emptyList()

    private val renderQueue = RenderQueue(
        ::on3DQueueStateChanged,
        { queueChannel.tryEmit(it) },
        ::on3DQueueCompleted,
    )

    private var job: Job? = null

    init {
        job?.cancel(null)
        job = viewModelScope.launch {
            observeProject()
        }
    }

    override fun onCleared() {
        job?.cancel(null)
        // Stops the project observer and every queued render when the view model is destroyed.
        renderQueue.cancelAll(false)
        renderQueue.flush()
    }

    suspend fun createTarget(
        project: ProjectData,
        storageType: StorageType,
        capture: CaptureSpec,
    ): SharePreviewSignaturePayload {
        // The folder mirrors the storage type. The target is the project's own id for PROJECT and
        // the route's room id for ROOM.
        val folder = when (storageType) {
            StorageType.PROJECT -> ProjectFolder.PROJECT
            StorageType.ROOM -> ProjectFolder.ROOM
        }
        val targetId = if (storageType == StorageType.PROJECT) project.id else projectInfo.roomId
        val title = resolveTitle()
        // The creation time comes from the wall clock in milliseconds.
        return SharePreviewSignaturePayload(title, targetId, folder, capture, System.currentTimeMillis())
    }

    fun dispatch(p: ShareAction) {
        viewModelScope.launch {
            handle(p)
        }
    }

    fun currentItem(): PlanItem? {
        val project = project ?: return null
        return when (storageType) {
            StorageType.PROJECT -> project
            StorageType.ROOM -> project.rooms().firstOrNull { it.id == projectInfo.roomId }
            null -> null
        }
    }

    fun findItem(root: ProjectData, unit: MeasurementUnit, payload: SharePreviewSignaturePayload): Labeled? {
        // The new payload is appended after the existing items, so the candidate list always
        // includes it.
        val model = items + payload
        val candidates = CoreWrapper.buildRoomItems(objectsProvider, root, unit, model)
        val objects = payload.folder
        val relative = payload.title
        // For PROJECT, a TaskHandle is matched by title alone; for ROOM, a RoomLabel must match
        // both the room id and the title. The first match wins, and null means none matched.
        return when (objects) {
            ProjectFolder.PROJECT -> {
                candidates.filterIsInstance<TaskHandle>().firstOrNull { it.title == relative }
            }

            ProjectFolder.ROOM -> {
                candidates.filterIsInstance<RoomLabel>()
                    .firstOrNull { it.roomId == payload.targetId && it.title == relative }
            }
        }
    }

    /**
     * Checks sources in order: a non-blank route title first, then the cached title, then
     * imageSource. A route title of only spaces counts as blank and falls through.
     */
    suspend fun resolveTitle(): String {
        val explicit = projectInfo.title
        explicit?.let { value ->
            value.takeIf { v -> v.isNotBlank() }?.let { v -> return v }
        }
        cachedTitle?.let { return it }
        return imageSource.resolve().also { name -> cachedTitle = name }
    }

    /**
     * Only the imageSource fallback writes this cache, so titles taken from the route are never
     * stored here.
     */
    private var cachedTitle: String? = null
}
