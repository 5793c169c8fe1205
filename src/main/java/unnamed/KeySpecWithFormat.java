/*
 * Wraps an encoded key with a one-byte format tag; the tag is stored and public, but getFormat
 * reports "raw" for every tag value.
 */
package unnamed;

import java.security.spec.EncodedKeySpec;

public final class KeySpecWithFormat extends EncodedKeySpec {
    public final byte format;


    public KeySpecWithFormat(byte[] encodedKey, byte format) {
        super(encodedKey);
        this.format = format;
    }

    @Override
    public final String getFormat() {
        switch (this.format) {
            case 0:
                return "raw";
            case 1:
                return "raw";
            case 2:
                return "raw";
            case 3:
                return "raw";
            default:
                return "raw";
        }
    }
}
