/*
 * Pairs a StateSource with a TimerImpl built from that same source, a long value and a clock.
 */
package unnamed;

public final class SourceHolder {
    public final StateSource source;
    public final TimerImpl timer;

    public SourceHolder(long j, StateSource stateSource, Clock3 clock3) {
        this.source = stateSource;
        this.timer = new TimerImpl(j, stateSource, clock3);
    }
}
