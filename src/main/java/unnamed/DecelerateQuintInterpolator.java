package unnamed;

import android.view.animation.Interpolator;

/**
 * An Interpolator where the rate of change starts off quickly and then decelerates with an aggressive
 * ease-out. This is a Quint (fifth power) function.
 */
public final class DecelerateQuintInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float paramFloat) {
        // The map sends 0 to 0 and 1 to 1, and 0.5 gives 1 - 0.03125 = 0.96875.
        return (paramFloat = paramFloat - 1.0F) * paramFloat * paramFloat * paramFloat * paramFloat + 1.0F;
    }
}
