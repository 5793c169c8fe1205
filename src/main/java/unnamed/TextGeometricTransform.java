/*
 * Immutable pair of horizontal scale and skew factors for text, compared, hashed and printed by
 * value, with Default as the unchanged transform.
 */
package unnamed;

public final class TextGeometricTransform {

    // Scale the text
    public final float scaleX;
    // Skew text
    public final float skewX;

    public TextGeometricTransform(float scaleX, float skewX) {
        this.scaleX = scaleX;
        this.skewX = skewX;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextGeometricTransform)) return false;

        TextGeometricTransform that = (TextGeometricTransform) o;

        if (this.scaleX != that.scaleX) return false;
        return this.skewX == that.skewX;
    }

    @Override
    public final int hashCode() {
        // Example for Default: the bits of 1.0f are 1065353216, times 31 wraps to -1333788672, and
        // adding 0 for a skew of 0.0f gives -1333788672.
        int result = Float.hashCode(this.scaleX);
        result = 31 * result + Float.hashCode(this.skewX);
        return result;
    }

    @Override
    public final String toString() {
        return "TextGeometricTransform(scaleX=" + this.scaleX + ", skewX=" + this.skewX + ')';
    }

    /**
     * A scale of 1 and a skew of 0 leave text as it is.
     */
    public static final TextGeometricTransform Default = new TextGeometricTransform(1.0f, 0.0f);
}
