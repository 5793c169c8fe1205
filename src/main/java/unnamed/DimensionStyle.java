package unnamed;

/** Which paints a plan dimension line uses (Contour2D.drawDimensionLine). */
public enum DimensionStyle {
    FLOOR_VALUES, DOOR_VALUES, WINDOW_VALUES
}
