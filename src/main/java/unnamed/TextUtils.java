package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

/** Text measuring for plan labels. */
public final class TextUtils {
    private TextUtils() {}

    /** Height in pixels of the text's bounds drawn with the paint. */
    public static float measureHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
