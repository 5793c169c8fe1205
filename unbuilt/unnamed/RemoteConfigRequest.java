/*
 * Describes a remote config fetch for one domain: the template /v1/config/%s is filled with the
 * URL-encoded domain, and equality and hashing depend only on the domain.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

public final class RemoteConfigRequest extends RemoteResource {
    public final String domain;

    public RemoteConfigRequest(String domain) {
        super("/v1/config/%s", "remote_config", null);
        this.domain = domain;
    }

    @Override
    public final boolean hasPathArgument() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof RemoteConfigRequest) && this.domain.equals(((RemoteConfigRequest) obj).domain);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.domain.hashCode();
    }

    @Override
    public final String toString() {
        return LogFormatter.appendClosing(new StringBuilder("GetRemoteConfig(domain="), this.domain, ')');
    }

    @Override
    public final String toUrl(boolean absolute) {
        // Uri.encode escapes the domain before substitution, e.g. "a b" becomes "a%20b"; the
        // absolute flag plays no part in the result.
        return String.format((String) this.pathFormat, Arrays.copyOf(new Object[]{Uri.encode(this.domain)}, 1));
    }
}
