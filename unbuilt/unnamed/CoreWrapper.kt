/*
 * Provides one general-purpose object that serves many unrelated jobs: building a red-black tree
 * from sorted keys, indexing emoji metadata, dispatching HTTP calls under concurrency limits,
 * holding duplicate network requests by cache key, assembling report pages, downloading fonts,
 * handling GL frame callbacks and choosing video tracks. All of its data lives in four untyped
 * slots, `state`, `cache`, `owner` and `queue`, and each constructor fills them with different
 * objects. Each method casts the slots to the types it expects. A method therefore only works on
 * an instance built by the matching constructor; otherwise the casts throw `ClassCastException`.
 * Several methods also lock on `this` or on `owner`, so calls that share a slot must also share
 * that lock.
 */
package unnamed

import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Point
import android.graphics.Typeface
import android.opengl.GLSurfaceView
import android.os.RemoteException
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.internal.client.zzay
import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.ads.internal.client.zzeh
import com.google.android.gms.ads.internal.client.zzm
import com.google.android.gms.ads.internal.client.zzn
import com.google.android.gms.ads.internal.client.zzq
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel
import com.google.android.gms.ads.internal.util.client.zzv
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.alreno.arplan.R
import com.alreno.arplan.domain.model.MeasurementUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.InterruptedIOException
import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Each interface implemented here reads its inputs from the same four slots, so which interface
 * method may be called depends on how the instance was constructed.
 */
