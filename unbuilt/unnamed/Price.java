/*
 * Stores a price as display text, an amount in micros and a currency code, and can be written to a
 * Parcel. equals compares all three fields, and hashCode and toString are built from all three.
 * writeToParcel writes the text, then the amount, then the code, and CREATOR must read them back
 * in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class Price implements Parcelable {

    public final String formatted;

    public final long amountMicros;

    public final String currencyCode;

    public Price(String formatted, String currencyCode, long amountMicros) {
        // getClass calls here act as null checks, so a null formatted or currencyCode throws
        // before any field is set.
        formatted.getClass();
        currencyCode.getClass();

        this.formatted = formatted;
        this.amountMicros = amountMicros;
        this.currencyCode = currencyCode;
    }
    @Override
    public final int describeContents() {
        return 0;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null obj or any object that is not a Price is unequal.
        if (!(obj instanceof Price)) {
            return false;
        }
        Price other = (Price) obj;
        boolean formattedEqual = zf4.j(this.formatted, other.formatted);
        if (!formattedEqual) {
            return false;
        }

        if (this.amountMicros != other.amountMicros) return false;

        return zf4.j(this.currencyCode, other.currencyCode);
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the same order equals checks them, so equal prices get equal
        // hashes.
        int hash = this.formatted.hashCode();

        int combined = LogFormatter.hashWithLong(hash * 31, 31, this.amountMicros);
        return this.currencyCode.hashCode() + combined;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Price(formatted=");
        sb.append(this.formatted);
        sb.append(", amountMicros=");
        sb.append(this.amountMicros);
        sb.append(", currencyCode=");
        return LogFormatter.appendAndClose(sb,this.currencyCode,')');
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.getClass();
        // This write order has to match the read order in PriceCreator.
        parcel.writeString(this.formatted);
        parcel.writeLong(this.amountMicros);
        parcel.writeString(this.currencyCode);
    }

    public static final Parcelable.Creator<Price> CREATOR = new PriceCreator((byte) 16);
}
