/*
 * Wraps one delegate object in target and implements many unrelated interfaces over it; each
 * method casts target to the one type it needs, so an instance works only through the methods
 * matching what it was built with, and any other call fails with ClassCastException. Constructors,
 * getInstance or direct assignment set target, and getInstance keeps one process-wide instance
 * backed by a shared PreferenceStore. Most methods are thin forwards to view, reward, billing,
 * storage or trace objects. parse, decrypt, refine and loadSyncStatuses carry real logic: a
 * box-structured cue reader, a keyed byte transform with feedback, a damped least-squares point
 * solver and a hand-written suspend state machine.
 */
package unnamed

import android.content.Context
import android.os.Parcel
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import com.facebook.ads.internal.api.AdComponentFrameLayout
import com.facebook.ads.internal.api.AdComponentViewParentApi
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.perf.metrics.Trace
import com.alreno.arplan.data.db.ArPlanDatabase
import com.alreno.arplan.data.model.SyncStatus
import java.io.File
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.LinkedList
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap

class Wrapper : AdComponentViewParentApi, FileSource, KeyedLookup, ValueConverter, OnUserEarnedRewardListener,
    StreamDecrypter, ScaleListener, CueParser, StatusStore, SourceProvider {

    /**
     * Delegate for every member; it is public and mutable, so getInstance and other code can swap
     * it after construction, and nothing checks its type until a method casts it.
     */
    @JvmField
    var target: Any? = null

    /**
     * Chooses the delegate from kind: 10 builds a ListHolder, 28 a ByteArrayReader as used by
     * parse, and any other value an empty ConcurrentHashMap with initial capacity 16.
     */
    constructor(kind: Byte) {
        when (kind.toInt()) {
            10 -> target = ListHolder(12.toByte())
            28 -> target = ByteArrayReader()
            else -> target = ConcurrentHashMap<Any?, Any?>(16)
        }
    }

    constructor(database: ArPlanDatabase) {
        this.target = database
    }

    constructor(a: Any?) {
        this.target = a
    }

    /**
     * Stores a read-only view, not a copy, so later changes to list stay visible through target
     * while writes through the view throw UnsupportedOperationException.
     */
    constructor(list: ArrayList<*>) {
        this.target = Collections.unmodifiableList(list)
    }

    /**
     * Leaves target null; getInstance fills it in after construction.
     */
    constructor()

    override fun getFile(): File {
        return target as File
    }

    /**
     * Each view override here passes target as the frame to a static helper on
     * AdComponentFrameLayout, so all of them need target to be that layout.
     */
    override fun addView(view: View) {
        AdComponentFrameLayout.`access$901`(target as AdComponentFrameLayout, view)
    }

    override fun addView(view: View?, index: Int) {
        AdComponentFrameLayout.`access$1001`(target as AdComponentFrameLayout, view, index)
    }

    override fun addView(view: View?, index: Int, params: ViewGroup.LayoutParams?) {
        AdComponentFrameLayout.`access$801`(target as AdComponentFrameLayout, view, index, params)
    }

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        AdComponentFrameLayout.`access$1101`(target as AdComponentFrameLayout, view, params)
    }

    override fun addView(child: View?, width: Int, height: Int) {
        AdComponentFrameLayout.`access$1201`(target as AdComponentFrameLayout, child, width, height)
    }

    /**
     * The lookup and status members ignore target and give fixed answers: no entries, the default
     * status, a count of 1 and no current name, while the setter and event callbacks below do
     * nothing.
     */
    override fun entriesFor(key: LookupKey?): List<*>? {
        return null
    }

    override fun statusOf(s: String): StatusValue {
        return StatusValue.DEFAULT
    }

    override fun bringChildToFront(child: View?) {
        AdComponentFrameLayout.`access$501`(target as AdComponentFrameLayout, child)
    }

    override fun start() {}

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        AdComponentFrameLayout.`access$001`(target as AdComponentFrameLayout, params)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        AdComponentFrameLayout.`access$701`(target as AdComponentFrameLayout, changedView, visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        AdComponentFrameLayout.`access$601`(target as AdComponentFrameLayout, hasWindowFocus)
    }

    override fun onDetachedFromWindow() {
        AdComponentFrameLayout.`access$301`(target as AdComponentFrameLayout)
    }

    override fun currentName(): String? {
        return null
    }

    override fun onAttachedToWindow() {
        AdComponentFrameLayout.`access$201`(target as AdComponentFrameLayout)
    }

    /**
     * Looks up s in the holder's index map and returns a fresh ArrayList of the set, so callers
     * may change it without touching the index; an unknown key yields the shared immutable empty
     * list instead.
     */
    override fun getAll(s: String): List<*> {
        val set = ((target as ListHolder).index as HashMap<String, *>)[s] as HashSet<*>?
        if (set != null) {
            return ArrayList(set)
        }
        return Collections.EMPTY_LIST
    }

    override fun add(fk: NormalizedPath) {
        (target as ListHolder).add(fk)
    }

    /**
     * Ignores i and returns target itself as the source for every index.
     */
    override fun get(i: Int): ByteSource {
        return (target as FixedByteSource)
    }

    /**
     * Casts value to BoxedValue before delegating to the converter held in target, then wraps the
     * answer so a null result becomes Optional.empty() rather than null.
     */
    override fun convert(value: Any?): Any? {
        val boxed = value as BoxedValue
        return Optional.ofNullable((target as ValueConverter).convert(boxed))
    }

    override fun onEvent(event: TrackEvent?) {}

    override fun onProgress(i: Int, i1: Float) {}

    override fun setStatus(s: String?, status: StatusValue?) {}

    override fun statusFor(key: LookupKey?): StatusValue {
        return StatusValue.DEFAULT
    }

    override fun onCode(i: Int) {}

    override fun onState(i: Int) {}

    override fun countFor(key: LookupKey?): Int {
        return 1
    }

    override fun setMeasuredDimension(width: Int, height: Int) {
        AdComponentFrameLayout.`access$401`(target as AdComponentFrameLayout, width, height)
    }

    override fun onMeasure(i: Int, i1: Int) {
        AdComponentFrameLayout.`access$101`(target as AdComponentFrameLayout, i, i1)
    }

    /**
     * Writes the new scale and reapplies settings only when it differs, avoiding a redundant
     * apply, but redraws with the current layout state on every call.
     */
    override fun onScaleChanged(scale: Float) {
        val owner = target as ScalableView
        val settings = owner.scaleState.settings
        if (settings.scale != scale) {
            settings.scale = scale
            settings.apply(false)
        }
        owner.redraw(owner.layoutState)
    }

    /**
     * The reward item is ignored; only the loader's listener is notified.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        (target as RewardedAdLoader).listener.onUserEarnedReward()
    }

    /**
     * Builds the record from the Trace in target: name, wall-clock start, duration from start to
     * end time, counters, attributes and sessions. Each subtrace is wrapped in a new Wrapper and
     * converted the same way, so nested traces become nested records.
     */
    fun toTraceRecord(): TraceRecord {
        val uja = TraceRecord.newBuilder()

        uja.setName((target as Trace).name)
        uja.setStartMicros((target as Trace).startTime.wallClockMicros)
        val trace = target as Trace
        uja.setDurationMicros(trace.startTime.getDurationMicros(trace.endTime))

        // Each counter contributes its current count under its own name.
        for (counter in (target as Trace).counterNameToCounterMap.values as Collection<TraceCounter>) {
            val name = counter.name
            uja.putCounter(counter.count.get(), name)
        }

        val subtraces = (target as Trace).subtraces
        if (!subtraces.isEmpty()) {
            val size = subtraces.size
            var index = 0
            while (index < size) {
                val item = subtraces[index]
                index++
                uja.addSubtrace(Wrapper(item as Trace).toTraceRecord())
            }
        }
        uja.putAllAttributes((target as Trace).attributes)

        val owner = target as Trace
        // Copies the session list while holding its lock so concurrent additions cannot disturb
        // the iteration; null entries are dropped and the copy is read-only.
        val sessions = synchronized(owner.sessions) {
            val copy = ArrayList<Any?>()
            for (session in owner.sessions as List<SessionInfo?>) {
                if (session != null) {
                    copy.add(session)
                }
            }
            Collections.unmodifiableList(copy)
        }
        val perfSessions = SessionInfo.toRecords(sessions)
        // When toRecords returns null, the record is built with no sessions.
        if (perfSessions != null) {
            uja.addAllSessions(Arrays.asList(*perfSessions))
        }
        return uja.build() as TraceRecord
    }

    /**
     * Hands a batch of purchases to billing; z and the two callbacks are computed while holding
     * the controller lock, but processPurchases and the loading-state reset run after the lock is
     * released. z tells billing whether each purchase matched the product state current at that
     * moment.
     */
    fun onPurchasesUpdated(list: List<*>) {
        val p0 = target as PurchaseController
        var z = true
        val pair: Pair<PurchaseResultCallback, PurchaseResultCallback>
        synchronized(p0) {
            // every purchase needs at least one product that the current state knows
            outer@ for (purchase in list) {
                val productIDs = (purchase as PurchaseRecord).productIds
                // An empty id list skips the inner loop and reaches z = false, so a purchase with
                // no ids counts as unmatched; one known id is enough to move on, so ids [a, b]
                // with only b known pass.
                if (productIDs == null || !productIDs.isEmpty()) {
                    for (id in productIDs as List<String>) {
                        if (p0.stateStore.current().products.containsKey(id)) {
                            continue@outer
                        }
                    }
                }
                z = false
                break
            }
            p0.stateStore.current()
            // The two callbacks differ only in their byte argument; first and second are passed to
            // processPurchases in that order.
            val p2 = PurchaseResultCallback(p0, 1.toByte())
            val p3 = PurchaseResultCallback(p0, 0.toByte())
            pair = Pair(p2, p3)
        }
        val controller = target as PurchaseController
        controller.billing.processPurchases(
            list,
            controller.userId(),
            (target as PurchaseController).storeContext(),
            PurchaseKind.PURCHASE,
            z,
            pair.first as ResultHandler,
            pair.second as ResultHandler
        )
        (target as PurchaseController).setLoadingState(LoadingState.NONE)
    }

    /**
     * Reads a run of size-and-type boxes from bArr between i and i + i2 and emits every cue found
     * as one TimedCues. Only boxes of the first compared type yield cues, and each such box yields
     * one cue, even when it holds no text.
     */
    override fun parse(
        bArr: ByteArray,
        i: Int,
        i2: Int,
        output: CueConsumer
    ) {
        // The reader held in target is reused across calls, so it is reset over the new array with
        // end offset i + i2 and moved to i before reading.
        val a = (target as ByteArrayReader)
        a.reset(i2 + i, bArr)
        a.setPosition(i)

        val list = ArrayList<SubtitleCue>()
        while (a.bytesLeft() > 0) {
            ParseChecks.checkArgument(
                "Incomplete Mp4Webvtt Top Level box header found.",
                a.bytesLeft() >= 8
            )
            // A box size counts its own 8-byte header, so intValue is the payload length; a
            // 20-byte box gives 12.
            val intValue: Int = a.readInt() - 8
            if (a.readInt() == 1987343459) {
                var cue: CharSequence? = null
                var vsb: CueBuilder? = null
                // readBoxType counts payload bytes still to consume inside the cue box; each child
                // removes its 8-byte header and then its x payload bytes, ending the loop at zero.
                var readBoxType: Int = intValue
                while (readBoxType > 0) {
                    ParseChecks.checkArgument(
                        "Incomplete vtt cue box header found.",
                        readBoxType >= 8
                    )
                    val b = a.readInt()
                    val b2 = a.readInt()
                    readBoxType -= 8
                    val x = b - 8
                    val bytes = a.data
                    val i4 = a.position
                    // The child payload is decoded as UTF-8 straight from the reader's array at
                    // its position and then skipped, so the reader stays aligned on the next child
                    // header whatever the child type.
                    val string = String(bytes, i4, x, StandardCharsets.UTF_8)
                    a.skipBytes(x)
                    // One child type supplies positioning settings parsed into a fresh builder,
                    // another supplies the text trimmed of leading and trailing characters up to
                    // space; other child types are read and discarded.
                    if (b2 == 1937011815) {
                        val vcb = WebvttCueBuilder()
                        WebvttCueReader.parseCueSettings(
                            string,
                            vcb
                        )
                        vsb = vcb.toCueBuilder()
                    } else if (b2 == 1885436268) {
                        cue = WebvttCueReader.parseCueText(
                            null,
                            string.trim { it <= ' ' },
                            Collections.EMPTY_LIST
                        )
                    }
                    readBoxType -= x
                }
                // A cue box without a text child still produces a cue, with empty text.
                if (cue == null) {
                    cue = ""
                }
                val cuePayload: SubtitleCue
                // With settings, the text goes into that builder and its text alignment is
                // cleared; otherwise a default builder supplies the layout.
                if (vsb != null) {
                    vsb.text = cue
                    vsb.textAlignment = null
                    cuePayload = vsb.build()
                } else {
                    val vcb = WebvttCueBuilder()
                    vcb.text = cue
                    cuePayload = vcb.toCueBuilder().build()
                }

                list.add(cuePayload)
                continue
            }
            // Boxes of any other type are skipped whole by their payload length.
            a.skipBytes(intValue)
        }
        // Both time arguments are the same constant, shared by every cue in the list.
        output.accept(TimedCues(list, -9223372036854775807L, -9223372036854775807L))
    }

    /**
     * Transforms i2 bytes of bArr in place from offset i, XORing each with the next key-stream
     * byte from target and feeding the resulting byte back through advance, so each output depends
     * on earlier bytes; 0x5A with key byte 0x0F becomes 0x55 before advance sees it. Returns i2,
     * or reports an error and returns 0 when either argument is negative.
     */
    override fun decrypt(i: Int, i2: Int, bArr: ByteArray): Int {
        val a = target as XorKeyStream
        if (i >= 0 && i2 >= 0) {
            for (j in i until i + i2) {
                val b = ((bArr[j].toInt() and 0xff) xor a.nextByte().toInt() and 0xff).toByte()
                a.advance(b)
                bArr[j] = b
            }
            return i2
        }
        Checks.reportError("one of the input parameters were null in standard decrypt data")
        return 0
    }

    fun writeByte(b: Byte) {
        (target as Parcel).writeByte(b)
    }

    fun writeFloat(f: Float) {
        (target as Parcel).writeFloat(f)
    }

    /**
     * Writes one tag byte, 0, 1 or 2 depending on which compared type typeOf(l) matches, then the
     * float value only when the type is not the zero type, so a reader must read the float only
     * after a nonzero tag.
     */
    fun writeTextUnit(l: Long) {
        var b = 0
        val b2: Long = TextUnitBits.typeOf(l)
        if (!TextUnitKinds.same(b2, 0L)) {
            if (TextUnitKinds.same(b2, 4294967296L)) {
                b = 1
            } else {
                if (TextUnitKinds.same(b2, 8589934592L)) b = 2
            }
        }
        writeByte(b.toByte())
        if (!TextUnitKinds.same(TextUnitBits.typeOf(l), 0L)) {
            writeFloat(TextUnitBits.valueOf(l))
        }
    }

    /**
     * Moves the points of sequence so the residuals assembled by the aligner in target shrink,
     * using at most four damped Gauss-Newton iterations, each with a backtracking step search.
     * Returns the last accepted context, stops early when the residual norm drops below 1e-4 or no
     * step helps, and returns null when Jacobian, residual or state sizes disagree.
     */
    fun refine(
        sequence: PathContext,
        elements: ArrayList<*>
    ): PathContext? {
        var currentSequence = sequence
        val aligner = (target as DefaultAlignment)
        // Pinned keys are arc segments whose target already coincides with their point in the
        // starting sequence, within 1e-9; they are found once and always measured against the
        // starting positions, not the current iterate.
        val endpointPins = elements.filterIsInstance<ArcSegment>().filter {
            val start = pointOf(sequence, it.key)
            val endTarget = it.target
            val distance = Math.hypot(
                start.x.toDouble() - endTarget.x,
                start.y.toDouble() - endTarget.y
            )
            distance <= 1e-9
        }.map { it.key }.toSet()
        // pinned points may only move a small distance, scaled by their shortest neighbouring edge
        val endpointRestoreWeights: Map<String, Double> = if (endpointPins.isEmpty()) {
            emptyMap()
        } else {
            // Each edge is a closed ring of labels, so the modulo pairs the last label with the
            // first; every side touching the pin contributes its length in the starting sequence.
            endpointPins.associateWith { pinIndex ->
                val neighborLengths = (sequence.edges as Iterable<PathEdge>).flatMap { edge ->
                    val labels = edge.labels
                    labels.indices.mapNotNull { start ->
                        val startLabel = labels[start] as String
                        val end = labels[(start + 1) % labels.size] as String
                        if (startLabel != pinIndex && end != pinIndex) {
                            null
                        } else {
                            val startPoint = pointOf(sequence, startLabel)
                            val endPoint = pointOf(sequence, end)
                            Math.hypot(
                                startPoint.x.toDouble() - endPoint.x,
                                startPoint.y.toDouble() - endPoint.y
                            )
                        }
                    }
                }
                // A pin that lies on no edge falls back to a shortest length of 1.0.
                val shortestNeighborLength = neighborLengths.minOrNull() ?: 1.0
                // The radius is twice the arc length of 6 degrees at the shortest side, clamped to
                // 0.05..0.45: a side of 1.0 gives about 0.209, 0.1 gives 0.021 raised to 0.05, and
                // 5.0 gives 1.047 cut to 0.45.
                var desiredThickness = Math.toRadians(6.0) * shortestNeighborLength * 2.0
                if (desiredThickness < 0.05) {
                    desiredThickness = 0.05
                }
                Math.min(0.45, desiredThickness)
            }
        }

        var iteration = 0
        while (iteration < 4) {
            val assembly = aligner.assemble(currentSequence, elements)
            val residual = assembly.residual
            // Euclidean norm of the residual; a trial step below must beat this value strictly.
            val residualNorm = Math.sqrt(residual.sumOf { value -> value * value })
            if (residualNorm < 1e-4) {
                break
            }
            val jacobian = assembly.jacobian
            val rowCount = jacobian.rowCount
            val columnCount = jacobian.columnCount
            val values = jacobian.values
            val columnIndices = jacobian.columnIndices
            val rowIndices = jacobian.rowIndices
            // The Jacobian arrives in coordinate form, one row index, column index and value per
            // nonzero, so the three arrays must have equal length and the row count must match the
            // residual.
            if (residual.size != rowCount) {
                Errors.illegalArgument("Residual size ${residual.size} does not match jacobian row count $rowCount.")
                return null
            }
            if (rowIndices.size != columnIndices.size) {
                Errors.illegalArgument(
                    "Jacobian row index count ${rowIndices.size} does not match column index count ${columnIndices.size}."
                )
                return null
            }
            if (rowIndices.size != values.size) {
                Errors.illegalArgument(
                    "Jacobian index count ${rowIndices.size} does not match value count ${values.size}."
                )
                return null
            }

            // damped least-squares step: solve (J^T J + 0.25 I) delta = -J^T r
            val solvedDelta: DeltaVector
            // A zero-column Jacobian gives an empty step, which passes the size check below only
            // when the state vector is also empty.
            if (columnCount == 0) {
                solvedDelta = DeltaVector(DoubleArray(0))
            } else {
                val normal = Array(columnCount) { DoubleArray(columnCount) }
                val rhs = DoubleArray(columnCount)
                // Entries are grouped by row so each row's products can be added to the normal
                // matrix; an index outside the matrix aborts the whole refine with null.
                val rowEntries = ArrayList<MutableList<JacobianEntry>>(rowCount)
                for (row in 0 until rowCount) {
                    rowEntries.add(ArrayList())
                }
                for (index in values.indices) {
                    val row = rowIndices[index]
                    val column = columnIndices[index]
                    if (row >= 0 && row < rowCount) {
                        if (column >= 0 && column < columnCount) {
                            rowEntries[row].add(JacobianEntry(values[index], column))
                            continue
                        }
                        Errors.illegalArgument("Jacobian column index $column is outside column count $columnCount.")
                        return null
                    }
                    Errors.illegalArgument("Jacobian row index $row is outside row count $rowCount.")
                    return null
                }
                // For every row, rhs[c] gains -J[r][c] times residual[r] and normal[c][c'] gains
                // J[r][c] times J[r][c'] over all pairs in that row, building J^T J and -J^T r;
                // repeated entries at one position are each counted.
                rowEntries.forEachIndexed { row, entries ->
                    val residualValue = residual[row]
                    for (entry in entries) {
                        val column = entry.column
                        val value = entry.value
                        rhs[column] -= value * residualValue
                        for (other in entries) {
                            val normalRow = normal[entry.column]
                            val otherColumn = other.column
                            val current = normalRow[otherColumn]
                            normalRow[otherColumn] = other.value * value + current
                        }
                    }
                }
                // Adding 0.25 on the diagonal keeps the system solvable when J^T J is singular and
                // shortens the step in poorly constrained directions.
                for (index in 0 until columnCount) {
                    normal[index][index] += 0.25
                }
                // Gaussian elimination with partial pivoting
                for (pivot in 0 until columnCount) {
                    // Picks the largest magnitude in the pivot column at or below the diagonal; if
                    // even that is below 1e-12 the diagonal is nudged by 1e-12 instead of
                    // swapping, otherwise matrix rows and rhs entries are swapped together.
                    var best = Math.abs(normal[pivot][pivot])
                    val next = pivot + 1
                    var bestRow = pivot
                    for (candidateRow in next until columnCount) {
                        val magnitude = Math.abs(normal[candidateRow][pivot])
                        if (magnitude > best) {
                            bestRow = candidateRow
                            best = magnitude
                        }
                    }
                    if (Math.abs(normal[bestRow][pivot]) < 1e-12) {
                        normal[pivot][pivot] += 1e-12
                    } else if (bestRow != pivot) {
                        val swappedRow = normal[pivot]
                        normal[pivot] = normal[bestRow]
                        normal[bestRow] = swappedRow
                        val swappedValue = rhs[pivot]
                        rhs[pivot] = rhs[bestRow]
                        rhs[bestRow] = swappedValue
                    }
                    val diagonal = normal[pivot][pivot]
                    // A still-tiny diagonal skips elimination for this column; the pivot column
                    // entry of each row is set to zero directly, so the inner loop covers only
                    // later columns.
                    if (!(Math.abs(diagonal) < 1e-12)) {
                        for (row in next until columnCount) {
                            val rowValues = normal[row]
                            val factor = rowValues[pivot] / diagonal
                            if (factor != 0.0) {
                                rowValues[pivot] = 0.0
                                for (column in next until columnCount) {
                                    normal[row][column] -= normal[pivot][column] * factor
                                }
                                rhs[row] -= factor * rhs[pivot]
                            }
                        }
                    }
                }
                val solution = DoubleArray(columnCount)
                // Back substitution from the last row; a diagonal below 1e-12 gives 0 for that
                // unknown rather than a huge value.
                for (row in columnCount - 1 downTo 0) {
                    var sum = rhs[row]
                    for (column in row + 1 until columnCount) {
                        sum -= normal[row][column] * solution[column]
                    }
                    val diagonal = normal[row][row]
                    solution[row] = if (Math.abs(diagonal) < 1e-12) 0.0 else sum / diagonal
                }
                solvedDelta = DeltaVector(solution)
            }

            // Up to eight trial steps with scale 0.7, 0.35, 0.175 and so on down to about 0.0055,
            // stopping at the first whose residual norm is strictly lower.
            var stepScale = 0.7
            var attempt = 0
            var accepted: PathContext? = null
            while (attempt < 8) {
                val oldIndices = currentSequence.entries
                val delta = solvedDelta.values
                val stateValues = currentSequence.state.values
                if (delta.size != stateValues.size) {
                    Errors.illegalArgument("Delta size ${delta.size} does not match state vector size ${stateValues.size}.")
                    return null
                }
                // The state holds x and y interleaved, two values per entry, so entry k reads
                // indices 2k and 2k+1.
                if (stateValues.size != oldIndices.size * 2) {
                    Errors.illegalArgument(
                        "State vector size ${stateValues.size} does not match point count ${oldIndices.size}."
                    )
                    return null
                }
                val nextState = DoubleArray(stateValues.size)
                for (index in 0 until stateValues.size) {
                    nextState[index] = delta[index] * stepScale + stateValues[index]
                }

                val moved = oldIndices.mapIndexed { index, labeled ->
                    PathEntry.withPoint(
                        labeled as PathEntry,
                        Point2D(
                            nextState[index * 2].toFloat(),
                            nextState[index * 2 + 1].toFloat()
                        )
                    )
                }

                // Indices and edges are shared with the current context; only the entries and the
                // state are new.
                var aidsApplied = PathContext(
                    moved,
                    currentSequence.indices,
                    currentSequence.edges,
                    StateVector(nextState)
                )
                // A pinned point that moved farther than its radius from its start is pulled back
                // onto that circle along the same direction: radius 0.2 and an offset of (0.3,
                // 0.4), length 0.5, give a scale of 0.4 and an offset of (0.12, 0.16).
                if (!endpointRestoreWeights.isEmpty()) {
                    val aidedPoints = moved.map {
                        var sample = it
                        val distance = endpointRestoreWeights[it.key]
                        if (distance != null) {
                            val restored = pointOf(sequence, it.key)
                            val xValue = it.point.x.toDouble() - restored.x
                            val restoredY = restored.y.toDouble()
                            val yValue = it.point.y - restoredY
                            val length = Math.hypot(xValue, yValue)
                            if (!(length <= distance) && length != 0.0) {
                                val magnitude = distance / length
                                sample = PathEntry.withPoint(
                                    it,
                                    Point2D(
                                        (xValue * magnitude + restored.x).toFloat(),
                                        (yValue * magnitude + restoredY).toFloat()
                                    )
                                )
                            }
                        }
                        sample
                    }

                    // The state is rebuilt from the clamped points so vector and entries agree for
                    // the residual check and the next iteration.
                    val pointBuffer = DoubleArray(aidedPoints.size * 2)
                    aidedPoints.forEachIndexed { index, pathSample ->
                        pointBuffer[index * 2] = pathSample.point.x.toDouble()
                        pointBuffer[index * 2 + 1] = pathSample.point.y.toDouble()
                    }
                    aidsApplied = PathContext(
                        aidedPoints,
                        aidsApplied.indices,
                        aidsApplied.edges,
                        StateVector(pointBuffer)
                    )
                }

                // abs(x) <= MAX_VALUE is false for NaN and both infinities, so a step producing
                // either is rejected and the scale halves.
                val stateFinite = aidsApplied.state.values.all {
                    Math.abs(it) <= Double.MAX_VALUE
                }
                if (stateFinite) {
                    val pointsFinite = (aidsApplied.entries as List<PathEntry>).all {
                        Math.abs(it.point.x) <= Float.MAX_VALUE &&
                                Math.abs(it.point.y) <= Float.MAX_VALUE
                    }
                    if (pointsFinite) {
                        val updatedResidual = aligner.assemble(aidsApplied, elements).residual
                        val endpointPinned = Math.sqrt(updatedResidual.sumOf { value -> value * value })
                        if (endpointPinned < residualNorm) {
                            accepted = aidsApplied
                            break
                        }
                    }
                }
                stepScale *= 0.5
                attempt++
            }
            // If no trial step lowered the residual, the current context is returned at once,
            // leaving any remaining iterations unused.
            if (accepted == null) {
                return currentSequence
            }
            iteration++
            currentSequence = accepted
        }

        return currentSequence
    }

    /**
     * Installs the source first so each pending task resumed afterwards can use it, resumes tasks
     * in list order, then empties the list and clears current so no task is resumed twice.
     */
    fun setSource(source: ByteReader) {
        val queue = target as PendingQueue
        queue.source = source
        val iterator = (queue.pending as LinkedList<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as PendingTask).resume()
        }
        (queue.pending as LinkedList<*>).clear()
        queue.current = null
    }

    /**
     * While holding the controller lock, rebuilds the UI state from the current one and hands one
     * ErrorNotifier per listener to post.
     */
    fun onPurchaseError(error: PurchaseFailure) {
        val controller = (target as PurchaseController)
        synchronized(controller) {
            val store = controller.stateStore
            store.current()
            controller.updateState(PurchaseUiState.copyDefaults(store.current(), null, false, 27))
            for (handle in controller.listeners() as List<PurchaseListener>) {
                controller.post(ErrorNotifier(handle, error, 9.toByte()))
            }
        }
    }

    /**
     * Refreshes the settings in target, then only logs that images will not be pre-downloaded, and
     * only when the minimum priority compares at or below VERBOSE; result is not read.
     */
    fun preDownloadImages(result: OfferingInfo) {
        (target as DownloadSettings).refresh()
        val level = LogPriority.VERBOSE
        if (LogSettings.minimumPriority.compareTo(level) <= 0) {
            Log.v("[Purchases] - " + level.name, "OfferingImagePreDownloader won't pre-download images")
        }
    }

    /**
     * Turns each key and SyncStatus pair into an entity and writes the batch through the DAO's
     * database in one suspending call. An empty map returns Unit without touching the database,
     * and the suspension marker is passed straight up so the caller suspends.
     */
    fun saveSyncStatuses(
        upgradeInfoMap: Map<*, *>,
        continuation: Continuation3
    ): Any? {
        val unit = Unit2.INSTANCE
        if (!upgradeInfoMap.isEmpty()) {
            val entries = ArrayList<Any?>(upgradeInfoMap.size)
            for (entry in upgradeInfoMap.entries) {
                val key = entry.key as String
                val value = entry.value as SyncStatus
                entries.add(ProjectSyncStatusEntity(key, value))
            }
            val database = (target as ArPlanDatabase).syncStatusDao()
            val result = FloatUtils.performSuspending(
                continuation,
                database.database,
                false,
                true,
                DaoAction(database, entries, 22.toByte())
            )
            if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result
            }
        }
        return unit
    }

    /**
     * Locks on the class, the same lock getInstance uses, so the flag write and key removals never
     * interleave with singleton creation or another call; turning the option off also deletes the
     * four stored id and creation-time keys.
     */
    fun setPaidV2PublisherOption(enabled: Boolean) {
        synchronized(Wrapper::class.java) {
            val preferenceStore: PreferenceStore = (target as PreferenceStore)

            preferenceStore.putBoolean(enabled, "paidv2_publisher_option")

            if (!enabled) {
                preferenceStore.remove("paidv2_creation_time")
                preferenceStore.remove("paidv2_id")
                preferenceStore.remove("vendor_scoped_gpid_v2_id")
                preferenceStore.remove("vendor_scoped_gpid_v2_creation_time")
            }
        }
    }

    /**
     * Runs a DAO query with the flag pair false, true; returns the suspension marker when the call
     * suspends and Unit otherwise.
     */
    fun runStatusQuery(db: ActionCoroutine): Any? {
        val r = FloatUtils.performSuspending(
            db,
            (target as ArPlanDatabase).syncStatusDao().database,
            false,
            true,
            DaoQuery(13.toByte())
        )
        if (r === CoroutineSingletons.COROUTINE_SUSPENDED) {
            return r
        }
        return Unit2.INSTANCE
    }

    /**
     * Label 0 starts the query, label 1 resumes with its result, and any other label reports an
     * illegal state and returns null. A frame passed back with the Int.MIN_VALUE bit set is reused
     * after clearing that bit; otherwise a new frame wraps the caller's continuation.
     */
    fun loadSyncStatuses(continuation: Continuation3): Serializable? {
        val frame: SyncStatusLoadContinuation
        if (continuation is SyncStatusLoadContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = SyncStatusLoadContinuation(this, continuation)
        }
        var result: Any? = frame.result
        val label = frame.label
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt2.throwOnFailure(result)
        } else {
            ResultKt2.throwOnFailure(result)
            val dao = (target as ArPlanDatabase).syncStatusDao()
            // The label is set to 1 before the call so that, if it suspends, resumption enters the
            // label-1 branch and reads frame.result.
            frame.label = 1
            result = FloatUtils.performSuspending(frame, dao.database, true, false, DaoQuery(dao, 11.toByte()))
            val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        // Both paths end here with the query result list converted by toSerializable.
        return FloatUtils.toSerializable(result as List<*>)
    }

    companion object {

        /**
         * Singleton created lazily by getInstance; it is public and mutable, so it can also be
         * replaced directly.
         */
        @JvmField
        var instance: Wrapper? = null

        @JvmField
        val DEFAULTS: Defaults = Defaults()

        /**
         * Under the class lock, creates the instance once and points its target at the shared
         * PreferenceStore, creating and publishing that store first if none exists; later calls
         * ignore context and return the same instance.
         */
        @JvmStatic
        fun getInstance(context: Context): Wrapper {
            synchronized(Wrapper::class.java) {
                var current = instance
                if (current == null) {
                    current = Wrapper()
                    var store = PreferenceStore.shared
                    if (store == null) {
                        store = PreferenceStore(context, 9.toByte())
                        PreferenceStore.shared = store
                    }
                    current.target = store
                    instance = current
                }
                return current
            }
        }

        @JvmStatic
        fun reportLoggingError(s: String, entry: LogEntry) {
            val sb = StringBuilder()
            val date = Date(entry.timestampNanos / 1000000L)
            sb.append(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date))
            sb.append(": logging error [")
            val logSite: LogSite? = entry.logSite
            if (logSite != null) {
                LogSites.appendTo(1, logSite, sb)
                val line = sb.append("]: ").append(s)
                System.err.println(line)
                System.err.flush()
                return
            }
            Errors.illegalState("cannot request log site information prior to postProcess()")
        }

        /**
         * Maps a label to its entry through indices; getValue throws NoSuchElementException for an
         * unknown label.
         */
        @JvmStatic
        fun pointOf(iVar: PathContext, str: String): Point2D {
            return (iVar.entries[iVar.indices.getValue(str)] as PathEntry).point
        }
    }
}
