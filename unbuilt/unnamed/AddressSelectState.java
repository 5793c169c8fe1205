/*
 * Immutable parcelable screen state for choosing an address: a loading flag, the resolved
 * GeoAddress, an optional chosen latitude and longitude, a GPS-button flag, an optional user error
 * and the address inputs. copy builds a new state by choosing, field by field through a bit mask,
 * between the source state and the supplied values. equals, hashCode and toString cover all seven
 * fields. writeToParcel flattens them in a fixed order, which CREATOR has to read back in the same
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AddressSelectState implements Parcelable {
    /**
     * Parcelable creator that rebuilds instances from a Parcel; it has to read fields in exactly
     * the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<AddressSelectState> CREATOR = new SelectorCreator((byte) 3);
    public final boolean isLoading;
    public final GeoAddress geoAddress;
    public final Double selectedLatitude;
    public final Double selectedLongitude;
    public final boolean shouldShowGPSLocationButton;
    public final AddressUserError userError;
    public final AddressInputs addressInputs;

    public AddressSelectState(boolean z, GeoAddress geoAddress, Double d, Double d2, boolean z2, AddressUserError userError, AddressInputs addressInputs) {
        this.isLoading = z;
        this.geoAddress = geoAddress;
        this.selectedLatitude = d;
        this.selectedLongitude = d2;
        this.shouldShowGPSLocationButton = z2;
        this.userError = userError;
        this.addressInputs = addressInputs;
    }

    // Fields whose bit is set in the mask are taken from the source state;
    // geoAddress and the GPS button flag are always taken from it.
    public static AddressSelectState copy(AddressSelectState addressSelectState, boolean z, Double d, Double d2, AddressUserError userError, AddressInputs addressInputs, int i) {
        // Bit values: 1 isLoading, 4 latitude, 8 longitude, 32 userError, 64 addressInputs; bits 2
        // and 16 are never read. Example: mask 33 (1|32) keeps the source's isLoading and
        // userError and takes latitude, longitude and inputs from the arguments.
        if ((i & 1) != 0) {
            z = addressSelectState.isLoading;
        }
        GeoAddress geoAddress = addressSelectState.geoAddress;
        if ((i & 4) != 0) {
            d = addressSelectState.selectedLatitude;
        }
        Double d3 = d;
        if ((i & 8) != 0) {
            d2 = addressSelectState.selectedLongitude;
        }
        Double d4 = d2;
        boolean z2 = addressSelectState.shouldShowGPSLocationButton;
        return new AddressSelectState(z, geoAddress, d3, d4, z2, (i & 32) != 0 ? addressSelectState.userError : userError, (i & 64) != 0 ? addressSelectState.addressInputs : addressInputs);
    }

    @Override
    public final int describeContents() {
        // Returns 0, meaning the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddressSelectState)) {
            return false;
        }
        AddressSelectState addressSelectState = (AddressSelectState) obj;
        // userError is compared by reference with ==, while the other object fields go through
        // Equality.areEqual.
        return this.isLoading == addressSelectState.isLoading && Equality.areEqual(this.geoAddress, addressSelectState.geoAddress) && Equality.areEqual(this.selectedLatitude, addressSelectState.selectedLatitude) && Equality.areEqual(this.selectedLongitude, addressSelectState.selectedLongitude) && this.shouldShowGPSLocationButton == addressSelectState.shouldShowGPSLocationButton && this.userError == addressSelectState.userError && Equality.areEqual(this.addressInputs, addressSelectState.addressInputs);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain in field order, with null fields counting as 0; the GPS
        // flag is folded in through HashCodes.mixBoolean.
        int m = Boolean.hashCode(this.isLoading) * 31;
        GeoAddress geoAddress = this.geoAddress;
        int hashCode = (m + (geoAddress == null ? 0 : geoAddress.hashCode())) * 31;
        Double d = this.selectedLatitude;
        int hashCode2 = (hashCode + (d == null ? 0 : d.hashCode())) * 31;
        Double d2 = this.selectedLongitude;
        int m2 = HashCodes.mixBoolean((hashCode2 + (d2 == null ? 0 : d2.hashCode())) * 31, 31, this.shouldShowGPSLocationButton);
        AddressUserError userError = this.userError;
        // addressInputs is dereferenced without a null check here and in writeToParcel, so those
        // calls need it to be non-null.
        return this.addressInputs.hashCode() + ((m2 + (userError != null ? userError.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "AddressSelectState(isLoading=" + this.isLoading + ", geoAddress=" + this.geoAddress + ", selectedLatitude=" + this.selectedLatitude + ", selectedLongitude=" + this.selectedLongitude + ", shouldShowGPSLocationButton=" + this.shouldShowGPSLocationButton + ", userError=" + this.userError + ", addressInputs=" + this.addressInputs + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Booleans are written as int 1 or 0.
        parcel.writeInt(this.isLoading ? 1 : 0);
        GeoAddress geoAddress = this.geoAddress;
        // Each nullable field is preceded by an int marker, 0 for null with nothing after it, 1
        // followed by the value. For example, a null latitude writes only 0, while latitude 52.5
        // writes 1 and then 52.5 as a double.
        if (geoAddress == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            geoAddress.writeToParcel(parcel, i);
        }
        Double d = this.selectedLatitude;
        if (d == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(d.doubleValue());
        }
        Double d2 = this.selectedLongitude;
        if (d2 == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(d2.doubleValue());
        }
        parcel.writeInt(this.shouldShowGPSLocationButton ? 1 : 0);
        AddressUserError userError = this.userError;
        if (userError == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            userError.writeToParcel(parcel, i);
        }
        // addressInputs gets no marker and is written last, so a reader can take its bytes to be
        // always present at the end.
        this.addressInputs.writeToParcel(parcel, i);
    }
}
