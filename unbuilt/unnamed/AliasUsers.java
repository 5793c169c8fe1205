/*
 * Describes a remote alias resource for one user. The constructor fixes the path template and key,
 * and the user id is filled into the template when the path is built. Equality, hashing and the
 * string form depend on the user id alone, so userId must not be null.
 */
package unnamed;

import android.net.Uri;

public final class AliasUsers extends RemoteResource {
    public final String userId;

    public AliasUsers(String currentUserId) {
        super("/v1/subscribers/%s/alias", "alias_users", null);
        this.userId = currentUserId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof AliasUsers && userId.equals(((AliasUsers) o).userId);
    }

    /**
     * Ignores isInputData. The id is URI-encoded first, so a user id of "a b" yields
     * /v1/subscribers/a%20b/alias.
     */
    @Override
    public final String getPath(boolean isInputData) {
        return String.format((String) pathTemplate, Uri.encode(userId));
    }

    @Override
    public final int hashCode() {
        return userId.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AliasUsers(userId=");
        return LogFormatter.appendAndClose(sb, userId, ')');
    }
}
