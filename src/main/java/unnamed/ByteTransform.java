package unnamed;

import java.security.GeneralSecurityException;

/**
 * Transforms a byte array, using a second byte array as additional input.
 */
public interface ByteTransform {

    /**
     * Transforms an array of bytes.
     *
     * @param input the data to transform
     * @param args  additional data used by the transformation
     * @return the transformed data
     */
    byte[] transform(byte[] input, byte[] args) throws GeneralSecurityException;

}
