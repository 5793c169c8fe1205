package unnamed;

/** A door cut through a room's walls. */
public class Door extends PolygonShape {
    public Door(PolygonShape hole) {
        super(hole);
    }
}