class CoreWrapper : FrameCallback, TrackInfoFactory, InstanceProvider, Continuation<Any?, Any?>,
    FutureResultCallback, ConfigMutator {

    companion object {

        /**
         * Shared across the process and created lazily by getQueryInfoGenerator while the class
         * lock is held; once set, later calls reuse it whatever context they pass.
         */
        @JvmField
        var queryInfoGenerator: QueryInfoGenerator? = null

        @JvmStatic
        fun getQueryInfoGenerator(context: Context): QueryInfoGenerator? {
            // The read, the null check and the store all happen under the class monitor, so two
            // threads calling at once cannot both create a generator; if creation returns null,
            // null is stored and the next call tries again.
            var generator: QueryInfoGenerator?
            synchronized(CoreWrapper::class.java) {
                generator = queryInfoGenerator
                if (generator == null) {
                    generator = zzay.zzb().zzi(context, AdapterCreator())
                    queryInfoGenerator = generator
                }
            }
            return generator
        }

        /**
         * Sorts the caller's key list in place, then builds the tree from the end of the list
         * towards the front, one chunk of 2^i keys at a time, from the highest i down. The first
         * chunk becomes the root and each later, smaller-keyed chunk is hung off the left of the
         * previous one by buildPennant. Values come from the map, and a missing key maps to null.
         */
        @JvmStatic
        fun buildFrom(keys: MutableList<Any?>, values: Map<Any?, Any?>, comparator: Comparator<Any?>): TreeSortedMap {
            val builder = CoreWrapper()
            // buildPennant and buildBalancedTree read the keys from owner and the values from
            // cache, so both must be set before the first pennant is built.
            builder.owner = keys
            builder.cache = values
            Collections.sort(keys, comparator)
            val chunks = BinaryChunks(keys.size)
            // `size` starts at the end of the list and moves down by chunkSize before each
            // pennant, so each pennant starts at the first key of the range it takes.
            var i = chunks.length - 1
            var size = keys.size
            while (i >= 0) {
                // Tests bit i of the chunk bits: a zero bit builds a single black pennant, and a
                // set bit builds a black pennant followed by a red one below it in key order.
                val isZero = ((1 shl i).toLong() and chunks.bits) == 0L
                // For example, i = 3 gives chunks of 8 keys: one node plus a perfect subtree of 7.
                val chunkSize = Math.pow(2.0, i.toDouble()).toInt()
                --i
                size -= chunkSize
                if (isZero) {
                    builder.buildPennant(2, chunkSize, size)
                    continue
                }
                builder.buildPennant(2, chunkSize, size)
                size -= chunkSize
                builder.buildPennant(1, chunkSize, size)
            }
            // queue holds the first pennant built, which has the largest keys; if no pennant was
            // built it stays null and the map uses the empty node.
            val root = builder.queue as ValueTreeNode?
            return TreeSortedMap(root ?: EmptyTreeNode.instance, comparator)
        }

        /**
         * Runs buildPages in preview mode and passes buildPages a ReportPredicate to decide which
         * pages stay; the wrapper must be built with the page factories buildPages expects.
         */
        @JvmStatic
        fun buildPreviewPages(
            wrapper: CoreWrapper,
            plan: FloorPlan,
            unit: MeasurementUnit,
            snapshots: List<Snapshot>,
        ): List<ReportPage> {
            val filter = ReportPredicate(2.toByte())
            return wrapper.buildPages(plan, unit, snapshots, ReportMode.PREVIEW, filter)
        }

        /**
         * The shutdown flag is read under the executor's own monitor. An operation sent to a
         * closed executor is only logged and dropped, and the listener is never called.
         */
        @JvmStatic
        fun enqueue(operation: Operation, holder: ObjectHolder, listener: OperationListener) {
            val shutdown: Boolean
            synchronized(holder.executor as ExecutorService) {
                shutdown = (holder.executor as ExecutorService).isShutdown
            }
            if (shutdown) {
                Log.e("[Purchases] - ERROR", "Enqueuing operation in closed dispatcher.")
                return
            }
            holder.enqueue(operation, listener)
        }
    }

    /**
     * The four slots below hold whatever the chosen constructor put there; every method casts
     * them, so their meaning changes from one method to the next.
     */
    var state: Any? = null
    var cache: Any? = null
    var owner: Any? = null
    var queue: Any? = null

    constructor()

    /**
     * Variant 23 sets only a plain lock object in owner. Variant 29 builds a root Scope with an
     * Evaluator, keeps a child scope in cache and a ModuleRegistry in state, and defines
     * "require", the platform module and a "runtime.counter" starting at 0. Any other variant
     * creates three empty deques, which finished and promoteAndExecute use as the ready calls
     * (cache) and the running calls (queue).
     */
    constructor(variant: Byte) {
        when (variant.toInt()) {
            23 -> owner = Any()
            29 -> {
                val evaluator = Evaluator(13.toByte())
                owner = evaluator
                val scope = Scope(null, evaluator)
                queue = scope
                cache = scope.createChild()
                val registry = ModuleRegistry()
                state = registry
                scope.define("require", RequireFunction(registry))
                (registry.modules as HashMap<String, Any?>)["internal.platform"] = PlatformModule.instance
                scope.define("runtime.counter", NumberValue(0.0))
            }
            else -> {
                cache = ArrayDeque<Any?>()
                queue = ArrayDeque<Any?>()
                state = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * Sets up downloadMissingFonts: owner supplies resources and assets, cache is the font cache,
     * queue lists the asset directories searched in order, and state holds family names treated as
     * already present.
     */
    constructor(context: Context, fontCache: FontCache) {
        owner = context
        cache = fontCache
        queue = listOf("fonts", "public/assets")
        state = setOf("sans-serif", "serif", "monospace")
    }

    /**
     * Builds a codepoint index from flatbuffer emoji metadata: cache gets two UTF-16 slots per
     * entry, and each entry is inserted into the MetadataNode trie in queue by its codepoint
     * sequence.
     */
    constructor(typeface: Typeface, metadataList: MetadataList) {
        state = typeface
        owner = metadataList
        queue = MetadataNode(1024)
        // Length of the metadata vector in the flatbuffer
        val listOffset = metadataList.offset(6)
        val size: Int
        if (listOffset != 0) {
            // A flatbuffer vector field holds a relative offset: for example, a field offset of 8
            // at position 100 reads the int at 108; if that int is 20, the vector starts at 128
            // and its first int is the element count.
            val vectorOffset = listOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
            size = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            size = 0
        }
        // Two chars per entry leave room for a supplementary codepoint, which takes a surrogate
        // pair; for example, 10 entries give a 20-char array.
        cache = CharArray(size * 2)
        val listOffset1 = metadataList.offset(6)
        val count: Int
        if (listOffset1 != 0) {
            val vectorOffset = listOffset1 + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
            count = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val metadata = EmojiMetadata(this, index)
            val item = metadata.item()
            val codepointOffset = item.offset(4)
            // Writes the entry's single codepoint at index*2. A supplementary codepoint fills both
            // slots, a BMP codepoint only the first, and a missing field writes codepoint 0.
            Character.toChars(
                if (codepointOffset != 0) (item.buffer as ByteBuffer).getInt(codepointOffset + item.position) else 0,
                cache as CharArray,
                index * 2
            )
            val item1 = metadata.item()
            val codepointsOffset = item1.offset(16)
            val codepointsLength: Int
            if (codepointsOffset != 0) {
                val vectorOffset = codepointsOffset + item1.position
                val vectorStart = (item1.buffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
                codepointsLength = (item1.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength = 0
            }
            // The condition passed to the check requires at least one codepoint, so the last index
            // handed to put below is at least 0.
            Checks.checkArgument("invalid metadata codepoint length", codepointsLength > 0)
            val root = queue as MetadataNode
            val item2 = metadata.item()
            val codepointsOffset1 = item2.offset(16)
            val length: Int
            if (codepointsOffset1 != 0) {
                val vectorOffset = codepointsOffset1 + item2.position
                val vectorStart = (item2.buffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
                length = (item2.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                length = 0
            }
            // Passes the first and last index of the entry's codepoint sequence, for example 0 and
            // 2 for a three-codepoint emoji.
            root.put(metadata, 0, length - 1)
        }
    }

    /**
     * Stores its arguments in the order owner, cache, queue, state.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?) {
        owner = o
        cache = o1
        queue = o2
        state = o3
    }

    /**
     * Same four slots as the constructor above but in the order state, owner, cache, queue; the
     * Boolean only picks this overload.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?, flag: Boolean) {
        state = o
        owner = o1
        cache = o2
        queue = o3
    }

    /**
     * Like the four-object constructor except that the string goes into state.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, s: String?) {
        owner = o
        state = s
        cache = o1
        queue = o2
    }

    /**
     * Starts queue as an empty query string for addQueryParameter and keeps the endpoint's base
     * URL in state.
     */
    constructor(source: RequestSource) {
        cache = ""
        queue = ""
        owner = source
        state = source.endpoint().baseUrl()
    }

    /**
     * Removes one snapshot by rewriting the project's whole list. If the id is not present, every
     * snapshot is deleted and then reinserted unchanged. If it was the only one, the project is
     * left with none because nothing is reinserted.
     */
    suspend fun removeSnapshot(request: SnapshotRequest) {
        val dao = cache as SnapshotDao
        val remaining = dao.getAll(request.projectId).filter { it.id != request.snapshot.id }
        dao.deleteAll(request.projectId)
        if (!remaining.isEmpty()) {
            dao.insertAll(request.projectId, remaining)
        }
    }

    fun route(from: Int, to: Int, slot: Int) = (owner as RoutingTable).set(from, to, slot)

    /**
     * When forward is false the two endpoints are swapped, so routeOriented(0, 2, 1, false) stores
     * route(2, 0, 1).
     */
    fun routeOriented(from: Int, to: Int, slot: Int, forward: Boolean) {
        if (forward) route(
            from,
            to,
            slot, ) else route(
            to,
            from,
            slot,
        )
    }

    /**
     * Returns the value of the last statement, or UNDEFINED when none are given. Call and
     * reference values are evaluated in the passed scope, while the scope check runs on the scope
     * held in queue.
     */
    fun evaluateAll(scope: Scope, vararg statements: Statement): Value {
        var result: Value = Value.UNDEFINED
        for (statement in statements) {
            result = Converters.toValue(statement)
            ScopeChecks.check(queue as Scope)
            if (result is CallValue || result is ReferenceValue) result = (owner as Evaluator).evaluate(scope, result)
        }
        return result
    }

    /**
     * Asks each of the four providers, in the order owner, cache, queue, state, for its value and
     * combines the results into a new Scope.
     */
    override fun zzb(): Scope {
        val clientInfo = (owner as Provider).zzb() as ClientInfo
        val config = (cache as ValueProvider).zzb()
        val signals = (queue as Provider).zzb() as SignalSource
        val sink = (state as Provider).zzb() as EventSink
        return Scope(clientInfo, config, signals, sink)
    }

    /**
     * Runs under owner's monitor, the same lock setTimeoutJob takes, so a timeout job cannot be
     * stored after teardown.
     */
    fun destroy() {
        synchronized(owner!!) {
            (cache as WebView?)?.let {
                (it.context as? MutableContextWrapper)?.setBaseContext(it.context.applicationContext)
                // The base context is reset to the application context first, so the destroyed
                // view no longer refers to the context it was created with; then it is stopped,
                // detached from its parent and destroyed.
                it.stopLoading()
                (it.parent as? ViewGroup)?.removeView(it)
                it.destroy()
            }
            cache = null

            (queue as LoadingJob?)?.cancel()
            // Once queue is null, setTimeoutJob cancels any job it is given instead of keeping it.
            queue = null
            (state as TimeoutJob?)?.cancel()
            state = null
        }
    }

    /**
     * Builds query parameters from owner (context), queue (optional request), state (ad unit id)
     * and cache (ad format) and hands them to the shared generator. Every failure path reports
     * through the callback instead of throwing.
     */
    fun generateQueryInfo(callback: QueryInfoGenerationCallback) {
        // The timestamp is taken before the generator lookup and is stamped on the request parcel
        // in both branches below.
        val currentTimeMillis = System.currentTimeMillis()
        val context = owner as Context
        val generator = getQueryInfoGenerator(context)
        if (generator == null) {
            callback.onFailure("Internal Error, query info generator is null.")
            return
        }
        val wrappedContext = WrappedObject(context)
        val request = queue as zzeh?
        val adRequestParcel: zzm
        // Without a stored request, a default request parcel is built that carries only the
        // timestamp.
        if (request == null) {
            val builder = zzn()
            builder.zzi(currentTimeMillis)
            adRequestParcel = builder.zza()
        } else {
            request.zzp(currentTimeMillis)
            adRequestParcel = zzq.zza.zza(context, request)
        }
        val adUnitId = state as String?
        val adFormat = cache as AdFormat
        val params = QueryInfoParams(adUnitId, adFormat.name, null, adRequestParcel)
        try {
            generator.zze(wrappedContext, params, QueryInfoCallback(this, callback))
        } catch (e: RemoteException) {
            callback.onFailure("Internal Error.")
        }
    }

    /**
     * Takes the first request waiting on the same cache key and sends it to the network. The
     * remaining requests are stored back, so the key stays marked as in flight. For example,
     * waiting {k: [A, B]} sends A and leaves {k: [B]}. A missing or empty list leaves the key
     * removed, so the next holdIfInFlight treats it as new.
     */
    @Synchronized
    fun resendWaitingRequests(request: NetworkRequest) {
        val waiting = owner as HashMap<String, MutableList<NetworkRequest>?>
        val cacheKey = request.zzi()
        val list = waiting.remove(cacheKey)
        if (list != null && !list.isEmpty()) {
            if (RequestLog.enabled) RequestLog.verbose(
                "%d waiting requests for cacheKey=%s; resend to network",
                list.size,
                cacheKey
            )
            val next = list.removeAt(0)
            waiting[cacheKey] = list
            synchronized(next.lock) {
                // The promoted request reports back to this object, so its completion can release
                // the next waiting request.
                next.listener = this
            }
            try {
                (queue as PriorityBlockingQueue<NetworkRequest>).put(next)
            } catch (e: InterruptedException) {
                RequestLog.error("Couldn't add request to queue. %s", e.toString())
                // Restores the thread's interrupt flag, then stops the cache dispatcher in cache,
                // since the network queue could not take the request.
                Thread.currentThread().interrupt()
                with(cache as CacheDispatcher) {
                    quit = true
                    interrupt()
                }
            }
        }
    }

    /**
     * A key that is present, even with a null list, means a request for the same cache key is
     * already in flight. The new request is parked and true is returned so the caller does not
     * send it. Otherwise the key is registered with no waiters, this object becomes the request's
     * listener, and false tells the caller to send it.
     */
    @Synchronized
    fun holdIfInFlight(request: NetworkRequest): Boolean {
        val waiting = owner as HashMap<String, MutableList<NetworkRequest>?>
        val cacheKey = request.zzi()
        return if (waiting.containsKey(cacheKey)) {
            var list = waiting[cacheKey]
            if (list == null) list = mutableListOf()
            request.zzc("waiting-for-response")
            list.add(request)
            waiting[cacheKey] = list
            if (RequestLog.enabled) RequestLog.debug("Request for cacheKey=%s is in flight, putting on hold.", cacheKey)

            true
        } else {
            waiting[cacheKey] = null
            synchronized(request.lock) { request.listener = this }
            if (RequestLog.enabled) RequestLog.debug("new request, sending to network %s", cacheKey)

            false
        }
    }

    /**
     * Sends a preconnect with the version from queue; if the reporting flag is on, it also sends
     * an event built by the factory in state. Null-pointer and remote failures are reported only
     * when the error-logging flag is on, and are otherwise swallowed.
     */
    fun preconnect() {
        try {
            ((cache as ServiceProvider).zzb() as PreconnectService).zzi((queue as VersionInfoParcel).afmaVersion)
            val flag = AdFlags.preconnectReporting
            if (zzba.zzc().get(flag) as Boolean) {
                val event = (state as EventFactory).create()
                event.put("action", "ptard")
                event.put("ptard", "l")
                event.send()
                return
            }
        } catch (e: NullPointerException) {
            val flag = AdFlags.preconnectErrorLogging
            if (zzba.zzc().get(flag) as Boolean) {
                zzt.zzh().reportError("Preconnect Local", e)
            }
        } catch (e: RemoteException) {
            val flag = AdFlags.preconnectErrorLogging
            if (zzba.zzc().get(flag) as Boolean) {
                zzt.zzh().reportError("Preconnect Local", e)
            }
        }
    }

    /**
     * A timeout job is kept only while a loading job exists. After destroy has cleared queue, it
     * is cancelled at once, so it never outlives teardown.
     */
    fun setTimeoutJob(job: TimeoutJob) {
        synchronized(owner!!) {
            if (queue as LoadingJob? != null) {
                this.state = job
            } else {
                job.cancel()
            }
        }
    }

    /**
     * Null segments are ignored. Any pending segment in queue is added before the new one, so
     * insertion order is kept, and the set in cache is created on first use.
     */
    fun addSegment(segment: Segment?) {
        if (segment == null) return
        var segments = cache as SegmentSet?
        if (segments == null) {
            segments = SegmentSet()
            cache = segments
        }
        val pending = queue as Segment?
        if (pending != null) {
            segments.add(pending, false)
        }
        queue = null
        (cache as SegmentSet).add(segment, false)
    }

    /**
     * Does nothing until the lazy surface resolves to non-null; reading value forces the lazy
     * initializer to run.
     */
    override fun onFrameStart() {
        val surface = (owner as Lazy<*>).value as FrameSurface?
        if (surface != null) {
            val renderer = cache as FrameRenderer
            val target = queue as FrameTarget
            // The same frame id goes into the start event (flag false) and the GL task, which lets
            // onFrameEnd report completion for the matching frame.
            val frameId = renderer.frameCounter.incrementAndGet()
            val view = renderer.view
            if (view != null) {
                FrameEvents.post(view, FrameEvent(false, frameId))
            }
            target.attach(surface)
            val glView: GLSurfaceView? = renderer.view
            // queueEvent runs the task on the GL thread, after the surface has been attached on
            // this thread.
            glView?.queueEvent(FrameTask(renderer, frameId, 0.toByte()))
        }
    }

    /**
     * The first parameter gets "?" and later ones get "&": starting from "", ("a","1") gives
     * "?a=1" and then ("b","2") gives "?a=1&b=2". No URL encoding is applied here.
     */
    fun addQueryParameter(name: String, value: String) {
        val separator = if ((queue as String).length == 0) "?" else "&"
        queue = StringBuilder(queue as String).append(separator).append(name).append('=').append(value).toString()
    }

    /**
     * Builds one VideoTrackInfo per format in the group. A format is flagged as within the pixel
     * limit when it is no larger than the smallest format that nearly fills the viewport. The
     * viewport comes from queue when set and otherwise from the selection parameters.
     */
    override fun createTrackInfos(rendererIndex: Int, group: FormatGroup, support: IntArray): TrackInfoList {
        val viewport = queue as Point?
        (cache as IntArray)[rendererIndex]
        val parameters = owner as SelectionParameters
        val viewportWidth = viewport?.x ?: parameters.viewportWidth
        val viewportHeight = viewport?.y ?: parameters.viewportHeight
        val orientationMayChange = parameters.viewportOrientationMayChange
        var maxPixels: Int
        // An unbounded viewport dimension skips the scan, and the limit stays at Int.MAX_VALUE.
        if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
            maxPixels = Int.MAX_VALUE
            for (i in 0 until group.length) {
                val format = group.formats[i]
                val width = format.width
                if (width > 0) {
                    val height = format.height
                    if (height > 0) {
                        val targetWidth: Int
                        val targetHeight: Int
                        if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                            // The viewport may rotate, so compare against the swapped dimensions.
                            targetWidth = viewportHeight
                            targetHeight = viewportWidth
                        } else {
                            targetHeight = viewportHeight
                            targetWidth = viewportWidth
                        }
                        // Fits the format's aspect ratio inside the target, rounding up. For
                        // example, 1920x1080 into 1280x720 gives equal products of 1,382,400, so
                        // maxSize is (1280, 720); the 98% bounds are 1254 and 705, so the
                        // 1920x1080 format qualifies with 2,073,600 pixels, and a 640x360 format
                        // does not.
                        val widthTimesTargetHeight = width * targetHeight
                        val heightTimesTargetWidth = height * targetWidth
                        val maxSize = if (widthTimesTargetHeight >= heightTimesTargetWidth) {
                            Point(targetWidth, (heightTimesTargetWidth + width - 1) / width)
                        } else {
                            Point((widthTimesTargetHeight + height - 1) / height, targetHeight)
                        }
                        val pixels = width * height
                        // Formats that nearly fill the viewport set the pixel limit.
                        if (width >= (maxSize.x * 0.98f).toInt() && height >= (maxSize.y * 0.98f).toInt() &&
                            pixels < maxPixels
                        ) {
                            maxPixels = pixels
                        }
                    }
                }
            }
        } else {
            maxPixels = Int.MAX_VALUE
        }
        CollectionChecks.checkNonnegative(4, "initialCapacity")
        var infos = arrayOfNulls<Any>(4)
        var count = 0
        for (i in 0 until group.length) {
            val format = group.formats[i]
            val width = format.width
            // A format with an unknown dimension gets -1, and passes below only when no pixel
            // limit was found.
            val pixelCount = if (width != -1 && format.height != -1) {
                width * format.height
            } else {
                -1
            }
            val isWithinMaxPixels = maxPixels == Int.MAX_VALUE ||
                    (pixelCount != -1 && pixelCount <= maxPixels)
            val info = VideoTrackInfo(
                rendererIndex, group, i, parameters,
                support[i],
                state as String?,
                isWithinMaxPixels
            )
            // The array is copied to a larger size only when the computed capacity exceeds the
            // current one; it starts with room for 4.
            val capacity = ArrayCapacity.expandedCapacity(infos.size, count + 1)
            if (capacity > infos.size) {
                infos = infos.copyOf(capacity)
            }
            infos[count] = info
            count++
        }
        return TrackInfoLists.fromArray(count, infos)
    }

    /**
     * Updates the camera state, publishes the camera matrix through alternating buffers, and then
     * reports completion of the pending frame.
     */
    override fun onFrameEnd() {
        ((state as Lazy<*>).value as CameraState).update()
        val renderer = cache as FrameRenderer
        val useFirst = renderer.useFirstBuffer
        // The flag is flipped each frame, so the two matrix arrays are written alternately; the
        // array published on the previous frame is not the one overwritten now.
        renderer.useFirstBuffer = !useFirst
        val buffer = if (!useFirst) renderer.firstMatrix else renderer.secondMatrix
        val target = queue as FrameTarget
        var matrix: FloatArray? = null
        // The matrix is published only if the chosen buffer holds at least 16 floats and the whole
        // source; otherwise currentMatrix becomes null for this frame.
        if (buffer.size >= 16) {
            val source = target.camera.matrix
            if (buffer.size >= source.size) {
                System.arraycopy(source, 0, buffer, 0, source.size)
                matrix = buffer
            }
        }
        renderer.currentMatrix = matrix
        val renderer1 = cache as FrameRenderer
        val pendingFrameId = renderer1.pendingFrameId
        // Each pending frame id is reported once: zero means no frame, and an id equal to
        // lastFrameId was already posted.
        if (pendingFrameId != 0L && pendingFrameId != renderer1.lastFrameId) {
            renderer1.lastFrameId = pendingFrameId
            val view = renderer1.view
            if (view != null) {
                FrameEvents.post(view, FrameEvent(true, pendingFrameId))
            }
        }
    }

    /**
     * Writes the status from owner, the id from state, the kind from cache and the name from queue
     * into the config message. copyOnWrite is called before every setter, so the message being
     * changed is the builder's own copy and not a shared instance.
     */
    override fun mutate(builder: ConfigBuilder) {
        val statusBuilder: MessageBuilder = (builder.instance as ConfigMessage).statusMessage().toBuilder() as StatusBuilder
        val status = owner as StatusState
        statusBuilder.copyOnWrite()
        (statusBuilder.instance as StatusMessage).setState(status)
        builder.copyOnWrite()
        (builder.instance as ConfigMessage).setStatus(statusBuilder.build() as StatusMessage)
        val infoBuilder: MessageBuilder = (builder.instance as ConfigMessage).infoMessage().toBuilder() as InfoBuilder
        val id = state as String?
        infoBuilder.copyOnWrite()
        (infoBuilder.instance as InfoMessage).setId(id)
        val kind = cache as InfoKind
        infoBuilder.copyOnWrite()
        (infoBuilder.instance as InfoMessage).setKind(kind)
        builder.copyOnWrite()
        (builder.instance as ConfigMessage).setInfo(infoBuilder.build() as InfoMessage)
        val name = queue as String?
        builder.copyOnWrite()
        (builder.instance as ConfigMessage).setName(name)
    }

    /**
     * Builds a perfectly balanced all-black subtree from size consecutive keys starting at start.
     * buildPennant passes sizes of the form 2^i − 1, so size equals 2*half + 1. For example, size
     * 7 puts three keys on each side of start+3.
     */
    fun buildBalancedTree(start: Int, size: Int): TreeNode {
        val values = cache as Map<Any?, Any?>
        val keys = owner as List<Any?>
        if (size == 0) return EmptyTreeNode.instance
        if (size == 1) {
            val key = keys[start]
            return BlackTreeNode(key, values[key], null, null)
        }
        val half = size / 2
        val middle = start + half
        val left = buildBalancedTree(start, half)
        val right = buildBalancedTree(middle + 1, half)
        val key = keys[middle]
        return BlackTreeNode(key, values[key], left, right)
    }

    /**
     * Creates a node for the key at start whose right child holds the next chunkSize − 1 keys. The
     * first pennant becomes both root (queue) and tail (state); each later pennant becomes the
     * left child of the tail and then the new tail. For example, chunkSize 4 at start 10 gives a
     * node for key 10 over keys 11 to 13.
     */
    fun buildPennant(color: Int, chunkSize: Int, start: Int) {
        val subtree = buildBalancedTree(start + 1, chunkSize - 1)
        val key = (owner as List<Any?>)[start]
        val values = cache as Map<Any?, Any?>
        // Color 1 builds a red node, any other value a black one.
        val node: ValueTreeNode = if (color == 1) {
            RedTreeNode(key, values[key], null, subtree)
        } else {
            BlackTreeNode(key, values[key], null, subtree)
        }
        if (queue as ValueTreeNode? == null) {
            queue = node
            state = node
            return
        }
        (state as ValueTreeNode).setLeft(node)
        state = node
    }

    /**
     * Produces display names and anchor keys for each room, both unique within the plan, and maps
     * them by room id; if two rooms share an id, the later one wins.
     */
    fun createNames(plan: FloorPlan): ReportNames {
        val strings = cache as StringsHolder
        val holder = owner as ObjectHolder
        val date: LocalDateTime = plan.date
        val dateText = date.format(holder.formatter as DateTimeFormatter)
        val rooms = plan.rooms
        val provider = strings.strings as StringProvider
        val usedNames = LinkedHashSet<String>()
        val roomNames = rooms.map { room ->
            val name = room.name
            // A blank room name falls back to the localized "room" string.
            var baseName: String? = if (!name.isBlank()) name else null
            if (baseName == null) {
                baseName = provider.getString(R.string.room)
            }
            if (baseName.isBlank()) {
                baseName = provider.getString(R.string.room)
            }
            var suffix = 2
            var uniqueName: String = baseName
            // Duplicates get a numbered suffix: three rooms named "Kitchen" become "Kitchen",
            // "Kitchen (2)" and "Kitchen (3)".
            while (!usedNames.add(uniqueName)) {
                uniqueName = StringBuilder(baseName).append(" (").append(suffix).append(")").toString()
                suffix++
            }
            uniqueName
        }
        val roomNamesById = rooms.mapIndexed { index, room -> room.id to roomNames[index] }.toMap()
        val usedKeys = LinkedHashSet<String>()
        val roomKeys = rooms.mapIndexed { index, room ->
            var key = KeyFormatter.toKey(roomNames[index])
            if (key.isBlank()) {
                key = KeyFormatter.toKey(room.id)
                if (key.isBlank()) {
                    key = StringConcat.appendNumber(index + 1, "room-")
                }
            }
            var suffix = 2
            var uniqueKey = key
            // Duplicate keys get "-2", "-3" and so on, so each anchor key is distinct.
            while (!usedKeys.add(uniqueKey)) {
                uniqueKey = StringBuilder(key).append("-").append(suffix).toString()
                suffix++
            }
            uniqueKey
        }
        val roomKeysById = roomKeys.mapIndexed { index, key -> rooms[index].id to key }.toMap()
        return ReportNames(dateText, roomNamesById, roomKeysById)
    }

    /**
     * Lays out a report: cover, contents, then numbered pages. Pages that cannot be built are
     * dropped. Snapshot copies are inserted after their overview or room-model page, the filter is
     * applied, and the remaining pages are numbered consecutively from 3. Both queue and state
     * must hold the page factories.
     */
    fun buildPages(
        plan: FloorPlan,
        unit: MeasurementUnit,
        snapshots: List<Snapshot>,
        mode: ReportMode,
        filter: (ReportPage) -> Boolean,
    ): List<ReportPage> {
        val names = createNames(plan)
        val rooms = plan.rooms
        // Each room takes three slot numbers. With 2 rooms and 6 photos: overview 3, rooms 4–6 and
        // 7–9, summary 10, and photo pages 11 and 12, since (6 − 1) / 4 + 1 = 2.
        val roomPagesEnd = rooms.size * 3
        val summaryNumber = roomPagesEnd + 4
        val photoCount = plan.photos.size
        // Four photos per page
        val photoPageCount = if (photoCount <= 0) 0 else (photoCount - 1) / 4 + 1
        val slots = buildList {
            add(PageSlot(OverviewPageId, 3))
            rooms.forEachIndexed { index, room ->
                val base = index * 3
                val roomId = room.id
                add(PageSlot(RoomFloorPageId(roomId), base + 4))
                add(PageSlot(RoomWallsPageId(roomId), base + 5))
                add(PageSlot(RoomModelPageId(roomId), base + 6))
            }
            add(PageSlot(SummaryPageId, summaryNumber))
            for (page in 0 until photoPageCount) {
                add(PageSlot(PhotosPageId(page), roomPagesEnd + 5 + page))
            }
        }
        // Slot numbers are only provisional: buildPage rebuilds the names for every slot, and null
        // pages are removed before final numbering.
        val pages = slots.mapNotNull { buildPage(plan, unit, it.id, it.number, emptyList(), mode) }
        var allPages: List<ReportPage> = pages
        if (!snapshots.isEmpty()) {
            // Plan-level snapshots are selected and ordered by the ReportPredicate and
            // ReportComparator passed here; room snapshots are grouped by room and sorted the same
            // way.
            val planSnapshots = snapshots.asSequence()
                .filter(ReportPredicate(3.toByte()))
                .sortedWith(ReportComparator(19.toByte()))
                .toList()
            val snapshotsByRoom = snapshots.asSequence()
                .filter(ReportPredicate(4.toByte()))
                .groupBy { it.roomId }
                .mapValues { it.value.sortedWith(ReportComparator(20.toByte())) }
            allPages = buildList {
                for (page in pages) {
                    add(page)
                    when (page) {
                        is OverviewPage -> {
                            // Only a page without a snapshot is expanded. Each snapshot adds a
                            // copy of the page right after it, carrying that snapshot's id and
                            // image.
                            if (page.snapshotId == null) {
                                addAll(planSnapshots.map { page.copy(snapshotId = it.id, snapshotImage = it.image) })
                            }
                        }
                        is RoomModelPage -> {
                            if (page.snapshotId == null) {
                                val roomSnapshots = snapshotsByRoom[page.roomId] ?: emptyList()
                                addAll(roomSnapshots.map { page.copy(snapshotId = it.id, snapshotImage = it.image) })
                            }
                        }
                        is PhotosPage, is ContentsPage, is CoverPage, is SummaryPage,
                        is RoomFloorPage, is RoomWallsPage -> {}
                    }
                }
            }
        }
        // Filtering happens after snapshot expansion and before numbering, so hidden pages leave
        // no gaps in the numbers.
        val visiblePages = allPages.filter { filter(it) }
        // Every remaining page gets number 3 + its index; cover and contents pages pass through
        // unchanged.
        val numberedPages = visiblePages.mapIndexed { index, page ->
            val number = 3 + index
            when (page) {
                is SummaryPage -> SummaryPage(number, page.measurements)
                is OverviewPage -> page.copy(number = number)
                is PhotosPage -> PhotosPage(number, page.photos, page.key)
                is RoomFloorPage -> RoomFloorPage(number, page.roomId, page.measurements, page.key)
                is RoomWallsPage -> RoomWallsPage(number, page.roomId, page.measurements, page.key)
                is RoomModelPage -> page.copy(number = number)
                is CoverPage, is ContentsPage -> page
            }
        }
        return buildList {
            add(CoverPage(plan.title, names.date))
            // The contents page is built from the final numbered pages, so its entries match the
            // numbers shown.
            add((queue as PageFactory).create(numberedPages, names, mode.code))
            addAll(numberedPages)
        }
    }

    /**
     * Returns null when the room id is unknown, the room has no key, or the photo page index is
     * out of range. Room and photo pages require a non-null number and throw when it is missing.
     */
    fun buildPage(
        plan: FloorPlan,
        unit: MeasurementUnit,
        id: PageId,
        number: Int?,
        pages: List<ReportPage>,
        mode: ReportMode,
    ): ReportPage? {
        val names = createNames(plan)
        val roomKeys = names.roomKeys
        val builders = state as SharedComponents
        val photos = plan.photos
        val roomsById = plan.rooms.associateBy { it.id }
        return when (id) {
            CoverPageId -> CoverPage(plan.title, names.date)
            ContentsPageId -> (builders.contentsFactory as PageFactory).create(pages, names, mode.code)
            OverviewPageId -> OverviewPageBuilder(builders, plan, unit, names, 9.toByte()).invoke(number) as ReportPage?
            SummaryPageId -> SummaryPageBuilder(builders, plan, unit, 24.toByte()).invoke(number) as ReportPage?
            is RoomFloorPageId -> {
                val roomId = id.roomId
                val room = roomsById[roomId]
                if (room != null) {
                    val key = roomKeys[roomId]
                    if (key != null) {
                        val pageNumber: Int = number!!
                        val factory = builders.floorFactory as FloorPageFactory
                        val anchor = KeyBuilder.compose("room_floor", key, room.id)
                        val measurements = factory.measurements as RoomMeasurements
                        val summary = measurements.describe(
                            room, unit, (measurements.strings as StringProvider).getString(R.string.label_floor)
                        )
                        return RoomFloorPage(pageNumber, room.id, summary, anchor)
                    }
                }
                null
            }
            is RoomWallsPageId -> {
                val roomId = id.roomId
                val room = roomsById[roomId]
                if (room != null) {
                    val key = roomKeys[roomId]
                    if (key != null) {
                        val pageNumber: Int = number!!
                        val factory = builders.wallsFactory as PageFactory
                        val anchor = KeyBuilder.compose("room_walls", key, room.id)
                        val measurements = factory.measurements
                        val summary = measurements.describe(
                            room, unit, (measurements.strings as StringProvider).getString(R.string.walls)
                        )
                        return RoomWallsPage(pageNumber, room.id, summary, anchor)
                    }
                }
                null
            }
            is RoomModelPageId -> {
                val roomId = id.roomId
                val room = roomsById[roomId]
                if (room != null) {
                    val key = roomKeys[roomId]
                    if (key != null) {
                        val pageNumber: Int = number!!
                        val factory = builders.modelFactory as ModelPageFactory
                        val anchor = KeyBuilder.compose("room_3d", key, room.id)
                        val measurements = factory.measurements as RoomMeasurements
                        val summary = measurements.describe(
                            room, unit, (measurements.strings as StringProvider).getString(R.string.label_3d)
                        )
                        return RoomModelPage(pageNumber, room.id, summary, null, null, anchor)
                    }
                }
                null
            }
            is PhotosPageId -> {
                val pageIndex = id.index
                val start = pageIndex * 4
                if (start >= 0 && start < photos.size) {
                    // Four photos per page: with 6 photos, page index 1 starts at 4 and takes
                    // photos 4 and 5; its key is built from "attached_photos_" and the 0-based
                    // page index.
                    val items = photos.subList(start, Math.min(start + 4, photos.size)).map { PhotoItem(it.path) }
                    PhotosPage(number!!, items, StringConcat.appendNumber(pageIndex, "attached_photos_"))
                } else {
                    null
                }
            }
        }
    }

    /**
     * The removal is checked under this object's lock, and a call that was not in flight fails
     * with an AssertionError. Promotion runs afterwards, outside that lock, so the freed slot can
     * go to a waiting call.
     */
    fun finished(calls: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) { if (!calls.remove(call)) throw AssertionError("Call wasn't in-flight!") }
        promoteAndExecute()
    }

    fun onCallFinished(call: AsyncCall) {
        // The per-host count is lowered before the call leaves the running deque, so
        // promoteAndExecute already sees both freed limits.
        call.callsPerHost.decrementAndGet()
        finished(queue as ArrayDeque<Any?>, call)
    }

    /**
     * Reuses the wrapper whose wrapped mode is the same object (an identity check), otherwise
     * creates one and appends it. Nothing here removes entries, so the list holds every mode
     * wrapped so far.
     */
    fun getActionModeWrapper(mode: SupportActionMode): ActionModeWrapper {
        val wrappers = queue as ArrayList<ActionModeWrapper?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.wrappedMode === mode) {
                return wrapper
            }
        }
        val wrapper = ActionModeWrapper(owner as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * An empty renderer slot reports -1 instead of a track type.
     */
    fun getTrackType(index: Int): Int {
        val renderer = (owner as Array<Renderer?>)[index] ?: return -1
        return renderer.trackType()
    }

    /**
     * true selects the side in cache and false the side in queue.
     */
    fun sideFor(z: Boolean): Side {
        return (if (z) cache else queue) as Side
    }

    /**
     * Stores routes for the chosen side by its count. Count 0 uses slot 0. Count 1 uses slot 1,
     * plus slot 0 only when the side is mirrored. Count 2 uses slots 1 and 2. Other counts store
     * nothing. With z false every route is stored reversed by routeOriented.
     */
    fun routeSide(z: Boolean) {
        when (sideFor(z).count) {
            0 -> routeOriented(
                0,
                2,
                0,
                z,
            )

            1 -> {
                if ((sideFor(z).descriptor().options as SideOptions).mirrored) routeOriented(
                    1,
                    2,
                    0,
                    z,
                )
                routeOriented(0, 2, 1, z,)
            }

            2 -> {
                routeOriented(
                    1,
                    2,
                    1,
                    z,
                )
                routeOriented(0, 2, 2, z,)
            }
        }
    }

    /**
     * Successful tasks and unrelated failures are returned unchanged, so the caller sees the
     * original result or exception. Only an AuthApiException whose message ends with the token
     * error triggers a forced config refetch for the tenant in state, using the action in cache.
     * The new task is chained through the continuation in queue.
     */
    override fun then(task: Task<Any?>): Any? {
        val tenantId = state as String?
        if (!task.isSuccessful) {
            val exception = task.exception
            NullChecks.checkNotNull(exception)
            if (exception is AuthApiException && exception.errorMessage.endsWith("INVALID_RECAPTCHA_TOKEN")) {
                // 4 is the platform's Log.INFO level, so the message is written only when that tag
                // allows info logging.
                if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
                    Log.i(
                        "RecaptchaCallWrapper",
                        "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant "
                                + tenantId
                    )
                }
                return (owner as SharedComponents).fetchRecaptchaConfig(tenantId, true, cache as RecaptchaAction)
                    .continueWithTask(queue as RecaptchaContinuation)
            }
        }
        return task
    }

    /**
     * Returns 2 without submitting when the renderer is disabled in state or has ended. Index 0
     * uses the input in cache. Every other index shares the input in queue, which is created for
     * whichever non-zero renderer asks first.
     */
    fun submitToRenderer(index: Int, segment: Segment): Int {
        val renderers = owner as Array<Renderer>
        val disabled = state as BooleanArray
        if (disabled[index] || renderers[index].isEnded() || disabled[index]) return 2
        val input: RendererInput = if (index == 0) {
            cache as RendererInput? ?: RendererInput(renderers[index]).also { cache = it }
        } else {
            queue as RendererInput? ?: RendererInput(renderers[index]).also { queue = it }
        }
        return input.submit(segment)
    }

    fun onActionItemClicked(mode: SupportActionMode, item: MenuItem): Boolean {
        // Both the support action mode and the support menu item are wrapped before the platform
        // callback in cache sees them.
        return (cache as ActionMode.Callback).onActionItemClicked(
            getActionModeWrapper(mode),
            MenuItemWrapper(owner as Context, item as SupportMenuItem)
        )
    }

    fun onCreateActionMode(mode: SupportActionMode, menu: SupportMenu): Boolean {
        val callback = cache as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = state as MenuCache
        // Menu wrappers are cached by support menu, so repeated calls for the same menu hand the
        // callback the same wrapper.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(owner as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Runs the export on the IO dispatcher. Cancellation is rethrown without cleanup. Any other
     * failure, including one from creating the job, first runs the cleanup block on the IO
     * dispatcher with the same progress flags and then rethrows.
     */
    suspend fun export(request: SnapshotRequest) {
        val progress = ExportProgress()
        progress.outputCreated = false
        progress.cleanedUp = false
        try {
            val job = ExportJobs.create(request.sourcePath, request.targetPath, request.format)
            withContext(Dispatchers.IO, ExportBlock(this, request, job, progress, null, 0.toByte()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            withContext(Dispatchers.IO, ExportCleanupBlock(progress, this, request, null, 0.toByte()))
            throw e
        }
    }

    /**
     * Works in three passes. First it keeps resolvable fonts not already available, then it drops
     * fonts with malformed URLs, then it starts a download for each font whose cached files are
     * absent. A font with an empty name is always treated as missing.
     */
    fun downloadMissingFonts(entries: Collection<FontEntry>) {
        val candidates = entries.map { it.value }.filterIsInstance<FontInfo>()
        val missing = ArrayList<FontInfo>()
        for (font in candidates) {
            if (FontRequests.resolve(font) is ResolvedFont) {
                val context = owner as Context
                var fileName = font.name
                // A font counts as present when its name is a family listed in state or a font
                // resource, or when its name with ".ttf" is found in one of the asset directories
                // in queue, searched in order.
                if (fileName.length != 0) {
                    // Fonts bundled as system families or resources need no download.
                    if ((state as Set<*>).contains(fileName) ||
                        context.resources.getIdentifier(fileName, "font", context.packageName) != 0
                    ) {
                        continue
                    }
                    if (!fileName.endsWith(".ttf", false)) {
                        fileName = fileName + ".ttf"
                    }
                    var assetPath: String? = null
                    for (directory in queue as List<String>) {
                        val files = context.resources.assets.list(directory)
                        val match = files?.firstOrNull { it == fileName }
                        val path = if (match != null) directory + "/" + match else null
                        if (path != null) {
                            assetPath = path
                            break
                        }
                    }
                    if (assetPath != null) {
                        continue
                    }
                }
                missing.add(font)
            }
        }
        val valid = ArrayList<FontInfo>()
        for (font in missing) {
            try {
                // The URL is parsed only to validate it; a malformed one is logged and that font
                // is skipped.
                URL(font.url)
            } catch (e: MalformedURLException) {
                Log.e("[Purchases] - ERROR", "Malformed URL for font: " + font.name + ". Skipping download.", e)
                continue
            }
            valid.add(font)
        }
        for (font in valid) {
            val fontCache = cache as FontCache
            // Resolution runs again here; if it now yields an error, only the message is logged
            // and no download starts.
            when (val resolution = FontRequests.resolve(font)) {
                is ResolvedFont -> {
                    val request = resolution.request as FontRequest
                    var cachedFont: Any? = null
                    val found: Any?
                    synchronized(fontCache.lock) {
                        val key = (fontCache.keysByRequest as LinkedHashMap<Any?, Any?>)[request] as String?
                        found = (fontCache.fontsByKey as LinkedHashMap<Any?, Any?>)[key]
                        cachedFont = found
                    }
                    if (found != null) {
                        // A cached font whose files all still exist needs no download, and the
                        // loop moves on.
                        if (!(found as CachedFont).files.any { !(it as CachedFontFile).file.exists() }) {
                            continue
                        }
                        val level = LogLevel.WARN
                        if (LogSettings.level.compareTo(level) <= 0) {
                            Log.w(
                                StringConcat.appendName(level, StringBuilder("[Purchases] - ")),
                                "Cached font files missing for " + (cachedFont as CachedFont).key + ", re-downloading"
                            )
                        }
                        synchronized(fontCache.lock) {
                            val current = (fontCache.fontsByKey as LinkedHashMap<Any?, Any?>)[(cachedFont as CachedFont).key]
                            val stale = cachedFont
                            // The entry and its request keys are removed only if the map still
                            // holds this same object, so an entry replaced by another thread in
                            // the meantime is left alone.
                            if (current === stale) {
                                (fontCache.fontsByKey as LinkedHashMap<Any?, Any?>).remove((stale as CachedFont).key)
                                (fontCache.keysByRequest as LinkedHashMap<Any?, Any?>).entries
                                    .removeAll { it.value == (cachedFont as CachedFont).key }
                            }
                        }
                    }
                    (fontCache.scope as CoroutineScope).launch(
                        block = FontDownloadTask(fontCache, request.name, request.url, request, null, 2.toByte())
                    )
                }
                is FontError -> Log.e("[Purchases] - ERROR", resolution.message as String)
            }
        }
    }

    /**
     * Under this object's lock, moves ready calls into the running deque while fewer than 64 are
     * running and the call's host has fewer than 5. The chosen calls are then executed outside the
     * lock. A call skipped at its host limit stays in order in the ready deque, and later calls
     * are still considered.
     */
    fun promoteAndExecute() {
        val executableCalls = ArrayList<AsyncCall>()
        synchronized(this) {
            val iterator = (cache as ArrayDeque<AsyncCall>).iterator()
            while (iterator.hasNext()) {
                val call = iterator.next()
                // Once 64 calls are running, scanning stops and the remaining ready calls wait for
                // a later promotion.
                if ((queue as ArrayDeque<*>).size >= 64) {
                    break
                }
                if (call.callsPerHost.get() < 5) {
                    iterator.remove()
                    call.callsPerHost.incrementAndGet()
                    executableCalls.add(call)
                    (queue as ArrayDeque<AsyncCall>).add(call)
                }
            }
            synchronized(this) {
                (queue as ArrayDeque<*>).size
                (state as ArrayDeque<*>).size
            }
        }
        for (i in 0 until executableCalls.size) {
            val asyncCall = executableCalls[i]
            val executor: Executor
            synchronized(this) {
                var pool = owner as ThreadPoolExecutor?
                if (pool == null) {
                    // Created on first use: no core threads, no thread limit, a 60-second idle
                    // timeout, and a SynchronousQueue that hands each call straight to a thread,
                    // so a new thread starts whenever none is idle.
                    pool = ThreadPoolExecutor(
                        0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(),
                        NamedThreadFactory(HttpUtil.clientName + " Dispatcher", false),
                    )
                    owner = pool
                }
                executor = pool
            }
            val realCall = asyncCall.call
            var success = false
            try {
                executor.execute(asyncCall)
                success = true
            } catch (e: RejectedExecutionException) {
                val interruptedIOException = InterruptedIOException("executor rejected")
                interruptedIOException.initCause(e)
                realCall.noMoreExchanges(interruptedIOException)
                asyncCall.responseCallback.onFailure(realCall, interruptedIOException)
            } finally {
                // A call that never started must release its host and running slots itself; that
                // path calls finished, which promotes again.
                if (!success) {
                    realCall.client.dispatcher.onCallFinished(asyncCall)
                }
            }
        }
    }

    /**
     * Forwards the failure, with the request in owner, the string in state and the value in cache,
     * as an ErrorRunnable run on the collector's executor.
     */
    override fun zza(e: Throwable) {
        val task = ErrorRunnable(this, e, owner as SignalRequest, state as String?, cache as zzv?, 3.toByte(), false)
        ((queue as SignalCollector).executor as TaskExecutor).execute(task)
    }

    /**
     * Forwards the result string the same way, as a ResultRunnable run on the collector's
     * executor.
     */
    override fun zzb(result: Any?) {
        val request = owner as SignalRequest
        val s = result as String?
        val task = ResultRunnable(26.toByte(), request, s, cache as zzv?, false)
        ((queue as SignalCollector).executor as TaskExecutor).execute(task)
    }
}
