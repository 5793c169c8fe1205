/*
 * Immutable holder whose toString returns the wrapped string unchanged.
 */
package unnamed;

public final class Label2 {
    public final String value;

    public Label2(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
