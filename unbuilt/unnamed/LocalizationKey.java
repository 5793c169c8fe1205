/*
 * Serializable wrapper around one localization string. Two keys are equal when
 * EqualityUtilsKt.equal accepts their values.
 */
package unnamed;

@SerializableMarker
public final class LocalizationKey {
    public static final SerializerProvider6 Companion = new SerializerProvider6();
    public final String value;

    public LocalizationKey(String str) {
        this.value = str;
    }

    /**
     * Static, so the text can be built from a bare string. toString goes through this method, so
     * both produce the same result.
     */
    public static String describe(String str) {
        return HashHelper.join(')', "LocalizationKey(value=", str);
    }

    public final boolean equals(Object obj) {
        return (obj instanceof LocalizationKey) && EqualityUtilsKt.equal(this.value, ((LocalizationKey) obj).value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return describe(this.value);
    }
}
