/*
 * Parses Ogg page headers from an ExtractorInput. skipToPageHeader scans forward one byte at a
 * time until the capture pattern appears. readPageHeader peeks the 27-byte fixed header and the
 * segment table that follows it, then stores the fields in this object. Both methods reuse the one
 * 255-byte scratch buffer, and readPageHeader reads only through peeks.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggPageHeader {
    public short headerType;
    public long granulePosition;
    public short segmentCount;
    public int headerSize;
    public int payloadSize;
    /**
     * Holds one slot per possible segment, since the segment count is an unsigned byte of at most
     * 255; after a read, only the first segmentCount entries are valid.
     */
    public final int[] laceValues = new int[255];
    public final ParsableByteArray scratch = new ParsableByteArray(255);

    public final boolean skipToPageHeader(ExtractorInput extractorInput, long j) throws IOException {
        // The caller must not have peeked ahead of the read position, because the scan mixes peeks
        // with skips.
        Assertions.checkArgument(extractorInput.getPosition() == extractorInput.getPeekPosition());
        ParsableByteArray parsableByteArray = this.scratch;
        parsableByteArray.reset(4);
        while (true) {
            // When a limit j is given (-1 means none), the scan stops once the position is within
            // four bytes of it; for example, position 96 with j = 100 ends the loop.
            if (j != -1 && extractorInput.getPosition() + 4 >= j) {
                break;
            }
            boolean z = false;
            try {
                // The peek allows end of input, and an EOFException is treated the same as a false
                // result.
                z = extractorInput.peekFully(parsableByteArray.data, 0, 4, true);
            } catch (EOFException unused) {
            }
            if (!z) {
                break;
            }
            parsableByteArray.setPosition(0);
            // 0x4F676753 is the "OggS" capture pattern
            if (parsableByteArray.readUnsignedInt() == 1332176723) {
                // On a match the peek is rewound, so the read position is left on the first byte
                // of the pattern.
                extractorInput.resetPeekPosition();
                return true;
            }
            // With no match the input advances by exactly one byte, so a pattern at any offset is
            // found.
            extractorInput.skipFully(1);
        }
        // When no pattern is found, the rest of the input up to j, or to end of input, is skipped
        // and false is returned.
        do {
            if (j != -1 && extractorInput.getPosition() >= j) {
                return false;
            }
        } while (extractorInput.skipByte() != -1);
        return false;
    }

    public final boolean readPageHeader(ExtractorInput extractorInput, boolean z) throws IOException {
        // Fields are cleared first, so a failed read never leaves values from the previous page
        // behind.
        this.headerType = (short) 0;
        this.granulePosition = 0L;
        this.segmentCount = (short) 0;
        this.headerSize = 0;
        this.payloadSize = 0;
        ParsableByteArray parsableByteArray = this.scratch;
        parsableByteArray.reset(27);
        byte[] bArr = parsableByteArray.data;
        try {
            // If z is true, end of input yields false; if z is false, the EOFException from
            // peekFully is rethrown by the catch below. A wrong capture pattern returns false in
            // either case.
            if (extractorInput.peekFully(bArr, 0, 27, z) && parsableByteArray.readUnsignedInt() == 1332176723) {
                // Only stream structure revision 0 is accepted. Any other revision throws when z
                // is false and returns false when z is true.
                if (parsableByteArray.readUnsignedByte() != 0) {
                    if (!z) {
                        throw ParserErrors.create("unsupported bit stream revision");
                    }
                    return false;
                }
                this.headerType = (short) parsableByteArray.readUnsignedByte();
                this.granulePosition = parsableByteArray.readLittleEndianLong();
                // The three 32-bit fields after the granule position are skipped: serial number,
                // page sequence number and CRC.
                parsableByteArray.readLittleEndianUnsignedInt();
                parsableByteArray.readLittleEndianUnsignedInt();
                parsableByteArray.readLittleEndianUnsignedInt();
                int iI = parsableByteArray.readUnsignedByte();
                this.segmentCount = (short) iI;
                // The header size is the 27 fixed bytes plus one lacing byte per segment; for
                // example, 3 segments give 30.
                this.headerSize = iI + 27;
                // The scratch buffer is reused for the segment table, which fits because the
                // buffer holds up to 255 bytes.
                parsableByteArray.reset(iI);
                if (extractorInput.peekFully(parsableByteArray.data, 0, this.segmentCount, z)) {
                    for (int i = 0; i < this.segmentCount; i++) {
                        int iI2 = parsableByteArray.readUnsignedByte();
                        this.laceValues[i] = iI2;
                        // The payload size is the sum of the lacing values; for example, 255, 255
                        // and 10 give 520.
                        this.payloadSize += iI2;
                    }
                    return true;
                }
                return false;
            }
            return false;
        } catch (EOFException e) {
            if (z) {
                return false;
            }
            throw e;
        }
    }
}
