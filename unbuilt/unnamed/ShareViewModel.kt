/*
 * Loads preview images for a project's pages, renders any that are missing, and exports the
 * selected pages as JPG, PDF or DXF. loadPreviews fills uiState with one preview state per page.
 * It reuses resolved or cached files and renders the rest: bitmap pages directly through
 * bitmapRenderer, and 3D model pages through renderQueue, whose state callback feeds
 * updatePageFiles. exportSelectedPages renders fresh source files through collectExportSources,
 * and the 3D part waits on renderJob until the queue's completion callback fills it. formatMap,
 * pages and renderedPaths are shared by loading, the queue callbacks and file writing, so
 * updatePageFiles does nothing until loadPreviews has set pages.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.alreno.arplan.domain.model.MeasurementUnit
import com.alreno.arplan.presentation.ui.share.component.capture.Share3DRenderQueueCompletion
import com.alreno.arplan.presentation.ui.share.component.capture.Share3DRenderQueueState
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareViewModel(
    savedState: SavedStateHandle,
    private val repository: ProjectRepository,
    private val preferences: ShareSettings,
    private val pageStore: PageStore,
    private val pageExporter: PageExporter,
    private val nameFormatter: NameFormatter,
    private val exportNamer: ExportNamer,
    private val pageSelector: PageSelector,
    private val shareSender: ShareSender,
    private val bitmapRenderer: ProductHolder,
    private val fileWriter: FileWriter,
    private val mediaStore: MediaStore,
    private val formatFilter: FormatFilter,
    private val formatResolver: FormatResolver,
    private val mapBuilder: MapBuilder,
    private val previewRenderer: PageExporter,
    private val permissions: Permissions,
    private val exportCache: ExportCache,
    private val dispatchers: AppDispatchers,
    private val analyticsHolder: AnalyticsHolder,
) : BaseViewModel() {

    var project: ProjectFolder? = null
    var document: FlatProject? = null
    private var pages: List<Labeled> = emptyList()

    /**
     * Latest page-to-file map reported by renderQueue; loadPreviews hands it to mapBuilder so
     * files from an earlier queue run count as already resolved.
     */
    private var renderedPaths: Map<String, File> = emptyMap()
    /**
     * Per-page entries keyed by page label, replaced on each loadPreviews; it is the first place
     * resolvePageFormat looks and the source of every caption passed to nameFormatter.
     */
    private var formatMap: EntryMapSnapshot = EntryMapSnapshot.EMPTY
    /**
     * Holds the pending wait of renderPagesForExport; on3DQueueCompleted completes it with the
     * queue's files, and it is reset to null once the wait ends.
     */
    var renderJob: CompletableDeferred<Map<String, File>>? = null
    /**
     * The queue reports progress through on3DQueueStateChanged, asks resolvePageFormat for each
     * page's entry, and signals the end of a run through on3DQueueCompleted.
     */
    private val renderQueue: FormatQueue = FormatQueue(
        ::on3DQueueStateChanged,
        { page: Labeled -> resolvePageFormat(page) },
        ::on3DQueueCompleted,
    )
    private var previewPages: List<Labeled> = emptyList()
    private var exportMode: ExportMode = ExportMode.FULL
    /**
     * Preview sources from the last loadPreviews, keyed by page label.
     */
    private var previewPagesById: Map<String, PageSource> = emptyMap()
    private var pageFormats: Map<String, Any> = emptyMap()
    var exportInProgress: Boolean = false
    private val exportOptions: ExportOptions = SharedHelpers.requireOptions(savedState, ExportOptions::class)
    /**
     * One format per enabled option, e.g. jpg and pdf on with dxf off gives {JPG, PDF}; this set
     * seeds the initial ShareUiState.
     */
    private val selectedFormats = buildSet {
        if (exportOptions.jpg) add(ExportFormat.JPG)
        if (exportOptions.pdf) add(ExportFormat.PDF)
        if (exportOptions.dxf) add(ExportFormat.DXF)
    }.toPersistentSet()

    private val uiState = MutableStateFlow(ShareUiState(selectedFormats))
    val uiStateFlow = uiState.asStateFlow()
    private val eventChannel = MutableSharedFlow<Any>()
    val eventFlow = eventChannel.asSharedFlow()
    private val previewState = MutableStateFlow<Any?>(null)
    val previewFlow = previewState.asStateFlow()
    /**
     * The PREVIEW preset is used for on-screen previews (loadPreviews, renderSinglePage) and the
     * EXPORT preset in renderBitmapsToFiles; both write JPG files.
     */
    private val jpgSpec = RenderSpec(RenderPreset.PREVIEW)
    private val pdfSpec = RenderSpec(RenderPreset.EXPORT)

    init {
        // Logs screen_show with source share_bottom_sheet once for each view model instance.
        analyticsHolder.analytics.logEvent("screen_show", Bundle().apply {
            putString("source", "share_bottom_sheet")
        })

        viewModelScope.launch {
        }

        viewModelScope.launch {
        }

        viewModelScope.launch {
        }
    }

    override fun onCleared() {
        // The render queue is stopped before it is cancelled when the view model is destroyed.
        renderQueue.setRunning(false)
        renderQueue.cancel()
    }

    /**
     * Keeps only the pages formatFilter accepts for the current page formats and project id, in
     * their original order, in a new list.
     */
    fun filterPagesByFormat(pages: List<Labeled>): ArrayList<Labeled> = ArrayList(pages.filter { page ->
        formatFilter.accepts(page, pageFormats, exportOptions.projectId)
    })

    /**
     * Maps each page label to its formatted name and drops pages with no entry; e.g. labels A and
     * B with only A in the map gives {A to name}. For a repeated label the last pair wins.
     */
    fun resolvePageNames(pages: List<Labeled>, map: EntryMapSnapshot): Map<String, String> = pages.mapNotNull { page ->
        val entry = map.get(page.label) ?: return@mapNotNull null
        page.label to nameFormatter.format(page.label, entry)
    }.toMap()

    fun share(request: ShareRequest) {
        viewModelScope.launch {
        }
    }

    // Flags missing previews when any listed page has no rendered file yet.
    fun refreshExportEnabled() {
        // Clears the loading flag and issues a new RefreshToken on every call. Example: pages A
        // ready and B PageFailed gives hasMissingPreviews true; an empty page list gives false.
        uiState.update { state ->
            state.copy(
                isPreviewLoading = false,
                hasMissingPreviews = state.pages.isNotEmpty() &&
                    state.pages.any { page -> state.previews[page.label] !is PreviewReady },
                token = RefreshToken(),
            )
        }
    }

    suspend fun exportSelectedPages(
        formats: Set<ExportFormat>,
        previewedPages: List<Labeled>,
        entryMap: EntryMapSnapshot,
        project: ProjectFolder,
        selectedFormat: String,
        state: ShareUiState,
    ) {
        // No formats means nothing to export. Formats that need page sources with no previewed
        // pages throw IllegalStateException.
        if (formats.isEmpty()) return
        if (requiresPageSources(formats) && previewedPages.isEmpty()) {
            error("No pages selected for export")
        }

        // Formats that need no page sources get an empty list, so nothing is rendered for them.
        val pagesToExport = if (!requiresPageSources(formats)) {
            emptyList()
        } else {
            collectExportSources(previewedPages, document, entryMap)
        }

        try {
            pageExporter.exportPages(formats, pagesToExport, state.exportName, project.name, selectedFormat, document)
        } finally {
            if (pagesToExport.isNotEmpty()) {
                shareSender.send(pagesToExport.map { it.label })
            }
        }
    }

    suspend fun loadPreviews(
        scope: MeasurementUnit,
        project: ProjectFolder,
        document: FlatProject,
        pages: List<Labeled>,
    ) {
        // Resets the mode and clears the preview value before anything loads, so a failed load
        // starts from a clean state.
        exportMode = ExportMode.FULL
        previewState.value = null
        val loadedPages = withContext(Dispatchers.Default) {
            pageStore.loadPages(project, scope, pages)
        }
        // Set before entries and rendering, because updatePageFiles ignores queue updates while
        // pages is empty.
        this.pages = loadedPages
        formatMap = withContext(Dispatchers.Default) {
            pageStore.loadEntries(project, scope, loadedPages)
        }
        // Combines the fresh entries with files from earlier queue runs; the result also carries
        // stale and orphan ids that are purged below.
        val resolved = mapBuilder.build(formatMap, renderedPaths)
        val resolvedFilesById = resolved.byPageId
        val outputDir = withContext(Dispatchers.IO) {
            exportCache.previewDirectory(project)
        }
        val cachedFiles = previewRenderer.loadCachedPreviews(project.name, loadedPages, resolvedFilesById, formatMap)
        val cachedPathsById = cachedFiles.mapValues { it.value.path }
        // Pages that have neither a resolved nor a cached preview still need rendering.
        val missingPageIds = loadedPages.map { it.label }.toSet() - resolvedFilesById.keys - cachedPathsById.keys
        // Precedence is resolved file, then cached file, then loading. Example: A resolved, B
        // cached only, C neither gives A and B ready, C loading, missingPageIds {C}, so
        // isPreviewLoading becomes true.
        val previewsById = loadedPages.associate { page ->
            val resolvedFile = resolvedFilesById[page.label]
            val cachedPath = cachedPathsById[page.label]
            page.label to when {
                resolvedFile != null -> PreviewReady(resolvedFile.path)
                cachedPath != null -> PreviewReady(cachedPath)
                else -> PreviewLoading
            }
        }.toPersistentMap()

        uiState.update {
            // The page list is narrowed by filterPagesByFormat, while previews still hold an entry
            // for every loaded page.
            it.copy(
                pages = filterPagesByFormat(loadedPages).toPersistentList(),
                previews = previewsById,
                isPreviewLoading = missingPageIds.isNotEmpty(),
                hasMissingPreviews = false,
                token = RefreshToken(),
            )
        }

        val sources = pageSelector.resolve(loadedPages, document, OutputKind.PREVIEW)
        previewPagesById = sources.associateBy { it.page.label }
        try {
            // Stale and orphaned cache entries are removed on the IO dispatcher before any new
            // rendering.
            val staleIds = resolved.staleIds + resolved.orphanIds
            withContext(Dispatchers.IO) {
                exportCache.remove(staleIds)
            }
            if (sources.isEmpty()) {
                uiState.update { it.copy(previews = persistentMapOf()) }
                refreshExportEnabled()
            } else {
                // Only pages still missing a preview are rendered. Bitmap pages render one by one
                // in this coroutine, and 3D pages go to the queue as one batch.
                val pendingSources = sources.filter { it.page.label in missingPageIds }
                if (pendingSources.isNotEmpty()) {
                    val bitmapSources = pendingSources.filterIsInstance<JpgSource>()
                    val modelPages = pendingSources.filterIsInstance<Model3DSource>().map { it.page }
                    bitmapSources.forEachIndexed { _, source ->
                        val entry = formatMap.get(source.page.label)
                        val caption = if (entry != null) nameFormatter.format(source.page.label, entry) else null
                        val rendered = bitmapRenderer.productHolder(
                            outputDir,
                            source.count,
                            source.format,
                            jpgSpec,
                            setOf(ImageFormat.JPG),
                            caption,
                        )
                        val renderedPath = rendered?.file?.absolutePath
                        // A null render marks the page failed. On success the page is shown as
                        // ready first, then writePageFile may still switch it to PageFailed.
                        if (renderedPath == null) {
                            setPageState(source.page.label, PageFailed)
                        } else {
                            setPageState(source.page.label, PreviewReady(renderedPath))
                            writePageFile(source.page, renderedPath)
                        }
                    }
                    if (modelPages.isEmpty()) {
                        refreshExportEnabled()
                    } else {
                        // isPreviewLoading stays as set above; the queue's state callbacks update
                        // previews as its files arrive.
                        uiState.update { it.copy(hasMissingPreviews = false) }
                        renderQueue.enqueue(modelPages, QueueMode.PREVIEW, resolvePageNames(modelPages, formatMap))
                    }
                } else {
                    refreshExportEnabled()
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not swallowed. Any other failure stops the queue
            // and leaves previews marked as missing.
            throw e
        } catch (e: Throwable) {
            previewState.value = null
            renderQueue.setRunning(false)
            renderQueue.cancel()
            uiState.update {
                it.copy(
                    isPreviewLoading = false,
                    hasMissingPreviews = true,
                    token = RefreshToken(),
                )
            }
        }
    }

    /**
     * For each tracked page, a new incoming path replaces the preview. With no incoming path, a
     * ready preview whose file is absent, not a regular file or zero bytes becomes PageFailed. The
     * state object is replaced only when some page changed.
     */
    fun updatePageFiles(pageFiles: Map<String, File>) {
        if (pages.isEmpty()) return
        val filesById = mapBuilder.build(formatMap, pageFiles).byPageId
        val trackedPageIds = pages.map { it.label }.toSet()
        uiState.update { state ->
            val nextState = state.previews.toMutableMap()
            var applied = false
            for (pageId in trackedPageIds) {
                val current = nextState[pageId]
                val currentPath = (current as? PreviewReady)?.value
                val incomingPath = filesById[pageId]?.path
                if (incomingPath != null) {
                    if (currentPath == incomingPath) continue
                    nextState[pageId] = PreviewReady(incomingPath)
                } else {
                    if (current !is PreviewReady) continue
                    val currentFile = File(current.value)
                    if (currentFile.exists() && currentFile.isFile && currentFile.length() > 0L) continue
                    nextState[pageId] = PageFailed
                }
                applied = true
            }
            if (applied) state.copy(previews = nextState.toPersistentMap()) else state
        }
    }

    /**
     * Renders fresh export files for every page. Each page must get a file from the bitmap or 3D
     * results, otherwise it throws; the bitmap file wins if both have one, and output order
     * follows pages.
     */
    suspend fun collectExportSources(
        pages: List<Labeled>,
        document: FlatProject?,
        entryMap: EntryMapSnapshot,
    ): List<SourceFile> {
        val sources = pageSelector.resolve(pages, document, OutputKind.EXPORT)
        val jpgFiles = renderBitmapsToFiles(sources.filterIsInstanceTo(ArrayList<JpgSource>()), entryMap)
        val modelFiles = renderPagesForExport(
            sources.filterIsInstance<Model3DSource>().mapTo(ArrayList<Labeled>()) { it.page },
            entryMap,
        )
        val sourceFiles = ArrayList<SourceFile>(pages.size)
        for (page in pages) {
            val file = jpgFiles[page.label]
                ?: modelFiles[page.label]
                ?: error("Missing freshly rendered export source for pageId=${page.label}")
            sourceFiles += SourceFile(file, page.label)
        }

        return sourceFiles
    }

    suspend fun renderPagesForExport(
        sources: ArrayList<Labeled>,
        entryMap: EntryMapSnapshot,
    ): Map<String, File> {
        if (sources.isEmpty()) return emptyMap()
        // renderJob is set before enqueueing so the completion callback can find it, and it is
        // cleared on return, failure or cancellation alike.
        val job = CompletableDeferred<Map<String, File>>().also { renderJob = it }
        val pageMap = resolvePageNames(sources, entryMap)
        renderQueue.enqueue(sources, QueueMode.EXPORT, pageMap)
        try {
            return job.await()
        } finally {
            renderJob = null
        }
    }

    suspend fun renderBitmapsToFiles(
        jpgEntries: ArrayList<JpgSource>,
        entryMap: EntryMapSnapshot,
    ): Map<String, File> {
        // Files go to the export directory. A null render throws and stops the remaining pages,
        // and LinkedHashMap keeps the input order.
        if (jpgEntries.isEmpty()) return emptyMap()
        val outputDir = withContext(Dispatchers.IO) {
            exportCache.exportDirectory()
        }
        val output = LinkedHashMap<String, File>()
        for (entry in jpgEntries) {
            val pageEntry = entryMap.get(entry.page.label)
            val facts = if (pageEntry != null) nameFormatter.format(entry.page.label, pageEntry) else null
            val file = bitmapRenderer.productHolder(
                outputDir,
                entry.count,
                entry.format,
                pdfSpec,
                setOf(ImageFormat.JPG),
                facts,
            )?.file ?: error("Failed to render export bitmap pageId=${entry.page.label}")
            output[entry.page.label] = file
        }
        return output
    }

    fun resolvePageFormat(page: Labeled): EntrySnapshot? {
        // The loaded entry wins. Otherwise formatResolver is asked with the current unit, and the
        // result is null when no project is set.
        formatMap.get(page.label)?.let { return it }
        val projectFolder = project ?: return null
        return formatResolver.resolve(projectFolder, uiState.value.unit, page)
    }

    suspend fun renderSinglePage(source: JpgSource) {
        // Errors other than cancellation count as a failed render, which is handled by the null
        // branch below.
        val renderedPath = try {
            val outputDir = withContext(Dispatchers.IO) {
                exportCache.previewDirectory()
            }
            val entry = formatMap.get(source.page.label)
            val facts = if (entry != null) nameFormatter.format(source.page.label, entry) else null
            bitmapRenderer.productHolder(
                outputDir,
                source.count,
                source.format,
                jpgSpec,
                setOf(ImageFormat.JPG),
                facts,
            )?.file?.absolutePath
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        if (renderedPath == null) {
            setPageState(source.page.label, PageFailed)
            uiState.update { it.copy(isPreviewLoading = false) }
            return
        }

        try {
            setPageState(source.page.label, PreviewReady(renderedPath))
            writePageFile(source.page, renderedPath)
        } finally {
            // The loading flag is cleared in the finally block even if writing the page file
            // throws.
            uiState.update { it.copy(isPreviewLoading = false) }
        }
    }

    fun setPageState(page: String, state: PageState) {
        // put replaces any earlier state for the same page label.
        uiState.update { current ->
            current.copy(previews = current.previews.toPersistentMap().put(page, state))
        }
    }

    /**
     * Returns true when the page file was written. When no entry can be resolved, or writing
     * fails, it deletes the rendered image, marks the page PageFailed and returns false.
     * Cancellation is rethrown without deleting.
     */
    suspend fun writePageFile(page: Labeled, filePath: String): Boolean {
        val planPage = resolvePageFormat(page)
        if (planPage == null) {
            withContext(Dispatchers.IO) {
                File(filePath).delete()
            }
            setPageState(page.label, PageFailed)
            return false
        }
        val written = try {
            withContext(Dispatchers.IO) {
                fileWriter.write(page, filePath, planPage)
            }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
        if (written) return true
        withContext(Dispatchers.IO) {
            File(filePath).delete()
        }
        setPageState(page.label, PageFailed)
        return false
    }

    private fun on3DQueueStateChanged(state: Share3DRenderQueueState) {
        // Keeps the files for the next loadPreviews and applies them to the current previews.
        renderedPaths = state.files
        updatePageFiles(state.files)
    }

    private fun on3DQueueCompleted(completion: Share3DRenderQueueCompletion) {
        // Delivers the finished files to a waiting export, and does nothing when no export is
        // waiting.
        renderJob?.complete(completion.files)
    }
}
