package overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

import unnamed.Vector2;
import unnamed.Vector3;

/**
 * The last point marked on a curved ceiling's wall line: a dot with a ring, drawn while the
 * perimeter is being marked. point is null until the first point is marked.
 */
public class CeilingMarker {
    public Vector3 point;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CeilingMarker() {
        dotPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        ringPaint.setColor(Color.WHITE);
    }

    public void draw(Canvas canvas) {
        if (point == null) return;
        Vector2 p = MeasureObject.fromWorld3DtoScreenVector2(point);
        if (p == null) return;
        canvas.drawCircle(p.x, p.y, 8f, dotPaint);
        canvas.drawCircle(p.x, p.y, 22f, ringPaint);
    }
}
