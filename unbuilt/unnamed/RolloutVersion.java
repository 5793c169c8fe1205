/*
 * Parcelable rollout record made of a name, a version and a full-rollout flag, where a version of
 * -1 falls back to a separate int. Equality, hashing, printing and parceling all use that
 * effective version.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class RolloutVersion extends SafeParcelBase {
    public static final Parcelable.Creator<RolloutVersion> CREATOR = new VersionCreator((byte)26);
    public final String name;

    public final int fallbackVersion;

    public final long version;

    public final boolean isFullyRolledOut;

    public RolloutVersion(int fallbackVersion, long version, String name, boolean isFullyRolledOut) {
        this.name = name;
        this.fallbackVersion = fallbackVersion;
        this.version = version;
        this.isFullyRolledOut = isFullyRolledOut;
    }

    /**
     * Sets fallbackVersion to -1, so a version of -1 passed here stays -1 as the effective
     * version.
     */
    public RolloutVersion(String name, long version) {
        this(-1, version, name, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof RolloutVersion) {
            RolloutVersion that = (RolloutVersion) other;
            // Records whose raw fields differ still compare equal when their effective versions
            // match; for example, version -1 with fallback 3 equals version 3.
            if (EqualityHelpers.equalsNullSafe(this.name, that.name)
                && this.getVersion() == that.getVersion()
                && this.isFullyRolledOut == that.isFullyRolledOut) {
                return true;
            }
        }
        return false;
    }

    public long getVersion() {
        // For example, version -1 with fallbackVersion 5 yields 5, while any other version, such
        // as 7, is returned unchanged.
        return this.version == -1L ? this.fallbackVersion : this.version;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(
            new Object[] {this.name, Long.valueOf(this.getVersion()), this.isFullyRolledOut});
    }

    @Override
    public String toString() {
        TypedPair helper = new TypedPair(this);
        helper.appendPair(this.name, "name");
        helper.appendPair(Long.valueOf(this.getVersion()), "version");
        helper.appendPair(Boolean.valueOf(this.isFullyRolledOut), "is_fully_rolled_out");
        return helper.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are numbered 1 to 4, with byte sizes 4 and 8 in their headers; the start returned
        // here is passed to endParcelBlock to close the block.
        int headerStart = AppHelpers.beginParcelBlock(20293, out);
        AppHelpers.writeString(out, 1, this.name);
        AppHelpers.writeHeader(out, 2, 4);
        out.writeInt(this.fallbackVersion);
        // The effective version is written instead of the raw field, so a -1 version goes into the
        // parcel as the fallback value.
        long value = this.getVersion();
        AppHelpers.writeHeader(out, 3, 8);
        out.writeLong(value);
        AppHelpers.writeHeader(out, 4, 4);
        out.writeInt(this.isFullyRolledOut ? 1 : 0);
        AppHelpers.endParcelBlock(headerStart, out);
    }
}
