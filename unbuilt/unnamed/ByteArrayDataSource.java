/*
 * Serves an in-memory byte array as a readable data source. open places a cursor at the requested
 * position and caps the readable count by the requested length, read copies bytes out and advances
 * the cursor, and close clears the state. Listener notifications from the base class bracket each
 * transfer.
 */
package unnamed;

import android.net.Uri;

public final class ByteArrayDataSource extends ListenerBroadcaster {
    public final TaggedHolder dataHolder;
    public boolean opened;
    public int readPosition;
    public byte[] data;
    public int remaining;
    public Uri uri;

    public ByteArrayDataSource(byte[] buffer) {
        super(false);

        this.dataHolder = new TaggedHolder(buffer, (byte) 20);

        // An empty buffer is rejected here, after the holder has already been built.
        ArgumentChecks.checkArgument(buffer.length > 0);
    }

    @Override
    public final long open(SourceSpec dataSpec) {
        try {
            notifyPrepare(dataSpec);
            this.uri = dataSpec.uri;

            this.data = (byte[]) this.dataHolder.payload;


            long pos = dataSpec.position;
            int dataLen = ((byte[]) this.data).length;

            // A position equal to the array length is allowed and leaves zero bytes; only a
            // position past the end throws.
            if (pos > dataLen) {
                throw new PositionOutOfRangeException();
            }

            this.readPosition = (int) pos;
            this.remaining = dataLen - this.readPosition;

            long length = dataSpec.length;

            // A length of -1 means unbounded: with 100 bytes and position 30, length 50 leaves 50
            // readable bytes, while -1 leaves 70.
            if (length != -1L) {
                this.remaining = (int) Math.min(this.remaining, length);
            }

            this.opened = true;
            attachSource(dataSpec);

            // Reports the requested length when one was given, otherwise the number of bytes left
            // from the position.
            return length != -1L ? length : this.remaining;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final int read(int offset, int length, byte[] buffer) {
        // A zero-length request returns 0 even at the end of the data; only a nonzero request at
        // the end returns -1.
        if (length == 0) return 0;
        if (this.remaining == 0) {
            return -1;
        } else {
            // Reads at most what remains, so a short count is returned rather than an error.
            length = Math.min(length, this.remaining);

            byte[] localData = data;
            localData.getClass();


            System.arraycopy(localData, this.readPosition, buffer, offset, length);


            this.readPosition += length;
            this.remaining -= length;

            notifyProgress(length);
            return length;
        }
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final void close() {
        // Transfer end is announced only while opened, so a second close sends no notification.
        if (this.opened) {
            this.opened = false;
            notifyTransferEnded();
        }

        this.uri = null;
        this.data = null;
    }

    /**
     * Rethrows whatever open catches as-is, without wrapping, even when it is a checked exception.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
