/*
 * Holds an abstract base plus a companion of static helpers for list keys, text editing,
 * Compose-style screens, number rounding, byte escaping, resource closing, geometry and a
 * camera-access dialog. The base class resolves item keys through an interval list and guards a
 * `LockState` with a synchronized flag, and leaves ad requests and value writing to subclasses.
 * The text helpers try emoji support first and fall back to `BreakIterator`. Editor edits go
 * through the editor's session: clear pending changes, update the buffer, then `record` and
 * `finish`. `OnboardingScreen` resolves its view model, then emits `ShowContent` and `ButtonRow`
 * inside two layout nodes it opens and closes itself. The only mutable shared state is the
 * companion `dialog` field, which `createCameraAccessDialog` overwrites on each successful call.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.HandwritingGesture
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.protobuf.ByteString
import com.alreno.arplan.R
import com.alreno.ui.common.AlrenoConstraintLayout
import com.alreno.ui.common.AlrenoImageView
import com.alreno.ui.common.AlrenoTextView
import java.io.File
import java.math.RoundingMode
import java.text.BreakIterator
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the interval list behind `getItemKey`, the two ad request hooks and the typed
 * `write*` sink methods. The `variant` constructor argument is not stored.
 */
abstract class UiHelpers3 {
    constructor()

    constructor(variant: Int)

    abstract val itemsProvider: IntervalList

    /**
     * Keys come from the interval that holds global index `i`. The index is made local to that
     * interval before its key function runs, so an interval starting at 10 gets local index 3 for
     * `i = 13`. When the interval has no key function, or the function returns null, the fallback
     * `DefaultItemKey` wraps the global index and not the local one.
     */
    open fun getItemKey(i: Int): Any {
        val interval = this.itemsProvider.getInterval(i)
        val localIndex = i - interval.startIndex
        val key = interval.content.getKey()
        if (key != null) {
            val itemKey = key.invoke(localIndex)
            if (itemKey != null) {
                return itemKey
            }
        }
        return DefaultItemKey(i)
    }

    abstract fun requestBannerAd(
        context: Context,
        adUnitId: String,
        requestInfo: AdRequestInfo,
        options: AdLoadOptions,
        callback: AdCallback)

    abstract fun requestNativeAd(
        context: Context, requestInfo: AdRequestInfo, options: AdLoadOptions, callback: AdCallback)

    abstract fun writeBytes(byteString: ByteString)

    abstract fun writeDouble(d: Double)

    abstract fun writeEnd()

    abstract fun writeLong(j: Long)

    abstract fun writeString(str: String)

    // -1 marks the lock as taken; 0 means free
    open fun tryAcquire(lock: LockState): Boolean {
        // The test and the write happen under one monitor on the lock object, so two callers
        // cannot both see a free state and both take it. Any non-zero state counts as taken, not
        // only -1.
        synchronized(lock) {
            if (lock.state != 0) {
                return false
            }
            lock.state = -1
        }
        return true
    }

    /**
     * Resets to free unconditionally, whoever holds it, so each successful `tryAcquire` must be
     * paired with exactly one `release` by the holder.
     */
    open fun release(lock: LockState) {
        synchronized(lock) {
            lock.state = 0
        }
    }

