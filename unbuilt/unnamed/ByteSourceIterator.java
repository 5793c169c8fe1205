/*
 * Reads the bytes of a ByteSource in order, from index 0 up to the size taken once at
 * construction.
 */
package unnamed;

/**
 * Iterates over the bytes of a ByteSource.
 */
public final class ByteSourceIterator extends ByteIteratorBase {
    public final ByteSource source;

    public int index;

    public final int size;

    public ByteSourceIterator(ByteSource source) {
        super((byte) 2);
        this.source = source;
        this.index = 0;
        this.size = source.size();
    }

    @Override
    public final byte nextByte() {
        if (index < size) {
            return source.byteAt(index++);
        } else {
            // Past the end it logs, returns 0 and leaves index unchanged, so each later call logs
            // again.
            ErrorLog.logUnexpectedEnd();
            return 0;
        }
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }
}
