/*
 * Entry holding an id, name, a preview path that may be null, a creation time and a sync status;
 * the base class also receives id, name and creation time, and equality and hashing cover all five
 * fields.
 */
package unnamed;

import com.alreno.arplan.data.model.SyncStatus;

import java.time.LocalDateTime;

public final class RegularEntry extends BaseEntry {
    public final String id;
    public final String name;
    public final String previewPath;
    public final LocalDateTime createdAt;
    public final SyncStatus syncStatus;

    public RegularEntry(String id, String name, String previewPath, LocalDateTime createdAt, SyncStatus syncStatus) {
        super(id, name, createdAt);
        this.id = id;
        this.name = name;
        this.previewPath = previewPath;
        this.createdAt = createdAt;
        this.syncStatus = syncStatus;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RegularEntry)) return false;
        var that = (RegularEntry) other;

        // syncStatus is compared by reference, the other four fields through
        // EqualityUtilsKt.equal.
        return EqualityUtilsKt.equal(id, that.id) &&
                EqualityUtilsKt.equal(name, that.name) &&
                EqualityUtilsKt.equal(previewPath, that.previewPath) &&
                EqualityUtilsKt.equal(createdAt, that.createdAt) &&
                syncStatus == that.syncStatus;
    }

    @Override
    public int hashCode() {
        // Only previewPath is null-checked; a null id, createdAt or syncStatus throws
        // NullPointerException when hashed.
        var result = HashHelpers.addHash(id.hashCode() * 31, 31, name);
        result = (result + (previewPath == null ? 0 : previewPath.hashCode())) * 31;
        result = (createdAt.hashCode() + result) * 31;
        return syncStatus.hashCode() + result;
    }

    @Override
    public String toString() {
        // createdAt is printed under the label nodeCreatedAt.
        return "Regular(id=" + id + ", name=" + name + ", previewPath=" + previewPath + ", nodeCreatedAt=" + createdAt + ", syncStatus=" + syncStatus + ")";
    }
}
