package unnamed;

/** A point projected onto the screen, in pixels, and whether it lies in front of the camera. */
public class ScreenPoint {
    public Vector2 point = new Vector2();
    public boolean visible;

    public ScreenPoint() { }

    /** The int is not used; projectToScreen makes its results this way. */
    public ScreenPoint(int unused) { }

    public ScreenPoint set(ScreenPoint other) {
        point = new Vector2(other.point);
        visible = other.visible;
        return this;
    }
}
