/*
 * Lets callers hand a Material ShapeAppearanceModel to an implementing object.
 */
package unnamed;

public interface ShapeAppearanceHolder {
    void setShapeAppearanceModel(com.google.android.material.shape.ShapeAppearanceModel shapeAppearanceModel);
}
