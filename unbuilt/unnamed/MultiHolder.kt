/*
 * Bundles many unrelated helpers behind two untyped slots, first and second, whose contents depend
 * on which constructor ran; that constructor also records a tag in kind. Each method casts the
 * slots to the types it expects, so it only works on an instance built by the matching constructor
 * and otherwise fails with a ClassCastException. The helpers cover cloud storage paths and JSON
 * files, an undo history, a key/target reference index, EC private key validation, segment noding,
 * coordinate-axis detection, a settings fetch-and-cache step, a one-time preference migration,
 * header editing and rollout parsing. Some methods replace the slots (removeReferencesForId,
 * drainPending), and record depends on commitPending to push the previous pending edit before it
 * stores a new one.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Parcel
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowInsetsAnimation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.presentation.ui.main.MainActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.math.BigInteger
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.EllipticCurve
import java.util.Collections
import java.util.EnumSet
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holder with two slots whose meaning depends on [kind].
 */
class MultiHolder : ChunkReader, PairFunction, SuccessContinuation<Any?, Any?>, SqlQuery, CoordFilter, ValueFactory,
    ValueHandler {
    /**
     * Contents depend on the constructor: a collaborator, a map, a sorted set, an undo history or
     * a preferences store. A method reads it only after casting it to the type its matching
     * constructor stored.
     */
    var first: Any?
    var second: Any?

    constructor(b: Byte, z: Boolean) {
        // Both slots start empty and the Boolean argument is not read, so a later assignment must
        // fill the slots before any method casts them.
        kind = b
        first = null
        second = null
    }

    /**
     * Stores any pair as given; a caller using this form must match the slot types to the methods
     * it will call (for example a SQL string and an argument array for querySql and bindArgs).
     */
    constructor(o: Any?, o1: Any?, b: Byte) {
        kind = b
        first = o
        second = o1
    }

    constructor(b: Byte) {
        kind = b
        // Kind 14 and kind 7 get empty hash-based maps. Every other value gets two empty reference
        // sets over the same empty list, one ordered by key and one by target, which the
        // reference-index methods keep in step.
        when (b.toInt()) {
            14 -> {
                first = HashMap<Any?, Any?>()
                second = null
            }
            7 -> {
                first = LinkedHashMap<Any?, Any?>()
                second = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                val list = Collections.EMPTY_LIST
                // Ordered by key, so containsKey can seek to the first reference for a key.
                first = SortedImmutableSet(list, KeyReference.BY_KEY)
                // Ordered by target id, so referencesForId and removeReferencesForId can seek to
                // the first reference for an id.
                second = SortedImmutableSet(list, KeyReference.BY_TARGET)
            }
        }
    }

    constructor(b: ScheduledTask, scheduledFuture: ScheduledFuture<*>) {
        kind = 18
        first = b
        // The future is required, because cancel() calls it without a null check.
        Checks.notNull(scheduledFuture, "future")
        second = scheduledFuture
    }

    constructor(b: ExecutorService) {
        kind = 6
        second = TaskChain(0)
        first = b
    }

    /**
     * The current preferences store goes into first, and the legacy store is wrapped in a lazy
     * value, so the second store is only opened when migratePreferences reads it.
     */
    constructor(context: Context) {
        kind = 13
        val sh: SharedPreferences = context.getSharedPreferences("com_revenuecat_purchases_preferences", 0)
        val lazy = PrefsFactory(context, 1.toByte())
        val w09 = LazyValue(lazy)
        first = sh
        second = w09
    }

    constructor(b: StorageProvider) {
        kind = 0
        first = b
        // The default JSON codec is used by both saveProjectVersions and loadProjectVersions, so
        // the file is written and read with the same settings.
        second = JsonCodecs.DEFAULT
    }

    constructor(entry: UndoEntry, history: UndoHistory) {
        kind = 19
        first = history
        // The entry becomes the initial pending edit inside a state holder; record and
        // commitPending read and write it through SnapshotAccess.
        second = StateFactory.of(entry)
    }

    constructor(b1: ResultSource, b2: Recovery) {
        kind = 21
        first = b1
        second = b2
    }

    /**
     * The slots are stored in the reverse of the parameter order: the fetcher goes into first and
     * the controller into second, which is the order then() casts them in.
     */
    constructor(b1: SettingsController, fetcher: SettingsFetcher) {
        kind = 12
        second = b1
        first = fetcher
    }

    constructor(b1: MainActivity) {
        kind = 16
        first = b1
        // The overlay view is built on first access of the lazy value, and the factory receives
        // this holder; overlay(), attachOverlay and detachOverlay all share the one instance.
        second = LazyValue(OverlayFactory(this, 10.toByte()))
    }

    constructor(bounds: WindowInsetsAnimation.Bounds) {
        kind = 25
        // Both platform bounds are converted up front, so toString for kind 25 prints the lower
        // and upper insets without touching the platform object.
        first = CompatInsets.fromPlatform(bounds.lowerBound)
        second = CompatInsets.fromPlatform(bounds.upperBound)
    }

    constructor(b1: EnumSet<CoordAxis>) {
        kind = 24
        // The axes found so far start as X and Y, and filter only ever adds Z or M. With wanted
        // {X, Y, Z}, isDone turns true after the first point whose z is not NaN.
        second = EnumSet.of(CoordAxis.X, CoordAxis.Y)
        first = b1
    }

    constructor(b1: WorkProcessor, runner: TaskRunner) {
        kind = 26
        first = b1
        second = runner
    }

    /** Loads a result and triggers recovery when its state asks for it. */
    suspend fun loadWithRecovery(): FetchResult {
        // Only a StatefulResult whose state is recoverable or retryable triggers recover(). The
        // result itself is returned unchanged in every case, after recovery has run.
        val result = (first as ResultSource).load()
        if (result is StatefulResult) {
            val state = result.state
            if (state is RecoverableState || state is RetryableState) {
                (second as Recovery).recover()
            }
        }
        return result
    }

    /** Lists the ".zip" files below [path] in [folder], recursing into sub folders. */
    suspend fun listZipFiles(folder: String, path: String): List<String> {
        // A failed listing makes this folder contribute an empty list, so one unreadable subfolder
        // does not abort the whole walk. Cancellation is rethrown so that coroutine cancellation
        // still propagates.
        val listing: ListingResult = try {
            TaskAwait.await(storage().rootRef().child(joinPath(folder, path)).listAllTask()) as ListingResult
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return emptyList()
        }
        // Only the last path segment is tested for ".zip". The leading slash and "folder/" are
        // then stripped, so for folder "p" the path "/p/a/b.zip" becomes "a/b.zip".
        val zipPaths = listing.items
            .filter { StringMatch.endsWith(it.uri.path.substringAfterLast('/'), ".zip", false) }
            .map { StringOps.dropLeading(StringOps.dropLeading(it.uri.path, "/"), "$folder/") }
        val nested = ArrayList<String>()
        // Each prefix is turned back into a path relative to folder, and joinPath rebuilds the
        // full path in the recursive call.
        for (prefix in listing.prefixes) {
            val subPath = StringOps.dropLeading(StringOps.dropLeading(prefix.uri.path, "/"), "$folder/")
            nested.addAll(listZipFiles(folder, subPath))
        }
        // Files from subfolders come before the files at this level.
        return nested + zipPaths
    }

    /** Stores [entry] as the pending edit, merging it into the previous one where possible. */
    fun record(entry: UndoEntry) {
        // The pending value is read with the snapshot read observer switched off, so record does
        // not register a read. The finally block restores the observer even if the read throws.
        val pending = second as MutableValue<UndoEntry?>
        val postText = entry.postText
        val snapshot = SnapshotAccess.currentOrNull()
        val observer: UnaryCallback? = if (snapshot != null) snapshot.readObserver() else null
        val previous = SnapshotAccess.enterUnobserved(snapshot)
        val last: UndoEntry? = try {
            pending.value
        } finally {
            SnapshotAccess.restoreObserved(snapshot, previous, observer)
        }
        // With nothing pending, the entry simply becomes pending and nothing is committed.
        if (last == null) {
            pending.value = entry
            return
        }
        // A merge needs both entries to be mergeable, in time order, less than 5000 ms apart and
        // of the same edit type, and neither may be a bare line break. Because the merged entry
        // keeps last.timeMillis, the window counts from the first edit of a run, not from the most
        // recent one.
        val merged: UndoEntry? =
            if (last.canMerge && entry.canMerge && entry.timeMillis >= last.timeMillis
                && entry.timeMillis - last.timeMillis < 5000L && last.postText != "\n" && last.postText != "\r\n"
                && postText != "\n" && postText != "\r\n" && last.editType == entry.editType
            ) {
                // Insertions merge when the new one starts where the previous inserted text ends.
                // For example, last at index 10 with "ab" ends at 12, so an entry at 12 with "c"
                // merges into index 10 with "abc".
                if (last.editType == EditKind.Insert && last.postText.length + last.index == entry.index) {
                    UndoEntry(last.index, "", last.postText + postText, last.preSelection, entry.postSelection, last.timeMillis)
                } else if (last.editType == EditKind.Delete && last.deletionType() == entry.deletionType()
                    && (last.deletionType() == DeleteDirection.Start || last.deletionType() == DeleteDirection.End)
                ) {
                    // This is a backward delete: the new deletion ends where the previous one
                    // began. For last.index 5 and entry index 3 with preText of length 2, 3+2=5,
                    // so the merge starts at 3 with entry.preText placed before last.preText.
                    if (last.index == entry.preText.length + entry.index) {
                        UndoEntry(entry.index, entry.preText + last.preText, "", last.preSelection, entry.postSelection, last.timeMillis)
                    } else if (last.index == entry.index) {
                        UndoEntry(last.index, last.preText + entry.preText, "", last.preSelection, entry.postSelection, last.timeMillis)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        if (merged != null) {
            pending.value = merged
            return
        }
        // When no merge applies, the old pending edit is pushed onto the undo stack first and the
        // new entry then replaces it. Without this order the old edit would be lost.
        commitPending()
        pending.value = entry
    }

    fun referencesForId(id: Int): SortedImmutableSet {
        // The seek starts at the empty key with this id, and iteration stops at the first
        // reference with another target. The result is a fresh key set and the index is not
        // changed.
        val start = KeyReference(DocKey.emptyKey(), id)
        val iterator = (second as SortedImmutableSet).iteratorFrom(start)
        var keys = DocKey.EMPTY_KEY_SET
        while ((iterator.inner as Iterator<*>).hasNext()) {
            val reference = iterator.next() as KeyReference
            if (reference.targetId != id) break
            keys = keys.insert(reference.key)
        }
        return keys
    }

    fun detachOverlay() {
        // Nothing happens when the overlay has no parent or its parent is not a ViewGroup. Calling
        // overlay() here also creates the overlay if it was never built.
        val parent: ViewParent? = overlay().parent
        val group: ViewGroup? = if (parent is ViewGroup) parent else null
        group?.removeView(overlay())
    }

    fun removeReferencesForId(id: Int): SortedImmutableSet {
        // The same seek as referencesForId is used, but every matching reference is also removed
        // from both sets so that the key and target orderings stay consistent.
        val start = KeyReference(DocKey.emptyKey(), id)
        // The iterator walks the set as it was before the loop. Each remove returns a new set that
        // is assigned back, so removing during iteration does not disturb the walk.
        val iterator = (second as SortedImmutableSet).iteratorFrom(start)
        var keys = DocKey.EMPTY_KEY_SET
        while ((iterator.inner as Iterator<*>).hasNext()) {
            val reference = iterator.next() as KeyReference
            if (reference.targetId != id) break
            keys = keys.insert(reference.key)
            first = (first as SortedImmutableSet).remove(reference)
            second = (second as SortedImmutableSet).remove(reference)
        }
        return keys
    }

    fun enqueueStart(token: RunToken, extras: RunExtras) {
        val runner = second as TaskRunner
        // The launch task receives this holder rather than the processor alone, and it runs on the
        // runner's executor, not on the calling thread.
        val task = LaunchTask(this, token, extras, 4.toByte())
        (runner as TaskRunnerImpl).executor.execute(task)
    }

    fun enqueueStop(token: RunToken, reason: Int) {
        val runner = second as TaskRunner
        // The stop runs asynchronously on the same executor as enqueueStart, so the two run in the
        // order the executor gives them.
        val task = StopTask(first as WorkProcessor, token, false, reason)
        (runner as TaskRunnerImpl).executor.execute(task)
    }

    suspend fun saveProjectVersions(folder: String, versions: Map<*, *>) {
        // The map is encoded with the shared codec and uploaded as UTF-8 to
        // folder/project_versions.json, which is the file loadProjectVersions reads. The call
        // suspends until the upload ends, and upload errors are not caught here.
        val json = (second as JsonCodec).encode(ProjectVersions.SERIALIZER, versions)
        val ref = storage().rootRef().child(joinPath(folder, "project_versions.json"))
        val bytes = json.toByteArray(Charsets.UTF_8)
        val task: StorageTask = BytesUploadTask(ref, bytes)
        task.start()
        TaskAwait.await(task)
    }

    /** Builds the private key after checking that the private value yields the public point. */
    fun build(): EcPrivateKeyData? {
        // Checks run in this order: public key present, secret present, 0 < k < order, supported
        // curve, then a recomputation of k·G. Each failed check reports through KeyErrors.raise
        // and returns null.
        val publicKey = first as EcPublicKeyData?
        if (publicKey != null) {
            val secret = second as SecretNumber?
            if (secret != null) {
                val k = secret.value
                val expected = publicKey.publicPoint
                val params = publicKey.parameters.curve
                val order = params.spec.order
                if (k.signum() > 0 && k.compareTo(order) < 0) {
                    val spec: ECParameterSpec = params.spec
                    // Only the three NIST prime curves are accepted; the ladder below relies on
                    // their parameters.
                    if (!EcMath.sameSpec(spec, EcMath.NIST_P256) && !EcMath.sameSpec(spec, EcMath.NIST_P384)
                        && !EcMath.sameSpec(spec, EcMath.NIST_P521)
                    ) {
                        KeyErrors.raise("spec must be NIST P256, P384 or P521")
                        return null
                    }
                    if (k.signum() == 1) {
                        if (k.compareTo(spec.order) < 0) {
                            val curve: EllipticCurve = spec.curve
                            val generator = spec.generator
                            EcMath.checkOnCurve(generator, curve)
                            val a = spec.curve.a
                            val p = EcMath.fieldModulus(curve)
                            // The ladder starts with r0 at infinity and r1 at G, and each step
                            // keeps r1 equal to r0 + G. Both points are in projective form modulo
                            // p.
                            var r0 = EcMath.toProjective(ECPoint.POINT_INFINITY, p)
                            var r1 = EcMath.toProjective(generator, p)
                            // Montgomery ladder over the bits of k
                            for (bit in k.bitLength() downTo 0) {
                                if (k.testBit(bit)) {
                                    r0 = EcMath.addPoints(r0, r1, a, p)
                                    r1 = EcMath.doublePoint(r1, a, p)
                                } else {
                                    r1 = EcMath.addPoints(r0, r1, a, p)
                                    r0 = EcMath.doublePoint(r0, a, p)
                                }
                            }
                            val point: ECPoint
                            // A zero Z stands for infinity. Otherwise Jacobian coordinates are
                            // turned back into affine ones with x = X/Z² and y = Y/Z³ mod p.
                            if (r0.z == BigInteger.ZERO) {
                                point = ECPoint.POINT_INFINITY
                            } else {
                                val zInverse = r0.z.modInverse(p)
                                val zInverse2 = zInverse.multiply(zInverse).mod(p)
                                point = ECPoint(
                                    r0.x.multiply(zInverse2).mod(p),
                                    r0.y.multiply(zInverse2).mod(p).multiply(zInverse).mod(p)
                                )
                            }
                            EcMath.checkOnCurve(point, curve)
                            // The key is built only when k·G equals the stored public point, which
                            // proves the secret belongs to that public key.
                            if (point == expected) {
                                return EcPrivateKeyData(first as EcPublicKeyData, second as SecretNumber)
                            }
                            KeyErrors.raise("Invalid private value")
                            return null
                        }
                        KeyErrors.raise("k must be smaller than the order of the generator")
                        return null
                    }
                    KeyErrors.raise("k must be positive")
                    return null
                }
                KeyErrors.raise("Invalid private value")
                return null
            }
            KeyErrors.raise("Cannot build without a private value")
            return null
        }
        KeyErrors.raise("Cannot build without a ecdsa public key")
        return null
    }

    /**
     * The left part is produced before the right part. Both factories are asked on every call, so
     * each call yields a new pair.
     */
    override fun create(): Any {
        val right = second as PartFactory
        val left = (first as PartFactory).produce()
        val rightValue = right.produce()
        return PartPair(left as LeftPart, rightValue as RightPart)
    }

    /**
     * Records whether Z or M values appear by checking point i. The found set only grows, and an
     * axis already found or not wanted is skipped.
     */
    override fun filter(sequence: PointSequence, i: Int) {
        val coords = sequence.coordinates
        val measures = sequence.measures
        val found = second as EnumSet<CoordAxis>
        val wanted = first as EnumSet<CoordAxis>
        val z = CoordAxis.Z
        // Z is read only when dimension minus measures exceeds 2. With dimension 4 and 1 measure,
        // 3 > 2 so Z is read; with dimension 3 and 1 measure, Z counts as NaN.
        if (wanted.contains(z) && !found.contains(z)
            && !(if (sequence.dimension - measures > 2) coords[i].zValue() else Double.NaN).isNaN()
        ) {
            found.add(z)
        }
        val m = CoordAxis.M
        if (wanted.contains(m) && !found.contains(m) && !(if (measures > 0) coords[i].mValue() else Double.NaN).isNaN()) {
            found.add(m)
        }
    }

    /**
     * Expects o to be the client and o2 the completion source. The callback stub carries the
     * caller and the source, so the binder result completes that task rather than this method
     * returning it.
     */
    override fun accept(o: Any?, o2: Any?) {
        val caller = first as ApiCaller
        val source = o2 as TaskCompletionSource<*>
        val client: BaseApiClient = o as ApiClientImpl
        val callback = ResultCallbackStub(caller, source)
        val service: ServiceBinderProxy = client.getService() as ApiService
        val request = second as RequestBody
        client.getContext()
        val options = RequestOptions(-1, -1, 0, true)
        val config = RequestConfig(options, false)
        config.flagged = false
        val parcel: Parcel = service.newRequestParcel()
        val marker = ParcelCodec.marker
        // The parcel is written as callback binder, then request, then config, and sent as
        // transaction 1. The receiving side reads the parcel in this same order.
        parcel.writeStrongBinder(callback)
        ParcelCodec.writeTyped(parcel, request)
        ParcelCodec.writeTyped(parcel, config)
        service.transact(1, parcel)
    }

    @Throws(IOException::class)
    override fun readChunk(input: ChunkInput, length: Int) {
        // The offset sits in a one-element array, so consecutive reads fill the byte array back to
        // back. For example, offset 0 plus a read of 100 leaves 100 for the next chunk.
        val offset = second as IntArray
        try {
            input.read(first as ByteArray, offset[0], length)
            // The offset advances only after a successful read, and the input is closed in every
            // case, so each ChunkInput serves exactly one call.
            offset[0] += length
        } finally {
            input.close()
        }
    }

    /** Adds a node at [point] on segment [index], reusing an equal existing node. */
    fun addNode(index: Int, point: PointCoord): SplitNode? {
        // Nodes are kept in a TreeMap so that equal nodes can be found again. The octant describes
        // the direction of the segment from points[index] to points[index+1].
        val nodes = first as TreeMap<SplitNode, SplitNode>
        val segment = second as SegmentString
        val points = segment.points
        val length = points.size
        var octant = 1
        // The last vertex has no following point, so it gets octant -1.
        if (index == length - 1) {
            octant = -1
        } else {
            val p0 = points[index]
            val p1 = points[index + 1]
            if (!p0.sameXY(p1)) {
                val dx = p1.x - p0.x
                val dy = p1.y - p0.y
                if (dx == 0.0 && dy == 0.0) {
                    PointErrors.raise(p0, "Cannot compute the octant for two identical points ")
                    return null
                }
                if (dx == 0.0 && dy == 0.0) {
                    Errors.raise("Cannot compute the octant for point ( " + dx + ", " + dy + " )")
                    return null
                }
                val adx = Math.abs(dx)
                val ady = Math.abs(dy)
                // Octants are 0 to 7 counterclockwise: dx<0 with dy>=0 gives 3 or 2, both negative
                // gives 4 or 5, and dx>=0 with dy<0 gives 7 or 6. For dx=1 and dy=2 the initial 1
                // stays.
                if (!(dx >= 0.0)) {
                    octant = if (dy >= 0.0) {
                        if (adx >= ady) 3 else 2
                    } else {
                        if (adx >= ady) 4 else 5
                    }
                } else if (!(dy >= 0.0)) {
                    octant = if (adx >= ady) 7 else 6
                } else if (adx >= ady) {
                    octant = 0
                }
            } else {
                // Consecutive points with the same x and y get octant 0.
                octant = 0
            }
        }
        val node = SplitNode(segment, point, index, octant)
        // A node equal under the map ordering is reused. The assertion requires its coordinates to
        // match the requested point, and only new nodes are inserted.
        val existing = nodes[node]
        if (existing != null) {
            Assertions.check("Found equal nodes with different coordinates", existing.coord.sameXY(point))
            return existing
        }
        nodes[node] = node
        return node
    }

    /** Sums the sizes of all files below [ref]; failures are reported and count as zero. */
    suspend fun folderSize(ref: StorageRef): Long {
        // The total is assigned only after both loops finish, so a failed listing discards any
        // partial sum and the whole folder counts as 0. File failures are already zero inside
        // fileSize, and cancellation is rethrown.
        var total = 0L
        try {
            val listing = TaskAwait.await(ref.listAllTask()) as ListingResult
            var sum = 0L
            for (item in listing.items) {
                sum += fileSize(item)
            }
            for (prefix in listing.prefixes) {
                sum += folderSize(prefix)
            }
            total = sum
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return total
    }

    /**
     * The filter only reads coordinates, so it reports that the geometry stays unchanged.
     */
    override fun changesGeometry(): Boolean {
        return false
    }

    /**
     * The stopped flag is set before the future is cancelled. Passing false asks the future not to
     * interrupt a run that is already in progress.
     */
    fun cancel() {
        (first as ScheduledTask).stopped = true
        (second as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Delegates to the two-argument callback in first; map does the same with the callback in
     * second.
     */
    override fun call(scope: CallScope, o: Any?): Any? {
        return (first as BinaryCallback).invoke(scope, o)
    }

    fun drainPending() {
        // Returns at once when second is null, which is the state a completed drain leaves behind.
        if ((second as PendingSink?) == null) {
            return
        }
        val iterator = (first as List<*>).iterator()
        while (iterator.hasNext()) {
            if (iterator.next() != null) {
                Guards.unsupported()
                return
            }
            val failure = runCatching<Unit> { throw NullPointerException() }.exceptionOrNull()
            if (failure != null) {
                throw NullPointerException()
            }
        }
        // Both slots are reset, so a repeated call takes the early return above.
        first = emptyList<Any?>()
        second = null
    }

    /**
     * Becomes true only when the found axes equal the wanted axes exactly.
     */
    override fun isDone(): Boolean {
        return (second as EnumSet<*>) == (first as EnumSet<*>)
    }

    fun containsKey(key: DocKey): Boolean {
        // The seek starts at (key, 0) in the key-ordered set. The method returns true only if the
        // first reference at or after that position carries the same key.
        val iterator = (first as SortedImmutableSet).iteratorFrom(KeyReference(key, 0))
        if (!(iterator.inner as Iterator<*>).hasNext()) {
            return false
        }
        return (iterator.next() as KeyReference).key == key
    }

    fun attachOverlay() {
        // The overlay is added to the root of the content view. Because a view can have only one
        // parent, detachOverlay must run before attaching again.
        val rootView: View = ((first as MainActivity).findViewById<View>(android.R.id.content) as ViewGroup).rootView
        val group: ViewGroup? = if (rootView is ViewGroup) rootView else null
        group?.addView((second as LazyValue).value as ViewGroup)
    }

    /** Coordinates of the edge between two nodes, end points included. */
    fun edgeCoords(start: SplitNode, end: SplitNode): Array<PointCoord?> {
        // The edge runs from start to end node along the segment: the start coordinate, then
        // vertices startIndex+1 to endIndex, then the end coordinate.
        val segment = second as SegmentString
        val endIndex = end.segmentIndex
        val endCoord = end.coord
        val startIndex = start.segmentIndex
        val startCoord = start.coord
        // For start index 2 and end index 4, span is 2 and count is 4, giving start, points[3],
        // points[4] and end.
        val span = endIndex - startIndex
        val count = span + 2
        // When both nodes lie on the same segment, the result is just copies of the two node
        // coordinates.
        if (count == 2) {
            return arrayOf<PointCoord?>(PointCoord(startCoord), PointCoord(endCoord))
        }
        val last = segment.points[endIndex]
        var next = 1
        // The end coordinate is dropped when the end node is not interior and coincides with
        // points[endIndex], because that vertex is already included. The array then shrinks to
        // span+1.
        val includeEnd = if (!end.interior && endCoord.sameXY(last)) 0 else 1
        val coords = arrayOfNulls<PointCoord>(if (includeEnd == 0) span + 1 else count)
        coords[0] = startCoord.copy()
        var index = start.segmentIndex + 1
        while (index <= end.segmentIndex) {
            // Intermediate vertices are the segment's own objects, not copies; only the two end
            // points are copied.
            coords[next] = segment.points[index]
            index++
            next++
        }
        if (includeEnd != 0) {
            coords[next] = endCoord.copy()
        }
        return coords
    }

    suspend fun transferFile(folder: String, name: String, file: File) {
        // Uploads the file to folder/name and suspends until the transfer ends. Failures are not
        // caught here.
        val ref = storage().rootRef().child(joinPath(folder, name))
        val uri = Uri.fromFile(file)
        val task: StorageTask = FileTransferTask(ref, uri)
        task.start()
        TaskAwait.await(task)
    }

    /**
     * The SQL string is in first and its bind arguments are in second; bindArgs passes the whole
     * array at once.
     */
    override fun querySql(): String {
        return first as String
    }

    override fun bindArgs(program: SqlProgram) {
        SqlArgs.bind(program, second as Array<Any?>)
    }

    suspend fun loadFolderStructure(folder: String): String? {
        return try {
            // Any failure, for example a missing file, yields null. Cancellation is still
            // rethrown, and the bytes are decoded as UTF-8.
            val bytes = TaskAwait.await(storage().rootRef().child(joinPath(folder, "folder_structure.json")).bytesTask())
            String(bytes as ByteArray, Charsets.UTF_8)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    override fun map(o: Any?): Any? {
        return (second as UnaryCallback).invoke(o)
    }

    suspend fun loadProjectVersions(folder: String): Map<*, *>? {
        val fallback = emptyMap<Any?, Any?>()
        // A read failure, a blank file and a decode failure all yield the same empty map, so
        // callers cannot tell a missing file from an empty one.
        val bytes: ByteArray? = try {
            TaskAwait.await(storage().rootRef().child(joinPath(folder, "project_versions.json")).bytesTask()) as ByteArray?
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return fallback
        }
        val text = String(bytes!!, Charsets.UTF_8)
        if (StringOps.isBlank(text)) {
            return fallback
        }
        return runCatching { (second as JsonCodec).decode(ProjectVersions.SERIALIZER, text) as Map<*, *>? }
            .getOrDefault(fallback)
    }

    @Throws(IOException::class)
    fun encode(value: Any, stream: ByteArrayOutputStream) {
        // The encoder is looked up by the exact runtime class, so an encoder registered for a
        // supertype is not found. The writer also receives both maps for nested values.
        val encoders = first as HashMap<Any?, Any?>
        val writer = ObjectWriter(stream, encoders, second as HashMap<Any?, Any?>)
        val encoder: ObjectEncoder? = encoders[value.javaClass] as TypedEncoder?
        if (encoder == null) {
            throw EncodingError("No encoder for " + value.javaClass.toString())
        }
        encoder.encode(value, writer)
    }

    /** Copies the legacy "com.revenuecat.purchases." preferences once into the current store. */
    fun migratePreferences() {
        // The version key marks the migration as done, so the whole block runs only while that key
        // is absent.
        val sh = first as SharedPreferences
        if (!sh.contains("com.revenuecat.purchases.shared_preferences_version")) {
            val all: Map<String, *> = ((second as LazyRef).value as SharedPreferences).all
            val keys = ArrayList<String>()
            for (key in all.keys) {
                // Only keys with the legacy prefix are copied; other entries in the legacy store
                // are left alone.
                if (StringMatch.startsWith(key, "com.revenuecat.purchases.", false)) {
                    keys.add(key)
                }
            }
            if (!keys.isEmpty()) {
                val startIntent = LogIntent.DEBUG
                val startMessage = IntentMessage(startIntent, 21.toByte())
                // The mapping table turns the intent into a group: error groups always log, and
                // the others log only when the minimum level allows. Messages are built by
                // invoke() only once they will be printed.
                when (LogIntentMapping.table[startIntent.ordinal]) {
                    1, 5, 8, 9 -> {
                        val level = LogLevel.DEBUG
                        if (LogSettings.minLevel.compareTo(level) <= 0) {
                            Log.d("[Purchases] - " + level.name, startMessage.invoke() as String)
                        }
                    }
                    2, 6, 12, 14 -> Log.e("[Purchases] - ERROR", startMessage.invoke() as String)
                    3, 10, 11, 13 -> {
                        val level = LogLevel.WARN
                        if (LogSettings.minLevel.compareTo(level) <= 0) {
                            Log.w("[Purchases] - " + level.name, startMessage.invoke() as String)
                        }
                    }
                    4, 7 -> {
                        val level = LogLevel.INFO
                        if (LogSettings.minLevel.compareTo(level) <= 0) {
                            Log.i("[Purchases] - " + level.name, startMessage.invoke() as String)
                        }
                    }
                    else -> {}
                }
                val keysMessage = ListMessage(startIntent, keys, 15.toByte())
                when (LogIntentMapping.table[startIntent.ordinal]) {
                    1, 5, 8, 9 -> {
                        val level = LogLevel.DEBUG
                        if (LogSettings.minLevel.compareTo(level) <= 0) {
                            Log.d("[Purchases] - " + level.name, keysMessage.invoke() as String)
                        }
                    }
                    2, 6, 12, 14 -> Log.e("[Purchases] - ERROR", keysMessage.invoke() as String)
                    3, 10, 11, 13 -> {
                        val level = LogLevel.WARN
                        if (LogSettings.minLevel.compareTo(level) <= 0) {
                            Log.w("[Purchases] - " + level.name, keysMessage.invoke() as String)
                        }
                    }
                    4, 7 -> {
                        val level = LogLevel.INFO
                        if (LogSettings.minLevel.compareTo(level) <= 0) {
                            Log.i("[Purchases] - " + level.name, keysMessage.invoke() as String)
                        }
                    }
                    else -> {}
                }
                // Each value is copied according to its runtime type. Unsupported types are logged
                // at warning intent and skipped, and a cast failure is caught per key so that the
                // remaining keys still migrate.
                val editor: SharedPreferences.Editor = sh.edit()
                for (key in keys) {
                    val value = all[key]
                    try {
                        if (value is String) {
                            editor.putString(key, value)
                        } else if (value is Boolean) {
                            editor.putBoolean(key, value)
                        } else if (value is Int) {
                            editor.putInt(key, value)
                        } else if (value is Long) {
                            editor.putLong(key, value)
                        } else if (value is Float) {
                            editor.putFloat(key, value)
                        } else if (value is Set<*>) {
                            editor.putStringSet(key, value as Set<String>)
                        } else {
                            val warnIntent = LogIntent.WARNING
                            val valueMessage = ValueMessage(warnIntent, key, value, 13.toByte())
                            when (LogIntentMapping.table[warnIntent.ordinal]) {
                                1, 5, 8, 9 -> {
                                    val level = LogLevel.DEBUG
                                    if (LogSettings.minLevel.compareTo(level) <= 0) {
                                        Log.d("[Purchases] - " + level.name, valueMessage.invoke() as String)
                                    }
                                }
                                2, 6, 12, 14 -> Log.e("[Purchases] - ERROR", valueMessage.invoke() as String)
                                3, 10, 11, 13 -> {
                                    val level = LogLevel.WARN
                                    if (LogSettings.minLevel.compareTo(level) <= 0) {
                                        Log.w("[Purchases] - " + level.name, valueMessage.invoke() as String)
                                    }
                                }
                                4, 7 -> {
                                    val level = LogLevel.INFO
                                    if (LogSettings.minLevel.compareTo(level) <= 0) {
                                        Log.i("[Purchases] - " + level.name, valueMessage.invoke() as String)
                                    }
                                }
                                else -> {}
                            }
                        }
                    } catch (e: ClassCastException) {
                        Log.e("[Purchases] - ERROR", "Failed to migrate preference with key due to type casting: " + key, e)
                    }
                }
                // apply() queues the write, so the copied keys and the version key below land in
                // two separate asynchronous commits.
                editor.apply()
                val doneIntent = LogIntent.DEBUG
                val doneMessage = IntentMessage(doneIntent, 22.toByte())
                when (LogIntentMapping.table[doneIntent.ordinal]) {
                    1, 5, 8, 9 -> {
                        val level = LogLevel.DEBUG
                        if (LogSettings.minLevel.compareTo(level) <= 0) {
                            Log.d("[Purchases] - " + level.name, doneMessage.invoke() as String)
                        }
                    }
                    2, 6, 12, 14 -> Log.e("[Purchases] - ERROR", doneMessage.invoke() as String)
                    3, 10, 11, 13 -> {
                        val level = LogLevel.WARN
                        if (LogSettings.minLevel.compareTo(level) <= 0) {
                            Log.w("[Purchases] - " + level.name, doneMessage.invoke() as String)
                        }
                    }
                    4, 7 -> {
                        val level = LogLevel.INFO
                        if (LogSettings.minLevel.compareTo(level) <= 0) {
                            Log.i("[Purchases] - " + level.name, doneMessage.invoke() as String)
                        }
                    }
                    else -> {}
                }
            }
            // The version is written even when no legacy keys were found, so the scan happens only
            // once.
            val editor: SharedPreferences.Editor = sh.edit()
            editor.putInt("com.revenuecat.purchases.shared_preferences_version", 1)
            editor.apply()
        }
    }

    /** Fetches settings, caches them with their expiry time and publishes them. */
    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun then(o: Any?): Task<Any?> {
        // The fetch runs on the background executor, and get() blocks this thread until it
        // finishes; a failed fetch surfaces as ExecutionException.
        o as Void?
        val controller = second as SettingsController
        val settingsJson = (((first as SettingsFetcher).executors as ExecutorSet).background as ExecutorService)
            .submit(SettingsFetchCall(this, 8.toByte())).get() as JSONObject?
        var writer: FileWriter? = null
        // A null response leaves the cache and the current settings untouched, and the method
        // still returns a completed null task.
        if (settingsJson != null) {
            val settings = (controller.parser as SettingsJsonParser).parse(settingsJson)
            val cache = controller.cache as CachedSettingsFile
            val expiresAt = settings.expiresAtMillis
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // expires_at is added to the JSON before writing, so the cache file carries its
                // own expiry. A failed write is only logged and does not stop the settings from
                // being published.
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(cache.file as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                CloseUtils.closeOrLog(writer, "Failed to close settings writer.")
            }
            SettingsController.logLoaded("Loaded settings: ", settingsJson)
            // After caching, the install id is saved. The parsed settings then replace the current
            // ones and complete the settings task; trySetResult leaves a task that is already
            // complete unchanged.
            val instanceId = (controller.idProvider as InstallIdProvider).installId
            val editor = (controller.context as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            (controller.currentSettings as AtomicReference<Any?>).set(settings)
            ((controller.settingsTask as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(settings)
        }
        return Tasks.forResult(null)
    }

    override fun toString(): String {
        // Only kind 25, built from insets bounds, has a custom text; every other kind uses the
        // default.
        return when (kind.toInt()) {
            25 -> "Bounds{lower=" + (first as CompatInsets) + " upper=" + (second as CompatInsets) + "}"
            else -> super.toString()
        }
    }

    /** Moves the pending edit onto the undo stack, dropping the oldest entries over capacity. */
    fun commitPending() {
        // Reads the pending edit the same unobserved way as record, so committing does not
        // register a snapshot read.
        val pending = second as MutableValue<UndoEntry?>
        val snapshot = SnapshotAccess.currentOrNull()
        val observer: UnaryCallback? = if (snapshot != null) snapshot.readObserver() else null
        val previous = SnapshotAccess.enterUnobserved(snapshot)
        val last: UndoEntry? = try {
            pending.value
        } finally {
            SnapshotAccess.restoreObserved(snapshot, previous, observer)
        }
        if (last != null) {
            val history = first as UndoHistory
            val undoStack = history.undoStack
            val redoStack = history.redoStack
            // Committing a new edit discards every redo entry.
            redoStack.clear()
            while (true) {
                val size = undoStack.size
                // The oldest entries are dropped until undo plus redo is at most capacity-1, which
                // leaves room for the add. With capacity 3 and three undo entries, one is removed
                // and the stack ends at 3.
                if (redoStack.size + size <= history.capacity - 1) {
                    break
                }
                undoStack.removeFirst()
            }
            undoStack.add(last)
        }
        // The pending slot is cleared even when nothing was committed.
        pending.value = null
    }

    @Throws(RolloutParseException::class)
    fun rolloutsState(container: ConfigSnapshot): RolloutSet {
        // Builds one assignment per rollout. Any JSON error aborts the whole set with
        // RolloutParseException, and equal assignments collapse in the set.
        val rollouts: JSONArray = container.rolloutsMetadata
        val templateVersion = container.templateVersion
        val set = HashSet<Any?>()
        var i = 0
        while (i < rollouts.length()) {
            try {
                val jsonObject = rollouts.getJSONObject(i)
                val rolloutId = jsonObject.getString("rolloutId")
                val affectedKeys = jsonObject.getJSONArray("affectedParameterKeys")
                if (affectedKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId, affectedKeys
                        )
                    )
                }
                // Only the first affected key is used, and an empty key array yields "".
                val parameterKey = affectedKeys.optString(0, "")
                val active = (first as ConfigStore).current()
                var fallback: String? = null
                var parameterValue: String?
                if (active != null) {
                    parameterValue = try {
                        active.configs.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    parameterValue = null
                }
                // The value comes from the active config, then from the defaults store, and
                // finally falls back to "" when neither has the key.
                if (parameterValue == null) {
                    val defaults = (second as ConfigStore).current()
                    if (defaults != null) {
                        try {
                            fallback = defaults.configs.getString(parameterKey)
                        } catch (e: JSONException) {
                        }
                    }
                    parameterValue = fallback ?: ""
                }
                val marker = RolloutConstants.marker
                val builder = AssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId = jsonObject.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = parameterValue
                builder.templateVersion = templateVersion
                // Bit 0 of setFlags is set before build() is called.
                builder.setFlags = (builder.setFlags.toInt() or 1).toByte()
                set.add(builder.build())
                i++
            } catch (e: JSONException) {
                throw RolloutParseException("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        return RolloutSet(set)
    }

    /** Size of a single file; failures are reported and count as zero. */
    suspend fun fileSize(ref: StorageRef): Long {
        // The size comes from the file's metadata. A failure is reported and counts as 0, while
        // cancellation is rethrown.
        var size: Long
        try {
            size = (TaskAwait.await(ref.metadataTask()) as RefMetadata).sizeBytes
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            size = 0L
        }
        return size
    }

    /**
     * Resolves the storage service on each call from the provider in first.
     */
    fun storage(): StorageService {
        return (first as StorageProvider).get() as StorageService
    }

    /**
     * Returns the lazily built overlay, creating it on the first call.
     */
    fun overlay(): ViewGroup {
        return (second as LazyValue).value as ViewGroup
    }

    /** Replaces all values of header [name] with [value] after validating both. */
    fun setHeader(name: String, value: String?) {
        // Headers are stored as a flat list of alternating name and value. Names and values may
        // contain only characters 0x20 to 0x7e, and any other character is reported with its
        // index.
        val entries = (second as HeaderBuilder).entries
        if (!name.isEmpty()) {
            val length = name.length
            var i = 0
            for (index in 0 until length) {
                val ch = name[index]
                if (ch <= '\u001f' || ch >= '\u007f') {
                    Errors.raise(
                        String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", ch.code, index, name)
                    )
                    return
                }
            }
            if (value != null) {
                val valueLength = value.length
                for (index in 0 until valueLength) {
                    val ch = value[index]
                    if (ch <= '\u001f' || ch >= '\u007f') {
                        Errors.raise(
                            String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s", ch.code, index, value)
                        )
                        return
                    }
                }
                while (i < entries.size) {
                    if (name.equals(entries[i] as String, ignoreCase = true)) {
                        entries.removeAt(i)
                        entries.removeAt(i)
                        // Subtracting 2 before the +2 leaves i in place, so the pair that shifts
                        // into that slot is checked too. For [A,1,a,2] with name "a", both pairs
                        // are removed.
                        i -= 2
                    }
                    i += 2
                }
                entries.add(name)
                // Validation already rejects control characters, so trimming here only strips
                // spaces.
                entries.add(value.trim { it <= ' ' })
                return
            }
            Errors.raise("value == null")
            return
        }
        Errors.raise("name is empty")
    }

    /**
     * Set by every constructor; in the methods shown only toString reads it.
     */
    val kind: Byte

    companion object {
        /**
         * Joins with a single slash and no normalising, so an empty folder gives "/name" and a
         * folder ending in "/" gives a double slash.
         */
        @JvmStatic
        fun joinPath(folder: String, name: String): String {
            return "$folder/$name"
        }
    }
}
