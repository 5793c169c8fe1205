/*
 * Holds a non-null PendingIntent so it can be written into a Parcel. It is written as field 1
 * inside a block that beginParcelBlock opens and endParcelBlock closes.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class PendingIntentParcelable extends ParcelableBase {
    public static final Parcelable.Creator<PendingIntentParcelable> CREATOR = new ParcelCreator((byte) 11);

    public final PendingIntent pendingIntent;

    public PendingIntentParcelable(PendingIntent pendingIntent) {
        super();
        Objects.requireNonNull(pendingIntent);
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Objects.requireNonNull(parcel);
        // The returned value is passed to endParcelBlock once the field is written, which closes
        // the block.
        int iBeginParcelBlock = AppHelpers.beginParcelBlock(20293, parcel);
        AppHelpers.writeParcelable(parcel, 1, this.pendingIntent, i);
        AppHelpers.endParcelBlock(iBeginParcelBlock, parcel);
    }
}
