/*
 * Drawable node that can report its transformed bounds and draw its content onto a canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface CanvasDrawable extends DrawableNode {
    void transformBounds(RectF rectF, Matrix matrix, boolean applyMatrix);

    void drawContent(Canvas canvas, Matrix matrix, int i, DrawOptions drawOptions);
}
