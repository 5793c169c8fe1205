/*
 * Moves points between a source transform and a target transform and resolves them to positions in
 * a plan grid's layout. A point travels as a long, with the x coordinate's float bits in the high
 * 32 bits and y's in the low 32 bits. A point can be clamped to the source bounds, mapped between
 * the two transforms, and then handed to the grid layout for an index lookup or a row check.
 * Mapping returns the point unchanged unless both transforms are set and attached.
 */
package unnamed;

public final class GridPointMapper {
    public final PlanGrid grid;
    public Transform sourceTransform;
    public Transform targetTransform;

    public GridPointMapper(PlanGrid planGrid, Transform transform) {
        this.grid = planGrid;
        this.sourceTransform = null;
        this.targetTransform = transform;
    }

    // Clamps the point to the bounds of the source as seen from the target
    public final long clampPoint(long j) {
        Transform transform = this.sourceTransform;
        // FloatRect.DEFAULT stays the bounds when the source is missing or detached, the target is
        // null, or boundsOf yields null.
        FloatRect bounds = FloatRect.DEFAULT;
        if (transform != null) {
            if (!transform.isAttached()) {
                transform = null;
            }
            if (transform != null) {
                Transform transform2 = this.targetTransform;
                FloatRect sourceBounds = transform2 != null ? transform2.boundsOf(transform, true) : null;
                if (sourceBounds != null) {
                    bounds = sourceBounds;
                }
            }
        }
        float left = bounds.left;
        float right = bounds.right;
        // x comes from the high 32 bits and y from the low 32 bits. Each is clamped to its range
        // and repacked the same way, so x 250 with left 0 and right 200 becomes x 200, and y is
        // kept if it lies within top and bottom.
        float x = Float.intBitsToFloat((int) (j >> 32));
        float top = bounds.top;
        float bottom = bounds.bottom;
        float y = Float.intBitsToFloat((int) (j & 4294967295L));
        return (Float.floatToRawIntBits(y < top ? top : y > bottom ? bottom : Float.intBitsToFloat((int) (j & 4294967295L))) & 4294967295L) | ((long) Float.floatToRawIntBits(x < left ? left : x > right ? right : Float.intBitsToFloat((int) (j >> 32))) << 32);
    }

    public final long mapBackward(long j) {
        // Returns j untouched unless both transforms are set and attached; otherwise the target
        // maps the point from the source, the reverse pairing of mapForward.
        Transform transform = this.sourceTransform;
        if (transform == null) {
            return j;
        }
        if (!transform.isAttached()) {
            transform = null;
        }
        if (transform == null) {
            return j;
        }
        Transform transform2 = this.targetTransform;
        if (transform2 == null) {
            return j;
        }
        Transform transform3 = transform2.isAttached() ? transform2 : null;
        if (transform3 == null) {
            return j;
        }
        return transform3.mapPoint(transform, j);
    }

    public final long mapForward(long j) {
        // Same guards as mapBackward, but here the source maps the point relative to the target.
        Transform transform = this.sourceTransform;
        if (transform == null) {
            return j;
        }
        if (!transform.isAttached()) {
            transform = null;
        }
        if (transform == null) {
            return j;
        }
        Transform transform2 = this.targetTransform;
        if (transform2 == null) {
            return j;
        }
        Transform transform3 = transform2.isAttached() ? transform2 : null;
        if (transform3 == null) {
            return j;
        }
        return transform.mapPoint(transform3, j);
    }

    public final int pointToIndex(long j, boolean z) {
        // When z is true, a point outside the source bounds is pulled onto them before the layout
        // lookup.
        if (z) {
            j = clampPoint(j);
        }
        return this.grid.layout.indexAt(mapForward(j));
    }

    public final boolean isInside(long j) {
        // Always clamps before mapping. The row is chosen from the mapped y, then the mapped x
        // must lie between that row's start and end, inclusive.
        long mapped = mapForward(clampPoint(j));
        PlanGrid planGrid = this.grid;
        int row = planGrid.layout.rowAt(Float.intBitsToFloat((int) (mapped & 4294967295L)));
        float x = Float.intBitsToFloat((int) (mapped >> 32));
        return x >= planGrid.rowStart(row) && x <= planGrid.rowEnd(row);
    }
}
