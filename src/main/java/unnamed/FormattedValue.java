package unnamed;

/** A formatted label and the value it stands for. */
public final class FormattedValue {
    public final Object label;
    public final Object value;

    public FormattedValue(Object label, Object value) {
        this.label = label;
        this.value = value;
    }
}
