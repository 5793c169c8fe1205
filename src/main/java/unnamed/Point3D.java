package unnamed;

/** A point of a DXF drawing in drawing units. */
public class Point3D {
    public float x, y, z;

    public Point3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3D(Point3D other) {
        this(other.x, other.y, other.z);
    }
}
