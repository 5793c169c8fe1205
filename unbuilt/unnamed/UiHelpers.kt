/*
 * Collects stateless helpers for a project and folder browser screen and for an onboarding-style
 * pager screen. Some helpers map folder and project records to list items, pick sort comparators,
 * and fold folder trees into counts or flags, reusing caller-owned memo maps between calls.
 * `renderThumbnail` lays out and draws a view into an off-screen bitmap, finds the non-white
 * content with `getContentBounds` and `findContentRange`, and turns that box into a scale and
 * translation. The composable helpers follow one scheme: each packs a change state per parameter
 * into a `dirty` int, skips its body when nothing changed, keeps derived objects in remembered
 * slots read in a fixed order, and registers a restart block that replays the call. `moveGroup`
 * moves a group, its slots and its anchors from one group writer to another.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.alreno.arplan.data.model.SyncStatus
import com.alreno.arplan.domain.model.ProjectType
import com.alreno.arplan.domain.model.SortingType
import java.io.Serializable
import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Abstract base with four abstract members for subclasses to supply; every helper lives in the
 * companion object and can be called without an instance.
 */
abstract class UiHelpers {

    abstract fun start()

    abstract fun stop()

    abstract fun handle(event: UiEvent)

    abstract fun describe(): String

    companion object {
        const val DEFAULT_FLAGS = 0
        const val DEFAULT_MODE = 0
        const val DEFAULT_STATE = 0
        const val DEFAULT_INDEX = 0
        const val DEFAULT_OFFSET = 0

        @JvmField
        val defaultKey = ComposableBlock(-1829050781, false, BlockBody(0.toByte()))
        @JvmField
        val defaultAdapter = SharedHandler(1.toByte())
        /**
         * Paired index-for-index with `fractionValues`, in sixteenths going down from one to zero.
         * For example, index 4 gives label "¾" and value 1 - 4/16 = 0.75; the whole-number ends at
         * indexes 0 and 16 carry empty labels.
         */
        @JvmField
        val fractionLabels = arrayOf(
            "", "¹⁵/₁₆", "⅞", "¹³/₁₆", "¾", "¹¹/₁₆", "⅝", "⁹/₁₆", "½", "⁷/₁₆", "⅜", "⁵/₁₆",
            "¼", "³/₁₆", "⅛", "¹/₁₆", ""
        )
        /**
         * Each step down is 0.0625, one sixteenth, so value[i] equals 1 - i/16 for i from 0 to 16.
         */
        @JvmField
        val fractionValues = arrayOf(
            1.0, 0.9375, 0.875, 0.8125, 0.75, 0.6875, 0.625, 0.5625, 0.5, 0.4375, 0.375,
            0.3125, 0.25, 0.1875, 0.125, 0.0625, 0.0)
        @JvmField
        val sharedLookup = LookupTable(16.toByte())
        @JvmField
        val sharedCache = CacheTable(15.toByte())

        /**
         * Runs `block` inside a coroutine scope built around `action`. An `AbortSignal` ends the
         * work without reaching the caller; any other exception, cancellation included,
         * propagates.
         */
        @JvmStatic
        suspend fun launchCoroutine(action: Action, block: Action2) {
            try {
                AsyncUtils.coroutineScope(ScopedTask(action, block, null, 0.toByte()))
            } catch (e: AbortSignal) {
                // an abort ends the work quietly
            }
        }

        @JvmStatic
        suspend fun retryWithBackoff(
            maxRetries: Int,
            retryCount: Int,
            scroller: PageScroller,
            mode: ScrollMode
        ) {
            // `maxRetries` acts as the wanted page and `retryCount` as the page count; the target
            // stays null when the count is zero or negative, so nothing animates.
            var target: Int? = null
            if (retryCount > 0) {
                // Clamps the wanted page into the valid page range; for example, maxRetries = 7
                // with retryCount = 5 gives target 4.
                target = MiscUtils.coerceIn(maxRetries, 0, retryCount - 1)
            }
            if (target != null) {
                try {
                    // The mode picks the tween length: ordinal 0 takes 1000 ms and ordinal 1 takes
                    // 350 ms. Any other ordinal throws before the animation starts.
                    val duration = when (mode.ordinal) {
                        0 -> 1000
                        1 -> 350
                        else -> throw StateException(10.toByte())
                    }
                    val spec = AsyncUtils.tween(duration, 2, Easings.standard)
                    PagerAnimations.animateScrollToPage(scroller, target, spec)
                } catch (e: CancellationException) {
                    // an interrupted animation is ignored unless the caller itself was cancelled
                    if (!CommonExtensions.isActive(coroutineContext)) {
                        throw e
                    }
                }
            }
        }

        /**
         * Maps every `SortingType` to a comparator built from a key selector and a byte tag. The
         * `when` is used as an expression without `else`, so a new enum constant will not compile
         * until it gets a branch here.
         */
        @JvmStatic
        fun comparatorFor(type: SortingType): Comparator<*> {
            return when (type) {
                SortingType.NAME_ASC -> {
                    ItemComparator(SortKeySelector(18.toByte()), 0.toByte())
                }
                SortingType.NAME_DESC -> {
                    ItemComparator(SortKeySelector(19.toByte()), 4.toByte())
                }
                SortingType.CREATED_AT_ASC -> {
                    ItemComparator(SortKeySelector(20.toByte()), 1.toByte())
                }
                SortingType.CREATED_AT_DESC -> {
                    ItemComparator(SortKeySelector(21.toByte()), 5.toByte())
                }
                // Both "first" orders wrap one comparator inside another, so the inner comparator
                // runs inside the outer one instead of standing alone.
                SortingType.FOLDERS_FIRST -> {
                    ItemComparator(ItemComparator(SortKeySelector(22.toByte()), 6.toByte()), 2.toByte())
                }
                SortingType.PROJECTS_FIRST -> {
                    ItemComparator(ItemComparator(SortKeySelector(23.toByte()), 7.toByte()), 3.toByte())
                }
            }
        }

        /**
         * Copies id, name, parent id and creation time into a list-side `FolderItem`; the folder
         * entity itself is not kept.
         */
        @JvmStatic
        fun toSnapshot(folder: FolderEntity): FolderItem {
            return FolderItem(folder.id, folder.name, folder.parentId, folder.createdAt)
        }

        @JvmStatic
        fun toProjectItem(project: ProjectRecord, status: SyncStatus): ProjectListItem {
            // Demo projects become `DemoProjectItem`, which is built without a creation time. All
            // other types become `UserProjectItem` and keep `createdAt`; both carry the given sync
            // status.
            return if (project.type == ProjectType.DEMO) {
                DemoProjectItem(project.id, project.name, project.folderId, status)
            } else {
                UserProjectItem(project.id, project.name, project.folderId, project.createdAt, status)
            }
        }

        /**
         * Returns null when the request can go ahead. The context is checked first, so a
         * non-Activity context reports code 102 even when the instance id is also empty;
         * `TextUtils.isEmpty` treats null and "" alike, and both give code 101.
         */
        @JvmStatic
        fun createIronSourceError(context: Context, instanceId: String?): AdError? {
            val error: AdError?
            if (context !is Activity) {
                error =
                    AdError(102, "IronSource requires an Activity context to load ads.", "com.google.ads.mediation.ironsource")
            } else if (TextUtils.isEmpty(instanceId)) {
                error = AdError(101, "Missing or invalid instance ID.", "com.google.ads.mediation.ironsource")
            } else {
                error = null
            }

            return error
        }

        /**
         * Builds an error in the same domain string that `createIronSourceError` uses, so both
         * paths report under one domain.
         */
        @JvmStatic
        fun createAdError(code: Int, message: String): AdError {
            return AdError(code, message, "com.google.ads.mediation.ironsource")
        }

        /**
         * Non-null values pass without effect; a null value sends `message` to `Checks.fail`.
         */
        @JvmStatic
        fun requireValue(value: Any?, message: String) {
            if (value != null) {
            } else {
                Checks.fail(message)
            }
        }

        /**
         * Orders nulls before non-null values. Because identity is tested first, two nulls or the
         * same object compare as 0; for example, (null, "a") gives -1 and ("a", null) gives 1.
         */
        @JvmStatic
        fun compareNullable(comparable: Comparable<Any>?, comparable1: Comparable<Any>?): Int {
            val result: Int

            if (comparable === comparable1) {
                result = 0
            } else if (comparable == null) {
                result = -1
            } else if (comparable1 == null) {
                result = 1
            } else {
                result = comparable.compareTo(comparable1)
            }

            return result
        }

        /**
         * Every edge counts as inside, so a point with x equal to `right` or y equal to `bottom`
         * returns true. A NaN coordinate fails every comparison and returns false.
         */
        @JvmStatic
        fun containsPoint(bounds: BoundsRect, x: Float, y: Float): Boolean {
            val inside: Boolean
            if (x <= bounds.right) {
                val left: Float = bounds.left
                if (left <= x) {
                    val top: Float = bounds.top
                    if (top <= y) {
                        if (y <= bounds.bottom) {
                            inside = true
                            return inside
                        }
                    }
                }
            }

            inside = false
            return inside
        }

        /**
         * Counts projects in a folder and in all of its subfolders; folders themselves are not
         * counted. Each finished folder total goes into `counts`, so later calls for it or its
         * ancestors reuse it. For example, if A holds 2 projects and its child B holds 3, B caches
         * 3 and A caches 5; a folder absent from both maps yields 0.
         */
        @JvmStatic
        fun countDescendants(
            folderId: String,
            childFolders: LinkedHashMap<String, MutableList<FolderItem>>,
            projects: LinkedHashMap<String, MutableList<ProjectRecord>>,
            counts: LinkedHashMap<String, Int>
        ): Int {
            val cached: Int? = counts[folderId]
            if (cached != null) {
                return cached
            }
            // A missing map entry is treated as an empty list, so leaf folders and empty folders
            // need no entry.
            val ownProjects: List<ProjectRecord> = projects[folderId] ?: emptyList()
            val projectCount = ownProjects.size
            val children: List<FolderItem> = childFolders[folderId] ?: emptyList()
            var childCount = 0
            for (child in children) {
                childCount += countDescendants(child.id, childFolders, projects, counts)
            }
            val total = projectCount + childCount
            counts[folderId] = total
            return total
        }

        /**
         * Appends a callback element after everything already in `modifier`; the original chain is
         * left as it is and the combined chain is returned.
         */
        @JvmStatic
        fun withCallback(modifier: UiModifier, block: Action2): UiModifier {
            return modifier.then(CallbackElement(block))
        }

        /**
         * Like `withCallback`, but the appended element also carries `key`, presumably to identify
         * the input handler.
         */
        @JvmStatic
        fun withScrollHandler(modifier: UiModifier, key: InputKey, block: Action2): UiModifier {
            return modifier.then(InputElement(key, block))
        }

        /**
         * Finds the smallest rectangle that holds every pixel `findContentRange` treats as
         * content. It scans down for the first content row, then up from the bottom for the last
         * one, and finally widens the left and right edges using the rows in between. It returns
         * null when no row has content.
         */
        @JvmStatic
        fun getContentBounds(bitmap: Bitmap): Rect? {
            // One row buffer is reused for every `getPixels` call; each read copies a single
            // full-width row into it.
            val rowPixels = IntArray(bitmap.width)

            // first row from the top that holds non-white pixels
            val rows: IntStepRange = MiscUtils.until(0, bitmap.height)
            var y = rows.first
            val lastRow = rows.last
            val yStep = rows.step
            var topRow: RowSpan? = null
            // The loop runs only when the range is non-empty in its direction, so a zero-height
            // bitmap skips the scan and returns null below.
            if (yStep > 0 && y <= lastRow || yStep < 0 && lastRow <= y) {
                while (true) {
                    bitmap.getPixels(rowPixels, 0, bitmap.width, 0, y, bitmap.width, 1)
                    val cr: IntSpan? = findContentRange(rowPixels)
                    if (cr != null) {
                        topRow = RowSpan(y, cr)
                        break
                    }
                    if (y == lastRow) {
                        break
                    }
                    y += yStep
                }
            }
            if (topRow == null) {
                return null
            }
            val topSpan: IntStepRange = topRow.span
            val topY = topRow.row

            // first such row from the bottom, not going above the top row
            var bottomY = bitmap.height - 1
            // The stop row is computed for a step of -1 from the bottom row toward `topY`, so the
            // upward scan never passes the top content row. Because that row has content, this
            // scan finds a row by the time it reaches `topY`.
            val stopY = Progressions.lastElement(bottomY, topY, -1)
            var bottomRow: RowSpan? = null
            if (stopY <= bottomY) {
                while (true) {
                    bitmap.getPixels(rowPixels, 0, bitmap.width, 0, bottomY, bitmap.width, 1)
                    val cr: IntSpan? = findContentRange(rowPixels)
                    if (cr != null) {
                        bottomRow = RowSpan(bottomY, cr)
                        break
                    }
                    if (bottomY == stopY) {
                        break
                    }
                    bottomY--
                }
            }
            if (bottomRow == null) {
                return null
            }
            val bottomSpan: IntStepRange = bottomRow.span
            val lastY = bottomRow.row

            // Starts the horizontal extent from the two edge rows; rows between them can only
            // widen it.
            var minX = Math.min(topSpan.first, bottomSpan.first)
            var maxX = Math.max(topSpan.last, bottomSpan.last)
            // The two edge rows are skipped here because their spans are already included.
            for (row in topY + 1 until lastY) {
                bitmap.getPixels(rowPixels, 0, bitmap.width, 0, row, bitmap.width, 1)
                val span: IntStepRange? = findContentRange(rowPixels)
                if (span != null) {
                    minX = Math.min(minX, span.first)
                    maxX = Math.max(maxX, span.last)
                }
            }
            // `Rect` right and bottom are exclusive, hence the +1. For example, content in columns
            // 10–20 and rows 5–8 gives Rect(10, 5, 21, 9).
            return Rect(minX, topY, maxX + 1, lastY + 1)
        }

        /**
         * Returns the span from the first to the last content pixel in one row, with step 1; gaps
         * inside the span do not split it. It returns null when the row has no content pixel.
         */
        @JvmStatic
        fun findContentRange(isArr: IntArray): IntSpan? {
            val length = isArr.size
            var firstIndex = -1
            var lastIndex = -1

            for (index in 0 until length) {
                val pixel = isArr[index]
                val alpha = android.graphics.Color.alpha(pixel)
                // Pixels with alpha below 16 count as background whatever their color.
                if (alpha < 16) continue

                // Despite its name, this measures how far the pixel is from pure white: the sum of
                // how far red, green and blue each fall below 255.
                val saturation = Math.abs(android.graphics.Color.red(pixel) - 255) +
                        Math.abs(android.graphics.Color.green(pixel) - 255) +
                        Math.abs(android.graphics.Color.blue(pixel) - 255)

                // Near-white pixels are background. For example, (250, 250, 250) sums to 15 and is
                // skipped, while (240, 250, 250) sums to 25 and counts.
                if (saturation < 24) continue

                if (firstIndex == -1) {
                    firstIndex = index
                }
                lastIndex = index
            }

            return if (firstIndex == -1) {
                null
            } else {
                IntSpan(firstIndex, lastIndex, 1)
            }
        }

        /**
         * Resolves the `Application` behind `context` and passes it with `entryPointClass` to
         * `LookupUtils.entryPoint`. It returns null, after reporting through `ContextErrors`, when
         * no Application can be reached.
         */
        @JvmStatic
        fun createDatabase(context: Context, entryPointClass: Class<*>): Any? {
            val applicationContext: Context? = context.getApplicationContext()
            val application: Application
            if (applicationContext is Application) {
                application = applicationContext
            } else {
                // Unwraps base contexts one level at a time. A null application context fails the
                // `ContextWrapper` test on the first pass and takes the error path.
                var current: Context? = applicationContext
                do {
                    if (current !is ContextWrapper) {
                        ContextErrors.missingApplication(applicationContext, "Could not find an Application in the given context: ")
                        return null
                    }
                    current = current.getBaseContext()
                } while (current !is Application)

                application = current as Application
            }

            // Only reached with a resolved Application; both branches above assign it before this
            // call.
            return LookupUtils.entryPoint(entryPointClass, application)
        }

        /**
         * Returns whatever `LookupUtils.columnIndex` returns, negative values included; use the
         * OrThrow variant when a missing column must fail.
         */
        @JvmStatic
        fun getColumnIndex(statement: DbStatement, name: String): Int {
            return LookupUtils.columnIndex(statement, name)
        }

        @JvmStatic
        fun getColumnIndexOrThrow(statement: DbStatement, name: String): Int {
            val index: Int = LookupUtils.columnIndex(statement, name)
            // A negative index means the column is absent. The error then lists every column the
            // statement reports, in order, so the message reads like "Column 'x' does not exist.
            // Available columns: [id, name]".
            if (index >= 0) {
                return index
            } else {
                val columnCount: Int = statement.getColumnCount()
                val columnNames = ArrayList<String>(columnCount)

                for (column in 0 until columnCount) {
                    columnNames.add(statement.getColumnName(column))
                }

                val joined = columnNames.joinToString()
                throw IllegalArgumentException("Column '$name' does not exist. Available columns: [$joined]")
            }
        }

        /**
         * Returns the shared `PurchasesHolder` once it has been configured; calling it earlier
         * throws `StateException` instead of returning null.
         */
        @JvmStatic
        fun getInstance(): PurchasesHolder {
            val instance: PurchasesHolder? = PurchasesHolder.instance
            if (instance != null) {
                return instance
            } else {
                throw StateException(
                    "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance. More info here: https://errors.rev.cat/configuring-sdk",
                    15.toByte()
                )
            }
        }

        /**
         * Memoized like `countDescendants`, and both true and false results are cached per folder.
         */
        @JvmStatic
        fun isFolderSynced(
            folderId: String,
            childFolders: LinkedHashMap<String, MutableList<FolderItem>>,
            projects: LinkedHashMap<String, MutableList<ProjectRecord>>,
            statuses: Map<String, SyncStatus>,
            cache: LinkedHashMap<String, Boolean>
        ): Boolean {
            val cached: Boolean? = cache[folderId]
            if (cached != null) {
                return cached
            }
            // true when a project here or in a subfolder is not synced yet
            val ownProjects: List<ProjectRecord> = projects[folderId] ?: emptyList()
            val children: List<FolderItem> = childFolders[folderId] ?: emptyList()
            // `any` and `||` stop at the first unsynced project or subfolder, so not every
            // descendant is always visited. A project with no entry in `statuses` compares unequal
            // to SYNCED and counts as not synced; a folder with no projects or children yields
            // false.
            val result = ownProjects.any { statuses[it.id] != SyncStatus.SYNCED } ||
                    children.any { isFolderSynced(it.id, childFolders, projects, statuses, cache) }
            cache[folderId] = result
            return result
        }

        /**
         * Renders `view` at the natural size times `zoom`, held within a pixel budget. It finds
         * the drawn content and returns a scale and translation, in natural-size units, that
         * center that content and fit it within 90% of each axis. It returns null for a
         * non-positive size and an identity `FitTransform()` when nothing but background is drawn.
         */
        @JvmStatic
        fun renderThumbnail(
            natWidth: Int,
            natHeight: Int,
            zoom: Float,
            view: View
        ): FitTransform? {
            if (natWidth <= 0 || natHeight <= 0) return null

            // ── Dimension clamping: keep the bitmap within 8388608 pixels ─────────
            val rawW = Math.max(InsetUtils.roundToInt(natWidth * zoom), natWidth)
            // Taking the max with the natural size means a zoom below 1 never renders smaller than
            // natural. For example, 1000x800 at zoom 2 gives 2000x1600, which is 3.2M pixels,
            // within budget and used as is.
            val rawH = Math.max(InsetUtils.roundToInt(natHeight * zoom), natHeight)
            val pixels = rawW.toLong() * rawH.toLong()

            val clamped = if (pixels <= 8388608L) {
                ValuePair(rawW, rawH)
            } else {
                // The floor is the natural size capped by the raw size; later steps never go below
                // it unless it alone breaks the budget.
                val minW = Math.min(Math.max(natWidth, 1), rawW)
                val minH = Math.min(Math.max(natHeight, 1), rawH)
                val minPixels = minW.toLong() * minH.toLong()

                val floor = if (minPixels <= 8388608L) {
                    ValuePair(minW, minH)
                } else {
                    // Scales the floor itself down, keeping its aspect ratio, when even the
                    // natural size is over budget; each side stays at least 1.
                    val scale = Math.sqrt(8388608.0 / minPixels).toFloat()
                    ValuePair(Math.max((minW * scale).toInt(), 1), Math.max((minH * scale).toInt(), 1))
                }
                val floorW = (floor.first as Number).toInt()
                val floorH = (floor.second as Number).toInt()

                // A uniform square-root scale shrinks both sides by the same factor so the area
                // lands near the budget. For example, 4000x3200 (12.8M) scales by about 0.81 to
                // roughly 3238x2591.
                val globalScale = Math.sqrt(8388608.0 / pixels).toFloat()
                var scaledW = Math.max(InsetUtils.roundToInt(rawW * globalScale), 1)
                var scaledH = Math.max(InsetUtils.roundToInt(rawH * globalScale), 1)

                // If uniform shrinking dropped a side below the floor, both sides grow by the
                // larger of the two ratios, which restores the aspect ratio while meeting the
                // floor.
                if (scaledW < floorW || scaledH < floorH) {
                    val safeScale = Math.max(
                        floorW / scaledW.toFloat(),
                        floorH / scaledH.toFloat()
                    )
                    scaledW = Math.max(InsetUtils.roundToInt(scaledW * safeScale), floorW)
                    scaledH = Math.max(InsetUtils.roundToInt(scaledH * safeScale), floorH)
                }

                // Never exceeds the raw zoomed size, so this path cannot enlarge beyond what was
                // asked.
                var finalW = Math.min(scaledW, rawW)
                var finalH = Math.min(scaledH, rawH)

                // Rounding or the floor step can leave the area slightly over budget. The example
                // above lands about 1050 pixels over, so one more rescale runs here.
                if (finalW.toLong() * finalH.toLong() > 8388608L) {
                    val budgetScale = Math.sqrt(8388608.0 / (finalW.toLong() * finalH.toLong())).toFloat()
                    finalW = Math.min(Math.max(InsetUtils.roundToInt(finalW * budgetScale), floorW), rawW)
                    finalH = Math.min(Math.max(InsetUtils.roundToInt(finalH * budgetScale), floorH), rawH)

                    // Trims one pixel at a time, preferring the wider side (or width once height
                    // sits at its floor), until the area fits or both sides reach their floors. In
                    // the example, one width step to 3237x2591 brings the area under 8388608.
                    while (finalW.toLong() * finalH > 8388608L && (finalW > floorW || finalH > floorH)) {
                        if (finalW > floorW && (finalW >= finalH || finalH == floorH)) {
                            finalW--
                            continue
                        }
                        if (finalH > floorH) {
                            finalH--
                        }
                    }
                }

                ValuePair(finalW, finalH)
            }

            val outW = (clamped.first as Number).toInt()
            val outH = (clamped.second as Number).toInt()

            // ── Render into bitmap ────────────────────────────────────────────────
            view.layoutParams = ViewGroup.LayoutParams(outW, outH)
            // Measures with EXACTLY specs and lays out at the clamped size, so the view draws at
            // that size regardless of its own layout params elsewhere.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(outW, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(outH, View.MeasureSpec.EXACTLY)
            )
            view.layout(0, 0, outW, outH)

            // The white fill makes transparent parts of the view read as background for
            // `findContentRange`.
            val rendered = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
            try {
                android.graphics.Canvas(rendered).apply {
                    drawColor(android.graphics.Color.WHITE)
                    view.draw(this)
                }

                // Content bounds are computed while the bitmap is still live; the `finally`
                // recycles it after the transform is built, and the result keeps no reference to
                // it.
                val bounds = getContentBounds(rendered)
                    ?: return FitTransform()

                // Pads the content box by 2 pixels on each side, clamped to the bitmap edges.
                val margin = 2
                val left   = Math.max(bounds.left   - margin, 0)
                val top    = Math.max(bounds.top    - margin, 0)
                val right  = Math.min(bounds.right  + margin, rendered.width)
                val bottom = Math.min(bounds.bottom + margin, rendered.height)

                val cropped  = Rect(left, top, right, bottom)
                val targetFrac = 0.9f
                // The crop's share of each axis; the lower bound keeps the divisions below finite
                // even for a zero-size crop.
                val cropW = (cropped.width()  / outW.toFloat()).coerceAtLeast(Float.MIN_VALUE)
                val cropH = (cropped.height() / outH.toFloat()).coerceAtLeast(Float.MIN_VALUE)

                // Picks the scale that makes the crop fill 90% of its tighter axis, capped at 1 so
                // content is never enlarged. For example, a crop filling 100% by 95% gives
                // min(0.9, 0.947) = 0.9, while 50% by 30% gives 1.8, capped to 1.
                val scale = minOf(targetFrac / cropW, targetFrac / cropH).coerceAtMost(1f)
                // Moves the crop center onto the view center in natural units. For example,
                // natWidth 1000 with the crop centered at a quarter of the width and scale 1 gives
                // 500 - 250 = 250.
                val translateX = natWidth * 0.5f - natWidth * (cropped.exactCenterX() / outW) * scale
                val translateY = 0.5f * natHeight - natHeight * (cropped.exactCenterY() / outH) * scale

                return FitTransform(scale, translateX, translateY)

            } finally {
                rendered.recycle()
            }
        }

