package qo;

import android.graphics.Paint;

/** Paints of the screen overlays, set up at start-up. */
public final class OverlayPaints {
    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OverlayPaints() {}
}
