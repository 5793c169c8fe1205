/*
 * Holds the result of checking cached share previews: valid items keyed by page id, plus the sets
 * of stale and orphan page ids. Equality and hashing are by value over all three collections, so
 * two results with the same contents compare equal.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class SharePreviewCacheValidation {

    public final Map validItemsByPageId;
    public final Set stalePageIds;
    public final Set orphanPageIds;

    public SharePreviewCacheValidation(Map validItemsByPageId, Set stalePageIds, Set orphanPageIds) {
        this.validItemsByPageId = validItemsByPageId;
        this.stalePageIds = stalePageIds;
        this.orphanPageIds = orphanPageIds;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity returns true at once; otherwise the other object must be this class and all
        // three collections must be equal.
        if (this != obj) {
            if (!(obj instanceof SharePreviewCacheValidation)) {
                return false;
            }
            SharePreviewCacheValidation sharePreviewCacheValidation = (SharePreviewCacheValidation) obj;
            if (!this.validItemsByPageId.equals(sharePreviewCacheValidation.validItemsByPageId) || !this.stalePageIds.equals(sharePreviewCacheValidation.stalePageIds) || !this.orphanPageIds.equals(sharePreviewCacheValidation.orphanPageIds)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as (valid * 31 + stale) * 31 + orphan, over the same fields that
        // equals compares.
        return this.orphanPageIds.hashCode() + ((this.stalePageIds.hashCode() + (this.validItemsByPageId.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SharePreviewCacheValidationResult(validItemsByPageId=" + this.validItemsByPageId + ", stalePageIds=" + this.stalePageIds + ", orphanPageIds=" + this.orphanPageIds + ")";
    }
}
