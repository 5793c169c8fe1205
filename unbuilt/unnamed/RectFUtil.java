/*
 * Builds a rectangle spanning two points, widened by a margin on every side.
 */
package unnamed;

import android.graphics.RectF;

public abstract class RectFUtil {
   public static final RectF SCRATCH_RECT = new RectF();

   public static RectF rectFromPointsWithMargin(Point2D2 start, Point2D2 end, float margin) {
      float startX = start.x;
      float startY = start.y;
      float endX = end.x;
      float endY = end.y;
      // The same static RectF is returned on every call, so each call overwrites the last result.
      // The points are not sorted; e.g. start (1,2), end (5,6) and margin 1 give (0,1,6,7).
      RectF rect = SCRATCH_RECT;
      rect.set(startX - margin, startY - margin, endX + margin, endY + margin);
      return rect;
   }
}
