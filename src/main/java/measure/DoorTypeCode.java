package measure;

/** A door's type code (see room.door_type.DoorDeserializer). */
public class DoorTypeCode {
    private final float value;

    public DoorTypeCode(float value) {
        this.value = value;
    }

    public float value() {
        return value;
    }
}
