/*
 * Factory interface that builds a key serialization from parameters and constants and may throw
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyCreator {
    ProtoKeySerialization createKey(SetUtils parameters, RuntimeConstants constants) throws GeneralSecurityException;
}
