/*
 * Derives intrinsic sizes for a layout modifier from its measure method. Each default method wraps
 * the scope together with its layout direction. It wraps the measurable in an adapter that names
 * the bound and dimension being asked for. It then measures under constraints built from the given
 * cross-axis size and returns the resulting width or height.
 */
package unnamed;

public interface IntrinsicSizeMeasurable extends LayoutModifierElement {
    MeasureOutcome measure(ProviderFactory2 scope, IntrinsicMeasurableNode measurable, long constraints);

    default int minIntrinsicWidth(IntrinsicScope scope, IntrinsicMeasurableNode measurable, int height) {
        // Width queries build constraints from the given height only and read the width of the
        // outcome.
        return this.measure(new IntrinsicScopeAdapter(scope, scope.getLayoutDirection()), new IntrinsicMeasurableAdapter(measurable, IntrinsicBound.Min, IntrinsicDimension.Width, (byte) 2), ConstraintsFactory.create(0, 0, 0, height, 7)).getWidth();
    }

    default int maxIntrinsicWidth(IntrinsicScope scope, IntrinsicMeasurableNode measurable, int height) {
        IntrinsicBound bound = IntrinsicBound.Max;
        IntrinsicDimension dimension = IntrinsicDimension.Width;
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(measurable, bound, dimension, (byte) 2);
        return this.measure(new IntrinsicScopeAdapter(scope, scope.getLayoutDirection()), adapter, ConstraintsFactory.create(0, 0, 0, height, 7)).getWidth();
    }

    default int minIntrinsicHeight(IntrinsicScope scope, IntrinsicMeasurableNode measurable, int width) {
        IntrinsicDimension dimension = IntrinsicDimension.Height;
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(measurable, IntrinsicBound.Min, dimension, (byte) 2);
        // Height queries mirror the width queries: the given width goes into the constraints and
        // the outcome's height is returned.
        return this.measure(new IntrinsicScopeAdapter(scope, scope.getLayoutDirection()), adapter, ConstraintsFactory.create(0, width, 0, 0, 13)).getHeight();
    }

    default int maxIntrinsicHeight(IntrinsicScope scope, IntrinsicMeasurableNode measurable, int width) {
        IntrinsicDimension dimension = IntrinsicDimension.Height;
        IntrinsicBound bound = IntrinsicBound.Max;
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(measurable, bound, dimension, (byte) 2);
        long constraints = ConstraintsFactory.create(0, width, 0, 0, 13);
        LayoutDir layoutDirection = scope.getLayoutDirection();
        return this.measure(new IntrinsicScopeAdapter(scope, layoutDirection), adapter, constraints).getHeight();
    }
}
