/*
 * Immutable value pairing a request hash with a set of verdict opt-outs; equality, hashing and the
 * string form all use both fields.
 */
package unnamed;

import java.util.Set;

public final class StandardIntegrityTokenRequest {
    public final String requestHash;
    public final Set verdictOptOut;

    public StandardIntegrityTokenRequest(String requestHash, Set verdictOptOut) {
        this.requestHash = requestHash;
        this.verdictOptOut = verdictOptOut;
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        if(other instanceof StandardIntegrityTokenRequest) {
            String otherHash = ((StandardIntegrityTokenRequest)other).requestHash;
            // A null hash equals only another null hash, and the opt-out sets are compared with
            // the set's own equals, so two requests match only when both parts match.
            return (this.requestHash == null ? otherHash == null : this.requestHash.equals(otherHash)) && this.verdictOptOut.equals(((StandardIntegrityTokenRequest)other).verdictOptOut);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null hash counts as 0; it is XORed with 1000003, multiplied by 1000003 (wrapping on
        // overflow), then XORed with the set's hash.
        int v = this.requestHash == null ? 0 : this.requestHash.hashCode();
        return this.verdictOptOut.hashCode() ^ (v ^ 1000003) * 1000003;
    }

    @Override
    public final String toString() {
        String s = this.verdictOptOut.toString();
        StringBuilder sb = new StringBuilder("StandardIntegrityTokenRequest{requestHash=");
        sb.append(this.requestHash);
        sb.append(", verdictOptOut=");
        sb.append(s);
        sb.append("}");
        return sb.toString();
    }
}
