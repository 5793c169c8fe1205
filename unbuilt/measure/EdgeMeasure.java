package measure;

/** A length measured for an edge (a door's width), in metres. */
public class EdgeMeasure {
    private final float value;

    public EdgeMeasure(float value) {
        this.value = value;
    }

    public float value() {
        return value;
    }
}
