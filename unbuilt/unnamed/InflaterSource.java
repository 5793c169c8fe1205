/*
 * Streams decompressed bytes from a buffered compressed source into a segment buffer using
 * java.util.zip.Inflater. read loops over readOrInflate, which hands the source's head segment to
 * the inflater when it needs input and inflates into the sink's writable segment. It then skips
 * from the source exactly the bytes the inflater consumed. The end of the deflate stream or a
 * dictionary request ends a read with -1, while the source running out before either happens
 * raises EOFException.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements ByteSource {
    /**
     * Set by close; read refuses to inflate once it is true.
     */
    public boolean closed;
    public final Inflater inflater;
    /**
     * Bytes handed to the inflater by the last setInput that have not yet been skipped from the
     * source.
     */
    public int bufferedBytes;
    public final BufferedByteSource source;

    public InflaterSource(BufferedByteSource source, Inflater inflater) {
        this.source = source;
        this.inflater = inflater;
    }

    @Override
    public final long read(SegmentBuffer sink, long j) {
        try {
            sink.getClass();
            // Negative counts and reads after close go to DebugLog instead of the inflate loop.
            // The final return of 0 is reached only if those calls come back.
            if (!(j >= 0)) {
                DebugLog.failArgument(MessageFormat.concat(j, "byteCount < 0: "));
            } else if (this.closed) {
                DebugLog.failState("closed");
            } else {
                // A zero result while the inflater is neither finished nor waiting for a
                // dictionary means it needs more input, so the loop tries again as long as the
                // source has data.
                do {
                    long readOrInflate = readOrInflate(sink, j);
                    if (readOrInflate > 0) {
                        return readOrInflate;
                    }
                    if (this.inflater.finished() || this.inflater.needsDictionary()) {
                        return -1L;
                    }
                } while (!this.source.exhausted());
                // The source ran dry before the deflate stream ended, so the compressed data is
                // truncated.
                throw new EOFException("source exhausted prematurely");
            }
            return 0L;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private long readOrInflate(SegmentBuffer sink, long j) throws IOException {
        // A zero byte count inflates nothing and returns 0.
        if (j != 0) {
            try {
                Segment segment = sink.writableSegment(1);
                // Caps the inflate at the requested count and at the room left in the 8192-byte
                // segment. For example, with limit 8000 and j of 1000, at most 192 bytes are
                // written.
                int min = (int) Math.min(j, 8192 - segment.limit);
                // New input is fed only after the inflater has used up the last batch, and only
                // the head segment is handed over, so at most one segment's bytes are pending at a
                // time.
                if (this.inflater.needsInput() && !this.source.exhausted()) {
                    Segment head = this.source.buffer.head;
                    head.getClass();
                    int i = head.limit;
                    int i2 = head.pos;
                    int i3 = i - i2;
                    this.bufferedBytes = i3;
                    this.inflater.setInput(head.data, i2, i3);
                }
                int inflate = this.inflater.inflate(segment.data, segment.limit, min);
                int i4 = this.bufferedBytes;
                if (i4 != 0) {
                    // Consumed bytes are those handed over minus those the inflater still holds.
                    // For example, 500 handed over with 120 remaining skips 380 from the source
                    // and leaves bufferedBytes at 120.
                    int remaining = i4 - this.inflater.getRemaining();
                    this.bufferedBytes -= remaining;
                    this.source.skip(remaining);
                }
                if (inflate > 0) {
                    segment.limit += inflate;
                    sink.size += inflate;
                    return inflate;
                }
                // A writable segment that received nothing is unlinked from the sink and returned
                // to the pool.
                if (segment.pos == segment.limit) {
                    sink.head = segment.pop();
                    SegmentPool.recycle(segment);
                }
            } catch (DataFormatException e) {
                // Corrupt compressed data surfaces as an IOException wrapping the
                // DataFormatException.
                throw new IOException(e);
            }
        }
        return 0L;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // Repeat calls return early. The first call ends the inflater, releasing its native
        // memory, then closes the source.
        this.inflater.end();
        this.closed = true;
        this.source.close();
    }

    @Override
    public final Timeout timeout() {
        return this.source.source.timeout();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
