/*
 * Interface for a sample that exposes a timestamp, an alpha value and a renderable to draw.
 */
package unnamed;

public interface TimedSample {
    float getAlpha();

    long getTimestamp();

    SampleRenderable getRenderable();
}
