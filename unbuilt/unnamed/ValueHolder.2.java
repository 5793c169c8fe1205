package unnamed;

/**
 * Base for a wrapper whose single value is fixed at construction. Null is accepted.
 */
public abstract class ValueHolder {
    public final Object value;

    public ValueHolder(Object obj) {
        this.value = obj;
    }
}
