/*
 * Immutable wrapper that carries one String value, which may be null.
 */
package unnamed;

public final class StringHolder {
    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
