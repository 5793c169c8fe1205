/*
 * Memoizes the last position computed by an upstream calculator. A call whose offset, direction
 * mode, starting point and bounds all match the previous call returns the cached packed result.
 * Any other call recomputes through upstream and replaces the single cached entry.
 */
package unnamed;

public final class CachedRangeSource implements PositionCalculator {
    public final WeakContextHolder upstream;
    public PackedSize cachedOffset;
    public DirectionMode cachedSource;
    public PackedSize cachedEndOffset;
    public PackedOffset cachedResult;
    /**
     * Compared with Objects.equals, so a null cached bound matches a null argument.
     */
    private RectBounds cachedBounds;

    public CachedRangeSource(WeakContextHolder upstream) {
        this.upstream = upstream;
    }

    @Override
    public final long computePosition(RectBounds anchorBounds, long anchorOffset, DirectionMode anchorSize, long startingPoint) {
        // cachedResult is null before the first call, so the first call always goes upstream.
        PackedOffset cached = this.cachedResult;
        if (cached != null) {
            PackedSize offset = this.cachedOffset;
            // The packed offsets are compared through PackedSize.areEqual; a null cached offset
            // never matches.
            boolean offsetEqual = offset == null ? false : PackedSize.areEqual(offset.packedValue, anchorOffset);
            // The direction mode is compared by reference.
            boolean sourceEqual = this.cachedSource == anchorSize;
            PackedSize endOffset = this.cachedEndOffset;
            boolean endEqual = endOffset != null ? PackedSize.areEqual(endOffset.packedValue, startingPoint) : false;
            // anchorBounds is part of the key, so a call that differs only in bounds is recomputed.
            boolean boundsEqual = java.util.Objects.equals(this.cachedBounds, anchorBounds);
            if (offsetEqual && sourceEqual && endEqual && boundsEqual) {
                return cached.packedValue;
            }
        }

        // All cached fields are replaced together, so a hit always compares against inputs from one
        // call.
        long result = this.upstream.computePosition(anchorBounds, anchorOffset, anchorSize, startingPoint);
        this.cachedOffset = new PackedSize(anchorOffset);
        this.cachedSource = anchorSize;
        this.cachedEndOffset = new PackedSize(startingPoint);
        this.cachedBounds = anchorBounds;
        this.cachedResult = new PackedOffset(result);
        return result;
    }
}
