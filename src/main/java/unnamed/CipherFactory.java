/*
 * Creates a cipher object for a given security provider and passes any lookup failure to the
 * caller.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

public interface CipherFactory {
    Object createCipher(Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
