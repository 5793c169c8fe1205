package unnamed;

import java.util.Arrays;

/**
 * Status that keeps the full byte array while its base is built from a copy of the first 25 bytes.
 */
public final class StatusWithBytes extends BaseStatus {
    public final byte[] rawBytes;

    public StatusWithBytes(byte[] bytes) {
        // The base receives only the first 25 bytes.
        super(Arrays.copyOfRange(bytes, 0, 25));
        // Stores the caller's array itself, and getRawBytes returns that same array.
        this.rawBytes = bytes;
    }

    @Override
    public final byte[] getRawBytes() {
        return this.rawBytes;
    }
}
