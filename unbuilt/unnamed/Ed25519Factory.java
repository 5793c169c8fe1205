/*
 * Builds a jdf from params: null with a log entry when PasswordBytes.s(1) is false, otherwise
 * lwa.b's result, falling back to an nwa on GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class Ed25519Factory implements jdf {
    public static jdf create(sma params) {
        if (!PasswordBytes.s(1)) {
            ErrorLog.B("Can not use Ed25519 in FIPS-mode.");
            return null;
        }
        try {
            return lwa.b(params);
        } catch (GeneralSecurityException unused) {
            return new nwa(params.b.b(), params.c.b(), params.a.a == zla.e ? new byte[]{0} : new byte[0]);
        }
    }
}
