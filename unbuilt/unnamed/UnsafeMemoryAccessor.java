/*
 * MemoryAccessor over sun.misc.Unsafe that stores floats and doubles as their raw int and long bit
 * patterns and treats booleans as single bytes. Every method switches on variant, but both
 * branches are identical, so the variant does not change behavior. The constructor passes byte 4
 * to the superclass whatever the variant is.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public final byte variant;

    public UnsafeMemoryAccessor(Unsafe unsafe, byte b) {
        super(unsafe, (byte) 4);
        this.variant = b;
    }

    @Override
    public final boolean getBoolean(long j, Object obj) {
        switch (this.variant) {
            case 0:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    // Reads the aligned 4-byte word containing the target byte, then shifts right
                    // by 8 times that byte's place in the word, counted from the other end on
                    // big-endian machines. For example, with j = 13 the word at 12 is read;
                    // little-endian shifts by (13 & 3) * 8 = 8 and big-endian by (~13 & 3) * 8 =
                    // 16. Any nonzero byte counts as true.
                    return (byte) (UnsafeUtil.readInt(j & (-4), obj) >>> ((int) ((~j) & 3) << 3)) != 0;
                }
                return (byte) (UnsafeUtil.readInt(j & (-4), obj) >>> ((int) (j & 3) << 3)) != 0;
            default:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    return (byte) (UnsafeUtil.readInt(j & (-4), obj) >>> ((int) ((~j) & 3) << 3)) != 0;
                }
                return (byte) (UnsafeUtil.readInt(j & (-4), obj) >>> ((int) (j & 3) << 3)) != 0;
        }
    }

    @Override
    public final double getDouble(long j, Object obj) {
        switch (this.variant) {
            case 0:
                // Reinterprets the raw 64 bits at the offset, so the value written by putDouble,
                // including negative zero, reads back unchanged.
                return Double.longBitsToDouble(unsafe.getLong(obj, j));
            default:
                return Double.longBitsToDouble(unsafe.getLong(obj, j));
        }
    }

    @Override
    public final void putDouble(Object obj, long j, double d) {
        switch (this.variant) {
            case 0:
                // doubleToLongBits collapses every NaN to one canonical bit pattern before the
                // store.
                unsafe.putLong(obj, j, Double.doubleToLongBits(d));
                return;
            default:
                unsafe.putLong(obj, j, Double.doubleToLongBits(d));
                return;
        }
    }

    @Override
    public final void putFloat(Object obj, long j, float f) {
        switch (this.variant) {
            case 0:
                // floatToIntBits likewise collapses every NaN to one canonical pattern before the
                // 32-bit store.
                unsafe.putInt(obj, j, Float.floatToIntBits(f));
                return;
            default:
                unsafe.putInt(obj, j, Float.floatToIntBits(f));
                return;
        }
    }

    @Override
    public final void putBoolean(Object obj, long j, boolean z) {
        switch (this.variant) {
            case 0:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    // The byte-order check mirrors getBoolean, which locates the flag byte
                    // differently on big- and little-endian machines.
                    UnsafeUtil.writeBooleanBigEndian(obj, j, z);
                    return;
                } else {
                    UnsafeUtil.writeBooleanLittleEndian(obj, j, z);
                    return;
                }
            default:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    UnsafeUtil.writeBooleanBigEndian(obj, j, z);
                    return;
                } else {
                    UnsafeUtil.writeBooleanLittleEndian(obj, j, z);
                    return;
                }
        }
    }

    @Override
    public final float getFloat(long j, Object obj) {
        switch (this.variant) {
            case 0:
                // Reads the raw 32 bits at the offset and reinterprets them, matching the layout
                // putFloat writes.
                return Float.intBitsToFloat(unsafe.getInt(obj, j));
            default:
                return Float.intBitsToFloat(unsafe.getInt(obj, j));
        }
    }
}
