/*
 * Static helpers for this app, plus the Compose UI of its plan editor. The non-UI helpers are HTTP
 * Cache-Control parsing, sniffing the box headers of an ISO base media file, bounded number
 * parsing, binary search, point rotation, StaticLayout building, channel draining and grouping of
 * layout widgets. The editor UI is a call chain: editorScreen obtains an EditorViewModel and a
 * remembered PlanViewHolder. It then calls editorEvents and editorContent, and editorContent calls
 * editorTopBar, topShadow and editorDialogs. Each composable packs per-parameter "changed" flags
 * into 3-bit slots and passes slices of them to its children, so parameter order and the order of
 * remember and group calls must stay in step with those masks. The audioManager field and
 * MeasureDefaults.lastCreated are caches shared across calls.
 */
package unnamed

import android.content.Context
import android.graphics.Matrix
import android.media.AudioManager
import android.os.Build
import android.os.Looper
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils
import com.alreno.arplan.R
import java.io.IOException
import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.CancellationException

abstract class SharedUtils3 {

    /**
     * Subclasses supply this list; no code in the companion calls it.
     */
    abstract fun items(): List<*>

    companion object {

        // Cache read and written only inside the synchronized getAudioManager. On a non-main
        // looper thread that method waits on a latch and then non-null-asserts this field, so the
        // background ContextTask path must have stored a value by the time the latch opens.
        @JvmField
        var audioManager: AudioManager? = null

        const val NONE = 0

        const val NO_FLAGS = 0

        @JvmField
        val typeAlpha = ComposableLambda2(398936613, false, ByteSeed(11.toByte()))

        @JvmField
        val typeBeta = ComposableLambda2(-1297086746, false, ByteSeed(12.toByte()))

        @JvmField
        val typeGamma = ComposableLambda2(1212461328, false, ByteSeed(13.toByte()))

        // Shared zero-length arrays; with no elements there is nothing a caller could change
        // through the shared instance.
        @JvmField
        val EMPTY_INTS = IntArray(0)

        @JvmField
        val EMPTY_LONGS = LongArray(0)

        @JvmField
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

        // Brands accepted as compatible when sniffing an ISO base media file
        @JvmField
        val COMPATIBLE_BRANDS = intArrayOf(
            1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793, 1635148593,
            1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462, 862417718,
            862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
            1297305174, 1684175153, 1769172332, 1885955686
        )

        @JvmField
        val defaultSelector = SelectorFunction(23.toByte())

        @JvmStatic
        fun tagOf(element: TaggedElement): Any? {
            val payload = element.payload()
            val holder: TagHolder? = if (payload is TagHolder) payload else null
            if (holder != null) {
                return holder.tag
            }
            return null
        }

        @JvmStatic
        fun findFirstRequestItem(product: ProductInfo): RequestItem? {
            val offers = product.pricing.offers()
            if (offers != null) {
                val iterator = offers.iterator()
                var found: Any?
                do {
                    if (!iterator.hasNext()) {
                        found = null
                        break
                    }
                    found = iterator.next()
                } while ((found as Offer).details() == null)
                val offer = found as Offer?
                if (offer != null) {
                    val details = offer.details()
                    if (details != null) {
                        return details.item
                    }
                }
                return null
            }
            return null
        }

        @JvmStatic
        fun isRootNode(node: UiNode): Boolean {
            if (node.owner != null) {
                val parent = node.parentNode()
                if ((parent?.owner) == null || node.layoutState.forceRoot) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isOffsetNonPositive(scrollState: ScrollPositionState, delta: Float): Boolean {
            scrollState.layoutInfo()
            return !((if (scrollState.isReversed()) -delta else mainAxisOffset(scrollState)) > 0.0f)
        }

        @JvmStatic
        fun withLabel(modifier: UiModifier, s: String): UiModifier {
            return modifier.then(LayoutTagElement(s))
        }

        @JvmStatic
        fun parseCacheControl(headers: HeaderList): CacheDirectives {
            val size = headers.size()
            var canUseHeaderValue = true
            var headerValue: String? = null
            var noCache = false
            var noStore = false
            // -1 marks the numeric directives that were not present; each is replaced only when
            // its directive name is seen.
            var maxAgeSeconds = -1
            var sMaxAgeSeconds = -1
            var isPrivate = false
            var isPublic = false
            var mustRevalidate = false
            var maxStaleSeconds = -1
            var minFreshSeconds = -1
            var onlyIfCached = false
            var noTransform = false
            var immutable = false
            for (i in 0 until size) {
                val name = headers.name(i)
                val value = headers.value(i)
                if (name.equals("Cache-Control", ignoreCase = true)) {
                    // The first Cache-Control value is remembered as the raw header text; a repeat
                    // clears the right to reuse it but is still parsed.
                    if (headerValue == null) {
                        headerValue = value
                    } else {
                        canUseHeaderValue = false
                    }
                } else {
                    if (!name.equals("Pragma", ignoreCase = true)) {
                        continue
                    }
                    canUseHeaderValue = false
                }
                var pos = 0
                // Each pass consumes one directive and moves pos past its parameter and delimiter.
                // The loop ends once pos reaches or passes the value length.
                while (pos < value.length) {
                    var tokenEnd = pos
                    while (true) {
                        if (tokenEnd >= value.length) {
                            tokenEnd = value.length
                            break
                        }
                        // A directive name ends at '=', where a parameter follows, or at ',' or
                        // ';', which separate directives. If none appears, it runs to the end of
                        // the value.
                        if ("=,;".contains(value[tokenEnd])) {
                            break
                        }
                        tokenEnd++
                    }
                    // Trimmed, so " no-cache" matches. Two delimiters in a row yield an empty
                    // name, which matches nothing and is skipped.
                    val directive = value.substring(pos, tokenEnd).trim()
                    val parameter: String?
                    if (tokenEnd != value.length && value[tokenEnd] != ',' && value[tokenEnd] != ';') {
                        // Steps past '=' and then skips spaces and tabs before the parameter.
                        tokenEnd++
                        while (true) {
                            if (tokenEnd >= value.length) {
                                tokenEnd = value.length
                                break
                            }
                            val c = value[tokenEnd]
                            if (c != ' ' && c != '\t') {
                                break
                            }
                            tokenEnd++
                        }
                        // Quoted parameters run to the next '"' or, when the quote is unclosed, to
                        // the end of the value. Commas inside the quotes are kept.
                        if (tokenEnd < value.length && value[tokenEnd] == '"') {
                            tokenEnd++
                            var closingQuote = value.indexOf('"', tokenEnd)
                            if (closingQuote == -1) {
                                closingQuote = value.length
                            }
                            parameter = value.substring(tokenEnd, closingQuote)
                            // Resumes just after the closing quote. Any text up to the next
                            // delimiter then parses as an extra directive name and is normally
                            // ignored. For example, in max-age="5", public the next pass sees an
                            // empty name before the comma.
                            pos = closingQuote + 1
                        } else {
                            // An unquoted parameter runs to the next ',' or ';' and is trimmed, so
                            // "max-age= 60 ," gives "60".
                            pos = tokenEnd
                            while (true) {
                                if (pos >= value.length) {
                                    pos = value.length
                                    break
                                }
                                if (",;".contains(value[pos])) {
                                    break
                                }
                                pos++
                            }
                            parameter = value.substring(tokenEnd, pos).trim()
                        }
                    } else {
                        // Steps over the delimiter, or one past the end when the name ran to the
                        // end. For example, in "max-age=60, no-cache" the second pass reads
                        // "no-cache", pos becomes length + 1 and the loop stops.
                        tokenEnd++
                        pos = tokenEnd
                        parameter = null
                    }
                    if ("no-cache".equals(directive, ignoreCase = true)) {
                        noCache = true
                    } else if ("no-store".equals(directive, ignoreCase = true)) {
                        noStore = true
                    } else if ("max-age".equals(directive, ignoreCase = true)) {
                        // max-age, s-maxage and min-fresh pass -1 to HttpUtil.toNonNegativeInt
                        // along with the parameter, which may be null when the directive had no
                        // '=' part.
                        maxAgeSeconds = HttpUtil.toNonNegativeInt(-1, parameter)
                    } else if ("s-maxage".equals(directive, ignoreCase = true)) {
                        sMaxAgeSeconds = HttpUtil.toNonNegativeInt(-1, parameter)
                    } else if ("private".equals(directive, ignoreCase = true)) {
                        isPrivate = true
                    } else if ("public".equals(directive, ignoreCase = true)) {
                        isPublic = true
                    } else if ("must-revalidate".equals(directive, ignoreCase = true)) {
                        mustRevalidate = true
                    } else if ("max-stale".equals(directive, ignoreCase = true)) {
                        // max-stale is the one numeric directive that passes Int.MAX_VALUE instead
                        // of -1 to toNonNegativeInt.
                        maxStaleSeconds = HttpUtil.toNonNegativeInt(Int.MAX_VALUE, parameter)
                    } else if ("min-fresh".equals(directive, ignoreCase = true)) {
                        minFreshSeconds = HttpUtil.toNonNegativeInt(-1, parameter)
                    } else if ("only-if-cached".equals(directive, ignoreCase = true)) {
                        onlyIfCached = true
                    } else if ("no-transform".equals(directive, ignoreCase = true)) {
                        noTransform = true
                    } else if ("immutable".equals(directive, ignoreCase = true)) {
                        immutable = true
                    }
                }
            }
            val resultHeaderValue = if (!canUseHeaderValue) null else headerValue
            return CacheDirectives(
                noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate,
                maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable, resultHeaderValue
            )
        }

        @JvmStatic
        fun parseBigDecimal(s: String): BigDecimal {
            checkNumberLength(s)
            val bigDecimal = BigDecimal(s)
            // The scale is widened to Long before abs, so even Int.MIN_VALUE gives a positive
            // magnitude here.
            if (Math.abs(bigDecimal.scale().toLong()) >= 10000L) {
                throw NumberFormatException("Number has unsupported scale: " + s)
            }
            return bigDecimal
        }

        @JvmStatic
        fun rotatePointAround(pivot: Vector2, point: Vector2, angle: Float): Vector2 {
            val cos = Math.cos(angle.toDouble()).toFloat()
            val sin = Math.sin(angle.toDouble()).toFloat()
            val rotation = point.minus(pivot)
            val x = rotation.x
            val y = rotation.y
            val rotatedX = sin * y + cos * x + pivot.x
            val rotatedY = cos * y + -sin * x + pivot.y
            return Vector2(rotatedX, rotatedY)
        }

        @JvmStatic
        fun rotatePointAroundCenter(containerSize: Vector2, imageSize: Vector2, zoom: Float): Vector2 {
            val cos = Math.cos(zoom.toDouble()).toFloat()
            val sin = Math.sin(zoom.toDouble()).toFloat()
            val rotationCenter = imageSize.minus(containerSize)
            val x = rotationCenter.x
            val y = rotationCenter.y
            return Vector2(cos * x - sin * y + containerSize.x, cos * y + sin * x + containerSize.y)
        }

        @JvmStatic
        fun clickableWith(
            modifier: UiModifier,
            enabled: Boolean,
            interactionSource: InteractionTracker,
            role: RoleSpec,
            onClick: Function0<*>
        ): UiModifier {
            return modifier.then(ClickHandlerElement(enabled, interactionSource, role, onClick))
        }

        @JvmStatic
        fun reportTraceSection(l: Long, s: String) {
            if (Build.VERSION.SDK_INT >= 29) {
                TraceApi29.setCounter(l, s)
            }
        }

        @JvmStatic
        fun isAnyAxisLocked(scrollableState: Int, scrollableState2: Int, modifier: Int, state: Int): Boolean {
            return (modifier == 1 || modifier == 2 || (modifier == 4 && scrollableState != 2)) ||
                (state == 1 || state == 2 || (state == 4 && scrollableState2 != 2))
        }

        @JvmStatic
        @Synchronized
        fun getAudioManager(context: Context): AudioManager {
            val applicationContext = context.applicationContext
            if (applicationContext != null) {
                audioManager = null
            }
            val cached = audioManager
            if (cached != null) {
                return cached
            }
            // Threads with a looper other than the main one hand the lookup to the background
            // executor and block until the latch opens. The main thread and threads with no looper
            // at all fetch the service directly.
            val looper = Looper.myLooper()
            if (looper != null && looper != Looper.getMainLooper()) {
                val latch = ConditionLatch()
                StaticHelpers.backgroundExecutor().execute(ContextTask(applicationContext, latch, 10.toByte()))
                // Blocks the calling thread while holding the companion lock; the field must be
                // non-null afterwards or the !! throws.
                latch.block()
                return audioManager!!
            }
            // Looks up the "audio" system service through the application context and caches it. A
            // null result would still be cached before the !! throws.
            val systemService = applicationContext.getSystemService("audio") as AudioManager?
            audioManager = systemService
            return systemService!!
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseSampleBoxes(input: ExtractorInput, sampleTable: Boolean): SniffFailure? {
            val length = input.inputLength()
            // The search budget starts at the input length when that is known and at most 4096,
            // else 4096. Length 1000 gives 1000; unknown length (-1) or 10,000 gives 4096.
            val searchLimit = if (length != -1L && length <= 4096L) length else 4096L
            val buffer = ParsableByteArray(64)
            var bytesToSearch = searchLimit.toInt()
            var isFragmented = false
            var bytesSearched = 0
            var foundGoodFileType = 0
            while (bytesSearched < bytesToSearch) {
                buffer.reset(8)
                // Peeks the 8-byte size and type header. A false return means the input ended
                // cleanly, which stops the scan without failing.
                if (!input.peekFully(buffer.data, 0, 8, true)) {
                    break
                }
                var atomSize = buffer.readUnsignedInt()
                val atomType = buffer.readInt()
                val headerSize: Int
                // A size field of 1 means a 64-bit size follows in the next 8 bytes. Those bytes
                // are peeked into positions 8 to 15 of the buffer, the limit is raised to 16 and
                // the long is read, making the header 16 bytes.
                if (atomSize == 1L) {
                    input.peekFullyAt(8, 8, buffer.data)
                    headerSize = 16
                    buffer.setLimit(16)
                    atomSize = buffer.readUnsignedLong()
                } else {
                    // A size field of 0 means the box runs to the end of the input. peekPosition
                    // is already past the 8-byte header, so 8 is added back. Example: length 5000
                    // at peek position 1008 gives 4000. With an unknown length the size stays 0
                    // and fails the undersize test below.
                    if (atomSize == 0L) {
                        val endPosition = input.inputLength()
                        if (endPosition != -1L) {
                            atomSize = endPosition - input.peekPosition() + 8L
                        }
                    }
                    headerSize = 8
                }
                val headerLength = headerSize.toLong()
                // A size smaller than its own header is invalid, except that an 8-byte-header
                // 'free' box is treated as an empty box of exactly 8 bytes.
                if (atomSize < headerLength) {
                    // An undersized 'free' atom with a short header is treated as header-only
                    if (atomType == 1718773093 && headerSize == 8) {
                        atomSize = 8L
                    } else {
                        return AtomSizeTooSmall(atomType, headerSize, atomSize)
                    }
                }
                // Header bytes count toward the budget before any decision about descending into
                // or skipping the box.
                bytesSearched += headerSize
                // 'moov' and 'udta' extend the search range
                if (atomType == 1836019574 || atomType == 1970628964) {
                    // 'moov' and 'udta' widen the budget by their whole size, capped at the input
                    // length when known. Example: budget 4096 plus a 20,000-byte moov gives
                    // 24,096.
                    bytesToSearch += atomSize.toInt()
                    if (length != -1L && bytesToSearch > length) {
                        bytesToSearch = length.toInt()
                    }
                    // 'moov' continues so its first child header is read next. 'udta' falls
                    // through and its payload is skipped below like any other box.
                    if (atomType == 1836019574) {
                        continue
                    }
                }
                // 'trak', 'mdia' and 'minf' are descended into
                if (atomType == 1953653099 || atomType == 1835297121 || atomType == 1835626086) {
                    // These container boxes are not skipped; the next pass reads their first child
                    // header.
                    continue
                }
                // 'moof' or 'mvex' mark a fragmented file
                if (atomType == 1836019558 || atomType == 1836475768) {
                    // A 'moof' or 'mvex' box settles the file as fragmented and ends the scan at
                    // once.
                    isFragmented = true
                    break
                }
                // 'mdat'
                foundGoodFileType = foundGoodFileType or (if (atomType == 1835295092) 1 else 0)
                // 'stbl'
                if (atomType == 1937007212 && atomSize > 1000000L) {
                    // An oversized 'stbl' ends the scan before its payload is inspected or
                    // skipped.
                    break
                }
                // Stops, without failing, when this box's payload would reach or pass the budget.
                // Example: bytesSearched 4000 after the header and a 200-byte box with an 8-byte
                // header gives 4192 ≥ 4096.
                if (bytesSearched + atomSize - headerLength >= bytesToSearch) {
                    break
                }
                // Fits in an Int because the check above keeps the payload below the remaining
                // budget, which is itself an Int.
                val atomDataSize = (atomSize - headerLength).toInt()
                bytesSearched += atomDataSize
                // 'ftyp'
                if (atomType == 1718909296) {
                    // An 'ftyp' payload must hold at least the major brand and the minor version,
                    // 4 bytes each.
                    if (atomDataSize < 8) {
                        return AtomSizeTooSmall(1718909296, 8, atomDataSize.toLong())
                    }
                    buffer.reset(atomDataSize)
                    input.peekFullyAt(0, atomDataSize, buffer.data)
                    val majorBrand = buffer.readInt()
                    // brands starting with '3gp' are accepted as well
                    val majorCompatible = if ((majorBrand ushr 8) == 3368816 || majorBrand in COMPATIBLE_BRANDS) 1 else 0
                    // A recognized major brand is enough; the compatible-brand list below is then
                    // not scanned.
                    foundGoodFileType = majorCompatible or foundGoodFileType
                    // Skips the 4-byte minor version.
                    buffer.skipBytes(4)
                    // The rest of the payload is read as 4-byte compatible brands; trailing bytes
                    // that do not fill a brand are ignored. A 20-byte payload gives (20 − 8) / 4 =
                    // 3 brands.
                    val brandCount = buffer.bytesLeft() / 4
                    var compatibleBrands: IntArray? = null
                    // Compatible brands are scanned only when nothing has been recognized yet, and
                    // the scan stops at the first match. So the brands array is complete only in
                    // the no-match case, which is the one case where it is reported.
                    if (foundGoodFileType == 0 && brandCount > 0) {
                        val brands = IntArray(brandCount)
                        for (index in 0 until brandCount) {
                            val brand = buffer.readInt()
                            brands[index] = brand
                            if ((brand ushr 8) == 3368816 || brand in COMPATIBLE_BRANDS) {
                                foundGoodFileType = 1
                                break
                            }
                        }
                        compatibleBrands = brands
                    }
                    if (foundGoodFileType == 0) {
                        // Carries the major brand and the brands read; the array is null when the
                        // box listed no compatible brands.
                        return UnsupportedBrands(majorBrand, compatibleBrands)
                    }
                } else if (atomDataSize != 0) {
                    // Any other box with a payload has its payload peeked past, so the next pass
                    // lands on the following header.
                    input.advancePeekPosition(atomDataSize)
                }
            }
            // Reached when the loop ends with neither a recognized ftyp brand nor an 'mdat' box.
            if (foundGoodFileType == 0) {
                return SniffResults.NO_DECLARED_BRAND
            }
            // sampleTable states whether a fragmented file is expected. A fragmented file when
            // none is expected gives FILE_FRAGMENTED, and the reverse gives FILE_NOT_FRAGMENTED.
            if (sampleTable != isFragmented) {
                if (isFragmented) {
                    return FragmentationMismatch.FILE_FRAGMENTED
                }
                return FragmentationMismatch.FILE_NOT_FRAGMENTED
            }
            return null
        }

        @JvmStatic
        fun asyncImage(
            state: AsyncImageState,
            modifier: UiModifier,
            transform: Function1<*, *>,
            onState: Function1<*, *>,
            alignment: AlignmentSpec,
            contentScale: ScaleMode,
            composer: UiComposer,
            changed: Int,
            changed1: Int
        ) {
            composer.startRestartGroup(1236588022)
            // each parameter owns a slice of the changed bit flags
            var dirty: Int
            // Each parameter owns a 3-bit slot: 4 means changed and 2 means unchanged. The slot is
            // computed here only when the caller left it empty, i.e. (changed and 6) is 0.
            if ((changed and 6) == 0) {
                dirty = (if (composer.changed(state)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                // Slots 1, 7, 8 and 9, and changed1's first slot, are filled by comparing fixed
                // values (null, 1.0f, null, 1, true) rather than parameters.
                dirty = dirty or (if (composer.changed(null)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(transform)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onState)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(alignment)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(contentScale)) 1048576 else 524288)
            }
            if ((0xc00000 and changed) == 0) {
                dirty = dirty or (if (composer.changedFloat(1.0f)) 8388608 else 4194304)
            }
            if ((0x6000000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(null)) 67108864 else 33554432)
            }
            if ((0x30000000 and changed) == 0) {
                dirty = dirty or (if (composer.changedInt(1)) 536870912 else 268435456)
            }
            val dirty1 = if ((changed1 and 6) == 0) changed1 or (if (!composer.changedBoolean(true)) 2 else 4) else changed1
            // 0x12492493 keeps bit 0 (forced recomposition) plus the "unchanged" bit of slots 0 to
            // 9. The body is skipped only when all ten slots read 2, bit 0 is clear, and
            // changed1's first slot also reads 2.
            if (composer.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirty1 and 3) != 2)) {
                val model = state.model
                // This group is closed inside each branch below: the request-model branch ends
                // three groups and the other branch ends two. Adding or removing a start or end
                // call in either branch breaks that pairing.
                composer.startReplaceGroup(-329318062)
                val empty = ComposerSentinels.EMPTY
                var request: ImageRequest
                // A model that is already an ImageRequest with its own size resolver is used
                // unchanged. One without a resolver is copied once and the copy is given the
                // remembered resolver.
                if (model is ImageRequest) {
                    composer.startReplaceGroup(-1008942344)
                    request = model
                    if (request.defined.sizeResolver != null) {
                        composer.startReplaceGroup(-1008902292)
                        composer.end(false)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1008854118)
                        // Called in both branches at the same position, so its internal remember
                        // slots line up whichever branch runs.
                        val sizeResolver = ImageRequests.rememberSizeResolver(contentScale, composer)
                        val invalid = composer.changed(model) or composer.changed(sizeResolver)
                        var remembered = composer.rememberedValue()
                        // The copied request is rebuilt only when the model or the resolver
                        // changes; otherwise the remembered copy is reused.
                        if (invalid || remembered === empty) {
                            val builder = ImageRequest.newBuilder(request)
                            builder.sizeResolver = sizeResolver
                            remembered = builder.build()
                            composer.updateRememberedValue(remembered)
                        }
                        request = remembered as ImageRequest
                        composer.end(false)
                        composer.end(false)
                    }
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1008595950)
                    // A model of any other type is wrapped in a new request built from the current
                    // Context, rebuilt when the context, model or resolver changes.
                    val context = composer.consume(AndroidLocals.CONTEXT) as Context
                    val sizeResolver = ImageRequests.rememberSizeResolver(contentScale, composer)
                    val invalid = composer.changed(context) or composer.changed(model) or composer.changed(sizeResolver)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        val builder = ImageRequestBuilder(context)
                        builder.data = model
                        builder.sizeResolver = sizeResolver
                        remembered = builder.build()
                        composer.updateRememberedValue(remembered)
                    }
                    request = remembered as ImageRequest
                    composer.end(false)
                    composer.end(false)
                }
                val data = request.data
                // Rejects an unbuilt builder, an ImageBitmap, an ImageVector or a Painter as
                // request data.
                if (data is ImageRequestBuilder) {
                    Errors.illegalArgument("Unsupported type: ImageRequest.Builder. Did you forget to call ImageRequest.Builder.build()?")
                    return
                }
                if (data is ImageBitmapData) {
                    ImageRequests.unsupportedData("ImageBitmap")
                    throw NullPointerException()
                }
                if (data is VectorImage) {
                    ImageRequests.unsupportedData("ImageVector")
                    throw NullPointerException()
                }
                if (data is ImagePainter) {
                    ImageRequests.unsupportedData("Painter")
                    throw NullPointerException()
                }
                // The request must carry no target and no lifecycle extra; each violation is
                // passed to Errors.illegalArgument and the function returns before emitting a
                // node.
                if (request.target != null) {
                    Errors.illegalArgument("request.target must be null.")
                    return
                }
                if (ModifierExt.extraOf(request, RequestExtras.LIFECYCLE) != null) {
                    Errors.illegalArgument("request.lifecycle must be null.")
                    return
                }
                val loader = state.loader
                val equality = state.equality
                val previewHandler: PreviewHandler?
                if (composer.consume(InspectionLocals.MODE) as Boolean) {
                    composer.startReplaceGroup(2019030948)
                    previewHandler = composer.consume(PreviewLocals.HANDLER) as PreviewHandler
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(2019088453)
                    composer.end(false)
                    previewHandler = null
                }
                val imageModifier = modifier.then(
                    ImageContentElement(request, loader, equality, transform, onState, alignment, contentScale, previewHandler)
                )
                val measurePolicy = MeasurePolicies.CONTENT_POLICY
                val keyHash = composer.compoundKeyHash.hashCode()
                val materialized = ModifierMaterializer.materialize(composer, imageModifier)
                val locals = composer.currentLocalMap()
                val factory = NodeSetters.CONSTRUCTOR
                // Standard node emission: create the node while inserting or reuse the existing
                // one, then set the measure policy, locals, key hash and modifier, and close it
                // with end(true).
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
                NodeUpdater.set(NodeSetters.SET_LOCALS, composer, locals)
                NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, materialized)
                val setKeyHash = NodeSetters.SET_KEY_HASH
                // The key hash is written only on insertion or when the remembered value differs,
                // avoiding a redundant update on every recomposition.
                if (composer.inserting || !CoreHelpers.areEqual(composer.rememberedValue(), keyHash)) {
                    CompositeKeyHelper.setKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = AsyncImageRestarter(state, modifier, transform, onState, alignment, contentScale, changed, changed1)
            }
        }

        @JvmStatic
        fun editorScreen(
            sheetContent: Function2<*, *, *>,
            onSheetEvent: Function1<*, *>,
            onNavigate: Function3<*, *, *, *>,
            onEvent: Function2<*, *, *>,
            onClose: Function0<*>,
            onBack: Function0<*>,
            viewModel: EditorViewModel?,
            composer: UiComposer,
            changed: Int
        ) {
            composer.startRestartGroup(1770658658)
            // All six lambdas are compared on every call. Bit 0x80000 marks the view model's slot
            // as unchanged unconditionally, so a view model passed in never triggers the body by
            // itself.
            val dirty = changed or (if (composer.changedInstance(sheetContent)) 4 else 2) or
                (if (composer.changedInstance(onSheetEvent)) 32 else 16) or
                (if (composer.changedInstance(onNavigate)) 256 else 128) or
                (if (composer.changedInstance(onEvent)) 2048 else 1024) or
                (if (composer.changedInstance(onClose)) 16384 else 8192) or
                (if (composer.changedInstance(onBack)) 131072 else 65536) or 0x80000
            var currentViewModel: EditorViewModel?
            if (composer.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
                composer.startDefaults()
                val dirtyAfterDefaults: Int
                // When the caller marked defaults as already computed and they are still valid,
                // the passed viewModel is kept. Otherwise a view model is obtained from the owner
                // using the owner's default creation extras if it has any, else empty extras.
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                    dirtyAfterDefaults = dirty and 0x380000.inv()
                    currentViewModel = viewModel
                } else {
                    val owner = ViewModelOwners.current(composer)
                    // Without a ViewModelStoreOwner in composition there is no way to obtain the
                    // view model, so the error path returns before anything is emitted.
                    if (owner == null) {
                        Errors.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return
                    }
                    val factory = Effects.viewModelFactory(owner, composer)
                    val extras: ViewModelExtras = if (owner is HasDefaultExtras) {
                        owner.defaultViewModelCreationExtras
                    } else {
                        CreationExtrasKit.EMPTY
                    }
                    currentViewModel = ViewModels.obtain(EditorViewModel::class, owner, factory, extras, composer) as EditorViewModel
                    // Clears the view model slot (0x380000) so the resolved instance is not
                    // flagged to children as caller-provided.
                    dirtyAfterDefaults = dirty and 0x380000.inv()
                }
                composer.endDefaults()
                // Shifting right by 3 moves each slot down one position. For editorEvents
                // (viewModel, onNavigate, onEvent, onClose, onBack), onNavigate's slot 2 becomes
                // slot 1 and onBack's slot 5 becomes slot 4. The mask 0xfff0 keeps slots 1 to 4
                // and leaves the view model slot for the callee to compute.
                val shifted = dirtyAfterDefaults shr 3
                val onBackBits = shifted and 0xe000
                editorEvents(currentViewModel!!, onNavigate, onEvent, onClose, onBack, composer, 0xfff0 and shifted)
                // Remembered with no keys, so the same holder survives every recomposition.
                // editorContent and editorDialogs share it with their callbacks.
                var holder = composer.rememberedValue()
                if (holder === ComposerSentinels.EMPTY) {
                    holder = PlanViewHolder()
                    composer.updateRememberedValue(holder)
                }
                // Shifting left by 3 and masking with 0x3f0 moves sheetContent and onSheetEvent
                // into slots 1 and 2. onBackBits places onBack in slot 4, matching editorContent's
                // parameter order.
                editorContent(
                    currentViewModel, sheetContent, onSheetEvent, holder as PlanViewHolder, onBack, composer,
                    ((dirtyAfterDefaults shl 3) and 0x3f0) or onBackBits
                )
            } else {
                composer.skipToGroupEnd()
                currentViewModel = viewModel
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart block captures currentViewModel, so a restarted call reuses the
                // resolved instance instead of resolving it again.
                scope.updateBlock = EditorScreenRestarter(
                    sheetContent, onSheetEvent, onNavigate, onEvent, onClose, onBack, currentViewModel, changed
                )
            }
        }

        @JvmStatic
        fun editorContent(
            viewModel: EditorViewModel,
            sheetContent: Function2<*, *, *>,
            onSheetEvent: Function1<*, *>,
            holder: PlanViewHolder,
            onBack: Function0<*>,
            composer: UiComposer,
            changed: Int
        ) {
            composer.startRestartGroup(-1579304362)
            var dirty: Int
            // Slots in order: viewModel 0, sheetContent 1, onSheetEvent 2, holder 3, onBack 4. For
            // example, all unchanged gives 2|16|128|1024|8192 = 9362 and skips the body; a changed
            // holder gives 2048 instead of 1024, the masked value becomes 8338 and the body runs.
            if ((changed and 6) == 0) {
                dirty = (if (composer.changedInstance(viewModel)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(sheetContent)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onSheetEvent)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(holder)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onBack)) 16384 else 8192)
            }
            if (composer.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
                // Collected here and read through uiState.value below, so any new state value
                // recomposes this function.
                val uiState = FlowStateKit.collectAsState(viewModel.uiState, composer)
                val base = EmptyModifier.INSTANCE
                val fullSize = SizeModifiers.fillSize(base, 1.0f)
                val colorsLocal = AppThemeLocals.COLORS
                val rootModifier = ModifierExt.safeDrawingPadding(
                    BackgroundModifiers.background(fullSize, (composer.consume(colorsLocal) as AppColors).background, DialogKit.RECTANGLE)
                )
                val topStart = Alignments.TOP_START
                val rootPolicy = BoxKit.measurePolicy(topStart, false)
                val rootKeyHash = composer.compoundKeyHash.hashCode()
                val rootLocals = composer.currentLocalMap()
                val rootMaterialized = ModifierMaterializer.materialize(composer, rootModifier)
                val factory = NodeSetters.CONSTRUCTOR
                // Root box node. Its children are emitted until the matching end(true) at the end
                // of the body, so every node opened below must be closed before that call.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                NodeUpdater.set(setMeasurePolicy, composer, rootPolicy)
                val setLocals = NodeSetters.SET_LOCALS
                NodeUpdater.set(setLocals, composer, rootLocals)
                val rootKey: Int? = rootKeyHash
                val setKeyHash = NodeSetters.SET_KEY_HASH
                // Unlike asyncImage, the key hash goes through NodeUpdater.update and the reuse
                // hook through NodeUpdater.init. The child nodes below use
                // ComposeHelpers.updateKeyHash instead.
                NodeUpdater.update(composer, rootKey, setKeyHash)
                val reuseHook = NodeSetters.REUSE_HOOK
                NodeUpdater.init(composer, reuseHook)
                val setModifier = NodeSetters.SET_MODIFIER
                NodeUpdater.set(setModifier, composer, rootMaterialized)

                // Column filling the root. It is closed by the end(true) after the action bar, so
                // the top bar, editor box, animated strip and action bar are its children in that
                // order.
                val columnModifier = SizeModifiers.fillSize(base, 1.0f)
                val columnPolicy = ColumnKit.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0)
                val columnKeyHash = composer.compoundKeyHash.hashCode()
                val columnLocals = composer.currentLocalMap()
                val columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(setMeasurePolicy, composer, columnPolicy)
                NodeUpdater.set(setLocals, composer, columnLocals)
                ComposeHelpers.updateKeyHash(columnKeyHash, composer, setKeyHash, composer, reuseHook)
                NodeUpdater.set(setModifier, composer, columnMaterialized)

                // The top bar box is 42 units tall and full width. Its end(true) comes right after
                // the divider, so the divider sits inside the bar box.
                val topBarModifier = SizeModifiers.fillWidth(SizeModifiers.height(base, 42.0f), 1.0f)
                val topCenter = Alignments.TOP_CENTER
                val topBarPolicy = BoxKit.measurePolicy(topCenter, false)
                val topBarKeyHash = composer.compoundKeyHash.hashCode()
                val topBarLocals = composer.currentLocalMap()
                val topBarMaterialized = ModifierMaterializer.materialize(composer, topBarModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(setMeasurePolicy, composer, topBarPolicy)
                NodeUpdater.set(setLocals, composer, topBarLocals)
                ComposeHelpers.updateKeyHash(topBarKeyHash, composer, setKeyHash, composer, reuseHook)
                NodeUpdater.set(setModifier, composer, topBarMaterialized)
                // Passes onBack's slot (slot 4, bits 13 to 15) down to slot 1 via shr 9, matching
                // editorTopBar(title, onBack). Title's slot is left for the callee to compute.
                editorTopBar((uiState.value as EditorUiState).title, onBack, composer, (dirty shr 9) and 0x70)
                Dividers.horizontalDivider(null, 0.5f, (composer.consume(colorsLocal) as AppColors).divider, composer, 48, 1)
                composer.end(true)

                // weight 1 makes this box take all column height left after the top bar, the
                // animated strip and the action bar.
                val editorBoxModifier = ColumnScopeObject.weight(SizeModifiers.fillWidth(base, 1.0f), 1.0f)
                val editorBoxPolicy = BoxKit.measurePolicy(topStart, false)
                val editorBoxKeyHash = composer.compoundKeyHash.hashCode()
                val editorBoxLocals = composer.currentLocalMap()
                val editorBoxMaterialized = ModifierMaterializer.materialize(composer, editorBoxModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(setMeasurePolicy, composer, editorBoxPolicy)
                NodeUpdater.set(setLocals, composer, editorBoxLocals)
                ComposeHelpers.updateKeyHash(editorBoxKeyHash, composer, setKeyHash, composer, reuseHook)
                NodeUpdater.set(setModifier, composer, editorBoxMaterialized)
                // The grid background is drawn first with CROP scaling and matchParentSize, so it
                // sits under the editor and never changes the box's size.
                val gridPainter = ResourceKit.painter(R.drawable.editor_grid_background, composer, 0)
                val boxScope = BoxScopeObject.INSTANCE
                ImageKit.image(gridPainter, null, boxScope.matchParentSize(), null, ContentScales.CROP, 0.0f, null, composer, 24632, 104)
                val plan = (uiState.value as EditorUiState).plan
                val empty = ComposerSentinels.EMPTY
                // Without a plan only an empty replace group is emitted, keeping group positions
                // stable; the shadow is still drawn.
                if (plan == null) {
                    composer.startReplaceGroup(1669542756)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1669542757)
                    val selectionKey = (uiState.value as EditorUiState).selectionKey
                    val displayOptions = (uiState.value as EditorUiState).displayOptions
                    val selectionChanged = composer.changedInstance(viewModel)
                    // Each callback below is a remembered method reference recreated only when the
                    // view model instance changes. These remember slots are positional, so their
                    // order must stay fixed.
                    var selectionRef = composer.rememberedValue()
                    if (selectionChanged || selectionRef === empty) {
                        val reference = MethodRef1(
                            1, viewModel, EditorViewModel::class.java, "onSelectedRoomChanged",
                            "onSelectedRoomChanged(Lcom/alreno/arplan/archive/models/RoomDataModel;)V", 0, 11.toByte()
                        )
                        composer.updateRememberedValue(reference)
                        selectionRef = reference
                    }
                    val emptyTapChanged = composer.changedInstance(viewModel)
                    var emptyTapRef = composer.rememberedValue()
                    if (emptyTapChanged || emptyTapRef === empty) {
                        val reference = MethodRef0(0, viewModel, EditorViewModel::class.java, "onEmptyAreaTap", "onEmptyAreaTap()V", 0, 25.toByte())
                        composer.updateRememberedValue(reference)
                        emptyTapRef = reference
                    }
                    val transformChanged = composer.changedInstance(viewModel)
                    var transformRef = composer.rememberedValue()
                    if (transformChanged || transformRef === empty) {
                        val reference = MethodRef1(
                            1, viewModel, EditorViewModel::class.java, "onEditorTransformChanged",
                            "onEditorTransformChanged(Lcom/alreno/arplan/presentation/ui/editor/FlatEditorTransform;)V",
                            0, 12.toByte()
                        )
                        composer.updateRememberedValue(reference)
                        transformRef = reference
                    }
                    val lengthChanged = composer.changedInstance(viewModel)
                    var lengthRef = composer.rememberedValue()
                    if (lengthChanged || lengthRef === empty) {
                        val reference = MethodRef1(1, viewModel, EditorViewModel::class.java, "onLengthEditRequest", "onLengthEditRequest(F)V", 0, 13.toByte())
                        composer.updateRememberedValue(reference)
                        lengthRef = reference
                    }
                    val doorChanged = composer.changedInstance(viewModel)
                    var doorRef = composer.rememberedValue()
                    if (doorChanged || doorRef === empty) {
                        doorRef = MethodRef3(
                            3, viewModel, EditorViewModel::class.java, "onDoorSelectionRequest",
                            "onDoorSelectionRequest(Ljava/lang/String;II)V", 0
                        )
                        composer.updateRememberedValue(doorRef)
                    }
                    val editorArea = ImageKit.clipped(SizeModifiers.fillSize(base, 1.0f))
                    val onSelected = selectionRef as Function1<*, *>
                    // True only when holder's slot (bits 10 to 12) reads 4, meaning changed; the
                    // tap callback is then rebuilt around the new holder.
                    val holderChanged = (dirty and 0x1c00) == 2048
                    val tapInvalid = composer.changedInstance(viewModel) or holderChanged
                    var tapCallback = composer.rememberedValue()
                    if (tapInvalid || tapCallback === empty) {
                        tapCallback = PlanViewCallback(holder, viewModel, 1.toByte())
                        composer.updateRememberedValue(tapCallback)
                    }
                    // Shifting left by 3 moves holder's slot 3 to slot 4, matching the holder
                    // parameter of flatEditor. 0xc00 sets fixed bits in slot 3, the editorArea
                    // modifier's slot.
                    FlatEditorKit.flatEditor(
                        plan, selectionKey, displayOptions, editorArea, holder, onSelected,
                        tapCallback as Function0<*>, emptyTapRef as Function0<*>, transformRef as Function1<*, *>,
                        lengthRef as Function1<*, *>, doorRef as Function3<*, *, *, *>, composer,
                        ((dirty shl 3) and 0xe000) or 0xc00
                    )
                    composer.end(false)
                }
                // Aligned to the top centre of the editor box, so the shadow overlays the top edge
                // of the editor area.
                topShadow(boxScope.align(base, topCenter), 0.0f, 0L, composer, 0)
                composer.end(true)

                // The strip below the editor area is visible only while the edit mode is FREE.
                val freeMode = (uiState.value as EditorUiState).editMode == EditMode.FREE
                // Enter and exit each use a 300 ms tween, slide vertically and fade. The slide
                // offset functions are remembered once without keys.
                val enterTween = AnimationSpecs.tween(300, 6, null)
                var enterOffset = composer.rememberedValue()
                if (enterOffset === empty) {
                    enterOffset = SlideOffset(13.toByte())
                    composer.updateRememberedValue(enterOffset)
                }
                val enter = Transitions.slideInVertically(enterOffset as Function1<*, *>, enterTween)
                    .combine(Transitions.fadeIn(AnimationSpecs.tween(300, 6, null), 2))
                val exitTween = AnimationSpecs.tween(300, 6, null)
                var exitOffset = composer.rememberedValue()
                if (exitOffset === empty) {
                    exitOffset = SlideOffset(13.toByte())
                    composer.updateRememberedValue(exitOffset)
                }
                val exit = Transitions.slideOutVertically(exitOffset as Function1<*, *>, exitTween)
                    .combine(Transitions.fadeOut(AnimationSpecs.tween(300, 6, null), 2))
                val visibleContent = SharedComposables.VISIBLE_CONTENT
                VisibilityKit.animatedVisibility(ColumnScopeObject.INSTANCE, freeMode, null, enter, exit, null, visibleContent, composer, 1600518, 18)

                val actionBarModifier = SizeModifiers.fillWidth(base, 1.0f)
                val infoChanged = composer.changedInstance(viewModel)
                var infoRef = composer.rememberedValue()
                if (infoChanged || infoRef === empty) {
                    val reference = MethodRef0(0, viewModel, EditorViewModel::class.java, "onInfoSheetRequest", "onInfoSheetRequest()V", 0, 26.toByte())
                    composer.updateRememberedValue(reference)
                    infoRef = reference
                }
                // The delete action is the only item whose last argument is true.
                val infoItem = ActionItem(R.drawable.ic_info_filled_24, R.string.label_info, infoRef as Function0<*>, false)
                val insertChanged = composer.changedInstance(viewModel)
                var insertRef = composer.rememberedValue()
                if (insertChanged || insertRef === empty) {
                    val reference = MethodRef0(0, viewModel, EditorViewModel::class.java, "onOpeningEditRequest", "onOpeningEditRequest()V", 0, 27.toByte())
                    composer.updateRememberedValue(reference)
                    insertRef = reference
                }
                val insertItem = ActionItem(R.drawable.ic_plus, R.string.label_insert, insertRef as Function0<*>, false)
                val deleteChanged = composer.changedInstance(viewModel)
                var deleteRef = composer.rememberedValue()
                if (deleteChanged || deleteRef === empty) {
                    val reference = MethodRef0(0, viewModel, EditorViewModel::class.java, "onDeleteRequest", "onDeleteRequest()V", 0, 28.toByte())
                    composer.updateRememberedValue(reference)
                    deleteRef = reference
                }
                val actionItems = arrayOf(
                    infoItem,
                    insertItem,
                    ActionItem(R.drawable.ic_trash, R.string.action_delete, deleteRef as Function0<*>, true)
                )
                ResourceKit.actionBar(6, composer, CoreHelpers.listOfValues(actionItems), actionBarModifier)
                composer.end(true)
                // Repacks flags for editorDialogs(viewModel, holder, sheetContent, onSheetEvent).
                // viewModel keeps slot 0, holder moves from slot 3 to 1 via shr 6, and
                // sheetContent and onSheetEvent move from slots 1 and 2 to slots 2 and 3 via shl
                // 3.
                val shifted = dirty shl 3
                editorDialogs(
                    viewModel, holder, sheetContent, onSheetEvent, composer,
                    (dirty and 0xe) or ((dirty shr 6) and 0x70) or (shifted and 0x380) or (shifted and 0x1c00)
                )
                // Closes the root box after the dialogs, so dialogs are the root's last children.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = EditorRestarter(viewModel, sheetContent, onSheetEvent, holder, onBack, changed)
            }
        }

        @JvmStatic
        fun topShadow(modifier: UiModifier, height: Float, color: Long, composer: UiComposer, changed: Int) {
            var shadowHeight = height
            var shadowColor = color
            composer.startRestartGroup(-330275930)
            // 0xb0 fixes the height and colour slots, so only a changed modifier or forced
            // recomposition runs the body: the mask 0x93 must equal 146 to skip.
            val dirty = changed or (if (composer.changed(modifier)) 4 else 2) or 0xb0
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                composer.startDefaults()
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                } else {
                    shadowColor = ColorValue.withAlpha((composer.consume(AppThemeLocals.COLORS) as AppColors).shadow, 0.05f)
                    shadowHeight = 4.0f
                }
                composer.endDefaults()
                val shadowModifier = SizeModifiers.height(SizeModifiers.fillWidth(modifier, 1.0f), shadowHeight)
                val transparent = ColorValue.TRANSPARENT
                // Transparent first, so the gradient darkens towards the bottom of the spacer.
                val colors = arrayOf(ColorValue(transparent), ColorValue(shadowColor))
                BoxKit.spacer(BackgroundModifiers.gradient(shadowModifier, BrushKit.verticalGradient(StaticHelpers.listOfItems(colors))), composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // Captures the resolved height and colour, so a restart reuses the values chosen
                // here.
                scope.updateBlock = ShadowRestarter(modifier, shadowHeight, shadowColor, changed, 1.toByte())
            }
        }

        @JvmStatic
        fun editorEvents(
            viewModel: EditorViewModel,
            onNavigate: Function3<*, *, *, *>,
            onEvent: Function2<*, *, *>,
            onClose: Function0<*>,
            onBack: Function0<*>,
            composer: UiComposer,
            changed: Int
        ) {
            composer.startRestartGroup(2056695663)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changedInstance(viewModel)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onNavigate)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onEvent)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onClose)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onBack)) 16384 else 8192)
            }
            // 0x2493 covers bit 0 and the "unchanged" bits of the five slots; 9362 is all five
            // unchanged with no forced recomposition.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
                // Each test compares one slot with its "changed" value: onNavigate in slot 1 (32),
                // onEvent in slot 2 (256), onClose in slot 3 (2048) and onBack in slot 4 (16384).
                // The view model is compared directly.
                val invalid = ((dirty and 0x70) == 32) or composer.changedInstance(viewModel) or
                    ((dirty and 0x380) == 256) or ((0xe000 and dirty) == 16384) or ((dirty and 0x1c00) == 2048)
                var effect = composer.rememberedValue()
                if (invalid || effect === ComposerSentinels.EMPTY) {
                    // onBack is passed before onClose here, the reverse of this function's
                    // parameter order.
                    val created = EditorEventsEffect(viewModel, onNavigate, onEvent, onBack, onClose, null, 4.toByte())
                    composer.updateRememberedValue(created)
                    effect = created
                }
                Effects.launched(effect as Function2<*, *, *>, composer, Unit)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = EditorRestarter(viewModel, onNavigate, onEvent, onClose, onBack, changed)
            }
        }

        @JvmStatic
        fun editorDialogs(
            viewModel: EditorViewModel,
            holder: PlanViewHolder,
            sheetContent: Function2<*, *, *>,
            onSheetEvent: Function1<*, *>,
            composer: UiComposer,
            changed: Int
        ) {
            composer.startRestartGroup(-978690690)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changedInstance(viewModel)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(holder)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(sheetContent)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onSheetEvent)) 2048 else 1024)
            }
            // 0x493 covers bit 0 and the "unchanged" bits of the four slots; 1170 means none
            // changed and recomposition was not forced.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                val uiState = FlowStateKit.collectAsState(viewModel.uiState, composer)
                val dialogs = (uiState.value as EditorUiState).dialogs
                val size = dialogs.size
                // Remembered slots are consumed in iteration order, so reordering or removing list
                // entries changes which remembered callbacks each dialog reads.
                for (index in 0 until size) {
                    val dialog = dialogs.get(index) as DialogRequest
                    val empty = ComposerSentinels.EMPTY
                    if (dialog is LengthEditDialog) {
                        composer.startReplaceGroup(175155715)
                        val title = StringResources.stringOf(R.string.change_measurement, composer)
                        val label = StringResources.stringOf(R.string.length, composer)
                        val currentLength = dialog.currentLength
                        val holderBits = dirty and 0x70
                        // Both callbacks are rebuilt when holder's slot (bits 4 to 6) reads 32,
                        // meaning changed, or when the view model instance changes.
                        val dismissInvalid = (holderBits == 32) or composer.changedInstance(viewModel)
                        var dismissCallback = composer.rememberedValue()
                        if (dismissInvalid || dismissCallback === empty) {
                            dismissCallback = PlanViewCallback(holder, viewModel, 0.toByte())
                            composer.updateRememberedValue(dismissCallback)
                        }
                        val onDismiss = dismissCallback as Function0<*>
                        val confirmInvalid = (holderBits == 32) or composer.changedInstance(viewModel)
                        var confirmCallback = composer.rememberedValue()
                        if (confirmInvalid || confirmCallback === empty) {
                            confirmCallback = PlanLengthCallback(holder, viewModel, 26.toByte())
                            composer.updateRememberedValue(confirmCallback)
                        }
                        InputKit.numberInputDialog(
                            title, label, onDismiss, confirmCallback as Function1<*, *>, 200.0f, null, currentLength,
                            null, composer, 0, 160
                        )
                        composer.end(false)
                    } else if (dialog is DeleteDialog) {
                        composer.startReplaceGroup(176336660)
                        val name = dialog.name
                        // Ordinal 0 selects the room texts and ordinal 1 the project texts; any
                        // other ordinal throws via invalidBranch. The enum order of the target
                        // type therefore decides the wording.
                        val ordinal = dialog.target.ordinal
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                throw ComposeHelpers.invalidBranch(composer, -1379785042, false)
                            }
                            composer.startReplaceGroup(176936727)
                            val title = StringResources.stringOf(R.string.delete_project_title, composer)
                            val description = StringResources.formatString(R.string.delete_project_description, arrayOf<Any?>(name), composer)
                            val dismissChanged = composer.changedInstance(viewModel)
                            var dismissRef = composer.rememberedValue()
                            if (dismissChanged || dismissRef === empty) {
                                val reference = DialogMethodRef(0, viewModel, EditorViewModel::class.java, "onDismissDeletePopup", "onDismissDeletePopup()V", 0, 1.toByte())
                                composer.updateRememberedValue(reference)
                                dismissRef = reference
                            }
                            val onDismiss = dismissRef as Function0<*>
                            val confirmChanged = composer.changedInstance(viewModel)
                            var confirmRef = composer.rememberedValue()
                            if (confirmChanged || confirmRef === empty) {
                                val reference = DialogMethodRef(0, viewModel, EditorViewModel::class.java, "onConfirmDelete", "onConfirmDelete()V", 0, 2.toByte())
                                composer.updateRememberedValue(reference)
                                confirmRef = reference
                            }
                            DialogKit.confirmDialog(title, description, onDismiss, confirmRef as Function0<*>, composer, 0)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(176421693)
                            val title = StringResources.stringOf(R.string.delete_room_title, composer)
                            val description = StringResources.formatString(R.string.delete_room_description, arrayOf<Any?>(name), composer)
                            val dismissChanged = composer.changedInstance(viewModel)
                            var dismissRef = composer.rememberedValue()
                            if (dismissChanged || dismissRef === empty) {
                                val reference = MethodRef0(0, viewModel, EditorViewModel::class.java, "onDismissDeletePopup", "onDismissDeletePopup()V", 0, 29.toByte())
                                composer.updateRememberedValue(reference)
                                dismissRef = reference
                            }
                            val onDismiss = dismissRef as Function0<*>
                            val confirmChanged = composer.changedInstance(viewModel)
                            var confirmRef = composer.rememberedValue()
                            if (confirmChanged || confirmRef === empty) {
                                val reference = DialogMethodRef(0, viewModel, EditorViewModel::class.java, "onConfirmDelete", "onConfirmDelete()V", 0, 0.toByte())
                                composer.updateRememberedValue(reference)
                                confirmRef = reference
                            }
                            DialogKit.confirmDialog(title, description, onDismiss, confirmRef as Function0<*>, composer, 0)
                            composer.end(false)
                        }
                        // Closes the outer DeleteDialog group after whichever inner branch ran.
                        composer.end(false)
                    } else {
                        // InfoSheetDialog is compared by equality with its single instance; any
                        // other unknown entry throws.
                        if (!CoreHelpers.areEqual(dialog, InfoSheetDialog.INSTANCE)) {
                            throw ComposeHelpers.invalidBranch(composer, -1379824046, false)
                        }
                        composer.startReplaceGroup(177483164)
                        val dismissChanged = composer.changedInstance(viewModel)
                        var dismissRef = composer.rememberedValue()
                        if (dismissChanged || dismissRef === empty) {
                            val reference = DialogMethodRef(0, viewModel, EditorViewModel::class.java, "onDismissInfoSheet", "onDismissInfoSheet()V", 0, 3.toByte())
                            composer.updateRememberedValue(reference)
                            dismissRef = reference
                        }
                        val infoSheetState = (uiState.value as EditorUiState).infoSheetState
                        val stateChanged = composer.changedInstance(viewModel)
                        var stateRef = composer.rememberedValue()
                        if (stateChanged || stateRef === empty) {
                            val reference = MethodRef1(
                                1, viewModel, EditorViewModel::class.java, "onInfoSheetStateChanged",
                                "onInfoSheetStateChanged(Lcom/alreno/arplan/presentation/ui/projectinfo/ProjectInfoSheetOpenState;)V",
                                0, 14.toByte()
                            )
                            composer.updateRememberedValue(reference)
                            stateRef = reference
                        }
                        // A 42-unit top padding puts the sheet's top edge at the same offset as
                        // the top bar height.
                        val sheetModifier = PaddingKit.padding(EmptyModifier.INSTANCE, 0.0f, 42.0f, 0.0f, 0.0f, 13)
                        // The initializer is keyed on the State object returned by collectAsState,
                        // not on its current value, and is used to build the creation extras for
                        // InfoSheetViewModel.
                        val uiStateChanged = composer.changed(uiState)
                        var initializer = composer.rememberedValue()
                        if (uiStateChanged || initializer === empty) {
                            initializer = InfoSheetInitializer(uiState, 7.toByte())
                            composer.updateRememberedValue(initializer)
                        }
                        val viewModelInitializer = initializer as Function1<*, *>
                        // The info sheet's view model is obtained from the same owner lookup as
                        // editorScreen, with the initializer added to the extras; a missing owner
                        // returns early.
                        val owner = ViewModelOwners.current(composer)
                        if (owner == null) {
                            Errors.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                            return
                        }
                        val factory = Effects.viewModelFactory(owner, composer)
                        val extras = if (owner is HasDefaultExtras) {
                            SharedComposables.extrasWithInitializer(owner.defaultViewModelCreationExtras, viewModelInitializer)
                        } else {
                            SharedComposables.extrasWithInitializer(CreationExtrasKit.EMPTY, viewModelInitializer)
                        }
                        val infoViewModel = ViewModels.obtain(InfoSheetViewModel::class, owner, factory, extras, composer) as InfoSheetViewModel
                        val onDismiss = dismissRef as Function0<*>
                        val onStateChanged = stateRef as Function1<*, *>
                        // shr 6 moves sheetContent from slot 2 and onSheetEvent from slot 3 down
                        // to slots 0 and 1 for infoSheet. 0x30000 sets fixed bits in slot 5, the
                        // sheetModifier's slot.
                        val shifted = dirty shr 6
                        ProjectInfoKit.infoSheet(
                            sheetContent, onSheetEvent, onDismiss, infoSheetState, onStateChanged, sheetModifier,
                            infoViewModel, composer, (shifted and 0xe) or 0x30000 or (shifted and 0x70)
                        )
                        composer.end(false)
                    }
                }
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = DialogsRestarter(viewModel, holder, sheetContent, onSheetEvent, changed, 2.toByte())
            }
        }

        @JvmStatic
        fun stateContent(state: ContentState?, composer: UiComposer, changed: Int) {
            var currentState = state
            composer.startRestartGroup(-189177684)
            // OR-ing 2 marks the state slot as unchanged, so only forced recomposition (bit 0)
            // runs the body.
            val dirty = changed or 2
            if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                composer.startDefaults()
                // The caller's state is kept only when defaults were already computed and remain
                // valid; otherwise it is replaced even if non-null.
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                } else {
                    currentState = CoreHelpers.rememberContentState(composer)
                }
                composer.endDefaults()
                val data = currentState!!.data
                val marker = DefaultMarker.INSTANCE
                val stateChanged = composer.changed(currentState)
                var callback = composer.rememberedValue()
                if (stateChanged || callback === ComposerSentinels.EMPTY) {
                    callback = ContentCallback(currentState, 3.toByte())
                    composer.updateRememberedValue(callback)
                }
                ContentKit.content(data, marker, null, null, null, null, null, null, null, callback as Function1<*, *>, composer, 48)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ContentRestarter(currentState, changed)
            }
        }

        @JvmStatic
        fun createSemanticsNode(node: UiNode, mergingEnabled: Boolean): SemanticsSnapshot {
            var current: ModifierNode? = node.nodeChain.head as ModifierNode
            var found: ModifierNode? = null
            // 8 is the semantics node kind
            if ((current!!.aggregateKinds and 8) != 0) {
                // current walks the chain from the head. aggregateKinds tells whether any node
                // from here onward has kind 8, so the walk stops as soon as that bit is gone.
                outer@ while (current != null) {
                    if ((current.kindSet and 8) != 0) {
                        var candidate: ModifierNode? = current
                        var stack: NodeVector? = null
                        while (candidate != null) {
                            // The first SemanticsModifierNode found, directly or as a delegate,
                            // ends both loops.
                            if (candidate is SemanticsModifierNode) {
                                found = candidate
                                break@outer
                            }
                            // A delegating node with kind 8 has its delegate list searched. A
                            // single matching delegate becomes the next candidate directly; when
                            // several match, all are pushed on a stack and handled one by one.
                            if ((candidate.kindSet and 8) != 0 && candidate is DelegatingNode) {
                                var delegate: ModifierNode? = candidate.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 8) != 0) {
                                        // On the second match the earlier candidate is pushed too,
                                        // so both are visited. The stack is allocated lazily with
                                        // room for 16 entries.
                                        if (++count == 1) {
                                            candidate = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeVector(0, arrayOfNulls<ModifierNode>(16))
                                            }
                                            if (candidate != null) {
                                                stack.add(candidate)
                                                candidate = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // Exactly one matching delegate: loop again on it without touching
                                // the stack.
                                if (count == 1) {
                                    continue
                                }
                            }
                            // Otherwise the next pending node comes from the stack; this inner
                            // loop ends when it supplies none.
                            candidate = NodeStacks.pop(stack)
                        }
                    }
                    // Stops when no node at or after current has kind 8.
                    if ((current.aggregateKinds and 8) == 0) {
                        break
                    }
                    current = current.child
                }
            }
            val semanticsNode = found!!.node
            val collapsed = node.collapsedSemantics()
            // A node with no collapsed semantics still gets a fresh, empty SemanticsConfig.
            val config = collapsed ?: SemanticsConfig()
            return SemanticsSnapshot(semanticsNode, mergingEnabled, node, config)
        }

        @JvmStatic
        fun textFieldLayout(
            textField: Function2<UiComposer, Int, Unit>,
            label: Function2<UiComposer, Int, Unit>?,
            placeholder: Function3<UiModifier, UiComposer, Int, Unit>?,
            leading: Function2<UiComposer, Int, Unit>?,
            trailing: Function2<UiComposer, Int, Unit>?,
            prefix: Function2<UiComposer, Int, Unit>?,
            suffix: Function2<UiComposer, Int, Unit>?,
            singleLine: Boolean,
            animation: FieldAnimation,
            labelPosition: LabelPosition,
            container: ComposableLambda2,
            supporting: Function2<UiComposer, Int, Unit>?,
            paddingValues: Insets,
            composer: UiComposer,
            changed: Int,
            changed1: Int
        ) {
            val center = Alignments.CENTER
            val topStart = Alignments.TOP_START
            composer.startRestartGroup(-1086465551)
            val base = EmptyModifier.INSTANCE
            var dirty: Int
            if ((changed and 6) == 0) {
                // Slot 0 is filled by comparing the constant empty modifier, not a parameter.
                // textField through animation occupy slots 1 to 9 of changed, and labelPosition,
                // container, supporting and paddingValues occupy slots 0 to 3 of changed1.
                dirty = changed or (if (composer.changed(base)) 4 else 2)
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(textField)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(label)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(placeholder)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(leading)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.changedInstance(trailing)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.changedInstance(prefix)) 1048576 else 524288)
            }
            if ((0xc00000 and changed) == 0) {
                dirty = dirty or (if (composer.changedInstance(suffix)) 8388608 else 4194304)
            }
            if ((0x6000000 and changed) == 0) {
                dirty = dirty or (if (composer.changedBoolean(singleLine)) 67108864 else 33554432)
            }
            val dirtyAll = if ((changed and 0x30000000) == 0) dirty or (if (composer.changed(animation)) 536870912 else 268435456) else dirty
            var dirty1: Int
            if ((changed1 and 6) == 0) {
                // Bit 8 of changed1 selects how labelPosition is compared: changedInstance when
                // set, changed otherwise.
                val positionChanged = if ((changed1 and 8) == 0) composer.changed(labelPosition) else composer.changedInstance(labelPosition)
                dirty1 = changed1 or (if (positionChanged) 4 else 2)
            } else {
                dirty1 = changed1
            }
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (composer.changedInstance(container)) 32 else 16)
            }
            if ((changed1 and 0x180) == 0) {
                dirty1 = dirty1 or (if (composer.changedInstance(supporting)) 256 else 128)
            }
            val dirtyAll1 = if ((changed1 and 0xc00) == 0) dirty1 or (if (composer.changed(paddingValues)) 2048 else 1024) else dirty1
            // Skips only when slots 0 to 9 of changed and slots 0 to 3 of changed1 all read
            // unchanged and recomposition is not forced.
            if (composer.shouldExecute(dirtyAll and 1, (dirtyAll and 0x12492493) != 306783378 || (dirtyAll1 and 0x493) != 1170)) {
                val bodyFontSize = (composer.consume(TypographyLocals.TYPOGRAPHY) as Typography).bodySmall.spanStyle.fontSize
                val fallbackFontSize = TextUnits.DEFAULT_SIZE
                // fall back when the font size is not given in sp
                val fontSize = if ((bodyFontSize and 0xff00000000L) != 4294967296L) fallbackFontSize else bodyFontSize
                // Half of the label font size in pixels, converted with the current density. It is
                // part of the measure policy's key, so a density or typography change rebuilds the
                // policy.
                val halfLabelHeight = (composer.consume(UiLocals.DENSITY) as DensityInfo).toPx(fontSize) / 2.0f
                val labelPositionBits = dirtyAll1 and 0xe
                // The policy is rebuilt when paddingValues (slot 3 of changed1), animation (slot
                // 9), singleLine (slot 8) or labelPosition reads changed, or when halfLabelHeight
                // differs.
                val policyInvalid = ((dirtyAll1 and 0x1c00) == 2048) or
                    (((dirtyAll and 0x70000000) == 536870912) or ((dirtyAll and 0xe000000) == 67108864) or
                        (labelPositionBits == 4 || ((dirtyAll1 and 8) != 0 && composer.changed(labelPosition)))) or
                    composer.changedFloat(halfLabelHeight)
                var policy = composer.rememberedValue()
                val empty = ComposerSentinels.EMPTY
                if (policyInvalid || policy === empty) {
                    policy = TextFieldMeasure(singleLine, animation, labelPosition, paddingValues, halfLabelHeight)
                    composer.updateRememberedValue(policy)
                }
                val measurePolicy = policy as TextFieldMeasure
                val layoutDirection = composer.consume(UiLocals.LAYOUT_DIRECTION) as LayoutDirectionValue
                val rootKeyHash = KeyHashes.current(composer)
                val rootLocals = composer.currentLocalMap()
                val rootMaterialized = ModifierMaterializer.materialize(composer, base)
                val factory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                NodeUpdater.set(setMeasurePolicy, composer, measurePolicy)
                val setLocals = NodeSetters.SET_LOCALS
                NodeUpdater.set(setLocals, composer, rootLocals)
                val setKeyHash = NodeSetters.SET_KEY_HASH
                if (composer.inserting || !CoreHelpers.areEqual(composer.rememberedValue(), rootKeyHash)) {
                    CompositeKeyHelper.setKeyHash(rootKeyHash, composer, rootKeyHash, setKeyHash)
                }
                val setModifier = NodeSetters.SET_MODIFIER
                NodeUpdater.set(setModifier, composer, rootMaterialized)
                // The container is composed first, inside the root node but outside any tagged
                // box. It receives its slot from changed1 shifted down into slot 0.
                container.invoke(composer, (dirtyAll1 shr 3) and 0xe)
                val minimumSize = ParentDataModifier.INSTANCE
                // Each optional slot is composed inside a centred box tagged with its name plus
                // ParentDataModifier.INSTANCE; its flags are moved into slot 0 of its own lambda
                // call.
                if (leading != null) {
                    composer.startReplaceGroup(-1445181094)
                    val leadingModifier = withLabel(base, "Leading").then(minimumSize)
                    val leadingPolicy = BoxKit.measurePolicy(center, false)
                    val leadingKeyHash = KeyHashes.current(composer)
                    val leadingLocals = composer.currentLocalMap()
                    val leadingMaterialized = ModifierMaterializer.materialize(composer, leadingModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(setMeasurePolicy, composer, leadingPolicy)
                    NodeUpdater.set(setLocals, composer, leadingLocals)
                    if (composer.inserting || !CoreHelpers.areEqual(composer.rememberedValue(), leadingKeyHash)) {
                        CompositeKeyHelper.setKeyHash(leadingKeyHash, composer, leadingKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(setModifier, composer, leadingMaterialized)
                    leading.invoke(composer, (dirtyAll shr 12) and 0xe)
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1444935078)
                    composer.end(false)
                }
                if (trailing != null) {
                    composer.startReplaceGroup(-1444892360)
                    val trailingModifier = withLabel(base, "Trailing").then(minimumSize)
                    val trailingPolicy = BoxKit.measurePolicy(center, false)
                    val trailingKeyHash = KeyHashes.current(composer)
                    val trailingLocals = composer.currentLocalMap()
                    val trailingMaterialized = ModifierMaterializer.materialize(composer, trailingModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(setMeasurePolicy, composer, trailingPolicy)
                    NodeUpdater.set(setLocals, composer, trailingLocals)
                    if (composer.inserting || !CoreHelpers.areEqual(composer.rememberedValue(), trailingKeyHash)) {
                        CompositeKeyHelper.setKeyHash(trailingKeyHash, composer, trailingKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(setModifier, composer, trailingMaterialized)
                    trailing.invoke(composer, (dirtyAll shr 15) and 0xe)
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1444644422)
                    composer.end(false)
                }
                // The start and end paddings are resolved for the current layout direction, then
                // reduced by the icon spacing next to a leading or trailing icon, never below 0.
                // For example, 16 with a spacing of 12 gives 4, and 16 with 20 gives 0.
                var startPadding = PaddingKit.startPadding(paddingValues, layoutDirection)
                var endPadding = PaddingKit.endPadding(paddingValues, layoutDirection)
                val iconSpacing = IconMetrics.horizontalSpacing(composer)
                if (leading != null) {
                    startPadding -= iconSpacing
                    if (startPadding < 0.0f) {
                        startPadding = 0.0f
                    }
                }
                if (trailing != null) {
                    endPadding -= iconSpacing
                    if (endPadding < 0.0f) {
                        endPadding = 0.0f
                    }
                }
                if (prefix != null) {
                    composer.startReplaceGroup(-1443868027)
                    // The prefix takes the start padding and 2 units on its end side, with a
                    // minimum height of 24. The suffix mirrors this with 2 on its start and the
                    // end padding.
                    val prefixModifier = PaddingKit.padding(
                        SizeModifiers.wrapHeight(SizeModifiers.heightIn(withLabel(base, "Prefix"), 24.0f, Float.NaN)),
                        startPadding, 0.0f, 2.0f, 0.0f, 10
                    )
                    val prefixPolicy = BoxKit.measurePolicy(topStart, false)
                    val prefixKeyHash = KeyHashes.current(composer)
                    val prefixLocals = composer.currentLocalMap()
                    val prefixMaterialized = ModifierMaterializer.materialize(composer, prefixModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(setMeasurePolicy, composer, prefixPolicy)
                    NodeUpdater.set(setLocals, composer, prefixLocals)
                    if (composer.inserting || !CoreHelpers.areEqual(composer.rememberedValue(), prefixKeyHash)) {
                        CompositeKeyHelper.setKeyHash(prefixKeyHash, composer, prefixKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(setModifier, composer, prefixMaterialized)
                    prefix.invoke(composer, (dirtyAll shr 18) and 0xe)
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1443540326)
                    composer.end(false)
                }
                if (suffix != null) {
                    composer.startReplaceGroup(-1443497081)
                    val suffixModifier = PaddingKit.padding(
                        SizeModifiers.wrapHeight(SizeModifiers.heightIn(withLabel(base, "Suffix"), 24.0f, Float.NaN)),
                        2.0f, 0.0f, endPadding, 0.0f, 10
                    )
                    val suffixPolicy = BoxKit.measurePolicy(topStart, false)
                    val suffixKeyHash = KeyHashes.current(composer)
                    val suffixLocals = composer.currentLocalMap()
                    val suffixMaterialized = ModifierMaterializer.materialize(composer, suffixModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(setMeasurePolicy, composer, suffixPolicy)
                    NodeUpdater.set(setLocals, composer, suffixLocals)
                    if (composer.inserting || !CoreHelpers.areEqual(composer.rememberedValue(), suffixKeyHash)) {
                        CompositeKeyHelper.setKeyHash(suffixKeyHash, composer, suffixKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(setModifier, composer, suffixMaterialized)
                    suffix.invoke(composer, (dirtyAll shr 21) and 0xe)
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1443171302)
                    composer.end(false)
                }
                // The label spans between the adjusted start and end paddings whether or not a
                // prefix or suffix is present.
                val paddedBase = PaddingKit.padding(base, startPadding, 0.0f, endPadding, 0.0f, 10)
                if (label != null) {
                    composer.startReplaceGroup(-1442671489)
                    val labelBase = withLabel(base, "Label")
                    // The position provider is rebuilt when labelPosition's slot reads changed
                    // (4), or when bit 8 is set and changedInstance reports a change.
                    val labelInvalid = labelPositionBits == 4 || ((dirtyAll1 and 8) != 0 && composer.changedInstance(labelPosition))
                    var positionProvider = composer.rememberedValue()
                    if (labelInvalid || positionProvider === empty) {
                        positionProvider = LabelPositionProvider(labelPosition, 15.toByte())
                        composer.updateRememberedValue(positionProvider)
                    }
                    val labelCallback = positionProvider as Function0<*>
                    // The label box reports its placement through a LayoutHookCallback wrapping
                    // the remembered position provider, before its padding is applied.
                    val labelModifier = SizeModifiers.wrapHeight(
                        InputKit.onGloballyPlaced(labelBase, LayoutHookCallback(labelCallback, 12.toByte()))
                    ).then(paddedBase)
                    val labelPolicy = BoxKit.measurePolicy(topStart, false)
                    val labelKeyHash = KeyHashes.current(composer)
                    val labelLocals = composer.currentLocalMap()
                    val labelMaterialized = ModifierMaterializer.materialize(composer, labelModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(setMeasurePolicy, composer, labelPolicy)
                    NodeUpdater.set(setLocals, composer, labelLocals)
                    if (composer.inserting || !CoreHelpers.areEqual(composer.rememberedValue(), labelKeyHash)) {
                        CompositeKeyHelper.setKeyHash(labelKeyHash, composer, labelKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(setModifier, composer, labelMaterialized)
                    label.invoke(composer, (dirtyAll shr 6) and 0xe)
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1442276518)
                    composer.end(false)
                }
                // A prefix or suffix already applies the start or end padding, so the field and
                // hint apply each only when the matching affix is absent.
                val fieldBase = PaddingKit.padding(
                    SizeModifiers.wrapHeight(SizeModifiers.heightIn(base, 24.0f, Float.NaN)),
                    if (prefix == null) startPadding else 0.0f, 0.0f,
                    if (suffix == null) endPadding else 0.0f,
                    0.0f, 10
                )
                if (placeholder != null) {
                    composer.startReplaceGroup(-1441906533)
                    // The placeholder gets its modifier as an argument, tagged "Hint", and its
                    // flags in slot 1 because the modifier takes slot 0.
                    placeholder.invoke(withLabel(base, "Hint").then(fieldBase), composer, (dirtyAll shr 6) and 0x70)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1441815238)
                    composer.end(false)
                }
                val fieldModifier = withLabel(base, "TextField").then(fieldBase)
                // The text field's box passes true as the second argument to BoxKit.measurePolicy,
                // unlike every other box in this file, which passes false.
                val fieldPolicy = BoxKit.measurePolicy(topStart, true)
                val fieldKeyHash = KeyHashes.current(composer)
                val fieldLocals = composer.currentLocalMap()
                val fieldMaterialized = ModifierMaterializer.materialize(composer, fieldModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(setMeasurePolicy, composer, fieldPolicy)
                NodeUpdater.set(setLocals, composer, fieldLocals)
                if (composer.inserting || !CoreHelpers.areEqual(composer.rememberedValue(), fieldKeyHash)) {
                    CompositeKeyHelper.setKeyHash(fieldKeyHash, composer, fieldKeyHash, setKeyHash)
                }
                NodeUpdater.set(setModifier, composer, fieldMaterialized)
                textField.invoke(composer, (dirtyAll shr 3) and 0xe)
                composer.end(true)
                if (supporting != null) {
                    composer.startReplaceGroup(-1441566587)
                    // Supporting text is inset by 16 on each side and 4 on top, with a minimum
                    // height of 16. It sits outside the padding computed for the field.
                    val supportingModifier = PaddingKit.paddingValues(
                        SizeModifiers.wrapHeight(SizeModifiers.heightIn(withLabel(base, "Supporting"), 16.0f, Float.NaN)),
                        Insets(16.0f, 4.0f, 16.0f, 0.0f)
                    )
                    val supportingPolicy = BoxKit.measurePolicy(topStart, false)
                    val supportingKeyHash = KeyHashes.current(composer)
                    val supportingLocals = composer.currentLocalMap()
                    val supportingMaterialized = ModifierMaterializer.materialize(composer, supportingModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(setMeasurePolicy, composer, supportingPolicy)
                    NodeUpdater.set(setLocals, composer, supportingLocals)
                    if (composer.inserting || !CoreHelpers.areEqual(composer.rememberedValue(), supportingKeyHash)) {
                        CompositeKeyHelper.setKeyHash(supportingKeyHash, composer, supportingKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(setModifier, composer, supportingMaterialized)
                    supporting.invoke(composer, (dirtyAll1 shr 6) and 0xe)
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1441177382)
                    composer.end(false)
                }
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = TextFieldRestarter(
                    textField, label, placeholder, leading, trailing, prefix, suffix, singleLine, animation,
                    labelPosition, container, supporting, paddingValues, changed, changed1
                )
            }
        }

        @JvmStatic
        fun editorTopBar(title: String, onBack: Function0<*>, composer: UiComposer, changed: Int) {
            composer.startRestartGroup(122543509)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changed(title)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onBack)) 32 else 16)
            }
            if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                TopBars.topBar(
                    LambdaMemo.remember(115222010, TitleContent(title, 4.toByte()), composer), null,
                    LambdaMemo.remember(-832829956, BackButtonContent(onBack, 4.toByte()), composer), null,
                    42.0f, null,
                    BarColors.withBackground(BarDefaults.colors(composer), (composer.consume(AppThemeLocals.COLORS) as AppColors).background),
                    composer, 24966, 170
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = TopBarRestarter(title, onBack, changed, 1.toByte())
            }
        }

        @JvmStatic
        fun rememberAnimatedValue(
            group: AnimationGroup,
            initialValue: Float,
            targetValue: Float,
            spec: AnimSpec,
            composer: UiComposer
        ): AnimatedValue {
            var remembered = composer.rememberedValue()
            val empty = ComposerSentinels.EMPTY
            if (remembered === empty) {
                remembered = AnimatedValue(group, initialValue, targetValue, spec)
                composer.updateRememberedValue(remembered)
            }
            val animatedValue = remembered as AnimatedValue
            // The updater is rebuilt only when the spec instance changes.
            val specChanged = composer.changedInstance(spec)
            var updater = composer.rememberedValue()
            if (specChanged || updater === empty) {
                updater = AnimatedValueUpdater(initialValue, animatedValue, targetValue, spec)
                composer.updateRememberedValue(updater)
            }
            Effects.sideEffect(updater as Function0<*>, composer)
            val groupChanged = composer.changedInstance(group)
            var registration = composer.rememberedValue()
            // The registration callback is rebuilt when the group instance changes;
            // Effects.disposable is keyed on the AnimatedValue itself.
            if (groupChanged || registration === empty) {
                registration = AnimatedValueRegistration(group, animatedValue, 7.toByte())
                composer.updateRememberedValue(registration)
            }
            Effects.disposable(animatedValue, registration as Function1<*, *>, composer)
            return animatedValue
        }

        @JvmStatic
        fun asListenableFuture(deferred: DeferredValue): CompleterFuture {
            val completer = FutureCompleter()
            completer.cancellationFuture = SettableResult()
            val future = CompleterFuture(completer)
            completer.future = future
            // The completer's tag is first set to a class and replaced with a string only after
            // the completion handler has been registered.
            completer.tag = CompositeKeyHelper::class.java
            try {
                deferred.onCompletion(CompletionBridge(completer, deferred, 15.toByte()))
                completer.tag = "Deferred.asListenableFuture"
                return future
            } catch (e: Exception) {
                future.delegate.fail(e)
                return future
            }
        }

        @JvmStatic
        fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                // ushr keeps the midpoint correct even when low + high overflows into the sign
                // bit.
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        @JvmStatic
        fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        @JvmStatic
        fun copyInPlanCoordinates(holder: PlanViewHolder): PlanDataModel? {
            val view = holder.view
            if (view != null) {
                val dataModel = view.dataModel
                if (dataModel != null) {
                    val copy = PlanDataModel(dataModel)
                    val matrix = Matrix()
                    // map the copy from screen space back into plan space
                    if (view.toScreenMatrix.invert(matrix)) {
                        val elements = copy.elements()
                        val size = elements.size
                        var index = 0
                        while (index < size) {
                            val element = elements[index] as PlanElement
                            index++
                            element.shape.contour().transform(matrix)
                            // refresh() follows each transform so the contour's state matches the
                            // moved points.
                            element.shape.contour().refresh()
                        }
                    }
                    return copy
                }
            }
            return null
        }

        @JvmStatic
        fun checkEntryNotNull(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=" + value)
            }
            if (value == null) {
                throw NullPointerException("null value in entry: " + key + "=null")
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int, name: String) {
            if (value < 0) {
                throw IllegalArgumentException(StringBuilder(name).append(" cannot be negative but was: ").append(value).toString())
            }
        }

        @JvmStatic
        fun checkNumberLength(s: String) {
            if (s.length > 10000) {
                throw NumberFormatException("Number string too large: " + s.substring(0, 30) + "...")
            }
        }

        @JvmStatic
        fun createStaticLayout(
            sequence: CharSequence,
            paint: TextPaint,
            width: Int,
            end: Int,
            heuristic: TextDirectionHeuristic,
            alignment: Layout.Alignment,
            maxLines: Int,
            ellipsize: TextUtils.TruncateAt?,
            ellipsizedWidth: Int,
            justificationMode: Int,
            includePad: Boolean,
            breakStrategy: Int,
            lineBreakStyle: Int,
            lineBreakWordStyle: Int,
            hyphenationFrequency: Int
        ): StaticLayout {
            if (end < 0) {
                LayoutChecks.illegalArgument("invalid start value")
            }
            val length = sequence.length
            // end may equal the text length, selecting the whole sequence, but not exceed it.
            if (end < 0 || end > length) {
                LayoutChecks.illegalArgument("invalid end value")
            }
            if (maxLines < 0) {
                LayoutChecks.illegalArgument("invalid maxLines value")
            }
            if (width < 0) {
                LayoutChecks.illegalArgument("invalid width value")
            }
            if (ellipsizedWidth < 0) {
                LayoutChecks.illegalArgument("invalid ellipsizedWidth value")
            }
            val builder = StaticLayout.Builder.obtain(sequence, 0, end, paint, width)
            builder.setTextDirection(heuristic)
            builder.setAlignment(alignment)
            builder.setMaxLines(maxLines)
            builder.setEllipsize(ellipsize)
            builder.setEllipsizedWidth(ellipsizedWidth)
            builder.setLineSpacing(0.0f, 1.0f)
            builder.setIncludePad(includePad)
            builder.setBreakStrategy(breakStrategy)
            builder.setHyphenationFrequency(hyphenationFrequency)
            builder.setIndents(null, null)
            builder.setJustificationMode(justificationMode)
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                StaticLayoutApi28.apply(builder)
            }
            if (sdk >= 33) {
                StaticLayoutApi33.setLineBreakConfig(builder, lineBreakStyle, lineBreakWordStyle)
            }
            if (sdk >= 35) {
                StaticLayoutApi35.apply(builder)
            }
            return builder.build()
        }

        @JvmStatic
        fun hexDigitValue(c: Char): Int {
            if ('0' <= c && c < ':') {
                return c.code - 48
            }
            if ('a' <= c && c < 'g') {
                return c.code - 87
            }
            if ('A' <= c && c < 'G') {
                return c.code - 55
            }
            Errors.unexpectedChar(c, "Unexpected hex digit: ")
            return 0
        }

        @JvmStatic
        fun mainAxisOffset(scrollState: ScrollPositionState): Float {
            // the offset packs x into the high and y into the low 32 bits
            if (scrollState.layoutInfo().orientation == AxisOrientation.Horizontal) {
                return Float.fromBits((scrollState.packedOffset() shr 32).toInt())
            }
            return Float.fromBits((scrollState.packedOffset() and 0xffffffffL).toInt())
        }

        @JvmStatic
        suspend fun emitAllImpl(collector: ValueCollector, channel: ValueChannel, consume: Boolean) {
            if (collector is ThrowingCollector) {
                throw collector.error
            }
            var cause: Throwable? = null
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (e: Throwable) {
                // The failure is recorded so the finally block can pass it on to the channel, then
                // rethrown unchanged.
                cause = e
                throw e
            } finally {
                // With consume set, the channel is cancelled on every exit path. Normal completion
                // passes null, a CancellationException is passed as it is, and any other failure
                // is wrapped in a new CancellationException with it as the cause.
                if (consume) {
                    var cancellation: CancellationException? = null
                    if (cause != null) {
                        if (cause is CancellationException) {
                            cancellation = cause
                        }
                        if (cancellation == null) {
                            cancellation = CancellationException("Channel was consumed, consumer had failed")
                            cancellation.initCause(cause)
                        }
                    }
                    channel.cancel(cancellation)
                }
            }
        }

        @JvmStatic
        fun findDependents(widget: LayoutWidget, orientation: Int, groups: ArrayList<WidgetGroup>, group: WidgetGroup?): WidgetGroup? {
            var current = group
            val groupId = if (orientation == 0) widget.horizontalGroup else widget.verticalGroup
            // When the widget already belongs to a different group, the passed group is moved into
            // that group and removed from the list, and that group becomes current. When it
            // belongs to the passed group, that group is returned at once.
            if (groupId != -1 && (current == null || groupId != current.id)) {
                for (index in 0 until groups.size) {
                    val candidate = groups[index]
                    if (candidate.id == groupId) {
                        if (current != null) {
                            current.moveTo(orientation, candidate)
                            groups.remove(current)
                        }
                        current = candidate
                        break
                    }
                }
            } else if (groupId != -1) {
                return current
            }
            if (current == null) {
                // A helper widget with no group takes the group of its first child that has a
                // group id for this orientation, if that group is in the list.
                if (widget is HelperWidget) {
                    var index = 0
                    var helperGroupId = -1
                    while (true) {
                        if (index >= widget.widgetCount) {
                            helperGroupId = -1
                            break
                        }
                        val child = widget.widgets[index]
                        if (orientation == 0) {
                            helperGroupId = child.horizontalGroup
                            if (helperGroupId != -1) {
                                break
                            }
                        }
                        if (orientation == 1) {
                            helperGroupId = child.verticalGroup
                            if (helperGroupId != -1) {
                                break
                            }
                        }
                        index++
                    }
                    if (helperGroupId != -1) {
                        for (groupIndex in 0 until groups.size) {
                            val candidate = groups[groupIndex]
                            if (candidate.id == helperGroupId) {
                                current = candidate
                                break
                            }
                        }
                    }
                }
                // New groups take the next id from WidgetGroup.nextId, which is incremented here,
                // and start with no measure results.
                if (current == null) {
                    current = WidgetGroup()
                    current.widgets = ArrayList()
                    current.measureResults = null
                    current.moveToGroupId = -1
                    current.id = WidgetGroup.nextId++
                    current.orientation = orientation
                }
                // The resolved group is appended to the list on this path whether it was found
                // through a helper or newly created.
                groups.add(current)
            }
            val widgets = current.widgets
            // Returning when the widget is already a member ends the recursion through anchors
            // that lead back to it.
            if (widgets.contains(widget)) {
                return current
            }
            widgets.add(widget)
            // A guideline also collects through its anchor on the opposite orientation.
            if (widget is GuidelineWidget) {
                widget.anchor.collectDependents(if (widget.orientation == 0) 1 else 0, current, groups)
            }
            // The group id is stored on the widget before its anchors recurse, so their lookups
            // see the widget as already assigned.
            val id = current.id
            if (orientation == 0) {
                widget.horizontalGroup = id
                widget.leftAnchor.collectDependents(orientation, current, groups)
                widget.rightAnchor.collectDependents(orientation, current, groups)
            } else {
                widget.verticalGroup = id
                widget.topAnchor.collectDependents(orientation, current, groups)
                widget.bottomAnchor.collectDependents(orientation, current, groups)
                widget.baselineAnchor.collectDependents(orientation, current, groups)
            }
            widget.centerAnchor.collectDependents(orientation, current, groups)
            return current
        }

        @JvmStatic
        fun formatPrice(product: ProductInfo, divisor: Int): String {
            val pricing = product.pricing
            val amount = pricing.basePrice().amountMicros / (divisor * 1.0E6f)
            return TextJoin.concat(String.format("%.2f", amount), " ", pricing.basePrice().currencyCode)
        }

        @JvmStatic
        fun resolveMeasureDefaults(
            previous: MeasureDefaults?,
            layoutDirection: LayoutDirectionValue,
            style: TextStyleSpec,
            density: DensityInfo,
            fontResolver: FontResolver
        ): MeasureDefaults {
            if (previous != null && layoutDirection === previous.layoutDirection &&
                StyleDefaults.resolve(style, layoutDirection).equals(previous.style) &&
                density.density() == previous.densityValues.density && fontResolver === previous.fontResolver
            ) {
                return previous
            }
            val cached = MeasureDefaults.lastCreated
            if (cached != null && layoutDirection === cached.layoutDirection &&
                StyleDefaults.resolve(style, layoutDirection).equals(cached.style) &&
                density.density() == cached.densityValues.density && fontResolver === cached.fontResolver
            ) {
                return cached
            }
            val resolvedStyle = StyleDefaults.resolve(style, layoutDirection)
            val densityValue = density.density()
            val fontScale = density.fontScale()
            val densityValues = DensityValues(densityValue, fontScale)
            val created = MeasureDefaults(layoutDirection, resolvedStyle, densityValues, fontResolver)
            // Each new instance replaces the shared last-created entry, so callers with different
            // inputs take turns overwriting it.
            MeasureDefaults.lastCreated = created
            return created
        }
    }
}
