package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable host that holds a non-empty URL and always reports the same provider name. Parceling
 * writes the URL as field 1 inside a header block.
 */
public final class PlayGamesHost extends ParcelableHost {
    public static final Parcelable.Creator<PlayGamesHost> CREATOR = new IndexedCreator((byte) 20);
    public final String url;

    public PlayGamesHost(String str) {
        // Empty input is rejected here, so every instance, copies included, holds a non-empty URL.
        SharedHelpers.checkNotEmpty(str);
        this.url = str;
    }

    @Override
    public final String getProvider() {
        return "playgames.google.com";
    }

    @Override
    public final ParcelableHost copy() {
        return new PlayGamesHost(this.url);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header opened here must be finished after the fields so its length can be written.
        int header = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.url);
        ParcelWriter.finishHeader(header, parcel);
    }
}
