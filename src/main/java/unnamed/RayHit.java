package unnamed;

/**
 * Where a ray or segment met something: the point, the ratio along the segment (0 at its start)
 * where known, and the shape that was hit where known.
 */
public class RayHit {
    public final Vector3 point;
    public final float ratio;
    public final Object shape;

    public RayHit(float ratio, Vector3 point) {
        this.ratio = ratio;
        this.point = point;
        this.shape = null;
    }

    public RayHit(Vector3 point, Object shape) {
        this.ratio = 0;
        this.point = point;
        this.shape = shape;
    }

    /** The hit nearer to origin; a null hit loses. */
    public static RayHit closest(Vector3 origin, RayHit a, RayHit b) {
        if (a == null) return b;
        if (b == null) return a;
        return origin.distanceSquared(a.point) <= origin.distanceSquared(b.point) ? a : b;
    }
}
