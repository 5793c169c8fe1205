/*
 * Turns key bytes into a primitive object, or fails with GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyPrimitiveFactory {

    Object getPrimitive(ByteUtils key) throws GeneralSecurityException;
}
