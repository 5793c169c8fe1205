package measure;

/** The value picked for a door's edge: its door type code (see room.door_type.DoorDeserializer). */
public class EdgeMeasure {
    private final float value;

    public EdgeMeasure(float value) {
        this.value = value;
    }

    public float value() {
        return value;
    }
}
