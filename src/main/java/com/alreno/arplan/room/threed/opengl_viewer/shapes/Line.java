/*
 * Represents a selectable two-point segment that draws itself as two interleaved vertices, and
 * offers static helpers for intersecting lines in the x-z plane and for a miter offset at a
 * corner. The instance methods only serialize start and end with the current color. The static
 * methods work on plain points or Line objects and touch no instance state.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import java.util.ArrayList;
import java.util.List;

import unnamed.LengthLabel;
import unnamed.Vector3;

public final class Line extends SelectableShape {
    public final Vector3 start, end;

    public static final float[] DEFAULT_COLOR = new float[]{0.1f, 0.1f, 0.1f, 1};

    public Line(final Vector3 start, final Vector3 end) {
        super();
        this.start = start;
        this.end = end;
        color = DEFAULT_COLOR;
        // The inherited point count is fixed at two: start and end.
        pointsCount = 2;
    }



    @Override
    public List<Float> getDrawingListVertices() {

        // Two vertices of 12 floats each, 24 floats in all, in the same layout the polygon shapes
        // use.
        final List<Float> list = new ArrayList<>();

        // start point
        list.add(start.x);
        list.add(start.y);
        list.add(start.z);

        // normal
        list.add(start.x);
        list.add(start.y);
        list.add(start.z);

        // color
        list.add(color[0]);
        list.add(color[1]);
        list.add(color[2]);
        list.add(color[3]);

        // texture coord
        list.add(0f);
        list.add(0f);

        // end point
        list.add(end.x);
        list.add(end.y);
        list.add(end.z);

        // normal
        list.add(end.x);
        list.add(end.y);
        list.add(end.z);

        // color
        list.add(color[0]);
        list.add(color[1]);
        list.add(color[2]);
        list.add(color[3]);

        // texture coord
        list.add(0f);
        list.add(0f);

        return list;
    }

    @Override
    public int getDrawingMethod() {
        return 1;
    }

    @Override
    public List<Float> getMesh() {
        return null;
    }

    @Override
    public List<LengthLabel> getTextPoints() {
        return null;
    }

    @Override
    public int getTexture() {
        return 0;
    }

    @Override
    public boolean isComplex() {
        return false;
    }


    /**
     * Intersects the infinite lines through point1-point2 and point3-point4, solving with the x
     * and z components only. Because both directions are normalized first, ua and ub are distances
     * from point1 and from point3. Example: (0,0,0)-(2,0,0) against (1,0,-1)-(1,0,1) gives ua = 1
     * and ub = 1, so both results are (1,0,0). Neither parameter is limited to its segment.
     */
    public static Vector3 intersectLinePoints(Vector3 point1, Vector3 point2, Vector3 point3, Vector3 point4) {
        float x1 = point1.x;
        float x2 = point3.x;
        float y1 = point1.z;
        float y2 = point3.z;

        Vector3 delta1 = Vector3.subtract(point2, point1);
        Vector3 delta2 = Vector3.subtract(point4, point3);
        delta1.normalize();
        delta2.normalize();

        // Parallel directions make both denominators zero, and float division then yields infinity
        // or NaN rather than throwing.
        float ua = (delta2.z*(x1-x2)-delta2.x*(y1-y2)) / (delta2.x*delta1.z - delta2.z*delta1.x);
        float ub = (delta1.z*(x2-x1)-delta1.x*(y2-y1)) / (delta1.x*delta2.z - delta1.z*delta2.x);

        Vector3 result1 = Vector3.sum(point1, delta1.scale(ua));
        Vector3 result2 = Vector3.sum(point3, delta2.scale(ub));

        // The two solved points must agree: if approxEquals holds, result1 is returned; if only
        // areClose holds, their midpoint is returned; otherwise the result is null.
        if (result1.approxEquals(result2))
            return result1;
        else if (Vector3.areClose(result1, result2))
            return Vector3.lerp(result1, result2, 0.5f);
        else
            return null;
    }


    /**
     * Same computation as intersectLinePoints, using each line's start and end as its two points.
     */
    public static Vector3 intersectLines(Line line1, Line line2) {
        float x1 = line1.start.x;
        float x2 = line2.start.x;
        float y1 = line1.start.z;
        float y2 = line2.start.z;

        Vector3 delta1 = Vector3.subtract(line1.end, line1.start);
        Vector3 delta2 = Vector3.subtract(line2.end, line2.start);
        delta1.normalize();
        delta2.normalize();

        float ua = (delta2.z * (x1 - x2) - delta2.x * (y1 - y2)) / (delta2.x * delta1.z - delta2.z * delta1.x);
        float ub = (delta1.z * (x2 - x1) - delta1.x * (y2 - y1)) / (delta1.x * delta2.z - delta1.z * delta2.x);

        Vector3 result1 = Vector3.sum(line1.start, delta1.scale(ua));
        Vector3 result2 = Vector3.sum(line2.start, delta2.scale(ub));

        if (result1.approxEquals(result2))
            return result1;
        else if (Vector3.areClose(result1, result2)) //intersect Lines by centre
            return Vector3.lerp(result1, result2, 0.5f);
        else
            return null;
    }

    /**
     * Builds a unit axisY in the plane of the three points, perpendicular to the direction toward
     * preview and leaning toward next. It returns axisY scaled by the component of
     * point.minus(next) along it, so the result is an offset along axisY, not a position.
     */
    public static Vector3 miterPoint(Vector3 point, Vector3 preview, Vector3 next) {
        Vector3 axisZ = preview.minus(point);
        axisZ.normalize();
        Vector3 axisX = Vector3.subtract(next, point);
        axisX.normalize();
        Vector3 axisY = axisZ.cross(axisX);
        axisY = axisY.cross(axisZ);
        axisY.normalize();
        return axisY.scale(point.minus(next).dot(axisY));
    }


    @Override
    public String toString() {
        return "Line{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}
