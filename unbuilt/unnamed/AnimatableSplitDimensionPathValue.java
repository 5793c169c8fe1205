/*
 * Animatable path value whose x and y come from two separate dimensions. It is static only when
 * both are static, and its animation joins the two child animations into one
 * SplitDimensionAnimation.
 */
package unnamed;

import java.util.List;

public final class AnimatableSplitDimensionPathValue implements AnimatableSource {
    public final AnimatableDimension xValue;
    public final AnimatableDimension yValue;

    public AnimatableSplitDimensionPathValue(AnimatableDimension xValue, AnimatableDimension yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    /**
     * A split value has no single keyframe list, so any call here throws
     * UnsupportedOperationException.
     */
    @Override
    public final List getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return this.xValue.isStatic() && this.yValue.isStatic();
    }

    @Override
    public final KeyframeAnimationBase createAnimation() {
        return new SplitDimensionAnimation(this.xValue.createAnimation(), this.yValue.createAnimation());
    }
}