    companion object {
        /**
         * Written only by `createCameraAccessDialog`, which replaces it with the newest dialog on
         * every successful call. Being a companion field, it is shared by every caller, and
         * nothing in this class clears it.
         */
        @JvmField
        var dialog: BaseDialog? = null

        @JvmField
        val ZERO = 0

        @JvmField
        val codecSpec = CodecSpec(
            658658864, false,
            CodecOption(8.toByte()))

        @JvmField
        val defaultSerializer = Serializer(
            null,
            SerializerConfig())

        @JvmField
        val mainDispatcher = MainDispatcher()

        @JvmField
        val ioDispatcher = IoDispatcher()

        @JvmField
        val csiServerConfig = FlagDefinition(
            4, "127.0.0.1",
            "gads:sdk_csi_server")

        @JvmField
        val defaultBuffer = BufferSpec(4.toByte())

        /**
         * The new element is added with `then`, so it sits after everything already in
         * `modifier`'s chain.
         */
        @JvmStatic
        fun withElement(
            modifier: UiModifier,
            state: ElementState,
            handler: ElementHandler,
            config: ElementConfig): UiModifier {
            return modifier.then(ModifierElement(state, handler, config))
        }

        /**
         * `str` only gates the work and is never stored. The extra-info map is written only when
         * both `str` and the configuration's watermark are non-empty. A missing map is replaced by
         * a new `HashMap`, and the map is always set back on the request after the put.
         */
        @JvmStatic
        fun putWatermark(
            pAGRequest: PAGRequest,
            str: String?,
            mediationAdConfiguration: MediationAdConfiguration) {
            if (!TextUtils.isEmpty(str)) {
                val watermark = mediationAdConfiguration.getWatermark()
                if (!TextUtils.isEmpty(watermark)) {
                    // The map is re-set on the request afterwards even when it already existed, so
                    // a newly created map actually reaches the request.
                    var extraInfo: MutableMap<String, Any>? = pAGRequest.getExtraInfo()
                    if (extraInfo == null) {
                        extraInfo = HashMap()
                    }
                    extraInfo.put("admob_watermark", watermark)
                    pAGRequest.setExtraInfo(extraInfo)
                }
            }
        }

        /**
         * Bridges a callback-based load into a suspending call. A cancellable call wraps the
         * intercepted continuation, and both the value and error callbacks complete that same
         * call. The method returns whatever `getResult` yields once the load has been started.
         */
        @JvmStatic
        fun fetchCachedOrRemote(
            source: FetchSource,
            continuation: SuspendContinuation): Any? {
            val policy = FetchPolicy.CACHED_OR_FETCHED
            val call = CancellableCall(1, ComposeSupport.intercepted(continuation))
            // Cancellability is set up before the loader is given the listener, so a callback that
            // fires synchronously inside `load` already finds an initialized call.
            call.initCancellability()
            val valueCallback = ContinuationCallback(call, 5.toByte())
            val errorCallback = ContinuationCallback(call, 6.toByte())
            val listener = ResultListener(errorCallback, valueCallback, 14.toByte())
            source.loader.load(policy, true, listener)
            return call.getResult()
        }

        /**
         * Emoji support is asked first for the start of an emoji covering the character just
         * before `i`. For `i = 0` the probe index is clamped to 0. If emoji support is not ready,
         * or reports -1, the grapheme `BreakIterator` decides instead.
         */
        @JvmStatic
        fun previousCharacterBoundary(
            i: Int,
            charSequence: String): Int {
            val emojiCompatIfReady =
                getEmojiCompatIfReady()
            var indexFor: Int? = null
            if (emojiCompatIfReady != null) {
                val emojiStart: Int =
                    emojiCompatIfReady.emojiStart(
                        charSequence,
                        Math.max(0, i - 1))
                // -1 from `emojiStart` means no emoji covers the probe index, so the method falls
                // through to the character iterator.
                if (emojiStart != -1) {
                    indexFor = emojiStart
                }
            }
            if (indexFor != null) {
                return indexFor
            }
            // A fresh character instance is created on every call. `preceding(i)` returns the last
            // grapheme boundary strictly before `i`.
            val characterInstance =
                BreakIterator.getCharacterInstance()
            characterInstance.setText(charSequence)
            return characterInstance.preceding(i)
        }

        /**
         * Mirrors `previousCharacterBoundary`. It uses the end of an emoji at `i` when emoji
         * support finds one, and otherwise `BreakIterator.following(i)`.
         */
        @JvmStatic
        fun nextCharacterBoundary(
            i: Int,
            charSequence: String): Int {
            val emojiCompatIfReady =
                getEmojiCompatIfReady()
            var indexFor: Int? = null
            if (emojiCompatIfReady != null) {
                if (emojiCompatIfReady.loadState() != 1) {
                    Failures.illegalState("Not initialized yet")
                    return 0
                }
                Checks.requireNonNull(charSequence, "charSequence cannot be null")
                val processor =
                    emojiCompatIfReady.helper.processor as EmojiProcessor
                val spanEnd: Int
                // An index outside the text gets -1 here, which sends it straight to the
                // `BreakIterator` fallback.
                if (i >= 0 && i < charSequence.length) {
                    val text: Any = charSequence
                    val spanned = text as? Spanned
                    val spans =
                        spanned?.getSpans(
                            i,
                            i + 1,
                            EmojiSpan::class.java)
                    // An existing `EmojiSpan` at `i` gives its end directly. No processing is
                    // needed.
                    if (spanned != null && spans != null && spans.size > 0) {
                        spanEnd = spanned.getSpanEnd(spans[0])
                    } else {
                        // Without a span, only a window of 16 characters on each side of `i` is
                        // processed, clamped to the text. For `i = 40` in a 100-character string
                        // that is 24..56, and for `i = 5` in a 10-character string it is 0..10.
                        // `SpanEndCallback` collects the end of the emoji at `i`, or -1.
                        spanEnd = (processor.process(
                            charSequence,
                            Math.max(0, i - 16),
                            Math.min(
                                charSequence.length,
                                i + 16),
                            Int.MAX_VALUE,
                            true,
                            SpanEndCallback(i)) as SpanEndCallback)
                            .result
                    }
                } else {
                    spanEnd = -1
                }
                if (spanEnd != -1) {
                    indexFor = spanEnd
                }
            }
            if (indexFor != null) {
                return indexFor
            }
            // Reached when emoji support is not ready or found no emoji end. `following(i)`
            // returns the first grapheme boundary after `i`.
            val characterInstance =
                BreakIterator.getCharacterInstance()
            characterInstance.setText(charSequence)
            return characterInstance.following(i)
        }

        /**
         * Returns emoji support only when it is configured and its load state equals 1. Every
         * other state gives null, which makes both boundary helpers use `BreakIterator` alone.
         */
        @JvmStatic
        fun getEmojiCompatIfReady(): EmojiSupport? {
            if (EmojiSupport.isConfigured()) {
                val emojiSupport = EmojiSupport.get()
                if (emojiSupport.loadState() == 1) {
                    return emojiSupport
                }
            }
            return null
        }

        /**
         * `j` is a packed text range and `i` selects the highlight kind. A collapsed range clears
         * any highlight and commits. A non-empty range is mapped through the editor and becomes
         * the new highlight. A reversed range throws.
         */
        @JvmStatic
        fun selectRange(editor: TextEditor, j: Long, i: Int) {
            val collapsed = TextSpan.isCollapsed(j)
            val mergeMode = MergeMode.MergeIfPossible
            // Pending changes are cleared and the cleared buffer is pushed to the editor before
            // `record` and `finish`, so the commit carries only the highlight removal.
            if (collapsed) {
                val session = editor.session
                session.buffer.changes().clear()
                val buffer = session.buffer
                buffer.highlight = null
                editor.updateBuffer(buffer)
                session.record(true, mergeMode)
                session.finish(true)
                return
            }
            // The mapped value packs start in the high 32 bits and end in the low 32 bits. For
            // example, `(3L shl 32) or 7` unpacks to start 3 and end 7.
            val mapped = editor.mapRange(j)
            val session = editor.session
            session.buffer.changes().clear()
            val buffer = session.buffer
            val start = (mapped shr 32).toInt()
            val end = (mapped and 0xffffffffL).toInt()
            val text = buffer.text
            // The order test uses the unclamped values. Clamping to `0..text.length` comes
            // afterwards, so a range reaching past the end is cut to the text length before it is
            // packed into the highlight span.
            if (start < end) {
                val clampedStart = Ranges.clamp(start, 0, text.length())
                val clampedEnd = Ranges.clamp(end, 0, text.length())
                val highlightKind = HighlightKind(i)
                val packed = TextSpans.pack(clampedStart, clampedEnd)
                val span = TextSpan(packed)
                buffer.highlight = Highlight(highlightKind, span)
                session.record(true, mergeMode)
                session.finish(true)
                return
            }
            // Reached only when start is not below end, that is, for an empty or reversed mapped
            // range.
            Failures.illegalArgument(
                CommonHelpers.rangeMessage(start, end, "Do not set reversed or empty range: ", " > "))
        }

        /**
         * Turns a packed range into a two-command batch, optionally adjusted first when `z` is
         * true. The cursor goes to the range end (its low 32 bits), followed by a delete command
         * built from the range length and 0. For a range 3..7 that is a selection at 7,7 and a
         * length of 4.
         */
        @JvmStatic
        fun dispatchSizedPair(
            j: Long,
            adjustment: RangeAdjustment,
            z: Boolean,
            callback: Callback) {
            var j2 = j
            if (z) {
                j2 = RangeAdjuster.adjust(j2, adjustment)
            }
            val end = (j2 and 0xffffffffL).toInt()
            val selection = SelectionCommand(end, end)
            val length = TextSpan.length(j2)
            // Selection is placed first in the array, so the delete command comes after the cursor
            // move in the batch handed to the callback.
            val commands = arrayOf<EditCommand>(selection, DeleteCommand(length, 0))
            callback.invoke(CommandBatch(commands))
        }

        /**
         * Produces a C-style escaped form of the bytes. The double quote, single quote and
         * backslash are backslash-escaped, common control characters get their letter escapes,
         * printable ASCII 32..126 is copied, and every other byte becomes a backslash plus three
         * octal digits.
         */
        @JvmStatic
        fun escapeBytes(byteString: ByteString): String {
            val sb = StringBuilder(byteString.size())
            for (i in 0 until byteString.size()) {
                val bByteAt = byteString.byteAt(i)
                // Bytes are signed, so values from 0x80 up arrive negative. They miss every case
                // here and also fail the printable test below, which sends them to the octal
                // branch.
                when (bByteAt.toInt()) {
                    34 -> sb.append("\\\"")
                    39 -> sb.append("\\'")
                    92 -> sb.append("\\\\")
                    7 -> sb.append("\\a")
                    8 -> sb.append("\\b")
                    9 -> sb.append("\\t")
                    10 -> sb.append("\\n")
                    11 -> sb.append("\\v")
                    12 -> sb.append("\\f")
                    13 -> sb.append("\\r")
                    else -> {
                        if (bByteAt >= 32 && bByteAt <= 126) {
                            sb.append(bByteAt.toInt().toChar())
                        } else {
                            // three-digit octal escape
                            sb.append('\\')
                            // Masking the top digit with 3 keeps it within 0..3 even for negative
                            // bytes. Byte -1 (0xFF) yields digits 3, 7, 7, and byte 0 yields 0, 0,
                            // 0.
                            sb.append((((bByteAt.toInt() ushr 6) and 3) + 48).toChar())
                            sb.append((((bByteAt.toInt() ushr 3) and 7) + 48).toChar())
                            sb.append(((bByteAt.toInt() and 7) + 48).toChar())
                        }
                    }
                }
            }
            return sb.toString()
        }

        /**
         * The identity check covers the case where both arguments are null. A non-null `obj` then
         * decides equality through its own `equals`.
         */
        @JvmStatic
        fun equalsNullSafe(obj: Any?, obj2: Any?): Boolean {
            return obj === obj2 || (obj != null && obj.equals(obj2))
        }

        /**
         * Never returns normally. After the value is emitted the method always throws `FlowAbort`
         * carrying `owner`, so collection stops after this one emission.
         */
        @JvmStatic
        suspend fun emitValue(collector: ValueCollector, obj: Any?, owner: Any?) {
            collector.emit(obj)
            throw FlowAbort(owner)
        }

        /**
         * With a pending `cause`, a failure while closing is attached to that cause as suppressed
         * and is not thrown, so the original error stays primary. With no cause, the resource is
         * closed directly and any exception from `close` propagates.
         */
        @JvmStatic
        fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause != null) {
                    try {
                        CommonHelpers.closeResource(closeable)
                        return
                    } catch (closeException: Throwable) {
                        ErrorUtils.addSuppressed(cause, closeException)
                        return
                    }
                }
                if (closeable is AutoCloseable) {
                    closeable.close()
                } else if (closeable is ExecutorService) {
                    val service: ExecutorService = closeable
                    if (service !== ForkJoinPool.commonPool()) {
                        var terminated = service.isTerminated
                        if (!terminated) {
                            service.shutdown()
                            var interrupted = false
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                                } catch (e: InterruptedException) {
                                    if (!interrupted) {
                                        service.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt()
                            }
                        }
                    }
                } else if (closeable is TypedArray) {
                    closeable.recycle()
                } else if (closeable is MediaMetadataRetriever) {
                    closeable.release()
                } else {
                    if (closeable !is MediaDrm) {
                        CloseErrors.unsupportedType()
                        return
                    }
                    closeable.release()
                }
            }
        }

        /**
         * Builds a fresh float animation state at value `f`. Bit value 2 in `i` forces the initial
         * velocity to 0 and otherwise `f2` is used. Both frame times start at `Long.MIN_VALUE` and
         * the state starts not running.
         */
        @JvmStatic
        fun createAnimState(
            i: Int,
            f: Float,
            f2: Float): FloatAnimState {
            val velocity = if ((i and 2) != 0) 0.0f else f2
            return FloatAnimState(
                Converters.FLOAT,
                f,
                FloatVector(velocity),
                Long.MIN_VALUE,
                Long.MIN_VALUE,
                false)
        }

        /**
         * Restartable composable that keeps one remembered effect built from the view model, the
         * close action and the page effect, and launches it. On skip it does no work. Its restart
         * block re-invokes it with the same arguments and the original `i`.
         */
        @JvmStatic
        fun ShowContent(
            viewModel: OnboardingViewModel,
            onClose: Action,
            pageEffect: SuspendAction,
            composer: UiComposer,
            i: Int) {
            composer.startRestartGroup(-180736274)
            var i2: Int
            // Each parameter has a two-bit slot in `i`: 6 for the first, 0x30 for the second and
            // 0x180 for the third. An empty slot means the caller gave no change information, so
            // it is filled here with "changed" (4, 32, 256) or "unchanged" (2, 16, 128).
            if ((i and 6) == 0) {
                i2 = (if (composer.changedInstance(viewModel)) 4 else 2) or i
            } else {
                i2 = i
            }
            if ((i and 0x30) == 0) {
                i2 = i2 or (if (composer.changedInstance(onClose)) 32 else 16)
            }
            if ((i and 0x180) == 0) {
                i2 = i2 or (if (composer.changedInstance(pageEffect)) 256 else 128)
            }
            // The group may be skipped only when bit 0 is clear and all three slots read
            // "unchanged". For example, 2 + 16 + 128 = 146 matches the 0x93 mask exactly.
            if (composer.shouldExecute(i2 and 1, (i2 and 0x93) != 146)) {
                // The effect is rebuilt when the view model or page effect instance changed, or
                // when the `onClose` slot says changed (32). Otherwise the remembered one is
                // reused. `EMPTY` marks a slot that has never been filled.
                val invalid = composer.changedInstance(viewModel) or
                    ((i2 and 0x70) == 32) or
                    composer.changedInstance(pageEffect)
                var effect = composer.rememberedValue()
                if (invalid || effect === ComposerDefaults.EMPTY) {
                    effect = ContentEffect(viewModel, onClose, pageEffect, null)
                    composer.updateRememberedValue(effect)
                }
                ComposeSupport.launchedEffect(
                    effect as SuspendAction,
                    composer,
                    EffectKey.INSTANCE)
            } else {
                composer.skipToGroupEnd()
            }
            // A null scope means nothing can restart this group, so no recompose block is stored.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ContentRecompose(
                    16.toByte(),
                    i,
                    viewModel,
                    onClose,
                    pageEffect)
            }
        }

        /**
         * Restartable composable that draws a full-width primary button whose label content is
         * built from `str`. The button's flags keep only the first parameter's slot (`i2 and
         * 0xe`).
         */
        @JvmStatic
        fun ButtonRow(
            onClick: Action,
            str: String,
            modifier: UiModifier,
            composer: UiComposer,
            i: Int) {
            composer.startRestartGroup(738268774)
            // Unlike `ShowContent`, the change bits for both parameters are computed and OR'd in
            // unconditionally, whatever the caller already put in `i`.
            val i2 = i or
                (if (composer.changedInstance(onClick)) 4 else 2) or
                (if (composer.changed(str)) 32 else 16)
            if (composer.shouldExecute(i2 and 1, (i2 and 0x93) != 146)) {
                // The label lambda is remembered under a fixed key, so the same lambda holder is
                // reused across recompositions.
                Buttons.primaryButton(
                    onClick,
                    SizeModifiers.fillWidth(
                        modifier,
                        1.0f),
                    false,
                    null,
                    ComposableLambdas.remember(
                        -2010389527,
                        LabelContent(str, 6.toByte()),
                        composer),
                    composer,
                    (i2 and 0xe) or 0x6000,
                    12)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ButtonRowRecompose(
                    22.toByte(),
                    i,
                    onClick,
                    str,
                    modifier)
            }
        }

        /**
         * Top-level onboarding composable. It resolves the view model, collects its state, keeps a
         * pager state in sync with it, and installs back handling. It then lays out a column
         * holding a top bar, a weighted inner column with the horizontal pager, and a bottom
         * `ButtonRow`.
         */
        @JvmStatic
        fun OnboardingScreen(onClose: Action, viewModel: OnboardingViewModel?, composer: UiComposer, i: Int) {
            composer.startRestartGroup(1316570048)
            // The view-model slot is always OR'd with 16 ("unchanged"). With mask 0x13 and target
            // 18, skipping therefore depends only on bit 0 and on whether `onClose` changed.
            val i2 = i or (if (composer.changedInstance(onClose)) 4 else 2) or 0x10
            val resultViewModel: OnboardingViewModel?
            if (composer.shouldExecute(i2 and 1, (i2 and 0x13) != 18)) {
                composer.startDefaults()
                val childDirty: Int
                val screenViewModel: OnboardingViewModel
                // Bit 1 of `i` with valid defaults means the caller's `viewModel` is used as
                // given, and must then be non-null. Otherwise the default is obtained from the
                // current view-model store owner.
                if ((i and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                    childDirty = i2 and 0x70.inv()
                    screenViewModel = viewModel!!
                } else {
                    // Without a store owner no view model can be created, so the method reports an
                    // illegal state and returns before `endDefaults`.
                    val owner = StoreOwnerLocals.current(composer)
                    if (owner == null) {
                        Failures.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return
                    }
                    val factory = ComposeSupport.defaultFactory(owner, composer)
                    val extras: ViewModelExtras =
                        if (owner is HasDefaultExtras) owner.getDefaultViewModelCreationExtras()
                        else EmptyExtras.INSTANCE
                    // Extras come from the owner when it provides defaults and are empty
                    // otherwise. Both go to `ViewModels.get` together with the owner's default
                    // factory.
                    screenViewModel = ViewModels.get(
                        OnboardingViewModel::class, owner, factory, extras, composer) as OnboardingViewModel
                    childDirty = i2 and 0x70.inv()
                }
                composer.endDefaults()
                // The initial pager page is read once from the collected state. The page-count
                // provider is rebuilt whenever the state object changes.
                val state = KotlinSupport.collectAsState(screenViewModel.state, composer)
                val initialPage = (state.getValue() as OnboardingState).page
                val pageCountChanged = composer.changed(state)
                var pageCount = composer.rememberedValue()
                val empty = ComposerDefaults.EMPTY
                if (pageCountChanged || pageCount === empty) {
                    pageCount = PageCountProvider(state, 9.toByte())
                    composer.updateRememberedValue(pageCount)
                }
                // The remembered pager state starts at the view model's current page.
                // `PagerSyncEffect`, keyed on that pager state, is rebuilt when either the pager
                // state or the view model changes.
                val pagerState = PagerStates.remember(initialPage, pageCount as Action, composer, 0)
                val syncInvalid = composer.changed(pagerState) or composer.changedInstance(screenViewModel)
                var syncEffect = composer.rememberedValue()
                if (syncInvalid || syncEffect === empty) {
                    syncEffect = PagerSyncEffect(pagerState, screenViewModel, null, 3.toByte())
                    composer.updateRememberedValue(syncEffect)
                }
                ComposeSupport.launchedEffect(syncEffect as SuspendAction, composer, pagerState)
                val backInvalid = composer.changedInstance(screenViewModel)
                var backHandler = composer.rememberedValue()
                // The back-press handler is remembered per view-model instance and registered with
                // `backHandler` and `false` as its first argument.
                if (backInvalid || backHandler === empty) {
                    backHandler = BackClickHandler(screenViewModel, 4.toByte())
                    composer.updateRememberedValue(backHandler)
                }
                // The scroll effect is created here but not launched here. It is handed to
                // `ShowContent`, which launches it together with the view model and `onClose`.
                ComposeUtils.backHandler(false, backHandler as Action, composer, 0, 1)
                val scrollInvalid = composer.changed(pagerState)
                var scrollEffect = composer.rememberedValue()
                if (scrollInvalid || scrollEffect === empty) {
                    scrollEffect = PageScrollEffect(pagerState, null)
                    composer.updateRememberedValue(scrollEffect)
                }
                // The view-model slot of `childDirty` is moved up three bits and masked to 0x70 so
                // it lands in `ShowContent`'s second-parameter slot.
                ShowContent(
                    screenViewModel,
                    onClose,
                    scrollEffect as SuspendAction,
                    composer,
                    (childDirty shl 3) and 0x70)
                val modifier = EmptyModifier.INSTANCE
                val columnModifier = InsetsModifiers.applyInsets(SizeModifiers.fillSize(modifier, 1.0f))
                val alignment = Alignments.START
                val arrangement = Arrangements.TOP
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(arrangement, alignment, composer, 0)
                val readableState: ReadableState = state
                val keyHash = composer.compoundKeyHash.hashCode()
                val localMap = composer.currentLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, columnModifier)
                val factory = NodeSetters.CONSTRUCTOR
                // A node must be created or reused before the `Updater` calls, because they write
                // measure policy, locals, key hash, initialization and modifier into the current
                // node. The inner column below repeats the same sequence.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                Updater.set(setMeasurePolicy, composer, columnPolicy)
                val setLocals = NodeSetters.SET_LOCALS
                Updater.set(setLocals, composer, localMap)
                val setKeyHash = NodeSetters.SET_KEY_HASH
                Updater.setKeyHash(composer, keyHash, setKeyHash)
                val initNode = NodeSetters.INIT_NODE
                Updater.initialize(composer, initNode)
                val setModifier = NodeSetters.SET_MODIFIER
                Updater.set(setModifier, composer, materialized)
                // The back and close actions are remembered as bound references to the view
                // model's `onBackClick` and `onCloseClick`. They are recreated only when the
                // view-model instance changes.
                val backRefInvalid = composer.changedInstance(screenViewModel)
                var backRef = composer.rememberedValue()
                if (backRefInvalid || backRef === empty) {
                    backRef = ViewModelActionRef(
                        0, screenViewModel, OnboardingViewModel::class.java,
                        "onBackClick", "onBackClick()V", 0, 0.toByte())
                    composer.updateRememberedValue(backRef)
                }
                val onBack = (backRef as CallableRef) as Action
                val closeRefInvalid = composer.changedInstance(screenViewModel)
                var closeRef = composer.rememberedValue()
                if (closeRefInvalid || closeRef === empty) {
                    val ref = ViewModelActionRef(
                        0, screenViewModel, OnboardingViewModel::class.java,
                        "onCloseClick", "onCloseClick()V", 0, 1.toByte())
                    composer.updateRememberedValue(ref)
                    closeRef = ref
                }
                // The top bar gets the back and close references, the close string resource and
                // the theme's top-bar color from the composition locals.
                TopBars.onboardingTopBar(
                    onBack,
                    (closeRef as CallableRef) as Action,
                    null,
                    ComposeUtils.stringResource(R.string.close, composer),
                    (composer.consume(ColorLocals.LOCAL_COLORS) as AppColors).topBarColor,
                    composer,
                    0,
                    4)
                // The inner column takes the remaining height by weight 1 and centers its children
                // horizontally. Inside it, the pager also takes weight 1 at full width.
                val pagerColumn = ColumnWeights.weight(modifier, 1.0f)
                val innerPolicy = ColumnPolicies.columnMeasurePolicy(
                    arrangement, Alignments.CENTER_HORIZONTALLY, composer, 48)
                val keyHash2 = composer.compoundKeyHash.hashCode()
                val localMap2 = composer.currentLocalMap()
                val materialized2 = ModifierMaterializer.materialize(composer, pagerColumn)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set(setMeasurePolicy, composer, innerPolicy)
                Updater.set(setLocals, composer, localMap2)
                ComposeHelpers.setKeyHashAndInit(keyHash2, composer, setKeyHash, composer, initNode)
                Updater.set(setModifier, composer, materialized2)
                val pagerModifier = SizeModifiers.fillWidth(ColumnWeights.weight(modifier, 1.0f), 1.0f)
                // Page content is a remembered lambda reading the collected state. The pager is
                // driven by the remembered `pagerState`, so page changes flow through
                // `PagerSyncEffect`.
                Pagers.horizontalPager(
                    0.0f,
                    0,
                    16380,
                    null,
                    null,
                    ComposableLambdas.remember(
                        1405908147,
                        PageContent(readableState, 3.toByte()),
                        composer),
                    composer,
                    pagerModifier,
                    null,
                    null,
                    pagerState,
                    null,
                    null,
                    null,
                    false)
                // Both branches assign `resultViewModel = screenViewModel`. Only a changed
                // view-model instance or an empty slot creates a new `onNextClick` reference.
                val nextInvalid = composer.changedInstance(screenViewModel)
                var nextRef = composer.rememberedValue()
                if (!nextInvalid && nextRef !== empty) {
                    resultViewModel = screenViewModel
                } else {
                    resultViewModel = screenViewModel
                    val ref = ViewModelActionRef(
                        0, screenViewModel, OnboardingViewModel::class.java,
                        "onNextClick", "onNextClick()V", 0, 2.toByte())
                    composer.updateRememberedValue(ref)
                    nextRef = ref
                }
                // the last page shows "close" instead of "next"
                ButtonRow(
                    (nextRef as CallableRef) as Action,
                    ComposeUtils.stringResource(
                        if ((readableState.getValue() as OnboardingState).page ==
                            ListUtils.lastIndex((readableState.getValue() as OnboardingState).pages))
                            R.string.close
                        else R.string.onboarding_next,
                        composer),
                    Paddings.paddingSides(
                        Paddings.paddingSymmetric(
                            SizeModifiers.fillWidth(modifier, 1.0f),
                            16.0f,
                            0.0f,
                            2),
                        0.0f,
                        0.0f,
                        0.0f,
                        16.0f,
                        7),
                    composer,
                    384)
                // These two calls close, in order, the inner column node and the outer column node
                // opened above.
                composer.endGroup(true)
                composer.endGroup(true)
            } else {
                // On skip, the restart block is given the caller's `viewModel` unchanged, because
                // no view model was resolved in this pass.
                composer.skipToGroupEnd()
                resultViewModel = viewModel
            }
            // After a full pass the restart block receives the resolved view model, so a restart
            // reuses it instead of the caller's possibly null argument.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ScreenRecompose(
                    onClose, resultViewModel, i, 25.toByte())
            }
        }

        /**
         * With the mode fixed to `UNNECESSARY`, this returns log2 of a positive power of two and
         * throws `ArithmeticException` for any other positive value. For example, 8 gives 3 and 6
         * throws. Zero or negative input is reported as an illegal argument, and 0 is returned
         * after that call.
         */
        @JvmStatic
        fun log2Rounded(i: Int): Int {
            val mode = RoundingMode.UNNECESSARY
            if (i > 0) {
                when (mode) {
                    RoundingMode.UNNECESSARY -> {
                        // `i and (i - 1)` clears the lowest set bit, so it is 0 only for powers of
                        // two. For 8 that is 0b1000 and 0b0111, which gives 0.
                        if (!((i > 0) and ((i and (i - 1)) == 0))) {
                            throw ArithmeticException(
                                "mode was UNNECESSARY, but rounding was necessary")
                        }
                    }
                    RoundingMode.DOWN, RoundingMode.FLOOR -> {
                    }
                    RoundingMode.UP, RoundingMode.CEILING -> {
                        return 32 - Integer.numberOfLeadingZeros(i - 1)
                    }
                    RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                        // -1257966797 is floor(sqrt(2) * 2^31) as an unsigned int
                        val iNumberOfLeadingZeros =
                            Integer.numberOfLeadingZeros(i)
                        return 31 - iNumberOfLeadingZeros +
                            (((-1257966797 ushr iNumberOfLeadingZeros) - i).inv().inv() ushr 31)
                    }
                }
                // Floor log2 is 31 minus the leading zeros. 8 has 28 leading zeros, giving 3.
                return 31 - Integer.numberOfLeadingZeros(i)
            }
            Failures.illegalArgument(Messages.wrap(i, "x (", ") must be > 0"))
            return 0
        }

        /**
         * Integer division rounded toward positive infinity. A zero divisor throws
         * `ArithmeticException`. For example, 7 / 2 gives 4, -7 / 2 gives -3 and 6 / 3 gives 2.
         */
        @JvmStatic
        fun divideCeiling(
            i: Int,
            i2: Int): Int {
            val mode = RoundingMode.CEILING
            if (i2 == 0) {
                throw ArithmeticException(
                    "/ by zero")
            }
            // `i3` is the quotient truncated toward zero and `i4` the matching remainder. A zero
            // remainder returns `i3` directly.
            val i3 = i / i2
            val i4 = i - (i2 * i3)
            if (i4 != 0) {
                // `i5` is +1 when `i` and `i2` have the same sign and -1 when they differ. The
                // sign bit of the XOR gives 0 or -1, and OR-ing with 1 maps these to 1 or -1.
                val i5 = ((i xor i2) shr 31) or 1
                when (mode) {
                    RoundingMode.UNNECESSARY -> {
                        if (i4 != 0) {
                            throw ArithmeticException(
                                "mode was UNNECESSARY, but rounding was necessary")
                        }
                        return i3
                    }
                    RoundingMode.DOWN -> return i3
                    RoundingMode.FLOOR -> {
                        if (i5 >= 0) {
                            return i3
                        }
                    }
                    RoundingMode.UP -> {
                    }
                    // A negative true quotient was already rounded up by truncation, so `i3` is
                    // returned. For -7 / 2, `i3` is -3 and `i5` is -1.
                    RoundingMode.CEILING -> {
                        if (i5 <= 0) {
                            return i3
                        }
                    }
                    RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                        val iAbs = Math.abs(i4)
                        val iAbs2 =
                            iAbs - (Math.abs(i2) - iAbs)
                        if (iAbs2 == 0) {
                            val halfUp = RoundingMode.HALF_UP
                            val halfEven = RoundingMode.HALF_EVEN
                            return i3
                        }
                        if (iAbs2 <= 0) {
                            return i3
                        }
                    }
                }
                // A positive quotient with a remainder moves up by one. For 7 / 2: 3 + 1 = 4.
                return i3 + i5
            }
            return i3
        }

        /**
         * Restartable composable for a folder thumbnail, clipped to a rounded shape of radius 12.
         * A non-blank path loads that file asynchronously with crossfade and crop scaling. A null
         * or blank path shows the folder icon centered in a box instead.
         */
        @JvmStatic
        fun FolderImage(
            path: String?,
            modifier: UiModifier,
            composer: UiComposer,
            i: Int) {
            composer.startRestartGroup(829957974)
            var i2: Int
            if ((i and 6) == 0) {
                i2 = (if (composer.changed(path)) 4 else 2) or i
            } else {
                i2 = i
            }
            if ((i and 0x30) == 0) {
                i2 = i2 or (if (composer.changed(modifier)) 32 else 16)
            }
            // Two slots are used here, path (6) and modifier (0x30). The group is skipped only
            // when bit 0 is clear and both read "unchanged" (2 + 16 = 18 under mask 0x13).
            if (composer.shouldExecute(i2 and 1, (i2 and 0x13) != 18)) {
                val shape = Shapes.rounded(12.0f)
                // Each branch opens its own replace group with a distinct key, so switching
                // between image and icon replaces that part of the composition instead of reusing
                // it.
                if (path != null && !StringChecks.isBlank(path)) {
                    composer.startReplaceGroup(-848526382)
                    val requestBuilder = ImageRequestBuilder(
                        composer.consume(AndroidLocals.LOCAL_CONTEXT) as Context)
                    requestBuilder.data = File(path)
                    ImageRequests.crossfade(requestBuilder, true)
                    ViewHelpers.asyncImage(
                        requestBuilder.build(),
                        DrawModifiers.clip(modifier, shape),
                        ContentScales.CROP,
                        composer,
                        1572912)
                    composer.endGroup(false)
                } else {
                    composer.startReplaceGroup(-848200975)
                    val clipped = DrawModifiers.clip(modifier, shape)
                    val boxMeasurePolicy = BoxPolicies.boxMeasurePolicy(
                        Alignments.TOP_START,
                        false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, clipped)
                    val factory = NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, boxMeasurePolicy)
                    Updater.set(NodeSetters.SET_LOCALS, composer, localMap)
                    Updater.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
                    Updater.initialize(composer, NodeSetters.INIT_NODE)
                    Updater.set(NodeSetters.SET_MODIFIER, composer, materialized)
                    // The icon is tinted with the theme's folder icon color from the composition
                    // locals. The first `endGroup` below closes the box node and the second closes
                    // the replace group.
                    val folderIcon = PainterResources.painter(R.drawable.ic_folder, composer, 0)
                    val base = EmptyModifier.INSTANCE
                    val center = Alignments.CENTER
                    val iconModifier = BoxScope.INSTANCE.align(base, center)
                    val tint = (composer.consume(ColorLocals.LOCAL_COLORS) as AppColors).folderIconColor
                    DrawModifiers.image(
                        folderIcon,
                        null,
                        iconModifier,
                        null,
                        null,
                        0.0f,
                        TintFilter(5, tint),
                        composer,
                        56,
                        56)
                    composer.endGroup(true)
                    composer.endGroup(false)
                }
            } else {
                composer.skipToGroupEnd()
            }
            // The restart block reuses `path`, `modifier` and the original `i`.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = FolderImageRecompose(
                    path,
                    modifier,
                    i,
                    1.toByte())
            }
        }

        /**
         * Copies an animation state, with `i` choosing the sources. Bit 1 takes the current value
         * from `ypVar` instead of `f`, and bit 2 takes its velocity instead of `f2`. Converter,
         * frame times and the running flag always come from `ypVar`, and the velocity is always
         * placed in a new vector.
         */
        @JvmStatic
        fun copyAnimState(
            ypVar: FloatAnimState,
            f: Float,
            f2: Float,
            i: Int): FloatAnimState {
            val value = if ((i and 1) != 0) (ypVar.valueState.getValue() as Number).toFloat() else f
            val velocity = if ((i and 2) != 0) (ypVar.velocity as FloatVector).value else f2
            val lastFrameTime = ypVar.lastFrameTime
            val finishedTime = ypVar.finishedTime
            val running = ypVar.running
            return FloatAnimState(
                ypVar.converter,
                value,
                FloatVector(velocity),
                lastFrameTime,
                finishedTime,
                running)
        }

        /**
         * Plain equality of the two longs.
         */
        @JvmStatic
        fun sameLong(j: Long, j2: Long): Boolean {
            return j == j2
        }

        /**
         * Names only the four exact long values tested here. Every other value, including nearby
         * ones, yields "Unknown".
         */
        @JvmStatic
        fun colorModelName(j: Long): String {
            if (sameLong(j, 12884901888L)) {
                return "Rgb"
            }
            if (sameLong(j, 12884901889L)) {
                return "Xyz"
            }
            if (sameLong(j, 12884901890L)) {
                return "Lab"
            }
            if (sameLong(j, 17179869187L)) {
                return "Cmyk"
            }
            return "Unknown"
        }

        /**
         * Despite its name, this returns whatever `PointMath.magnitude` gives for the offset from
         * `ap12` to `ap14`.
         */
        @JvmStatic
        fun compareOffsets(ap12: GridPoint, ap14: GridPoint): Int {
            return PointMath.magnitude(ap14.x - ap12.x, ap14.y - ap12.y)
        }

        /**
         * Comparator around the pivot `ap12`. The point whose offset magnitude from the pivot is
         * larger compares greater. On equal magnitudes the orientation of `ap12`, `ap14`, `ap13`
         * decides: -1 stays -1, 1 stays 1, and anything else counts as equal.
         */
        @JvmStatic
        fun compareAngles(ap12: GridPoint, ap13: GridPoint, ap14: GridPoint): Int {
            val iD1 = compareOffsets(ap12, ap13)
            val iD2 = compareOffsets(ap12, ap14)
            if (iD1 > iD2) {
                return 1
            }
            if (iD1 < iD2) {
                return -1
            }
            val orientation = Geometry.orientation(ap12, ap14, ap13)
            if (orientation != -1) {
                if (orientation != 1) {
                    return 0
                }
                return 1
            }
            return -1
        }

        /**
         * The direct executor is returned unchanged. Every other executor is wrapped together with
         * `task`.
         */
        @JvmStatic
        fun wrapExecutor(
            executor: Executor, task: SettableTask): Executor {
            if (executor === DirectExecutor.INSTANCE) {
                return executor
            }
            return PropagatingExecutor(executor, task, 2.toByte())
        }

        // Keeps the wall contours only when every wall points at a distinct, valid edge;
        // otherwise they are removed from the copy.
        @JvmStatic
        fun filterWallContours(plan: FloorPlan): FloorPlan {
            // The outer contour's point count minus one sets how many walls are expected. An outer
            // contour of 5 points needs exactly 4 wall contours, each with an edge id in 0..3.
            val copy = FloorPlan(plan)
            val size =
                copy.document.current().outerContour().contour.size - 1
            val contours: Iterable<*>? = copy.document.current().contours
            // A null contour list is treated as empty. In that case no walls are found and the
            // copy is returned without changes.
            val iterable: Iterable<*> = contours ?: EmptyContours.INSTANCE
            val listF1 = ArrayList<Any?>()
            for (item in iterable) {
                if ((item as Contour).type == ContourType.POLY_WALL) {
                    listF1.add(item)
                }
            }
            // Removal only happens when at least one wall exists and a check below fails, that is,
            // a wrong wall count, an out-of-range edge id or a duplicated edge id.
            if (!listF1.isEmpty()) {
                if (listF1.size == size) {
                    var allInRange = true
                    for (wall in listF1) {
                        val edgeId = (wall as Contour).seleted_edge_id
                        if (edgeId < 0 || edgeId >= size) {
                            allInRange = false
                            break
                        }
                    }
                    if (allInRange) {
                        val list = ArrayList<Any?>(CollectionUtils.sizeOrDefault(listF1, 10))
                        for (wall in listF1) {
                            list.add((wall as Contour).seleted_edge_id)
                        }
                        // Collecting the edge ids into a set drops duplicates. A set smaller than
                        // the wall list therefore means two walls share an edge, so the walls are
                        // removed.
                        if (ListConversions.toSet(
                                ListConversions.toMutableList(list)).size
                            == listF1.size) {
                            return copy
                        }
                    }
                }
                val wallContours = copy.document.current().contours
                MutableLists.removeAll(wallContours, WallContourPredicate(11.toByte()))
            }
            return copy
        }

        /**
         * Clears any highlight and commits the session first, then inserts the gesture's fallback
         * text if it has one. A missing text returns 3 and an inserted text returns 5.
         */
        @JvmStatic
        fun commitFallbackText(
            editor: TextEditor,
            handwritingGesture: HandwritingGesture): Int {
            val session = editor.session
            session.buffer.changes().clear()
            val buffer = session.buffer
            buffer.highlight = null
            editor.updateBuffer(buffer)
            session.record(true, MergeMode.MergeIfPossible)
            session.finish(true)
            val fallbackText =
                handwritingGesture.fallbackText
            if (fallbackText == null) {
                return 3
            }
            TextEditor.insertText(editor, fallbackText, false, 12)
            return 5
        }

        /**
         * Like `commitFallbackText` but without touching the editor. The fallback text goes out as
         * one commit-text command through `callback`, with the same 3 and 5 results.
         */
        @JvmStatic
        fun dispatchFallbackText(
            handwritingGesture: HandwritingGesture,
            callback: Callback): Int {
            val fallbackText =
                handwritingGesture.fallbackText
            if (fallbackText == null) {
                return 3
            }
            callback.invoke(CommitTextCommand(fallbackText, 1))
            return 5
        }

        /**
         * Inflates the camera-access layout and checks each required child view in a fixed order.
         * Only when all are present does it build the binding and a non-cancelable dialog with
         * key, click and layout listeners. The dialog is stored in the shared `dialog` field but
         * is not shown here.
         */
        @JvmStatic
        fun createCameraAccessDialog(activity: Activity, runnable: Runnable): CameraAccessBinding? {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_camera_access, null, false)
            // `id` is advanced before each lookup, so when a lookup fails it names the first
            // missing view for the error message.
            var id = R.id.dialog_camera_access_cl_root
            val root = ViewBindings.findChildViewById(
                R.id.dialog_camera_access_cl_root, view) as AlrenoConstraintLayout?
            if (root != null) {
                id = R.id.dialog_camera_access_iv_back
                val backButton = ViewBindings.findChildViewById(
                    R.id.dialog_camera_access_iv_back, view) as AlrenoImageView?
                if (backButton != null) {
                    id = R.id.dialog_camera_access_iv_camera
                    if (ViewBindings.findChildViewById(R.id.dialog_camera_access_iv_camera, view) as ImageView? != null) {
                        id = R.id.dialog_camera_access_iv_header
                        if (ViewBindings.findChildViewById(R.id.dialog_camera_access_iv_header, view) as AlrenoImageView? != null) {
                            id = R.id.dialog_camera_access_tv_allow
                            val allowButton = ViewBindings.findChildViewById(
                                R.id.dialog_camera_access_tv_allow, view) as AlrenoTextView?
                            if (allowButton != null) {
                                id = R.id.dialog_camera_access_tv_not_now
                                val notNowButton = ViewBindings.findChildViewById(
                                    R.id.dialog_camera_access_tv_not_now, view) as AlrenoTextView?
                                if (notNowButton != null) {
                                    id = R.id.dialog_camera_access_tv_settings
                                    val settingsButton = ViewBindings.findChildViewById(
                                        R.id.dialog_camera_access_tv_settings, view) as AlrenoTextView?
                                    if (settingsButton != null) {
                                        id = R.id.dialog_camera_access_tv_title
                                        // The camera, header and title views are only checked for
                                        // presence. They are not kept in the binding.
                                        if (ViewBindings.findChildViewById(R.id.dialog_camera_access_tv_title, view) as TextView? != null) {
                                            val rootLayout = view as FrameLayout
                                            val binding = CameraAccessBinding(
                                                rootLayout, root, backButton, allowButton,
                                                notNowButton, settingsButton)
                                            val accessDialog = BaseDialog(
                                                activity, R.style.AutoscanBaseDialogTheme, 0.toByte())
                                            accessDialog.setOwnerActivity(activity)
                                            accessDialog.setContentView(rootLayout)
                                            // Since the dialog cannot be canceled, dismissal
                                            // depends on the key listener and the click listeners
                                            // wired to `runnable`.
                                            accessDialog.setCancelable(false)
                                            accessDialog.setOnKeyListener(BackKeyListener(binding, runnable))
                                            dialog = accessDialog
                                            ViewHelpers.setOnClick(
                                                backButton, BackClickListener(binding, runnable, 17.toByte()))
                                            // A global layout listener is attached to the root
                                            // after the dialog is set up and stored.
                                            root.viewTreeObserver.addOnGlobalLayoutListener(
                                                LayoutListener(root, 2.toByte()))
                                            return binding
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reports the missing view by its resource name. Execution only reaches the null
            // return if that call returns.
            ViewErrors.nullPointer("Missing required view with ID: " + view.resources.getResourceName(id))
            return null
        }
    }
}