        /**
         * Returns a supplier that is already one of the two caching wrappers unchanged, so it is
         * never wrapped twice. A serializable supplier gets the serializable wrapper; any other
         * supplier gets a plain `CachingSupplier` with its delegate set.
         */
        @JvmStatic
        fun wrapSerializable(supplier: ValueSupplier): ValueSupplier {
            val result: ValueSupplier
            if (supplier is CachingSupplier) {
                result = supplier
            } else if (supplier is SerializableCachingSupplier) {
                result = supplier
            } else if (supplier is Serializable) {
                result = SerializableCachingSupplier(supplier)
            } else {
                val wrapper = CachingSupplier()
                wrapper.delegate = supplier
                result = wrapper
            }

            return result
        }

        /**
         * Draws one onboarding page: a rounded panel column with the page title and subtitle
         * offset by the pager scroll, a spacer, and the page indicator row. It skips all of that
         * when no input changed, and leaves the panel empty while there is no page, no page count
         * or no measured width.
         */
        @JvmStatic
        fun pageContent(
            page: PageText?,
            pageCount: Int,
            currentPage: Int,
            pageOffset: Float,
            onNext: Action,
            onSkip: Action,
            composer: UiComposer,
            changed: Int
        ) {
            composer.startRestartGroup(1866647330)
            // Each parameter owns a 3-bit slot in which 4 means changed and 2 means unchanged.
            // These bits are ORed in for every parameter on each call, whatever `changed` already
            // says.
            val dirty = changed or (if (composer.changed(page)) 4 else 2) or
                    (if (composer.changedInt(pageCount)) 32 else 16) or
                    (if (composer.changedInt(currentPage)) 256 else 128) or
                    (if (composer.changedFloat(pageOffset)) 2048 else 1024) or
                    (if (composer.changedInstance(onNext)) 16384 else 8192) or
                    (if (composer.changedInstance(onSkip)) 131072 else 65536)
            // 74898 is 2+16+128+1024+8192+65536, the sum of every "unchanged" value above. The
            // second argument is therefore false only when all six inputs are unchanged.
            if (composer.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
                composer.startReplaceGroup(-1272239716)
                // Converts the container width to whole pixels; a zero width later suppresses the
                // page content.
                val widthPx = (composer.consume(UiLocals.density) as ScreenDensity)
                    .toPx(LayoutHelpers.containerWidth(composer)).toInt()
                composer.end(false)
                val root = BaseModifier.INSTANCE
                // The modifiers build up from the inside: full width, clipped to 40-unit top
                // corners, panel background color, padding of 32/58/32/32, then system bar padding
                // outermost.
                val columnModifier = InsetUtils.systemBarsPadding(
                    CommonExtensions.padding(
                        BackgroundModifiers.background(
                            DrawModifiers.clip(
                                SizeModifiers.fillMaxWidth(root, 1.0f),
                                CornerShapes.topRounded(40.0f, 40.0f)
                            ),
                            (composer.consume(AppTheme.localColors) as AppColors).panelBackground,
                            Shapes.defaultShape
                        ),
                        32.0f, 58.0f, 32.0f, 32.0f
                    )
                )
                val policy = ColumnLayout.measurePolicy(Arrangements.top, UiDefaults.centerHorizontally, composer, 0)
                val keyHash = composer.compoundKeyHash.hashCode()
                val localMap = composer.currentLocalMap()
                val materialized = ComposeHelpers.materializeModifier(composer, columnModifier)
                val factory = NodeSetters.constructor
                composer.startReusableNode()
                // A new node is created only while inserting; on recomposition the existing node
                // is reused, and the setters below update it in place.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy)
                NodeUpdater.set(NodeSetters.setLocalMap, composer, localMap)
                NodeUpdater.setKeyHash(composer, keyHash, NodeSetters.setKeyHash)
                NodeUpdater.init(composer, NodeSetters.initNode)
                NodeUpdater.set(NodeSetters.setModifier, composer, materialized)
                // The empty replace group in the else branch keeps the group structure the same
                // shape in both cases.
                if (page != null && pageCount > 0 && widthPx > 0) {
                    composer.startReplaceGroup(-1172623488)
                    val title = StringRes.stringResource(page.titleRes, composer)
                    val subtitle = StringRes.stringResource(page.subtitleRes, composer)
                    // Bits 0x1c00 hold `pageOffset`'s slot, so a value of 2048 means the offset
                    // changed. The offset lambda is rebuilt when the offset or the pixel width
                    // changes, and reused otherwise.
                    val invalid = ((dirty and 0x1c00) == 2048) or composer.changedInt(widthPx)
                    var offsetLambda = composer.rememberedValue()
                    if (invalid || offsetLambda === ComposerDefaults.EMPTY) {
                        offsetLambda = PageOffsetLambda(widthPx, pageOffset)
                        composer.updateRememberedValue(offsetLambda)
                    }
                    pageTitle(title, subtitle, DrawModifiers.offset(root, offsetLambda as Action1), composer, 0)
                    LayoutHelpers.spacer(composer, SizeModifiers.height(root, 64.0f))
                    // These shifts move the `pageCount`, `currentPage`, `onNext` and `onSkip`
                    // change bits into the first four slots of `indicatorRow`, matching its
                    // argument order.
                    val shifted = dirty shr 6
                    PageIndicator.indicatorRow(
                        pageCount, currentPage, onNext, onSkip, composer,
                        ((dirty shr 3) and 0x7e) or (shifted and 0x380) or (shifted and 0x1c00)
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1171895050)
                    composer.end(false)
                }
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            // The restart block stores the original `changed`, so a later restart replays this
            // call with the same arguments.
            composer.endRestartGroup()?.updateBlock =
                PageContentRestarter(page, pageCount, currentPage, pageOffset, onNext, onSkip, changed)
        }

        /**
         * Starts the screen's long-running work through one launched task that gets the view model
         * and the latest versions of all five callbacks.
         */
        @JvmStatic
        fun pagerEffects(
            viewModel: PagerViewModel,
            onFinished: Action,
            onNavigate: Action1,
            onMessage: Action1,
            onActivityAction: Action,
            onPageRequest: Action3,
            composer: UiComposer,
            changed: Int
        ) {
            composer.startRestartGroup(345742184)
            var dirty: Int
            // A slot is checked through the composer only when the caller's bits for it are zero,
            // meaning the caller did not already know; otherwise the caller's bits are kept.
            if ((changed and 6) == 0) {
                dirty = (if (composer.changedInstance(viewModel)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onFinished)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onNavigate)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onMessage)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onActivityAction)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.changedInstance(onPageRequest)) 131072 else 65536)
            }
            if (composer.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
                // Each callback is wrapped in a state holder, so the task reads the current
                // callback through it instead of the one captured when it started.
                val finishedState = StateFactory.rememberUpdated(onFinished, composer)
                val navigateState = StateFactory.rememberUpdated(onNavigate, composer)
                val messageState = StateFactory.rememberUpdated(onMessage, composer)
                val activityActionState = StateFactory.rememberUpdated(onActivityAction, composer)
                val pageRequestState = StateFactory.rememberUpdated(onPageRequest, composer)
                val invalid = composer.changedInstance(viewModel) or composer.changed(finishedState) or
                        composer.changed(navigateState) or composer.changed(messageState) or
                        composer.changed(activityActionState) or composer.changed(pageRequestState)
                var task = composer.rememberedValue()
                // The task is rebuilt when the view model or any holder changes, and is otherwise
                // reused from the remembered slot.
                if (invalid || task === ComposerDefaults.EMPTY) {
                    val created = EffectsTask(
                        viewModel, finishedState, navigateState, messageState,
                        activityActionState, pageRequestState, null, 4.toByte()
                    )
                    composer.updateRememberedValue(created)
                    task = created
                }
                // The effect is keyed on `Unit`; the task object is passed in but is not part of
                // the key.
                Effects.launchedEffect(task as Action2, composer, Unit)
            } else {
                composer.skipToGroupEnd()
            }
            composer.endRestartGroup()?.updateBlock =
                EffectsRestarter(viewModel, onFinished, onNavigate, onMessage, onActivityAction, onPageRequest, changed)
        }

        /**
         * Lays out the pager content with a left-to-right layout direction provided to it,
         * whatever direction is in effect outside. A remembered size state is handed to the
         * content.
         */
        @JvmStatic
        fun pagerLayout(
            pager: PageScroller,
            pageOffset: Float,
            pageIndex: Int,
            items: List<*>,
            modifier: UiModifier,
            composer: UiComposer,
            changed: Int
        ) {
            composer.startRestartGroup(281347337)
            val dirty = (if (composer.changed(pager)) 4 else 2) or changed or
                    (if (composer.changedFloat(pageOffset)) 32 else 16) or
                    (if (composer.changedInt(pageIndex)) 256 else 128) or
                    (if (composer.changedInstance(items)) 2048 else 1024) or
                    (if (composer.changed(modifier)) 16384 else 8192)
            // 9362 is 2+16+128+1024+8192, the "unchanged" sum for the five tracked parameters.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
                // Remembered without keys, so the size state starting at zero survives
                // recompositions for as long as this group stays in place.
                var sizeHolder = composer.rememberedValue()
                if (sizeHolder === ComposerDefaults.EMPTY) {
                    sizeHolder = StateFactory.mutableStateOf(PackedSize(0L))
                    composer.updateRememberedValue(sizeHolder)
                }
                val sizeState = sizeHolder as ValueState
                LocalProvider.provide(
                    UiLocals.layoutDirection.provides(LayoutDir.Ltr),
                    ComposableLambdas.remember(
                        -223602231,
                        PagerContentLambda(modifier, sizeState, items, pageOffset, pageIndex, pager),
                        composer
                    ),
                    composer,
                    56
                )
            } else {
                composer.skipToGroupEnd()
            }
            composer.endRestartGroup()?.updateBlock =
                PagerLayoutRestarter(pager, pageOffset, pageIndex, items, modifier, changed)
        }

        /**
         * Builds the full pager screen. It resolves the view model and derives the page, offset
         * and clamped page from pager state. It starts three effects (pagerEffects, a page-change
         * task and a scroll task) and then draws the surface body.
         */
        @JvmStatic
        fun pagerScreen(
            onFinished: Action,
            onNavigate: Action1,
            onMessage: Action1,
            viewModel: PagerViewModel?,
            composer: UiComposer,
            changed: Int
        ) {
            composer.startRestartGroup(-208115108)
            // 0x400 is always ORed into the view model's slot, so that slot reads as unchanged in
            // the skip test. The test compares the four slots against 2+16+128+1024 = 1170.
            val dirty = changed or (if (composer.changedInstance(onFinished)) 4 else 2) or
                    (if (composer.changedInstance(onNavigate)) 32 else 16) or
                    (if (composer.changedInstance(onMessage)) 256 else 128) or 0x400
            val usedViewModel: PagerViewModel?
            if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                composer.startDefaults()
                val vm: PagerViewModel
                val dirtyAfterDefaults: Int
                // When the caller marks defaults as already applied and they are still valid, the
                // passed view model is used as is. Otherwise one is fetched from the current store
                // owner, which throws on a null parameter in the first case.
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                    dirtyAfterDefaults = dirty and 0x1c00.inv()
                    vm = viewModel!!
                } else {
                    // Without a store owner this reports an illegal state and returns before any
                    // view model exists.
                    val owner = OwnerLocals.current(composer)
                    if (owner == null) {
                        Failures.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return
                    }
                    val factory = Effects.defaultFactory(owner, composer)
                    // Creation extras come from the owner when it offers defaults; otherwise empty
                    // extras are used.
                    val extras = if (owner is DefaultExtrasProvider) owner.getDefaultViewModelCreationExtras() else EmptyExtras.INSTANCE
                    vm = ViewModels.get(PagerViewModel::class, owner, factory, extras, composer) as PagerViewModel
                    dirtyAfterDefaults = dirty and 0x1c00.inv()
                }
                composer.endDefaults()
                composer.startReplaceGroup(-1272239716)
                val widthPx = (composer.consume(UiLocals.density) as ScreenDensity)
                    .toPx(LayoutHelpers.containerWidth(composer)).toInt()
                composer.end(false)
                val activity = composer.consume(ActivityLocals.localActivity) as Activity
                // The UI state is collected once, and the current page and the page list are both
                // read from that one snapshot.
                val uiState = FlowUtils.collectAsState(vm.uiState, composer)
                val currentPage = (uiState.getValue() as PagerUiState).currentPage
                val pages = (uiState.getValue() as PagerUiState).pages
                val pageCount = (pages as SizedList).size()
                val countChanged = composer.changedInt(pageCount)
                // Every `rememberedValue` read takes the next remembered slot in this group.
                // Reordering these blocks, or making one conditional, hands later reads another
                // block's value.
                var countLambda = composer.rememberedValue()
                val empty = ComposerDefaults.EMPTY
                if (countChanged || countLambda === empty) {
                    countLambda = CountLambda(1.toByte(), pageCount)
                    composer.updateRememberedValue(countLambda)
                }
                // The pager gets its page count through a lambda that is rebuilt only when
                // `pageCount` changes.
                val pager = PagerStates.remember(0, countLambda as Action, composer, 6)
                val page = pager.currentPage()
                val lastIndex = pageCount - 1
                // Keeps the page index inside the list; with zero pages the range collapses to [0,
                // 0].
                val clampedPage = MiscUtils.coerceIn(page, 0, if (lastIndex < 0) 0 else lastIndex)
                var offset = 0.0f
                // The offset is the scrolled distance in pixels, clamped between 0 and the start
                // of the last page. For example, width 1080 at page 1 with fraction 0.25 gives
                // 1350, within the 2160 limit for three pages.
                if (widthPx > 0) {
                    val width = widthPx.toFloat()
                    val maxOffset = (if (lastIndex >= 0) lastIndex else 0) * width
                    val current = pager.currentPage().toFloat()
                    offset = MiscUtils.coerceInFloat(width * (pager.currentPageOffsetFraction() + current), 0.0f, maxOffset)
                }
                // A boolean state remembered once and shared by the page-change task and the
                // scroll task; its value is also a key of the scroll effect.
                var flagHolder = composer.rememberedValue()
                if (flagHolder === empty) {
                    flagHolder = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(flagHolder)
                }
                val flagState = flagHolder as ValueState
                val activityChanged = composer.changedInstance(vm) or composer.changedInstance(activity)
                var activityAction = composer.rememberedValue()
                if (activityChanged || activityAction === empty) {
                    activityAction = ActivityActionLambda(vm, activity, 4.toByte())
                    composer.updateRememberedValue(activityAction)
                }
                val syncChanged = composer.changedInt(pageCount) or composer.changed(pager) or composer.changedInstance(vm)
                var syncTask = composer.rememberedValue()
                if (syncChanged || syncTask === empty) {
                    syncTask = PageSyncTask(pageCount, pager, vm, null)
                    composer.updateRememberedValue(syncTask)
                }
                // Shifting by 3 moves this call's slots for `onFinished`, `onNavigate` and
                // `onMessage` into the matching slots of `pagerEffects`. The mask drops the view
                // model slot, so `pagerEffects` checks that one itself.
                pagerEffects(
                    vm, onFinished, onNavigate, onMessage, activityAction as Action, syncTask as Action3,
                    composer, (dirtyAfterDefaults shl 3) and 0x1ff0
                )
                val changeKeysChanged = composer.changed(pages) or composer.changedInt(currentPage) or
                        composer.changedInt(pageCount) or composer.changed(pager)
                var changeTask = composer.rememberedValue()
                if (changeKeysChanged || changeTask === empty) {
                    changeTask = PageChangeTask(pages, currentPage, pageCount, pager, flagState, null)
                    composer.updateRememberedValue(changeTask)
                }
                // The page-change task is keyed on width, current page and page count.
                Effects.launchedEffect3(widthPx, currentPage, pageCount, changeTask as Action2, composer)
                val flag = flagState.getValue() as Boolean
                val scrollChanged = composer.changed(pages) or composer.changed(pager) or composer.changedInstance(vm)
                var scrollTask = composer.rememberedValue()
                if (scrollChanged || scrollTask === empty) {
                    scrollTask = ScrollStateTask(pages, flagState, pager, vm, null, 9.toByte())
                    composer.updateRememberedValue(scrollTask)
                }
                Effects.launchedEffect3(pager, pageCount, flag, scrollTask as Action2, composer)
                // Fills the screen with the screen background color and hands the pager, offset,
                // counts, pages, clamped page, view model and UI state to the body lambda.
                Surfaces.surface(
                    SizeModifiers.fillMaxSize(BaseModifier.INSTANCE, 1.0f), null,
                    (composer.consume(AppTheme.localColors) as AppColors).screenBackground,
                    0L, 0.0f, 0.0f, null,
                    ComposableLambdas.remember(
                        -937752799,
                        ScreenBodyLambda(pager, offset, pageCount, pages, clampedPage, vm, uiState),
                        composer
                    ),
                    composer, 12582918, 122
                )
                usedViewModel = vm
            } else {
                composer.skipToGroupEnd()
                // When the body is skipped, the restart block keeps the passed view model instead
                // of a resolved one.
                usedViewModel = viewModel
            }
            composer.endRestartGroup()?.updateBlock =
                ScreenBlock(onFinished, onNavigate, onMessage, usedViewModel, changed, 15.toByte())
        }

        /**
         * Builds the top app bar: back, forward and close go to the title lambda, and `onAction`
         * goes to the actions lambda.
         */
        @JvmStatic
        fun topBar(
            onClose: Action,
            onBack: Action,
            onForward: Action,
            onAction: Action,
            modifier: UiModifier?,
            composer: UiComposer,
            changed: Int
        ) {
            composer.startRestartGroup(1857755398)
            // 0x6000 marks the modifier slot as fixed, and the skip test uses only the four
            // callback slots (2+16+128+1024+8192 = 9362 over mask 0x2493).
            val dirty = (if (composer.changedInstance(onClose)) 4 else 2) or changed or
                    (if (composer.changedInstance(onBack)) 32 else 16) or
                    (if (composer.changedInstance(onForward)) 256 else 128) or
                    (if (composer.changedInstance(onAction)) 2048 else 1024) or 0x6000
            var usedModifier = modifier
            if (composer.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
                MiscUtils.topAppBar(
                    ComposableLambdas.remember(-1744293987, TitleLambda(onBack, onForward, onClose), composer),
                    ComposeHelpers.emptyContent,
                    ComposableLambdas.remember(1685237360, ActionsLambda(onAction, 9.toByte()), composer),
                    composer,
                    3510
                )
                // After a run, the restart block receives the base modifier rather than the
                // argument passed in.
                usedModifier = BaseModifier.INSTANCE
            } else {
                composer.skipToGroupEnd()
            }
            composer.endRestartGroup()?.updateBlock =
                TopBarRestarter(onClose, onBack, onForward, onAction, usedModifier, changed)
        }

        /**
         * Provides a remembered holder through `holderLocal` to a content block that also gets the
         * modifier, a remembered nullable state and `content`. The holder is built from the shared
         * default content block, not from `content`.
         */
        @JvmStatic
        fun themedContainer(
            modifier: UiModifier,
            holderLocal: HolderLocal,
            content: ComposableBlock,
            composer: UiComposer,
            changed: Int
        ) {
            val defaultBlock = ContainerDefaults.content
            composer.startRestartGroup(-714464401)
            var dirty: Int
            // Same pattern as `pagerEffects`: only slots the caller left at zero are checked
            // through the composer.
            if ((changed and 6) == 0) {
                dirty = (if (composer.changed(modifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(holderLocal)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(defaultBlock)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 2048 else 1024)
            }
            if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                // Remembered without keys, so the nullable state lasts as long as this group and
                // starts at null.
                var stateHolder = composer.rememberedValue()
                if (stateHolder === ComposerDefaults.EMPTY) {
                    val created = MutableValueState(null, UiDefaults.equalityPolicy)
                    composer.updateRememberedValue(created)
                    stateHolder = created
                }
                val state = stateHolder as ValueState
                // Shifting by 6 moves the default block's slot into slot 0, so `rememberHolder`
                // can tell whether that block changed.
                val holder = rememberHolder(defaultBlock, composer, (dirty shr 6) and 0xe)
                LocalProvider.provide(
                    holderLocal.provides(holder),
                    ComposableLambdas.remember(274270255, ScreenBlock(modifier, state, content, holder, 0.toByte()), composer),
                    composer,
                    56
                )
            } else {
                composer.skipToGroupEnd()
            }
            composer.endRestartGroup()?.updateBlock =
                ContainerLambda(1.toByte(), changed, modifier, holderLocal, content)
        }

        /**
         * Draws a title and subtitle pair: the title at 24sp on 28sp lines in the primary text
         * color, and the subtitle at 16sp on 20sp lines in the secondary text color.
         */
        @JvmStatic
        fun pageTitle(title: String, subtitle: String, modifier: UiModifier, composer: UiComposer, changed: Int) {
            composer.startRestartGroup(1329224819)
            val dirty = changed or (if (composer.changed(title)) 4 else 2) or
                    (if (composer.changed(subtitle)) 32 else 16) or
                    (if (composer.changed(modifier)) 256 else 128)
            // 146 is 2+16+128, the "unchanged" sum for title, subtitle and modifier.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                val colorsLocal = AppTheme.localColors
                val titleColor = (composer.consume(colorsLocal) as AppColors).primaryText
                val titleSize = TextUnits.sp(24)
                val titleLineHeight = TextUnits.sp(28)
                val subtitleSize = TextUnits.sp(16)
                val subtitleLineHeight = TextUnits.sp(20)
                // The shifts place the subtitle slot at position 4 and the modifier slot at
                // position 9, matching where those arguments sit in `titleWithSubtitle`.
                TextBlocks.titleWithSubtitle(
                    title, titleColor, titleSize, titleLineHeight, subtitle,
                    (composer.consume(colorsLocal) as AppColors).secondaryText,
                    subtitleSize, subtitleLineHeight, 0.0f, modifier, composer,
                    (dirty and 0xe) or 0xd80d80 or ((dirty shl 9) and 0xe000) or ((dirty shl 21) and 0x70000000)
                )
            } else {
                composer.skipToGroupEnd()
            }
            composer.endRestartGroup()?.updateBlock =
                TitleRestarter(26.toByte(), changed, title, subtitle, modifier)
        }

        /**
         * Returns a holder for `block` that persists across recompositions, plus a disposable
         * effect keyed on that holder.
         */
        @JvmStatic
        fun rememberHolder(block: ComposableBlock, composer: UiComposer, changed: Int): BlockHolder {
            // The holder is rebuilt when the caller's slot-0 bits are 4 (known changed), or when
            // the caller did not know and the composer reports a change. For example, bits 0 xor 6
            // = 6 is above 4 and triggers the check, while bits 2 xor 6 = 4 does not.
            val invalid = (((changed and 0xe) xor 6) > 4 && composer.changed(block)) || (changed and 6) == 4
            var remembered = composer.rememberedValue()
            val empty = ComposerDefaults.EMPTY
            if (invalid || remembered === empty) {
                remembered = BlockHolder(block)
                composer.updateRememberedValue(remembered)
            }
            val holder = remembered as BlockHolder
            // The disposer is rebuilt whenever the holder instance changes, so it always refers to
            // the current holder.
            val holderChanged = composer.changed(holder)
            var disposer = composer.rememberedValue()
            if (holderChanged || disposer === empty) {
                disposer = DisposeLambda(holder, 12.toByte())
                composer.updateRememberedValue(disposer)
            }
            Effects.disposableEffect(holder, disposer as Action1, composer)
            return holder
        }

        /**
         * Moves the group at `fromIndex`, with all nested groups, slots and anchors, into
         * `toWriter` at its current group. It can remove the source and can advance the target
         * cursor past the moved block. It returns the moved anchors, whose locations have been
         * shifted to the target.
         */
        @JvmStatic
        fun moveGroup(
            fromWriter: GroupWriter,
            fromIndex: Int,
            toWriter: GroupWriter,
            updateFromCursor: Boolean,
            updateToCursor: Boolean,
            removeSourceGroup: Boolean
        ): List<*> {
            // each group record takes 5 ints: flags at +1, parent at +2, data anchor at +4
            val groupsToMove = fromWriter.groupSize(fromIndex)
            // The group's size includes its nested groups, so the move covers the indexes from
            // `fromIndex` up to this end.
            val sourceGroupsEnd = fromIndex + groupsToMove
            val sourceSlotsStart = fromWriter.dataIndex(fromWriter.groupIndexToAddress(fromIndex), fromWriter.groups)
            val sourceSlotsEnd = fromWriter.dataIndex(fromWriter.groupIndexToAddress(sourceGroupsEnd), fromWriter.groups)
            val slotsToMove = sourceSlotsEnd - sourceSlotsStart
            // Records before copying whether the moved root carries mark flags, so the target
            // parent can be updated at the end.
            val hasMarks = fromIndex >= 0 &&
                    (fromWriter.groups[fromWriter.groupIndexToAddress(fromIndex) * 5 + 1] and 0xc000000) != 0

            // Space is opened in the target first, which is where `currentGroup` and `currentSlot`
            // point for the copies below.
            toWriter.insertGroups(groupsToMove)
            toWriter.insertSlots(slotsToMove, toWriter.currentGroup)
            // Moving the source gaps past the range makes the range contiguous, with index equal
            // to address. That is why the copy below can use `fromIndex * 5` directly.
            if (fromWriter.groupGapStart < sourceGroupsEnd) {
                fromWriter.moveGroupGapTo(sourceGroupsEnd)
            }
            if (fromWriter.slotsGapStart < sourceSlotsEnd) {
                fromWriter.moveSlotGapTo(sourceSlotsEnd, sourceGroupsEnd)
            }

            val groups = toWriter.groups
            val currentGroup = toWriter.currentGroup
            val sourceGroups = fromWriter.groups
            val groupOffset = currentGroup * 5
            // Copies whole group records; their parent and data-anchor fields still hold source
            // values until the loop below rewrites them.
            sourceGroups.copyInto(groups, groupOffset, fromIndex * 5, sourceGroupsEnd * 5)
            val slots = toWriter.slots
            val currentSlot = toWriter.currentSlot
            System.arraycopy(fromWriter.slots, sourceSlotsStart, slots, currentSlot, slotsToMove)

            val parent = toWriter.parent
            // Only the moved root is re-parented to the target parent. Nested groups keep their
            // relative structure through `parentDelta`; for example, moving from index 10 to 3
            // gives a delta of -7, so a child whose parent was 10 gets 3.
            groups[groupOffset + 2] = parent
            val parentDelta = currentGroup - fromIndex
            val moveEnd = currentGroup + groupsToMove
            // Shifts each moved group's data index from source slot positions to where its slots
            // were copied in the target.
            val dataIndexDelta = currentSlot - toWriter.dataIndex(currentGroup, groups)
            var slotsGapOwner = toWriter.slotsGapOwner
            val slotsGapLen = toWriter.slotsGapLen
            val slotsCapacity = slots.size
            for (address in currentGroup until moveEnd) {
                if (address != currentGroup) {
                    groups[address * 5 + 2] += parentDelta
                }
                val newDataIndex = toWriter.dataIndex(address, groups) + dataIndexDelta
                // Groups past the slot gap owner encode their anchors with a gap start of 0, and
                // the others with the writer's gap start. Whenever the owner index meets a moved
                // group it steps forward, so it stays after the groups already rewritten.
                val gapStart = if (slotsGapOwner < address) 0 else toWriter.slotsGapStart
                groups[address * 5 + 4] = GroupWriter.dataIndexToDataAnchor(newDataIndex, gapStart, slotsGapLen, slotsCapacity)
                if (address == slotsGapOwner) {
                    slotsGapOwner++
                }
            }
            toWriter.slotsGapOwner = slotsGapOwner

            // Anchors are ordered by location. These two lookups find the run of anchors that fall
            // inside the moved range.
            val startAnchor = SlotTableUtils.anchorLocation(fromWriter.anchors, fromIndex, fromWriter.size())
            val endAnchor = SlotTableUtils.anchorLocation(fromWriter.anchors, sourceGroupsEnd, fromWriter.size())
            val movedAnchors: List<*>
            if (startAnchor < endAnchor) {
                val sourceAnchors = fromWriter.anchors
                val extracted = ArrayList<SlotAnchor>(endAnchor - startAnchor)
                movedAnchors = extracted
                for (index in startAnchor until endAnchor) {
                    val anchor = sourceAnchors[index]
                    anchor.location += parentDelta
                    extracted.add(anchor)
                }
                // The shifted anchors are inserted at the target's current position, and the same
                // run is removed from the source so no anchor ends up in both lists.
                val insertAt = SlotTableUtils.anchorLocation(toWriter.anchors, toWriter.currentGroup, toWriter.size())
                toWriter.anchors.addAll(insertAt, movedAnchors)
                sourceAnchors.subList(startAnchor, endAnchor).clear()
            } else {
                movedAnchors = emptyList<Any>()
            }
            if (!movedAnchors.isEmpty()) {
                val sourceInfo = fromWriter.sourceInformationMap
                val targetInfo = toWriter.sourceInformationMap
                if (sourceInfo != null && targetInfo != null) {
                    val count = movedAnchors.size
                    for (index in 0 until count) {
                        val info = sourceInfo[movedAnchors[index] as SlotAnchor] as SourceInfo?
                    }
                }
            }
            toWriter.updateParentInfo(parent)

            // Finds the source parent before any removal, while `fromIndex` still points at the
            // moved group.
            val sourceParent = fromWriter.parentOf(fromIndex, fromWriter.groups)
            val anchorsRemoved: Boolean
            // Three removal modes: leave the source in place, remove it through the cursor by
            // entering its parent and stepping to it, or remove the groups and slots directly by
            // index.
            if (!removeSourceGroup) {
                anchorsRemoved = false
            } else if (updateFromCursor) {
                val hasParent = sourceParent >= 0
                if (hasParent) {
                    fromWriter.startGroup()
                    fromWriter.advanceBy(sourceParent - fromWriter.currentGroup)
                    fromWriter.startGroup()
                }
                fromWriter.advanceBy(fromIndex - fromWriter.currentGroup)
                anchorsRemoved = fromWriter.removeGroup()
                if (hasParent) {
                    fromWriter.skipToGroupEnd()
                    fromWriter.endGroup()
                    fromWriter.skipToGroupEnd()
                    fromWriter.endGroup()
                }
            } else {
                anchorsRemoved = fromWriter.removeGroups(fromIndex, groupsToMove)
                fromWriter.removeSlots(sourceSlotsStart, slotsToMove, fromIndex - 1)
            }
            // The anchors in the range were already moved out, so a removal that still reports
            // removed anchors raises a runtime error.
            if (anchorsRemoved) {
                ComposeErrors.runtimeError("Unexpectedly removed anchors")
            }

            // a node counts once, otherwise the group's stored node count is added
            val flags = groups[groupOffset + 1]
            // The low 26 bits hold a stored node count; the 0x40000000 flag marks the group itself
            // as a node.
            toWriter.nodeCount = toWriter.nodeCount + (if ((0x40000000 and flags) != 0) 1 else flags and 0x3ffffff)
            // When requested, the target cursor ends just past the moved groups and slots, ready
            // for the next insertion.
            if (updateToCursor) {
                toWriter.currentGroup = moveEnd
                toWriter.currentSlot = currentSlot + slotsToMove
            }
            if (hasMarks) {
                toWriter.updateContainsMark(parent)
            }
            // An empty list is returned when the moved range held no anchors.
            return movedAnchors
        }
    }
}
