/*
 * Backs a screen where the user picks which pages of a project or room export to include, and
 * fills in preview images that pages still lack. Each emission of the observed project rebuilds
 * the page list and selection in updateState, then rebuildPreviews finds pages without a preview
 * path and builds export screens for them. Scene screens are queued on the PreviewWarmupController
 * for on-screen capture, which the viewport and page-bounds callbacks drive. Other screens are
 * rendered off screen in coroutines that save the result through the repository. A generation
 * counter, bumped by resetState, makes renders still in flight discard their output once the view
 * model is reloaded, closed or cleared.
 */
package unnamed

import android.graphics.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alreno.arplan.domain.model.MeasurementUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Needs args whose scope ExportScope.fromValue recognises; otherwise load closes the view model at
 * once and no project is observed.
 */
class IncludedPagesSelectionViewModel(
    savedStateHandle: wt7,
    private val repository: ProjectRepository,
    private val sessionSource: SessionSource,
    private val previewSource: PreviewSource,
    private val thumbnailCache: ThumbnailCache,
    private val holder: StateHolder,
    private val wrapper: PreviewScreenBuilder,
    private val exporter: PageExportHelper,
    private val roleHolder: RoleHolder,
    private val productHolder: PreviewRenderer,
    private val profileHelpers: RenderableViewFactory,
    private val activityTask: ActivityTask,
    private val editorHelper: EditorHelper,
    private val renderHelper: RenderHelper,
    private val helper: SharingHelper,
    private val converter: UnitTextConverter
) : ViewModel() {
    private val args: SelectionArgs = nv1.X(savedStateHandle, SelectionArgs::class)
    private val initialKey: String = args.title.takeUnless { it.isBlank() } ?: ""
    /**
     * Null when args.scope matches no ExportScope; load and updateState both close the view model
     * in that case.
     */
    private val projectType: ExportScope? = ExportScope.fromValue(args.scope)

    /**
     * Starts as LoadingState, becomes ContentState on the first project emission and
     * UnavailableState after close; rebuildPreviews does nothing unless it holds a ContentState.
     */
    private val state = MutableStateFlow<SelectionState>(LoadingState(initialKey))
    val cache: StateFlow<SelectionState> = state.asStateFlow()

    /**
     * Created with no replay and no buffer, so an event emitted while nothing collects eventFlow
     * is not kept for later collectors.
     */
    private val events = MutableSharedFlow<SelectionEvent>()
    val eventFlow: SharedFlow<SelectionEvent> = events.asSharedFlow()

    private var loadJob: Job? = null
    private var project: Project? = null

    // Explicit page selection; takes precedence over the saved and initial selections.
    private var selectionOverride: Set<String>? = null
    private var restoredProject: Project? = null
    private var renderSettings: RenderSettings? = null
    private var isClosed = false

    private var unit: MeasurementUnit = MeasurementUnit.METERS
    private var projectNames: Map<String, PreviewEntry> = emptyMap()
    private var entrySnapshot: UnitInfoSnapshot = UnitInfoSnapshot.EMPTY
    private var pageNames: Map<String, Set<String>> = emptyMap()
    private var pageIdsByKey: Map<String, Map<String, String>> = emptyMap()
    private var pageList: List<Any> = emptyList()
    private var excludedPages: Set<String> = emptySet()

    /**
     * Last state reported by the warmup controller, kept so updateState and resetState can merge
     * its warming ids and flags into ContentState.
     */
    private var uiState = ShareIncludedPagesSelectionDetailsWarmupState(pm6.d, null, false, false, false, false)

    /**
     * Incremented by every resetState; each off-screen render captures the value at launch and
     * drops its result once it has changed.
     */
    private var generation = 0L

    // Pages whose preview is currently rendered off screen.
    private val includedPages = linkedSetOf<String>()
    /**
     * Off-screen render jobs, cancelled together in resetState.
     */
    private val activeJobs = linkedSetOf<Job>()

    private val renderRequest = RenderRequest(previewQuality = RenderResolution.PREVIEW)

    /**
     * The controller reports its state through onWarmupStateChanged and is given rebuildPreviews
     * as its second callback.
     */
    val previewState = PreviewWarmupController(::onWarmupStateChanged) { rebuildPreviews() }

    init {
        load()
    }

    override fun onCleared() {
        loadJob?.cancel()
        resetState()
    }

    private fun load() {
        val projectType = projectType
        if (projectType == null) {
            close()
            return
        }

        // Cancelling the previous collector and resetting before relaunching stops an old
        // collector from writing project or state, and bumps the generation so older renders
        // discard their files.
        loadJob?.cancel()
        resetState()

        loadJob = viewModelScope.launch {
            repository.observeProject(args.projectId).collect { loadedProject ->
                project = loadedProject
                // updateState must run before rebuildPreviews, because rebuildPreviews reads its
                // page list from the ContentState that updateState writes.
                updateState(loadedProject)
                rebuildPreviews()
            }
        }
    }

    private fun updateState(project: Project) {
        val projectType = projectType ?: run {
            close()
            return
        }

        val projectId = project.id
        val roomId = args.roomId
        val previewIdsByOwner = pageIdsByKey
        val previews = projectNames

        val defaultTypes = when (projectType) {
            ExportScope.PROJECT -> listOf(SharePageType.PROJECT_FLOOR, SharePageType.PROJECT_3D)
            ExportScope.ROOM -> listOf(SharePageType.ROOM_FLOOR, SharePageType.ROOM_WALLS, SharePageType.ROOM_3D)
        }

        // Room scope looks up preview ids under args.roomId and project scope under the project
        // id; an owner with no entry yields no preview ids, so every page gets a null preview
        // path.
        val ownerPreviewIds = previewIdsByOwner[if (projectType != ExportScope.PROJECT) roomId else projectId] ?: emptyMap()

        val defaultPages = defaultTypes.map { type ->
            val previewId = ownerPreviewIds[type.key]
            PageItem(type.key, type, previewId, previewId?.let { previews[it]?.path })
        }

        // Keys beyond the default types become extra pages only when the exporter accepts them for
        // this scope; such pages carry no SharePageType.
        val extraPages = ownerPreviewIds.keys
            .filter { key -> exporter.isExtraPageKey(projectType, key) }
            .map { key ->
                val previewId = ownerPreviewIds[key]
                PageItem(key, null, previewId, previewId?.let { previews[it]?.path })
            }

        val availablePages = zf4.K(extraPages + defaultPages)

        val loadedPageIds = availablePages.map { it.id }.toSet()
        val savedSelection = pageNames[roomId]
        val initialSelection = args.initialSelection.toSet()
        // Priority is the explicit override, then the saved selection for this room, then the
        // navigation args if non-empty; when none apply, null is passed on to resolveSelection.
        // Example: no override, no saved entry and initialSelection [a] gives {a}.
        val selection = selectionOverride ?: savedSelection ?: initialSelection.takeIf { it.isNotEmpty() }

        val selectedPageIds = zf4.M(exporter.resolveSelection(projectType, selection, loadedPageIds))

        var title = args.title
        // A blank title falls back to the project name, or to the name of the room whose id is
        // args.roomId; an unknown room leaves it blank.
        if (title.isBlank()) {
            title = when (projectType) {
                ExportScope.PROJECT -> project.name
                ExportScope.ROOM -> project.rooms.firstOrNull { it.id == roomId }?.name ?: ""
            }
        }

        // A page counts as ready once its preview path is non-blank, for example when a later
        // emission carries a saved preview.
        val readyPageIds = availablePages
            .mapNotNull { page -> page.id.takeUnless { page.previewPath.isNullOrBlank() } }
            .toSet()

        // Ready pages leave both the off-screen set and the warmup pending set so they stop being
        // reported as generating; the controller republishes only when its pending set actually
        // shrank.
        includedPages.removeAll(readyPageIds)
        if (readyPageIds.isNotEmpty() && previewState.pendingPageIds.removeAll(readyPageIds)) {
            previewState.publishState()
        }

        val warmupState = uiState
        state.update {
            ContentState(
                title,
                availablePages,
                selectedPageIds,
                zf4.M(r48.S(warmupState.warmingPageIds, includedPages)),
                warmupState.activePageId,
                warmupState.isWarmingUp,
                warmupState.isCapturing,
                warmupState.hasViewport,
                warmupState.hasBounds,
            )
        }
    }

    /**
     * Called by the warmup controller; before content is loaded the update is only kept in uiState
     * and reaches the screen with the next updateState.
     */
    private fun onWarmupStateChanged(warmupState: ShareIncludedPagesSelectionDetailsWarmupState) {
        uiState = warmupState
        state.update { currentState ->
            if (currentState !is ContentState) {
                currentState
            } else {
                currentState.copy(
                    generatingPageIds = zf4.M(r48.S(warmupState.warmingPageIds, includedPages)),
                    activePageId = warmupState.activePageId,
                    isWarmingUp = warmupState.isWarmingUp,
                    isCapturing = warmupState.isCapturing,
                    hasViewport = warmupState.hasViewport,
                    hasBounds = warmupState.hasBounds,
                )
            }
        }
    }

    private fun rebuildPreviews() {
        val project = project ?: return

        val currentState = state.value as? ContentState ?: return

        // A page needs a preview only if it has no path, is not tracked by the warmup controller
        // and is not already rendering off screen, so repeated emissions do not start duplicate
        // work.
        val missingPageIds = currentState.pages
            .filter { page ->
                page.previewPath.isNullOrBlank()
            }
            .filter { page ->
                !previewState.isTracked(page.id)
            }
            .filter { page ->
                page.id !in includedPages
            }

        if (missingPageIds.isEmpty()) {
            return
        }

        val projectType = projectType ?: return
        val sourceRoomKey = args.roomId
        val selectedPageIds = currentState.selectedPageIds
        val unit = unit
        val pageList = pageList
        val pageNames = pageNames
        val screenBuilder = activityTask.value as PreviewScreenBuilder

        val previews = if (missingPageIds.isNotEmpty()) {
            // Screens are built for the whole project, so screens of every owner are available for
            // link resolution.
            val screens = screenBuilder.buildScreens(project, unit, pageList, RenderQuality.PREVIEW) { true }
            val projectId = project.id
            val screenIdsByOwner = exporter.groupByOwner(screens, projectId)
            // The current selection replaces any saved one under args.roomId, so link resolution
            // follows the user's live choice.
            val selections = pageNames + mapOf(sourceRoomKey to selectedPageIds.toSet())

            // Linked page ids per owner (the project itself or one of its rooms).
            val linkedPageIdsByOwner = buildMap<String, Set<String>> {
                for ((ownerKey, ownerScreens) in screenIdsByOwner) {
                    // An owner key equal to the project id is the project itself; any other key is
                    // treated as a room.
                    val ownerScope = if (ownerKey == projectId) ExportScope.PROJECT else ExportScope.ROOM
                    put(ownerKey, exporter.resolveLinkedPages(ownerKey, ownerScope, selections, ownerScreens.keys))
                }
            }

            val linkedScreens = screens.filter { screen ->
                exporter.isLinked(screen, linkedPageIdsByOwner, projectId)
            }

            val sourceOwnerKey = if (projectType != ExportScope.PROJECT) sourceRoomKey else projectId
            val linkedScreenIds = exporter.groupByOwner(linkedScreens, projectId)[sourceOwnerKey] ?: emptyMap()
            val screensById = screens.associateBy { it.id }
            val linkedScreensById = linkedScreens.associateBy { it.id }
            val screenIds = screenIdsByOwner[sourceOwnerKey] ?: emptyMap()
            val linkedIndexBySpec = indexBySpec(linkedScreens)
            val screenIndexBySpec = indexBySpec(screens)
            val linkedPageIds = linkedPageIdsByOwner[sourceOwnerKey] ?: emptySet()

            missingPageIds.mapNotNull { page ->
                val isLinked = page.id in linkedPageIds
                // A linked page prefers the screen id grouped among linked screens and falls back
                // to the full grouping; the screen itself is then looked up in the same order.
                val screenId = if (isLinked) {
                    linkedScreenIds[page.id] ?: screenIds[page.id]
                } else {
                    screenIds[page.id]
                }
                val screen = screenId?.let { linkedScreensById[it] ?: screensById[it] }

                if (screen != null) {
                    PagePreview(screen, page.id)
                } else {
                    // Without a grouped screen, the page id picks a fixed spec; room specs exist
                    // only in room scope, so in project scope a room page gets no preview and is
                    // skipped.
                    val spec = when (page.id) {
                        "project_floor" -> ProjectFloorSpec
                        "project_3d" -> Project3dSpec
                        "room_floor" -> if (projectType == ExportScope.ROOM) RoomFloorSpec(sourceRoomKey) else null
                        "room_walls" -> if (projectType == ExportScope.ROOM) RoomWallsSpec(sourceRoomKey) else null
                        "room_3d" -> if (projectType == ExportScope.ROOM) Room3dSpec(sourceRoomKey) else null
                        else -> null
                    }

                    val specScreen = spec?.let { screenSpec ->
                        val index = if (isLinked) {
                            linkedIndexBySpec[screenSpec] ?: screenIndexBySpec[screenSpec]
                        } else {
                            screenIndexBySpec[screenSpec]
                        }
                        // No index for the spec means no screen can be built, and the page is
                        // dropped from this pass.
                        index?.let {
                            screenBuilder.buildScreen(project, unit, screenSpec, it, linkedScreens, RenderQuality.PREVIEW)
                        }
                    }

                    specScreen?.let { PagePreview(it, page.id) }
                }
            }
        } else {
            emptyList()
        }

        if (previews.isEmpty()) {
            return
        }

        // Scene screens are captured on screen by the warmup controller.
        val previewableScreens = previews.mapNotNull { preview ->
            preview.screen
                .takeIf { it is ProjectSceneScreen || it is RoomSceneScreen }
                ?.let { contentScreen ->
                    WarmupItem(
                        pageId = preview.pageId,
                        screen = contentScreen,
                        unitText = resolveUnit(contentScreen)?.let { resolved ->
                            converter.format(contentScreen.id, resolved)
                        },
                    )
                }
        }

        if (previewableScreens.isNotEmpty()) {
            var added = false
            // Only untracked pages join the queue and pending set; state is published once if any
            // joined, and startNext runs either way.
            for (item in previewableScreens) {
                if (!previewState.isTracked(item.pageId)) {
                    previewState.queue.addLast(item)
                    previewState.pendingPageIds.add(item.pageId)
                    added = true
                }
            }
            if (added) {
                previewState.publishState()
            }
            previewState.startNext()
        }

        // All other screens are rendered off screen.
        val offscreenPreviews = previews.filter { preview ->
            preview.screen !is ProjectSceneScreen && preview.screen !is RoomSceneScreen
        }

        if (offscreenPreviews.isNotEmpty()) {
            val currentGeneration = generation
            // includedPages.add returns false for pages already rendering, so each page starts at
            // most one job per generation.
            val startedPreviews = offscreenPreviews.filter { preview -> includedPages.add(preview.pageId) }
            if (startedPreviews.isEmpty()) {
                return
            }

            state.update { currentState ->
                if (currentState !is ContentState) {
                    currentState
                } else {
                    currentState.copy(
                        generatingPageIds = zf4.M(r48.S(uiState.warmingPageIds, includedPages)),
                    )
                }
            }

            for (preview in startedPreviews) {
                // Each job carries the generation captured above, which a later resetState
                // invalidates.
                val job = viewModelScope.launch { generatePreview(preview, currentGeneration) }
                activeJobs.add(job)
            }
        }
    }

    /**
     * Renders one non-scene screen to a JPG file and saves it with its unit info. The generation
     * is checked before starting, after rendering and after the unit lookup; a stale or unit-less
     * result has its file deleted instead of saved.
     */
    private suspend fun generatePreview(
        page: PagePreview,
        generation: Long,
    ) {
        if (!isCurrentGeneration(generation)) {
            return
        }

        // Exactly one renderable preview view is expected; anything else ends the job without
        // creating a file.
        val screen = profileHelpers
            .createViews(listOf(page.screen), renderSettings, RenderQuality.PREVIEW)
            .singleOrNull() as? RenderablePreviewView ?: return

        val outputFile = withContext(Dispatchers.IO) { thumbnailCache.createPreviewFile() }

        val previewFile = productHolder.render(
            outputFile,
            screen.size,
            screen.config,
            renderRequest,
            setOf(ImageFormat.JPG),
            resolveUnit(page.screen)?.let { resolved ->
                converter.format(page.screen.id, resolved)
            },
        ) ?: return

        val file = previewFile.file ?: return
        if (!isCurrentGeneration(generation)) {
            withContext(Dispatchers.IO) { file.delete() }
            return
        }

        val unitInfo = resolveUnit(page.screen)
        if (unitInfo == null) {
            withContext(Dispatchers.IO) { file.delete() }
            return
        }

        if (!isCurrentGeneration(generation)) {
            withContext(Dispatchers.IO) { file.delete() }
            return
        }

        // Cancellation is rethrown untouched so the job ends as cancelled; any other failure
        // deletes the file and is then rethrown.
        val result = try {
            withContext(Dispatchers.IO) { repository.savePreview(page.pageId, file, unitInfo) }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        val error = result.exceptionOrNull() ?: return
        withContext(Dispatchers.IO) { file.delete() }
        throw error
    }

    /**
     * Prefers the snapshot entry for the screen id, otherwise asks editorHelper, and returns null
     * while no project is loaded.
     */
    private fun resolveUnit(screen: ExportScreen): UnitInfo? =
        entrySnapshot.find(screen.id) ?: let inner@{
            val selectedProject = project ?: return@inner null

            editorHelper.resolveUnitInfo(selectedProject, unit, screen)
        }

    fun onViewportChanged(rect: Rect) {
        // A viewport counts only with positive width and height; state is published only when that
        // changes, but capture is retried on every call.
        val hasSize = rect.width() > 0 && rect.height() > 0
        val changed = previewState.hasViewport != hasSize
        previewState.hasViewport = hasSize
        if (changed) {
            previewState.publishState()
        }
        previewState.tryCapture()
    }

    fun onPageBoundsChanged(pageId: String, rect: Rect) {
        val current = previewState.current
        // Bounds are tracked only for the page currently being captured; reports for other pages
        // are ignored.
        if (current != null && current.pageId == pageId) {
            val hasSize = rect.width() > 0 && rect.height() > 0
            // Copied because Rect is mutable, so later changes by the caller cannot alter the
            // stored bounds; an empty rect stores null.
            val bounds = if (hasSize) Rect(rect) else null
            // Rect equality compares coordinates, so an identical repeated report neither
            // republishes nor retries capture.
            if (previewState.hasBounds != hasSize || previewState.currentBounds != bounds) {
                previewState.currentBounds = bounds
                previewState.hasBounds = hasSize
                previewState.publishState()
                previewState.tryCapture()
            }
        }
    }

    private fun handleIntent(intent: SelectionEvent) {
        // emit suspends, so it runs in its own coroutine and callers such as close return at once.
        viewModelScope.launch {
            events.emit(intent)
        }
    }

    private fun close() {
        // A second call returns at once, so the unavailable event is emitted at most once.
        if (isClosed) {
            return
        }
        isClosed = true

        loadJob?.cancel()
        resetState()

        state.update {
            UnavailableState(initialKey)
        }

        handleIntent(UnavailableEvent)
    }

    private fun resetState() {
        // Bumping the generation makes any render still running discard its file at its next
        // check, alongside the cancellation below.
        generation += 1

        activeJobs.forEach { job ->
            job.cancel()
        }
        activeJobs.clear()

        includedPages.clear()

        // All warmup progress is dropped, so the next rebuildPreviews can queue those pages again.
        previewState.queue.clear()
        previewState.pendingPageIds.clear()
        previewState.capturedPageIds.clear()
        previewState.current = null
        previewState.currentCapture = null
        previewState.currentBounds = null
        previewState.isWarmingUp = false
        previewState.isCapturing = false
        previewState.hasViewport = false
        previewState.hasBounds = false
        previewState.isFinished = false
        previewState.publishState()

        // Recomputes generatingPageIds from uiState and the now empty includedPages; other state
        // is left as it is.
        state.update { currentState ->
            if (currentState !is ContentState) {
                currentState
            } else {
                currentState.copy(
                    generatingPageIds = zf4.M(r48.S(uiState.warmingPageIds, includedPages)),
                )
            }
        }
    }

    private fun isCurrentGeneration(
        generation: Long,
    ): Boolean = this.generation == generation

}
