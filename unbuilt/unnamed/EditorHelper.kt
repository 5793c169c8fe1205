/*
 * A grab-bag of small interface implementations with no fields, so every member works only on its
 * arguments. Most overrides are stubs that return a constant or do nothing. The rest do real work:
 * copy bytes, pick a packed float scale, build and shut down a one-thread scheduler, create a
 * SHA-512 digest, save a JPEG, size a buffer, build backoff settings and payload maps, and compare
 * ranges. The largest member turns a key event into an editor command by trying four lookup tiers
 * in turn. Only the scheduler methods depend on call order: createScheduler makes the executor
 * that shutdownExecutor later casts and stops.
 */
package unnamed

import android.graphics.Bitmap
import android.os.LocaleList
import android.view.KeyEvent
import com.alreno.arplan.domain.model.MeasurementUnit
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * Implements a dozen unrelated interfaces; since the class keeps no state, one instance can serve
 * all of them at once.
 */
class EditorHelper : BufferCopier, Resettable, EventDispatcher, SizeProvider, CipherFactory, SchedulerFactory, NodeValidator, Task2, ExecutorCloser, EqualityChecker, ResultProcessor, MessageTypeRegistry {

    /**
     * Returns a fresh array holding source[startIndex until startIndex + length], e.g.
     * copyRange(2, 3, "abcdef") yields "cde". A negative length fails at allocation; a range past
     * the end of source makes arraycopy throw.
     */
    override fun copyRange(startIndex: Int, length: Int, source: ByteArray): ByteArray {
        val dest = ByteArray(length)
        System.arraycopy(source, startIndex, dest, 0, length)
        return dest
    }


    override fun onReset() {
    }

    override fun accepts(child: TreeNode): Boolean {
        return false
    }

    /**
     * Fixed at 8 whatever the instance is used for.
     */
    override val length: Int
        get() = 8

    // Both components packed as floats: 1.0 when the first size fits into the second, otherwise the computed scale.
    override fun pickMax(bits1: Long, bits2: Long): Long {
        // 0x3F800000 is the IEEE bit pattern of 1.0f, placed in both halves. Example: bits1 =
        // (2.0, 3.0) and bits2 = (4.0, 5.0) both fit, so the result is (1.0, 1.0). Any NaN
        // component makes the comparison false, so it falls through to the computed branch.
        return if (Float.fromBits((bits1 shr 32).toInt()) <= Float.fromBits((bits2 shr 32).toInt()) && Float.fromBits((bits1 and 0xFFFFFFFFL).toInt()) <= Float.fromBits(
                (bits2 and 0xFFFFFFFFL).toInt()
            )
        ) 0x3F8000003F800000L else {
            // The scale is copied into both halves; the low half is masked because toLong
            // sign-extends, and without the mask a negative bit pattern would overwrite the high
            // half with ones.
            val scale = ListUtils.maxComponent(
                bits1,
                bits2
            )
            (scale.toRawBits().toLong() shl 32) or (scale.toRawBits().toLong() and 0xFFFFFFFFL)
        }
    }

