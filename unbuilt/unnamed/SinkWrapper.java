/*
 * Sink with two modes chosen by kind. Kind 0 forwards close, flush and write to another
 * SinkWrapper between enter and exit of an AsyncTimeout, and a timed-out exit becomes a timeout
 * exception. Any other kind writes buffer segments straight to an OutputStream and checks a
 * Deadline before each segment. Each public method catches any Throwable and rethrows it unchanged
 * without declaring it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class SinkWrapper implements Sink {
    // 0: wraps another sink with an async timeout; otherwise writes to an OutputStream.
    public final byte kind;
    /**
     * Holds the AsyncTimeout in kind 0 and the OutputStream otherwise.
     */
    public final Object alarmLogin;
    /**
     * Holds the wrapped SinkWrapper in kind 0 and the Deadline that timeout returns otherwise.
     */
    public final Object win;

    public SinkWrapper(Object alarmLogin, Object win, byte kind) {
        this.kind = kind;
        this.alarmLogin = alarmLogin;
        this.win = win;
    }

    @Override
    public final void close() {
        byte kind = this.kind;
        Object alarmLogin = this.alarmLogin;
        try {
            switch (kind) {
                case 0 -> {
                    AsyncTimeout timeout = (AsyncTimeout) alarmLogin;
                    SinkWrapper sink = (SinkWrapper) this.win;
                    // Every path out of the close calls exit, so the timer started here stops on
                    // both success and failure.
                    timeout.enter();
                    try {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.close();
                        } catch (IOException e) {
                            // If exit reports that the timeout fired, the IOException is passed to
                            // newTimeoutException; otherwise the original is rethrown.
                            if (timeout.exit()) {
                                throw timeout.newTimeoutException(e);
                            }
                            throw e;
                        }
                    } catch (Throwable th) {
                        timeout.exit();
                        throw th;
                    }
                    // A close that returned normally is still reported as a timeout when exit
                    // shows the deadline passed.
                    if (timeout.exit()) {
                        throw timeout.newTimeoutException(null);
                    }
                }
                // In stream mode, close only closes the OutputStream; the Deadline is not checked.
                default -> ((OutputStream) alarmLogin).close();
            }
        } catch (Throwable th) {
            throw rethrowUnsafely(th);
        }
    }

    @Override
    public final Deadline timeout() {
        switch (this.kind) {
            case 0:
                // In kind 0 the AsyncTimeout itself serves as this sink's timeout.
                return (AsyncTimeout) this.alarmLogin;
            default:
                return (Deadline) this.win;
        }
    }

    @Override
    public final void flush() {
        byte kind = this.kind;
        Object alarmLogin = this.alarmLogin;
        try {
            switch (kind) {
                case 0 -> {
                    AsyncTimeout timeout = (AsyncTimeout) alarmLogin;
                    SinkWrapper sink = (SinkWrapper) this.win;
                    timeout.enter();
                    try {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.flush();
                        } catch (IOException e) {
                            if (timeout.exit()) {
                                throw timeout.newTimeoutException(e);
                            }
                            throw e;
                        }
                    } catch (Throwable th) {
                        timeout.exit();
                        throw th;
                    }
                    // As with close, a flush that completed is still reported as a timeout if exit
                    // says the deadline passed.
                    if (timeout.exit()) {
                        throw timeout.newTimeoutException(null);
                    }
                }
                default -> ((OutputStream) alarmLogin).flush();
            }
        } catch (Throwable th) {
            throw rethrowUnsafely(th);
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                // Labels the kind 0 sink by the sink it wraps and the stream sink by its
                // OutputStream.
                return "AsyncTimeout.sink(" + ((SinkWrapper) this.win) + ')';
            default:
                return "sink(" + ((OutputStream) this.alarmLogin) + ')';
        }
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        byte kind = this.kind;
        Object win = this.win;
        Object alarmLogin = this.alarmLogin;
        try {
            // A null source throws NullPointerException here, before any work starts.
            source.getClass();
            switch (kind) {
                case 0 -> {
                    // byteCount is checked against the buffer size before any bytes move.
                    Timeout.checkOffsetAndCount(source.size, 0L, byteCount);
                    while (byteCount > 0) {
                        Segment head = source.head;
                        head.getClass();
                        long number = 0;
                        // Write at most about 64 KiB per timed call.
                        while (true) {
                            if (number < 65536) {
                                // Whole segments are added until the total reaches 65536 or covers
                                // byteCount, so a chunk can exceed 65536 by up to one segment.
                                // With 8192-byte segments and byteCount 20000, the total runs
                                // 8192, 16384, then 24576, which is cut to 20000.
                                number = (head.limit - head.pos) + number;
                                if (number < byteCount) {
                                    head = head.next;
                                    head.getClass();
                                } else {
                                    number = byteCount;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        AsyncTimeout timeout = (AsyncTimeout) alarmLogin;
                        SinkWrapper sink = (SinkWrapper) win;
                        // Each chunk gets its own enter and exit, so the timeout limits each chunk
                        // rather than the whole write.
                        timeout.enter();
                        try {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                sink.write(source, number);
                            } catch (IOException e) {
                                if (timeout.exit()) {
                                    throw timeout.newTimeoutException(e);
                                }
                                throw e;
                            }
                        } catch (Throwable th) {
                            timeout.exit();
                            throw th;
                        }
                        if (timeout.exit()) {
                            throw timeout.newTimeoutException(null);
                        }
                        // The inner write has consumed the chunk from source, so the next pass
                        // measures from the new head.
                        byteCount -= number;
                    }
                }
                default -> {
                    Timeout.checkOffsetAndCount(source.size, 0L, byteCount);
                    while (byteCount > 0) {
                        ((Deadline) win).throwIfReached();
                        Segment head2 = source.head;
                        head2.getClass();
                        OutputStream out = (OutputStream) alarmLogin;
                        // Copies at most the readable part of the head segment; with byteCount
                        // 5000 and 3000 bytes readable, it copies 3000 and loops.
                        int toCopy = (int) Math.min(byteCount, head2.limit - head2.pos);
                        out.write(head2.data, head2.pos, toCopy);
                        // Position, remaining count and buffer size move together, so source.size
                        // keeps matching the unread bytes.
                        head2.pos += toCopy;
                        long j = toCopy;
                        byteCount -= j;
                        source.size -= j;
                        // A fully read segment is unlinked and returned to the pool, while a
                        // partly read one stays as the head.
                        if (head2.pos == head2.limit) {
                            source.head = head2.pop();
                            SegmentPool.recycle(head2);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            throw rethrowUnsafely(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnsafely(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
