/*
 * Rebuilds length-prefixed chunks from byte segments passed to handle and writes each complete
 * chunk to the sink. Each chunk opens with a 3-byte header that carries a checksum flag and a
 * 12-bit length. Header and body are gathered in buffer across calls, and filled counts the bytes
 * collected so far. While needsReset is set, input is dropped until a segment arrives with flag
 * bit 0, whose leading offset byte says where the next chunk starts. Both start and reset set
 * needsReset.
 */
package unnamed;

public final class FrameDecoder implements FrameHandler {
    public final BlockSink sink;
    public final ByteArrayReader buffer;
    public boolean needsReset;
    public boolean checksumEnabled;
    /**
     * The count of bytes of the current chunk already copied into buffer, header included; 0 means
     * the decoder is waiting for a new header.
     */
    public int filled;
    public int chunkLength;

    public FrameDecoder(BlockSink sink) {
        this.sink = sink;
        // Starts at 32 bytes and grows in handle once a header announces a longer chunk.
        this.buffer = new ByteArrayReader(32);
    }

    @Override
    public final void start(FrameHeader frame, FrameContext attrs, FrameCallback baseOffset) {
        BlockSink blockSink;
        blockSink = this.sink;
        // Starts the sink first, then forces a resync so that the next data is read only from a
        // segment flagged as a chunk start.
        blockSink.start(frame, attrs, baseOffset);
        this.needsReset = true;
    }

    @Override
    public final void reset() {
        this.needsReset = true;
    }

    @Override
    public final void handle(int flags, ByteArrayReader source) {
        ByteArrayReader byteArrayReader;
        int unsignedByte;
        int frameSettings = flags & 1;
        int maxPos = -1;
        if (frameSettings != 0) {
            unsignedByte = source.readUnsignedByte();
            // With bit 0 set, the segment's first byte is an offset: maxPos is the position just
            // after that byte plus its value.
            maxPos = source.position + unsignedByte;
        }
        if (this.needsReset) {
            // While resyncing, a segment without bit 0 is dropped whole. With bit 0 set, reading
            // jumps to maxPos and any partial chunk is discarded by resetting filled.
            if (frameSettings == 0) {
                return;
            }
            this.needsReset = false;
            source.setPosition(maxPos);
            this.filled = 0;
        }
        while (source.bytesLeft() > 0) {
            int position;
            byte[] bArr;
            int limit;
            int i = this.filled;
            byteArrayReader = this.buffer;
            if (i < 3) {
                // At a chunk start, the first byte is peeked by reading it and stepping the
                // position back. A value of 255 ends the usable data in this segment, and
                // needsReset makes the next chunk wait for a flagged segment.
                if (i == 0) {
                    maxPos = source.readUnsignedByte();
                    position = source.position;
                    source.setPosition(position - 1);
                    if (maxPos == 255) {
                        this.needsReset = true;
                        return;
                    }
                }
                // The header may straddle segments, so at most 3 - filled bytes are copied, at
                // offset filled.
                limit = Math.min(source.bytesLeft(), 3 - this.filled);
                bArr = byteArrayReader.data;
                int sourceOffset = this.filled;
                source.readBytes(sourceOffset, limit, bArr);
                this.filled = sourceOffset = this.filled + limit;
                if (sourceOffset == 3) {
                    byteArrayReader.setPosition(0);
                    byteArrayReader.setLimit(3);
                    byteArrayReader.skipBytes(1);
                    i = byteArrayReader.readUnsignedByte();
                    // In header byte 1, bit 7 is the checksum flag and bits 0-3 are the high 4
                    // length bits; byte 2 holds the low 8 bits. For example, 0x81, 0x2C gives
                    // length 0x12C = 300 and chunkLength 303, header included.
                    boolean checksum = (i & 128) != 0;
                    unsignedByte = byteArrayReader.readUnsignedByte();
                    this.checksumEnabled = checksum;
                    position = (i & 15) << 8;
                    this.chunkLength = (position | unsignedByte) + 3;
                    bArr = byteArrayReader.data;
                    if (bArr.length < this.chunkLength) {
                        i = bArr.length;
                        // Grows to chunkLength or to double the current size, whichever is larger,
                        // capped at 4098: the largest 12-bit length, 4095, plus the 3 header
                        // bytes. For example, from 32 bytes, a chunkLength of 303 asks for 303.
                        byteArrayReader.ensureCapacity(Math.min(4098, Math.max(this.chunkLength, i + i)));
                    }
                }
                continue;
            }
            // Body bytes are appended at filled, possibly over several calls, until filled equals
            // chunkLength.
            limit = Math.min(source.bytesLeft(), this.chunkLength - this.filled);
            bArr = byteArrayReader.data;
            int sourceOffset = this.filled;
            source.readBytes(sourceOffset, limit, bArr);
            this.filled = sourceOffset = this.filled + limit;
            i = this.chunkLength;
            if (sourceOffset != i) {
                continue;
            }
            if (this.checksumEnabled) {
                // The check runs over the whole chunk, including the trailing checksum bytes, and
                // only a result of 0 is accepted; otherwise the chunk is dropped and a resync is
                // forced.
                i = ChecksumUtil.computeCrc(0, byteArrayReader.data, i, -1);
                if (i != 0) {
                    this.needsReset = true;
                    return;
                }
                // the trailing 4 checksum bytes are not passed on
                byteArrayReader.setLimit(this.chunkLength - 4);
                byteArrayReader.setPosition(0);
                this.sink.write(byteArrayReader);
                this.filled = 0;
                continue;
            }
            // Without a checksum, the full chunkLength bytes, header included, go to the sink. In
            // both paths filled returns to 0 for the next header.
            byteArrayReader.setLimit(i);
            byteArrayReader.setPosition(0);
            this.sink.write(byteArrayReader);
            this.filled = 0;
        }
    }
}
