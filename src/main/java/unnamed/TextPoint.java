package unnamed;

/** A text placed at a point of the 3D room (a wall length, the room name). */
public class TextPoint extends LengthLabel {
    public TextPoint(Vector3 position, String text, boolean visible) {
        super(position, text, visible);
    }
}
