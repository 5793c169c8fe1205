/*
 * Immutable holder for a list of URIs, whose equality, hash code and text form all depend only on
 * that list.
 */
package unnamed;

import java.util.List;

public final class ShareModels {
    public final List uris;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShareModels)) {
            return false;
        }
        ShareModels that = (ShareModels)other;
        List uris = this.uris;
        List otherUris = that.uris;
        return java.util.Objects.equals(uris, otherUris);
    }

    @Override
    public final int hashCode() {
        return this.uris.hashCode();
    }

    @Override
    public final String toString() {
        return "ShareModels(uris=" + this.uris + ")";
    }

    public ShareModels(List uris) {
        // A null list throws NullPointerException here, so hashCode can use the list without a
        // null check.
        uris.getClass();
        this.uris = uris;
    }
}
