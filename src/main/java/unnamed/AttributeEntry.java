package unnamed;

/** A formatted label and the value it stands for. */
public final class AttributeEntry {
    public final Object label;
    public final Object value;

    public AttributeEntry(Object label, Object value) {
        this.label = label;
        this.value = value;
    }
}
