/*
 * Immutable pair of an int index and a ByteBuffer, both set once at construction.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class IndexedBuffer {
    public final int index;
    public final ByteBuffer buffer;

    public IndexedBuffer(int index, ByteBuffer byteBuffer) {
        this.index = index;
        this.buffer = byteBuffer;
    }
}
