/*
 * Rounds the stored float x and y to ints and packs them into one PackedOffset on each call.
 */
package unnamed;

public final class FloatOffsetFunction implements Callback1 {
    public final float x;
    public final float y;

    public FloatOffsetFunction(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final Object invoke(Object obj) {
        Density density = (Density) obj;
        // y is masked to its low 32 bits before the OR so that a negative y's sign extension
        // cannot spill into x's half.
        int roundedX = ResponseSink.roundToInt(this.x);
        // x in the high 32 bits, y in the low 32 bits
        long packed = ResponseSink.roundToInt(this.y) & 4294967295L | (long) roundedX << 32;
        return new PackedOffset(packed);
    }
}
