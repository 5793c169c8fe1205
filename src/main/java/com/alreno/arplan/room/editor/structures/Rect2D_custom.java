/*
 * A quadrilateral of four Vector2fl corners that can be rotated by applying a Matrix. Its methods
 * depend on the corner order. Width is the distance between nodes 0 and 1, height is the distance
 * between nodes 0 and 3, the center lies on the diagonal between nodes 0 and 2, and the angle runs
 * from the midpoint of the left edge to the midpoint of the right edge. transform moves the stored
 * corners in place, while transformRet first builds a copy with new corner objects.
 */
package com.alreno.arplan.room.editor.structures;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.utils.PolyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;

public class Rect2D_custom {
    /**
     * A single Path is reused by draw and rewound each time, so drawing allocates no new Path.
     */
    private final Path path;
    // nodes order must be like: top-left, top-right, bottom-right, bottom-left
    private final Vector2fl[] nodes;

    public Rect2D_custom() {
        nodes = new Vector2fl[4];
        // Each slot gets its own instance, so moving one corner never moves another.
        for (int i = 0; i < nodes.length; i++) nodes[i] = new Vector2fl();

        path = new Path();
    }

    // nodes order will be like: top-left, top-right, bottom-right, bottom-left
    public Rect2D_custom(Rect r) {
        nodes = new Vector2fl[]{
                new Vector2fl(r.left, r.top),
                new Vector2fl(r.right, r.top),
                new Vector2fl(r.right, r.bottom),
                new Vector2fl(r.left, r.bottom),
        };
        path = new Path();
    }

    public Rect2D_custom(RectF r) {
        nodes = new Vector2fl[]{
                new Vector2fl(r.left, r.top),
                new Vector2fl(r.right, r.top),
                new Vector2fl(r.right, r.bottom),
                new Vector2fl(r.left, r.bottom),
        };
        path = new Path();
    }

    /**
     * Example: center (5,5), width 4, height 2 gives (3,4), (7,4), (7,6), (3,6).
     */
    public Rect2D_custom(final Vector2fl center, float width, float height) {
        nodes = new Vector2fl[]{
                new Vector2fl(center.x - .5f * width, center.y - .5f * height),
                new Vector2fl(center.x + .5f * width, center.y - .5f * height),
                new Vector2fl(center.x + .5f * width, center.y + .5f * height),
                new Vector2fl(center.x - .5f * width, center.y + .5f * height),
        };
        path = new Path();
    }

    public Rect2D_custom(Rect2D_custom rect) {
        nodes = new Vector2fl[4];
        for (int i = 0; i < nodes.length; i++) {
            // A new Vector2fl is built for each corner, so transforming the copy in transformRet
            // leaves this source's corner objects untouched.
            nodes[i] = new Vector2fl(rect.getNodes()[i]);
        }

        path = new Path();
    }

    public Rect2D_custom(Vector2fl[] nodes) {
        // Keeps the caller's array itself, so a later transform also changes the caller's vectors.
        // It must hold four corners in the documented order.
        this.nodes = nodes;
        path = new Path();
    }

    public boolean contains(final Vector2fl point) {
        // Get Polygon
        ArrayList<Vector2fl> polygonList = new ArrayList<>(Arrays.asList(nodes));
        // JTS polygon rings must be closed, so the first corner is repeated to make a five-point
        // ring.
        polygonList.add(nodes[0]);
        org.locationtech.jts.geom.Polygon polygon = PolyUtils.convertToPolyJTS(polygonList);
        // Get Point
        org.locationtech.jts.geom.Point point_jts = new GeometryFactory().createPoint(new Coordinate(point.x, point.y));
        // pass elements to test
        return polygon.contains(point_jts);
    }
    public void draw(Canvas canvas, Paint paint){
        // rewind clears the previous outline but keeps the Path's allocated storage.
        path.rewind();
        path.moveTo(nodes[0].x, nodes[0].y);
        for(int i = 1; i < nodes.length; i++)
            path.lineTo(nodes[i].x, nodes[i].y);

        path.close();

        canvas.drawPath(path, paint);
    }
    public Vector2fl getCenter() {
        // Takes the point at ratio .5 between the opposite corners 0 and 2.
        return Vector2fl.ratioPoint(nodes[0], nodes[2], .5f);
    }

    public List<Vector2fl> getClosedContour() {
        ArrayList<Vector2fl> contour = new ArrayList<>(Arrays.asList(nodes));
        contour.add(nodes[0]);
        return contour;
    }

    public float getHeight() {
        return nodes[0].distanceTo(nodes[3]);
    }

    public Vector2fl[] getNodes() {
        return nodes;
    }

    /**
     * Returns degrees from atan2, in the range -180 to 180. An unrotated rectangle gives 0, and a
     * rectangle whose right edge lies directly below its left edge (y growing downward) gives 90.
     */
    public float getRotationAngle() {
        Vector2fl mid_p_left = Vector2fl.ratioPoint(nodes[0], nodes[3], .5f);
        Vector2fl mid_p_right = Vector2fl.ratioPoint(nodes[1], nodes[2], .5f);

        Vector2fl dir = mid_p_right.sub(mid_p_left).normalize_ret();
        return (float) (180 * Math.atan2(dir.y,dir.x) / Math.PI);
    }

    public float getWidth() {
        return nodes[0].distanceTo(nodes[1]);
    }

    @Override
    public String toString() {
        return "Rect2D_custom{" +
                "nodes=" + Arrays.toString(nodes) +
                '}';
    }

    public void transform(final Matrix matrix) {
        // Changes the stored vectors in place, so arrays already returned by getNodes see the new
        // positions.
        for (Vector2fl p : nodes) p.transform_point(matrix);
    }

    public Rect2D_custom transformRet(final Matrix matrix) {
        Rect2D_custom rect = new Rect2D_custom(this);
        rect.transform(matrix);
        return rect;
    }
}
