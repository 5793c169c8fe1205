/*
 * Timed value that also records an elapsed duration in milliseconds.
 */
package unnamed;

public final class ElapsedTimer extends TimedValue {
    public long elapsedMillis;
}
