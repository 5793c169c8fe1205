package unnamed;

import android.graphics.RectF;

/** The rectangle a drawn text block covers and its average line height (Contour2D.drawTextBlock). */
public final class TextBlockBounds {
    public RectF rect;
    public float margin;
}
