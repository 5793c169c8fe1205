/*
 * Bundles unrelated adapters in one class whose kind byte picks behaviour: 17 routes canHandle to
 * the GeneratedMessageLite family, 10 makes convert produce a Boolean, 7 makes readPoint scale by
 * density, and other values take the else branches. Instance methods cover message-info lookup,
 * percent-encoding strings to bytes and back, JSON storage of SessionConfigs, window bounds from
 * hidden platform fields and a location request. The companion holds shared instances, the hex
 * alphabet writeValue indexes, the all-null default session, and stateless helpers for protobuf
 * unknown fields, data-store setup, directories, location errors and wall-corner offsets.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.DisplayCutout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.tasks.await

class TaggedAdapter(val kind: Byte) : WindowBoundsCalculator, ValueTransformer, ValueWriter, StoreReader, ValueLoader, MessageInfoResolver, RawMessageInfoResolver {

    /**
     * Ignores the tag argument: every instance built this way gets kind 28, which matches no when
     * branch and so takes each else path.
     */
    constructor(tag: AdapterTag) : this(28)

    /**
     * Returns null, after logging, for any type outside the GeneratedMessageLite family; for a
     * subclass it reads info from the class's default instance, and any exception there is logged
     * and also yields null.
     */
    override fun getMessageInfoV2(type: Class<*>): MessageInfo? {
        if (GeneratedMessageLite::class.java.isAssignableFrom(type)) {
            return try {
                val lite = type.asSubclass(GeneratedMessageLite::class.java)
                GeneratedMessageLite.getDefaultInstance(lite).j(3) as MessageInfo
            } catch (e: Exception) {
                ErrorLog.logException("Unable to get message info for " + type.name, e)
                null
            }
        }
        DebugLog.log("Unsupported message type: " + type.name)
        return null
    }

    override val defaultValue: Any
        get() = defaultSession

    /**
     * Mirror of getMessageInfoV2 for the FutureSource family: the per-class factory supplies the
     * info, and unsupported types or any exception give null after logging.
     */
    override fun getMessageInfo(messageType: Class<*>): RawMessageInfo3? {
        if (FutureSource::class.java.isAssignableFrom(messageType)) {
            return try {
                FutureSource.factoryFor(messageType.asSubclass(FutureSource::class.java))
                    .newMessageInfo(3) as RawMessageInfo3
            } catch (e: Exception) {
                ErrorLog.logException("Unable to get message info for " + messageType.name, e)
                null
            }
        }
        DebugLog.log("Unsupported message type: " + messageType.name)
        return null
    }

    // Percent-encodes every byte outside printable ASCII, and '%' itself.
    override fun writeValue(value: Any?): ByteArray {
        // A null or non-String value makes this cast throw.
        val str = value as String
        val bytes: ByteArray = str.toByteArray(CharsetHolder.UTF8)
        var needsEncoding = false
        var i = 0
        while (true) {
            if (i >= bytes.size) break
            val aByte = bytes[i]
            // Bytes are signed, so every byte of a multi-byte UTF-8 character is negative and
            // caught by the < 32 test.
            if (aByte < 32 || aByte >= 126 || aByte == '%'.toByte()) {
                needsEncoding = true
                break
            }
            i++
        }

        if (!needsEncoding) {
            // No escape needed: the UTF-8 bytes are returned without a copy.
            return bytes
        }

        // Worst case is the clean prefix of i bytes plus three bytes for every later byte: for
        // "ab%", i is 2 and the size is 2 + 1 × 3 = 5, exactly the length of "ab%25".
        val maxSize = i + (bytes.size - i) * 3
        val encoded = ByteArray(maxSize)
        if (i != 0) {
            System.arraycopy(bytes, 0, encoded, 0, i)
        }

        var index = i
        while (i < bytes.size) {
            val aByte = bytes[i]
            if (aByte < 32 || aByte >= 126 || aByte == '%'.toByte()) {
                encoded[index++] = '%'.toByte()
                // The sign-extended int still yields the right nibbles: byte 0xC3 is -61, -61 shr
                // 4 is -4, and -4 and 0xf is 12, giving "C"; -61 and 0xf is 3, so the output is
                // "%C3".
                val intValue = aByte.toInt()
                encoded[index++] = hexDigits[intValue shr 4 and 0xf]
                encoded[index++] = hexDigits[intValue and 0xf]
            } else {
                encoded[index++] = aByte
            }
            i++
        }

        // Trims the buffer when some later bytes needed no escape: "é!" is C3 A9 21, i is 0, the
        // buffer is 9 bytes and index stops at 7.
        return if (index < encoded.size) {
            encoded.copyOf(index)
        } else {
            encoded
        }
    }

    override fun canHandle(messageType: Class<*>): Boolean {
        // Kind 17 accepts the GeneratedMessageLite family served by getMessageInfoV2; every other
        // kind accepts the FutureSource family served by getMessageInfo.
        return when (kind) {
            17 -> GeneratedMessageLite::class.java.isAssignableFrom(messageType)
            else -> FutureSource::class.java.isAssignableFrom(messageType)
        }
    }

    fun enabled(): Boolean {
        return false
    }

    override fun convert(input: Any?): Any? {
        return when (kind) {
            // Kind 10 boxes BoxedValue.value() through Boolean.valueOf, any other kind through
            // Short.valueOf; an input that is not a BoxedValue makes the cast throw.
            10 -> java.lang.Boolean.valueOf((input as BoxedValue).value())
            else -> java.lang.Short.valueOf((input as BoxedValue).value())
        }
    }

    fun currentTimeNanos(): Long {
        // Only millisecond precision: 1500 ms becomes 1,500,000,000 ns, so the last six digits are
        // always zero.
        return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())
    }

    // Decodes %XX escapes; a '%' that does not start a valid escape is kept as-is.
    override fun decodeValue(encoded: ByteArray): Any {
        // Any byte outside 32..125, or a '%' followed by at least two more bytes, sends decoding
        // through the slow path below.
        val hasEncodedData = encoded.indices.any { index ->
            val byte = encoded[index]
            byte < 32 || byte >= 126 || (byte == '%'.toByte() && index + 2 < encoded.size)
        }

        if (!hasEncodedData) {
            return String(encoded, 0, encoded.size, Charsets.ISO_8859_1)
        }

        // Each escape shrinks three bytes to one and other bytes copy one for one, so the output
        // never outgrows the input size.
        val output = ByteBuffer.allocate(encoded.size)
        var i = 0
        while (i < encoded.size) {
            if (encoded[i] == '%'.toByte() && i + 2 < encoded.size) {
                try {
                    val hex = String(encoded, i + 1, 2, CharsetHolder.ASCII)
                    // Example: "%C3" parses to 195, stored as byte -61; with a following "%A9" the
                    // final UTF-8 decode yields é.
                    val decodedByte = Integer.parseInt(hex, 16).toByte()
                    output.put(decodedByte)
                    i += 3
                    continue
                } catch (ignored: NumberFormatException) {
                    // Not hex, as in "%zz": only the '%' is copied here, and the next iterations
                    // copy "zz" as literal bytes.
                    output.put(encoded[i++])
                    continue
                }
            }
            output.put(encoded[i])
            i++
        }

        return String(output.array(), 0, output.position(), CharsetHolder.UTF8)
    }

    override suspend fun readFrom(input: InputStream): Any {
        // Any failure while reading or parsing, not just malformed JSON, is rethrown as
        // DataFormatException with the original as cause.
        return try {
            val bytes = ResultChecks.readAll(input)
            JsonCodec.default.decodeFromString(
                deserializer = SessionConfigs.serializer(),
                string = bytes.toString(StreamCharsets.UTF8)
            )
        } catch (e: Exception) {
            throw DataFormatException("Cannot parse session configs", e)
        }
    }

    fun notSupported(): Any {
        throw IllegalStateException("")
    }

    override fun readPoint(
        adapter: DensityUnit,
        value: Float
    ): Any? {
        // Kind 7 returns an Int from Math.round(densityScale × value), so a scale of 2.5 and a
        // value of 3 give 7.5, rounded to 8.
        return when (kind) {
            7 -> {
                Math.round(adapter.densityScale() * value)
            }

            else -> {
                // peekType() yields a numeric token code
                val token = adapter.peekType()
                // Token codes 1 and 3 both go to readPointF; 7 reads two numbers inline; any other
                // code gives null after logging.
                when (token) {
                    1 -> adapter.readPointF(value)
                    3 -> adapter.readPointF(value)
                    7 -> {
                        val point = PointF(
                            adapter.nextDouble().toFloat() * value,
                            adapter.nextDouble().toFloat() * value
                        )
                        // Values after the first two are skipped, so only x and y are kept and
                        // extra numbers are not left for the next read.
                        while (adapter.hasNext()) {
                            adapter.skipValue()
                        }
                        point
                    }

                    else -> {
                        DebugLog.log("Cannot convert json to point. Next token is ${token.tokenName()}")
                        null
                    }
                }
            }
        }
    }

    override suspend fun writeTo(value: Any?, output: OutputStream) {
        // Writes only through a StreamWrapper whose wrapped stream is a FileOutputStream; any
        // other stream makes a cast throw. The bytes are the same UTF-8 JSON form that readFrom
        // parses.
        val configs = value as SessionConfigs
        val content = JsonCodec.default
            .encodeToString(serializer = SessionConfigs.serializer(), value = configs)
            .toByteArray(StreamCharsets.UTF8)
        ((output as StreamWrapper).wrapped as FileOutputStream).write(content)
    }

    /**
     * Starts from the bounds in Configuration's hidden windowConfiguration field (window bounds in
     * multi-window, app bounds otherwise), then in full-screen mode pushes out edges that fall
     * short of the real display size by exactly the navigation bar height or a cutout safe inset.
     */
    override fun computeBounds(activity: Activity): Rect {
        val rect = Rect()
        val configuration = activity.resources.configuration
        var cutout: DisplayCutout? = null
        try {
            val declaredField = Configuration::class.java.getDeclaredField("windowConfiguration")
            declaredField.isAccessible = true
            val windowConfiguration = declaredField.get(configuration)
            if (activity.isInMultiWindowMode) {
                val bounds = windowConfiguration.javaClass.getDeclaredMethod("getBounds").invoke(windowConfiguration)
                rect.set(bounds as Rect)
            } else {
                val bounds = windowConfiguration.javaClass.getDeclaredMethod("getAppBounds").invoke(windowConfiguration)
                rect.set(bounds as Rect)
            }
        } catch (e: Exception) {
            // Only these four reflection failures fall back to the display's rect size; any other
            // exception is rethrown.
            if (e !is NoSuchFieldException && e !is NoSuchMethodException &&
                e !is IllegalAccessException && e !is InvocationTargetException
            ) {
                throw e
            }
            Log.w(WindowBoundsCalculator.TAG, e)
            activity.windowManager.defaultDisplay.getRectSize(rect)
        }
        val defaultDisplay = activity.windowManager.defaultDisplay
        val point = Point()
        defaultDisplay.getRealSize(point)
        if (!activity.isInMultiWindowMode) {
            val resources = activity.resources
            val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource is missing, so the bar height then counts
            // as 0.
            val dimensionPixelSize = if (identifier > 0) {
                resources.getDimensionPixelSize(identifier)
            } else {
                0
            }
            // Example: real height 2400, rect.bottom 2274 and a 126 px bar give 2400, so the
            // bottom edge is extended; otherwise the right edge is tried, then a left edge exactly
            // one bar wide is reset to 0.
            val bottom = rect.bottom + dimensionPixelSize
            if (bottom == point.y) {
                rect.bottom = bottom
            } else {
                val right = rect.right + dimensionPixelSize
                if (right == point.x) {
                    rect.right = right
                } else if (rect.left == dimensionPixelSize) {
                    rect.left = 0
                }
            }
        }
        // The cutout lookup runs only when the bounds are still smaller than the real size in
        // either direction and the activity is not in multi-window mode.
        if ((rect.width() < point.x || rect.height() < point.y) && !activity.isInMultiWindowMode) {
            try {
                val constructor = Class.forName("android.view.DisplayInfo").getConstructor()
                constructor.isAccessible = true
                val displayInfo = constructor.newInstance()
                val getDisplayInfo = defaultDisplay.javaClass.getDeclaredMethod("getDisplayInfo", displayInfo.javaClass)
                getDisplayInfo.isAccessible = true
                getDisplayInfo.invoke(defaultDisplay, displayInfo)
                val cutoutField = displayInfo.javaClass.getDeclaredField("displayCutout")
                cutoutField.isAccessible = true
                val cutoutValue = cutoutField.get(displayInfo)
                if (cutoutValue is DisplayCutout) {
                    cutout = cutoutValue
                }
            } catch (e: Exception) {
                // These reflection failures leave cutout null, which skips the inset adjustment
                // below; other exceptions are rethrown.
                if (e !is ClassNotFoundException && e !is NoSuchMethodException &&
                    e !is NoSuchFieldException && e !is IllegalAccessException &&
                    e !is InvocationTargetException && e !is InstantiationException
                ) {
                    throw e
                }
                Log.w(WindowBoundsCalculator.TAG, e)
            }
            if (cutout != null) {
                // Each edge moves only when its gap equals the matching safe inset exactly: real
                // width 1080, rect.right 1000 and safeInsetRight 80 give a right edge of 1080.
                if (rect.left == cutout.safeInsetLeft) {
                    rect.left = 0
                }
                if (point.x - rect.right == cutout.safeInsetRight) {
                    rect.right = cutout.safeInsetRight + rect.right
                }
                if (rect.top == cutout.safeInsetTop) {
                    rect.top = 0
                }
                if (point.y - rect.bottom == cutout.safeInsetBottom) {
                    rect.bottom = cutout.safeInsetBottom + rect.bottom
                }
            }
        }
        return rect
    }

    suspend fun impl(activity: Activity): Result<Unit> {
        val context: Context = activity.applicationContext ?: activity
        val locationClient = LocationClient(LocationContext(context))
        // Any exception from either awaited task, or from the request cast, is returned as a
        // failed Result rather than thrown.
        return try {
            val request = locationClient.requestTask().await()
            locationClient.locate(activity, request as LocationRequest).await()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object {
        var sharedInstance: TaggedAdapter? = null
        var cachedFactory: FactoryCache? = null
        val kindOne = TaggedAdapter(1)
        val kindTwo = TaggedAdapter(2)
        val kindTwelveLegacy = DebugLog(12)
        val kindFive = TaggedAdapter(5)
        val kindSeven = TaggedAdapter(7)
        val kindEight = TaggedAdapter(8)
        val kindNine = TaggedAdapter(9)
        val kindTen = TaggedAdapter(10)
        val kindEleven = TaggedAdapter(11)
        val kindTwelve = TaggedAdapter(12)
        val defaultSession: SessionConfigs = SessionConfigs(
            firstLaunchTimeMs = null,
            lastSessionId = null,
            lastSessionTimeMs = null,
            sessionsCountSinceFirstLaunch = null,
            sessionsCountSinceLastFocus = null
        )
        /**
         * Uppercase hex alphabet indexed by nibble 0..15, read by writeValue; it is assigned in
         * the init block below.
         */
        val hexDigits: ByteArray
        val kindFourteen = TaggedAdapter(14)
        val emptyHolder = EmptyHolder()
        val kindSixteen = TaggedAdapter(16)
        val kindSeventeen = TaggedAdapter(17)
        val kindEighteen = TaggedAdapter(18)
        val kindTwenty = TaggedAdapter(20)
        val kindTwentyOne = TaggedAdapter(21)
        val kindTwentyTwo = TaggedAdapter(22)
        val kindTwentyThree = TaggedAdapter(23)
        val kindTwentyFour = TaggedAdapter(24)
        val kindTwentyFive = TaggedAdapter(25)

        init {
            hexDigits = byteArrayOf(
                '0'.toByte(), '1'.toByte(), '2'.toByte(), '3'.toByte(),
                '4'.toByte(), '5'.toByte(), '6'.toByte(), '7'.toByte(),
                '8'.toByte(), '9'.toByte(), 'A'.toByte(), 'B'.toByte(),
                'C'.toByte(), 'D'.toByte(), 'E'.toByte(), 'F'.toByte()
            )
        }

        /**
         * Only the shared DEFAULT_INSTANCE, compared by identity, is swapped for a fresh set
         * stored on the message, so later additions never touch the shared default; a value that
         * is not a GeneratedMessageBase makes the cast throw.
         */
        fun getUnknownFields(value: Any?): FragmentState {
            value as GeneratedMessageBase
            val existing = value.unknownFieldSet
            return if (existing === FragmentState.DEFAULT_INSTANCE) {
                val created = FragmentState.newInstance()
                value.unknownFieldSet = created
                created
            } else {
                existing
            }
        }

        fun createDataStore(
            serializer: StoreReader,
            store: FileScope,
            coroutineScope: DispatcherContext,
            onCorruption: Function0<*>
        ): SessionRequest {
            // A successful load selects the ConfigFactory seed built from the coroutine scope;
            // UnsatisfiedLinkError or SecurityException returns early with the ConfigSeed variant,
            // and any other throwable propagates. Both paths use the same single action list.
            try {
                System.loadLibrary("datastore_shared_counter")
            } catch (e: UnsatisfiedLinkError) {
                val fallbackContext = SessionContext(
                    storeReader = serializer,
                    contextSeed = ConfigSeed(22),
                    labelProvider = onCorruption
                )

                val fallbackActions = listOf(ActionCoroutine(EmptyList, null, 8))

                return SessionRequest(fallbackContext, fallbackActions, store, coroutineScope)
            } catch (e: SecurityException) {
                val fallbackContext = SessionContext(
                    storeReader = serializer,
                    contextSeed = ConfigSeed(22),
                    labelProvider = onCorruption
                )

                val fallbackActions = listOf(ActionCoroutine(EmptyList, null, 8))

                return SessionRequest(fallbackContext, fallbackActions, store, coroutineScope)
            }

            val context = SessionContext(
                storeReader = serializer,
                contextSeed = ConfigFactory(coroutineScope, 13),
                labelProvider = onCorruption
            )

            val actions = listOf(ActionCoroutine(EmptyList, null, 8))
            return SessionRequest(context, actions, store, coroutineScope)
        }

        fun ensureParentDir(file: File) {
            val parentFile = file.parentFile ?: return
            if (parentFile.exists() && !parentFile.isDirectory) {
                // Only a conflicting plain file named firebaseSessions is deleted; if deleting
                // fails the error is logged and no directory is created.
                if (parentFile.name == "firebaseSessions" && !parentFile.delete()) {
                    ErrorLog.logFileError(parentFile, "Failed to delete conflicting file: ")
                    return
                }
            }

            if (parentFile.isDirectory) return

            // A conflicting file under any other name also reaches here; createDirectories then
            // fails on it, surfacing as IOException.
            try {
                Files.createDirectories(parentFile.toPath())
            } catch (e: Exception) {
                throw IOException("Failed to create directory: $parentFile", e)
            }
        }

        fun toLocationError(exception: Throwable): LocationError {
            // Checked in order, first match wins; any throwable outside these types maps to
            // Unknown.
            return when (exception) {
                is LocationDisabledException -> LocationError.LocationDisabled
                is LocationUnavailableException -> LocationError.LocationUnavailable
                is AddressNotFoundException -> LocationError.AddressNotFound
                is NetworkException -> LocationError.NetworkError
                is NoOpSpec -> LocationError.ServiceUnavailable
                else -> LocationError.Unknown
            }
        }

        // Reads one field of the current tag into the given unknown-field set, recursing into groups.
        fun parseField(
            depth: Int,
            reader: DecodeContext,
            value: Any?
        ): Boolean {
            val codedReader = reader.input as CodedReader
            val tag = reader.tag
            // Tag layout is the field number above three wire-type bits: tag 26 is field 3 with
            // wire type 2, a length-delimited field.
            val fieldNumber = tag ushr 3
            val wireType = tag and 7

            when (wireType) {
                // Each stored key rebuilds the original tag as fieldNumber shl 3 or wireType; wire
                // type 0 is a varint.
                0 -> {
                    reader.expectTag(0)
                    val value64 = codedReader.readVarint64()
                    (value as FragmentState).addField(fieldNumber shl 3, value64)
                    return true
                }

                1 -> {
                    reader.expectTag(1)
                    val fixed64 = codedReader.readFixed64()
                    (value as FragmentState).addField((fieldNumber shl 3) or 1, fixed64)
                    return true
                }

                2 -> {
                    val bytes = reader.readBytes()
                    (value as FragmentState).addField((fieldNumber shl 3) or 2, bytes)
                    return true
                }

                // Start-group: fields are collected into a child set until a nested call meets an
                // end-group tag and returns false, readTag returns Int.MAX_VALUE, or the depth cap
                // of 100 rejects the group.
                3 -> {
                    val child = FragmentState.newInstance()
                    val garbageFieldNumber = fieldNumber shl 3
                    val nextDepth = depth + 1
                    if (nextDepth >= 100) {
                        ParseLog.logParseError(
                            "Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit."
                        )
                        return false
                    }

                    while (true) {
                        val nextTag = reader.readTag()
                        if (nextTag == Int.MAX_VALUE) {
                            break
                        }
                        // A false return, including the end-group tag at depth above 0, ends the
                        // loop and leaves that tag in reader.tag.
                        if (parseField(nextDepth, reader, child)) {
                            continue
                        }
                        break
                    }

                    // The closing tag must be this group's field with wire type 4: field 2 opens
                    // with tag 19 and must close with tag 20. The child is frozen before being
                    // stored.
                    if ((garbageFieldNumber or 4) == reader.tag) {
                        if (child.mutable) {
                            child.mutable = false
                        }
                        (value as FragmentState).addField(garbageFieldNumber or 3, child)
                        return true
                    }

                    ParseLog.logParseError("Protocol message end-group tag did not match expected tag.")
                    return false
                }

                4 -> {
                    // Inside a group an end-group tag is the loop's stop signal, so false comes
                    // back without logging; at depth 0 there is no open group, so it is logged as
                    // an error.
                    if (depth != 0) {
                        return false
                    }
                    ParseLog.logParseError("Protocol message end-group tag did not match expected tag.")
                    return false
                }

                5 -> {
                    reader.expectTag(5)
                    val fixed32 = codedReader.readFixed32()
                    (value as FragmentState).addField(5 or (fieldNumber shl 3), fixed32)
                    return true
                }

                else -> {
                    ParseLog.logUnknownTag()
                    return false
                }
            }
        }

        fun reportException(throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }

        fun applyOffsets(
            project: ProjectData,
            context: PathContext
        ): ProjectData {
            // Corner key to new position; if a key appears twice, the later entry wins.
            val normalizedOffsets = context.corners.associate { entry -> entry.key to entry.position }

            val list = ArrayList<RoomPlan>(project.rooms.size)
            for (roomPlan in project.rooms) {
                val list3 = ArrayList<Wall>(roomPlan.walls.size)
                for (wall in roomPlan.walls) {
                    val previousOffset = normalizedOffsets[wall.previousFloorCorner.key]
                    val nextOffset = normalizedOffsets[wall.nextFloorCorner.key]
                    // Displacement is new position minus old: a corner moved from (1, 2) to (1.5,
                    // 2) gives (0.5, 0). Keys missing from the context give null and leave that
                    // end unchanged.
                    val previousDisplacement = previousOffset?.let {
                        Point2D(
                            x = it.x - wall.previousFloorCorner.position.x,
                            y = it.y - wall.previousFloorCorner.position.y
                        )
                    }
                    val nextDisplacement = nextOffset?.let {
                        Point2D(
                            x = it.x - wall.nextFloorCorner.position.x,
                            y = it.y - wall.nextFloorCorner.position.y
                        )
                    }
                    // Copies every room and wall, so the input project is left unchanged; floor
                    // corners take the new position, ceiling corners shift by the displacements.
                    list3.add(
                        wall.copy(
                            previousFloorCorner = previousOffset?.let {
                                wall.previousFloorCorner.copy(position = it)
                            } ?: wall.previousFloorCorner,
                            nextFloorCorner = nextOffset?.let {
                                wall.nextFloorCorner.copy(position = it)
                            } ?: wall.nextFloorCorner,
                            frontCeilingCorners = offsetPoints(
                                points = wall.frontCeilingCorners,
                                startOffset = previousDisplacement,
                                endOffset = nextDisplacement
                            ),
                            backCeilingCorners = offsetPoints(
                                points = wall.backCeilingCorners,
                                startOffset = previousDisplacement,
                                endOffset = nextDisplacement
                            )
                        )
                    )
                }
                list.add(roomPlan.copy(walls = list3))
            }
            return project.copy(rooms = list)
        }

        fun offsetPoints(
            points: List<Label>,
            startOffset: Point2D?,
            endOffset: Point2D?
        ): ArrayList<Label> {
            // Point 0 follows the start displacement and point 1 the end one; later points are
            // unchanged, and shorter lists map only what they have.
            return points.mapIndexedTo(ArrayList(points.size)) { index, point ->
                when (index) {
                    0 -> point.offsetPoint(startOffset)
                    1 -> point.offsetPoint(endOffset)
                    else -> point
                }
            }
        }

        fun Label.offsetPoint(offset: Point2D?): Label {
            if (offset == null) {
                return this
            }
            // offset.x is added to selection.right and offset.y to selection.left, with top kept:
            // right 3 and left 4 with offset (0.5, -1) give 3.5 and 3.
            return copy(
                selection = Bounds(
                    right = selection.right + offset.x,
                    top = selection.top,
                    left = selection.left + offset.y
                )
            )
        }
    }
}
