/*
 * Parcelable holding an extras bundle, an array of rollout versions, a package count and package
 * details. writeToParcel writes them as fields 1 to 4 inside one object header. CREATOR is the
 * PayloadCreator that rebuilds instances.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePayload extends ParcelableBase {
    public static final Parcelable.Creator<ParcelablePayload> CREATOR = new PayloadCreator((byte) 0);
    public Bundle extras;
    public RolloutVersion[] versionOfRolloutsArray;
    public int packageCount;
    public PackageDetails packageData;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here must be passed to finishObjectHeader after the last field, so
        // every field write must stay between these two calls.
        int i2 = AppHelpers.beginObjectHeader(20293, parcel);
        AppHelpers.writeBundle(parcel, 1, this.extras);
        AppHelpers.writeTypedArray(parcel, 2, this.versionOfRolloutsArray, i);
        int i3 = this.packageCount;
        // The int count is written as field 3 with an explicit 4-byte header, followed by the raw
        // value.
        AppHelpers.writeHeader(parcel, 3, 4);
        parcel.writeInt(i3);
        AppHelpers.writeParcelable(parcel, 4, this.packageData, i);
        AppHelpers.finishObjectHeader(i2, parcel);
    }
}
