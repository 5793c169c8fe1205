/*
 * Static helpers gathered in one object, most of them independent of each other. The init block
 * builds lookup tables and descriptor arrays once. The rest are numeric routines (alpha scaling,
 * polygon area, bounds padding, frame-length lookup), text-selection handle adjustment,
 * collection-to-array copying and an ordered tag-and-value encoder for index values. There are
 * also several composable dialogs and controls, coroutine bridges for pending operations, and
 * small parsing, logging and error-mapping routines. getFrameLength reads the tables,
 * toObjectArray returns EMPTY_OBJECTS, and the selection helpers pass HandleAnchor and
 * SelectionRange values among themselves, with createCursorAt and computeOffset building the
 * anchors. Each composable function opens a restart group, uses change bits to either emit content
 * or skip to the group end, then gives the returned scope a restart lambda holding the same
 * arguments.
 */
package unnamed

import android.adservices.topics.GetTopicsResponse
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.window.BackEvent
import com.alreno.arplan.R
import java.io.File
import java.util.Arrays
import java.util.Date
import java.util.Objects
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds only static members; every function is JvmStatic and every field JvmField or const, so
 * Java callers reach them without going through the instance.
 */
object SharedHelpers3 {
    /**
     * Plain mutable global; no method in this object reads or writes it.
     */
    @JvmField
    var sharedInstance: ListHolder? = null

    /**
     * Mutable global like sharedInstance, also untouched by the methods here.
     */
    @JvmField
    var activeState: TypedHolder? = null

    const val ZERO = 0

    @JvmField
    val initialIndex: Int = 0

    /**
     * Shared zero-length array returned by toObjectArray for empty input; having no slots, the
     * same instance can go to every caller without copying.
     */
    @JvmField
    val EMPTY_OBJECTS: Array<Any?>

    @JvmField
    val emptyComposition: TextStyleHolder

    @JvmField
    val defaultSerializer: SerializerVariant

    @JvmField
    val layerIndexTable: IntArray

    /**
     * Indexed by the sampleRateIndex argument of getFrameLength, so only indices 0 to 2 are valid
     * there; the 44100 and 32000 entries each select a different formula.
     */
    @JvmField
    val sampleRates: IntArray

    @JvmField
    val lowSampleRates: IntArray

    @JvmField
    val channelCounts: IntArray

    /**
     * Nineteen entries indexed by sizeCode shr 1 in getFrameLength for the 48000 and 32000 rates;
     * its length sets the upper bound checked there.
     */
    @JvmField
    val bitrateTable: IntArray

    /**
     * Nineteen entries parallel to bitrateTable, used in its place at 44100, where an odd sizeCode
     * adds one before the result is doubled.
     */
    @JvmField
    val frameLengthTable44100: IntArray

    @JvmField
    val executeCommand: FeatureDescriptor

    @JvmField
    val initCommand: FeatureDescriptor

    /**
     * Holds the very instances assigned to executeCommand and initCommand, so identity comparisons
     * between the array entries and those fields hold.
     */
    @JvmField
    val commands: Array<FeatureDescriptor>

    @JvmField
    val featureFlags: Array<FeatureDescriptor>

