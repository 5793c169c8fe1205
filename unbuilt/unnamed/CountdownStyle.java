/*
 * Immutable value of a type string and a Date, built by the generated serializer, which reports
 * through seen0 which fields were read. Equality, hashing and toString cover both fields.
 */
package unnamed;

import java.util.Date;

@SerializableMarker
public final class CountdownStyle {
    public static final CountdownStyleCompanion Companion = new CountdownStyleCompanion();


    public final String type;
    public final Date date;

    public CountdownStyle(int seen0, String type, Date date) {
        // Both low bits must be set. A seen0 of 3 means both fields arrived, while 1 (type only)
        // or 2 (date only) goes to reportMissing, and throw null then raises a
        // NullPointerException if that call returns.
        if (3 == (3 & seen0)) {
            this.type = type;
            this.date = date;
        } else {
            FieldChecks.reportMissing(seen0, 3, CountdownStyleSerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof CountdownStyle)) {
            return false;
        } else {
            CountdownStyle other = (CountdownStyle) obj;
            if (!EqualityUtilsKt.areEqual(this.type, other.type)) {
                return false;
            } else if (!EqualityUtilsKt.areEqual(this.date, other.date)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.date.hashCode() + this.type.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "CountdownStyle(type=" + this.type + ", date=" + this.date + ")";
    }

}
