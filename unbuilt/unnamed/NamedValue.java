package unnamed;

public abstract class NamedValue extends BaseValue {
    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return name;
    }
}
