/*
 * Layout node that measures its single child at a size following the aspectWidth:aspectHeight
 * ratio, then reports the child's measured size through scope.A with a qg wrapping the placeable.
 */
package unnamed;

public final class AspectRatioLayout extends mi5 implements ep4
{
    public int aspectHeight;
    public int aspectWidth;
    
    @Override
    public final xc5 g(final yc5 scope, final sc5 measurable, final long constraints) {
        // Width goes in the high 32 bits and height in the low 32 of one long, which bm1.d
        // combines with the incoming constraints.
        final long constrained = bm1.d(constraints, (long)this.aspectWidth << 32 | ((long)this.aspectHeight & 0xFFFFFFFFL));
        long childConstraints;
        // When zl1.g is Integer.MAX_VALUE and zl1.h is not, the width fixes both width bounds and
        // the height is derived. For example, width 200 at 16:9 gives 200*9/16 = 112 after integer
        // division. aspectWidth must be nonzero.
        if (zl1.g(constraints) == Integer.MAX_VALUE && zl1.h(constraints) != Integer.MAX_VALUE) {
            final int width = (int)(constrained >> 32);
            childConstraints = bm1.a(width, width, width * this.aspectHeight / this.aspectWidth, width * this.aspectHeight / this.aspectWidth);
        }
        else if (zl1.h(constraints) == Integer.MAX_VALUE && zl1.g(constraints) != Integer.MAX_VALUE) {
            // This mirrors the case above: the height from the low half fixes the height and the
            // width is derived, so aspectHeight must be nonzero.
            final int height = (int)(constrained & 0xFFFFFFFFL);
            childConstraints = bm1.a(height * this.aspectWidth / this.aspectHeight, height * this.aspectWidth / this.aspectHeight, height, height);
        }
        else {
            // Otherwise both sizes are taken from the combined value as they are, with no ratio
            // applied.
            final int width = (int)(constrained >> 32);
            final int height = (int)(constrained & 0xFFFFFFFFL);
            childConstraints = bm1.a(width, width, height, height);
        }
        final vo6 placeable = measurable.H(childConstraints);
        final int placeableWidth = placeable.a;
        final int placeableHeight = placeable.b;
        return scope.A(placeableWidth, placeableHeight, mu2.a, new qg(placeable, (byte)5));
    }
}
