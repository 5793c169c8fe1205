/*
 * Per-stream parsing state: a byte buffer, a timestamp adjuster, three flags, and first, last and
 * max timestamps. The timestamps start at the same sentinel that readScrTimestamp returns when it
 * cannot read a value. Static helpers decode a 33-bit timestamp from nine peeked bytes and a
 * big-endian int from an array.
 */
package unnamed;

public final class ExtractorState {
    public final ParsableByteArray buffer;
    public boolean flagged;
    public boolean lastFlagged;
    public long firstTimestamp;
    public boolean hasData;
    public long lastTimestamp;
    public long maxTimestamp;
    public final TimestampAdjuster timestampAdjuster;

    public ExtractorState(byte variant) {
        // Both paths set up the same initial state, whatever the variant.
        switch(variant) {
            case 1: {
                this.timestampAdjuster = new TimestampAdjuster();
                this.firstTimestamp = 0x8000000000000001L;
                this.lastTimestamp = 0x8000000000000001L;
                this.maxTimestamp = 0x8000000000000001L;
                this.buffer = new ParsableByteArray();
                return;
            }
        }

        this.timestampAdjuster = new TimestampAdjuster();
        this.firstTimestamp = 0x8000000000000001L;
        this.lastTimestamp = 0x8000000000000001L;
        this.maxTimestamp = 0x8000000000000001L;
        this.buffer = new ParsableByteArray();
    }

    // Peeks 9 bytes without moving the position and, if all marker bits match, assembles the timestamp from them.
    public static long readScrTimestamp(ParsableByteArray parsableByteArray) {
        int v = parsableByteArray.position;
        if(parsableByteArray.bytesLeft() < 9) {
            return 0x8000000000000001L;
        }
        byte[] byteArray = new byte[9];
        parsableByteArray.readBytes(0, 9, byteArray);
        parsableByteArray.setPosition(v);
        // Marker checks: byte 0 needs bits 7..6 equal to 01 and bit 2 set; bytes 2 and 4 need bit
        // 2, byte 5 needs bit 0, and byte 8 needs bits 1..0.
        if((byteArray[0] & 0xC4) != 0x44 || (byteArray[2] & 4) != 4 || (byteArray[4] & 4) != 4 || (byteArray[5] & 1) != 1 || (byteArray[8] & 3) != 3) {
            return 0x8000000000000001L;
        }
        long b0 = byteArray[0];
        long b1 = byteArray[1];
        long b2 = byteArray[2];
        // Bits 32..30 come from byte 0 bits 5..3. Below them come byte 0 bits 1..0, all of byte 1,
        // byte 2 bits 7..3 and then bits 1..0, all of byte 3, and byte 4 bits 7..3, for 33 bits in
        // total.
        return (b2 & 3L) << 13 | ((b1 & 0xFFL) << 20 | ((b0 & 3L) << 28 | (b0 & 0x38L) >> 3 << 30) | (b2 & 0xF8L) >> 3 << 15) | (byteArray[3] & 0xFFL) << 5 | (byteArray[4] & 0xF8L) >> 3;
    }

    public static final int readIntBigEndian(int index, byte[] arr) {
        // Each byte is masked with 0xFF to stop sign extension, so bytes 01 02 03 04 give
        // 0x01020304; index + 3 must lie inside the array.
        return (arr[index] & 0xFF) << 24 | (arr[index + 1] & 0xFF) << 16 | (arr[index + 2] & 0xFF) << 8 | arr[index + 3] & 0xFF;
    }

    public void reset(ExtractorInput input) {
        byte[] arr = EmptyData.BYTES;
        int length = arr.length;
        this.buffer.setData(0, arr);
        this.hasData = true;
        input.resetPeek();
    }
}
