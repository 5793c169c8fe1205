/*
 * Immutable value holding a token string with its creation and expiration timestamps. Equality and
 * hashing use all three fields, so two results with the same content behave as the same key or set
 * member.
 */
package unnamed;

public final class InstallationTokenResult {
    public final long tokenCreationTimestamp;
    public final long tokenExpirationTimestamp;
    public final String token;

    public InstallationTokenResult(String token, long tokenExpirationTimestamp, long tokenCreationTimestamp) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.tokenCreationTimestamp = tokenCreationTimestamp;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality needs identical token text and both timestamps exactly equal. The token is
        // dereferenced here, so a result built with a null token throws NullPointerException when
        // compared.
        if (obj instanceof InstallationTokenResult installationTokenResult) {
            return this.token.equals(installationTokenResult.token) && this.tokenExpirationTimestamp == installationTokenResult.tokenExpirationTimestamp && this.tokenCreationTimestamp == installationTokenResult.tokenCreationTimestamp;
        }
        return false;
    }

    public final int hashCode() {
        long expiration = this.tokenExpirationTimestamp;
        long creation = this.tokenCreationTimestamp;
        // Each timestamp is folded to 32 bits by XOR-ing its high half into its low half. These
        // are mixed with the token hash using the multiplier 1000003, so objects that are equal by
        // equals always get equal hashes.
        return (((this.token.hashCode() ^ 1000003) * 1000003) ^ ((int) (expiration ^ (expiration >>> 32)))) * 1000003 ^ ((int) (creation ^ (creation >>> 32)));
    }

    public final String toString() {
        String token = this.token;
        long expiration = this.tokenExpirationTimestamp;
        long creation = this.tokenCreationTimestamp;
        // The token text appears in full in the string form.
        StringBuilder sb = new StringBuilder("InstallationTokenResult{token=");
        sb.append(token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(expiration);
        sb.append(", tokenCreationTimestamp=");
        sb.append(creation);
        sb.append("}");
        return sb.toString();
    }

}
