package unnamed;

import android.graphics.Canvas;

/** Something a measured object calls before it draws itself (see PolygonAR.draw). */
public interface PreDrawCallback {
    void onPreDraw(Canvas canvas);
}
