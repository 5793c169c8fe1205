/*
 * Gathers unrelated static helpers in one object: protobuf size calculators and list writers, a
 * line-based codec for a response's status, timings and headers, several composable screens and
 * rows, and smaller utilities for coroutine contexts, flows, Play Services tasks, text and window
 * measurement, and purchase store selection. Every repeated-field writer takes the same four
 * arguments and either packs all elements behind one length prefix or writes one tagged value per
 * element. The composables pack each parameter's change state into a 3-bit slot of an Int, ask the
 * composer whether the body may be skipped, and when the group reaches its end hand over a
 * restarter holding the same arguments. writeResponse and parseResponse produce and read one
 * shared line format, so a change to either must be mirrored in the other.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.Log
import android.view.View
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.alreno.arplan.R
import java.time.format.DateTimeFormatter
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Kotlin object, so the fields below are built once, the first time the object is touched, and
 * every caller shares the same instances.
 */
object SharedHelpers {
        /**
         * Public, mutable and nullable; this object never writes it, so readers must handle null
         * as well as true and false.
         */
        @JvmField
        var cachedFlag: Boolean? = null

        const val NO_FLAGS: Int = 0

        /**
         * The fields below are built once with fixed arguments and exposed through JvmField, so
         * Java callers read the statics directly instead of going through getters.
         */
        @JvmField
        val composableBlock = ComposableBlock(523718934, false, ComposableContent(15.toByte()))

        /**
         * firstCompleted passes this executor to both of its continueWithTask calls.
         */
        @JvmField
        val immediateExecutor = InlineExecutor(1.toByte())

        @JvmField
        val firstHolder = ValueHolder()

        @JvmField
        val secondHolder = ValueHolder()

        @JvmField
        val staticAction = StaticAction(26.toByte())

        /**
         * Builds a list one item at a time without allocating for the first item: the accumulator
         * is null, then a single bare item, then an ArrayList. For example, null plus "a" gives
         * "a", "a" plus "b" gives a new list [a, b], and adding "c" to that list appends in place
         * and returns the same list. Callers must always keep and pass back the returned value,
         * because it changes type along the way.
         */
        fun appendToList(list: Any?, item: Any?): Any? {
            if (list == null) {
                return item
            }

            // Any ArrayList passed as the accumulator is treated as an earlier result and appended
            // to. A single item that is itself an ArrayList therefore cannot be told apart from an
            // accumulated list.
            if (list is ArrayList<*>) {
                list as ArrayList<Any?>

                list.add(item)
                return list
            }

            // Reached only when the accumulator holds one bare item, so the new list starts with
            // exactly two entries. Its spare capacity of 4 leaves room for a few more appends
            // before it has to grow.
            return ArrayList<Any?>(4).apply {
                add(list)
                add(item)
            }
        }

        fun withClip(ni: Tracker, clip: ClipSpec): Tracker = ni.then(ClipModifierElement(clip))

        /**
         * Races two Play Services tasks into a single task that callers receive at once and that
         * completes later. One shared continuation is attached to both inputs. It gets the
         * completion source, an AtomicBoolean that starts false, and the token source that was
         * used to build the completion source, so it is the one place where an outcome is chosen
         * and passed on.
         */
        fun firstCompleted(first: Task<Any?>, second: Task<Any?>): Task<Any?> {
            val cancellationTokenSource = CancellationTokenSource()
            // The completion source is tied to this token, so a cancel through
            // cancellationTokenSource also reaches the returned task.
            val source = TaskCompletionSource<Any?>(cancellationTokenSource.getToken())
            val completed = AtomicBoolean(false)
            val propagate = FirstResultContinuation(source, completed, cancellationTokenSource, 3.toByte())
            val executor = immediateExecutor

            // The same propagate instance serves both tasks, so both outcomes pass through one
            // flag and one completion source.
            first.continueWithTask(executor, propagate)
            second.continueWithTask(executor, propagate)
            return source.task
        }

        /**
         * Reads the format written by writeResponse. There is one line each for the status code,
         * the sent time and the received time, then a line with the header count, then that many
         * "name:value" lines. Returns null after reporting when a header line has no colon. A
         * non-numeric value in any of the first four lines makes toInt or toLong throw instead.
         */
        fun parseResponse(source: LineReader): ResponseSink? {
            // Long.MAX_VALUE is the limit handed to readLine for each line.
            val statusCode = source.readLine(Long.MAX_VALUE).toInt()
            val sentRequestMillis = source.readLine(Long.MAX_VALUE).toLong()
            val receivedResponseMillis = source.readLine(Long.MAX_VALUE).toLong()

            val headers = LinkedHashMap<String, MutableList<String>>()
            // A count of zero or less skips the loop, and the response then has no headers.
            var remainingHeaders = source.readLine(Long.MAX_VALUE).toInt()
            while (remainingHeaders > 0) {
                val s = source.readLine(Long.MAX_VALUE)
                val index = s.indexOf(':')
                // Only the first colon splits a line, so "a:b:c" gives name "a" and value "b:c". A
                // line with no colon stops parsing completely.
                if (index == -1) {
                    LogFormatter.reportInvalidArgument("Unexpected header: $s")
                    return null
                }

                // The name is trimmed and then lowercased with Locale.ROOT, so "Content-Type" and
                // " content-type" end up under one key. The value is not trimmed: "Content-Type:
                // text/html" is stored as " text/html", leading space included.
                val key = s.substring(0, index).trim()
                val value = s.substring(index + 1)
                // Repeated names add to the same list in the order they were read, and the
                // LinkedHashMap keeps the order in which each name first appeared.
                headers.getOrPut(key.lowercase(Locale.ROOT)) { ArrayList() }.add(value)
                remainingHeaders -= 1
            }

            // The mutable map is handed to CollectionUtils.toImmutableMap before it goes into
            // NormalizedHeaders. The last two constructor arguments are always null here.
            return ResponseSink(
                statusCode,
                sentRequestMillis,
                receivedResponseMillis,
                NormalizedHeaders(CollectionUtils.toImmutableMap(headers)),
                null,
                null,
            )
        }

    /**
     * Formats an Int as unsigned hexadecimal with no leading zeros. It uses the
     * CoreUtils.hexDigits table, so the letter case is whatever that table holds. Negative values
     * come out as their two's-complement bits, so -1 gives eight digits.
     */
    fun intToHex(i: Int): String {
        // Zero is handled first because stripping leading zeros from "00000000" would leave an
        // empty string.
        if (i == 0) {
            return "0"
        } else {
            val digits = CoreUtils.hexDigits
            val buf = CharArray(8)
            // Fills the buffer with the eight 4-bit nibbles, most significant first. For 0x1A3 the
            // nibbles are 0,0,0,0,0,1,A,3.
            buf[0] = digits[i shr 28 and 0xf]
            buf[1] = digits[i shr 24 and 0xf]
            buf[2] = digits[i shr 20 and 0xf]
            buf[3] = digits[i shr 16 and 0xf]
            buf[4] = digits[i shr 12 and 0xf]
            buf[5] = digits[i shr 8 and 0xf]
            buf[6] = digits[i shr 4 and 0xf]
            buf[7] = digits[i and 0xf]

            // Strip beginning zeros
            var start = 0
            // For 0x1A3 the loop stops at index 5 and the result has three characters. Because i
            // is non-zero, at least one digit is non-zero, so start always stays below 8.
            while (start < 8 && buf[start] == '0') {
                start++
            }
            ResourceUtils.checkRange(start, 8, 8)
            return String(buf, start, 8 - start)
        }
    }

    /**
     * Looks up the coroutine whose thread context must be saved when a continuation resumes. It
     * only searches when the continuation is a CallerFrame and the context holds an element under
     * CoroutineMarker.key. When it finds a ThreadContextCoroutine, it stores the context and value
     * on it and returns it. Otherwise it returns null.
     */
    fun updateThreadContext(ko: Continuation2, kq: CoroutineContextLike, o: Any?): ThreadContextCoroutine? {
        if (ko is CallerFrame) {
            if (kq.get(CoroutineMarker.key) != null) {
                var frame: CallerFrame = ko
                var coroutine: ThreadContextCoroutine? = null

                // The walk starts at the caller of ko, so ko itself is never returned. It ends at
                // the first ThreadContextCoroutine, at a BoundaryFrame, or when a frame has no
                // caller.
                while (frame !is BoundaryFrame) {
                    frame = frame.callerFrame ?: break

                    if (frame is ThreadContextCoroutine) {
                        coroutine = frame
                        break
                    }
                }

                // Nothing is saved when no coroutine was found, and null is returned.
                coroutine?.saveThreadContext(kq, o)
                return coroutine
            }
        }

        return null
    }

    /**
     * Writes a response in the line format that parseResponse reads back. There are three numeric
     * lines, then the total header count, then one "name:value" line per value.
     */
    fun writeResponse(et: ResponseSink, ta: LineWriter) {
        ta.writeDecimal(et.statusCode.toLong())
        ta.writeByte('\n'.code)
        ta.writeDecimal(et.sentRequestMillis)
        ta.writeByte('\n'.code)
        ta.writeDecimal(et.receivedResponseMillis)
        ta.writeByte('\n'.code)

        val headers = et.headers.map
        var headersCount = 0

        // The count written is the total number of values, not the number of names. A name with
        // two values adds 2, which matches parseResponse reading one line per value.
        headers.forEach { entry -> headersCount += entry.value.size }

        ta.writeDecimal(headersCount.toLong())
        ta.writeByte('\n'.code)

        // Each value is written after its name with no space, so a parsed value keeps any leading
        // space it had. Names are written exactly as stored in the map.
        headers.forEach { entry: Map.Entry<String, List<String>> ->
            for (value in entry.value) {
                ta.writeText(entry.key)
                ta.writeText(":")
                ta.writeText(value)
                ta.writeByte('\n'.code)
            }
        }
    }

    /**
     * Adds the message body size to two copies of the field's tag size. The tag size comes from
     * the varint length of i shl 3, because the low three wire-type bits never change that length.
     * For field 2 the key 16 fits in one byte, so the result is the message size plus 2.
     */
    fun computeMessageFieldSize(i: Int, t2b: MessageSizer, w8b: ProtoMessage): Int {
        val tagSize = ProtoWriter.computeUInt32SizeNoTag(i shl 3) shl 1
        val size = t2b.computeSize(w8b)
        return size + tagSize
    }

