package unnamed;

import java.security.GeneralSecurityException;
import java.util.Iterator;

/**
 * A {@link SignatureVerifier} that tries each verifier matching the signature
 * until one of them accepts it.
 */
public final class SignatureVerifierWrapper implements SignatureVerifier {
    public final VerifierSet primitiveSet;

    public SignatureVerifierWrapper(VerifierSet primitiveSet) {
        this.primitiveSet = primitiveSet;
    }

    @Override
    public final void verify(byte[] signature, byte[] message) {
        Iterator verifiers = primitiveSet.lookup(signature).iterator();
        while (verifiers.hasNext()) {
            VerifierEntry pair = (VerifierEntry) verifiers.next();
            try {
                pair.verifier.verify(signature, message);
                return;
            } catch (GeneralSecurityException e) {
                // try the next verifier
            }
        }
        ErrorLog.fail("invalid signature");
    }
}