    /**
     * Every val is assigned exactly once here; executeCommand and initCommand are set before
     * commands so the array can reuse them.
     */
    init {
        EMPTY_OBJECTS = arrayOf()
        emptyComposition = TextStyleHolder(1780752835, false, ContentLambda(22.toByte()))
        defaultSerializer = SerializerVariant(2.toByte())
        layerIndexTable = intArrayOf(1, 2, 3, 6)
        sampleRates = intArrayOf(48000, 44100, 32000)
        lowSampleRates = intArrayOf(24000, 22050, 16000)
        channelCounts = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)
        bitrateTable = intArrayOf(32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640)
        frameLengthTable44100 = intArrayOf(69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393)
        executeCommand = FeatureDescriptor("EXECUTE", 1L)
        initCommand = FeatureDescriptor("INIT", 1L)
        commands = arrayOf(executeCommand, initCommand)
        // Fifteen descriptors, each with version 1 except get_current_location, which carries 2.
        featureFlags = arrayOf(
            FeatureDescriptor("name_ulr_private", 1L),
            FeatureDescriptor("name_sleep_segment_request", 1L),
            FeatureDescriptor("get_last_activity_feature_id", 1L),
            FeatureDescriptor("support_context_feature_id", 1L),
            FeatureDescriptor("get_current_location", 2L),
            FeatureDescriptor("get_last_location_with_request", 1L),
            FeatureDescriptor("set_mock_mode_with_callback", 1L),
            FeatureDescriptor("set_mock_location_with_callback", 1L),
            FeatureDescriptor("inject_location_with_callback", 1L),
            FeatureDescriptor("location_updates_with_callback", 1L),
            FeatureDescriptor("use_safe_parcelable_in_intents", 1L),
            FeatureDescriptor("flp_debug_updates", 1L),
            FeatureDescriptor("google_location_accuracy_enabled", 1L),
            FeatureDescriptor("geofences_with_callback", 1L),
            FeatureDescriptor("location_enabled", 1L),
        )
    }

    /**
     * Scales alpha only downward. A NaN or a factor of 1 or more returns the packed color
     * untouched; otherwise the current alpha is multiplied by f and written back. For example,
     * alpha 0.8 with f 0.5 yields alpha 0.4.
     */
    @JvmStatic
    fun scaleAlpha(j: Long, f: Float): Long {
        if (f.isNaN() || f >= 1.0f) {
            return j
        } else {
            return ColorValue.withAlpha(j, ColorValue.alpha(j) * f)
        }
    }

    /**
     * Computes the shoelace area as the sum of x(i) times (y(i-1) minus y(i+1)) over the interior
     * points, halved, then takes the absolute value so winding direction does not matter. Fewer
     * than three points give 0. Three point objects are reused as a sliding window instead of
     * allocating one per vertex.
     */
    @JvmStatic
    fun polygonArea(polyPoints: Polygon): Double {
        var area = 0.0
        val count = polyPoints.points.size
        if (count >= 3) {
            val previous = polyPoints.newPoint()
            val current = polyPoints.newPoint()
            val next = polyPoints.newPoint()
            polyPoints.getPoint(0, current)
            polyPoints.getPoint(1, next)
            // All x values are measured from the first point's x, which keeps the products small.
            // It also makes the first point's term zero, and for a ring whose last point repeats
            // the first, the last term is zero too, so summing the interior points covers the
            // whole ring.
            val offset = current.x
            next.x = next.x - offset
            var i = 1
            // Worked example with the closed square (0,0),(1,0),(1,1),(0,1),(0,0): the three
            // iterations add -1, -1 and 0, giving -2, which is halved to -1 and returned as 1.
            while (i < count - 1) {
                // Shift the window: the old current y becomes previous, next becomes current, then
                // the following point is read into next with the same x shift.
                previous.y = current.y
                current.x = next.x
                current.y = next.y
                i++
                polyPoints.getPoint(i, next)
                next.x = next.x - offset
                area += (previous.y - next.y) * current.x
            }
            area /= 2.0
        }
        return abs(area)
    }

    /**
     * Pads a copy of the bounds by one distance on both axes. Terminal presets and a null preset
     * use a tenth of the shorter side, falling back to the longer side when the shorter is zero or
     * negative, so flat bounds still grow. Other presets use 3 times 1 / scale. For example, 200
     * by 50 gives 5, and a scale of 100 gives 0.03.
     */
    @JvmStatic
    fun expandBounds(source: Bounds, preset: ModePreset?): Bounds {
        var minSide: Double
        val factor: Double
        if (isTerminalMode(preset)) {
            minSide = min(source.width(), source.height())
            if (minSide <= 0.0) {
                minSide = max(source.width(), source.height())
            }
            factor = 0.1
        } else {
            // preset cannot be null here, because isTerminalMode returns true for null and sends
            // it to the first branch.
            minSide = 1.0 / preset!!.scale
            factor = 3.0
        }
        val expansion = minSide * factor
        // expand is applied to a new Bounds built from source, not to source itself.
        val safeSource = Bounds(source)
        safeSource.expand(expansion, expansion)
        return safeSource
    }

    /**
     * Hand-written step of a coroutine state machine that delivers an exception by dispatching it
     * rather than throwing on the caller's stack. A set sign bit in label marks a re-entry of this
     * same frame, so the bit is cleared and the frame reused; any other continuation is wrapped in
     * a fresh ResumeContinuation.
     */
    @JvmStatic
    fun resumeWithException(exception: Throwable, continuation: ContinuationBase) {
        val xn = if (continuation is ResumeContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            ResumeContinuation(continuation)
        }
        val result = xn.result
        val label = xn.label
        when (label) {
            // First entry: rethrow any failure already stored in result, advance the label to 1,
            // then post a ThrowingRunnable carrying the exception to the default dispatcher on the
            // frame's own context.
            0 -> {
                ResultUtils.throwOnFailure(result)
                xn.label = 1
                DispatcherHolder.DEFAULT.dispatch(xn.getContext(), ThrowingRunnable(xn, exception, 15.toByte()))
            }

            // Resumed after the dispatch: the failure stored in result is thrown from here.
            1 -> throw CommonUtils.failureException(result)

            else -> ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * Chooses where the dragged handle lands, given its previous anchor. isStartHandle picks which
     * end moves, and selectionStart is that handle's raw offset. Two lazy values back the
     * decisions: the line of that offset and a fallback anchor from SelectionLambda. Each is
     * computed at most once, and only on paths that read it. A handle on another selectable or
     * another line takes the fallback, and an unchanged offset keeps the previous anchor.
     */
    @JvmStatic
    fun resolveSelectionOffset(
        layout: SelectionSnapshot,
        info: SelectableEntry,
        previous: HandleAnchor
    ): HandleAnchor {
        val endOffset = info.endOffset
        val startOffset = info.startOffset
        val direction = layout.isStartHandle
        val selectionStart = if (direction) startOffset else endOffset
        val options = info.layoutResult as LayoutResult
        // The direction test below runs only when this is not -1.
        val previousHandle = info.previousOffset

        // Both values are computed lazily and only when needed
        val defaultCursor = LazyFactory.create(
            LazyMode.NONE,
            LineLookupLambda(3.toByte(), selectionStart, info)
        )
        val selectionEnd = if (direction) endOffset else startOffset
        val defaultResult = LazyFactory.create(
            LazyMode.NONE,
            SelectionLambda(info, selectionStart, selectionEnd, layout, defaultCursor)
        )

        val init = info.anchorAt(selectionStart).selectableId
        if (init != previous.selectableId) {
            return defaultResult.getValue() as HandleAnchor
        }

        if (selectionStart == previousHandle) {
            return previous
        }

        val defaultLine = options.paragraphs.lineForOffset(previousHandle)
        val traveledLine = (defaultCursor.getValue() as Number).toInt()
        if (traveledLine != defaultLine) {
            return defaultResult.getValue() as HandleAnchor
        }

        val previousOffset = previous.offset
        val wordRange = options.wordBoundary(previousOffset)

        if (previousHandle != -1) {
            if (selectionStart == previousHandle) {
                return info.anchorAt(selectionStart)
            }
            // Compares the two raw offsets of this selectable: start before end is NOT_CROSSED,
            // after is CROSSED, equal is COLLAPSED.
            val selectionState = if (startOffset < endOffset) CrossStatus.NOT_CROSSED else if (startOffset > endOffset) CrossStatus.CROSSED else CrossStatus.COLLAPSED
            // When exactly one of crossed and start-handle holds, a handle at or after its
            // previous offset takes the raw offset; otherwise a handle at or before it does. On an
            // uncrossed selection that covers a start handle moving right and an end handle moving
            // left, both of which shrink the selection. Growing moves fall through to the word
            // check.
            if ((selectionState == CrossStatus.CROSSED) xor direction) {
                if (selectionStart >= previousHandle) return info.anchorAt(selectionStart)
            } else {
                if (selectionStart <= previousHandle) return info.anchorAt(selectionStart)
            }
        }

        TextRanges.zero
        // The word range packs its start in the high and its end in the low 32 bits
        if (previousOffset != (wordRange shr 32).toInt() && previousOffset != (wordRange and 0xffffffffL).toInt()) {
            // The previous anchor sat strictly inside a word, so the handle follows the character
            // offset instead of snapping to a word edge.
            return info.anchorAt(selectionStart)
        }

        // The previous anchor was on a word edge and the move grows the selection, so the fallback
        // anchor is used.
        return defaultResult.getValue() as HandleAnchor
    }

    /**
     * Keeps a selection that already covers text and otherwise widens a collapsed one by one
     * character break. On a single selectable, distinct offsets count as covering text. Across
     * selectables, the range is kept unless the end handle (the start when crossed) is at offset 0
     * and the other at the text length, that is, unless it spans nothing. A null previousSelection
     * or empty text returns the input unchanged.
     */
    @JvmStatic
    fun adjustSelectionRange(
        existing: SelectionRange?,
        layout: SelectionSnapshot
    ): SelectionRange? {
        var newSelection = existing
        val info = layout.info as SelectableEntry

        if (newSelection != null) {
            val start = newSelection.start
            val end = newSelection.end
            if (start.selectableId == end.selectableId) {
                if (start.offset != end.offset) {
                    return newSelection
                }
            } else {
                val crossed = newSelection.handlesCrossed
                if ((if (crossed) start else end).offset != 0) {
                    return newSelection
                }
                val other = if (crossed) end else start
                if ((info.layoutResult as LayoutResult).input.text.value.length != other.offset) {
                    return newSelection
                }
            }
        }

        val cursor = layout.previousSelection as SelectionRange?
        val fullText = (info.layoutResult as LayoutResult).input.text.value

        if (cursor != null && fullText.length != 0) {
            val cursorAtStart = layout.isStartHandle
            val text = (info.layoutResult as LayoutResult).input.text.value
            val handleOffset = info.startOffset
            val length = text.length
            var moveToLeft = false

            // At offset 0 the handle can only move forward. Moving the start handle past an end
            // left at 0 makes the range crossed, so true is passed; moving the end handle keeps it
            // uncrossed.
            if (handleOffset == 0) {
                val firstChar = ValueEncoder.followingBreak(0, text)
                if (cursorAtStart) {
                    return SelectionRange.copyWith(newSelection, createCursorAt(newSelection!!.start, info, firstChar), null, true, 2)
                }
                return SelectionRange.copyWith(newSelection, null, createCursorAt(newSelection!!.end, info, firstChar), false, 1)
            }

            // At the text end the handle can only move back. A start handle moved back stays
            // before the end and uncrossed, while an end handle moved before the start becomes
            // crossed.
            if (handleOffset == length) {
                val lastChar = ValueEncoder.precedingBreak(length, text)
                if (cursorAtStart) {
                    return SelectionRange.copyWith(newSelection, createCursorAt(newSelection!!.start, info, lastChar), null, false, 2)
                }
                return SelectionRange.copyWith(newSelection, null, createCursorAt(newSelection!!.end, info, lastChar), true, 1)
            }

            // A crossed previous selection flips the direction chosen below and is also recorded
            // as the new crossed flag.
            if (cursor.handlesCrossed) {
                moveToLeft = true
            }
            // On an uncrossed selection the start handle steps back to the preceding break and the
            // end handle steps forward; crossing reverses both. Either way the handle moves
            // outward, adding one break's worth of text.
            val targetCursor = if (cursorAtStart xor moveToLeft) {
                ValueEncoder.precedingBreak(handleOffset, text)
            } else {
                ValueEncoder.followingBreak(handleOffset, text)
            }

            if (cursorAtStart) {
                return SelectionRange.copyWith(newSelection, createCursorAt(newSelection!!.start, info, targetCursor), null, moveToLeft, 2)
            }
            newSelection = SelectionRange.copyWith(newSelection, null, createCursorAt(newSelection!!.end, info, targetCursor), moveToLeft, 1)
        }

        return newSelection
    }

    /**
     * Copies a collection into a fresh Object array while tolerating a size that changes during
     * iteration. It allocates the reported size, trims the copy if the iterator ends early, and
     * grows the array if the iterator yields more. Empty input returns the shared EMPTY_OBJECTS.
     */
    @JvmStatic
    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val count = collection.size
        if (count == 0) return SharedHelpers3.EMPTY_OBJECTS
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return SharedHelpers3.EMPTY_OBJECTS
        var os = arrayOfNulls<Any?>(count)
        var index = 0
        loop@ while (true) {
            // Stores the next element at index and yields index + 1, the number of slots filled so
            // far.
            val size = index.apply {
                os[index] = iterator.next()
            }.inc()
            // The array is full: if the iterator is done, it is returned as is, exactly sized;
            // otherwise it grows.
            if (size >= os.size) {
                when {
                    !iterator.hasNext() -> {
                        break@loop
                    }
                    else -> {
                        // The collection holds more than it reported: grow by about half
                        val oldSize = os.size
                        // Growth is about one and a half times: 4 becomes 13 ushr 1 = 6, and 1
                        // becomes 2. If that does not exceed the old size, as when the
                        // multiplication overflows, the length is capped at 2147483645, and an
                        // array already that long raises OutOfMemoryError.
                        val newSize = (oldSize * 3 + 1) ushr 1
                        os = Arrays.copyOf(
                            os,
                            if (newSize <= oldSize) (if (oldSize >= 2147483645) throw OutOfMemoryError() else 2147483645) else newSize
                        )
                    }
                }
            } else if (!iterator.hasNext()) {
                // Fewer elements than reported: return a copy trimmed to the filled count.
                return Arrays.copyOf(os, size)
            }
            index = size
        }
        return os
    }

    /**
     * Same copy as toObjectArray, but into the caller's array when it is large enough, otherwise
     * into a new array of the same component type sized to the collection. When the caller's array
     * is returned with room to spare, the slot after the last element is set to null; an empty
     * collection does this at index 0. Example: two elements into a five-slot array fill slots 0
     * and 1, null slot 2, and leave 3 and 4 untouched.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val count = collection.size
        if (count == 0) return if (array.size <= 0) array else array.also { os ->
            os[0] = null
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return if (array.size <= 0) array else array.also { os ->
            os[0] = null
        }
        var os: Array<Any?> = if (count <= array.size) array else java.lang.reflect.Array.newInstance(
            array.javaClass.componentType,
            count
        ) as Array<Any?>
        var index = 0
        loop@ while (true) {
            val size = index.apply {
                os[index] = iterator.next()
            }.inc()
            when {
                size >= os.size -> {
                    if (!iterator.hasNext()) break@loop
                    val oldSize = os.size
                    val newSize = (oldSize * 3 + 1) ushr 1
                    os = Arrays.copyOf(
                        os,
                        if (newSize <= oldSize) (if (oldSize >= 2147483645) throw OutOfMemoryError() else 2147483645) else newSize
                    )
                }

                !iterator.hasNext() -> {
                    // A newly allocated array is trimmed to the filled count; the caller's array
                    // keeps its length and gets a null terminator instead.
                    if (os !== array) {
                        os = Arrays.copyOf(os, size)
                    } else {
                        os[size] = null
                    }
                    break@loop
                }
            }
            index = size
        }
        return os
    }

    /**
     * Returns -1 for a rate index outside 0 to 2 or for a negative or too large sizeCode. At 44100
     * the table entry plus the low bit of sizeCode is doubled; at 32000 the bitrate entry is
     * multiplied by 6, and at 48000 by 4. Examples: index 1 with sizeCode 5 gives (104 + 1) * 2 =
     * 210; index 2 with sizeCode 4 gives 48 * 6 = 288; index 0 with sizeCode 0 gives 32 * 4 = 128.
     */
    @JvmStatic
    fun getFrameLength(sampleRateIndex: Int, sizeCode: Int): Int {
        if (sampleRateIndex < 0 || sampleRateIndex >= 3 || sizeCode < 0 || (sizeCode shr 1) >= 19) {
            return -1
        }
        if (sampleRates[sampleRateIndex] == 44100) {
            var r = frameLengthTable44100[sizeCode shr 1]
            r += sizeCode and 1
            return r + r
        }
        val r = bitrateTable[sizeCode shr 1]
        if (sampleRates[sampleRateIndex] == 32000) {
            return r * 6
        }
        return r * 4
    }

    /**
     * Writes a value as a type tag followed by its contents, recursing into arrays and maps.
     * Integers and doubles share tag 15 and are both written as doubles, so equal numbers of
     * either kind encode alike. Strings, bytes, arrays and non-vector maps end with a 2 marker
     * after their contents; references and geo points have fixed layouts without one.
     */
    @JvmStatic
    fun encodeValue(value: IndexValue, encoder: ValueEncoder) {
        when (CommonUtils.typeOrder(value.valueTypeCase())) {
            0 -> {
                encoder.writeLong(5L)
            }
            1 -> {
                encoder.writeLong(10L)
                encoder.writeLong((if (value.booleanValue()) 1L else 0L))
            }
            3 -> {
                val d = value.getDoubleValue()
                // NaN gets its own tag 13, below the number tag 15, and carries no payload.
                if (d.isNaN()) {
                    encoder.writeLong(13L)
                } else {
                    encoder.writeLong(15L)
                    // Both zeros compare equal here, so -0.0 is written as 0.0 and the two encode
                    // the same.
                    encoder.writeDouble(if (d == -0.0) 0.0 else d)
                }
            }
            2 -> {
                encoder.writeLong(15L)
                encoder.writeDouble(value.integerValue().toDouble())
            }
            4 -> {
                val timestamp = value.timestampValue()
                encoder.writeLong(20L)
                encoder.writeLong(timestamp.seconds)
                encoder.writeLong(timestamp.nanos.toLong())
            }
            5 -> {
                val string = value.getStringValue()
                encoder.writeLong(25L)
                encoder.writeString(string)
                encoder.writeLong(2L)
            }
            6 -> {
                encoder.writeLong(30L)
                encoder.writeBytes(value.getBytesValue())
                encoder.writeLong(2L)
            }
            7 -> {
                val reference = value.referenceValue()
                encoder.writeLong(37L)
                val path = PathParser.parse(reference)
                val max = path.segments.size
                // Only path segments from index 5 onward are written, each preceded by tag 60; a
                // path with five or fewer segments writes just the tag 37.
                for (i in 5 until max) {
                    val key = path.segmentAt(i)
                    encoder.writeLong(60L)
                    encoder.writeString(key)
                }
            }
            8 -> {
                val point = value.geoPointValue()
                encoder.writeLong(45L)
                encoder.writeDouble(point.latitude())
                encoder.writeDouble(point.longitude())
            }
            9 -> {
                val array = value.arrayValue()
                encoder.writeLong(50L)
                // Elements are encoded recursively in list order, and the trailing 2 closes the
                // array.
                for (any in array.valuesList as List<IndexValue>) {
                    SharedHelpers3.encodeValue(any, encoder)
                }
                encoder.writeLong(2L)
            }
            10 -> {
                // A map whose __type__ field equals ValueUtils.MAX_TYPE is written as the single
                // largest tag, 2147483647, with no contents.
                if (SharedUtils.areEqual(ValueUtils.MAX_TYPE, value.mapValue().fieldsMap.get("__type__"))) {
                    encoder.writeLong(2147483647L)
                } else {
                    // Vectors write tag 53, then their element count under the number tag, then
                    // the value field as a keyed entry, so the count comes before any element.
                    if (ValueUtils.isVector(value)) {
                        val fieldsMap = value.mapValue().fieldsMap
                        encoder.writeLong(53L)
                        val valuesCount = (fieldsMap.get("value") as IndexValue).arrayValue().valuesCount
                        encoder.writeLong(15L)
                        encoder.writeLong(valuesCount.toLong())
                        encoder.writeLong(25L)
                        encoder.writeString("value")
                        SharedHelpers3.encodeValue(fieldsMap.get("value") as IndexValue, encoder)
                    } else {
                        val mapValue = value.mapValue()
                        encoder.writeLong(55L)
                        // Entries are written in the map's iteration order, each as tag 25, the
                        // key, then the encoded value.
                        for (entry in (mapValue.fieldsMap as Map<String, IndexValue>).entries) {
                            val key = entry.key
                            val entryValue = entry.value
                            encoder.writeLong(25L)
                            encoder.writeString(key)
                            SharedHelpers3.encodeValue(entryValue, encoder)
                        }
                        encoder.writeLong(2L)
                    }
                }
            }
            else -> {
                // A type order outside 0 to 10 fails with the type's name.
                ErrorUtils.fail("unknown index value type ${TypeNames.valueTypeName(value.valueTypeCase())}")
            }
        }
    }

    /**
     * Delete confirmation dialog built on ConfirmDialog, with delete and cancel labels from
     * resources and the confirm color from the app colors local. Each of the four parameters gets
     * a pair of bits in its own three-bit slot: the higher bit when the composer reports it
     * changed, the lower when not. The second shouldExecute argument is false only when bit 0 is
     * clear and every parameter reads unchanged, the pattern 1170 under mask 0x493.
     */
    @JvmStatic
    fun showDeleteConfirmation(
        title: String,
        message: String,
        onConfirm: Callback0,
        onDismiss: Callback0,
        composer: UiComposer,
        changed: Int
    ) {
        composer.startRestartGroup(9319217)
        val dirty = changed or (if (composer.changed(title)) 4 else 2) or (if (composer.changed(message)) 32 else 16) or
            (if (composer.changedInstance(onConfirm)) 256 else 128) or (if (composer.changedInstance(onDismiss)) 2048 else 1024)
        if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
            val confirmLabel = ResourceStrings.string(R.string.action_delete, composer)
            val cancelLabel = ResourceStrings.string(R.string.cancel_label, composer)
            val confirmColor = (composer.consume(AppColorsLocal.LOCAL) as AppColors).confirmColor
            // The message reaches the dialog only through this lambda, created by rememberLambda
            // under a fixed key.
            val content = LambdaFactory.rememberLambda(778867016, MessageLambda(message, 3.toByte()), composer)
            val shifted = dirty shl 3
            // The flags move bits into ConfirmDialog.show's argument slots. shr 6 moves onConfirm
            // from the third slot to the first, and shl 3 moves title from the first to the second
            // and onDismiss from the fourth to the fifth. For example, a changed onConfirm (256)
            // becomes 4.
            ConfirmDialog.show(
                onConfirm,
                title,
                confirmLabel,
                cancelLabel,
                onDismiss,
                null,
                confirmColor,
                0L,
                content,
                composer,
                (dirty shr 6) and 0xe or 0x6000000 or (shifted and 0x70) or (shifted and 0xe000),
                160
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        // When a scope is returned, its update block holds the original arguments and changed
        // value for a later restart.
        if (scope != null) {
            scope.updateBlock = DeleteDialogRestartLambda(title, message, onConfirm, onDismiss, changed, 2.toByte())
        }
    }

    /**
     * Checkbox wrapper that resolves defaults before delegating to checkboxContent. Bit 2 of
     * defaults means modifier was not supplied, so it becomes EmptyModifier; bit 4 means checked
     * was not supplied, so it becomes true. Colors and shape are rebuilt from the theme and shape
     * tokens whenever defaults are resolved here. The passed values are kept only when the
     * defaults step or the whole group is skipped.
     */
    @JvmStatic
    fun checkbox(
        onClick: Callback0,
        modifier: UiModifier,
        checked: Boolean,
        colors: CheckboxColors?,
        shape: ShapeSpec?,
        content: ComposableContent,
        composer: UiComposer,
        changed: Int,
        defaults: Int
    ) {
        var checkedValue = checked
        val defaultSize = Dimens.defaultSize
        composer.startRestartGroup(1413012038)
        // For each parameter whose slot is clear in changed, the composer is asked and the slot
        // gets its changed or unchanged bit; slots already filled by the caller are kept.
        var dirty = if ((changed and 6) == 0) (if (composer.changedInstance(onClick)) 4 else 2) or changed else changed
        val modifierDefault = defaults and 2
        var currentModifier = modifier
        if (modifierDefault != 0) {
            dirty = dirty or 0x30
        } else if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(modifier)) 32 else 16)
        }
        val checkedDefault = defaults and 4
        if (checkedDefault != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changedFlag(checked)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or 0x400
        }
        var flags = dirty or 0x6000
        if ((0x30000 and changed) == 0) {
            flags = 0x16000 or dirty
        }
        if ((0x180000 and changed) == 0) {
            flags = flags or (if (composer.changedInstance(content)) 1048576 else 524288)
        }
        var useChecked = true
        val resolvedColors: CheckboxColors?
        val resolvedShape: ShapeSpec?
        if (composer.shouldExecute(flags and 1, (0x92493 and flags) != 599186)) {
            composer.startDefaults()
            val adjusted: Int
            // Bit 1 of changed with defaults still valid means the defaults were resolved on an
            // earlier pass, so that step is skipped and the supplied colors and shape are kept.
            if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd()
                resolvedColors = colors
                adjusted = flags and 0x71c00.inv()
                resolvedShape = shape
            } else {
                currentModifier = if (modifierDefault != 0) EmptyModifier.INSTANCE else currentModifier
                if (checkedDefault == 0) {
                    useChecked = checkedValue
                }
                val contentColor = (composer.consume(ContentColorLocal.LOCAL) as ColorValue).value
                val scheme = composer.consume(ColorSchemeLocal.LOCAL) as ColorScheme
                // Default colors are built once from the content color and cached on the color
                // scheme; unchecked content is that color at alpha 0.38.
                var cached = scheme.cachedCheckboxColors
                val baseColor: Long
                if (cached == null) {
                    val fallback = ColorValue.DEFAULT_COLOR
                    baseColor = contentColor
                    cached = CheckboxColors(fallback, baseColor, fallback, ColorValue.withAlpha(contentColor, 0.38f))
                    scheme.cachedCheckboxColors = cached
                } else {
                    baseColor = contentColor
                }
                val currentContent = cached.checkedContent
                // When the current content color differs from the cached checked content, a fresh
                // set is built for this call only, and the cache keeps what it first stored.
                if (!LongComparisons.equal(currentContent, baseColor)) {
                    val faded = ColorValue.withAlpha(baseColor, 0.38f)
                    val checkedContainer = cached.checkedContainer
                    val uncheckedContainer = cached.uncheckedContainer
                    // 16L marks an unspecified color, which keeps the cached one
                    val checkedContent = if (baseColor != 16L) baseColor else currentContent
                    val uncheckedContent = if (faded == 16L) cached.uncheckedContent else faded
                    cached = CheckboxColors(checkedContainer, checkedContent, uncheckedContainer, uncheckedContent)
                }
                resolvedColors = cached
                resolvedShape = ShapeTokens.resolve(CheckboxTokens.shapeKey, composer)
                adjusted = flags and 0x71c00.inv()
                checkedValue = useChecked
            }
            composer.endDefaults()
            val shifted = adjusted shl 3
            // The masks swap the first two slots, since checkbox takes onClick first and
            // checkboxContent takes modifier first, and keep checked in slot 2.
            checkboxContent(
                currentModifier,
                onClick,
                checkedValue,
                resolvedShape,
                resolvedColors,
                content,
                composer,
                (adjusted shr 3) and 0xe or (shifted and 0x70) or (adjusted and 0x380) or (shifted and 0x70000) or (adjusted and 0x380000)
            )
        } else {
            composer.skipToGroupEnd()
            resolvedColors = colors
            resolvedShape = shape
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = CheckboxRestartLambda(onClick, currentModifier, checkedValue, resolvedColors, resolvedShape, content, changed, defaults)
        }
    }

    /**
     * Draws the checkbox as a box node. The modifier chain adds a touch target, a fixed size, a
     * clip to shape, a background in the checked or unchecked container color, a clickable that
     * calls onClick with a ripple, and semantics. It uses an interaction source remembered in its
     * own replace group, and composes content inside with the content color chosen by checked.
     */
    @JvmStatic
    fun checkboxContent(
        modifier: UiModifier,
        onClick: Callback0,
        checked: Boolean,
        shape: ShapeSpec?,
        colors: CheckboxColors?,
        content: ComposableContent,
        composer: UiComposer,
        changed: Int
    ) {
        composer.startRestartGroup(-1134296466)
        var dirty = if ((changed and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(onClick)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changedFlag(checked)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changed(shape)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.changed(colors)) 16384 else 8192)
        }
        if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (composer.changed(null)) 131072 else 65536)
        }
        val flags = if ((0x180000 and changed) == 0) dirty or (if (composer.changedInstance(content)) 1048576 else 524288) else dirty
        if (composer.shouldExecute(flags and 1, (0x92493 and flags) != 599186)) {
            composer.startReplaceGroup(977045485)
            val remembered = composer.rememberedValue()
            // The interaction source is created only when the slot still holds the empty sentinel;
            // after that the stored one is reused.
            val interactionSource = (if (remembered === ComposerSentinel.EMPTY) CommonUtils.newInteractionSource(composer) else remembered) as InteractionSourceHolder
            composer.end(false)
            val indication = IndicationDefaults.DEFAULT
            val touchTarget = modifier.then(TouchTargetModifier.INSTANCE)
            val padding = CheckboxTokens.iconPadding
            // The side length is the icon size plus padding on both sides, packed together with 40
            // and then unpacked into width and height for the size modifier.
            val size = Sizes.pack(CheckboxTokens.iconSize + (padding + padding), 40.0f)
            val fill = SizeModifiers.DEFAULT_FILL
            val clickableModifier = SharedFactories.clickable(
                BackgroundModifiers.background(
                    ClipModifiers.clip(SizeModifiers.size(touchTarget, PackedSize.width(size), PackedSize.height(size)), shape),
                    if (checked) colors!!.checkedContainer else colors!!.uncheckedContainer,
                    shape
                ),
                interactionSource,
                Ripples.create(0L, 7, 0.0f),
                checked,
                RoleValue(0),
                onClick,
                8
            )
            val semantics = SemanticsLambda(8.toByte())
            val boxModifier = clickableModifier.then(SemanticsElement(semantics))
            val policy = BoxLayouts.policy(Alignments.CENTER, false)
            val keyHash = ComposeKeys.compositeKeyHash(composer)
            val locals = composer.currentLocals()
            val materialized = Sizes.materialize(composer, boxModifier)
            val factory = UiNodeOps.create
            // Node sequence: start a reusable node, create it when inserting or reuse the existing
            // one, then set policy, locals, key hash and modifier before composing children;
            // end(true) closes the node.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            NodeUpdater.set(UiNodeOps.setPolicy, composer, policy)
            NodeUpdater.set(UiNodeOps.setLocals, composer, locals)
            val setKeyHash = UiNodeOps.setKeyHash
            // The key hash is written only when inserting or when the remembered value differs
            // from the current hash.
            if (composer.inserting || !SharedUtils.areEqual(composer.rememberedValue(), keyHash)) {
                CommonUtils.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized)
            val contentColor = if (checked) colors.checkedContent else colors.uncheckedContent
            LocalProviders.provide(ContentColorLocal.LOCAL.provides(ColorValue(contentColor)), content, composer, (flags shr 15) and 0x70 or 8)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = CheckboxContentRestartLambda(modifier, onClick, checked, shape, colors, content, changed)
        }
    }

    /**
     * Default-argument helper: bit 4 of mask drops label and bit 8 drops extra, each becoming
     * null, and other bits are ignored. For example, mask 12 nulls both, while mask 4 keeps extra.
     */
    @JvmStatic
    fun newLabeledEntry(key: EntryKey, source: EntrySource, label: String?, extra: EntryExtra?, mask: Int): LabeledEntry {
        val resolvedLabel = if ((mask and 4) != 0) null else label
        val resolvedExtra = if ((mask and 8) != 0) null else extra
        return LabeledEntry(key, source, resolvedLabel, resolvedExtra)
    }

    /**
     * Horizontal divider of thickness 0.5 in the app divider color. The second shouldExecute
     * argument is false only when the low two bits of changed are exactly 2.
     */
    @JvmStatic
    fun showDivider(modifier: UiModifier, composer: UiComposer, changed: Int) {
        composer.startRestartGroup(-2065339345)
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Dividers.horizontal(modifier, 0.5f, (composer.consume(AppColorsLocal.LOCAL) as AppColors).dividerColor, composer, 54, 0)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ModifierRestartLambda(modifier, changed, 6.toByte())
        }
    }

    /**
     * Copies the platform back event into a BackGesture; frameTimeMillis exists only from SDK 36,
     * so older devices report 0.
     */
    @JvmStatic
    fun fromBackEvent(event: BackEvent): BackGesture {
        val touchX = event.touchX
        val touchY = event.touchY
        val progress = event.progress
        val swipeEdge = event.swipeEdge
        val frameTime = if (Build.VERSION.SDK_INT >= 36) event.frameTimeMillis else 0L
        return BackGesture(swipeEdge, progress, touchX, touchY, frameTime)
    }

    /**
     * Exit confirmation dialog, shaped like showDeleteConfirmation, with its title and labels from
     * resources and its body from SharedUtils.exitDialogContent. In the flags, onConfirm keeps
     * slot 0, and shl 9 moves onDismiss from slot 1 (16 or 32) to slot 4 (8192 or 16384), its
     * position in ConfirmDialog.show.
     */
    @JvmStatic
    fun showExitConfirmation(
        onConfirm: Callback0,
        onDismiss: Callback0,
        composer: UiComposer,
        changed: Int
    ) {
        composer.startRestartGroup(312466780)
        val dirty = (if (composer.changedInstance(onConfirm)) 4 else 2) or changed or (if (composer.changedInstance(onDismiss)) 32 else 16)
        if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            ConfirmDialog.show(
                onConfirm,
                ResourceStrings.string(R.string.drawn_plan_exit_dialog_title, composer),
                ResourceStrings.string(R.string.action_exit, composer),
                ResourceStrings.string(R.string.cancel_label, composer),
                onDismiss,
                null,
                (composer.consume(AppColorsLocal.LOCAL) as AppColors).confirmColor,
                0L,
                SharedUtils.exitDialogContent,
                composer,
                (dirty and 0xe) or 0x6000000 or ((dirty shl 9) and 0xe000),
                160
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ActionsRestartLambda(onConfirm, onDismiss, changed, 2.toByte())
        }
    }

    /**
     * Room name input dialog with save and cancel labels from resources. The flags keep onDismiss
     * in slot 0 and use shl 9 to move onSave from slot 1 to slot 4, matching its fifth position in
     * TextInputDialog.show.
     */
    @JvmStatic
    fun showEnterRoomNameDialog(
        changed: Int,
        onDismiss: Callback0,
        onSave: Callback1,
        composer: UiComposer
    ) {
        composer.startRestartGroup(912890495)
        val dirty = (if (composer.changedInstance(onDismiss)) 4 else 2) or changed or (if (composer.changedInstance(onSave)) 32 else 16)
        if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            TextInputDialog.show(
                onDismiss,
                ResourceStrings.string(R.string.drawn_plan_enter_room_name, composer),
                ResourceStrings.string(R.string.save, composer),
                ResourceStrings.string(R.string.cancel_label, composer),
                onSave,
                null,
                false,
                null,
                composer,
                (dirty and 0xe) or 0x180000 or ((dirty shl 9) and 0xe000),
                160
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ActionCallbackRestartLambda(onDismiss, onSave, changed, 2.toByte())
        }
    }

    /**
     * Row filling the width at height 42 with horizontal padding 4. It holds a 42-square box
     * containing the checkbox, the title text weighted to take the remaining width, and a trailing
     * 42-square spacer that mirrors the box so the title sits between equal margins. The two
     * end(true) calls close the box and then the row.
     */
    @JvmStatic
    fun showTitledItem(
        changed: Int,
        onClick: Callback0,
        composer: UiComposer,
        title: String,
        checked: Boolean
    ) {
        composer.startRestartGroup(-1170804523)
        var dirty = if ((changed and 6) == 0) (if (composer.changed(title)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(onClick)) 32 else 16)
        }
        val flags = if ((changed and 0x180) == 0) dirty or (if (composer.changedFlag(checked)) 256 else 128) else dirty
        if (composer.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
            val empty = EmptyModifier.INSTANCE
            val centered = LayoutModifiers.wrapped(empty)
            val partialHeight = SizeModifiers.fillMaxWidth(centered, 1.0f)
            val fixedHeight = SizeModifiers.height(partialHeight, 42.0f)
            val padded = Paddings.symmetric(fixedHeight, 4.0f, 0.0f, 2)
            val alignment = Alignments.ROW_VERTICAL
            val rowPolicy = RowLayouts.policy(Arrangements.START, alignment, composer, 48)
            val rowHash = java.lang.Long.hashCode(composer.compoundKeyHash)
            val rowLocals = composer.currentLocals()
            val rowModifier = Sizes.materialize(composer, padded)
            val factory = UiNodeOps.create
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setPolicy = UiNodeOps.setPolicy
            NodeUpdater.set(setPolicy, composer, rowPolicy)
            val setLocals = UiNodeOps.setLocals
            NodeUpdater.set(setLocals, composer, rowLocals)
            val setKeyHash = UiNodeOps.setKeyHash
            NodeUpdater.update(composer, rowHash, setKeyHash)
            val applyExtra = UiNodeOps.applyExtra
            NodeUpdater.apply(composer, applyExtra)
            val setModifier = UiNodeOps.setModifier
            NodeUpdater.set(setModifier, composer, rowModifier)
            val boxSize = SizeModifiers.squareSize(empty, 42.0f)
            val boxPolicy = BoxLayouts.policy(Alignments.BOX_DEFAULT, false)
            val boxHash = java.lang.Long.hashCode(composer.compoundKeyHash)
            val boxLocals = composer.currentLocals()
            val boxModifier = Sizes.materialize(composer, boxSize)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            NodeUpdater.set(setPolicy, composer, boxPolicy)
            NodeUpdater.set(setLocals, composer, boxLocals)
            NodeHelpers.updateKeyHash(boxHash, composer, setKeyHash, composer, applyExtra)
            NodeUpdater.set(setModifier, composer, boxModifier)
            // defaults 56 leaves bits 2 and 4 clear, so the given modifier and checked value are
            // used. (flags shr 3) and 0xe moves onClick from slot 1 to slot 0, and flags and 0x380
            // keeps checked in slot 2.
            checkbox(
                onClick,
                Paddings.all(empty, 4.0f),
                checked,
                null,
                null,
                LambdaFactory.rememberLambda(2146248413, CheckmarkLambda(4.toByte(), checked), composer),
                composer,
                (flags shr 3) and 0xe or 0x180030 or (flags and 0x380),
                56
            )
            composer.end(true)
            val textStyle = (composer.consume(AppTypographyLocal.LOCAL) as AppTypography).bodyStyle
            val textColor = (composer.consume(AppColorsLocal.LOCAL) as AppColors).textColor
            Texts.text(
                title,
                WeightModifier(1.0f, true),
                textColor,
                null,
                0L,
                null,
                0L,
                null,
                TextAlignment(3),
                0L,
                0,
                false,
                0,
                0,
                textStyle,
                composer,
                flags and 0xe,
                0,
                130040
            )
            SharedUtils.spacer(composer, SizeModifiers.squareSize(empty, 42.0f))
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = TitledItemRestartLambda(changed, onClick, title, checked)
        }
    }

    /**
     * Builds a selection range whose anchors come from computeOffset for the start and for the
     * end, passing along whether the snapshot is crossed.
     */
    @JvmStatic
    fun computeBoundaries(
        layout: SelectionSnapshot,
        query: OffsetResolver
    ): SelectionRange {
        val direction = layout.crossStatus()
        val info = layout.info as SelectableEntry
        val isCrossed = direction == CrossStatus.CROSSED
        return SelectionRange(
            computeOffset(info, isCrossed, true, query),
            computeOffset(info, isCrossed, false, query),
            isCrossed
        )
    }

    /**
     * Resolves the start or end offset through query, then takes one half of the packed result. It
     * takes the range start when exactly one of isCrossed and findStart holds, and the range end
     * otherwise. On an uncrossed selection the start handle takes the range start and the end
     * handle its end; a crossed selection swaps them.
     */
    @JvmStatic
    fun computeOffset(
        info: SelectableEntry,
        isCrossed: Boolean,
        findStart: Boolean,
        query: OffsetResolver
    ): HandleAnchor {
        val textOffset = query.resolve(info, if (findStart) info.startOffset else info.endOffset)
        // The resolved range packs its start in the high and its end in the low 32 bits
        val cursorPos = if (isCrossed xor findStart) {
            TextRanges.zero
            textOffset shr 32
        } else {
            TextRanges.zero
            textOffset and 0xffffffff
        }
        return info.anchorAt(cursorPos.toInt())
    }

    /**
     * Suspends on a waiter that wraps the intercepted continuation. When the waiter is cancelled
     * it runs a CancelLambda holding the operation, and a ResumeListener added to the operation
     * resumes the waiter when the operation reports back. Cancellability is initialized before
     * either hook is attached.
     */
    @JvmStatic
    fun awaitTask(operation: PendingOperation, continuation: ContinuationBase): Any? {
        val waiter = CancellableWaiter(1, CoroutineIntrinsics.intercepted(continuation))
        waiter.initCancellability()
        waiter.invokeOnCancellation(CancelLambda(operation, 0.toByte()))
        operation.addListener(ResumeListener(waiter))
        return waiter.getResult()
    }

    /**
     * Differs from awaitTask only in the CancelLambda variant and in resuming the waiter through a
     * ResumeValueListener.
     */
    @JvmStatic
    fun awaitTaskResult(operation: PendingOperation, continuation: ContinuationBase): Any? {
        val waiter = CancellableWaiter(1, CoroutineIntrinsics.intercepted(continuation))
        waiter.initCancellability()
        waiter.invokeOnCancellation(CancelLambda(operation, 1.toByte()))
        operation.addListener(ResumeValueListener(waiter))
        return waiter.getResult()
    }

    /**
     * New anchor at offset on the same selectable as anchor, with the text direction the layout
     * reports at that offset.
     */
    @JvmStatic
    fun createCursorAt(
        anchor: HandleAnchor,
        info: SelectableEntry,
        offset: Int
    ) = HandleAnchor(
        (info.layoutResult as LayoutResult).directionAt(offset),
        offset,
        anchor.selectableId
    )

    /**
     * Copies the platform response into plain entries, keeping order. Each plain topic keeps its
     * topic id and taxonomy and model versions; each encrypted one keeps its payload, key
     * identifier and encapsulated key.
     */
    @JvmStatic
    fun parseTopicsResponse(response: GetTopicsResponse): TopicsResult {
        val classifications = ArrayList<TopicEntry>()
        for (topic in response.topics) {
            classifications.add(TopicEntry(topic.topicId, topic.taxonomyVersion, topic.modelVersion))
        }

        val encryptedClassifications = ArrayList<EncryptedTopicEntry>()
        for (topic in response.encryptedTopics) {
            encryptedClassifications.add(EncryptedTopicEntry(topic.encryptedTopic, topic.keyIdentifier, topic.encapsulatedKey))
        }

        return TopicsResult(classifications, encryptedClassifications)
    }

    /**
     * Maps a dimension to an empty result geometry: -1 gives empty, 0 a point, 1 a line over a
     * Polygon with no points, 2 an area; any other value reports an error.
     */
    @JvmStatic
    fun getOverlayGeometry(geometry: Int, snap: GeometryFactory): OverlayGeometry =
        when (geometry) {
            -1 -> snap.createEmpty()
            0 -> snap.createPoint()
            1 -> LineGeometry(Polygon(emptyArray<Point2D>()), snap)
            2 -> snap.createArea()
            else -> {
                ResultUtils.throwError("Unable to determine overlay result geometry dimension")
                // This throw gives the branch the Nothing type, so the when expression still
                // yields OverlayGeometry.
                throw NullPointerException()
            }
        }

    /**
     * Prefixes the tag with TRuntime. and formats the message only when DEBUG (3) is loggable for
     * that tag, so disabled logging does no formatting.
     */
    @JvmStatic
    fun logDebug(tag: String, format: String, arg: Any?) {
        val name = "TRuntime.$tag"
        if (Log.isLoggable(name, 3)) {
            Log.d(name, String.format(format, arg))
        }
    }

    /**
     * Collects the non-null primary and secondary files of every pair, drops later files whose
     * absolute path was already seen, and deletes the rest in one call. Each element must be a
     * FilePair, or the cast fails. Example: pairs (a, b) and (b, null) yield a and b once each.
     */
    @JvmStatic
    fun deleteUniqueFiles(
        config: ClientConfig,
        pairs: Collection<*>
    ) {
        val files: MutableList<File> = ArrayList()
        val iterator = pairs.iterator()
        while (iterator.hasNext()) {
            val pair = iterator.next() as FilePair
            val pairFiles = arrayOf<File?>(
                pair.primaryFile,
                pair.secondaryFile
            )
            val list: MutableList<File> = ArrayList()
            var i = 0
            val j: Int = pairFiles.size
            while (i < j) {
                val file = pairFiles[i]
                if (file != null) {
                    list.add(file)
                }
                i++
            }
            files.addAll(list)
        }
        val addedPaths: MutableSet<String> = HashSet()
        val result = ArrayList<File>()
        val iterator2 = files.iterator()
        while (iterator2.hasNext()) {
            val file = iterator2.next()
            // HashSet.add returns false for a path already present, so only the first file with
            // each path is kept, in encounter order.
            if (addedPaths.add(file.absolutePath)) {
                result.add(file)
            }
        }
        ClientConfig.deleteFiles(result)
    }

    /**
     * Parses a cached response from JSON. lastRefreshTime and requestDate are optional, with -1
     * standing for absent, so a stored -1 also reads as null. verificationResult defaults to
     * NOT_REQUESTED and the two booleans to false, while eTag, responseCode and payloadChecksum
     * are required.
     */
    @JvmStatic
    fun parseCachedResponse(input: String): CachedResponse? {
        try {
            val jsonObject = JSONObject(input)
            val refresh = jsonObject.optLong(
                "lastRefreshTime",
                -1L
            )
            var lastRefreshTime: Date?
            if (refresh == -1L) {
                lastRefreshTime = null
            } else {
                lastRefreshTime = Date(refresh)
            }
            val optLong = jsonObject.optLong(
                "requestDate",
                -1L
            )
            var requestDateIfAvailable: Date?
            if (optLong == -1L) {
                requestDateIfAvailable = null
            } else {
                requestDateIfAvailable = Date(optLong)
            }
            val verificationResult: VerificationResult =
                if (jsonObject.has("verificationResult")
                ) VerificationResult.valueOf(
                    jsonObject.getString(
                        "verificationResult"
                    )
                )
            else
                VerificationResult.NOT_REQUESTED
            return CachedResponse(
                ETagEntry(
                    Objects.requireNonNull(
                        jsonObject.getString("eTag")
                    ),
                    lastRefreshTime
                ),
                jsonObject.getInt("responseCode"),
                requestDateIfAvailable,
                verificationResult,
                jsonObject.optBoolean(
                    "isLoadShedderResponse",
                    false
                ),
                jsonObject.optBoolean("isFallbackURL", false),
                jsonObject.getLong("payloadChecksum")
            )
        } catch (e: JSONException) {
            // Malformed JSON, a missing required field or a wrongly typed one returns null.
            return null
        } catch (e: IllegalArgumentException) {
            // An unknown verificationResult name makes valueOf throw IllegalArgumentException,
            // which also maps to null.
            return null
        }

    }

    /**
     * Paints each line's paragraph, then moves the canvas down by that paragraph's height so lines
     * stack vertically. The translations accumulate and are not undone here, so the canvas ends
     * shifted by the total height.
     */
    @JvmStatic
    fun drawItems(
        group: TextLayoutGroup,
        canvas: CanvasHandle,
        brush: BrushSpec,
        alpha: Float,
        shadow: ShadowSpec,
        decoration: DecorationSpec,
        drawStyle: DrawStyleSpec
    ) =
        group.lines.forEach {
            // Each element must be a LineItem; any other type fails the cast.
            it as LineItem
            it.paragraph.paint(canvas, brush, alpha, shadow, decoration, drawStyle)
            canvas.translate(0.0f, it.paragraph.height())
        }

    /**
     * Same tag prefix as logDebug; ERROR is level 6, and the exception is passed along so its
     * stack trace is logged with the message.
     */
    @JvmStatic
    fun logError(error: Exception, tag: String, message: String) {
        val logTag = "TRuntime.$tag"
        if (Log.isLoggable(logTag, 6)) {
            Log.e(logTag, message, error)
        }
    }

    /**
     * Maps a credential error type string to an error object. Six exact types get dedicated
     * variants, and types starting with the public-key DOM exception prefix go to
     * SharedFactories.domError. Anything else becomes a BasicCredentialError that keeps the type
     * string with the cause.
     */
    @JvmStatic
    fun createCredentialException(type: String, cause: CharSequence?): CredentialError {
        when (type) {
            "android.credentials.GetCredentialException.TYPE_UNKNOWN" ->
                return BasicCredentialError(cause, 2.toByte())

            "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION" ->
                return BasicCredentialError(cause, 3.toByte())

            "android.credentials.GetCredentialException.TYPE_INTERRUPTED" ->
                return BasicCredentialError(cause, 1.toByte())

            "android.credentials.GetCredentialException.TYPE_USER_CANCELED" ->
                return CanceledCredentialError(cause)

            "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL" ->
                return BasicCredentialError(cause, 4.toByte())

            "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION" ->
                return ProviderConfigError(cause)
        }
        // DOM error types carry the concrete error name after this prefix
        if (StringUtils.startsWith(type, "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION", false)) {
            val errorMarker = DomErrors.marker
            // The cause is turned into a string, or null when absent, before the DOM error is
            // built.
            val message = cause?.toString()
            return try {
                if (!StringUtils.startsWith(type, "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION", false)) {
                    throw DomErrorMismatch()
                }
                val checkedMarker = DomErrors.marker
                SharedFactories.domError(type, message)
            } catch (ignored: DomErrorMismatch) {
                // A DomErrorMismatch falls back to a BasicCredentialError carrying the full type
                // and message.
                BasicCredentialError(type, message)
            }
        }
        return BasicCredentialError(type, cause)
    }

    /**
     * Reads a parcelable of a given class from a bundle. From SDK 34 the typed call is used; below
     * that, the untyped lookup is filtered with isInstance, so a missing key or a value of another
     * class yields null.
     */
    @JvmStatic
    fun getParcelableCompat(
        bundle: Bundle,
        key: String,
        type: Class<*>
    ): Any? {
        return if (Build.VERSION.SDK_INT >= 34) {
            BundleCompat34.getParcelable(bundle, key, type)
        } else {
            bundle.getParcelable<Parcelable>(key).takeIf { type.isInstance(it) }
        }
    }

    /**
     * Null and empty geometries are treated alike.
     */
    @JvmStatic
    fun isNullOrDone(ao: OverlayGeometry?): Boolean =
        ao == null || ao.isEmpty()

    /**
     * A null preset counts as terminal; the two terminal modes are compared by identity.
     */
    @JvmStatic
    fun isTerminalMode(preset: ModePreset?): Boolean =
        (preset == null) || (preset.mode === ModePreset.TERMINAL_MODE || preset.mode === ModePreset.TERMINAL_MODE_ALT)

    /**
     * Allows 10% slack above threshold: with threshold 2.0, tolerances up to 2.2 pass.
     */
    @JvmStatic
    fun isWithinTolerance(tolerance: Double, threshold: Double): Boolean =
        tolerance <= 1.1 * threshold
}
