package unnamed;

public interface ShapeAppearanceHolder {
    /**
     * Replaces the shape appearance spec held by the implementer.
     */
    void setShapeAppearanceModel(ShapeAppearanceSpec shapeAppearanceModel);
}
