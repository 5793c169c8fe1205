/*
 * Packs many unrelated roles into one class: a fixed kind byte plus two untyped slots, primary and
 * secondary, which each constructor fills with whatever objects its role needs. Every method casts
 * those slots to the types it expects, so a method works only on an instance built by the matching
 * constructor and otherwise fails with a ClassCastException. Several methods keep mutable state in
 * the slots between calls: getBackend caches a lookup map, lockFile stores an open channel,
 * applySpan creates its spannable on first use, applyEdits replaces the previous state, and
 * dispatchPendingCallbacks reuses a scratch array. Many interface methods simply forward to
 * primary, sometimes swapping in secondary as an argument. The companion object holds stateless
 * helpers, one of which, flushNodeTree, is also driven by dispatchPendingCallbacks.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.BaseBundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.SparseIntArray
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.Collections
import java.util.Queue
import kotlin.math.PI
import kotlin.math.sin

// Holds two values whose meaning depends on [kind].
class TypedPair : SlotHandle, FormLoader, SpanProcessCallback, ResultCallbacks, PrecompositionHandle, NetworkCallback, ItemSource, PointFilter {
    /**
     * Fixed at construction; only toString branches on it (7 and 20), and every other method
     * trusts the caller to use the right instance.
     */
    val kind: Byte
    /**
     * Role depends on the constructor used; several methods reassign it after construction.
     */
    var primary : Any? = null
    /**
     * Often null until a method fills it lazily, as lockFile and getBackend do.
     */
    var secondary : Any? = null

    /**
     * Picks empty containers by kind: two SparseIntArrays for 5, two EntryLists for 19, and a
     * 16-slot NodeVector with secondary left null for 22; any other value gets two ArrayLists.
     */
    constructor(b: Byte){
        kind = b

        when (b.toInt()) {
            5 -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            19 -> {
                primary = EntryList<Pair<String, Any?>>()
                secondary = EntryList<Pair<String, Any?>>()
            }
            22 -> {
                // secondary stays null here, and dispatchPendingCallbacks reads a null secondary
                // as a request to allocate its scratch array.
                primary = NodeVector<ArrayBuilder?>(0, arrayOfNulls(16))
            }
            else -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
            }
        }
    }


    /**
     * The flag is ignored and both slots start null, so applySpan on such an instance creates its
     * spannable on the first call.
     */
    constructor(b: Byte, flag: Boolean){
        kind = b
    }

    /**
     * getBackend reads the Context from primary and fills secondary with its backend map the first
     * time it runs.
     */
    constructor(c : Context) {
        kind = 17
        secondary = null
        primary = c
    }

    constructor(o1 : Any?, o2 : Any?, b : Byte){
        kind = b
        primary = o1
        secondary = o2
    }

    /**
     * Argument order is swapped relative to the three-argument constructor: o1 goes to secondary
     * and o2 to primary; the flag is unused.
     */
    constructor(o1 : Any?, o2 : Any?, flag : Boolean, b : Byte){
        kind = b
        secondary = o1
        primary = o2
    }

    /**
     * Rejects a null argument before storing it; toString for kind 20 prints its simple class name
     * followed by the strings gathered by appendPair in primary.
     */
    constructor(a : Any) {
        kind = 20
        Guards.checkNotNull(a)
        secondary = a
        primary = ArrayList<Any?>()
    }

    /**
     * awaitResult signs out through primary and uses secondary only when the result is an ECDSA.
     */
    constructor(a : AuthRepository, c : ProjectSyncRepository) {

        kind = 14
        primary = a
        secondary = c
    }

    /**
     * buildPolygons and linkRingEdges read primary as the factory for every ring and polygon, and
     * both use the list in secondary.
     */
    constructor(service: ShapeFactory) {
        kind = 28
        secondary = ArrayList<Any?>()
        primary = service
    }

    /**
     * Uses a synchronized map so that concurrent readers and writers of secondary share one lock.
     */
    constructor(mapOf: CacheOwner){ //Synchronize Maps
        kind = 27
        secondary = Collections.synchronizedMap(HashMap<Any?, Any?>())
        primary = mapOf
    }

    /**
     * Appends the lock suffix, so "data" becomes "data.lck"; secondary stays null until lockFile
     * opens the channel.
     */
    constructor(str1 : String) {
        kind = 2
        primary = str1 + ".lck"
    }

    /**
     * Draws one frame of a looping effect: an outline lifted above the measured pose, rising and
     * fading over two seconds and then hidden for one second. It needs secondary to be a
     * HeightMeasurementConfig and primary a HeightMeasurement, and it should be called on every
     * frame.
     */
    fun drawAnimatedPath(canvas: Canvas){
        val time = System.currentTimeMillis()

        val h_measure_obj = secondary as HeightMeasurementConfig
        val path_paint: Paint = h_measure_obj.paint
        val p_point = h_measure_obj.point3d
        val object_box = h_measure_obj.box

        val path: Path = h_measure_obj.path


        // Cycle progress in seconds/2: 1000 ms after startTime gives 0.5.
        var delta = (time - h_measure_obj.startTime) / 2000f
        val isNewCycle = delta > 1f
        // Between 2 s and 3 s after the start nothing is drawn; from 3 s on the clock restarts at
        // progress 0.
        if(isNewCycle) {
            if (delta < 1.5f)
                return
            h_measure_obj.startTime = System.currentTimeMillis()
            delta = 0f
        }

        // Equals (1 - cos(PI*progress))/2 for the fractional progress, easing from 0 through 0.5
        // at progress 0.5 to nearly 1 at the end of the cycle.
        val amplitude =
            (sin(PI * (delta - delta.toInt()) - PI / 2.0).toFloat() + 1f) * .5f
        //----------------------------------------
        val plane = (primary as HeightMeasurement).pose
        // With no pose there is nothing to project and the frame is skipped.
        if (plane != null) {
            var wp_1: ScreenPoint2? = null
            val szd2 = h_measure_obj.halfWidth
            // Six x,y pairs trace one closed outline: (-w,0), (-w,shaft), (0,arrowHeight),
            // (w,shaft), (w,0), (0,arrowHeight-shaft), with w the half width.
            object_box[0] = -szd2
            object_box[1] = 0f
            object_box[2] = -szd2
            val szd1 = h_measure_obj.shaftHeight
            object_box[3] = szd1
            object_box[4] = 0f
            val box_height = h_measure_obj.arrowHeight
            object_box[5] = box_height
            object_box[6] = szd2
            object_box[7] = szd1
            object_box[8] = szd2
            object_box[9] = 0f
            object_box[10] = 0f
            object_box[11] = box_height - szd1
            // Lifts every y by 0.1 plus 1.8 times the amplitude, so the outline rises from 0.1 to
            // about 1.9 units over the cycle; x gets nothing added.
            for (i in object_box.indices step 2) {
                object_box[i] = 0f + object_box[i]
                object_box[i + 1] = .1f + (amplitude * 1.8f) + object_box[i + 1]
            }

            path.reset()

            var i = 0
            while (i < object_box.size) {
                // Each pair is placed in the pose's local plane, with its y going along negative
                // z, before the pose moves it into world space.
                h_measure_obj.worldPoint[0] = object_box[i]
                h_measure_obj.worldPoint[1] = 0f
                h_measure_obj.worldPoint[2] = -object_box[i + 1]
                p_point.set(
                    plane.transformPoint(h_measure_obj.worldPoint)
                )

                wp_1 = MeasureObject.fromWorldToScreenPoint(p_point)
                // One off-screen vertex ends the loop, and the check after it then skips the whole
                // shape, so a partly visible outline is never drawn.
                if (!wp_1.visible)
                    break

                if (i == 0)
                    path.moveTo(wp_1.point.x, wp_1.point.y)
                else
                    path.lineTo(wp_1.point.x, wp_1.point.y)
                i += 2
            }

            // The box always has 12 entries, so the loop runs at least once and wp_1 is set.
            if (!wp_1!!.visible)
                return

            path.close()

            // save and restore keep the scale from surface size to canvas size from leaking into
            // later drawing on the same canvas.
            canvas.save()
            val a = (1f - delta)
            canvas.scale(
                canvas.width.toFloat() / MeasureObject.surfaceWidth,
                canvas.height.toFloat() / MeasureObject.surfaceHeight
            )
            // Alpha falls as the outline rises: 200 at progress 0, 100 at 0.5, near 0 at the end.
            path_paint.setAlpha((200f * a).toInt())
            canvas.drawPath(path, path_paint)
            canvas.restore()
        }
    }

    /**
     * Schedules each NamedTask on the TaskRunner in primary under the task's key, with a copy of
     * its items, so later changes to the task's array do not reach the scheduled work.
     */
    fun submitAll(
        list: List<*>,
        force: Boolean,
        tag: String?,
        listener: TaskListener,
        notify: Boolean,
        successHook: TaskHook?,
        failureHook: TaskHook?
    ) {
        // Both callbacks get the same options and hooks and differ only in the order of the task
        // and this.
        for (task in list as List<NamedTask>) {
            (primary as TaskRunner).schedule(
                task.key,
                ArrayUtil.copyOf(task.items),
                TaskCallback(task, this, force, tag, listener, notify, successHook, failureHook),
                TaskCallback(this, task, force, tag, listener, notify, successHook, failureHook)
            )
        }
    }

    /**
     * Applies a batch of edits to the EditBuffer in secondary, then replaces the ErrorInfo in
     * primary with a new state built from the buffer and returns it. Each call compares against
     * the state the previous call left.
     */
    fun applyEdits(editsOfBuffer: List<Any?>) : ErrorInfo {
        var fb : DistanceValue? = null

        var e : Mapper? = null

        try {
            // e always holds the edit being applied, so a failure message can point at the edit
            // that threw.
            for(i in 0 until editsOfBuffer.size){
                (editsOfBuffer[i] as Mapper).also { e = it }.applyTo(secondary as EditBuffer)
            }
        } catch (exception : Exception){
            // Wraps any failure in a RuntimeException that keeps the cause and records the buffer
            // length, composition, selection and the joined list of edits.
            val buffer = secondary as EditBuffer
            val msg = buildString {
                append("Error while applying EditCommand batch to buffer (length=${(buffer.text as TextStore).length()}, composition=${buffer.composition()}, selection=${DistanceValue.describe(RangeHelper.pack(buffer.selectionStart, buffer.selectionEnd))}):")
                append('\n')
                ArrayUtil.appendJoined(editsOfBuffer, this, SharedLambda(e, this@TypedPair, 21.toByte()), 60)
            }

            throw RuntimeException(msg, exception)
        }

        val a = RangeHelper.pack(
            (secondary as EditBuffer).selectionStart,
            (secondary as EditBuffer).selectionEnd
        )
        val fb1 = DistanceValue(a)

        // The packed selection is kept as is only when the previous state's selection was not
        // collapsed; otherwise it is rebuilt from DistanceValue.min and DistanceValue.max of the
        // pair.
        if(!DistanceValue.collapsed((primary as ErrorInfo).selection))
            fb = fb1

        val entropy = if (fb != null) fb.packed else RangeHelper.pack(
            DistanceValue.min(a),
            DistanceValue.max(a)
        )

        // The stored state now becomes the baseline for the next batch.
        primary = ErrorInfo(
            TextSource((secondary as EditBuffer).text.toString()), entropy,
            (secondary as EditBuffer).composition()
        )

        return (primary as ErrorInfo)
    }

    /**
     * Stateless helpers shared by all instances.
     */
    companion object {
        /**
         * Calls onPositioned on every position-aware modifier of a node and then recurses into its
         * children. A node whose positionAwareCount is zero is left untouched: its flag is not
         * cleared and its children are not visited.
         */
        @JvmStatic
        fun flushNodeTree(node: ArrayBuilder) {
            if (node.positionAwareCount > 0) {
                // The chain is walked only for an idle, attached, active node with no pending
                // measure or layout, but the flag is cleared and children are visited either way.
                if (node.layoutDelegate.layoutState === NodeLayoutState.Idle && !node.measurePending() && !node.layoutPending() && !node.deactivated && node.isAttached()) {
                    // 0b100000000 equals 256, the same value passed to requireCoordinator below.
                    val head = node.nodeChain.head as ModifierNode
                    // only walk the chain when some node in it is position aware
                    if ((head.childKindSet and 0b100000000) != 0) {
                        var current: ModifierNode? = head
                        while (current != null) {
                            // Only nodes carrying the bit themselves are dispatched; the others
                            // are just passed over on the way down the chain.
                            if ((current.kindSet and 0b100000000) != 0) {
                                var entry: ModifierNode? = current
                                var pending: NodeVector<ModifierNode?>? = null
                                while (entry != null) {
                                    if (entry is PositionAwareNode) {
                                        entry.onPositioned(CompositeKey.requireCoordinator(entry, 256))
                                    } else if ((entry.kindSet and 0b100000000) != 0 && entry is DelegateNode) {
                                        // Delegates of a delegating node are searched for the bit:
                                        // a single match replaces entry and is handled on the next
                                        // pass, while several matches all go onto the pending
                                        // stack together with the first.
                                        var delegate: ModifierNode? = entry.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.kindSet and 0b100000000) != 0) {
                                                count++
                                                if (count == 1) {
                                                    entry = delegate
                                                } else {
                                                    if (pending == null) {
                                                        pending = NodeVector(0, arrayOfNulls<ModifierNode>(16))
                                                    }
                                                    if (entry != null) {
                                                        pending.add(entry)
                                                        entry = null
                                                    }
                                                    pending.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        // Skips the pop so the single delegate now in entry is
                                        // handled directly.
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    // Takes the next deferred delegate, or ends the inner loop
                                    // when none are left.
                                    entry = CompositeKey.pop(pending)
                                }
                            }

                            // Stops as soon as nothing below this point in the chain carries the
                            // bit.
                            if ((current.childKindSet and 0b100000000) == 0) break

                            current = current.child
                        }
                    }
                }

                // Cleared here so that dispatchPendingCallbacks skips this node if it reaches it
                // again.
                node.needsPositionDispatch = false

                val children = node.childrenVector()
                val content = children.content
                val size = children.size
                for (i in 0 until size) {
                    flushNodeTree(content[i] as ArrayBuilder)
                }
            }
        }

        /**
         * For perRow of 1 or more this returns count / perRow with any partial row dropped: count
         * 5, perRow 2 resets after items 2 and 4 and returns 2. For perRow of 0 or less every item
         * adds a row and the final check adds one more, so count 3, perRow 0 gives 4.
         */
        @JvmStatic
        fun rowCount(count: Int, perRow: Int): Int {
            var inRow = 0
            var rows = 0
            for (i in 0 until count) {
                if (++inRow == perRow) {
                    rows++
                    inRow = 0
                } else if (inRow > perRow) {
                    rows++
                    inRow = 1
                }
            }
            return if (inRow + 1 > perRow) rows + 1 else rows
        }

        // Builds the quoted, escaped byte form of each name.
        @JvmStatic
        fun ofNames(vararg names: String): TypedPair? {
            // Returns null only if Failures.rethrow returns instead of throwing.
            try {
                val encoded = arrayOfNulls<ByteSeq>(names.size)
                val sink = ByteSink()
                for (index in names.indices) {
                    val name = names[index]
                    val escapes = JsonEscapes.REPLACEMENTS
                    // Byte 34 is the ASCII double quote, written before and after each name.
                    sink.writeByte(34)
                    val length = name.length
                    var last = 0
                    for (pos in 0 until length) {
                        val ch = name[pos]
                        val replacement: String
                        // An ASCII char with a null table entry is kept as is; U+2028 and U+2029
                        // are always escaped; every other non-ASCII char passes through unchanged.
                        if (ch < '\u0080') {
                            replacement = escapes[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        // Runs of unescaped chars are copied in one writeRange call rather than
                        // char by char.
                        if (last < pos) {
                            sink.writeRange(last, pos, name)
                        }
                        sink.writeString(replacement)
                        last = pos + 1
                    }
                    if (last < length) {
                        sink.writeRange(last, length, name)
                    }
                    sink.writeByte(34)
                    sink.readByte()
                    encoded[index] = sink.readBytes(sink.size)
                }
                // primary gets a copy of the names array, so later changes to the caller's array
                // do not affect it; secondary holds the encoded options.
                return TypedPair(names.clone(), ByteOptions.of(encoded), 8.toByte())
            } catch (e: IOException) {
                Failures.rethrow(e)
                return null
            }
        }
    }

    /**
     * Adds an edge to the list in primary and splices it into the ring of edges around its origin,
     * using secondary as the map from origin to the first edge stored there.
     */
    fun insert(segA: HalfEdgeNode) {
        (primary as ArrayList<Any?>).add(segA)
        // The first edge seen at an origin becomes that origin's entry edge and needs no splicing.
        val quadSegA = (secondary as HashMap<Any?, Any?>)[segA.origin] as HalfEdgeNode?
        if (quadSegA != null) {
            // With a single edge at the origin, any position is correct, so the new edge goes
            // straight after it.
            if (quadSegA.twin.nextEdge === quadSegA) {
                quadSegA.insertAfter(segA)
                return
            } else {
                var quadSegB = quadSegA
                while (true) {
                    val nextQuadSegB = quadSegB.twin.nextEdge
                    // Finds the neighbouring pair whose angles bracket segA; the second case
                    // handles the wrap-around pair, where the next edge's angle is not greater
                    // than the current one's.
                    if (
                        (nextQuadSegB.compareAngle(quadSegB) > 0 && segA.compareAngle(quadSegB) >= 0 && segA.compareAngle(nextQuadSegB) <= 0) || (nextQuadSegB.compareAngle(
                            quadSegB
                        ) <= 0 && (segA.compareAngle(nextQuadSegB) <= 0 || segA.compareAngle(
                            quadSegB
                        ) >= 0)
                                )
                    ) {
                        quadSegB.insertAfter(segA)
                        return
                    }
                    // Coming back to the start means no gap fits the new edge, which is treated as
                    // unreachable.
                    if (nextQuadSegB === quadSegA) {
                        Asserts.shouldNeverReach(null)
                        throw NullPointerException()
                    }
                    quadSegB = nextQuadSegB
                }
            }
        } else {
            (secondary as HashMap<Any?, Any?>)[segA.origin] = segA
        }
    }

    /**
     * Empties only the SparseIntArray in primary; the one in secondary is not touched.
     */
    fun clear(){
        (primary as SparseIntArray).clear()
    }

    /**
     * Signs out through the repository in primary and returns its result whatever it is; only an
     * ECDSA result also passes the sync repository to CompositeKey.runIn on the io dispatcher.
     */
    suspend fun awaitResult(): AuthResult {
        val result = (primary as AuthRepository).signOut()
        if (result is ECDSA) {
            CompositeKey.runIn(CoroutineDispatchers.io, ActionCoroutine(secondary as ProjectSyncRepository, null, 13.toByte()))
        }
        return result
    }

    /**
     * Creates the lock file and its parent directories, then holds an exclusive lock on it through
     * the channel kept in secondary. FileChannel.lock blocks until the lock is granted, and the
     * lock lasts until the channel is closed.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val s1 = primary as String

        // A non-null channel means the lock is already held, so repeated calls do nothing.
        if(secondary == null) {
            try {
                val c = File(s1)
                c.parentFile?.mkdirs()
                val c2 = FileOutputStream(c)
                // The channel is stored before locking so that the failure path can close it.
                secondary = c2.channel
                (secondary as FileChannel?)?.lock()
            } catch (throwable: Throwable) {
                (secondary as FileChannel?)?.close()
                // Reset so that a later call can try again.
                secondary = null
                ContextLogger.rethrow(StringUtil.join3("Unable to lock file: '", s1, "'."), throwable)
            }
        }
    }

    /**
     * Reports failure to the callback in primary against the ServiceCall in secondary rather than
     * the call received; anything the callback throws is checked for fatal errors and then only
     * printed.
     */
    override fun onFailure(call: HttpCall, throwable: IOException) {
        try{
            (primary as ResponseCallback).onFailure(secondary as ServiceCall, throwable)
        } catch (the: Throwable){
            ErrorUtils.throwIfFatal(the)
            the.printStackTrace()
        }
    }

    /**
     * Parses the raw response with the call in secondary and passes the result to the callback in
     * primary.
     */
    override fun onResponse(call: HttpCall, response: Response) {
        val responseCallback = (primary as ResponseCallback)
        val call2 = (secondary as ServiceCall)

        val response2: ParsedResponse
        try {
            response2 = call2.parse(response)
        } catch (throwable: Throwable) {
            // A parse failure is reported as onFailure, and the return below makes sure onResponse
            // is never called for it.
            ErrorUtils.throwIfFatal(throwable)
            try {
                responseCallback.onFailure(call2, throwable)
            } catch (throwable: Throwable) {
                ErrorUtils.throwIfFatal(throwable)
                throwable.printStackTrace()
            }
            return
        }

        // Errors thrown by the callback do not propagate; fatal ones are rethrown by throwIfFatal
        // and the rest are printed.
        try {
            responseCallback.onResponse(call2, response2)
        } catch (throwable1: Throwable) {
            ErrorUtils.throwIfFatal(throwable1)
            throwable1.printStackTrace()
        }
    }

    /**
     * Drains the queued nodes in primary and flushes each one that still needs a position
     * dispatch, reusing the scratch array kept in secondary between calls.
     */
    fun dispatchPendingCallbacks() {
        val vector = primary as NodeVector<ArrayBuilder?>
        Arrays.sort(vector.content, 0, vector.size, DepthComparator.INSTANCE)
        val count = vector.size
        var nodes = secondary as Array<ArrayBuilder?>?
        if (nodes == null || nodes.size < count) {
            // The array grows to at least 16 slots or the queued count, whichever is larger.
            nodes = arrayOfNulls(maxOf(16, count))
        }
        // While the loop runs, secondary is null, so a nested call made from a flush allocates its
        // own array instead of overwriting this one.
        secondary = null
        for (i in 0 until count) {
            nodes[i] = vector.content[i] as ArrayBuilder?
        }
        // Emptied before dispatching so that nodes queued during the flushes stay queued for the
        // next call.
        vector.clear()
        // deepest nodes were sorted last, so walk backwards
        for (i in count - 1 downTo 0) {
            val node = nodes[i]!!
            // A node whose flag was already cleared, for example by a flush of another queued node
            // reaching it, is skipped.
            if (node.needsPositionDispatch) {
                flushNodeTree(node)
            }
            // Drops the reference so the cached array does not keep flushed nodes alive.
            nodes[i] = null
        }
        secondary = nodes
    }

    /**
     * Turns each shell ring left in secondary by linkRingEdges into a polygon with its holes,
     * built with the factory in primary.
     */
    fun buildPolygons(): ArrayList<PolygonShape> {
        val polys = ArrayList<PolygonShape>()
        for (dr in secondary as ArrayList<*>) {
            polys.add(
                PolygonShape(
                    (dr as RingBase).ring,
                    dr.run {
                        val xi = dr.holes
                        Array(xi.size) {
                            (xi[it] as RingBase).ring
                        }
                    },
                    primary as ShapeFactory
                )
            )
        }
        return polys
    }

    override fun toString(): String {
        // Only kinds 7 and 20 have custom text; any other kind uses the default.
        when (kind.toInt()){
            7 -> {
                val helper = ToStringHelpers.helperFor(this)
                helper.add(primary as ResultCallbacks?, "delegate")
                return helper.toString()
            }
            20 -> {
                // For kind 20 the output is the simple class name of secondary followed by the
                // entries in braces, for example a String target with "x=1" and "y=2" gives
                // "String{x=1, y=2}".
                var dict = StringBuilder(100);
                dict.append(secondary!!.javaClass.simpleName)
                dict.append('{')

                var list = (primary as ArrayList<*>)
                var size = list.size

                for (i in 0 until size){
                    dict.append(list[i])

                    if(i < size - 1)
                        dict.append(", ");
                }
                return dict.append('}').toString();
            }
            else -> return super.toString()
        }
    }

    /**
     * Adds one "key=value" entry for toString, for example value 3 with key "count" adds
     * "count=3".
     */
    fun appendPair(value: Any?, key : String){
        (primary as ArrayList<Any?>).add("$key=$value");
    }

    /**
     * Builds the shell rings, each with its holes, from the directed edges in result and appends
     * them to the list in secondary. pending holds the graph nodes whose edges are linked,
     * modelUnit the directed edges that seed rings, and primary the factory.
     */
    fun linkRingEdges(
        modelUnit: ArrayList<Any?>,
        pending: Collection<*>,
    ) {
        val minimalEdgeRings = secondary as ArrayList<Any?>
        for (de in pending) {
            val node: NodeEdgeStar = (de as GraphNode).star as NodeEdgeStar
            // Each node's list of edges that are in the result, or whose opposite edge is, is
            // built once and cached on the node.
            if (node.areaEdges == null) {
                node.areaEdges = ArrayList()
                val it = node.edgeIterator()
                while (it.hasNext()) {
                    val de2 = it.next() as DirEdge
                    if (!de2.inResult && !de2.sym.inResult) continue
                    node.areaEdges!!.add(de2)
                }
            }
            // Link each incoming result edge to the next outgoing result edge around the node.
            var state = 1
            var firstOut: DirEdge? = null
            var incoming: DirEdge? = null
            // State 1 waits for an incoming result edge and state 2 for the next outgoing one,
            // which then becomes that incoming edge's next; edges without an area label are
            // ignored.
            for (i in 0 until node.areaEdges!!.size) {
                val de2 = node.areaEdges!![i] as DirEdge
                val oe = de2.sym
                if (!de2.label.isArea()) continue
                if (firstOut == null && de2.inResult) {
                    firstOut = de2
                }
                when (state) {
                    1 -> {
                        if (oe.inResult) {
                            incoming = oe
                            state = 2
                        }
                    }

                    2 -> if (de2.inResult) {
                        incoming!!.next = de2
                        state = 1
                    }
                }
            }
            // Ending in state 2 means the last incoming edge wraps around to the first outgoing
            // one; with no outgoing result edge at all, a TopologyFailure is thrown at the node's
            // first coordinate, or at null for an empty star.
            if (state == 2) {
                if (firstOut == null) {
                    val it = node.edgeIterator()
                    throw TopologyFailure(
                        "no outgoing dirEdge found",
                        if (!it.hasNext()) null else (it.next() as EdgeEndPoint).coordinate
                    )
                }
                Asserts.isTrue("unable to link last incoming dirEdge", firstOut.inResult)
                incoming!!.next = firstOut
            }
        }
        val deList = ArrayList<RingBase>()
        // Only area edges in the result that do not already belong to a ring start a new maximal
        // ring.
        for (deRep in modelUnit) {
            val de = deRep as DirEdge
            if (!de.inResult) continue
            if (!de.label.isArea()) continue
            if (de.edgeRing != null) continue
            val er = MaxEdgeRing(de, this.primary as ShapeFactory)
            deList.add(er)
            // mark the edges of the new ring
            val start = er.startEdge
            // Walks next links until back at the start edge, so a broken next chain would make
            // this loop endless.
            var edge = start
            do {
                edge.edge.marked = true
                edge = edge.next
            } while (edge !== start)
        }

        val validEdgeRings: MutableList<RingBase> = ArrayList<RingBase>()
        val invalidEdgeRings: MutableList<RingBase> = ArrayList<RingBase>()
        for (minEdgeRingRep in deList) {
            val er = minEdgeRingRep as MaxEdgeRing
            var degree = er.maxDegree
            // A negative degree means it has not been computed yet; once computed it is stored on
            // the ring and reused.
            if (degree < 0) {
                // the degree is twice the highest number of ring edges leaving any of its nodes
                er.maxDegree = 0
                var de = er.startEdge
                var incidentOut: Int
                do {
                    val node: NodeEdgeStar = de.node.star as NodeEdgeStar
                    incidentOut = 0
                    val it = node.edgeIterator()
                    while (it.hasNext()) {
                        if ((it.next() as DirEdge).edgeRing === er) incidentOut += 1
                    }
                    val current = er.maxDegree
                    if (incidentOut > current) {
                        er.maxDegree = incidentOut
                    } else {
                        incidentOut = current
                    }
                    de = de.next
                } while (de !== er.startEdge)
                // The last incoming count holds the running maximum, so a ring that leaves one
                // node by two of its edges gets degree 4.
                degree = incidentOut * 2
                er.maxDegree = degree
            }
            // Degree 2 means each node is passed once and the ring is already minimal; a higher
            // degree means it touches itself and is split.
            if (degree > 2) {
                // link the edges of the ring into minimal rings at each node
                var de = er.startEdge
                do {
                    val node: NodeEdgeStar = de.node.star as NodeEdgeStar
                    var state = 1
                    var outFirst: DirEdge? = null
                    var inLast: DirEdge? = null
                    // Same two-state linking as above, scanning the star in reverse and setting
                    // nextMin, so the minimal rings turn the other way round each node.
                    for (i in node.areaEdges!!.size - 1 downTo 0) {
                        val de2 = node.areaEdges!![i] as DirEdge
                        val oe = de2.sym
                        if (outFirst == null && de2.edgeRing === er) outFirst = de2
                        when (state) {
                            1 -> if (oe.edgeRing === er) {
                                inLast = oe
                                state = 2
                            }

                            2 -> if (de2.edgeRing === er) {
                                inLast!!.nextMin = de2
                                state = 1
                            }
                        }
                    }
                    // The wrap-around link again, this time asserted rather than thrown.
                    if (state == 2) {
                        Asserts.isTrue("found null for first outgoing dirEdge", outFirst != null)
                        Asserts.isTrue(
                            "unable to link last incoming dirEdge",
                            outFirst!!.edgeRing === er
                        )
                        inLast!!.nextMin = outFirst
                    }
                    de = de.next
                } while (de !== er.startEdge)
                // Each edge of the maximal ring not yet in a minimal ring starts a new one.
                val shells: MutableList<RingBase> = ArrayList<RingBase>()
                run {
                    var p = er.startEdge
                    do {
                        if (p.minEdgeRing == null) {
                            shells.add(MinEdgeRing(p, er.factory))
                        }
                        p = p.next
                    } while (p !== er.startEdge)
                }
                // at most one of the minimal rings may be a shell
                var inc = 0
                var outc: RingBase? = null
                for (s in shells) {
                    if (!s.isHole) {
                        inc += 1
                        outc = s
                    }
                }
                // More than one non-hole minimal ring from one maximal ring is a topology error.
                Asserts.isTrue("found two shells in MinimalEdgeRing list", inc <= 1)
                // The holes get their shell here; with no shell among them, they are all left for
                // the shell search below.
                if (outc != null) {
                    // link the holes to the shell
                    for (s in shells) {
                        if (s.isHole) {
                            s.shell = outc
                            outc.holes.add(s)
                        }
                    }
                    minimalEdgeRings.add(outc)
                } else {
                    // Holes with no shell yet; the loop at the end finds their shells.
                    invalidEdgeRings.addAll(shells)
                }
            } else {
                // A ring of degree 2 or less needs no splitting and is sorted by the loop that
                // follows.
                validEdgeRings.add(er)
            }
        }
        // Holes from this list are added to the free holes, shells to the result.
        for (e in validEdgeRings) {
            if (!e.isHole) {
                minimalEdgeRings.add(e)
            } else {
                invalidEdgeRings.add(e)
            }
        }
        // Holes that already have a shell are skipped.
        for (minEr in invalidEdgeRings) {
            if (minEr.shell != null) {
                continue
            }
            // find the smallest shell that contains the hole
            val er = minEr.ring
            val erEnv: Bounds = er.envelope()
            er.coordinateAt(0)
            var curr: RingBase? = null
            var minShellAE: Bounds? = null
            // A candidate shell must strictly contain the hole's envelope; an equal envelope is
            // skipped.
            for (mPolyRep in minimalEdgeRings) {
                val m = mPolyRep as RingBase
                val erAE = m.ring
                val env: Bounds = erAE.envelope()
                if (env == erEnv) continue
                if (!env.contains(erEnv)) continue
                val coord = er.points.coords
                val testCoord = erAE.points.coords
                // first hole vertex that is not a vertex of the shell
                var notShared: Coord? = null
                // Tests a hole vertex that the shell does not share, since a shared vertex lies on
                // the shell and shows nothing about containment.
                for (k in coord.indices) {
                    var found = false
                    for (j in testCoord.indices) {
                        if (coord[k] == testCoord[j]) {
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        notShared = coord[k]
                        break
                    }
                }
                // A candidate replaces the current choice only if the test point's location is not
                // 2 and the current choice's envelope contains the candidate's, so the narrowest
                // containing shell wins.
                if (RingLocator.locate(notShared, erAE.points.coords) != 2
                    && (curr == null || minShellAE!!.contains(env))
                ) {
                    minShellAE = m.ring.envelope()
                    curr = m
                }
            }
            // A hole that no shell contains cannot be placed and raises a TopologyFailure at its
            // first point.
            if (curr == null) {
                throw TopologyFailure(
                    "unable to assign hole to a shell",
                    minEr.points[0] as Coord
                )
            }
            minEr.shell = curr
            curr.holes.add(minEr)
        }
    }

    /**
     * Creates the backend factory registered under a name, or returns null when the name is
     * unknown or the class cannot be created. The name-to-class map is read once from the metadata
     * of the discovery service in this app's manifest and cached in secondary.
     */
    fun getBackend(str: String): CctBackendFactory? {
        var allowedToApply = secondary as Map<String, String>?

        if(allowedToApply == null){
            // Only the Context constructor puts a Context in primary.
            var applicationInfo = (primary as Context)

            val bundle : BaseBundle? =
                try {
                    val packageManager = applicationInfo.packageManager

                    if(packageManager != null){
                        val c = ComponentName(
                            applicationInfo,
                            TransportBackendDiscovery::class.java
                        )
                        val serviceInfo : ServiceInfo? =
                            packageManager.getServiceInfo(c, PackageManager.GET_META_DATA)

                        if (serviceInfo != null) {
                            serviceInfo.metaData
                        } else {
                            Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                            null
                        }
                    } else {
                        Log.w("BackendRegistry", "Context has no PackageManager.")
                        null
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.w("BackendRegistry", "Application info not found.")
                    null
                }
            // An empty map is cached too, so metadata that is missing is not read again on later
            // calls.
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                val emptyMap = Collections.EMPTY_MAP
                val allowedToApply2 = emptyMap as Map<String, String>
                secondary = allowedToApply2
            } else {
                val apply = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle[key]
                    // Only string values under keys starting with "backend:" count, and the
                    // eight-character prefix is cut off to leave the class name.
                    if (value is String && key.startsWith("backend:")) {

                        for (s3 in value.split(",".toRegex()).toTypedArray()) {

                            // A value such as "a, b" under key "backend:x.Y" maps both a and b to
                            // x.Y; blanks and control chars are trimmed, empty names are dropped,
                            // and a name listed under two keys keeps whichever key the loop
                            // reaches last.
                            val value2 = s3.trim { it <= ' ' }
                            if (!value2.isEmpty()) {
                                val substring = key.substring(8)
                                apply[value2] = substring
                            }
                        }
                    }
                }
                secondary = apply
            }
            allowedToApply = secondary as Map<String, String>
        }
        val c = allowedToApply[str] ?: return null
        // Needs a public no-argument constructor; the listed reflection errors are logged and
        // turned into null.
        return try {
            Class.forName(c).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor()
                .newInstance()
        } catch (e2: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $c is not found.", e2)
            null
        } catch (e3: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $c.", e3)
            null
        } catch (e4: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $c.", e4)
            null
        } catch (e5: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $c", e5)
            null
        } catch (e6: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $c", e6)
            null
        }
    }

    /**
     * Finds the node for the slot in secondary and returns its state from the SubcompositionState
     * in primary, or null when no node is mapped to the slot.
     */
    fun findState(): NodeState? {
        val node = (primary as SubcompositionState).slotToNode.get(secondary) as ArrayBuilder?

        return if (node != null) (primary as SubcompositionState).nodeStates.get(node) as NodeState else null
    }

    /**
     * Applies a paused composition, if there is one, and returns the handle for the slot in every
     * case.
     */
    override fun apply(): PrecomposedHandle {
        val realMode = (primary as SubcompositionState)
        val state = findState()
        if (state != null) realMode.applyPaused(state, false)

        return realMode.handleFor((secondary))
    }

    /**
     * Disposes the slot only when its state exists and holds a composition.
     */
    override fun cancel() {
        val state = findState()
        if (state?.composition != null) (primary as SubcompositionState).disposeSlot(secondary)
    }

    /**
     * Returns true when there is no state or no composition; otherwise returns whether the
     * composition has completed.
     */
    override fun isEmpty(): Boolean {
        return findState()?.composition?.isComplete() ?: true
    }

    /**
     * Null until applySpan has created the spannable.
     */
    override fun getSpannable(): Any? {
        return primary as EmojiSpannable?
    }

    /**
     * offset is not passed to the wrapped source, which is always asked with null; a negative
     * anchor returns its items unchanged, otherwise items near the anchor are appended.
     */
    override fun getItems(offset: Int?): List<Any?> {
        val queries = (primary as ItemSource).getItems(null)

        val keys = secondary as KeyIndexMap
        val upper = keys.anchor
        return if (upper < 0) queries else ArrayUtil.plus(queries, BaseCoroutineState.itemsNear(keys, offset, upper, keys.keyAt(upper, keys.keys)))
    }
    /**
     * Completes the task at once if a form is already cached; otherwise records the request time
     * and builds, preloads and loads a new form, reporting through the task wrapping the
     * continuation in secondary.
     */
    override fun loadConsentForm() {
        val activity = (primary) as Activity
        val task = ConsentFormTask(secondary as CancellableContinuation, 0.toByte())
        val holder = DatabaseHolder.from(activity)
        if (((holder.cacheProvider as LazyProvider).get() as FormCache).hasForm()) {
            task.complete()
            return
        }
        (((holder.metricsProvider as LazyProvider).get() as ConsentMetrics).requestTimes.get() as Queue<Any?>).add(System.currentTimeMillis())

        (((holder.managerProvider as LazyProvider).get() as ConsentFormManager)).also {
            // Checked twice, with no step between, that this runs on the main thread.
            ThreadChecks.ensureMainThread()

            val successCallback = DualCallback(activity, task, 11.toByte())

            val errorHandler = ErrorHandler(task, 2.toByte())

            ThreadChecks.ensureMainThread()


            val spec: FormSpec? = it.formSpec.get() as FormSpec?
            if (spec == null) {

                // With no form spec, the error handler gets error code 3 and no form is built.
                errorHandler.handle(ConsentError(3, "No available form can be built.").toFormError())
                return
            }
            val componentHolder = it.componentProvider.get() as ComponentHolder;
            val component = componentHolder.component as DatabaseHolder;
            val discoverer = component.module as InstanceFactory;
            val sdlStatus1 = LazyProvider.of(ModuleProvider(discoverer, 3.toByte()));

            val specFactory = InstanceFactory(spec);
            val initCallback = InitCallback(29.toByte(), false);

            val module = component.module as InstanceFactory;
            val responseHandler = AdResponseHandler(module, sdlStatus1, component.appProvider as LazyProvider, component.settings as ConsentSettings, initCallback, component.executorProvider as LazyProvider, 15.toByte());

            val responseCallback = DualCallback(sdlStatus1, responseHandler, 13.toByte());

            val plan = FloorPlan(module, component.handlerProvider as LazyProvider, sdlStatus1, component.executorProvider as LazyProvider, specFactory, responseCallback, component.metricsProvider as LazyProvider)

            val formProvider = LazyProvider.of(plan);


            // The init callback's delegate may be set only once; a second assignment fails with an
            // illegal state.
            if (initCallback.delegate == null) {
                initCallback.delegate = formProvider
                val discoverer = initCallback.get() as ConsentForm;

                // Marked for preloading before load starts.
                discoverer.preload = true;


                discoverer.load(successCallback, errorHandler)
            } else
                Checks.illegalState()
        }
    }

    /**
     * Forwards to the callbacks in primary.
     */
    override fun onHeaders(headers: Options) {
        (primary as ResultCallbacks).onHeaders(headers)
    }

    /**
     * Resumes an unfinished paused composition with the event and returns its result; returns true
     * when there is no state, no composition, or the composition is already complete.
     */
    override fun consumeEvent(event: TaskDispatcher3): Boolean {
        val child = findState()
        var observer: StateObserver? = null
        val composition = child?.composition

        // State reads during the resume are not observed; the previous snapshot setup is restored
        // in the finally block even when resume throws.
        if (composition != null && !composition.isComplete()) {
            // resume without recording state reads
            val snapshot = AppHelpers.currentSnapshot()
            if (snapshot != null) {
                observer = snapshot.readObserver()
            }
            val previous = AppHelpers.makeCurrentNonObservable(snapshot)
            try {
                return composition.resume(event)
            } finally {
                AppHelpers.applyWriteObserver(snapshot, previous, observer)
            }
        }
        return true
    }

    /**
     * Forwards to the callbacks in primary.
     */
    override fun onComplete() {
        (primary as ResultCallbacks).onComplete()
    }

    /**
     * Adds a span for chars i to j using the rasterizer, building the spannable in primary from
     * the first text seen; later calls add spans to that same spannable. Always returns true.
     */
    override fun applySpan(s: CharSequence, i: Int, j: Int, rasterizer: EmojiRasterizer): Boolean {
        // When the rasterizer has bit 4 set, no span is added.
        if ((rasterizer.flags and 4) > 0) {
            return true
        }
        // A Spannable is used directly, so its spans are set on the caller's object; any other
        // text is copied into a SpannableString.
        if (primary == null) {
            primary = EmojiSpannable(if (s is Spannable) s else SpannableString(s))
        }
        val sn = EmojiSpan(rasterizer)
        (primary as EmojiSpannable).setSpan(sn, i, j, 33)
        return true
    }


    /**
     * Forwards to the callbacks in primary.
     */
    override fun onError(error: MessageProducer) {
        (primary as ResultCallbacks).onError(error)
    }

    /**
     * Forwards to the source in primary.
     */
    override fun isDone(): Boolean {
        return (primary as ItemSource).isDone()
    }

    /**
     * Counts the call as failed or succeeded on the transport counters in secondary before
     * forwarding it to primary, so the count is updated even if the forward throws.
     */
    override fun onTransaction(
        status: CallStatus,
        progress: RpcProgress,
        trailers: Options
    ) {
        (secondary as StreamTracerHolder).transport.counters.also {
            if (!status.isOk())
                (it.failed as Counter).increment()
            else
                (it.succeeded as Counter).increment()
            (primary as ResultCallbacks).onTransaction(status, progress, trailers)
        }
    }

    /**
     * Adds a point to the PointList in secondary, transformed by primary unless the transform is
     * in terminal mode.
     */
    override fun applyPatch(point: Coord) {
        val transformer = primary as CoordinateTransform
        // The transform works on a copy, so the caller's point never changes; in terminal mode the
        // caller's own point object is added.
        val target = if (!SharedHelpers3.isTerminalMode(transformer)) {
            val copy = point.copy()
            transformer.transform(copy)
            copy
        } else point

        (secondary as PointList).add(target, false)
    }
}
