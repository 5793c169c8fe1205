/*
 * Stores a 2D velocity as two float bit patterns in one long and does the arithmetic on the raw
 * long through static methods. Each of them unpacks with getX and getY, works on each component,
 * and repacks in the same layout. The instance only wraps the long, for equality, hashing and
 * printing.
 */
package unnamed;

/**
 * 2D velocity in pixels per second, packed into a long.
 *
 * The upper 32 bits hold the x component and the lower 32 bits the y component.
 */
public final class PxVelocity {
    public final long packed;

    public PxVelocity(long packed) {
        this.packed = packed;
    }

    // Bit 1 of levels takes x from $this instead of the argument, bit 2 does the same for y.
    public static long copyWith(long $this, float x, float y, int levels) {
        float currentX = x;
        // For example, levels 3 takes both components from $this, and levels 0 builds the result
        // only from x and y.
        if ((levels & 1) != 0) {
            currentX = getX($this);
        }

        float currentY = y;
        if ((levels & 2) != 0) {
            currentY = getY($this);
        }

        // The mask stops sign extension of y from overwriting the x half; y = -1.0f has bits
        // 0xBF800000, which widened without the mask would fill the top 32 bits with ones.
        return (long) Float.floatToRawIntBits(currentX) << 32 | Float.floatToRawIntBits(currentY) & 0xFFFFFFFFL;
    }

    public static final float getX(long $this) {
        // The cast to int keeps only the low 32 bits after the shift, which are exactly x's bits,
        // whatever the sign extension put above them.
        return Float.intBitsToFloat((int) ($this >> 32));
    }

    public static final float getY(long $this) {
        return Float.intBitsToFloat((int) ($this & 0xFFFFFFFFL));
    }

    public static final long minus(long $this, long other) {
        float x = getX($this);
        float otherX = getX(other);
        float resultX = x - otherX;
        float y = getY($this);
        float otherY = getY(other);
        float resultY = y - otherY;
        return (long) Float.floatToRawIntBits(resultX) << 32 | Float.floatToRawIntBits(resultY) & 0xFFFFFFFFL;
    }

    public static final long plus(long $this, long other) {
        float x = getX($this);
        float otherX = getX(other);
        float resultX = x + otherX;
        float y = getY($this);
        float otherY = getY(other);
        float resultY = y + otherY;
        return (long) Float.floatToRawIntBits(resultX) << 32 | Float.floatToRawIntBits(resultY) & 0xFFFFFFFFL;
    }

    public static final long times(long $this, float value) {
        float x = getX($this);
        float resultX = x * value;
        float y = getY($this);
        float resultY = y * value;
        return (long) Float.floatToRawIntBits(resultX) << 32 | Float.floatToRawIntBits(resultY) & 0xFFFFFFFFL;
    }

    public static String format(long $this) {
        // For example, x = 1.5 and y = -2.0 print as "(1.5, -2.0) px/sec".
        return "(" + getX($this) + ", " + getY($this) + ") px/sec";
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof PxVelocity) {
            // Equality compares raw bits, so 0.0f and -0.0f components differ, while NaNs with
            // identical bits are equal.
            long current = packed;
            long otherPacked = ((PxVelocity) other).packed;
            if (current == otherPacked) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(packed);
    }

    @Override
    public final String toString() {
        return format(packed);
    }
}