    /**
     * Writes a repeated bool field. When z is true it writes one tag with wire type 2
     * (length-delimited), then the byte count, then one byte per element. When z is false it
     * writes one tagged bool per element.
     */
    @Throws(ProtoIOException::class)
    fun writeBoolList(
        i: Int,
        list: List<Boolean>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        // A null or empty list writes nothing at all, not even a tag. Every list writer in this
        // object follows this rule.
        if (list == null || list.isEmpty()) {
            return
        }

        // The field writer's output must actually be a ProtoWriter, or this cast throws
        // ClassCastException.
        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                // Every bool takes one byte, so [true, false, true] gives a length of 3 followed
                // by the bytes 1, 0 and 1.
                dataSize += 1
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeRawByte((if (element) 1 else 0).toByte())
            }
        } else {
            // The unpacked form repeats the tag before every element.
            for (element in list) {
                protoWriter.writeBool(i, element)
            }
        }
    }

    /**
     * Appends the unknown fields of the second message to those of the first, then stores the
     * result back on the first message. The second message is never changed.
     */
    fun mergeUnknownFieldSets(
        o: Any?,
        o1: Any?,
    ) {
        val message = o as GeneratedMessage
        var merged = message.unknownFields
        val other = (o1 as GeneratedMessage).unknownFields
        val empty = UnknownFieldSet.empty
        // An empty second set changes nothing, and the first message keeps its own set.
        if (empty != other) {
            // When the first set is the shared empty instance, a new mutable set is built from
            // copies of the arrays, so the shared empty instance is never written to.
            if (empty == merged) {
                val i = merged.count + other.count
                val ints = Arrays.copyOf(merged.tags, i)
                System.arraycopy(other.tags, 0, ints, merged.count, other.count)
                val objs = Arrays.copyOf(merged.values, i)
                System.arraycopy(other.values, 0, objs, merged.count, other.count)
                merged = UnknownFieldSet(i, ints, objs, true)
            } else if (other != empty) {
                // A non-empty first set has to be mutable before anything can be appended to it.
                // If it is not, ImmutableGuard.fail runs and the method returns without storing
                // anything.
                if (!merged.isMutable) {
                    ImmutableGuard.fail()
                    return
                }

                val i = merged.count + other.count
                // Capacity is made sufficient before the raw copies. The two arraycopy calls write
                // past the current count, and count is raised only after both copies are done.
                merged.ensureCapacity(i)
                System.arraycopy(other.tags, 0, merged.tags, merged.count, other.count)
                System.arraycopy(other.values, 0, merged.values, merged.count, other.count)
                merged.count = i
            }
        }

        // The same instance is stored back unless the empty-set branch above replaced it.
        message.unknownFields = merged
    }

    /**
     * Null-tolerant equality check. It returns true for the same reference, including two nulls,
     * and otherwise calls equals on o only when o is not null. A null o against a non-null o1
     * gives false.
     */
    fun objectsEqual(o: Any?, o1: Any?): Boolean {
        if (o === o1) {
            return true
        }

        if (o != null) {
            if (o == o1) {
                return true
            }
        }

        return false
    }

    /**
     * Returns only the payload size of an int32 list in protobuf varint encoding, without tags or
     * a length prefix. Under protobuf rules a negative element counts as 10 bytes, so [1, -1]
     * gives 1 + 10 = 11.
     */
    fun computeIntListSize(list: List<Int>): Int {
        val size = list.size
        if (size == 0) {
            return 0
        }
        var dataSize = 0
        for (i1 in 0 until size) {
            dataSize += ProtoWriter.computeInt32SizeNoTag(list[i1])
        }
        return dataSize
    }

    /**
     * Writes doubles as 8-byte fixed64 values taken from doubleToRawLongBits, so NaN bit patterns
     * are kept exactly. The packed length is 8 times the element count.
     */
    @Throws(ProtoIOException::class)
    fun writeDoubleList(
        i: Int,
        list: List<Double>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += 8
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeFixed64NoTag(java.lang.Double.doubleToRawLongBits(element))
            }
        } else {
            for (element in list) {
                protoWriter.writeFixed64(i, java.lang.Double.doubleToRawLongBits(element))
            }
        }
    }

    /**
     * Returns the unpacked size of a fixed32 list, meaning one tag plus 4 bytes per element. Field
     * 3 with two elements has a one-byte key of 24, giving (1 + 4) * 2 = 10. An empty list gives
     * 0.
     */
    fun computeFixed32ListSize(i: Int, list: List<*>): Int = list.size.let { size ->
        if (size == 0) {
            0
        } else {
            val tagSize = ProtoWriter.computeUInt32SizeNoTag(i shl 3)
            (tagSize + 4) * size
        }
    }

    /**
     * Writes int32 elements as varints. The packed length is the sum of their varint sizes, worked
     * out in a first pass before the second pass writes them.
     */
    fun writeInt32List(
        i: Int,
        list: List<Int>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += ProtoWriter.computeInt32SizeNoTag(element)
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeInt32NoTag(element)
            }
        } else {
            for (element in list) {
                protoWriter.writeInt32(i, element)
            }
        }
    }

    /**
     * Same as computeFixed32ListSize, but 8 bytes per element. Field 3 with two elements gives (1
     * + 8) * 2 = 18.
     */
    fun computeFixed64ListSize(
        i: Int,
        list: List<*>,
    ): Int = list.size.let { size ->
        if (size == 0) {
            0
        } else {
            val tagSize = ProtoWriter.computeUInt32SizeNoTag(i shl 3)
            (tagSize + 8) * size
        }
    }

    /**
     * Fixed32 elements take exactly 4 bytes each, so the packed length is simply 4 times the
     * count, with no per-value sizing.
     */
    @Throws(ProtoIOException::class)
    fun writeFixed32List(
        i: Int,
        list: List<Int>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += 4
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeFixed32NoTag(element)
            }
        } else {
            for (element in list) {
                protoWriter.writeFixed32(i, element)
            }
        }
    }

    /**
     * Enum values are sized as int32 varints, the same way as computeIntListSize. The result is
     * payload only, with no tag and no length prefix.
     */
    fun computeEnumListSize(list: List<Int>): Int {
        val size = list.size
        if (size == 0) {
            return 0
        }
        var dataSize = 0
        for (i1 in 0 until size) {
            dataSize += ProtoWriter.computeInt32SizeNoTag(list[i1])
        }
        return dataSize
    }

    /**
     * Long elements are written as 8-byte fixed64 values, and the packed length is 8 times the
     * count.
     */
    @Throws(ProtoIOException::class)
    fun writeFixed64List(
        i: Int,
        list: List<Long>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += 8
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeFixed64NoTag(element)
            }
        } else {
            for (element in list) {
                protoWriter.writeFixed64(i, element)
            }
        }
    }

    /**
     * Payload-only size of a uint64 list, adding each element's unsigned varint length. A negative
     * Long is treated as a large unsigned value and needs 10 bytes.
     */
    fun computeUInt64ListSize(list: List<Long>): Int {
        val size = list.size
        if (size == 0) {
            return 0
        }
        var dataSize = 0
        for (i1 in 0 until size) {
            dataSize += ProtoWriter.computeUInt64SizeNoTag(list[i1])
        }
        return dataSize
    }

    /**
     * Floats are written through floatToRawIntBits as 4-byte fixed32 values, keeping NaN bit
     * patterns. The packed length is 4 times the count.
     */
    @Throws(ProtoIOException::class)
    fun writeFloatList(
        i: Int,
        list: List<Float>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += 4
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeFixed32NoTag(java.lang.Float.floatToRawIntBits(element))
            }
        } else {
            for (element in list) {
                protoWriter.writeFixed32(i, java.lang.Float.floatToRawIntBits(element))
            }
        }
    }

    /**
     * Zigzag-encodes each element before sizing it, so small negatives stay short. -1 becomes 1
     * and takes 1 byte, while 64 becomes 128 and takes 2 bytes. The result is payload only.
     */
    fun computeSInt32ListSize(list: List<Int>): Int {
        val size = list.size
        if (size == 0) {
            return 0
        }
        var dataSize = 0
        for (i1 in 0 until size) {
            dataSize += ProtoWriter.computeUInt32SizeNoTag(ProtoWriter.encodeZigZag32(list[i1]))
        }
        return dataSize
    }

    /**
     * Enums are written as int32 varints. This is the same encoding as writeInt32List, with a
     * packed length summed in a first pass.
     */
    fun writeEnumList(
        i: Int,
        list: List<Int>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += ProtoWriter.computeInt32SizeNoTag(element)
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeInt32NoTag(element)
            }
        } else {
            for (element in list) {
                protoWriter.writeInt32(i, element)
            }
        }
    }

    /**
     * The 64-bit form of computeSInt32ListSize: each element is zigzag-encoded and then sized as a
     * uint64 varint. The result is payload only.
     */
    fun computeSInt64ListSize(list: List<Long>): Int {
        val size = list.size
        if (size == 0) {
            return 0
        }
        var dataSize = 0
        for (i1 in 0 until size) {
            dataSize += ProtoWriter.computeUInt64SizeNoTag(ProtoWriter.encodeZigZag64(list[i1]))
        }
        return dataSize
    }

    /**
     * Writes each element as an unsigned 64-bit varint. In packed form the byte count is summed
     * from the same sizes before any element is written.
     */
    @Throws(ProtoIOException::class)
    fun writeUInt64List(
        i: Int,
        list: List<Long>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += ProtoWriter.computeUInt64SizeNoTag(element)
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeUInt64NoTag(element)
            }
        } else {
            for (element in list) {
                protoWriter.writeUInt64(i, element)
            }
        }
    }

    /**
     * Payload-only size of a uint32 list, adding each element's varint length.
     */
    fun computeUInt32ListSize(list: List<Int>): Int {
        val size = list.size
        if (size == 0) {
            return 0
        }
        var dataSize = 0
        for (i1 in 0 until size) {
            dataSize += ProtoWriter.computeUInt32SizeNoTag(list[i1])
        }
        return dataSize
    }

    /**
     * Runs an effect built from the listener and three callbacks, and rebuilds it only when one of
     * them changed. Each parameter has a 3-bit slot in the flags: mg in 0xe, wk in 0x70, wk1 in
     * 0x380, wk2 in 0xc00 to 0x1c00. A slot the caller left at zero is filled here from the
     * composer, with the low slot bit meaning unchanged and the next bit meaning changed.
     */
    fun CloudStorageEffect(
        mg: Listener,
        wk: ComposeFunction0,
        wk1: ComposeFunction0,
        wk2: ComposeFunction0,
        pm: UiComposer,
        i: Int,
    ) {
        pm.startRestartGroup(-483751843)
        // When the caller already supplied bits for a slot, the composer is not asked again.
        // Otherwise mg's slot gets 4 if the instance changed and 2 if it did not, and the later
        // slots use the same values shifted up by 3 bits each.
        var i1 = if ((i and 6) == 0) (if (pm.changedInstance(mg)) 4 else 2) or i else i
        if ((i and 0x30) == 0) {
            i1 = i1 or (if (pm.changedInstance(wk)) 32 else 16)
        }
        if ((i and 0x180) == 0) {
            i1 = i1 or (if (pm.changedInstance(wk1)) 256 else 128)
        }
        if ((i and 0xc00) == 0) {
            i1 = i1 or (if (pm.changedInstance(wk2)) 2048 else 1024)
        }
        // 0x493 masks bit 0 and the unchanged bit of each of the four slots, and 1170 is 0x492. So
        // when all four parameters are reported unchanged and bit 0 is clear, the composer is
        // allowed to skip. If wk changed, its slot holds 32 instead of 16, the masked value
        // differs from 1170, and the body runs.
        if (pm.shouldExecute(i1 and 1, (i1 and 0x493) != 1170)) {
            // mg is checked with the composer again instead of through its slot. For the
            // callbacks, a slot equal to the changed value (32, 256 or 2048) marks the remembered
            // effect as out of date.
            val invalid = pm.changedInstance(mg) or ((i1 and 0x70) == 32) or ((i1 and 0x380) == 256) or
                ((i1 and 0x1c00) == 2048)
            var block = pm.rememberedValue()
            // The effect is rebuilt when anything changed, or on first composition when nothing
            // has been remembered yet.
            if (invalid || block === ComposerConstants.empty) {
                val effect = ListenerEventsEffect(mg, wk, wk1, wk2, null, 20.toByte())
                pm.updateRememberedValue(effect)
                block = effect
            }
            // The effect is launched with the fixed UnitValue key, so a changed block does not by
            // itself change the key passed here.
            CoreUtils.launchEffect(block as ComposeFunction2, pm, UnitValue.instance)
        } else {
            pm.skipToGroupEnd()
        }
        val scope = pm.endRestartGroup()
        if (scope != null) {
            // The restarter keeps the original flags i, not i1, so a restart asks the composer
            // again about every slot the caller left open.
            scope.updateBlock = CloudStorageEffectRestarter(mg, wk, wk1, wk2, i, 10.toByte())
        }
    }

    /**
     * Same encoding as writeFixed32List: 4 bytes per element, with a packed length of 4 times the
     * count.
     */
    @Throws(ProtoIOException::class)
    fun writeSFixed32List(
        i: Int,
        list: List<Int>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += 4
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeFixed32NoTag(element)
            }
        } else {
            for (element in list) {
                protoWriter.writeFixed32(i, element)
            }
        }
    }

    /**
     * Sizes int64 elements as uint64 varints, so negatives count as 10 bytes. The result is
     * payload only.
     */
    fun computeInt64ListSize(list: List<Long>): Int {
        val size = list.size
        if (size == 0) {
            return 0
        }
        var dataSize = 0
        for (i1 in 0 until size) {
            dataSize += ProtoWriter.computeUInt64SizeNoTag(list[i1])
        }
        return dataSize
    }

    /**
     * Shows a title and a subtitle stacked in one column of text, with a 16-unit start padding on
     * each and an 8-unit spacer between them. Style and color come from the typography and color
     * locals provided by the composer.
     */
    fun SectionTitle(
        title: String,
        subtitle: String,
        pm: UiComposer,
        i: Int,
    ) {
        pm.startRestartGroup(192768113)
        // The title's state goes in slot 0xe and the subtitle's in slot 0x70, as 4 or 32 when
        // changed and 2 or 16 when unchanged. The caller's flags are ORed in without checking
        // whether it already set those slots.
        val i1 = i or (if (pm.changed(title)) 4 else 2) or (if (pm.changed(subtitle)) 32 else 16)
        // 0x13 masks bit 0 and the two unchanged bits, and 18 is 0x12, so the body is skipped only
        // when both strings are unchanged and bit 0 is clear.
        if (pm.shouldExecute(i1 and 1, (i1 and 0x13) != 18)) {
            val typographyLocal = TypographyLocals.localTypography
            val titleStyle = (pm.consume(typographyLocal) as AppTypography).title
            val colorsLocal = ColorLocals.localColors
            val titleColor = (pm.consume(colorsLocal) as AppColors).textPrimary
            val modifier = EmptyTracker.instance
            // The text call receives the title's slot bits in its own first slot. The extra 0x30
            // fills the next slot as well.
            TextComponents.text(
                title, PaddingModifiers.paddingEdges(modifier, 16f, 0f, 0f, 0f, 14), titleColor, null, 0L, null, 0L,
                null, null, 0L, 0, false, 0, 0, titleStyle, pm, (i1 and 0xe) or 0x30, 0, 131064,
            )
            CommonUtils.spacer(pm, SizeModifiers.height(modifier, 8f))
            val bodyStyle = (pm.consume(typographyLocal) as AppTypography).body
            val bodyColor = (pm.consume(colorsLocal) as AppColors).textBody
            // The subtitle's bits are shifted down 3 to land in the text call's first slot. A
            // subtitle flag of 0x20 becomes 0x4.
            TextComponents.text(
                subtitle, PaddingModifiers.paddingEdges(modifier, 16f, 0f, 0f, 0f, 14), bodyColor, null, 0L, null, 0L,
                null, null, 0L, 0, false, 0, 0, bodyStyle, pm, ((i1 shr 3) and 0xe) or 0x30, 0, 131064,
            )
        } else {
            pm.skipToGroupEnd()
        }
        val scope = pm.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = SectionTitleRestarter(title, subtitle, i)
        }
    }

    @Throws(ProtoIOException::class)
    fun writeSFixed64List(
        i: Int,
        list: List<Long>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += 8
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeFixed64NoTag(element)
            }
        } else {
            for (element in list) {
                protoWriter.writeFixed64(i, element)
            }
        }
    }

    /**
     * Shows a bottom sheet with progress content bound to a FlowViewModel. It starts two
     * remembered effects: one keyed on the view model, the optional value f1 and loading, the
     * other on the view model and yk. Bit 0x40 of i1 marks f1 as defaulted, in which case f1 is
     * replaced by null. When the caller's defaults are not reused, the view model comes from the
     * current ViewModelStoreOwner, and the method returns early if there is none.
     */
    fun ProgressCard(
        s: String,
        s1: String,
        wk: ComposeFunction0,
        yk: ComposeFunction1,
        loading: Float,
        ni: Tracker,
        f1: Float?,
        h: FlowViewModel,
        pm: UiComposer,
        i: Int,
        i1: Int,
    ) {
        pm.startRestartGroup(-1046892104)
        // Five parameters get their change bits here, in slots 0xe through 0xe000. 0x30000 is then
        // forced into the modifier's slot.
        val i2 = i or (if (pm.changed(s)) 4 else 2) or (if (pm.changed(s1)) 32 else 16) or
            (if (pm.changedInstance(wk)) 256 else 128) or (if (pm.changedInstance(yk)) 2048 else 1024) or
            (if (pm.changedFloat(loading)) 16384 else 8192)
        val i3 = 0x30000 or i2
        val i4 = i1 and 0x40
        val i5: Int
        var f2: Float?
        if (i4 != 0) {
            // With f1 defaulted, 0x1b0000 fills both the modifier slot and f1's slot, so the
            // composer is never asked about f1.
            i5 = i2 or 0x1b0000
            f2 = f1
        } else {
            f2 = f1
            i5 = i3 or (if (pm.changed(f1)) 1048576 else 524288)
        }
        // 0x400000 fills the view model's slot without consulting the composer.
        val i6 = i5 or 0x400000
        val h1: FlowViewModel
        val ni1: Tracker
        // 0x492493 masks bit 0 and each slot's unchanged bit, and 4793490 is 0x492492. The body is
        // skipped only when every slot reads unchanged.
        if (pm.shouldExecute(i6 and 1, (0x492493 and i6) != 4793490)) {
            pm.startDefaults()
            val i7: Int
            val ni2: Tracker
            // When bit 0 of i is set and the defaults are still valid, the caller's modifier and
            // view model are kept. Otherwise this branch fills them in.
            if ((i and 1) != 0 && !pm.defaultsInvalid()) {
                pm.skipToGroupEnd()
                i7 = i6 and 0xfe3fffff.toInt()
                ni2 = ni
                h1 = h
            } else {
                // A defaulted f1 becomes null before anything reads f2.
                if (i4 != 0) {
                    f2 = null
                }
                // With no owner, the method reports the missing ViewModelStoreOwner and returns
                // before creating any UI.
                val owner = ViewModelOwners.current(pm)
                if (owner == null) {
                    LogFormatter.reportInvalidState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    return
                }
                val factory = CoreUtils.viewModelFactory(owner, pm)
                val extras = if (owner is HasDefaultExtras) owner.defaultViewModelCreationExtras else EmptyExtras.instance
                h1 = ViewModelLoader.load(ClassRefs.kotlinClass(FlowViewModel::class.java), owner, factory, extras, pm) as FlowViewModel
                // 0xfe3fffff clears the view model's slot, bits 0x1c00000, which were set above
                // without asking the composer. In this branch the modifier is always the empty
                // tracker.
                i7 = i6 and 0xfe3fffff.toInt()
                ni2 = EmptyTracker.instance
            }
            pm.endDefaults()
            // Collecting the view model's stateFlow here means a new state value recomposes this
            // card. The sheet content receives the collected holder.
            val cached = UiHelpers.collectState(h1.stateFlow, pm)
            // The first effect is rebuilt when f1's slot reads changed (0x100000 within 0x380000),
            // when the view model instance changed, or when loading's slot reads changed (0x4000
            // within 0xe000).
            val z = ((i7 and 0x380000) == 1048576) or pm.changedInstance(h1) or ((0xe000 and i7) == 16384)
            var o = pm.rememberedValue()
            val empty = ComposerConstants.empty
            if (z || o === empty) {
                o = ProgressEffect(h1, f2, loading, null)
                pm.updateRememberedValue(o)
            }
            val ml = o as ComposeFunction2
            val unit = UnitValue.instance
            CoreUtils.launchEffect(ml, pm, unit)
            // The second effect depends only on the view model and yk, and yk's changed value in
            // slot 0x1c00 is 2048.
            val z1 = pm.changedInstance(h1) or ((i7 and 0x1c00) == 2048)
            var o1 = pm.rememberedValue()
            if (z1 || o1 === empty) {
                o1 = ProgressCallbackEffect(h1, yk, null, 2.toByte())
                pm.updateRememberedValue(o1)
            }
            CoreUtils.launchEffect(o1 as ComposeFunction2, pm, unit)
            ni1 = ni2
            // wk's slot, 0x380, is shifted down 6 into the sheet call's first slot, so wk is the
            // first argument to BottomSheets.sheet. The content lambda is remembered under a fixed
            // key.
            BottomSheets.sheet(
                wk, null, (pm.consume(ColorLocals.localColors) as AppColors).sheetBackground, null, false, null, null,
                ComposableLambdas.rememberLambda(-1059997561, ProgressSheetContent(ni1, s, s1, cached, h1, 2.toByte()), pm),
                pm, ((i7 shr 6) and 0xe) or 0x30000000, 506,
            )
        } else {
            pm.skipToGroupEnd()
            ni1 = ni
            h1 = h
        }
        val scope = pm.endRestartGroup()
        if (scope != null) {
            // The restarter receives the resolved modifier, f2 and view model rather than the
            // original arguments, so a restart reuses what this pass picked. The original flags i
            // and i1 go with them.
            scope.updateBlock = ProgressCardRestarter(s, s1, wk, yk, loading, ni1, f2, h1, i, i1)
        }
    }

    /**
     * Writes sint32 elements zigzag-encoded as varints. The packed length uses the zigzag size,
     * matching computeSInt32ListSize.
     */
    fun writeSInt32ListPacked(
        i: Int,
        list: List<Int>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += ProtoWriter.computeUInt32SizeNoTag(ProtoWriter.encodeZigZag32(element))
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeUInt32NoTag(ProtoWriter.encodeZigZag32(element))
            }
        } else {
            for (element in list) {
                protoWriter.writeUInt32(i, ProtoWriter.encodeZigZag32(element))
            }
        }
    }

    /**
     * Draws one purchase row inside an outer box. The box holds a background drawn by wk4 and a
     * row shifted by a remembered horizontal offset. The row contains a 64-unit thumbnail with a
     * sync badge, a weighted column with the highlighted name and the creation date, and a
     * trailing icon. z switches the row into selection mode: the offset is pinned to 0, checkbox
     * icons are shown, and the click and badge actions are built with z. After the row, ol is
     * called inside the outer box with the item.
     */
    fun PurchaseItemRow(
        es: PurchaseItem,
        z: Boolean,
        wk: ComposeFunction0,
        wk1: ComposeFunction0,
        wk2: ComposeFunction0,
        wk4: ComposeFunction0,
        s: String,
        ol: ComposeFunction3,
        pm: UiComposer,
        i: Int,
    ) {
        // isSelected is read before the group starts, and the same value decides both the
        // background color and the checkbox icon.
        val selected = es.isSelected
        pm.startRestartGroup(-1812476927)
        // Eight slots, from es in 0xe to ol in 0x1c00000. Only slots the caller left at zero are
        // filled from the composer.
        var i1 = if ((i and 6) == 0) (if (pm.changedInstance(es)) 4 else 2) or i else i
        if ((i and 0x30) == 0) {
            i1 = i1 or (if (pm.changedBoolean(z)) 32 else 16)
        }
        if ((i and 0x180) == 0) {
            i1 = i1 or (if (pm.changedInstance(wk)) 256 else 128)
        }
        if ((i and 0xc00) == 0) {
            i1 = i1 or (if (pm.changedInstance(wk1)) 2048 else 1024)
        }
        if ((i and 0x6000) == 0) {
            i1 = i1 or (if (pm.changedInstance(wk2)) 16384 else 8192)
        }
        if ((0x30000 and i) == 0) {
            i1 = i1 or (if (pm.changedInstance(wk4)) 131072 else 65536)
        }
        if ((0x180000 and i) == 0) {
            i1 = i1 or (if (pm.changed(s)) 1048576 else 524288)
        }
        if ((0xc00000 and i) == 0) {
            i1 = i1 or (if (pm.changedInstance(ol)) 8388608 else 4194304)
        }
        // The body is skipped only when all eight slots read unchanged and bit 0 is clear.
        // 0x492492 is the unchanged bit of each slot.
        if (pm.shouldExecute(i1 and 1, (0x492493 and i1) != 4793490)) {
            val shape = Shapes.rounded(24f)
            // The offset state is remembered under the item's dragKey, so it follows the item even
            // when rows are reordered.
            val offsetState = ComposableLambdas.rememberOffsetState(es.dragKey, pm)
            // While selecting, the row stays in place
            val i2 = if (z) 0 else LayoutUtils.roundToInt(offsetState.controller.offset.floatValue())
            val ni = ComposableLambdas.offsetModifier(offsetState)
            val topStart = CommonValues.topStart
            val boxPolicy = BoxLayouts.measurePolicy(topStart, false)
            val hashCode = pm.compoundKeyHash.hashCode()
            val localMap = pm.currentLocalMap()
            val ni1 = ModifierUtils.materialize(pm, ni)
            val factory = NodeOps.factory
            // Each startReusableNode here is closed by a later pm.end(true). The first node either
            // gets created, while inserting, or is reused.
            pm.startReusableNode()
            if (pm.inserting) {
                pm.createNode(factory)
            } else {
                pm.useNode()
            }
            val setMeasurePolicy = NodeOps.setMeasurePolicy
            Updater.set(setMeasurePolicy, pm, boxPolicy)
            val setLocalMap = NodeOps.setLocalMap
            Updater.set(setLocalMap, pm, localMap)
            val setCompositeKeyHash = NodeOps.setCompositeKeyHash
            Updater.setKey(pm, hashCode, setCompositeKeyHash)
            val applyHash = NodeOps.applyHash
            Updater.apply(pm, applyHash)
            val setModifier = NodeOps.setModifier
            Updater.set(setModifier, pm, ni1)
            val boxScope = BoxScopeInstance.instance
            // wk4's slot, 0x70000, is shifted down 15 into the background call's first slot.
            RowBackgrounds.draw((i1 shr 15) and 0xe, wk4, pm, boxScope.matchParentSize())
            val offsetChanged = pm.changedInt(i2)
            var o = pm.rememberedValue()
            val empty = ComposerConstants.empty
            // The offset lambda is rebuilt only when the rounded offset changes. For a float
            // offset of 12.6, i2 is 13.
            if (offsetChanged || o === empty) {
                o = OffsetLambda(3.toByte(), i2)
                pm.updateRememberedValue(o)
            }
            val ni2 = SizeModifiers.fillMaxWidth(OffsetModifiers.offset(o as ComposeFunction1), 1f)
            val colorsLocal = ColorLocals.localColors
            val colors = pm.consume(colorsLocal) as AppColors
            // The background color and the clip both use the 24-unit rounded shape, so content is
            // clipped to the same corners that are painted.
            val background = if (selected) colors.selectedBackground else colors.cardBackground
            val colorIndex = ColorValues.defaultIndex
            val ni3 = Painting.clip(UiFactory.background(ni2, background, shape), shape)
            val i3 = i1 and 0x70
            // The click action depends on z (changed value 32 in slot 0x70) and wk1 (2048 in slot
            // 0x1c00). wk itself goes straight into clickable.
            val clickChanged = (i3 == 32) or ((i1 and 0x1c00) == 2048)
            var o1 = pm.rememberedValue()
            if (clickChanged || o1 === empty) {
                o1 = ConditionalAction(z, wk1, 4.toByte())
                pm.updateRememberedValue(o1)
            }
            val ni4 = PaddingModifiers.padding(InteractionUtils.clickable(ni3, o1 as ComposeFunction0, wk), 16f, 6f)
            val centerVertically = CommonValues.centerVertically
            val rowPolicy = RowLayouts.measurePolicy(Arrangements.start, centerVertically, pm, 48)
            val hashCode1 = pm.compoundKeyHash.hashCode()
            val localMap1 = pm.currentLocalMap()
            val ni6 = ModifierUtils.materialize(pm, ni4)
            pm.startReusableNode()
            if (pm.inserting) {
                pm.createNode(factory)
            } else {
                pm.useNode()
            }
            Updater.set(setMeasurePolicy, pm, rowPolicy)
            Updater.set(setLocalMap, pm, localMap1)
            InlineHelpers.setKeyAndApply(hashCode1, pm, setCompositeKeyHash, pm, applyHash)
            Updater.set(setModifier, pm, ni6)
            val modifier = EmptyTracker.instance
            // The thumbnail box is 64 units square. The thumbnail fills it, and the badge is
            // aligned to its bottom end.
            val ni7 = SizeModifiers.size(modifier, 64f)
            val boxPolicy1 = BoxLayouts.measurePolicy(topStart, false)
            val hashCode2 = pm.compoundKeyHash.hashCode()
            val localMap2 = pm.currentLocalMap()
            val ni8 = ModifierUtils.materialize(pm, ni7)
            pm.startReusableNode()
            if (pm.inserting) {
                pm.createNode(factory)
            } else {
                pm.useNode()
            }
            Updater.set(setMeasurePolicy, pm, boxPolicy1)
            Updater.set(setLocalMap, pm, localMap2)
            InlineHelpers.setKeyAndApply(hashCode2, pm, setCompositeKeyHash, pm, applyHash)
            Updater.set(setModifier, pm, ni8)
            Thumbnails.show(es.preview, boxScope.matchParentSize(), pm, 0)
            val syncState = es.syncState
            // The badge action is rebuilt when wk2 or z changes.
            val badgeChanged = ((i1 and 0xe000) == 16384) or (i3 == 32)
            var o2 = pm.rememberedValue()
            if (badgeChanged || o2 === empty) {
                o2 = ConditionalAction(z, wk2, 5.toByte())
                pm.updateRememberedValue(o2)
            }
            Badges.show(syncState, o2 as ComposeFunction0, boxScope.align(modifier, CommonValues.bottomEnd), pm, 0)
            // Closes the thumbnail box. The next two node groups are the text column and then the
            // outer row.
            pm.end(true)
            val ni9 = PaddingModifiers.paddingEdges(WeightModifier(1f, true), 12f, 0f, 0f, 0f, 14)
            val spacing = LogFormatter(5.toByte())
            val columnPolicy = ColumnLayouts.measurePolicy(SpacedArrangement(4f, true, spacing), CommonValues.start, pm, 6)
            val hashCode3 = pm.compoundKeyHash.hashCode()
            val localMap4 = pm.currentLocalMap()
            val ni10 = ModifierUtils.materialize(pm, ni9)
            pm.startReusableNode()
            if (pm.inserting) {
                pm.createNode(factory)
            } else {
                pm.useNode()
            }
            Updater.set(setMeasurePolicy, pm, columnPolicy)
            Updater.set(setLocalMap, pm, localMap4)
            InlineHelpers.setKeyAndApply(hashCode3, pm, setCompositeKeyHash, pm, applyHash)
            Updater.set(setModifier, pm, ni10)
            // The name is highlighted with s, so each change of s produces new styled text.
            val highlightedName = TextUtils.highlight(es.name, s, pm)
            val typographyLocal = TypographyLocals.localTypography
            TextComponents.styledText(
                highlightedName, null, 0L, 0L, 0L, null, 0L, 2, false, 1, 0, null, null,
                TextStyleSpec.copyWith(
                    (pm.consume(typographyLocal) as AppTypography).itemTitle,
                    (pm.consume(colorsLocal) as AppColors).textPrimary, 0L, null, null, 0L, 0L, null, 16777214,
                ),
                pm, 0, 24960, 241662,
            )
            // The date is formatted as "dd.MM.yyyy HH:mm". The DateTimeFormatter is created anew
            // on every pass through this body.
            val date = es.createdAt.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
            TextComponents.text(
                date, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                TextStyleSpec.copyWith(
                    (pm.consume(typographyLocal) as AppTypography).caption,
                    (pm.consume(colorsLocal) as AppColors).textSecondary, 0L, null, null, 0L, 0L, null, 16777214,
                ),
                pm, 0, 0, 131070,
            )
            pm.end(true)
            // In selection mode the icon is a checkbox that follows isSelected. Otherwise it is a
            // lock for locked items and an arrow for the rest.
            Painting.icon(
                Painters.fromResource(
                    if (z) {
                        if (selected) {
                            R.drawable.ic_checkbox_on
                        } else {
                            R.drawable.ic_checkbox_off
                        }
                    } else {
                        if (es.isLocked) R.drawable.ic_locked else R.drawable.ic_arrow_right
                    },
                    pm,
                    0,
                ),
                null, null, null, null, 0f, null, pm, 56, 124,
            )
            // Closes the row. ol is then called while the outer box is still open.
            pm.end(true)
            // ol's slot 0x1c00000 is shifted down 18 to 0x70, and es's slot stays at 0xe. So ol
            // sees the item's change state first and its own second.
            ol.invoke(es, pm, ((i1 shr 18) and 0x70) or (i1 and 0xe))
            pm.end(true)
        } else {
            pm.skipToGroupEnd()
        }
        val scope = pm.endRestartGroup()
        if (scope != null) {
            // Captures the original arguments and flags, so a restart evaluates isSelected and the
            // offset again.
            scope.updateBlock = PurchaseItemRowRestarter(es, z, wk, wk1, wk2, wk4, s, ol, i, 2.toByte())
        }
    }

    /**
     * 64-bit form of writeSInt32ListPacked. Values are zigzag-encoded and written as uint64
     * varints, and the packed length is summed from the encoded sizes.
     */
    @Throws(ProtoIOException::class)
    fun writeSInt64ListPacked(
        i: Int,
        list: List<Long>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += ProtoWriter.computeUInt64SizeNoTag(ProtoWriter.encodeZigZag64(element))
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeUInt64NoTag(ProtoWriter.encodeZigZag64(element))
            }
        } else {
            for (element in list) {
                protoWriter.writeUInt64(i, ProtoWriter.encodeZigZag64(element))
            }
        }
    }

    /**
     * Sign-up screen. A full-size column with system-bar padding holds a toolbar, a centered
     * looping animation, the title, a provider button, an email button and a login row. After the
     * layout, one sheet or toast is shown for each pending cloud storage message and one toast for
     * each account event. The Listener is always taken from the current ViewModelStoreOwner unless
     * the caller's defaults are reused, and a missing owner ends the method early.
     */
    fun SignUpScreen(
        wk: ComposeFunction0,
        wk1: ComposeFunction0,
        wk2: ComposeFunction0,
        wk4: ComposeFunction0,
        u: AccountToastState,
        wk5: ComposeFunction0,
        mg: Listener,
        pm: UiComposer,
        i: Int,
    ) {
        pm.startRestartGroup(-1526865695)
        // Six slots are filled from the composer, and 0x80000 sets the low bit of the listener's
        // slot 0x380000 without asking.
        val i1 = i or (if (pm.changedInstance(wk)) 4 else 2) or (if (pm.changedInstance(wk1)) 32 else 16) or
            (if (pm.changedInstance(wk2)) 256 else 128) or (if (pm.changedInstance(wk4)) 2048 else 1024) or
            (if (pm.changed(u)) 16384 else 8192) or (if (pm.changedInstance(wk5)) 131072 else 65536) or 0x80000
        var mg1: Listener
        // 0x92493 covers bit 0 and the unchanged bits of all seven slots, and 599186 is 0x92492.
        // Because the listener's bit is always forced on, only the six asked-about parameters can
        // make the body run.
        if (pm.shouldExecute(i1 and 1, (0x92493 and i1) != 599186)) {
            pm.startDefaults()
            val mg3: Listener
            val i2: Int
            if ((i and 1) != 0 && !pm.defaultsInvalid()) {
                pm.skipToGroupEnd()
                // Clears the listener slot so later composite flags built from i2 carry no bits
                // for it.
                i2 = i1 and 0x380000.inv()
                mg3 = mg
            } else {
                val owner = ViewModelOwners.current(pm)
                if (owner == null) {
                    LogFormatter.reportInvalidState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    return
                }
                val factory = CoreUtils.viewModelFactory(owner, pm)
                val extras = if (owner is HasDefaultExtras) owner.defaultViewModelCreationExtras else EmptyExtras.instance
                mg3 = ViewModelLoader.load(ClassRefs.kotlinClass(Listener::class.java), owner, factory, extras, pm) as Listener
                i2 = i1 and 0x380000.inv()
            }
            pm.endDefaults()
            // State is collected from the listener's e flow. Its messages list drives the sheets
            // and toasts after the layout.
            val state = UiHelpers.collectState(mg3.e, pm)
            val activity = pm.consume(ContextLocals.activity) as Activity
            // Rearranges the slots to match CloudStorageEffect's parameter order. wk4's bits stay
            // in 0x1c00, wk2's 0x380 bits move down 3 to 0x70, and wk1's 0x70 bits move up 3 to
            // 0x380. Slot 0 is left at zero, so CloudStorageEffect asks about the listener itself.
            CloudStorageEffect(mg3, wk2, wk1, wk4, pm, (i2 and 0x1c00) or (((i2 shr 3) and 0x70) or ((i2 shl 3) and 0x380)))
            val modifier = EmptyTracker.instance
            val ni = LayoutUtils.systemBarsPadding(SizeModifiers.fillMaxSize(modifier, 1f))
            val centerHorizontally = CommonValues.centerHorizontally
            val top = Arrangements.top
            val columnPolicy = ColumnLayouts.measurePolicy(top, centerHorizontally, pm, 48)
            val hashCode = pm.compoundKeyHash.hashCode()
            val localMap = pm.currentLocalMap()
            val ni1 = ModifierUtils.materialize(pm, ni)
            val nodeFactory = NodeOps.factory
            pm.startReusableNode()
            if (pm.inserting) {
                pm.createNode(nodeFactory)
            } else {
                pm.useNode()
            }
            val setMeasurePolicy = NodeOps.setMeasurePolicy
            Updater.set(setMeasurePolicy, pm, columnPolicy)
            val setLocalMap = NodeOps.setLocalMap
            Updater.set(setLocalMap, pm, localMap)
            val setCompositeKeyHash = NodeOps.setCompositeKeyHash
            Updater.setKey(pm, hashCode, setCompositeKeyHash)
            val applyHash = NodeOps.applyHash
            Updater.apply(pm, applyHash)
            val setModifier = NodeOps.setModifier
            Updater.set(setModifier, pm, ni1)
            val infoChanged = pm.changedInstance(mg3)
            var o1 = pm.rememberedValue()
            val empty = ComposerConstants.empty
            val mg4 = mg3
            // The toolbar's info action is a method reference to onShowCloudStorageInfoBottomSheet
            // on the listener. It is remembered until the listener instance changes, and the later
            // remembered MethodRef actions follow the same rule.
            if (infoChanged || o1 === empty) {
                o1 = MethodRef(
                    0, mg4, Listener::class.java, "onShowCloudStorageInfoBottomSheet",
                    "onShowCloudStorageInfoBottomSheet()V", 0, 12.toByte(),
                )
                pm.updateRememberedValue(o1)
            }
            // wk's bits in slot 0xe go to the toolbar's first slot, and 0x30 fills the second.
            UiHelpers.toolbar(wk, null, null, o1 as ComposeFunction0, 0L, pm, (i2 and 0xe) or 0x30, 20)
            val ni2 = PaddingModifiers.paddingAxes(SizeModifiers.fillMaxSize(modifier, 1f), 16f, 0f, 2)
            val columnPolicy1 = ColumnLayouts.measurePolicy(top, centerHorizontally, pm, 54)
            val hashCode1 = pm.compoundKeyHash.hashCode()
            val localMap1 = pm.currentLocalMap()
            val ni3 = ModifierUtils.materialize(pm, ni2)
            pm.startReusableNode()
            if (pm.inserting) {
                pm.createNode(nodeFactory)
            } else {
                pm.useNode()
            }
            Updater.set(setMeasurePolicy, pm, columnPolicy1)
            Updater.set(setLocalMap, pm, localMap1)
            InlineHelpers.setKeyAndApply(hashCode1, pm, setCompositeKeyHash, pm, applyHash)
            Updater.set(setModifier, pm, ni3)
            val weight = WeightModifier(1f, true)
            val columnPolicy2 = ColumnLayouts.measurePolicy(Arrangements.center, centerHorizontally, pm, 54)
            val hashCode2 = pm.compoundKeyHash.hashCode()
            val localMap2 = pm.currentLocalMap()
            val ni4 = ModifierUtils.materialize(pm, weight)
            pm.startReusableNode()
            if (pm.inserting) {
                pm.createNode(nodeFactory)
            } else {
                pm.useNode()
            }
            Updater.set(setMeasurePolicy, pm, columnPolicy2)
            Updater.set(setLocalMap, pm, localMap2)
            InlineHelpers.setKeyAndApply(hashCode2, pm, setCompositeKeyHash, pm, applyHash)
            Updater.set(setModifier, pm, ni4)
            // The animation comes from a raw resource. Its progress is remembered in a provider
            // that is rebuilt whenever the progress value changes.
            val animation = UiFactory.rememberAnimation(AnimationSource(R.raw.cloud_storage), pm)
            val progress = Painters.animateComposition(animation.getValue() as AnimationComposition, Int.MAX_VALUE, pm, 958)
            val composition = animation.getValue() as AnimationComposition
            val progressChanged = pm.changed(progress)
            var o2 = pm.rememberedValue()
            if (progressChanged || o2 === empty) {
                o2 = ProgressProvider(progress, 2.toByte())
                pm.updateRememberedValue(o2)
            }
            AnimationViews.show(
                composition, o2 as ComposeFunction0,
                PaddingModifiers.paddingEdges(SizeModifiers.fillMaxWidth(modifier, 0.8f), 0f, 0f, 0f, 40f, 7),
                false, false, false, false, null, false, null, null, false, false, null, null, false, pm, 384, 0, 131064,
            )
            pm.end(true)
            val title = ResourceUtils.getString(R.string.sign_up_title, pm)
            val typographyLocal = TypographyLocals.localTypography
            val headline = (pm.consume(typographyLocal) as AppTypography).headline
            val colorsLocal = ColorLocals.localColors
            TextComponents.text(
                title, null, (pm.consume(colorsLocal) as AppColors).textPrimary, null, 0L, null, 0L, null,
                TextAlignment(3), 0L, 0, false, 0, 0, headline, pm, 0, 0, 130042,
            )
            // The provider button's action needs both the listener and the current Activity. A new
            // Activity instance rebuilds it.
            val providerChanged = pm.changedInstance(mg4) or pm.changedInstance(activity)
            var o3 = pm.rememberedValue()
            if (providerChanged || o3 === empty) {
                o3 = ListenerActivityAction(mg4, activity, 22.toByte())
                pm.updateRememberedValue(o3)
            }
            SignInButtons.providerButton(
                48, o3 as ComposeFunction0, pm,
                PaddingModifiers.paddingEdges(SizeModifiers.fillMaxWidth(modifier, 1f), 0f, 48f, 0f, 0f, 13),
            )
            val emailChanged = pm.changedInstance(mg4)
            var o4 = pm.rememberedValue()
            mg1 = mg4
            if (emailChanged || o4 === empty) {
                o4 = MethodRef(0, mg1, Listener::class.java, "onEmailSignUpClick", "onEmailSignUpClick()V", 0, 13.toByte())
                pm.updateRememberedValue(o4)
            }
            Buttons.filled(
                o4 as ComposeFunction0,
                SizeModifiers.height(
                    PaddingModifiers.paddingEdges(SizeModifiers.fillMaxWidth(modifier, 1f), 0f, 12f, 0f, 0f, 13),
                    48f,
                ),
                false, null, null, null, null, Buttons.emailContent, pm, 805306416, 508,
            )
            val centerVertically = CommonValues.centerVertically
            val ni6 = PaddingModifiers.paddingAxes(modifier, 0f, 24f, 1)
            val rowPolicy = RowLayouts.measurePolicy(Arrangements.start, centerVertically, pm, 48)
            val hashCode3 = pm.compoundKeyHash.hashCode()
            val localMap4 = pm.currentLocalMap()
            val ni7 = ModifierUtils.materialize(pm, ni6)
            pm.startReusableNode()
            if (pm.inserting) {
                pm.createNode(nodeFactory)
            } else {
                pm.useNode()
            }
            Updater.set(setMeasurePolicy, pm, rowPolicy)
            Updater.set(setLocalMap, pm, localMap4)
            InlineHelpers.setKeyAndApply(hashCode3, pm, setCompositeKeyHash, pm, applyHash)
            Updater.set(setModifier, pm, ni7)
            val bottomLabel = ResourceUtils.getString(R.string.sign_up_bottom_label, pm)
            val labelStyle = (pm.consume(typographyLocal) as AppTypography).label
            TextComponents.text(
                bottomLabel, null, (pm.consume(colorsLocal) as AppColors).textTertiary, null, 0L, null, 0L, null,
                TextAlignment(3), 0L, 2, false, 1, 0, labelStyle, pm, 0, 24960, 109562,
            )
            val logInChanged = pm.changedInstance(mg1)
            var o5 = pm.rememberedValue()
            if (logInChanged || o5 === empty) {
                o5 = MethodRef(0, mg1, Listener::class.java, "onLogInButtonClick", "onLogInButtonClick()V", 0, 14.toByte())
                pm.updateRememberedValue(o5)
            }
            Buttons.text(o5 as ComposeFunction0, null, false, null, null, null, Buttons.loginContent, pm, 805306368, 510)
            // Three ends close the login row, the padded column and the outer column, in that
            // order. The messages below are composed outside the layout.
            pm.end(true)
            pm.end(true)
            pm.end(true)
            // The replace group lets the number of messages change between passes. Each message
            // kind opens its own keyed group, so an info sheet and an error toast never share
            // slots.
            pm.startReplaceGroup(1561026749)
            // A message that is neither the info-sheet instance nor an ErrorMessage makes
            // noBranchError throw. Only those two kinds are allowed in the list.
            for (message in (state.getValue() as CloudStorageState).messages as Iterable<*>) {
                if (CommonUtils.areEqual(message, InfoSheetMessage.instance)) {
                    pm.startReplaceGroup(1063268314)
                    val dismissChanged = pm.changedInstance(mg1)
                    var o6 = pm.rememberedValue()
                    if (dismissChanged || o6 === empty) {
                        o6 = MethodRef(
                            0, mg1, Listener::class.java, "onDismissCloudStorageInfoBottomSheet",
                            "onDismissCloudStorageInfoBottomSheet()V", 0, 15.toByte(),
                        )
                        pm.updateRememberedValue(o6)
                    }
                    InfoSheets.cloudStorage(o6 as ComposeFunction0, pm, 0)
                    pm.end(false)
                } else {
                    // The error toast is long, large and error-styled, placed 60 units below the
                    // status bar with a 16-unit horizontal padding. Dismissing it calls
                    // onDismissCloudStorageErrorToast.
                    if (message !is ErrorMessage) {
                        throw InlineHelpers.noBranchError(pm, -1905365973, false)
                    }
                    pm.startReplaceGroup(1063498954)
                    val errorText = ResourceUtils.getString(message.textRes, pm)
                    val dismissChanged = pm.changedInstance(mg1)
                    var o6 = pm.rememberedValue()
                    if (dismissChanged || o6 === empty) {
                        o6 = MethodRef(
                            0, mg1, Listener::class.java, "onDismissCloudStorageErrorToast",
                            "onDismissCloudStorageErrorToast()V", 0, 16.toByte(),
                        )
                        pm.updateRememberedValue(o6)
                    }
                    val duration = ToastDuration.LONG
                    val toastModifier = PaddingModifiers.paddingAxes(
                        SizeModifiers.fillMaxWidth(
                            PaddingModifiers.paddingEdges(LayoutUtils.statusBarsPadding(modifier), 0f, 60f, 0f, 0f, 13),
                            1f,
                        ),
                        16f, 0f, 2,
                    )
                    Toasts.show(
                        errorText, ToastSize.LARGE, o6 as ComposeFunction0, toastModifier, ToastStyle.ERROR, duration,
                        0L, pm, 221232, 64,
                    )
                    pm.end(false)
                }
            }
            pm.end(false)
            // Account events are read by index. Any event other than AccountToast.deleted makes
            // noBranchError throw.
            val events = u.events
            val size = events.size()
            for (i4 in 0 until size) {
                if (!CommonUtils.areEqual(events.get(i4) as AccountToast, AccountToast.deleted)) {
                    throw InlineHelpers.noBranchError(pm, -2073265894, false)
                }
                pm.startReplaceGroup(153347142)
                val toastText = ResourceUtils.getString(R.string.delete_account_toast_text, pm)
                val duration = ToastDuration.SHORT
                val toastModifier = SizeModifiers.fillMaxWidth(
                    PaddingModifiers.paddingEdges(LayoutUtils.statusBarsPadding(modifier), 0f, 60f, 0f, 0f, 13),
                    1f,
                )
                // Every deleted event shows its own short toast that wk5 dismisses. wk5's slot
                // 0x70000, shifted down 9 to 0x380, becomes the toast's third slot.
                Toasts.show(
                    toastText, ToastSize.SMALL, wk5, toastModifier, null, duration, 0L, pm,
                    ((i2 shr 9) and 0x380) or 0x30030, 80,
                )
                pm.end(false)
            }
        } else {
            pm.skipToGroupEnd()
            mg1 = mg
        }
        val scope = pm.endRestartGroup()
        if (scope != null) {
            // The restarter carries mg1, so a restart reuses the Listener resolved in this pass.
            scope.updateBlock = SignUpScreenRestarter(wk, wk1, wk2, wk4, u, wk5, mg1, i)
        }
    }

    /**
     * Compares i2 bytes of bs starting at i with bs1 starting at i1. A length of 0 returns true,
     * and the first mismatch returns false. An out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    fun regionMatches(bs: ByteArray, i: Int, bs1: ByteArray, i1: Int, i2: Int): Boolean {
        for (i3 in 0 until i2) {
            if (bs[(i + i3)] != bs1[(i1 + i3)]) {
                return false
            }
        }
        return true
    }

    /**
     * Writes uint32 elements as varints. In packed form the length is computed first from the same
     * varint sizes that are written afterwards.
     */
    fun writeUInt32ListPacked(
        i: Int,
        list: List<Int>?,
        c5b: FieldWriter,
        z: Boolean,
    ) {
        if (list == null || list.isEmpty()) {
            return
        }

        val protoWriter = c5b.output as ProtoWriter
        if (z) {
            protoWriter.writeTag(i, 2)
            var dataSize = 0
            for (element in list) {
                dataSize += ProtoWriter.computeUInt32SizeNoTag(element)
            }
            protoWriter.writeUInt32NoTag(dataSize)
            for (element in list) {
                protoWriter.writeUInt32NoTag(element)
            }
        } else {
            for (element in list) {
                protoWriter.writeUInt32(i, element)
            }
        }
    }

    // Waits until every change of an event of the matching type is pressed and returns the first change
    suspend fun awaitFirstValue(f: SuspendSource): Any? {
        // Events on EventPass.Main are awaited one after another. An event whose type shares no
        // bit with 0x42 is passed over without checking its changes.
        while (true) {
            val event = f.awaitEvent(EventPass.Main) as EventBatch
            val type = event.type
            val changes = event.changes
            if ((type and 0x42) != 0) {
                val size = changes.size
                var index = 0
                while (true) {
                    if (index >= size) {
                        // The loop got past every change, meaning all were pressed, so the first
                        // change is returned.
                        return changes[0]
                    }
                    // One released change rejects the whole event, and the next event is awaited.
                    if (!InputChecks.isPressed(changes[index] as InputChange)) {
                        break
                    }
                    index++
                }
            }
        }
    }

        /**
         * Writes int64 elements as uint64 varints, with the packed length summed from the same
         * sizes before they are written.
         */
        @Throws(ProtoIOException::class)
        fun writeInt64ListPacked(
            i: Int,
            list: List<Long>?,
            c5b: FieldWriter,
            z: Boolean,
        ) {
            if (list == null || list.isEmpty()) {
                return
            }

            val protoWriter = c5b.output as ProtoWriter
            if (z) {
                protoWriter.writeTag(i, 2)
                var dataSize = 0
                for (element in list) {
                    dataSize += ProtoWriter.computeUInt64SizeNoTag(element)
                }
                protoWriter.writeUInt32NoTag(dataSize)
                for (element in list) {
                    protoWriter.writeUInt64NoTag(element)
                }
            } else {
                for (element in list) {
                    protoWriter.writeUInt64(i, element)
                }
            }
        }

        /**
         * Gives a flow a buffer. Accepted capacities are zero or more, -2 or -1, and any other
         * negative value is reported and gives null. -1 becomes capacity 0 with DROP_OLDEST. Every
         * other accepted value, -2 included, is passed on unchanged with SUSPEND.
         */
        fun buffered(
            pc: FlowSource,
            i: Int,
        ): FlowSource? {
            var capacity = i
            // -2 and -1 stand for BUFFERED and CONFLATED
            if (capacity < 0 && capacity != -2 && capacity != -1) {
                LogFormatter.reportInvalidArgument(
                    InlineHelpers.appendInt(capacity, "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was "),
                )
                return null
            }

            val onBufferOverflow: OverflowPolicy
            if (capacity == -1) {
                capacity = 0
                onBufferOverflow = OverflowPolicy.DROP_OLDEST
            } else {
                onBufferOverflow = OverflowPolicy.SUSPEND
            }
            // A fusible flow merges the buffer settings into itself instead of being wrapped in
            // one more layer.
            if (pc is FusibleFlow) {
                return FlowFusion.fuse(pc, null, capacity, onBufferOverflow, 1)
            }
            return FlowOnContextFlow(pc, null, capacity, onBufferOverflow, 2)
        }

        /**
         * Measures the window a View belongs to and returns the size packed into a Long, width in
         * the high 32 bits and height in the low 32, together with its size in dp. The first path
         * uses window metrics from the nearest Activity, InputMethodService or Application in the
         * context chain. When the chain has none of these, it falls back to the screen dp size
         * from the Configuration.
         */
        fun getViewPixelSize(view: View): PixelSize {
            val context = view.context
            var found: Context? = context
            while (true) {
                if (found is ContextWrapper) {
                    // The walk unwraps ContextWrapper base contexts until it reaches one of these
                    // three types. A context that is not a ContextWrapper, or a wrapper with a
                    // null base, ends the walk with null.
                    if (found is Activity || found is InputMethodService || found is Application) {
                        break
                    }
                    val wrapper: ContextWrapper = found
                    if (wrapper.baseContext != null) {
                        found = wrapper.baseContext
                        continue
                    }
                }
                found = null
                break
            }

            if (found != null) {
                val defaults = WindowMetricsDefaults.factory
                val wrapper = found as ContextWrapper
                val sdk = Build.VERSION.SDK_INT
                // The metrics calculator is chosen by SDK level: 34 and above, 30 to 33, and
                // anything lower.
                val calculator = if (sdk >= 34) {
                    MetricsCalculatorApi34.instance
                } else if (sdk >= 30) {
                    MetricsCalculatorApi30.instance
                } else {
                    MetricsCalculatorLegacy.instance
                }
                val metrics = calculator.computeCurrentMetrics(wrapper, defaults.compatHelper)
                val width = metrics.bounds().width()
                // For a 1080 by 2400 window the Long is (1080L shl 32) or 2400. Height is masked
                // to 32 bits so its sign cannot spill into the width half.
                val size = (0xffffffffL and metrics.bounds().height().toLong()) or (width.toLong() shl 32)
                val dpSize = UiFactory.density(found).toDpSize(TextUtils.toSize(size))
                return PixelSize(size, dpSize)
            }

            // Fallback for contexts with no window owner: the configuration's screen dp size is
            // converted to pixels with the context's density.
            val configuration: Configuration = context.resources.configuration
            val density = UiFactory.density(context)
            val dpSize = ModifierUtils.dpSize(configuration.screenWidthDp, configuration.screenHeightDp)
            val pxSize = density.toPxSize(dpSize)
            // The pixel size comes back as two Float bit patterns packed into a Long. Each half is
            // decoded and truncated to Int, so 1079.7 becomes 1079, before the two are repacked in
            // the same layout as above.
            val width = Float.fromBits((pxSize shr 32).toInt()).toInt()
            val size = (Float.fromBits((pxSize and 0xffffffffL).toInt()).toInt().toLong() and 0xffffffffL) or
                (width.toLong() shl 32)
            return PixelSize(size, dpSize)
        }

        /**
         * Checks that a range of byteCount starting at offset fits within size, and throws
         * ArrayIndexOutOfBoundsException if it does not. In Kotlin, infix or binds tighter than
         * the comparison, so the first test is negative when either value is negative. For
         * example, size 10, offset 4 and count 7 throw because 10 - 4 = 6 is less than 7.
         */
        fun checkOffsetAndCount(l: Long, l1: Long, l2: Long) {
            if (l1 or l2 < 0 || l1 > l || l - l1 < l2) {
                throw ArrayIndexOutOfBoundsException("size=$l offset=$l1 byteCount=$l2")
            }
        }

        /**
         * Picks a purchase backend from the store type. Play Store gets a backend wrapping ab, and
         * Amazon and Galaxy get fixed instances. Any other store logs an error, calls
         * failWithStore and returns null.
         */
        fun createBackend(ws: StoreType, ab: Tracker2): TrackerBackend? {
            when (ws) {
                StoreType.PLAY_STORE -> {
                    return PlayStoreBackend(ab)
                }

                StoreType.AMAZON -> {
                    return CommonValues(26.toByte())
                }

                StoreType.GALAXY -> {
                    return GalaxyBackend(11.toByte())
                }

                else -> {
                    Log.e("[Purchases] - ERROR", "Incompatible store ($ws) used")
                    ErrorHelpers.failWithStore(ws, ") used", "Couldn't configure SDK. Incompatible store (")
                    return null
                }
            }
        }

        /**
         * Keeps only UnverifiedItem elements, in their original order, in a new ArrayList. A list
         * without any gives an empty list.
         */
        fun filterUnverified(list: List<Any>): ArrayList<UnverifiedItem> = list
            .filterIsInstanceTo(ArrayList<UnverifiedItem>(), UnverifiedItem::class.java)

        /**
         * Same filter for PendingPurchase. The result is a new list each call, so callers can
         * change it without touching the input.
         */
        fun filterPendingPurchases(list: List<Any>): ArrayList<PendingPurchase> = list
            .filterIsInstanceTo(ArrayList<PendingPurchase>(), PendingPurchase::class.java)

        /**
         * Builds constraints whose width ranges from 0 up to a width chosen from f, keeping the
         * incoming max height. The incoming max width caps the result only when z is true or i is
         * 2, 4 or 5, and only if the width is bounded. Otherwise the cap is Int.MAX_VALUE.
         */
        fun constrainWidth(l: Long, z: Boolean, i: Int, f: Float): Long {
            val usesExplicitAlignment = z || i == 2 || i == 4 || i == 5
            val inputWidth =
                if (usesExplicitAlignment && ConstraintBits.hasBoundedWidth(l)) {
                    ConstraintBits.maxWidth(l)
                } else {
                    Int.MAX_VALUE
                }

            val usedWidth =
                if (ConstraintBits.minWidth(l) == inputWidth) {
                    inputWidth
                } else {
                    MathUtils.coerceIn(
                        InteractionUtils.ceilToInt(f),
                        ConstraintBits.minWidth(l),
                        inputWidth,
                    )
                }

            // The minimum width and minimum height passed on are both 0, so the resulting
            // constraints never force a size.
            return LayoutUtils.constraints(0, usedWidth, 0, ConstraintBits.maxHeight(l))
        }

        /**
         * Moves a flow onto context kq. A kq holding a job is rejected through failWithContext and
         * gives null. The empty context returns the flow as it is.
         */
        fun flowOnContext(pc: FlowSource, kq: CoroutineContextLike): FlowSource? {
            if (kq.get(CommonValues.jobKey) == null) {
                // Skipping work if nothing to flow on.
                if (kq == EmptyContext.instance) {
                    return pc
                }
                // A fusible flow takes the context into itself. Any other flow is wrapped with
                // capacity 0 and no overflow policy.
                if (pc is FusibleFlow) {
                    return FlowFusion.fuse(pc, kq, 0, null, 6)
                }
                return FlowOnContextFlow(pc, kq, 0, null, 12)
            }

            ErrorHelpers.failWithContext(kq, "Flow context cannot contain job in it. Had ")
            return null
        }

        /**
         * Combines two coroutine contexts. Each is first folded from false with the same
         * operation, and when both folds give false the result is just kq plus kq2. Otherwise kq
         * is refolded from the empty context with a second operation, and kq2 is refolded with a
         * copy operation only when its own test was true, before the two are added. z is not read.
         */
        fun mergeContexts(
            kq: CoroutineContextLike,
            kq2: CoroutineContextLike,
            z: Boolean,
        ): CoroutineContextLike {
            val countOrElement = kq.fold(false, ContextFoldOperation(28.toByte())) as Boolean
            val countOrElement2 = kq2.fold(false, ContextFoldOperation(28.toByte())) as Boolean

            if (!countOrElement && !countOrElement2) {
                return kq.plus(kq2)
            }

            val folding = ContextFoldOperation(29.toByte())
            val kq3 = EmptyContext.instance

            return (kq.fold(kq3, folding) as CoroutineContextLike)
                .plus(
                    if (countOrElement2) kq2.fold(kq3, ContextFoldCopy(0.toByte())) as CoroutineContextLike else kq2,
                )
        }

        /**
         * Measures the bounds of the text from i up to i1. Text with metric-affecting spans is
         * measured one span run at a time with a paint adjusted for that run. Plain text uses a
         * single getTextBounds call.
         */
        fun measureTextBounds(
            paint: TextPaint,
            sequence: CharSequence,
            i: Int,
            i1: Int,
        ): Rect {
            // The search starts at i - 1 so that a span boundary at i itself is found. A result
            // other than i1 means some run boundary exists inside the range.
            if (sequence is Spanned && sequence.nextSpanTransition(
                    i - 1,
                    i1,
                    MetricAffectingSpan::class.java,
                ) != i1
            ) {
                val rect = Rect()
                val rect1 = Rect()
                val textPaint = TextPaint()

                var i3 = i
                with(sequence) {
                    while (i3 < i1) {
                        val i4 = nextSpanTransition(i3, i1, MetricAffectingSpan::class.java)
                        val spans = getSpans(i3, i4, MetricAffectingSpan::class.java)
                        // The run paint is reset from the base paint for each run, so one run's
                        // span changes never carry into the next.
                        textPaint.set(paint)
                        for (span in spans) {
                            // Spans with zero length are skipped, so they never change the
                            // measuring paint.
                            if (getSpanStart(span) != getSpanEnd(span)) {
                                span.updateMeasureState(textPaint)
                            }
                        }
                        // From API 29 the CharSequence overload is used directly. Earlier versions
                        // measure a String copy of the whole sequence with the same indices.
                        if (Build.VERSION.SDK_INT >= 29) {
                            textPaint.getTextBounds(sequence, i3, i4, rect1)
                        } else {
                            textPaint.getTextBounds(sequence.toString(), i3, i4, rect1)
                        }
                        // The runs are laid end to end: right adds each run's width, top takes the
                        // lowest value and bottom the highest. The Rect starts at zero, so the
                        // result always has left 0 and always includes the baseline. For "abcdef"
                        // with one span over 2 to 4, three runs are measured.
                        with(rect) {
                            right += rect1.width()
                            top = Math.min(top, rect1.top)
                            bottom = Math.max(bottom, rect1.bottom)
                        }
                        i3 = i4
                    }
                }

                return rect
            }

            val rect = Rect()
            if (Build.VERSION.SDK_INT >= 29) {
                paint.getTextBounds(sequence, i, i1, rect)
            } else {
                paint.getTextBounds(sequence.toString(), i, i1, rect)
            }

            return rect
        }

        /**
         * Builds a narrow rectangle at the cursor for offset i, mapped through the text state's
         * offset mapping. Without layout data it starts from the zero rect. Its width is 2 units
         * converted to pixels. When z is true, the rect is mirrored within the width i1.
         */
        fun computeSpanRect(uo: SizeResolver, i: Int, li: TextState, qa: TextLayoutData?, z: Boolean, i1: Int): PixelRect = with(
            if (qa != null) {
                qa.cursorRect(li.offsetMapping.originalToTransformed(i))
            } else {
                PixelRect.zero
            },
        ) {
            val spacingPx = uo.roundToPx(2f)
            // With cursor left 100, i1 500 and a spacing of 5 pixels, z true gives 395 and 400 as
            // the first and third arguments, and z false gives 100 and 105. Top and bottom are
            // kept from the cursor rect.
            val rectPosition = if (z) {
                i1 - left - spacingPx
            } else {
                left
            }
            val rectSize = if (z) {
                i1 - left
            } else {
                spacingPx + left
            }

            PixelRect(
                rectPosition,
                top,
                rectSize,
                bottom,
            )
        }

        /**
         * Maps the product type to its name string. SUBS, INAPP and UNKNOWN have names, and any
         * other value is reported as an unmatched branch and gives null.
         */
        fun productTypeName(bz: ProductType): String? {
            return when (bz) {
                ProductType.SUBS -> {
                    "AUTO_RENEWABLE_SUBSCRIPTION"
                }

                ProductType.INAPP -> {
                    "NON_SUBSCRIPTION"
                }

                ProductType.UNKNOWN -> {
                    "UNKNOWN"
                }

                else -> {
                    LogFormatter.reportUnmatchedBranch()
                    null
                }
            }
        }

        /**
         * Chooses where a response came from. Fallback takes priority over the load shedder, so a
         * request flagged as both logs an error and still gives FALLBACK.
         */
        fun resolveSourceType(du: RequestState): SourceType {
            val isFallback = du.isFallback
            val isLoadShedder = du.isLoadShedder
            if (isLoadShedder && isFallback) {
                Log.e("[Purchases] - ERROR", "Request to fallback URL was handled by load shedder, which should never happen. Defaulting to fallback source.")
            }

            return if (isFallback) {
                SourceType.FALLBACK
            } else if (isLoadShedder) {
                SourceType.LOAD_SHEDDER
            } else {
                SourceType.MAIN
            }
        }

        /**
         * Creates a CompositionRef and stores on it a continuation built from itself and ml. The
         * ref is passed twice to createContinuation.
         */
        fun rememberSnapshot(ml: ComposeFunction2): CompositionRef {
            val a = CompositionRef()
            a.continuation = CoreUtils.createContinuation(a, a, ml)
            return a
        }

        fun withCallback(ni: Tracker, ol: ComposeFunction3): Tracker {
            return ni.then(CallbackWrapper(ol))
        }

        /**
         * Returns a read-only list of the arguments. No arguments give the shared empty list, one
         * gives a singleton list, and more give an unmodifiable view over the argument array.
         */
        fun listOf(vararg os: Any?): List<Any?> {
            val length = os.size
            if (length != 0) {
                if (length != 1) {
                    return Collections.unmodifiableList(os.asList())
                }
                return Collections.singletonList(os[0])
            }
            return Collections.emptyList()
        }

        /**
         * Changes the array in place: negative entries go up by i and every other entry goes down
         * by 1. [-3, 0, 5] with i = 10 becomes [7, -1, 4]. A null array is left alone.
         */
        fun decrementAndShift(i: Int, ints: IntArray?) {
            if (ints != null) {
                for (i1 in ints.indices) {
                    val i2 = ints.get(i1)
                    if (i2 < 0) {
                        ints.set(i1, i2 + i)
                    } else {
                        ints.set(i1, i2 - 1)
                    }
                }
            }
        }

        /**
         * Merges the scope's context with kq through mergeContexts. If the result is not the
         * default dispatcher itself and has no interceptor, the default dispatcher is added, so
         * the returned context always has one.
         */
        fun withCoroutineContext(
            vq: ScopeLike,
            kq: CoroutineContextLike
        ): CoroutineContextLike {
            val mergedContext = mergeContexts(vq.coroutineContext, kq, true)
            val defaultDispatcher = Dispatching.defaultDispatcher
            return if (mergedContext !== defaultDispatcher && mergedContext.get(InterceptorKey.key) == null) {
                mergedContext.plus(defaultDispatcher)
            } else {
                mergedContext
            }
        }

        /**
         * Attaches a DrawContentBlock that wraps wk to the modifier chain through
         * ModifierUtils.attach and returns the result.
         */
        fun drawWith(ni: Tracker, wk: ComposeFunction0): Tracker {
            return ModifierUtils.attach(ni, DrawContentBlock(wk, 8.toByte()))
        }
    }
