/*
 * Groups many small single-method interface implementations in one class, and kind, set by the
 * constructors, picks the toString text. The companion keeps seven opening models. loadModels must
 * fill them before modelFor returns anything but null. It also has builders that wrap protobuf
 * values in ProtoValue. captureSurface runs a retry loop around requestPixelCopy, which turns the
 * PixelCopy callback into a suspending call, and together they recycle every bitmap except a
 * copied one. The SSLSession constructor reads the session's cipher suite and certificates, and it
 * logs, without failing, when the peer is unverified.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.PixelCopy
import android.view.SurfaceView
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.protobuf.Timestamp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.ProxySelector
import java.net.URL
import java.net.URLConnection
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Arrays
import java.util.logging.Level
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

open class RenderHelper : ByteSlicer, SharingPolicy, NodeCleaner, ScaleStrategy, ChangeListener, ValueSupplier,
    CipherSource, EntryRule, StackTraceTrimmer, NodeMerger, ScrollFeedback, ErrorContext, ResetListener,
    ProxySource, EventSink {

    /**
     * Set by the constructor: 18 for the no-argument one, 13 for the SSLSession one, and any value
     * for the Byte one. toString names only 3 and 26.
     */
    @JvmField
    val kind: Byte

    constructor() {
        kind = 18
        ArrayList<Any>()
    }

    constructor(kind: Byte) {
        this.kind = kind
    }

    constructor(session: SSLSession) {
        kind = 13
        session.cipherSuite
        val localCertificates = session.localCertificates
        if (localCertificates != null) {
            localCertificates[0]
        }
        try {
            val peerCertificates = session.peerCertificates
            if (peerCertificates != null) {
                peerCertificates[0]
            }
        } catch (e: SSLPeerUnverifiedException) {
            // peerCertificates throws when the peer was not authenticated. The exception is logged
            // at FINE with the peer host, and construction still completes.
            SessionLog.logger.log(Level.FINE, "Peer cert not available for peerHost=" + session.peerHost, e)
        }
    }

    override fun slice(offset: Int, length: Int, bytes: ByteArray): ByteArray {
        // The end of copyOfRange is exclusive, so offset 2 and length 3 return bytes 2, 3 and 4.
        // outputLength reports that same length.
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    override fun command(subscriptionCount: CountState): DataStream {
        val block = FlowBlock(subscriptionCount, null, 25)
        return BlockFlow(block, 5)
    }

    override fun clear(node: TreeNode) {
        node.value = null
    }

    // Divides the second size by the first one, per packed float axis.
    override fun computeScaleFactor(srcSize: Long, dstSize: Long): Long {
        // Each Long packs two float bit patterns, X in the high 32 bits and Y in the low 32.
        // Source (2.0, 4.0) and destination (6.0, 2.0) give (3.0, 0.5). A zero source axis gives
        // Infinity or NaN rather than an exception.
        val scaleX = Float.fromBits((dstSize shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt())
        val scaleY = Float.fromBits((dstSize and 0xffffffffL).toInt()) / Float.fromBits((srcSize and 0xffffffffL).toInt())
        // Y's bits are masked to 32 so that the sign extension of a negative float cannot
        // overwrite the X half.
        return (scaleX.toRawBits().toLong() shl 32) or (scaleY.toRawBits().toLong() and 0xffffffffL)
    }

    override fun reset() {}

    override fun onEvent(index: Int, value: Any?) {}

    override fun get(): Any? {
        // Returns the JVM-wide default selector, which can be null.
        return ProxySelector.getDefault()
    }

    @Throws(IOException::class)
    fun openGet(connectTimeout: Int, readTimeout: Int, url: String): HttpResponseSource {
        // The cast to HttpURLConnection throws ClassCastException for non-HTTP schemes. Nothing
        // connects here; the connection is only configured.
        val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection
        val httpConnection = connection as HttpURLConnection
        httpConnection.connectTimeout = connectTimeout
        httpConnection.readTimeout = readTimeout
        httpConnection.requestMethod = "GET"
        httpConnection.doInput = true
        return HttpResponseSource(httpConnection)
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun create(provider: Provider?): Any {
        if (provider == null) {
            // Without a provider, the first installed provider that supports SHA-512 is used. With
            // one, only that provider is asked.
            return MessageDigest.getInstance("SHA-512")
        }
        return MessageDigest.getInstance("SHA-512", provider)
    }

    fun parameterName(method: Method, index: Int): String {
        // Positions are one-based: index 0 becomes parameter #1.
        return "parameter #" + (index + 1)
    }

    override fun accepts(entry: Any?): Boolean {
        // The cast makes null or any non-ListEntry argument throw instead of returning false.
        entry as ListEntry
        return true
    }

    override fun priority(entry: Any?): Int {
        entry as ListEntry
        return 5
    }

    // Keeps only the first and the last 512 frames of traces longer than 1024.
    override fun trim(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // Traces of 1024 frames or fewer come back as the same array, not a copy.
        if (elements.size <= 1024) {
            return elements
        }
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        // For 1500 frames, the result holds frames 0 to 511 and then frames 988 to 1499. The
        // frames in between are dropped with no marker.
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed
    }

    override fun merge(first: TreeNode, second: TreeNode): TreeNode {
        return try {
            // The fallback runs only on CombineException. Any other exception from NodeOps
            // propagates.
            NodeOps.combine(first, second, 2)
        } catch (e: CombineException) {
            NodeFallback.combine(first, second, 2)
        }
    }

    override fun onScrollLimit(deviceId: Int, source: Int, axis: Int, isStart: Boolean) {}

    override fun onScrollProgress(deviceId: Int, source: Int, axis: Int, delta: Int) {}

    override fun outputLength(offset: Int, length: Int, bytes: ByteArray): Int {
        return length
    }

    // Tries up to 20 times, waiting 100 ms between attempts, until the surface is ready and copied.
    suspend fun captureSurface(view: SurfaceView): Bitmap? {
        val maxAttempts = 20
        // No delay follows the last attempt, so at most 19 delays run and a failing capture waits
        // about 1.9 seconds in total.
        for (attempt in 0 until maxAttempts) {
            val state = SurfaceStates.stateOf(view)
            // A null state counts as ready and goes straight to the copy. Only a known state that
            // is not ready skips it.
            if (state != null && !state.ready) {
                if (attempt < 19) {
                    Timing.delay(100L)
                }
                continue
            }
            val surface = view.holder.surface
            if (surface != null && surface.isValid) {
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                var result: Int? = null
                try {
                    result = try {
                        requestPixelCopy(view, bitmap)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    // 0 is PixelCopy's success code. Any other code falls through to recycling and
                    // another attempt.
                    if (result != null && result == 0) {
                        return bitmap
                    }
                } finally {
                    // Recycles every bitmap that is not returned. The isRecycled check matters
                    // because requestPixelCopy recycles the bitmap itself when a request is
                    // rejected.
                    if ((result == null || result != 0) && !bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
            }
            if (attempt < 19) {
                Timing.delay(100L)
            }
        }
        // Reached only after all 20 attempts fail without a successful copy.
        CaptureLog.warn("Unable to capture SurfaceView content for page")
        return null
    }

    override fun toString(): String {
        return when (kind.toInt()) {
            3 -> "CompositionErrorContext"
            26 -> "SharingStarted.Lazily"
            else -> super.toString()
        }
    }

    @Throws(Throwable::class)
    fun invokeDefault(method: Method, proxy: Any?, args: Array<Any?>?): Any? {
        // isDefault reports false for every method, and this throws AssertionError whenever it is
        // called.
        throw AssertionError()
    }

    fun isDefault(method: Method): Boolean {
        return false
    }

    fun processRegistrar(registrar: ComponentRegistrar): List<ComponentSpec> {
        val list = ArrayList<ComponentSpec>()
        @Suppress("UNCHECKED_CAST")
        for (component in registrar.components as List<ComponentSpec>) {
            var entry = component
            val name = entry.name
            if (name != null) {
                val factory = NamedFactory(name, entry, 2)
                entry = ComponentSpec(name, entry.interfaces, entry.dependencies, entry.instantiation, if (entry.eager) 1 else 0, factory, entry.type)
            }
            list.add(entry)
        }
        return list
    }

    companion object {
        /**
         * These fields stay null until loadModels runs. modelFor reads the door fields but never
         * returns window.
         */
        @JvmField
        var doorOpening: ObjModel? = null

        @JvmField
        var doorHinged: ObjModel? = null

        @JvmField
        var doorDoubleHinged: ObjModel? = null

        @JvmField
        var doorDoubleHingedAllDirections: ObjModel? = null

        @JvmField
        var doorSliding: ObjModel? = null

        @JvmField
        var doorDoubleSliding: ObjModel? = null

        @JvmField
        var window: ObjModel? = null

        @JvmStatic
        fun timestampOf(nanos: Int, seconds: Long): StoredValue {
            return try {
                // If ProtoValues.timestamp rejects the seconds or nanos with
                // IllegalArgumentException, the INVALID marker is returned instead.
                val timestamp: Timestamp = ProtoValues.timestamp(nanos, seconds)
                val builder = ValueProto.newBuilder()
                builder.setTimestampValue(timestamp)
                val proto = builder.build() as ValueProto
                ProtoValue(proto)
            } catch (e: IllegalArgumentException) {
                InvalidValue.INVALID
            }
        }

        @JvmStatic
        fun diff(snapshot: Snapshot, updates: Map<*, *>): MapDiff {
            val current = snapshot.values
            // When both maps are empty, no visitor runs and a MapDiff of empty collections is
            // returned.
            if (current.isEmpty() && updates.isEmpty()) {
                val empty = emptySet<Any?>()
                return MapDiff(emptyMap<Any?, Any?>(), empty, empty)
            }
            val collectedEntries = LinkedHashMap<Any?, Any?>()
            val collectedKeys = LinkedHashSet<Any?>()
            // DiffVisitor gets the updates and the two collections that become the first two parts
            // of the result.
            current.forEach(DiffVisitor(updates, collectedKeys, collectedEntries, 11)::invoke)
            // Keeps the update keys that are absent from the snapshot: current {a, b} and updates
            // {b, c} give {c}.
            val addedKeys = updates.keys - current.keys
            return MapDiff(collectedEntries, collectedKeys, addedKeys)
        }

        @JvmStatic
        fun booleanValue(value: Boolean): ProtoValue {
            if (value) {
                return StoredValue.TRUE
            }
            return StoredValue.FALSE
        }

        @JvmStatic
        fun buildKey(prefix: String?, id: String?, name: String): String {
            val sanitized = NameSanitizer.clean(name)
            // Null prefix or id parts print as the text null, so prefix null, id 7 and a name that
            // cleans to blank give null_7_room.
            return prefix + "_" + id + "_" + (if (sanitized.isBlank()) "room" else sanitized)
        }

        @JvmStatic
        fun doubleValue(value: Double): ProtoValue {
            val builder = ValueProto.newBuilder()
            builder.setDoubleValue(value)
            val proto = builder.build() as ValueProto
            return ProtoValue(proto)
        }

        @JvmStatic
        fun modelFor(opening: Opening?): ObjModel? {
            // A double-hinged door gets the all-directions model only when its swing is
            // AllDirectionsSwing. Null or any other opening type gives null.
            return when (opening) {
                is PlainOpening -> doorOpening
                is HingedDoor -> doorHinged
                is DoubleHingedDoor -> if (opening.swing is AllDirectionsSwing) doorDoubleHingedAllDirections else doorDoubleHinged
                is SlidingDoor -> doorSliding
                is DoubleSlidingDoor -> doorDoubleSliding
                else -> null
            }
        }

        @JvmStatic
        fun loadModels(context: Context) {
            // All seven objects are created before any is loaded, and the load order differs from
            // the creation order. An IOException from any step stops the remaining steps and is
            // only printed, so some fields may be set but not loaded.
            try {
                doorOpening = ObjModel(context, "models/door_opening.obj")
                doorHinged = ObjModel(context, "models/door_hinged.obj")
                doorDoubleHinged = ObjModel(context, "models/door_double_hinged.obj")
                doorDoubleHingedAllDirections = ObjModel(context, "models/door_double_hinged_all_directions.obj")
                doorSliding = ObjModel(context, "models/door_sliding.obj")
                doorDoubleSliding = ObjModel(context, "models/door_double_sliding.obj")
                window = ObjModel(context, "models/window.obj")
                doorOpening!!.load()
                doorHinged!!.load()
                doorDoubleHinged!!.load()
                doorSliding!!.load()
                doorDoubleSliding!!.load()
                doorDoubleHingedAllDirections!!.load()
                window!!.load()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun arrayValue(list: List<*>): ProtoValue {
            return ProtoValue(ProtoValues.listValue(list))
        }

        @JvmStatic
        fun integerValue(value: Long): ProtoValue {
            val builder = ValueProto.newBuilder()
            builder.setIntegerValue(value)
            val proto = builder.build() as ValueProto
            return ProtoValue(proto)
        }

        @JvmStatic
        suspend fun requestPixelCopy(view: SurfaceView, bitmap: Bitmap): Int = suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation(BitmapCallback(bitmap, 6))
            try {
                PixelCopy.request(view, bitmap, PixelCopyListener(continuation, bitmap), PixelCopyThread.handler)
            } catch (e: IllegalArgumentException) {
                // A rejected request recycles the bitmap here and resumes with the exception,
                // which captureSurface catches as a failed attempt. The isActive check avoids
                // resuming a continuation that was already cancelled.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                if (continuation.isActive) {
                    continuation.resumeWith(Result.failure(e))
                }
            }
        }
    }
}
