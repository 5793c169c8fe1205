/*
 * Picks the text offset where a selection anchor goes. It starts from the word around startIndex,
 * limits that word to the line given by fraction, and chooses the word edge that is not
 * targetIndex.
 */
package unnamed;

public final class IndexResolver implements Callback0 {
    public final SelectionAnchorSource source;
    public final int startIndex;
    public final int targetIndex;
    public final SelectionState position;
    public final ValueState fraction;

    public IndexResolver(SelectionAnchorSource source, int startIndex, int targetIndex, SelectionState position, ValueState fraction) {
        this.source = source;
        this.startIndex = startIndex;
        this.targetIndex = targetIndex;
        this.position = position;
        this.fraction = fraction;
    }

    @Override
    public final Object invoke() {
        SelectionAnchorSource anchorSource = this.source;
        TextLayoutInfo layout = (TextLayoutInfo) anchorSource.layoutResult;
        // The integer value of fraction is used as the line number that the word is kept within.
        int intValue = ((Number) this.fraction.getValue()).intValue();
        SelectionState state = this.position;
        boolean reversed = state.reversed;
        boolean crossed = state.crossStatus() == CrossStatus.CROSSED;
        int index = this.startIndex;
        // The returned long packs the word start in the high 32 bits and the word end in the low
        // 32 bits. For example, (5 << 32) | 12 means start 5 and end 12.
        long range = layout.wordBoundary(index);
        ParagraphLayout paragraphs = layout.paragraphs;
        int rangeBase = TextRangeSupport.base;
        int startOffset = (int) (range >> 32);
        int lineCount = paragraphs.lineCount;
        // If the word starts on a different line, the start moves to the start of that line. A
        // line number at or beyond lineCount falls back to the last line.
        if (paragraphs.lineForOffset(startOffset) != intValue) {
            startOffset = intValue < lineCount ? layout.lineStart(intValue) : layout.lineStart(lineCount - 1);
        }
        // The end is clamped the same way, using the end of the line.
        int endOffset = (int) (range & 0xffffffffL);
        if (paragraphs.lineForOffset(endOffset) != intValue) {
            endOffset = intValue < lineCount ? paragraphs.lineEnd(intValue, false) : paragraphs.lineEnd(lineCount - 1, false);
        }
        int target = this.targetIndex;
        // When one word edge already equals the target, the anchor goes on the other edge. With
        // start 5, end 12 and target 5, the anchor is at 12.
        if (startOffset == target) {
            return anchorSource.anchorAt(endOffset);
        }
        if (endOffset == target) {
            return anchorSource.anchorAt(startOffset);
        }
        // Otherwise the direction decides. If exactly one of reversed and crossed is true, start
        // is chosen while index <= end. If neither or both are true, start is chosen only while
        // index < start. In every other case the end is chosen.
        return anchorSource.anchorAt((reversed ^ crossed ? index <= endOffset : index < startOffset) ? startOffset : endOffset);
    }
}
