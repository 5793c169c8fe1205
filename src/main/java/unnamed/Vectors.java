/*
 * Shared constant vectors: world up along +Y, and the zero vector.
 */
package unnamed;

public abstract class Vectors {
    public static final Vector3 UP = new Vector3(0.0f, 1.0f, 0.0f);
    public static final Vector3 ZERO = new Vector3();
}
