/*
 * Parcelable pair of optional compliance options and an enabled flag, written through ParcelWriter
 * as an object header with field 1 holding the options and field 2 a four-byte int for the flag. A
 * shared EMPTY instance has no options and is disabled. Equality and hashing also include
 * rollbackHeader, while toString shows only the options.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ApiMetadata extends SafeParcelableBase {
    public static final Parcelable.Creator<ApiMetadata> CREATOR = SafeParcelCreators.API_METADATA;

    public final boolean enabled;

    public final ComplianceOptions complianceOptions;

    public static final ApiMetadata EMPTY;

    // When set, writeToParcel writes nothing and drops the last four bytes already in the parcel
    public boolean rollbackHeader;

    static {
         // EMPTY has null options and is disabled, and rollbackHeader is set to false explicitly.
         ApiMetadata temp = new ApiMetadata(null,false);
         temp.rollbackHeader = false;
         EMPTY = temp;
    }

    public ApiMetadata(ComplianceOptions complianceOptions, boolean enabled) {
        this.complianceOptions = complianceOptions;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ApiMetadata)) {
            return false;
        } else {
            ApiMetadata other = (ApiMetadata) obj;
            // Two instances that differ only in rollbackHeader are unequal.
            return ObjectUtils.equal(this.complianceOptions, other.complianceOptions) && this.rollbackHeader == other.rollbackHeader && this.enabled == other.enabled;
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.complianceOptions, this.rollbackHeader, this.enabled});
    }

    @Override
    public final String toString() {
        String options = String.valueOf(this.complianceOptions);
        // The capacity adds 31 for the fixed text: the 30-character prefix plus the closing
        // parenthesis.
        return TextUtil.concat(new StringBuilder(options.length() + 31), "ApiMetadata(complianceOptions=", options, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        if (this.rollbackHeader) {
            int position = parcel.dataPosition();
            // Moving the position back four bytes makes the next write overwrite the discarded int
            // instead of following it.
            parcel.setDataPosition(position - 4);
            int size = parcel.dataSize();
            size -= 4;
            parcel.setDataSize(size);
        } else {
            parcel.writeInt(-204102970);
            // The start offset returned here must be passed to finishObjectHeader after both
            // fields are written.
            int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);
            ParcelWriter.writeParcelable(parcel, 1, this.complianceOptions, flags);
            // Field 2 declares a four-byte payload, which the single writeInt below fills.
            ParcelWriter.writeHeader(parcel, 2, 4);
            // The boolean is stored as int 1 or 0.
            int enabledValue = this.enabled ? 1 : 0;
            parcel.writeInt(enabledValue);
            ParcelWriter.finishObjectHeader(headerStart, parcel);
        }
    }
}
