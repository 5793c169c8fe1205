/*
 * Route payload for an address picker, where every address part and both coordinates are optional
 * and default to null. It can be built empty, from all seven values, or from a presence bitmask
 * plus values. Its equals, hashCode and toString all cover the seven fields in declaration order.
 */
package unnamed;

@SerializableMarker
public final class AddressSelectScreenRoute {

    public static final ObjectEquality Companion = new ObjectEquality();

    public final String addressLine;

    public final String country;

    public final String state;

    public final String city;

    public final String postalCode;

    /**
     * Boxed Double: a missing coordinate is null, which is distinct from 0.0.
     */
    public final Double latitude;

    public final Double longitude;

    /**
     * Delegates with all seven values null, so the result equals a route built from seven explicit
     * nulls.
     */
    public AddressSelectScreenRoute() {
        this((String) null, (String) null, (String) null, (String) null, (String) null, (Double) null, (Double) null);
    }

    /**
     * Each bit of i marks one argument as present, from bit 0 for addressLine up to bit 6 for
     * longitude; an absent one leaves the field null whatever was passed. For example, i = 3 keeps
     * str and str2 as addressLine and country and nulls the other five, while i = 127 keeps all
     * seven.
     */
    public AddressSelectScreenRoute(int i, String str, String str2, String str3, String str4, String str5, Double d, Double d2) {
        if ((i & 1) == 0) {
            this.addressLine = null;
        } else {
            this.addressLine = str;
        }
        if ((i & 2) == 0) {
            this.country = null;
        } else {
            this.country = str2;
        }
        if ((i & 4) == 0) {
            this.state = null;
        } else {
            this.state = str3;
        }
        if ((i & 8) == 0) {
            this.city = null;
        } else {
            this.city = str4;
        }
        if ((i & 16) == 0) {
            this.postalCode = null;
        } else {
            this.postalCode = str5;
        }
        if ((i & 32) == 0) {
            this.latitude = null;
        } else {
            this.latitude = d;
        }
        if ((i & 64) == 0) {
            this.longitude = null;
        } else {
            this.longitude = d2;
        }
    }

    public AddressSelectScreenRoute(String str, String str2, String str3, String str4, String str5, Double d, Double d2) {
        this.addressLine = str;
        this.country = str2;
        this.state = str3;
        this.city = str4;
        this.postalCode = str5;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddressSelectScreenRoute)) {
            return false;
        }
        AddressSelectScreenRoute addressSelectScreenRoute = (AddressSelectScreenRoute) obj;
        // All seven fields must match, checked in declaration order; the first mismatch returns
        // false.
        if (!EqualityUtilsKt.areEqual(this.addressLine, addressSelectScreenRoute.addressLine) || !EqualityUtilsKt.areEqual(this.country, addressSelectScreenRoute.country) || !EqualityUtilsKt.areEqual(this.state, addressSelectScreenRoute.state) || !EqualityUtilsKt.areEqual(this.city, addressSelectScreenRoute.city) || !EqualityUtilsKt.areEqual(this.postalCode, addressSelectScreenRoute.postalCode) || !EqualityUtilsKt.areEqual(this.latitude, addressSelectScreenRoute.latitude) || !EqualityUtilsKt.areEqual(this.longitude, addressSelectScreenRoute.longitude)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the seven fields in order as hash * 31 + field hash, with a null field
        // contributing 0, so a route whose fields are all null hashes to 0.
        String str = this.addressLine;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.country;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.state;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.city;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.postalCode;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        Double d = this.latitude;
        int hashCode6 = (hashCode5 + (d == null ? 0 : d.hashCode())) * 31;
        Double d2 = this.longitude;
        // The last field is added without a trailing multiply by 31.
        if (d2 != null) {
            i = d2.hashCode();
        }
        return hashCode6 + i;
    }

    @Override
    public final String toString() {
        // Null fields are printed as the text null.
        StringBuilder sb = new StringBuilder("AddressSelectScreenRoute(addressLine=");
        sb.append(this.addressLine);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", city=");
        sb.append(this.city);
        sb.append(", postalCode=");
        sb.append(this.postalCode);
        sb.append(", latitude=");
        sb.append(this.latitude);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(")");
        return sb.toString();
    }
}
