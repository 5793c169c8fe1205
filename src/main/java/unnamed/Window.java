package unnamed;

/** A window cut through a room's walls. */
public class Window extends PolygonShape {
    public Window(PolygonShape hole) {
        super(hole);
    }
}
