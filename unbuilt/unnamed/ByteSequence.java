/*
 * Describes a readable byte source that subclasses implement through size, skip, readBytes, slice,
 * remaining and writeToStream. By default reset and writeBuffer throw
 * UnsupportedOperationException, and close and flush do nothing.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public abstract class ByteSequence implements Closeable {
    public abstract int size();

    public abstract void skip(int count);

    public abstract void readBytes(int offset, int count, byte[] array);

    public abstract ByteSequence slice(int count);

    public abstract int remaining();

    /**
     * Throws IndexOutOfBoundsException when fewer than the requested bytes remain. A request of 0
     * or less always passes.
     */
    public final void ensureRemaining(int remaining) {
        if (remaining() < remaining) {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Returns true only for ByteChunk instances.
     */
    public boolean isWrapped() {
        return this instanceof ByteChunk;
    }

    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
    }

    public void flush() {
    }

    public abstract void writeToStream(OutputStream stream, int count) throws IOException;

    public void writeBuffer(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
