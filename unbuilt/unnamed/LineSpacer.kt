/*
 * Caches the last horizontal position looked up on a text layout, keyed by offset and lookup kind.
 * The layout field holds either a TextLayout or a suspend function, depending on the constructor,
 * and each method casts it to the type it needs.
 */
package unnamed

class LineSpacer {

    val layout: Any
    var lastKey: Int
    var lastWidth: Float = 0f

    /**
     * Instances built this way hold a function, so computeSpacing's TextLayout cast fails and only
     * accumulateWidth works.
     */
    constructor(lastKey: Int, layout: suspend (Float) -> Float) {
        this.layout = layout
        this.lastKey = lastKey
    }

    constructor(layout: TextLayout) {
        this.layout = layout
        this.lastKey = -1
    }

    fun computeSpacing(
        upstream: Boolean,
        cache: Boolean,
        primary: Boolean,
        offset: Int,
    ): Float {
        val textLayout = layout as TextLayout

        // Line edges are tested only for upstream lookups, so downstream lookups always fall into
        // a non-boundary slot.
        val atLineBoundary = if (upstream) {
            val line = lineForOffset(textLayout.layout, offset, upstream)
            val lineStart = textLayout.layout.getLineStart(line)
            val lineEnd = textLayout.getLineEnd(line)
            (offset == lineStart) || (offset == lineEnd)
        } else {
            false
        }

        // Four cache slots per offset: direction combined with whether the offset sits on a line edge.
        val key = (offset * 4) + (if (primary) {
            if (atLineBoundary) 0 else 1
        } else {
            if (atLineBoundary) 2 else 3
        })

        // For offset 5, a primary lookup off a line edge gives key 21, and a repeat call returns
        // the stored width without querying the layout. The initial -1 never matches a
        // non-negative offset.
        if (lastKey == key) {
            return lastWidth
        }

        val position = if (primary) {
            textLayout.getPrimaryHorizontal(offset, upstream)
        } else {
            textLayout.getSecondaryHorizontal(offset, upstream)
        }

        // When cache is false, the position is computed but the stored key and width stay as they
        // were.
        if (cache) {
            lastKey = key
            lastWidth = position
        }

        return position
    }

    /**
     * Adds the function's result to the running width. Instances built from a TextLayout fail this
     * cast.
     */
    suspend fun accumulateWidth(delta: Float) {
        @Suppress("UNCHECKED_CAST")
        lastWidth += (layout as suspend (Float) -> Float)(delta)
    }

}
