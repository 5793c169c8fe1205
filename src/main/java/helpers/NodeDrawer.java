/*
 * Draws one node of a measure object as a blue stroked ring around a white dot at the node's
 * screen position.
 */
package helpers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

import java.util.List;

import unnamed.ScreenPoint;

/** Draws a node being dragged: a filled dot in a ring at its place on the screen. */
public final class NodeDrawer {
    private static final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        // dotPaint keeps Paint's default FILL style, so the small dot is solid while the ring is
        // only outlined.
        dotPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(5f);
        ringPaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
    }

    private NodeDrawer() {
    }

    public static void drawNode(Canvas canvas, MeasureObject object, int nodeId) {
        List<ScreenPoint> nodes = object.getScreenNodesIncludeExtruded();
        // nodeId indexes the object's screen nodes, extruded ones included. A null list, an id out
        // of range or a node that is missing or not visible draws nothing instead of throwing.
        if (nodes == null || nodeId < 0 || nodeId >= nodes.size()) return;
        ScreenPoint node = nodes.get(nodeId);
        if (node == null || !node.visible) return;
        canvas.drawCircle(node.point.x, node.point.y, 28f, ringPaint);
        canvas.drawCircle(node.point.x, node.point.y, 10f, dotPaint);
    }
}
