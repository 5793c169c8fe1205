/*
 * Holds a timestamp with an int sample array, stored without copying.
 */
package unnamed;

public final class FrameSamples {
    public final long timestamp;
    public final int[] samples;

    public FrameSamples(long timestamp, int[] samples) {
        this.timestamp = timestamp;
        this.samples = samples;
    }
}
