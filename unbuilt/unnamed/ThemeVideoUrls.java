/*
 * Serializable pair of light and dark video URLs. The constructor takes a mask of the fields seen
 * during decoding and accepts only a mask containing both bits. Equality compares both fields
 * through PsiElementDescriptor.areEqual.
 */
package unnamed;

/**
 * Pair of light / dark theme video URLs.
 */
@SerializableMarker
public final class ThemeVideoUrls {
    /** Video for light theme */
    public final VideoUrl light;

    /** Video for dark theme */
    public final VideoUrl dark;

    public ThemeVideoUrls(final int seenFields, final VideoUrl light, final VideoUrl dark) {
        // Mask 3 requires bits 1 and 2: seenFields 1, light only, fails, and missingFields reports
        // it against the serializer's descriptor; if that call returns, throwing null raises a
        // NullPointerException.
        if(3 != (seenFields & 3)) {
            SerializationErrors.missingFields(seenFields, 3, ThemeVideoUrlsSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.light = light;
        this.dark = dark;
    }

    public static final ThemeVideoUrlsCompanion Companion;

    @Override
    public final String toString() {
        return "ThemeVideoUrls(light=" + this.light + ", dark=" + this.dark + ')';
    }

    @Override
    public final int hashCode() {
        // dark counts as 0 when null; light with hash 2 and null dark give 62.
        return (this.light.hashCode() * 0x1F + (this.dark == null ? 0 : this.dark.hashCode()));
    }

    @Override
    public final boolean equals(final Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ThemeVideoUrls)) {
            return false;
        }
        if(!PsiElementDescriptor.areEqual(this.light, ((ThemeVideoUrls)other).light)) {
            return false;
        }
        return PsiElementDescriptor.areEqual(this.dark, ((ThemeVideoUrls)other).dark);
    }

    static {
        // Companion instance created once when the class loads.
        Companion = new ThemeVideoUrlsCompanion();
    }
}
