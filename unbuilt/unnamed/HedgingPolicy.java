/*
 * Value object for a hedging setup: a maximum attempt count, a delay in nanoseconds and a set of
 * status codes named non-fatal, which the constructor passes through ImmutableSet.copyOf. equals,
 * hashCode and toString all use these three fields.
 */
package unnamed;

import java.util.Arrays;
import java.util.Set;

public final class HedgingPolicy {

    public final int maxAttempts;
    public final long hedgingDelayNanos;
    public final ImmutableSet nonFatalStatusCodes;

    public HedgingPolicy(int maxAttempts, long hedgingDelayNanos, Set set) {
        this.maxAttempts = maxAttempts;
        this.hedgingDelayNanos = hedgingDelayNanos;
        this.nonFatalStatusCodes = ImmutableSet.copyOf(set);
    }

    /**
     * Equal only to an object of exactly this class with the same attempt count and delay, and a
     * set that ColorValue.equal accepts.
     */
    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object != null && HedgingPolicy.class == object.getClass()) {
                HedgingPolicy hedgingPolicy = (HedgingPolicy) object;
                if (this.maxAttempts != hedgingPolicy.maxAttempts
                    || this.hedgingDelayNanos != hedgingPolicy.hedgingDelayNanos
                    || !ColorValue.equal(this.nonFatalStatusCodes, hedgingPolicy.nonFatalStatusCodes)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.maxAttempts), Long.valueOf(this.hedgingDelayNanos), this.nonFatalStatusCodes});
    }

    /**
     * Labels each field by name; the delay goes to add with the value first and the name second.
     */
    @Override
    public final String toString() {
        DragSession dragSessionToStringHelper = TextMeasurer.toStringHelper(this);
        dragSessionToStringHelper.add("maxAttempts", String.valueOf(this.maxAttempts));
        dragSessionToStringHelper.add(this.hedgingDelayNanos, "hedgingDelayNanos");
        dragSessionToStringHelper.add(this.nonFatalStatusCodes, "nonFatalStatusCodes");
        return dragSessionToStringHelper.toString();
    }
}
