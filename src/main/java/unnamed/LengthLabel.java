package unnamed;

/** A length written next to an edge of a 3D shape. */
public class LengthLabel {
    public final Vector3 position;
    public final String text;
    /** Whether the label is drawn (edge labels) or only placed (names). */
    public final boolean visible;

    public LengthLabel(Vector3 position, String text, boolean visible) {
        this.position = position;
        this.text = text;
        this.visible = visible;
    }
}
