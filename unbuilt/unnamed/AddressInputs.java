/*
 * Holds five address strings as an immutable value that can be put in a parcel. Instances compare
 * and hash by value, and the constructor and copy helper both refuse null fields. The copy helper
 * uses a bit mask to choose, field by field, between the source value and the given argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AddressInputs implements Parcelable {
    public static final Parcelable.Creator<AddressInputs> CREATOR = new AddressInputsCreator((byte) 2);
    public final String address;
    public final String city;
    public final String country;
    public final String postalCode;
    public final String region;

    public AddressInputs(String address, String country, String region, String city, String postalCode) {
        // Each getClass call throws NullPointerException on a null argument, so every field is
        // non-null, and hashCode and toString rely on this.
        address.getClass();
        country.getClass();
        region.getClass();
        city.getClass();
        postalCode.getClass();
        this.address = address;
        this.country = country;
        this.region = region;
        this.city = city;
        this.postalCode = postalCode;
    }

    /**
     * Each set bit in mask keeps the source's field and ignores that argument: 1 address, 2
     * country, 4 region, 8 city, 16 postalCode; for example mask 29 (1+4+8+16) keeps all but
     * country, so only the country argument is used.
     */
    public static AddressInputs copy(AddressInputs addressInputs, String address, String country, String region, String city, String postalCode, int mask) {
        String newAddress = (mask & 1) != 0 ? addressInputs.address : address;
        String newCountry = (mask & 2) != 0 ? addressInputs.country : country;
        String newRegion = (mask & 4) != 0 ? addressInputs.region : region;
        String newCity = (mask & 8) != 0 ? addressInputs.city : city;
        String newPostalCode = (mask & 16) != 0 ? addressInputs.postalCode : postalCode;
        addressInputs.getClass();
        // The null checks run on the chosen values, so an argument whose mask bit is set may be
        // passed as null.
        newAddress.getClass();
        newCountry.getClass();
        newRegion.getClass();
        newCity.getClass();
        newPostalCode.getClass();
        return new AddressInputs(newAddress, newCountry, newRegion, newCity, newPostalCode);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddressInputs)) {
            return false;
        }
        AddressInputs addressInputs = (AddressInputs) obj;
        // All five fields must match for two instances to be equal.
        return EqualityUtilsKt.areEqual(this.address, addressInputs.address) && EqualityUtilsKt.areEqual(this.country, addressInputs.country) && EqualityUtilsKt.areEqual(this.region, addressInputs.region) && EqualityUtilsKt.areEqual(this.city, addressInputs.city) && EqualityUtilsKt.areEqual(this.postalCode, addressInputs.postalCode);
    }

    public final int hashCode() {
        // The hash is built only from the five fields that equals compares, starting from
        // address.hashCode() * 31, folding in country, region and city in that order, and adding
        // postalCode's hash last.
        return this.postalCode.hashCode() + HashHelper.combine(HashHelper.combine(HashHelper.combine(this.address.hashCode() * 31, 31, this.country), 31, this.region), 31, this.city);
    }

    public final String toString() {
        // The result reads AddressInputs(address=…, country=…, region=…, city=…, postalCode=…)
        // with the fields in declaration order.
        StringBuilder builder = StringBuilders.buildHeader("AddressInputs(address=", this.address, ", country=", this.country, ", region=");
        HashHelper.appendFields(builder, this.region, ", city=", this.city, ", postalCode=");
        return StringBuilders.appendClose(builder, this.postalCode, ")");
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.getClass();
        // The strings are written in a fixed order (address, country, region, city, postalCode),
        // and any code reading the parcel must take them in that same order; the flags argument is
        // ignored.
        parcel.writeString(this.address);
        parcel.writeString(this.country);
        parcel.writeString(this.region);
        parcel.writeString(this.city);
        parcel.writeString(this.postalCode);
    }
}
