/*
 * Exports one labeled item as a JPG preview image, with its screen arguments read from the
 * navigation route. Creating the view model starts two coroutines in viewModelScope, one for
 * handleNames and one for processRequests; only the second is kept in job. exportImage turns the
 * item into a preview card using the current plan. It renders that card into a directory for the
 * export key, then records the result with writeTo, deleting the rendered file if recording fails.
 * State and events are exposed only as read-only flows.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import java.util.LinkedHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ImageExportViewModel(
    handle: SavedStateHandle,
    private val dependencies: ConnectionHolder,
    private val objectsProvider: CoreWrapper,
    private val planExporter: PlanExporter,
    private val repository: TypedHolder2,
    private val profileHelpers: ProfileHelpers,
    private val settingsStore: ClientConfig,
    private val exporter: AbstractJob,
    private val profileCache: ProfileCache,
    private val editorHelper: EditorHelper,
    private val renderHelper: RenderHelper,
    private val shareSettings: ShareSettings,
    private val fileNamer: ExportFileNamer,
) : BaseViewModel() {

    private var plan: FlatProject? = null
    private var project: ProjectData? = null

    private val args = handle.toRoute<ImageExportArgs>()

    private val state = MutableStateFlow<ExportState>(ExportState.Idle)

    val stateFlow = state.asStateFlow()

    private val events = MutableSharedFlow<ExportEvent>()
    val eventFlow = events.asSharedFlow()

    private val processedIds = mutableSetOf<String>()

    /**
     * The channel is unlimited, so sending a request never suspends the sender.
     */
    private val requests = Channel<Labeled>(Channel.UNLIMITED)

    /**
     * All exports share these options, fixed at the STANDARD preset.
     */
    private val renderOptions = RenderOptions(RenderPreset.STANDARD)

    private var job: Job? = null

    init {
        viewModelScope.launch {
            handleNames()
        }
        job?.cancel(null)
        job = viewModelScope.launch {
            processRequests()
        }
    }

    suspend fun exportImage(exportKey: String, item: Labeled, options: ImageExportOptions) {
        // Nothing is exported until plan has been set, because it starts as null.
        val plan = plan ?: return
        // The item must yield exactly one card of type PreviewCard; no card, several cards or
        // another card type ends the export silently.
        val card = profileHelpers.toPreviewCards(
            listOf(item),
            plan,
            OutputCategory.PREVIEW,
        ).singleOrNull() as? PreviewCard ?: return

        // Failures other than cancellation end the export quietly
        val exportedPath: String? = try {
            val tempDir = withContext(Dispatchers.IO) {
                createExportDirectory(exportKey)
            }
            val fileName = fileNamer.buildFileName(item.label, options)
            exporter.export(
                tempDir,
                card.resolution,
                card.textures,
                renderOptions,
                setOf(ImageFormat.JPG),
                fileName,
            )?.file?.absolutePath
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops with its scope; every other
            // failure becomes a null path.
            throw e
        } catch (e: Throwable) {
            null
        }
        // A null path covers both a thrown error and an exporter result with no file.
        if (exportedPath == null) return

        val saved = try {
            withContext(Dispatchers.IO) {
                writeTo(exportKey, item, exportedPath, options)
            }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
        // When writeTo throws, the rendered file is removed on the IO dispatcher; a successful
        // write keeps it.
        if (!saved) {
            withContext(Dispatchers.IO) {
                deleteExport(exportedPath)
            }
        }
    }

    companion object {
        fun firstMatch(
            items: ArrayList<String>,
            labels: Map<String, String>,
            uriMap: LinkedHashMap<String, String>,
        ): String? {
            // Walks items in order and maps each id through labels and then uriMap, returning the
            // first hit. For example, items [a, b], labels {b→x} and uriMap {x→u} give u. Ids
            // missing from either map are skipped, and an empty list gives null.
            return items.firstNotNullOfOrNull { id ->
                labels[id]?.let(uriMap::get)
            }
        }
    }
}
