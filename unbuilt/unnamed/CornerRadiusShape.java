/*
 * Gives a corner radius that resolves against its bounds, and treats two shapes with the same
 * radius as equal.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class CornerRadiusShape implements CornerSpec {
    public final float radius;
    public CornerRadiusShape(float radius) {
        this.radius = radius;
    }

    @Override
    public final float resolve(RectF bounds) {
        // The radius cannot be larger than half the shorter side. For 100x40 bounds the half-sides
        // are 50 and 20, so a radius of 30 resolves to 20 and a negative radius resolves to 0.
        float shortestDimension = Math.min(bounds.width() / 2.0f, bounds.height() / 2.0f);
        return MathUtils.clamp(this.radius, 0.0f, shortestDimension);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CornerRadiusShape)) {
            return false;
        }
        CornerRadiusShape cornerRadiusShape = (CornerRadiusShape) other;
        // Compares the radii with float ==, so a NaN radius is equal only to the same object.
        return this.radius == cornerRadiusShape.radius;
    }

    @Override
    public final int hashCode() {
        Object[] array = {Float.valueOf(this.radius)};
        return Arrays.hashCode(array);
    }
}
