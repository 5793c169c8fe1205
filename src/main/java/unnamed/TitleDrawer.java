package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alreno.math.Vector2f;

/** Draws the drawing's title above the labels block of an exported plan. */
public final class TitleDrawer {
    public static final String TITLE = "ARPlan 3D";
    /** Title text height at scale 1. */
    private static final float TEXT_SIZE = 40f;

    private TitleDrawer() {}

    /** The title's baseline starts at position; the text size follows the 3D-to-2D scale. */
    public static void drawTitle(Canvas canvas, Vector2f position, float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE * scale);
        canvas.drawText(TITLE, position.x, position.y, paint);
    }
}
