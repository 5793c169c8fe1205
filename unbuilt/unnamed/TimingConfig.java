/*
 * Constant TimingSpec: short and long durations of 300 and 400, no delay, and a scale of 16, the
 * same on every call.
 */
package unnamed;

public final class TimingConfig implements TimingSpec {
    @Override
    public final long getShortDuration() {
        return 300L;
    }

    @Override
    public final long getLongDuration() {
        return 400L;
    }

    @Override
    public final long getDelay() {
        return 0L;
    }

    @Override
    public final float getScale() {
        return 16f;
    }
}
