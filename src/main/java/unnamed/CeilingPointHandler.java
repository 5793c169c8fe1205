package unnamed;

/** Told each point added to the ceiling perimeter while walls are being marked. */
public interface CeilingPointHandler {
    void onPointAdded(Vector3 point);
}
