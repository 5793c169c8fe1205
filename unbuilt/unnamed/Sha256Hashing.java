/*
 * Wraps a SHA-256 MessageDigest together with its digest length, a fixed description returned by
 * toString, and a flag recording whether the digest could be cloned.
 */
package unnamed;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha256Hashing extends HashFunctionBase implements Serializable {
    public final MessageDigest digest;
    public final int digestLength;
    public final String description;
    public final boolean cloneable;

    public Sha256Hashing() {
        super(false);
        MessageDigest digest_;
        try {
            digest_ = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm goes to Logger.rethrow. The throw null ends that branch so that
            // digest_ is definitely assigned below.
            Logger.rethrow(e);
            throw null;
        }

        this.digest = digest_;
        this.digestLength = this.digest.getDigestLength();
        this.description = "Hashing.sha256()";
        // Probe whether the digest can be cloned.
        boolean cloneable_ = false;
        try {
            this.digest.clone();
            // Reached only when clone returns without throwing CloneNotSupportedException.
            cloneable_ = true;
        } catch (CloneNotSupportedException ignored) {}
        this.cloneable = cloneable_;
    }

    @Override
    public String toString() {
        return this.description;
    }
}
