package unnamed;

/**
 * Adapter that exposes a LineLayout's layout info as offsets, lane-based size and scroll position.
 * reversed only swaps the axes of the reported size. waitForIdle scrolls the layout to an index
 * and passes a coroutine suspension through.
 */
public final class LineMetrics implements LineMetricsSource {
    public final LineLayout source;
    public final boolean reversed;

    public LineMetrics(LineLayout lineLayout, boolean z) {
        this.source = lineLayout;
        this.reversed = z;
    }

    @Override
    public final int getBeginOffset() {
        LineLayout lineLayout = source;
        // Begin offset is beforePadding minus afterPadding; for example, 16 before and 4 after
        // gives 12.
        return -lineLayout.getLayoutInfo().afterPadding + lineLayout.getLayoutInfo().beforePadding;
    }

    @Override
    public final float getScale() {
        LineLayout lineLayout = source;
        return ScrollOffsetEstimator.estimate(lineLayout.getLayoutInfo(), lineLayout.getLaneCount());
    }

    @Override
    public final CollectionSize getSize() {
        // Reversed reports lanes as rows by one column; otherwise the size is one row by lanes
        // columns.
        if (reversed) {
            return new CollectionSize(source.getLaneCount(), 1);
        }
        return new CollectionSize(1, source.getLaneCount());
    }

    @Override
    public final int getEndOffset() {
        LineLayout lineLayout = source;
        // The viewport size packs width in the high and height in the low 32 bits.
        return (int) (lineLayout.getLayoutInfo().orientation == Orientation.Vertical ? lineLayout.getLayoutInfo().getViewportSize() & 4294967295L : lineLayout.getLayoutInfo().getViewportSize() >> 32);
    }

    @Override
    public final float getPosition() {
        return LayoutScrollMath.scrollPosition(source);
    }

    @Override
    public final Object waitForIdle(int i, ContinuationRef continuation) {
        // Returning the suspended marker lets the caller suspend until the scroll finishes; a
        // finished scroll yields Unit.
        Object result = LineLayout.scrollTo(source, i, continuation);
        if (result == CoroutineSuspendState.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