    /**
     * Builds a one-thread scheduled pool with named threads, then turns on removal of cancelled
     * tasks by reflection. If that method does not exist, the pool is still returned. Runtime
     * exceptions propagate, and other reflective failures are reported and give null.
     */
    override fun createScheduler(): Any? {
        val scheduler = Executors.newScheduledThreadPool(1, ThreadFactories.named("grpc-timer-%d"))
        try {
            scheduler.javaClass.getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType)
                .invoke(scheduler, true)
        } catch (ex: NoSuchMethodException) {
        } catch (ex: RuntimeException) {
            throw ex
        } catch (ex: Exception) {
            ErrorUtils.report(ex)
            return null
        }
        // The wrapper hides the pool's setters, so callers can schedule and shut down but cannot
        // change its configuration.
        return Executors.unconfigurableScheduledExecutorService(scheduler)
    }

    override val name: String?
        get() = null

    /**
     * Walks from child up to its root node, looks up a semantics node with the flag false, and
     * returns whether SemanticsUtils supports it. Child's own properties are not checked.
     */
    override fun isValid(child: TreeNode): Boolean {
        return SemanticsUtils.isSupported(
            ListPositionMenu.findSemanticsNode(
                CompositeKey.toRootNode(child),
                false
            )
        )
    }

    override val data: ByteArray?
        get() = null

    companion object {

        /**
         * Writes at JPEG quality 100 and replaces any existing file. A false result from compress
         * becomes an IOException carrying the path, and `use` closes the stream on both paths.
         */
        @JvmStatic
        fun saveJpeg(bitmap: Bitmap, out: File) {
            FileOutputStream(out).use { stream ->
                if (!bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100, stream
                    )
                ) throw IOException("Failed to write JPG: " + out.absolutePath)
            }
            // Runs only after `use` has closed and flushed the stream, so the check sees the
            // finished file rather than a partly written one.
            FileSafety.requireNonEmpty(out)
        }


        @JvmStatic
        fun createBuffer(socketBufferSize: Int): BufferAllocator {
            // Clamps the requested size into [4096, 1048576]: 0 gives 4096, 65536 stays 65536, and
            // 4,000,000 gives 1048576.
            val bufferSize = Math.min(1048576, Math.max(4096, socketBufferSize))
            return BufferAllocator(HeapPool(), bufferSize)
        }

        @JvmStatic
        fun createDefaultConfig(): BackoffConfig {
            // Each call returns a new config with its own Random. Intervals start at 1000000000
            // and grow by 1.6 per step (1.0e9, 1.6e9, 2.56e9, …), with 0.2 randomization. Retrying
            // stops once elapsed time passes 120000000000, in the same unit.
            val builder = BackoffConfig()
            builder.random = Random()
            builder.maxElapsedTime = 120000000000L
            builder.multiplier = 1.6
            builder.randomizationFactor = 0.2
            builder.initialInterval = 1000000000L
            return builder
        }

        /**
         * Fills the payload from the three arguments: observerId gets rz's hash code, subjectId
         * the project id, kind the unit's name, and durationMillis the label. startedAtMillis gets
         * yc's class simple name, or "" when there is none (as for anonymous classes), and
         * threadName gets yc's hash code as text.
         */
        @JvmStatic
        fun buildEntry(rz: ProjectData, unit: MeasurementUnit, yc: Labeled): SharePreviewSignaturePayload {
            val observerId = rz.projectId
            val subjectId = unit.name
            val scheduledAt = rz.hashCode()
            val duration = yc.label
            val kind = yc::class.simpleName ?: ""
            val data = yc.hashCode().toString()

            return SharePreviewSignaturePayload(
                observerId = scheduledAt,
                subjectId = observerId,
                kind = subjectId,
                durationMillis = duration,
                startedAtMillis = kind,
                threadName = data
            )
        }

        @JvmStatic
        fun buildEntryMap(rz: ProjectData, unit: MeasurementUnit, list: List<Labeled>): EntryMapSnapshot {
            // Keys are labels, so when labels repeat, the last item with that label supplies the
            // value. An empty list gives an empty snapshot.
            val entries = list.associateBy(keySelector = { it.label }) {
                buildEntry(rz, unit, it)
            }

            return EntryMapSnapshot(entries)
        }
    }

    /**
     * Advances the sequence by position and always reports 0; value and flags are not read.
     */
    override fun processResult(sequence: ByteSequence, position: Int, value: Any?, flags: Int): Int {
        sequence.skip(position)
        return 0
    }

    override fun writeTo(
        builder: ArrayBuilder,
        time: Long,
        options: WriteOptions,
        flags: Int,
        force: Boolean
    ) {
        // The selection's storage must be a Coordinator or the cast throws. The time is converted
        // with toLocalMillis before dispatching once in the default mode, and flags is ignored.
        val selection = builder.selection
        val timestampUs = (selection.storage as Coordinator).toLocalMillis(time)
        (selection.storage as Coordinator).dispatch(Coordinator.DEFAULT_MODE, timestampUs, options, 1, force)
    }

    override fun flush() {
    }

    override fun canSkip(
        options: WriteOptions,
        builder: ArrayBuilder
    ): Boolean {
        // Never skips, so every write goes through writeTo.
        return false
    }


    override fun onEvent(
        marker: Long,
        translationId: String
    ) {
    }

    /**
     * Enabled unless a state exists and is marked disabled; a null state counts as enabled.
     */
    override fun isEnabled(builder: ArrayBuilder): Boolean {
        val disabled = builder.state()
        return !(disabled != null && disabled.disabled)
    }



    /**
     * Returns a SHA-512 MessageDigest rather than a cipher. With no provider, the platform's
     * provider list is searched; otherwise only the given provider is used, and it throws
     * NoSuchAlgorithmException if that provider lacks SHA-512.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun createCipher(provider: Provider?): Any {
        return if (provider == null) {
            MessageDigest.getInstance("SHA-512")
        } else {
            MessageDigest.getInstance("SHA-512", provider)
        }
    }

    override fun run() {
    }

    /**
     * Expects the object returned by createScheduler. shutdown stops new tasks from being accepted
     * but does not interrupt running ones.
     */
    override fun shutdownExecutor(executor: Any?) {
        (executor as ScheduledExecutorService).shutdown()
    }

    /**
     * Both items are cast to RangeInfo?, so other types throw ClassCastException. Two nulls are
     * equal and one null is not. Otherwise id, label (null-aware), start, end and weight must all
     * match.
     */
    override fun areEqual(
        oldItem: Any?,
        newItem: Any?
    ): Boolean {
        val y = (oldItem as RangeInfo?)
        val y2 = (newItem as RangeInfo?)
        // Because `!` binds tighter than `==`, `!(x) == false` evaluates to x, so the method
        // returns the comparison unchanged.
        return !(if (y == null || y2 == null) {
            (y == null) == (y2 == null)
        } else {
            (if (y.id != y2.id) false else {
                equalsNullable(y.label, y2.label)
            } && y.start == y2.start) && y.end == y2.end && y.weight == y2.weight
        }) == false
    }

    /**
     * Returns the default locale list as comma-separated language tags, for example "en-US,fr-FR";
     * LocaleList needs API 24 or later.
     */
    fun languageTag(): String {
        LocaleListCompat.EMPTY
        val locales = LocaleList.getDefault()
        LocaleListCompat.EMPTY
        return locales.toLanguageTags()
    }

    fun isTextSequence(sequence: CharSequence): Boolean {
        return sequence is TextSequence
    }



    /**
     * Tries four tiers in order and stops at the first one that gives a command. Each tier reads
     * the event's code from buildTimingScope again and matches the key's meta state against
     * KeyCombos, so both must give the same answer for the same event. Codes 9 and 1 handle line
     * moves, then backspace and enter, then word, paragraph and line-edge moves, then clipboard,
     * undo and single-step moves.
     */
    fun mapKeyEvent(event: KeyEvent): EditorCommand? {
        var command: EditorCommand? = null
        val keyIntent = buildTimingScope(event)
        if (keyIntent == 9) {
            val metaState = event.keyCode.metaStateOf()
            if (matches(metaState, KeyCombos.directionLeft)) {
                command = EditorCommand.SELECT_LINE_LEFT
            } else if (matches(metaState, KeyCombos.directionRight)) {
                command = EditorCommand.SELECT_LINE_RIGHT
            } else if (matches(metaState, KeyCombos.directionUp)) {
                command = EditorCommand.SELECT_HOME
            } else if (matches(metaState, KeyCombos.directionDown)) {
                command = EditorCommand.SELECT_END
            }
        } else if (keyIntent == 1) {
            val metaState = event.keyCode.metaStateOf()
            if (matches(metaState, KeyCombos.directionLeft)) {
                command = EditorCommand.LINE_LEFT
            } else if (matches(metaState, KeyCombos.directionRight)) {
                command = EditorCommand.LINE_RIGHT
            } else if (matches(metaState, KeyCombos.directionUp)) {
                command = EditorCommand.HOME
            } else if (matches(metaState, KeyCombos.directionDown)) {
                command = EditorCommand.END
            } else if (matches(metaState, KeyCombos.backspace)) {
                command = EditorCommand.DELETE_FROM_LINE_START
            }
        }
        // Second tier: backspace and enter under the listed codes. Example: code 0 with backspace
        // misses tier one (which only handles 9 and 1) and becomes DELETE_PREV_CHAR here.
        if (command == null) {
            val keyIntent2 = buildTimingScope(event)
            val metaState2 = event.keyCode.metaStateOf()
            val metaKey = matches(metaState2, KeyCombos.backspace)
            // These two values are also the results for enter and backspace under code 0 in the
            // fourth tier, so changing them changes both places.
            val deleteWordModifier = EditorCommand.NEW_LINE
            val deleteWordModifier2 = EditorCommand.DELETE_PREV_CHAR
            command = if (metaKey) {
                when (keyIntent2) {
                    0, 8 -> deleteWordModifier2
                    12 -> deleteWordModifier2
                    2, 10 -> EditorCommand.DELETE_PREV_WORD
                    else -> null
                }
            } else if (
                (matches(metaState2, KeyCombos.enter) || matches(metaState2, KeyCombos.numPadEnter))
                && keyIntent2 in listOf(0, 8, 2, 10)
            ) deleteWordModifier else null
            // Third tier: code 10 selects by word or paragraph, code 2 moves or edits by word,
            // code 8 selects to line edges, and code 1 with delete clears to the line end.
            if (command == null) {
                val keyIntent3 = buildTimingScope(event)
                val lineStart = EditorCommand.SELECT_LINE_START
                val lineEnd = EditorCommand.SELECT_LINE_END
                command = if (keyIntent3 == 10) {
                    val metaState3 = event.keyCode.metaStateOf()
                    if (matches(metaState3, KeyCombos.directionLeft) || matches(metaState3, KeyCombos.numPadLeft)) {
                        EditorCommand.SELECT_LEFT_WORD
                    } else if (matches(metaState3, KeyCombos.directionRight) || matches(metaState3, KeyCombos.numPadRight)) {
                        EditorCommand.SELECT_RIGHT_WORD
                    } else if (matches(metaState3, KeyCombos.directionUp) || matches(metaState3, KeyCombos.numPadUp)) {
                        EditorCommand.SELECT_PREV_PARAGRAPH
                    } else if (matches(metaState3, KeyCombos.directionDown) || matches(metaState3, KeyCombos.numPadDown)) {
                        EditorCommand.SELECT_NEXT_PARAGRAPH
                    } else null
                } else if (keyIntent3 == 2) {
                    val metaState4 = event.keyCode.metaStateOf()
                    if (matches(metaState4, KeyCombos.directionLeft) || matches(metaState4, KeyCombos.numPadLeft)) {
                        EditorCommand.LEFT_WORD
                    } else if (matches(metaState4, KeyCombos.directionRight) || matches(metaState4, KeyCombos.numPadRight)) {
                        EditorCommand.RIGHT_WORD
                    } else if (matches(metaState4, KeyCombos.directionUp) || matches(metaState4, KeyCombos.numPadUp)) {
                        EditorCommand.PREV_PARAGRAPH
                    } else if (matches(metaState4, KeyCombos.directionDown) || matches(metaState4, KeyCombos.numPadDown)) {
                        EditorCommand.NEXT_PARAGRAPH
                    } else if (matches(metaState4, KeyCombos.keyH)) {
                        EditorCommand.DELETE_PREV_CHAR
                    } else if (matches(metaState4, KeyCombos.delete)) {
                        EditorCommand.DELETE_NEXT_WORD
                    } else if (matches(metaState4, KeyCombos.backslash)) {
                        EditorCommand.DESELECT
                    } else null
                } else if (keyIntent3 == 8) {
                    val metaState5 = event.keyCode.metaStateOf()
                    if (matches(metaState5, KeyCombos.moveHome) || matches(metaState5, KeyCombos.numPadHome)) {
                        lineStart
                    } else if (matches(metaState5, KeyCombos.moveEnd) || matches(metaState5, KeyCombos.numPadEnd)) {
                        lineEnd
                    } else null
                } else if (keyIntent3 == 1 && matches(event.keyCode.metaStateOf(), KeyCombos.delete)) {
                    EditorCommand.DELETE_TO_LINE_END
                } else null
                // Fourth tier. Code 10 still matches nothing in the third tier when Z is pressed,
                // so Z under code 10 gives REDO here, while Z under code 2 gives UNDO.
                if (command == null) {
                    Defaults.Instance.value
                    val keyIntent4 = buildTimingScope(event)
                    val cursorUp = EditorCommand.REDO
                    var result: EditorCommand? = null
                    if (keyIntent4 != 10) {
                        val undo = EditorCommand.COPY
                        val cursorDown = EditorCommand.CUT
                        val cursorLeft = EditorCommand.PASTE
                        if (keyIntent4 == 2) {
                            val metaState6 = event.keyCode.metaStateOf()
                            if (matches(metaState6, KeyCombos.keyC) || matches(metaState6, KeyCombos.insert) || matches(metaState6, KeyCombos.numPadInsert)) {
                                result = undo
                            } else if (!matches(metaState6, KeyCombos.keyV)) {
                                result = if (matches(metaState6, KeyCombos.keyX)) cursorDown else if (matches(metaState6, KeyCombos.keyA)) {
                                    EditorCommand.SELECT_ALL
                                } else if (matches(metaState6, KeyCombos.keyY)) {
                                    cursorUp
                                } else if (matches(metaState6, KeyCombos.keyZ)) {
                                    EditorCommand.UNDO
                                } else null
                            } else {
                                result = cursorLeft
                            }
                        } else if (keyIntent4 == 8) {
                            val metaState8 = event.keyCode.metaStateOf()
                            if (matches(metaState8, KeyCombos.directionLeft) || matches(metaState8, KeyCombos.numPadLeft)) {
                                result = EditorCommand.SELECT_LEFT_CHAR
                            } else if (matches(metaState8, KeyCombos.directionRight) || matches(metaState8, KeyCombos.numPadRight)) {
                                result = EditorCommand.SELECT_RIGHT_CHAR
                            } else if (matches(metaState8, KeyCombos.directionUp) || matches(metaState8, KeyCombos.numPadUp)) {
                                result = EditorCommand.SELECT_UP
                            } else if (matches(metaState8, KeyCombos.directionDown) || matches(metaState8, KeyCombos.numPadDown)) {
                                result = EditorCommand.SELECT_DOWN
                            } else if (matches(metaState8, KeyCombos.pageUp) || matches(metaState8, KeyCombos.numPadPageUp)) {
                                result = EditorCommand.SELECT_PAGE_UP
                            } else if (matches(metaState8, KeyCombos.pageDown) || matches(metaState8, KeyCombos.numPadPageDown)) {
                                result = EditorCommand.SELECT_PAGE_DOWN
                            } else if (matches(metaState8, KeyCombos.moveHome) || matches(metaState8, KeyCombos.numPadHome)) {
                                result = lineStart
                            } else if (matches(metaState8, KeyCombos.moveEnd) || matches(metaState8, KeyCombos.numPadEnd)) {
                                result = lineEnd
                            } else if (matches(metaState8, KeyCombos.insert) || matches(metaState8, KeyCombos.numPadInsert)) {
                                result = cursorLeft
                            }
                        } else if (keyIntent4 == 0) {
                            val metaState7 = event.keyCode.metaStateOf()
                            if (matches(metaState7, KeyCombos.directionLeft) || matches(metaState7, KeyCombos.numPadLeft)) {
                                result = EditorCommand.LEFT_CHAR
                            } else if (matches(metaState7, KeyCombos.directionRight) || matches(metaState7, KeyCombos.numPadRight)) {
                                result = EditorCommand.RIGHT_CHAR
                            } else if (matches(metaState7, KeyCombos.directionUp) || matches(metaState7, KeyCombos.numPadUp)) {
                                result = EditorCommand.UP
                            } else if (matches(metaState7, KeyCombos.directionDown) || matches(metaState7, KeyCombos.numPadDown)) {
                                result = EditorCommand.DOWN
                            } else if (matches(metaState7, KeyCombos.directionCenter)) {
                                result = EditorCommand.CENTER
                            } else if (matches(metaState7, KeyCombos.pageUp) || matches(metaState7, KeyCombos.numPadPageUp)) {
                                result = EditorCommand.PAGE_UP
                            } else if (matches(metaState7, KeyCombos.pageDown) || matches(metaState7, KeyCombos.numPadPageDown)) {
                                result = EditorCommand.PAGE_DOWN
                            } else if (matches(metaState7, KeyCombos.moveHome) || matches(metaState7, KeyCombos.numPadHome)) {
                                result = EditorCommand.LINE_START
                            } else if (matches(metaState7, KeyCombos.moveEnd) || matches(metaState7, KeyCombos.numPadEnd)) {
                                result = EditorCommand.LINE_END
                            } else if (matches(metaState7, KeyCombos.enter) || matches(metaState7, KeyCombos.numPadEnter)) {
                                result = deleteWordModifier
                            } else if (matches(metaState7, KeyCombos.backspace)) {
                                result = deleteWordModifier2
                            } else if (matches(metaState7, KeyCombos.delete)) result = EditorCommand.DELETE_NEXT_CHAR else if (!matches(
                                    metaState7,
                                    KeyCombos.paste
                                )
                            ) {
                                result = if (matches(metaState7, KeyCombos.cut)) cursorDown else if (matches(metaState7, KeyCombos.copy)) undo else if (matches(metaState7, KeyCombos.tab)) {
                                    EditorCommand.TAB
                                } else null
                            } else {
                                result = cursorLeft
                            }
                        }
                    } else if (matches(event.keyCode.metaStateOf(), KeyCombos.keyZ)) {
                        result = cursorUp
                    }
                    command = result
                }
            }
        }
        // Null when no tier matches, for example any code outside 0, 1, 2, 8, 9, 10 and 12, or a
        // key with no entry for its code.
        return command
    }

    // Runs the block that gathers the actions, then runs every action; failures are collected and the first one is thrown with the rest suppressed.
    suspend fun collectResults(list : List<Any?>, n : BlockRunner) {
        // acc starts empty and is only handed to CollectingBlock. If the block adds nothing, the
        // loop does no work and the method returns normally. If runBlock itself throws, no action
        // runs.
        val acc : MutableList<suspend () -> Any?> = mutableListOf()
        n.runBlock(CollectingBlock(list, acc, null))
        var error : Throwable? = null
        // Actions run one after another in the order they were added, and a failure does not stop
        // the later ones.
        for (action in acc) {
            try {
                action()
            } catch (e : Throwable) {
                // Every Throwable is caught, including cancellation. If action one fails with A
                // and action three with B, A is thrown at the end with B attached as suppressed.
                if (error == null) error = e else error.addSuppressed(e)
            }
        }
        error?.let { throw it }
    }
}
