/*
 * Feeds an upload body to Cronet from a file channel that ChannelSource opens on first use.
 * getLength, read and rewind all obtain the channel through openChannel, so whichever runs first
 * opens it. close shuts the channel only if it was ever opened.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public final class FileUploadProvider extends UploadDataProvider {

    /**
     * Volatile so the unlocked first check in openChannel sees a channel published by another
     * thread.
     */
    public volatile FileChannel channel;
    public final Object lock = new Object();
    public final ChannelSource source;

    public FileUploadProvider(ChannelSource source) {
        this.source = source;
    }

    public final FileChannel openChannel() throws IOException {
        // Double-checked locking: the second check under the lock makes source.open run at most
        // once even when callers race.
        if (channel == null) {
            Object object = this.lock;
            synchronized (object) {
                if (channel == null) {
                    channel = this.source.open();
                }
            }
        }
        return channel;
    }

    @Override
    public final void close() throws IOException {
        AbstractInterruptibleChannel ch;
        ch = this.channel;
        if (ch != null) {
            ch.close();
        }
    }

    @Override
    public final long getLength() throws IOException {
        FileChannel ch;
        ch = this.openChannel();
        return ch.size();
    }

    @Override
    public final void read(UploadDataSink dataSink, ByteBuffer buf) throws IOException {
        if (buf.hasRemaining()) {
            FileChannel ch = this.openChannel();
            int bytesRead = 0;
            // A zero-byte read repeats; the loop ends after any positive count or at end of stream
            // (-1). Passing false tells the sink this is not the final chunk.
            while (bytesRead == 0) {
                int read = ch.read(buf);
                if (read != -1) {
                    bytesRead += read;
                    continue;
                }
                break;
            }
            dataSink.onReadSucceeded(false);
            return;
        }
        // An empty buffer is reported through illegalArgument instead of being read.
        DebugLog.illegalArgument("Cronet passed a buffer with no bytes remaining");
    }

    @Override
    public final void rewind(UploadDataSink dataSink) throws IOException {
        FileChannel ch = this.openChannel();
        // Resetting to position 0 makes the next read start from the first byte of the file.
        ch.position(0L);
        dataSink.onRewindSucceeded();
    }
}
