/*
 * Finds pairs of single-step index ranges, one from each of two point sequences, whose bounding
 * boxes overlap. Each range's box is built only from the points at its two end indices.
 * collectPairs halves both ranges until each spans one step and passes each surviving pair to the
 * callback. getBounds caches one box per object.
 */
package unnamed;

public final class PointPairSearch {
    public Point2[] points;
    public int startIndex;
    public int endIndex;
    public Rect2 bounds;
    public PointIndex index;
    public int level;

    // Splits both index ranges in half while their bounding boxes overlap and reports
    // each pair of single-step ranges to the callback.
    public final void collectPairs(int startIndex, int endIndex, PointPairSearch other,
                                   int otherStart, int otherEnd, double epsilon,
                                   CallExtensionsKt callback) {
        boolean isLeaf = (endIndex - startIndex) == 1 && (otherEnd - otherStart) == 1;
        if (isLeaf) {
            callback.processLeaf(this, startIndex, other, otherStart);
            return;
        }

        boolean overlaps;
        if (epsilon > 0.0) {
            Point2[] pts = this.points;
            double ax1 = Math.min(pts[startIndex].x, pts[endIndex].x);
            double ax2 = Math.max(pts[startIndex].x, pts[endIndex].x);
            double ay1 = Math.min(pts[startIndex].y, pts[endIndex].y);
            double ay2 = Math.max(pts[startIndex].y, pts[endIndex].y);

            Point2[] otherPts = other.points;
            double bx1 = Math.min(otherPts[otherStart].x, otherPts[otherEnd].x);
            double bx2 = Math.max(otherPts[otherStart].x, otherPts[otherEnd].x);
            double by1 = Math.min(otherPts[otherStart].y, otherPts[otherEnd].y);
            double by2 = Math.max(otherPts[otherStart].y, otherPts[otherEnd].y);

            // Boxes count as disjoint only when they are separated by more than epsilon on an
            // axis. For x in [0,1] and [1.05,2] with epsilon 0.1, 1 < 1.05 - 0.1 is false, so they
            // overlap.
            overlaps = !(ax1 > bx2 + epsilon || ax2 < bx1 - epsilon ||
                    ay1 > by2 + epsilon || ay2 < by1 - epsilon);
        } else {
            overlaps = Rect2.overlaps(points[startIndex], points[endIndex], other.points[otherStart], other.points[otherEnd]);
        }
        if (!overlaps) return;

        int mid1 = (startIndex + endIndex) / 2;
        int mid2 = (otherStart + otherEnd) / 2;

        // A one-step range has its midpoint at its start, so only its upper half recurses. For
        // [0,4] against [10,11], mid2 is 10, and only [0,2]x[10,11] and [2,4]x[10,11] are
        // searched.
        if (startIndex < mid1) {
            if (otherStart < mid2) collectPairs(startIndex, mid1, other, otherStart, mid2, epsilon, callback);
            if (mid2 < otherEnd) collectPairs(startIndex, mid1, other, mid2, otherEnd, epsilon, callback);
        }
        if (mid1 < endIndex) {
            if (otherStart < mid2) collectPairs(mid1, endIndex, other, otherStart, mid2, epsilon, callback);
            if (mid2 < otherEnd) collectPairs(mid1, endIndex, other, mid2, otherEnd, epsilon, callback);
        }
    }

    public final Rect2 getBounds(double epsilon) {
        // Bounds are computed once, so epsilon only affects the first call and later calls return
        // the cached box unchanged.
        if (bounds == null) {
            bounds = new Rect2(points[startIndex], points[endIndex]);
            if (epsilon > 0.0) {
                bounds.expand(epsilon, epsilon);
            }
        }
        return bounds;
    }
}
