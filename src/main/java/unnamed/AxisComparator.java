package unnamed;

import java.util.Comparator;

/**
 * Orders points by their angle around a centre, seen along one axis (1 = x, 2 = y, 3 = z): with 2,
 * points of a horizontal polygon come in order around it.
 */
public class AxisComparator implements Comparator<Vector3> {
    private final Vector3 center;
    private final byte axis;

    public AxisComparator(Vector3 center, byte axis) {
        this.center = center;
        this.axis = axis;
    }

    private double angle(Vector3 p) {
        float dx = p.x - center.x, dy = p.y - center.y, dz = p.z - center.z;
        switch (axis) {
            case 1: return Math.atan2(dz, dy);
            case 3: return Math.atan2(dy, dx);
            default: return Math.atan2(dz, dx);
        }
    }

    @Override
    public int compare(Vector3 a, Vector3 b) {
        return Double.compare(angle(a), angle(b));
    }
}
