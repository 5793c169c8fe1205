/*
 * Builds, once at class load, a 128-entry table indexed by ASCII code that gives each digit or
 * letter its value in bases up to 36.
 */
package unnamed;

import java.util.Arrays;

public abstract class HexDecoding {
    // Maps ASCII '0'-'9', 'A'-'Z' and 'a'-'z' to 0..35; every other entry is -1.
    public static final byte[] hexValues;

    static {
        final byte[] array = new byte[128];
        Arrays.fill(array, (byte) (-1));
        for (int i = 0; i < 10; ++i) {
            array[i + 48] = (byte) i;
        }
        for (int j = 0; j < 26; ++j) {
            final byte b = (byte) (j + 10);
            array[j + 65] = b;
            // Upper and lower case share a value; for example j = 5 writes 15 at both 70 ('F') and
            // 102 ('f').
            array[j + 97] = b;
        }
        hexValues = array;
    }
}
