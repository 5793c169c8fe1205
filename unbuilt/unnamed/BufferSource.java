/*
 * Adapts a DataBuffer to the ByteSequence operations, reading from and draining that buffer in
 * place. EOF problems are sent to ErrorLog rather than thrown, except in writeToStream, which
 * passes IOException on to the caller.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

public final class BufferSource extends ByteSequence {
    public final DataBuffer buffer;

    public BufferSource(DataBuffer dataBuffer) {
        this.buffer = dataBuffer;
    }

    /**
     * Reads and consumes one byte and returns it unsigned, in 0 to 255, so byte -1 gives 255; on
     * EOF it reports the error and returns 0.
     */
    @Override // unnamed.ByteSequence
    public final int size() {
        try {
            return this.buffer.readByte() & 255;
        } catch (EOFException e) {
            ErrorLog.report(e.getMessage());
            return 0;
        }
    }

    @Override // unnamed.ByteSequence
    public final int remaining() {
        return (int) this.buffer.size;
    }

    @Override // unnamed.ByteSequence
    public final void skip(int i) {
        try {
            this.buffer.skip(i);
        } catch (EOFException e) {
            ErrorLog.report(e.getMessage());
        }
    }

    @Override // unnamed.ByteSequence
    public final void close() {
        this.buffer.clear();
    }

    @Override // unnamed.ByteSequence
    public final ByteSequence slice(int i) {
        DataBuffer slice = new DataBuffer();
        slice.writeFrom(this.buffer, i);
        return new BufferSource(slice);
    }

    /**
     * DataBuffer.read may return fewer bytes than asked for, so this loops, moving the offset i4
     * forward and shrinking the count i3 until all i2 bytes land in bArr from index i; a -1
     * reports the shortfall and returns with the rest of bArr untouched.
     */
    @Override // unnamed.ByteSequence
    public final void readBytes(int i, int i2, byte[] bArr) {
        int i3 = i2;
        int i4 = i;
        while (i3 > 0) {
            int read = this.buffer.read(bArr, i4, i3);
            if (read == -1) {
                ErrorLog.report(HashUtilKt.concat(i3, "EOF trying to read ", " bytes"));
                return;
            }
            i3 -= read;
            i4 += read;
        }
    }

    @Override // unnamed.ByteSequence
    public final void writeToStream(OutputStream outputStream, int i) throws IOException {
        this.buffer.writeTo(outputStream, i);
    }
}
