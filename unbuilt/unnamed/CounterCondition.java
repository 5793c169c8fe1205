/*
 * Evaluates a test on a Counters object and returns it boxed as a Boolean: in mode 0 it is true
 * when counter is below threshold, and in any other mode when counter is above zero.
 */
package unnamed;

public final class CounterCondition implements Invokable {
    public final byte mode;
    public final Counters counters;

    public CounterCondition(Counters counters, byte b) {
        this.mode = b;
        this.counters = counters;
    }

    @Override
    public final Object invoke() {
        byte b = mode;
        Counters counters = this.counters;
        switch (b) {
            case 0:
                if (counters.counter.intValue() < counters.threshold.intValue())
                    return true;
                return false;
            default:
                if (counters.counter.intValue() > 0)
                    return true;
                return false;
        }
    }
}
