/*
 * Wraps a single string as a text annotation whose equality, hash and printed form all derive from
 * that string.
 */
package unnamed;

public final class StringAnnotation implements TextAnnotation {
    public final String value;

    public StringAnnotation(String str) {
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof StringAnnotation) || !EqualityUtilsKt.areEqual(this.value, ((StringAnnotation) obj).value)) {
            return false;
        }
        return true;
    }

    /**
     * Derived from value alone, which keeps it consistent with equals.
     */
    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return HashHelper.join(')', "StringAnnotation(value=", this.value);
    }
}
