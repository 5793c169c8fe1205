/*
 * Contract for deriving a DerivedKey from KeyParameters, with failures reported as
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyDeriver {
    DerivedKey derive(KeyParameters parameters) throws GeneralSecurityException;
}
