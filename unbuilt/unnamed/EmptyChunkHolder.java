/*
 * Holds one shared ByteChunk built over a zero-length byte array, with both integer arguments
 * zero.
 */
package unnamed;

public abstract class EmptyChunkHolder {
    public static final ByteChunk empty = new ByteChunk(0, 0, new byte[0]);
}
