/*
 * Bundles many unrelated jobs in one class whose single untyped value field is cast to a different
 * type by each method. The constructors choose what value holds, so a method only works on a
 * holder built for it; any other kind ends in a ClassCastException. The jobs are: tracking service
 * bindings in a concurrent map, compare-and-set updates of a versioned state cell, naming and
 * writing network cache files, debug-logging framed protocol traffic, collecting ad signals
 * through futures with timeouts, and turning saved project rooms into plan geometry plus door
 * connections between rooms. The companion object lazily creates one shared holder and supplies
 * pure helpers for cache names, bounds and signed area.
 */
package unnamed

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.util.SparseIntArray
import android.view.ContentInfo
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback
import com.bytedance.sdk.openadsdk.api.init.PAGBidError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.alreno.arplan.domain.model.DoorType
import com.alreno.arplan.flat.merge.connections.created.DoorConnection
import com.alreno.arplan.flat.merge.connections.created.FlatConnections
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Date
import java.util.EnumMap
import java.util.LinkedHashSet
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.NoSuchPaddingException
import org.json.JSONException
import org.json.JSONObject

// Multi-purpose holder: [kind] selects which role [value] plays.
class TypedHolder2(
    var value: Any?,
    val kind: Byte,
) : TaskHandle,
    ContentPayload,
    ResultListener,
    PointTransform,
    PAGBidCallback,
    Task2,
    TaskListener,
    CipherFactory,
    StatusListener {
    /**
     * Picks a default value by kind: 18 gets a coroutine scope with a supervisor job on the IO
     * dispatcher, 14 a logger, 26 a SparseIntArray, 5 a request vector with 16 empty slots, 8 a
     * state cell in the uninitialized state, and 4 leaves value null. Every other kind gets a
     * ConcurrentHashMap, which is what getInstance gets through kind 1 and what bindServiceTracked
     * and unbindSafely cast to.
     */
    constructor(kind: Byte) : this(null, kind) {
        when (kind.toInt()) {
            18 ->
                value =
                    Scopes.create(
                        CoroutineContexts.plus(Jobs.supervisorJob(), IoDispatcher.instance),
                    )

            14 ->
                value = Logger.getLogger(Http2ClientTransport::class.java.getName())

            4 -> {}
            26 -> value = SparseIntArray()
            5 -> {
                value = RequestVector(0, arrayOfNulls<PendingRequest>(16))
            }
            8 -> value = StateCells.create(UninitializedState.INSTANCE)
            else -> value = ConcurrentHashMap<Any, Any>()
        }
    }

    /**
     * Uses kind 2 and keeps only the collector pulled from the new component's collector provider;
     * getQuerySignals, getClickSignals and recordTouchEvent all cast value to that collector.
     */
    constructor(context: Context, executorProvider: ExecutorProvider, config: SignalConfig?) : this(null, 2) {
        val component = SignalComponent(executorProvider, context, config)
        value = (component.collectorProvider as InstanceProvider).get() as SignalCollector
    }

    /**
     * Kind 7 keeps the ContentInfo itself, which the contentInfo, source, clipData and getFlags
     * members and toString read back.
     */
    constructor(contentInfo: ContentInfo) : this(contentInfo, 7)

    /**
     * Stores the host as value under kind 21.
     */
    constructor(value: OverlayHost, settings: ContextHelper) : this(value, 21)

    /**
     * Stores the sink rather than the host, because onComplete and onError cast value to
     * StatusSink.
     */
    constructor(host: OverlayHost, sink: StatusSink) : this(sink, 27)

    /**
     * Does nothing when value is null; otherwise it finds a view to focus and posts a ViewTask
     * with code 3 to it.
     */
    fun focusView() {
        val view = value as View?
        if (view != null) {
            // Edit mode and text editors take focus themselves; otherwise use the root's focused view.
            val toFocus =
                if (view.isInEditMode || view.onCheckIsTextEditor()) {
                    view.requestFocus()
                    view
                } else {
                    view.rootView.findFocus()
                }
            // When nothing under the root holds focus, the root's content view is used instead,
            // and that lookup may also give null.
            val target = toFocus ?: view.rootView.findViewById<View>(android.R.id.content)
            // The task is only posted when the chosen view's window has focus; otherwise the call
            // quietly does nothing.
            if (target != null && target.hasWindowFocus()) {
                target.post(ViewTask(target, 3))
            }
        }
    }

    /**
     * Turns saved project data into a FlatLayout in two passes: first each room gets a RoomModel
     * and a PlanGeometry built from its walls, windows and doors, then the elements of all rooms
     * are paired into door connections. Rooms keep their order and id from the project, and all
     * created models are marked as not synced.
     */
    suspend fun buildFlatConnections(
        project: ProjectData,
        force: Boolean,
    ): FlatLayout {
        // This status and the one empty list are shared by every room model, the flat and the
        // short geometry path below.
        val syncStatus = SyncStatus.NOT_SYNCED
        val empty = emptyList<Nothing>()
        val flat = FlatLayout(2)
        // A blank connections set is put in place first; it is replaced at the end once all rooms
        // have geometry.
        flat.connections = FlatConnections()
        val rooms =
            project.rooms.mapIndexed { roomIndex, roomData ->
                // Attached files are only loaded for the first room
                val files = collectFiles(project.id, roomIndex == 0)
                val room = RoomModel()
                room.initialize(
                    empty,
                    roomData.name,
                    roomData.id,
                    "",
                    Date(),
                    Date(),
                    true,
                    false,
                    1,
                    false,
                    PlanInfo(),
                    files,
                    empty,
                    syncStatus,
                )
                val walls = roomData.walls
                val geometry: PlanGeometry
                // Fewer than three walls cannot enclose a room, so such rooms get a geometry with
                // no elements and all numeric values zero, and their walls, windows and doors are
                // dropped.
                if (walls.size < 3) {
                    geometry = PlanGeometry()
                    geometry.initialize(empty, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                    geometry.finish()
                } else {
                    // Start of the first wall followed by the end of every wall
                    val outline =
                        buildList<Vector2> {
                            if (walls.isNotEmpty()) {
                                val start = walls.first().start.position
                                add(Vector2(start.x, start.y))
                                for (wall in walls) {
                                    val end = wall.end.position
                                    add(Vector2(end.x, end.y))
                                }
                            }
                        }
                    val bounds = computeBounds(outline)
                    // Door types are mirrored when the outline has a negative signed area
                    val hasNegativeArea = signedArea(outline.dropLast(1)) < 0f
                    val outlineParams: List<Float> =
                        if (outline.size < 2) {
                            empty
                        } else {
                            // The params list holds each outline segment length in order, then the
                            // signed area, then the perimeter value computed below.
                            val values = ArrayList(outline.zipWithNext { from, to -> from.distanceTo(to) })
                            val area = signedArea(outline.dropLast(1))
                            var perimeter = 0f
                            for (length in values) {
                                perimeter += length
                            }
                            if (values.isNotEmpty()) {
                                // The first segment length is taken back out of the sum; lengths
                                // [3, 4, 5] give 12 - 3 = 9.
                                perimeter -= values.first()
                            }
                            values.add(area)
                            values.add(perimeter)
                            values
                        }
                    val elements =
                        buildList<PlanElement> {
                            add(PlanElement(ElementType.POLYGON, outlineParams, bounds, outline, -1, true, true))
                            // Adds one POLY_WALL element per wall, tagged with the wall index,
                            // whose contour lives in a unit-width space: x is the fraction along
                            // the wall from 0 to 1 and y is height.
                            walls.forEachIndexed { wallIndex, wall ->
                                val heights = wall.heightSamples
                                val start = wall.start.position
                                val end = wall.end.position
                                val dx = end.x - start.x
                                val startY = start.y
                                val dy = end.y - startY
                                // A wall whose start and end coincide has zero length, so its
                                // height samples are not projected and it falls to the plain
                                // rectangle below.
                                val lengthSquared = dy * dy + dx * dx
                                // Height samples projected onto the wall as (position along wall, height)
                                val profile: List<Pair<Float, Float>> =
                                    if (lengthSquared == 0f) {
                                        empty
                                    } else {
                                        val samples = ArrayList<Pair<Float, Float>>()
                                        for (sample in heights) {
                                            val point = sample.point
                                            val along = point.x - start.x
                                            val position =
                                                (((point.z - startY) * dy + along * dx) / lengthSquared).coerceIn(0f, 1f)
                                            samples.add(Pair(position, point.y))
                                        }
                                        samples.sortedBy { it.first }
                                    }
                                val wallContour: List<Vector2> =
                                    if (profile.size < 2) {
                                        val single = profile.firstOrNull()
                                        val height =
                                            if (single != null) {
                                                single.second
                                            } else {
                                                heights.maxOfOrNull { it.point.y } ?: 0f
                                            }
                                        // The height is floored at 0.001 so the rectangle never
                                        // collapses into a flat line.
                                        val clamped = Math.max(height, 0.001f)
                                        listOf(
                                            Vector2(0f, clamped),
                                            Vector2(0f, 0f),
                                            Vector2(1f, 0f),
                                            Vector2(1f, clamped),
                                        )
                                    } else {
                                        val first = profile.first()
                                        val last = profile.last()
                                        val inner =
                                            if (profile.size > 2) {
                                                profile.subList(1, profile.size - 1)
                                            } else {
                                                empty
                                            }
                                        // The outline runs from the top left down, across the
                                        // bottom, up the right side and then back through the
                                        // inner samples from right to left so it never crosses
                                        // itself; profile [(0.1, 2), (0.5, 2.5), (0.9, 2.2)] gives
                                        // (0,2), (0,0), (1,0), (1,2.2), (0.5,2.5). The end
                                        // samples' heights are put at x 0 and 1 whatever their own
                                        // positions.
                                        buildList<Vector2> {
                                            add(Vector2(0f, first.second))
                                            add(Vector2(0f, 0f))
                                            add(Vector2(1f, 0f))
                                            add(Vector2(1f, last.second))
                                            for (k in inner.lastIndex downTo 0) {
                                                val point = inner[k]
                                                add(Vector2(point.first, point.second))
                                            }
                                        }
                                    }
                                add(
                                    PlanElement(
                                        ElementType.POLY_WALL,
                                        empty,
                                        computeBounds(wallContour),
                                        wallContour,
                                        wallIndex,
                                        true,
                                        true,
                                    ),
                                )
                            }
                            // Windows are placed on the outline segment from point wallIndex to
                            // wallIndex + 1, that is from the end of the previous wall (or the
                            // first wall's start) to the end of this wall; an opening is skipped
                            // when that segment is missing or has zero length.
                            walls.forEachIndexed { wallIndex, wall ->
                                val nextIndex = wallIndex + 1
                                for (opening in wall.windows) {
                                    val element: PlanElement? =
                                        if (wallIndex >= 0 && nextIndex < outline.size) {
                                            val from = outline[wallIndex]
                                            val to = outline[nextIndex]
                                            val length = from.distanceTo(to)
                                            if (!(length <= 0f)) {
                                                // The unit direction lets the opening's along-wall
                                                // offset and width be turned into two points on the
                                                // segment, which become its two-point contour.
                                                val direction = Vector2((to.x - from.x) / length, (to.y - from.y) / length)
                                                val height = opening.height
                                                val offset = opening.placement.x
                                                val width = opening.width
                                                val startPoint =
                                                    Vector2(direction.x * offset + from.x, direction.y * offset + from.y)
                                                val endOffset = offset + width
                                                val endPoint =
                                                    Vector2(direction.x * endOffset + from.x, direction.y * endOffset + from.y)
                                                val contour = listOf(startPoint, endPoint)
                                                val openingBounds = computeBounds(contour)
                                                // Params are width, offset, the length left after
                                                // the opening, area, perimeter, height and vertical
                                                // placement; length 5, offset 1, width 1.2 and
                                                // height 1.5 give 2.8, 1.8 and 5.4 for the derived
                                                // values.
                                                val params =
                                                    listOf(
                                                        width,
                                                        offset,
                                                        length - offset - width,
                                                        width * height,
                                                        (width + height) * 2f,
                                                        height,
                                                        opening.placement.y,
                                                    )
                                                PlanElement(ElementType.WINDOW, params, openingBounds, contour, wallIndex, true, true)
                                            } else {
                                                null
                                            }
                                        } else {
                                            null
                                        }
                                    if (element != null) {
                                        add(element)
                                    }
                                }
                            }
                            // Doors use the same placement as windows but store an elevation
                            // derived from the door type in the last param, or 0 when the type has
                            // none.
                            walls.forEachIndexed { wallIndex, wall ->
                                val nextIndex = wallIndex + 1
                                for (door in wall.doors) {
                                    val element: PlanElement? =
                                        if (wallIndex >= 0 && nextIndex < outline.size) {
                                            val from = outline[wallIndex]
                                            val to = outline[nextIndex]
                                            val length = from.distanceTo(to)
                                            if (!(length <= 0f)) {
                                                val direction = Vector2((to.x - from.x) / length, (to.y - from.y) / length)
                                                val height = door.height
                                                val offset = door.placement.x
                                                val width = door.width
                                                val startPoint =
                                                    Vector2(direction.x * offset + from.x, direction.y * offset + from.y)
                                                val endOffset = offset + width
                                                val endPoint =
                                                    Vector2(direction.x * endOffset + from.x, direction.y * endOffset + from.y)
                                                val contour = listOf(startPoint, endPoint)
                                                val doorBounds = computeBounds(contour)
                                                var type: DoorType = door.type
                                                // On a negative-area outline the door type is
                                                // swapped for its mirrored type before the elevation
                                                // is looked up, so the elevation comes from the
                                                // mirrored type.
                                                if (hasNegativeArea) {
                                                    type = DoorTypeUtils.mirrored(type)
                                                }
                                                val elevation = DoorTypeUtils.elevationOf(type)
                                                val params =
                                                    listOf(
                                                        width,
                                                        offset,
                                                        length - offset - width,
                                                        width * height,
                                                        (width + height) * 2f,
                                                        height,
                                                        elevation ?: 0f,
                                                    )
                                                PlanElement(ElementType.DOOR, params, doorBounds, contour, wallIndex, true, true)
                                            } else {
                                                null
                                            }
                                        } else {
                                            null
                                        }
                                    if (element != null) {
                                        add(element)
                                    }
                                }
                            }
                        }
                    // Elements are set first; the height, metrics, rebuild and finish steps then
                    // run in this fixed order on the same geometry, with finish last as in the
                    // short path above.
                    geometry = PlanGeometry()
                    geometry.initialize(elements, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                    geometry.applyHeight(roomData.height())
                    geometry.applyMetrics(geometry.metrics())
                    geometry.rebuild()
                    geometry.finish()
                }
                // The connection pass below reads each room's geometry back through this holder,
                // so it has to be set before the room is returned.
                room.geometryHolder.set(geometry)
                room
            }

        val name = project.name
        val id = project.id
        val created = Date()
        val modified = Date()
        val info = PlanInfo()
        val notes = project.notes
        val location = project.location
        // Blank notes are stored as null rather than as an empty or whitespace string.
        info.notesText = if (notes.isBlank()) null else notes
        val latitude = location?.latitude
        val longitude = location?.longitude
        // Coordinates are only set when the location has both latitude and longitude; address
        // fields are copied as they are and may be null.
        info.geoCoords =
            if (latitude != null && longitude != null) {
                LatLng(latitude, longitude)
            } else {
                null
            }
        info.address = location?.address
        info.city = location?.city
        info.state = location?.state
        info.postalCode = location?.postalCode
        info.country = location?.country
        info.internalCode = -1L
        info.isAccurateGeoMode = true
        flat.initialize(rooms, name, id, "", created, modified, true, false, 2, false, info, empty, empty, syncStatus)

        // Every element of every room is flattened into one list tagged with its room id and its
        // index in that room's elements, which is the index stored in a DoorConnection.
        val refs = ArrayList<ElementRef>()
        for (room in rooms) {
            val roomElements = room.geometryHolder.get().elements()
            refs.addAll(roomElements.mapIndexed { index, element -> ElementRef(room.id, index, element) })
        }
        // Pair up elements of different rooms whose first segments coincide
        val used = LinkedHashSet<ElementKey>()
        val connections = ArrayList<DoorConnection>()
        // Pairs elements greedily: each unused element is matched with the first later unused
        // element of a different room whose first two contour points coincide within 0.001, in the
        // same or reversed order. Both are then marked used, so each element joins at most one
        // connection and earlier elements get first pick. Polygon and wall contours take part as
        // well as openings, and the search compares every pair, so cost grows with the square of
        // the element count.
        for ((position, ref) in refs.withIndex()) {
            val key = ElementKey(ref.roomId, ref.index)
            val connection: DoorConnection? =
                if (!used.contains(key)) {
                    val match =
                        refs.drop(position + 1).firstOrNull { other ->
                            if (ref.roomId == other.roomId || used.contains(ElementKey(other.roomId, other.index))) {
                                false
                            } else {
                                val own = ref.element
                                val theirs = other.element
                                if (own.contour.size < 2 || theirs.contour.size < 2) {
                                    false
                                } else {
                                    val ownStart = own.contour[0]
                                    val ownEnd = own.contour[1]
                                    val theirStart = theirs.contour[0]
                                    val theirEnd = theirs.contour[1]
                                    val sameDirection =
                                        ownStart.distanceTo(theirStart) <= 0.001f && ownEnd.distanceTo(theirEnd) <= 0.001f
                                    val oppositeDirection =
                                        ownStart.distanceTo(theirEnd) <= 0.001f &&
                                            ownEnd.distanceTo(theirStart.x, theirStart.y) <= 0.001f
                                    sameDirection || oppositeDirection
                                }
                            }
                        }
                    if (match == null) {
                        null
                    } else {
                        val matchKey = ElementKey(match.roomId, match.index)
                        used.add(key)
                        used.add(matchKey)
                        // The later (matched) element's room and index come first, the current
                        // element's second.
                        DoorConnection(match.roomId, ref.roomId, match.index, ref.index)
                    }
                } else {
                    null
                }
            if (connection != null) {
                connections.add(connection)
            }
        }
        // The connections are copied into a fresh list so the result does not share the working
        // ArrayList.
        flat.connections = FlatConnections(connections.toList())
        return flat
    }

    /**
     * Replaces the stored state in a compare-and-set loop that rereads and retries until no other
     * thread changed the cell in between. Read-failed and uninitialized states are always
     * replaced, a versioned state only by a strictly newer version (current version 5 and new
     * version 5 keep the current state), and a final state is never replaced.
     */
    fun updateValue(newState: StoreState) {
        val cell = value as StateCell<StoreState>
        while (true) {
            val current = cell.value
            val next =
                when {
                    current is ReadFailedState || current == UninitializedState.INSTANCE -> newState
                    current is VersionedState -> if (newState.version <= current.version) current else newState
                    current is FinalState -> current
                    current is UnexpectedState ->
                        error(
                            "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542",
                        )
                    else -> throw NoWhenBranchMatchedException()
                }
            if (cell.compareAndSet(current, next)) {
                break
            }
        }
    }

    /**
     * Connections that were never tracked are unbound directly; tracked ones are unbound through
     * the stored entry, and the entry is removed in the finally block even when unbinding throws.
     * The three listed exceptions are swallowed on both paths, so unbinding an already unbound
     * connection does not fail.
     */
    fun unbindSafely(
        context: Context,
        connection: ServiceConnection,
    ) {
        val map = value as ConcurrentHashMap<ServiceConnection, ServiceConnection>
        if (connection is UntrackedConnection || !map.containsKey(connection)) {
            // Safely unbind the ServiceConnection without keeping a reference
            try {
                context.unbindService(connection)
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalStateException) {
            } catch (e: NoSuchElementException) {
            }
        } else {
            // unbind the ServiceConnection and clean up the ConcurrentHashMap
            try {
                context.unbindService(map[connection] as ServiceConnection)
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalStateException) {
            } catch (e: NoSuchElementException) {
            } finally {
                map.remove(connection)
            }
        }
    }

    /**
     * Streams the data into a temporary-named file in the cache directory in 1024-byte chunks and
     * returns that file. The output is closed before the input, and the input is closed even when
     * opening or writing the output fails. The file keeps its temporary name, which findCachedFile
     * never looks for.
     */
    @Throws(IOException::class)
    fun writeToCache(
        key: String,
        stream: InputStream,
        type: CacheFileType,
    ): File {
        val fileName = cacheFileName(key, type, true)
        val file = File(getNetworkCacheDir(), fileName)

        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                var read: Int

                while ((stream.read(buffer).also { read = it }) != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    /**
     * Returns 0 without any check when the client does not need the services; otherwise the result
     * is cached in the SparseIntArray keyed by the minimum APK version, with -1 meaning not yet
     * cached.
     */
    fun resolveErrorCode(
        context: Context,
        requirements: ClientRequirements,
    ): Int {
        if (!(requirements as BaseClient).requiresGooglePlayServices()) {
            return 0
        }
        val minApkVersion = requirements.getMinApkVersion()
        val sparseIntArray = value as SparseIntArray
        // Read and fill are separate locked blocks, so two threads can both miss the cache and
        // both run the check; the later put simply overwrites with the same kind of result.
        synchronized(sparseIntArray) {
            // Cached result for this version
            val clientVersion = sparseIntArray[minApkVersion, -1]
            if (clientVersion != -1) {
                return clientVersion
            }
        }
        sparseIntArray.apply {
            synchronized(sparseIntArray) {
                // A higher version already known to be available (0) means this one is available too
                var clientVersion = -1
                // With cache {20: 0} a request for version 15 returns 0 without calling the
                // availability check, and 15 → 0 is stored too.
                for (i in 0 until sparseIntArray.size()) {
                    val knownVersion: Int = sparseIntArray.keyAt(i)
                    if (knownVersion > minApkVersion && sparseIntArray.get(knownVersion) == 0) {
                        clientVersion = 0
                        break
                    }
                }
                if (clientVersion == -1) {
                    // Otherwise ask the availability check
                    clientVersion = PlayServicesAvailability.instance.checkApkVersion(context, minApkVersion)
                }
                sparseIntArray.put(minApkVersion, clientVersion)
                return clientVersion
            }
        }
    }

    /**
     * Refuses to bind when the target package is marked stopped. A tracked connection is put in
     * the map before binding and taken out again if binding returns false or throws, so the map
     * only holds live bindings. A duplicate registration is only logged and binding still goes
     * ahead; API 29 and up with an executor uses the executor overload.
     */
    fun bindServiceTracked(
        context: Context,
        callerName: String,
        intent: Intent,
        connection: ServiceConnection,
        flags: Int,
        executor: Executor?,
    ): Boolean {
        val map = value as ConcurrentHashMap<ServiceConnection, ServiceConnection>
        val component = intent.component
        if (component != null) {
            val packageName = component.packageName
            "com.google.android.gms" == packageName
            val stopped =
                try {
                    // 0x200000 is ApplicationInfo.FLAG_STOPPED
                    (AppInfoLookup.forContext(context).getApplicationInfo(0, packageName).flags and 0x200000) != 0
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.")
                return false
            }
        }
        val bound: Boolean
        if (connection !is UntrackedConnection) {
            // The map stores each connection as its own value; the two-argument remove calls below
            // only drop the entry while it still maps to this same connection.
            val previous = map.putIfAbsent(connection, connection)
            if (previous != null && connection !== previous) {
                Log.w(
                    "ConnectionTracker",
                    String.format(
                        "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                        connection,
                        callerName,
                        intent.action,
                    ),
                )
            }
            bound =
                try {
                    if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                        context.bindService(intent, flags, executor, connection)
                    } else {
                        context.bindService(intent, connection, flags)
                    }
                } catch (e: Throwable) {
                    map.remove(connection, connection)
                    throw e
                }
            if (!bound) {
                map.remove(connection, connection)
                return false
            }
        } else {
            bound =
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    context.bindService(intent, flags, executor, connection)
                } else {
                    context.bindService(intent, connection, flags)
                }
        }
        return bound
    }

    /**
     * Collects query signals by chaining a SignalTask onto the collector's future and waiting with
     * a timeout. When caching is enabled and the last signals are younger than the cache TTL, the
     * shorter cached timeout applies, and a timeout then returns cached signals for
     * lastSignalTime; e.g. TTL 1000 ms with signals taken 400 ms ago. Without that, a timeout
     * records event 56 and returns "17", a failed task returns "3", interruption returns an empty
     * string, and the timer stop and session finish always run.
     */
    fun getQuerySignals(context: Context): String {
        val collector = value as SignalCollector
        val session = collector.session
        val metrics = collector.metrics
        val lastSignalTime = collector.lastSignalTime
        val cacheEnabled = collector.cacheEnabled
        var useCachedSignals = false
        if (cacheEnabled && System.currentTimeMillis() - lastSignalTime <= collector.cacheTtlMs) {
            useCachedSignals = true
        }
        val timer = metrics.startTimer(3)
        val signals: String =
            try {
                timer.start()
                val holder = collector.futureHolder
                // A missing future throws NullPointerException inside the try, so it is recorded
                // on the timer by the last catch and rethrown.
                val future = synchronized(holder) { holder.future ?: throw NullPointerException() }
                FutureChains.transform(future, SignalTask(collector, context, 14), InlineExecutor.INSTANCE)
                    .get(if (useCachedSignals) collector.cachedTimeoutMs else collector.timeoutMs, TimeUnit.MILLISECONDS) as String
            } catch (e: TimeoutException) {
                if (useCachedSignals) {
                    (collector.cachedSignalsProvider.get() as CachedSignals).forTime(lastSignalTime)
                } else {
                    metrics.recordEvent(56)
                    Integer.toString(17)
                }
            } catch (e: ExecutionException) {
                val cause = e.cause
                timer.recordError(cause ?: e)
                Integer.toString(3)
            } catch (e: InterruptedException) {
                // The interrupt flag is set again because catching InterruptedException clears it
                // and callers further up may need to see it.
                Thread.currentThread().interrupt()
                timer.recordError(e)
                ""
            } catch (e: Throwable) {
                timer.recordError(e)
                throw e
            } finally {
                timer.stop()
                session.finish()
            }
        return signals
    }

    /**
     * Works like getQuerySignals but for a click on the given view and query: there is no cache
     * fallback, the normal timeout always applies, and a timeout records event 58 instead.
     */
    fun getClickSignals(
        context: Context,
        query: String,
        view: View,
    ): String {
        val collector = value as SignalCollector
        val session = collector.session
        val metrics = collector.metrics
        val timer = metrics.startTimer(5)
        val signals: String =
            try {
                timer.start()
                val holder = collector.futureHolder
                val future = synchronized(holder) { holder.future ?: throw NullPointerException() }
                FutureChains.transform(future, ViewSignalTask(collector, context, query, view, 7), InlineExecutor.INSTANCE)
                    .get(collector.timeoutMs, TimeUnit.MILLISECONDS) as String
            } catch (e: TimeoutException) {
                metrics.recordEvent(58)
                Integer.toString(17)
            } catch (e: ExecutionException) {
                val cause = e.cause
                timer.recordError(cause ?: e)
                Integer.toString(3)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                timer.recordError(e)
                ""
            } catch (e: Throwable) {
                timer.recordError(e)
                throw e
            } finally {
                timer.stop()
                session.finish()
            }
        return signals
    }

    /**
     * Shifts entry index of the buffer by the stored offset in coordinates 0 and 1; (1, 2) with
     * offset (3, -1) becomes (4, 1).
     */
    override fun applyOffset(
        buffer: CoordinateBuffer,
        index: Int,
    ) {
        val x = buffer.get(index, 0)
        val offset = value as Offset2D
        val shiftedX = x + offset.x
        val shiftedY = buffer.get(index, 1) + offset.y
        buffer.set(shiftedX, index, 0)
        buffer.set(shiftedY, index, 1)
    }

    override fun onComplete(result: TaskResult) {
        // The cast throws for any result other than a success, so onSuccess is only reached for
        // successful results.
        result as SuccessResult
        (value as StatusSink).onSuccess()
    }

    /**
     * The ContentInfo getters below are only valid on kind 7 holders, where value is the
     * ContentInfo.
     */
    override val contentInfo: ContentInfo
        get() = value as ContentInfo

    override val source: Int
        get() = (value as ContentInfo).source

    override val clipData: ClipData
        get() = (value as ContentInfo).clip

    override fun isSupported(): Boolean = true

    /**
     * Both branches give false, so every kind reports not done.
     */
    override fun isDone(): Boolean =
        when (kind.toInt()) {
            6 -> false
            else -> false
        }

    /**
     * The message is mapped to a Status first; the sink only ever sees the mapped status, never
     * the raw message.
     */
    override fun onError(message: String) {
        val status: Status = StatusCodes.statusFor(message)
        val sink = value as StatusSink
        sink.onStatus(status)
    }

    override fun onBiddingTokenCollected(s: String) {
        val callback = value as SignalCallbacks
        callback.onSuccess(s)
    }

    /**
     * The bid error's code and message are wrapped in an AdError with a fixed domain string before
     * being passed to the callbacks.
     */
    override fun onBiddingTokenFailed(e: PAGBidError) {
        val callback = value as SignalCallbacks
        callback.onFailure(AdError(e.code, e.message, "com.pangle.ads"))
    }

    /**
     * Looks for a finished (non-temporary) cache file for the key in the order JSON, ZIP, GZIP and
     * returns the first that exists, or null.
     */
    fun findCachedFile(key: String): File? {
        var file: File? = File(getNetworkCacheDir(), cacheFileName(key, CacheFileType.JSON, false))
        if (file!!.exists()) {
            return file
        }

        file = File(getNetworkCacheDir(), cacheFileName(key, CacheFileType.ZIP, false))
        if (file.exists()) {
            return file
        }

        file = File(getNetworkCacheDir(), cacheFileName(key, CacheFileType.GZIP, false))
        if (file.exists()) {
            return file
        }

        return null
    }

    /**
     * A plain file sitting at the cache directory path is deleted first so the directory can be
     * created; the results of delete and mkdirs are not checked.
     */
    fun getNetworkCacheDir(): File {
        val context = (value as CacheDirProvider).context
        val file = File(context.cacheDir, "lottie_network_cache")
        if (file.isFile()) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    override fun getFlags(): Int {
        val contentInfo = value as ContentInfo
        return contentInfo.flags
    }

    /**
     * Each log method below checks this first, so message building and the hex preview only happen
     * when FINE logging is on.
     */
    fun isDebugEnabled(): Boolean {
        val logger = value as Logger
        return logger.isLoggable(Level.FINE)
    }

    /**
     * The byte preview is built from the given buffer and holds at most 64 bytes.
     */
    fun logData(
        direction: Int,
        streamId: Int,
        buffer: ByteQueue,
        length: Int,
        endStream: Boolean,
    ) {
        if (isDebugEnabled()) {
            val logger = value as Logger

            logger.log(
                Level.FINE,
                "${FrameDirections.label(direction)} DATA: streamId=$streamId endStream=$endStream length=$length bytes=${previewBytes(buffer)}",
            )
        }
    }

    fun logGoAway(
        direction: Int,
        lastStreamId: Int,
        errorCode: FrameErrorCode,
        debugData: ByteSequence,
    ) {
        if (isDebugEnabled()) {
            val logger = value as Logger

            // The debug bytes are copied into a new ByteQueue so the preview is built from that
            // copy.
            logger.log(
                Level.FINE,
                "${FrameDirections.label(direction)} GO_AWAY: lastStreamId=$lastStreamId errorCode=$errorCode length=${debugData.size()} bytes=" +
                    previewBytes(ByteQueue().apply { write(debugData) }),
            )
        }
    }

    fun logRstStream(
        direction: Int,
        streamId: Int,
        errorCode: FrameErrorCode?,
    ) {
        if (isDebugEnabled()) {
            val logger = value as Logger

            logger.log(
                Level.FINE,
                "${FrameDirections.label(direction)} RST_STREAM: streamId=$streamId errorCode=$errorCode",
            )
        }
    }

    fun logPing(
        direction: Int,
        data: Long,
    ) {
        if (isDebugEnabled()) {
            val logger = value as Logger

            logger.log(
                Level.FINE,
                "${FrameDirections.label(direction)} PING: ack=false bytes=$data",
            )
        }
    }

    /**
     * Only settings whose bit is set in the mask are logged: a mask of 0b10 includes only the
     * setting with id 1, taken from values at that index.
     */
    fun logSettings(
        direction: Int,
        frameSettings: FrameSettings,
    ) {
        if (isDebugEnabled()) {
            val logger = value as Logger

            val settings =
                EnumMap<SettingId, Int>(SettingId::class.java).apply {
                    for (setting in SettingId.values()) {
                        val id = setting.id.toInt()
                        if (((1 shl id) and frameSettings.setMask) != 0) {
                            set(setting, frameSettings.values[id])
                        }
                    }
                }
            logger.log(
                Level.FINE,
                "${FrameDirections.label(direction)} SETTINGS: ack=false settings=$settings",
            )
        }
    }

    fun logWindowUpdate(
        direction: Int,
        streamId: Int,
        increment: Long,
    ) {
        if (isDebugEnabled()) {
            val logger = value as Logger

            logger.log(
                Level.FINE,
                "${FrameDirections.label(direction)} WINDOW_UPDATE: streamId=$streamId windowSizeIncrement=$increment",
            )
        }
    }

    /**
     * Without an active handler the event is dropped and only event 54 is recorded on the
     * tracker's metrics.
     */
    fun recordTouchEvent(event: MotionEvent) {
        val tracker = (value as SignalCollector).touchTracker
        val handler = tracker.activeHandler.get() as TouchHandler?
        if (handler == null) {
            tracker.metrics.recordEvent(54)
            return
        }
        handler.onTouch(event)
    }

    /**
     * Resumes every pending request with Unit in list order, then empties the vector.
     */
    fun resumeAll() {
        val requests = value as RequestVector
        for (i in 0 until requests.size) {
            (requests.content[i] as PendingRequest).continuation.resumeWith(Result.success(Unit))
        }
        requests.clear()
    }

    /**
     * The child is told it is detached and its animation cleared before it is removed; with no
     * child at that index, removeViewAt still runs.
     */
    fun removeChildAt(index: Int) {
        val view = value as RecyclerView
        val child = view.getChildAt(index)
        if (child != null) {
            view.dispatchChildDetached(child)
            child.clearAnimation()
        }

        view.removeViewAt(index)
    }

    /**
     * Uses the context's class name as the caller name in duplicate-binding warnings and binds
     * without an executor.
     */
    fun bindServiceForContext(
        context: Context,
        intent: Intent,
        connection: ServiceConnection,
        flags: Int,
    ): Boolean {
        return this.bindServiceTracked(context, context.javaClass.getName(), intent, connection, flags, null)
    }

    /**
     * Reads the cell's current state without waiting for any update in progress.
     */
    fun getState(): StoreState {
        val state = value as StateCell<StoreState>
        return state.value
    }

    /**
     * Copies all continuations into an array before cancelling any, so callbacks that change the
     * vector do not disturb the loop; once all are cancelled the vector must be empty, or
     * RuntimeChecks.fail is called.
     */
    fun cancelAll(e: CancellationException) {
        val requests = value as RequestVector
        val n = requests.size
        val array = arrayOfNulls<ContinuationHandle<*>>(n)
        for (j in 0 until n) {
            array[j] = (requests.content[j] as PendingRequest).continuation
        }
        for (i in 0 until n) {
            array[i]!!.cancel(e)
        }
        if (requests.size == 0) {
            return
        }
        RuntimeChecks.fail("uncancelled requests present")
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getCipher(algorithm: String): Any? {
        // Delegates to the stored source with a null second argument.
        val source = value as CipherSource
        return source.create(algorithm, null)
    }

    override fun newInstance(): Any {
        val node = value as ComponentNode
        return ComponentWrapper(node.parent as ComponentNode, 1)
    }

    /**
     * Schedules a HolderTask wrapping this holder on the stored overlay scheduler under a fixed
     * label.
     */
    override fun run() {
        (value as OverlayScheduler).runTask(HolderTask(this, 17), "build overlays")
    }

    /**
     * Only kind 7 has its own text form; every other kind falls back to the default toString.
     */
    override fun toString(): String {
        when (kind.toInt()) {
            7 -> return "ContentInfoCompat{" + (value as ContentInfo) + "}"
        }
        return super.toString()
    }

    /**
     * Does nothing when value is null; otherwise hides the soft keyboard for the view's window
     * using its window token.
     */
    fun hideKeyboard() {
        val view = value as View?
        if (view != null) {
            val context = view.getContext()
            val inputMethodManager = context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }

    /**
     * Converts the permission map into parallel arrays, true becoming 0 and false -1, which match
     * PackageManager's granted and denied values; keys and values come from the same map, so their
     * orders line up. The oldest pending request is taken off the queue, and the result is dropped
     * with a warning when there is none or its fragment is unknown.
     */
    override fun onActivityResult(result: Any?) {
        val map: MutableMap<String, Boolean> = result as MutableMap<String, Boolean>
        val fragmentHost = value as FragmentHost

        val permissions = map.keys.toTypedArray()
        val resultValues = ArrayList<Boolean>(map.values)
        val resultCodes = IntArray(resultValues.size)
        for (i in resultValues.indices) {
            resultCodes[i] = if ((resultValues[i])) 0 else -1
        }

        val permissionsRequester = fragmentHost.launchedFragments.pollFirst() as LaunchedRequest?
        if (permissionsRequester == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val who = permissionsRequester.who
        val fragment = fragmentHost.fragmentStore.findByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who)
            return
        }
        fragment.onRequestPermissionsResult(permissionsRequester.requestCode, permissions, resultCodes)
    }

    /**
     * Tests one segment against another and records any crossing on both polylines. A segment is
     * never tested against itself, and a single touch between neighbouring segments, or between
     * the first and last segment of a closed polyline, is ignored; in a closed polyline with last
     * index 4, the pair (0, 4) is skipped.
     */
    override fun checkIntersection(
        first: Polyline,
        firstIndex: Int,
        second: Polyline,
        secondIndex: Int,
    ) {
        val finder = value as IntersectionFinder
        if (first !== second || firstIndex != secondIndex) {
            finder.compute(first.point(firstIndex), first.point(firstIndex + 1), second.point(secondIndex), second.point(secondIndex + 1))
            if (finder.hasIntersection()) {
                // Endpoint 1 is only checked when endpoint 0 gives false.
                if (!finder.checkEndpoint(0)) {
                    finder.checkEndpoint(1)
                }
                // Neighbouring segments of the same polyline always touch; skip those
                if (first === second && finder.intersectionCount == 1) {
                    if (Math.abs(firstIndex - secondIndex) == 1) {
                        return
                    }
                    if (first.isClosed()) {
                        val lastIndex: Int = first.size() - 1
                        if (firstIndex == 0 && secondIndex == lastIndex || secondIndex == 0 && firstIndex == lastIndex) {
                            return
                        }
                    }
                }
                (first as SegmentSink).addIntersection(finder, firstIndex)
                (second as SegmentSink).addIntersection(finder, secondIndex)
            }
        }
    }

    /**
     * When load is false nothing is queried and an empty list is returned; otherwise each stored
     * record's path becomes a File, in the order the query returns them.
     */
    suspend fun collectFiles(
        key: String,
        load: Boolean,
    ): List<File> {
        val files =
            if (load) {
                val dao = value as FileRecordDao
                val records = DbCalls.runQuery(dao.database, true, false, RecordQuery(key, 17)) as Iterable<FileRecord>
                records.map { File(it.path) }
            } else {
                emptyList()
            }

        return files
    }

    /**
     * Only settings version 3 gets its own transform; any other version is logged and parsed with
     * the default transform, so an unknown version still yields settings data.
     */
    @Throws(JSONException::class)
    fun parseSettings(obj: JSONObject): SettingsData {
        val version = obj.getInt("settings_version")
        val transform: SettingsTransform =
            if (version != 3) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.",
                    null,
                )
                DefaultTransforms(7)
            } else {
                ProfileHelpers(23)
            }

        return transform.parse(value as ContextHelper, obj)
    }

    companion object {
        /**
         * instanceLock guards creation of sharedInstance in getInstance.
         */
        val instanceLock = Any()

        @Volatile
        var sharedInstance: TypedHolder2? = null

        val fallbackLock = Any()
        var fallbackInstance: TypedHolder2? = null

        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock once the
         * instance exists, and the second check stops two threads from both creating one.
         */
        fun getInstance(): TypedHolder2 {
            if (sharedInstance == null) {
                synchronized(instanceLock) {
                    if (sharedInstance == null) {
                        sharedInstance = TypedHolder2(1.toByte())
                    }
                }
            }
            return sharedInstance!!
        }

        /**
         * Returns the hex of the whole buffer when it has at most 64 bytes; a 100-byte buffer
         * gives its first 64 bytes as 128 hex characters plus "...".
         */
        fun previewBytes(buffer: ByteQueue): String {
            val previewLimit = 64
            val size = buffer.size

            return if (size <= previewLimit) {
                buffer.readByteSequence().hex()
            } else {
                buffer.readByteSequence(minOf(size, previewLimit.toLong()).toInt()).hex() + "..."
            }
        }

        /**
         * Strips every non-word character from the key, so keys such as "a/b" and "ab" share one
         * name, and adds a ".temp" prefix to the extension for temporary files.
         */
        fun cacheFileName(
            key: String,
            type: CacheFileType,
            temporary: Boolean,
        ): String {
            val extension: String =
                if (temporary) {
                    ".temp" + type.extension
                } else {
                    type.extension
                }

            var filename = key.replace("\\W+".toRegex(), "")
            // With a 5-character extension the limit is 237; longer names become a 32-character
            // MD5 hex string, or are cut to the limit if MD5 is unavailable.
            val maxFileNameLength: Int = 242 - extension.length
            if (filename.length > maxFileNameLength) {
                try {
                    val messageDigest = MessageDigest.getInstance("MD5")
                    val hash = messageDigest.digest(filename.toByteArray())

                    val sb = StringBuilder()
                    for (i in hash.indices) {
                        sb.append(String.format("%02x", hash[i]))
                    }
                    filename = sb.toString()
                } catch (e: NoSuchAlgorithmException) {
                    filename = filename.substring(0, maxFileNameLength)
                }
            }

            return "lottie_cache_$filename$extension"
        }

        /**
         * Returns [minX, minY, maxX, maxY] over all points, with four zeros for an empty list.
         */
        fun computeBounds(contours: List<Vector2>): FloatArray {
            if (contours.isEmpty()) {
                return floatArrayOf(0f, 0f, 0f, 0f) // minX, minY, maxX, maxY
            }

            val minX = contours.minOf { it.x }
            val minY = contours.minOf { it.y }
            val maxX = contours.maxOf { it.x }
            val maxY = contours.maxOf { it.y }

            return floatArrayOf(minX, minY, maxX, maxY)
        }

        /**
         * Shoelace formula summed in double, wrapping the last point back to the first; the unit
         * square (0,0), (1,0), (1,1), (0,1) gives 1, the reverse order gives -1, and fewer than
         * three points give 0.
         */
        fun signedArea(contour: List<Vector2>): Float {
            if (contour.size < 3) return 0f

            var area = 0.0
            for (i in contour.indices) {
                val p1 = contour[i]
                val p2 = contour[(i + 1) % contour.size]
                area = p1.x.toDouble() * p2.y + area - p2.x.toDouble() * p1.y
            }
            return (area * 0.5).toFloat()
        }
    }
}
