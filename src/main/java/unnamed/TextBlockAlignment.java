package unnamed;

/** Horizontal alignment of a text block against its anchor (Contour2D.drawTextBlock). */
public enum TextBlockAlignment {
    LEFT, RIGHT, CENTERED
}
