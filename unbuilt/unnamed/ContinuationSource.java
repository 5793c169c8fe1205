/*
 * Reads the payload of an HTTP/2 header block that spans one frame and its CONTINUATION frames,
 * and exposes it as one stream. Each read serves bytes from the current frame. When a frame is
 * used up, the reader skips its padding and either stops at END_HEADERS or parses the next 9-byte
 * frame header. That header must be a CONTINUATION frame on the same stream. length, flags,
 * streamId, bytesLeft and padding carry this state between calls.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ContinuationSource implements Source {
    public int length;
    public int flags;
    public int streamId;
    public int bytesLeft;
    public int padding;
    public final BufferedSource source;

    public ContinuationSource(BufferedSource bufferedSource) {
        this.source = bufferedSource;
    }

    /**
     * Leaves the underlying source open.
     */
    @Override
    public final void close() {
    }

    @Override
    public final Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public final long read(Buffer buffer, long j) {
        try {
            buffer.getClass();
            int i;
            int i2;
            do {
                int i3 = this.bytesLeft;
                BufferedSource bufferedSource = this.source;
                if (i3 != 0) {
                    // Reads at most the rest of the current frame; for example, bytesLeft 16 with
                    // j 100 reads up to 16 bytes.
                    long read = bufferedSource.read(buffer, Math.min(j, i3));
                    // When the underlying source ends, this returns -1 and leaves bytesLeft
                    // unchanged.
                    if (read == -1) {
                        return -1L;
                    }
                    this.bytesLeft -= (int) read;
                    return read;
                }
                bufferedSource.skip(this.padding);
                this.padding = 0;
                // END_HEADERS flag: no further continuation frames
                if ((this.flags & 4) != 0) {
                    return -1L;
                }
                i = this.streamId;
                int readMedium = Http2Bytes.readMedium(bufferedSource);
                this.length = readMedium;
                this.bytesLeft = readMedium;
                int readByte = bufferedSource.readByte() & 0xff;
                this.flags = bufferedSource.readByte() & 0xff;
                Logger logger = Http2.logger;
                if (logger.isLoggable(Level.FINE)) {
                    FrameFormatter formatter = FrameLog.INSTANCE;
                    logger.fine(FrameLog.formatHeader(this.streamId, this.length, readByte, this.flags, true));
                }
                // The top bit is masked off, which keeps the 31-bit stream id.
                i2 = bufferedSource.readInt() & 0x7fffffff;
                this.streamId = i2;
                // A frame type other than 9 throws IOException. A changed stream id leaves the
                // loop and reaches the IOException below.
                if (readByte != 9) {
                    throw new IOException(readByte + " != TYPE_CONTINUATION");
                }
            } while (i2 == i);
            throw new IOException("TYPE_CONTINUATION streamId changed");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
