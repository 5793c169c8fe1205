/*
 * Stores a ray's origin and direction and gives the point at a parameter along it.
 */
package unnamed;

/** Half-line from origin along direction (world space). */
public class Ray {
    public final Vector3 origin;
    public final Vector3 direction;

    public Ray(Vector3 origin, Vector3 direction) {
        this.origin = origin;
        this.direction = direction;
    }

    /**
     * Returns origin + direction × distance, so distance is in world units only for a unit
     * direction: with direction (0,0,2), distance 1 gives origin + (0,0,2).
     */
    public Vector3 getPoint(float distance) {
        return origin.plus(direction.times(distance));
    }
}
