package overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.WallEdge;
import com.google.ar.core.CustomHitResult;

import java.util.List;

import unnamed.Vector2;
import unnamed.Vector3;

/**
 * While a curved ceiling is marked, outlines the wall the aim is on (its four corners, floor to
 * the provisional height), so the user sees which wall the next ceiling points go to.
 */
public class WallsPreview {
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WallsPreview() {
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(5f);
        outlinePaint.setColor(Color.argb(200, 0x42, 0xA5, 0xF5));
    }

    public void draw(Canvas canvas, CustomHitResult hit, List<?> walls) {
        if (hit == null || walls == null || walls.isEmpty()) return;
        WallEdge wall = hit.selected_wall;
        if (wall == null || wall.edgeNodes == null || wall.edgeNodes.size() < 2) return;
        Path path = new Path();
        for (int i = 0; i < wall.edgeNodes.size(); i++) {
            Vector3 node = wall.edgeNodes.get(i);
            Vector2 p = MeasureObject.fromWorld3DtoScreenVector2(node);
            if (p == null) return;
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        path.close();
        canvas.drawPath(path, outlinePaint);
    }
}
