/*
 * Holds its own copy of a byte array, compares and hashes by contents so it can serve as a key,
 * and prints the bytes as lowercase hex.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayWrapper {
    public final byte[] bytes;

    /**
     * Copies the first count bytes, so later writes to data are not seen; a count beyond
     * data.length throws.
     */
    public ByteArrayWrapper(byte[] data, int count) {
        this.bytes = new byte[count];
        System.arraycopy(data, 0, this.bytes, 0, count);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ByteArrayWrapper)) {
            return false;
        }
        return Arrays.equals(((ByteArrayWrapper) o).bytes, this.bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(this.bytes.length * 2);
        for (byte b : this.bytes) {
            // High nibble, then low nibble: byte -1 masks to 255 and prints as "ff".
            sb.append("0123456789abcdef".charAt((b & 255) / 16));
            sb.append("0123456789abcdef".charAt((b & 255) % 16));
        }
        return "Bytes(" + sb.toString() + ")";
    }
}
