/*
 * Holds stateless suspend helpers for a load-and-export pipeline. They decode a fetched source,
 * run a load and put its image into an in-memory store, render pages concurrently, reuse preview
 * files already on disk, and export only the formats that are missing. Each function takes its
 * collaborators as arguments. The only shared mutable state touched here is the engine's loader
 * callbacks and the memory store, and each is changed only inside a synchronized block on its own
 * lock object.
 */
package unnamed

import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

object ExportTask {

    suspend fun decodeSource(
        engine: LoadEngine,
        source: FetchedSource,
        components: ComponentSet,
        request: LoadRequest,
        mappedData: Any,
        options: LoadOptions,
        listener: LoadListener,
    ): Any? {
        // Delegates directly to the engine, so a null result or a thrown exception reaches the
        // caller unchanged.
        return engine.decode(source, components, request, mappedData, options, listener)
    }

    suspend fun executeAndCache(
        engine: LoadEngine,
        request: LoadRequest,
        mappedData: Any,
        options: LoadOptions,
        listener: LoadListener,
        memoryKey: MemoryKey?,
        chain: LoadChain?,
    ): SuccessfulLoad {
        // Execution comes first, so if it throws, no callbacks are registered and nothing is
        // cached.
        val result = engine.execute(request, mappedData, options, listener)

        // Register the memory callbacks once the loader is still alive, otherwise tear them down.
        val callbacks = engine.loaderCallbacks
        synchronized(callbacks) {
            val loader = callbacks.loaderRef.get()
            if (loader != null) {
                // The null check runs under the callbacks lock, so concurrent loads register the
                // component callbacks at most once while the context stays set.
                if (callbacks.context == null) {
                    val context = loader.config.context
                    callbacks.context = context
                    context.registerComponentCallbacks(callbacks.componentCallbacks)
                }
            } else {
                callbacks.shutdown()
            }
        }

        val cacheWriter = engine.memoryCacheWriter
        var cached = false
        // All three conditions must hold, or cached stays false and the returned result carries a
        // null memory key even when one was supplied.
        if (memoryKey != null && request.memoryPolicy.writeEnabled && result.image.isShareable) {
            val memoryStore = cacheWriter.loader.memoryCache
            if (memoryStore != null) {
                val extras = LinkedHashMap<String, Any>()
                extras["coil#is_sampled"] = result.isSampled
                val diskCacheKey = result.diskCacheKey
                if (diskCacheKey != null) {
                    extras["coil#disk_cache_key"] = diskCacheKey
                }
                val image = result.image
                val immutableExtras = extras.toImmutableMap()
                // The size check runs under the store lock before put. A negative size throws
                // IllegalStateException and leaves the entry unwritten.
                synchronized(memoryStore.lock) {
                    val size = image.size
                    check(size >= 0L) { "Image size must be non-negative: $size" }
                    memoryStore.entries.put(memoryKey, image, immutableExtras, size)
                    cached = true
                }
            }
        }

        // The placeholder flag is true only when a chain is given and it reports a cached
        // placeholder.
        return SuccessfulLoad(
            result.image,
            request,
            result.dataSource,
            if (cached) memoryKey else null,
            result.diskCacheKey,
            result.isSampled,
            chain != null && chain.isPlaceholderCached,
        )
    }

    suspend fun renderPages(
        scope: CoroutineScope,
        names: List<String>,
        renderer: PageRenderer,
        pageSource: PageSource,
    ): Map<String, ByteArray> {
        // Every render is started before any await, so they run concurrently in scope. A failing
        // render surfaces when its value is awaited. With duplicate names, each copy still
        // launches a render, but only one map entry remains.
        return names
            .associateWith { name -> scope.async { renderer.render(pageSource, name) } }
            .mapValues { it.value.await() }
    }

    suspend fun cachePreviews(
        repository: PreviewRepository,
        projectId: String,
        items: List<ExportItem>,
        existing: Map<String, *>,
        options: ExportOptions,
    ): Map<String, PagePreview> {
        val directory = repository.storage.directoryFor(ExportDirectoryType.PREVIEW, projectId)
        // An item is skipped if it is already in existing, has no page options, or its .jpg
        // preview is missing or empty. For example, an item whose preview file is 0 bytes yields
        // no preview.
        val previews = items.mapNotNull { item ->
            if (existing.containsKey(item.id)) return@mapNotNull null
            val pageOptions = options.optionsFor(item.id) ?: return@mapNotNull null
            val file = File(directory, repository.fileNamer.previewFileName(item.id, pageOptions) + ".jpg")
            if (file.isFile && file.length() > 0L) {
                PagePreview(item.id, file.absolutePath, null, pageInfoOf(item), pageOptions)
            } else {
                null
            }
        }.associateBy { it.id }

        // With no previews, the cache store is never called.
        if (previews.isEmpty()) {
            return previews
        }
        try {
            repository.previewCache.store(projectId, previews.values.toList())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Failing to cache the previews does not fail the export.
        }
        return previews
    }

    suspend fun exportSelectedFormats(
        exporter: Exporter,
        project: Project,
        name: String,
        variant: String,
        pages: List<*>,
        options: ExportOptions,
        listener: ExportListener,
    ): List<File> {
        val locator = exporter.fileLocator
        val formats = exporter.selectedFormats

        // Formats whose expected file already exists and is non-empty count as done. For example,
        // with PDF and PNG selected and only a valid PDF on disk, exportMissing receives just PNG.
        val existing = locator.expectedFiles(project.id, name, formats, variant)
            .filter { (_, file) -> file.isFile && file.length() > 0L }
        exporter.exportMissing(formats - existing.keys, pages, options, project, variant, listener)

        // Files are located again after export. If any expected file is still absent or empty,
        // error throws IllegalStateException.
        return locator.expectedFiles(project.id, name, formats, variant).values.toList()
            .takeIf { files -> files.all { it.isFile && it.length() > 0L } }
            ?: error("Missing expected export files for selected formats")
    }
}
