package unnamed;

/**
 * Reassembles sections from transport-stream payloads. On a unit start it follows the pointer
 * field to where a section begins. A 3-byte header gives the length and checksum flag, and the
 * section is collected across calls into a growing buffer. When complete it is checked by CRC-32
 * if flagged, then passed to the sink without its CRC bytes. needsResync is set by init, seek, a
 * 0xFF stuffing byte or a CRC failure, and input is then dropped until the next unit start.
 */
public final class SectionAssembler implements ChunkReader {
    public final PacketSink sink;
    public final ByteArrayBuffer buffer = new ByteArrayBuffer(32);
    public boolean needsResync;
    public boolean hasChecksum;
    public int bytesRead;
    public int chunkLength;

    public SectionAssembler(PacketSink elementaryStreamReader) {
        this.sink = elementaryStreamReader;
    }

    @Override
    public final void init(TimeAdjuster format, OutputSink trackIdGenerator, TrackIdSource idGenerator) {
        this.sink.init(format, trackIdGenerator, idGenerator);
        this.needsResync = true;
    }

    @Override
    public final void seek() {
        this.needsResync = true;
    }

    @Override
    public final void consume(int flags, ByteArrayBuffer data) {
        int dataPosition;
        boolean payloadUnitStartIndicator = (flags & 1) != 0;
        if (payloadUnitStartIndicator) {
            // The pointer field counts bytes to skip after itself; for example, position 5 after
            // the read with pointer 3 puts the section start at 8.
            int pointerField = data.readUnsignedByte();
            dataPosition = data.position + pointerField;
        } else {
            dataPosition = -1;
        }

        if (this.needsResync) {
            // Mid-section input without a start flag cannot be placed, so it is dropped while
            // resyncing.
            if (!payloadUnitStartIndicator) {
                return;
            } else {
                this.needsResync = false;
                data.setPosition(dataPosition);
                this.bytesRead = 0;
            }
        }

        while (data.bytesLeft() > 0) {
            int remainingInData;

            if (this.bytesRead < 3) {
                if (this.bytesRead == 0) {
                    int nextByte = data.readUnsignedByte();
                    // Peeks one byte and rewinds so the header copy below still sees it.
                    int newPos = data.position - 1;
                    data.setPosition(newPos);
                    // 0xFF where a section would start marks stuffing, so the rest of the payload
                    // is discarded.
                    if (nextByte == 255) {
                        this.needsResync = true;
                        return;
                    }
                }
                // The header may be split across payloads; with 1 byte held and 5 available, only
                // 2 are copied.
                remainingInData = Math.min(data.bytesLeft(), 3 - this.bytesRead);
                data.readBytes(this.bytesRead, remainingInData, this.buffer.data);
                this.bytesRead += remainingInData;
                if (this.bytesRead == 3) {
                    this.buffer.setPosition(0);
                    this.buffer.setLimit(3);
                    // Skips the table id; only the next two bytes carry the flag and length.
                    this.buffer.skipBytes(1);
                    int firstByte = this.buffer.readUnsignedByte();
                    int secondByte = this.buffer.readUnsignedByte();
                    this.hasChecksum = (firstByte & 128) != 0;
                    // The length is 12 bits plus the 3 header bytes. For example, bytes 0xB0 and
                    // 0x0D set the checksum flag and give 13 + 3 = 16.
                    this.chunkLength = (((firstByte & 15) << 8) | secondByte) + 3;
                    if (this.buffer.data.length < this.chunkLength) {
                        byte[] currentData = this.buffer.data;
                        int currentLength = currentData.length;
                        int desiredCapacity = Math.max(this.chunkLength, currentLength + currentLength);
                        // Growth doubles the buffer but is capped at 4098, which is the largest
                        // possible section (4095 + 3), so any valid length still fits.
                        int minimumSafeCapacity = Math.min(4098, desiredCapacity);
                        this.buffer.ensureCapacity(minimumSafeCapacity);
                    }
                }
            } else {
                remainingInData = Math.min(data.bytesLeft(), this.chunkLength - this.bytesRead);
                data.readBytes(this.bytesRead, remainingInData, this.buffer.data);
                this.bytesRead += remainingInData;
                if (this.bytesRead == this.chunkLength) {
                    if (this.hasChecksum) {
                        // The check passes only when the CRC computed over the whole section,
                        // stored CRC included, comes out 0; any other result drops it and forces a
                        // resync.
                        int crc32Result = Checksums.crc32(0, this.buffer.data, this.chunkLength, -1);
                        if (crc32Result != 0) {
                            this.needsResync = true;
                            return;
                        }

                        // The trailing 4 CRC bytes are cut off so the sink sees only section data.
                        this.buffer.setLimit(this.chunkLength - 4);
                    } else {
                        this.buffer.setLimit(this.chunkLength);
                    }

                    this.buffer.setPosition(0);
                    this.sink.consume(this.buffer);
                    // Resetting lets the loop begin a following section packed into the same
                    // payload.
                    this.bytesRead = 0;
                }
            }
        }
    }
}
