/*
 * Input stream over one entry stored in a RingFile. Reading starts 4 bytes past entry.position and
 * stops after entry.length bytes. Every step through the file goes through wrapPosition, so reads
 * continue from the file's start once they pass its end. _Position and _Remainder are the only
 * cursor state, and the stream returns -1 once _Remainder reaches 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class RingBufferInputStream extends InputStream {
    public final RingFile file;
    public int _Position;
    public int _Remainder;

    @Override
    public final int read() throws IOException {
        RingFile ringFile = this.file;
        RandomAccessFile localRandomAccessFile = ringFile.raf;
        if (this._Remainder == 0) {
            return -1;
        }
        // Seeks on every call because the cursor lives in _Position rather than in the file
        // pointer of the RandomAccessFile it shares with the RingFile.
        localRandomAccessFile.seek(this._Position);
        int i = localRandomAccessFile.read();
        this._Position = ringFile.wrapPosition(this._Position + 1);
        this._Remainder--;
        return i;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (buffer != null) {
            // OR-ing keeps the sign bit if either value is negative, so one comparison rejects
            // offset -1 or length -1.
            if ((offset | length) < 0 || length > buffer.length - offset) {
                throw new ArrayIndexOutOfBoundsException();
            }
            int i = this._Remainder;
            if (i > 0) {
                // The request is clamped to what is left: with 10 bytes remaining and length 64,
                // this call returns 10 and the next one returns -1. A length of 0 returns 0
                // without moving the cursor.
                if (length > i) {
                    length = this._Remainder;
                }
                this.file.readInto(this._Position, buffer, offset, length);
                this._Position = this.file.wrapPosition(this._Position + length);
                this._Remainder -= length;
                return length;
            }
            return -1;
        }
        NullChecks.fail("buffer");
        return 0;
    }

    public RingBufferInputStream(RingFile ringFile, RingEntry entry) {
        super();
        this.file = ringFile;
        // Skips the 4 bytes at the entry's start, wrapping if they cross the file's end.
        this._Position = ringFile.wrapPosition(entry.position + 4);
        this._Remainder = entry.length;
    }
}
