package unnamed;

/**
 * Where a box-shaped object (a door or window hole) sits: its column-major model matrix (three
 * axis columns and the centre) and its half-extents along those axes.
 */
public class ShapeTransform {
    public final float[] modelMatrix;
    public final float[] extents;

    public ShapeTransform(float[] modelMatrix, float[] extents) {
        this.modelMatrix = modelMatrix;
        this.extents = extents;
    }
}
