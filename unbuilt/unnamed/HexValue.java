/*
 * Immutable wrapper around one int, built through a constructor that checks a presence bitmask
 * before it accepts the value. Equality and hashing depend only on that int, so two instances with
 * the same value are interchangeable as map keys.
 */
package unnamed;

@SerializableMarker
public final class HexValue implements ValueFormat {
    public static final SerializerHolder Companion = new SerializerHolder();
    public final int value;

    /**
     * Bit 0 of seenFlags says whether value was supplied. A seenFlags of 1 or 3 stores valueField,
     * while 0 or 2 reports the missing field through SerializationErrors, and the constructor
     * never completes normally.
     */
    public HexValue(int seenFlags, int valueField) {
        if (1 == (seenFlags & 1)) {
            this.value = valueField;
        } else {
            SerializationErrors.missingFields(seenFlags, 1, HexValueSerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }

        if(!(other instanceof HexValue)){
            return false;
        }
        HexValue rs=(HexValue)other;
        if(this.value==rs.value){
            return true;
        }
        return false;

    }

    @Override
    public final int hashCode() {
        // Returning the int itself keeps hashCode consistent with equals, which compares only
        // value.
        return value;
    }

    @Override
    public final String toString() {
        return Attributes.appendSuffix(new StringBuilder("Hex(value="), value, ')');
    }
}
