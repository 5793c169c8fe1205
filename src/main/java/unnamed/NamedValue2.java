package unnamed;

/**
 * Holds one string as given; null is stored unchanged.
 */
public final class NamedValue2 {
    public final String value;

    public NamedValue2(String value) {
        this.value = value;
    }
}
