package unnamed;

/** A point projected onto the screen, in pixels, and whether it lies in front of the camera. */
public class ScreenPoint2 {
    public Vector2 point = new Vector2();
    public boolean visible;

    public ScreenPoint2() { }

    /** The int is not used; projectToScreen makes its results this way. */
    public ScreenPoint2(int unused) { }

    public ScreenPoint2 set(ScreenPoint2 other) {
        point = new Vector2(other.point);
        visible = other.visible;
        return this;
    }
}
