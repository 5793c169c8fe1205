/*
 * Shared empty-byte constants, an error helper for unknown enum values, and a base-31 rolling hash
 * over a byte range.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ByteUtil {
   public static final byte[] EMPTY_BYTES = new byte[0];
   public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.wrap(EMPTY_BYTES);

   static {
      ByteReader.create(0, 0, EMPTY_BYTES);
   }

   public static void throwUnknownEnumValue() {
      throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
   }

   /**
    * Folds bytes from offset up to offset+length into hash; e.g. hash 1 over bytes {2,3} gives
    * (1*31+2)*31+3 = 1026, and zero length returns hash unchanged.
    */
   public static int hashBytes(int hash, byte[] bytes, int offset, int length) {
      int index = offset;

      for (offset += length; index < offset; index++) {
         hash = hash * 31 + bytes[index];
      }

      return hash;
   }
}
