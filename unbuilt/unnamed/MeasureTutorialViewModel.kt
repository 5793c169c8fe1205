/*
 * Holds the UI state of the measuring tutorial, imports plan files into saved projects, and shows
 * queued tutorial pages one at a time. All state sits in one MutableStateFlow that callers read
 * through uiState, and one-shot actions go out through pageEvents. Pages wait in pendingQueue
 * until showNextPage finds the tutorial enabled, the flag on, no page active and no pause prompt.
 * Each shown page is logged to Firebase Analytics and becomes the active PageEvent prompt.
 * Collectors started in init keep canShowPage and isPaused in step with the flag and the state.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.alreno.arplan.domain.logging.ArManualMeasureLogger.Source
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeasureTutorialViewModel(
    private val loadRepository : ProjectSaver,
    private val planSource: ContourParser,
    private val pageRepository: ProjectRepository2,
    private val fileLoader: ProjectStore,
    private val settings: PlanSettings,
    private val resourceProvider: SettingsRepository,
    private val tracker: UsageTracker,
    private val analytics: AnalyticsLoggerBase,
    private val sessionStore: FirebaseProjectEditLogger,
    private val controller: InterstitialController,
    private val navigator: ServiceLocator,
    pl: FeatureFlagSource
) : BaseViewModel() {

    /**
     * The cast throws ClassCastException if the locator returns anything other than an ArSession,
     * so construction fails.
     */
    private val arSession: ArSession = navigator.resolve(ArSession::class) as ArSession

    /**
     * The arguments fill MeasureUiState by position; only the first comes from the session, the
     * rest are fixed starting values such as the IDLE action and centimetres.
     */
    private val stateFlow = MutableStateFlow(
        MeasureUiState(
            arSession.isVaulted,
            true,
            MeasureAction.IDLE,
            MeasureMode.CONTINUE_MOVING_TO_SCAN_PLANE,
            null,
            false,
            false,
            false,
            persistentListOf(),
            LengthUnit.CENTIMETER,
            true,
            true,
            false,
            persistentListOf(),
            false,
            persistentListOf(),
            true
        )
    )
    val uiState: StateFlow<MeasureUiState> = stateFlow.asStateFlow()

    /**
     * With no replay and no buffer, emit suspends until every subscriber takes the action, and an
     * action emitted with no subscriber is lost.
     */
    private val pageChannel = MutableSharedFlow<MeasureAction>()
    val pageEvents = pageChannel.asSharedFlow()

    /**
     * First in, first out: enqueuePage appends and showNextPage takes from the front.
     */
    private val pendingQueue: PageQueue = PageQueue()

    // Artifacts of import project page.

    private var wasStarted = false
    private var lastSource: String? = null
    /**
     * Creates a project named from the settings, saves it and returns its id.
     */
    suspend fun fetchPlanFile(plan: ImportedPlan): Any? {
        val projectName = settings.planFileName
        val project = loadRepository.createProject(projectName, plan)
        pageRepository.saveProject(project)
        return project.id
    }
    /**
     * Returns without saving if the plan cannot be parsed or no project has this name; files that
     * load as null are skipped.
     */
    suspend fun collectPages(plan: ImportedPlan, projectName: String) {
        val contour = planSource.parse(plan) ?: return
        val project = pageRepository.getProject(projectName) ?: return
        val pages = ArrayList<PlanImage>()
        for (file in plan.files) {
            val path = file.path
            val page = withContext(Dispatchers.IO) { fileLoader.load(path) }
            if (page != null) pages.add(page)
        }
        var placedContour = contour
        val projectBounds = planBounds(project)
        if (projectBounds != null) {
            // Example: the plan ends at right 10 and the contour spans left 2 to right 6, so x
            // shifts by 4/2 + (10 - 2) = 10 and the contour lands at 12, two units past the plan.
            val bounds = contourBounds(contour)
            if (bounds != null) {
                // Places the contour to the right of the existing plan, half its width apart, aligned at the top.
                placedContour = translateContour(
                    contour,
                    (bounds.right - bounds.left) / 2.0f + (projectBounds.right - bounds.left),
                    projectBounds.top - bounds.top
                )
            }
        }
        // New pages go before the project's existing images.
        pageRepository.saveProject(
            project.copy(
                contours = project.contours + placedContour,
                images = pages + project.images
            )
        )
    }

    // Helper measure state artifacts.

    /**
     * Measurement are paused while 1) any page is shown OR 2) tutorial artifacts are shown.
     */
    private var isPaused = false
    private var isReady = false
    private var canShowPage = false
    /**
     * A null flag counts as off, and WhileSubscribed stops upstream sharing five seconds after the
     * last collector leaves.
     */
    private val measureState: StateFlow<Boolean> = pl.flagState
        .map { it == true }
        .stateIn(
            scope = viewModelScope
            , started = SharingStarted.WhileSubscribed(5_000, Long.MAX_VALUE)
            , initialValue = pl.isEnabled()
        )

    init {
        // The interstitial is preloaded only when the flag is off at construction.
        if (!measureState.value) controller.preload()
        // Each flag value, including the first, updates canShowPage before trying the queue, so
        // pages queued while the flag was off appear once it turns on.
        viewModelScope.launch { measureState.collect { enabled -> canShowPage = enabled; showNextPage() } }
        // Recomputed on every state change: an active page or any prompt counts as paused.
        viewModelScope.launch { uiState.collect { state -> isPaused = findActivePage(state) != null || state.prompts.isNotEmpty() } }
    }

    /**
     * Advances the tutorial: closes alerts or the pause prompt first, otherwise shows the action prompt
     * or reports the current action.
     */
    fun updateTutorial() {
        // Each branch returns, so one call takes one step: alerts, then the pause prompt, then the
        // action prompt, then the event.
        if (stateFlow.value.showAlerts) {
            resetAlerts()
            return
        }
        if (stateFlow.value.prompts.any { ev -> ev is PausePrompt }) {
            stateFlow.update { it.withoutPrompt(PausePrompt::class) }
            // The queue is held while the pause prompt is shown, so after removing it the next
            // page is tried.
            viewModelScope.launch { showNextPage() }
            return
        }
        if (stateFlow.value.actionType in actionsWithPrompt) {
            stateFlow.update { it.withPrompt(ActionPrompt) }
            return
        }
        viewModelScope.launch {
            pageChannel.emit(stateFlow.value.actionType)
        }
    }


    fun resetAlerts() {
        stateFlow.update { it.copy(showAlerts = false) }
    }

    fun resetWarnings() {
        stateFlow.update { it.copy(showWarnings = false) }
    }

    fun clearPendingPrompt() {
        stateFlow.update {
            it.withoutPrompt(InitialPrompt::class).withPrompt(FollowUpPrompt)
        }
    }

    /**
     * Duplicates are dropped, whether already shown, queued or active, and pages offered while the
     * tutorial is disabled are not kept.
     */
    fun enqueuePage(page: PageItem) {
        val current = uiState.value
        if (!current.isTutorialEnabled) return
        if (page in current.shownPages) return
        if (page in pendingQueue) return
        val active = findActivePage(current)
        if (active == page) return
        pendingQueue.addLast(page)
        showNextPage()
    }

    fun showHeightHintIfNeeded() {
        // Inside update the check and the added prompt are applied together, so concurrent updates
        // cannot add the hint twice.
        stateFlow.update { state ->
            val awaitsHeight = state.actionType == MeasureAction.MEASURE_HEIGHT_START &&
                !state.isReady && !state.isVaulted && !state.isHeightMeasured
            val hasActivePage = findActivePage(state) != null
            val hasHeightPrompt = state.prompts.any { ev -> ev is HeightHintPrompt || ev is HeightStartPrompt }
            if (awaitsHeight && !hasActivePage && !hasHeightPrompt) state.withPrompt(HeightHintPrompt) else state
        }
    }

    /**
     * Gates read one snapshot taken before the update.
     */
    fun showNextPage() {
        val current = uiState.value
        if (!current.isTutorialEnabled) return
        if (!canShowPage) return
        if (findActivePage(current) != null) return
        if (current.prompts.any { ev -> ev is PausePrompt }) return
        if (pendingQueue.isEmpty()) return
        val page = pendingQueue.removeFirst()
        val source = if (current.isVaulted) Source.VAULTED_CEILING else Source.FLAT_CEILING
        // Analytics counts pages from one: index 0 is logged as 1.
        val index = page.index + 1
        val firebaseAnalytics = analytics.client as FirebaseAnalytics
        val bundle = Bundle()
        bundle.putString("source", source.value)
        bundle.putLong("value", index.toLong())
        firebaseAnalytics.logEvent("tutorial_page_show", bundle)
        // shownPages gains the page once, and the PageEvent prompt makes it the active page, which
        // blocks further pages until that prompt is removed.
        stateFlow.update {
            val next = it.shownPages
            val updated = when {
                page in next -> it
                else -> it.copy(shownPages = (next + page).toImmutableList())
            }
            updated.withPrompt(PageEvent(page))
        }
    }

    companion object {
        @JvmStatic
        fun findActivePage(state: MeasureUiState): PageItem? = state.prompts
            .mapNotNull { ev -> ev as? PageEvent }
            .firstOrNull()
            ?.page
    }
}
