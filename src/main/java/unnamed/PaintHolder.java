package unnamed;

import android.graphics.Paint;

/** The shared fill and stroke paints that ArPlanApplication sets up at start. */
public final class PaintHolder {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
}
