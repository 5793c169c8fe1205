/*
 * Static helpers for room contours in 2D and 3D. They compute signed area, centroid, perimeter and
 * bounds, test point containment, and convert between point lists, Android rectangles and JTS
 * polygons. Rooms are grown or shrunk with JTS buffering, and several rooms are fused by growing,
 * unioning and shrinking them back. Faces with holes are triangulated with poly2tri after each
 * point is projected to a 2D plane, and ray picking runs on those triangles. Every field is a
 * static final constant, so calls need no set-up or order, though apply and apply_for_contour
 * change the points they are given in place.
 */
package com.alreno.arplan.room.threed.opengl_viewer.common;

import android.graphics.Path;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.util.Log;

import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.math.Plane;
import com.alreno.arplan.room.threed.opengl_viewer.math.Triangle3f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.buffer.BufferParameters;
import org.poly2tri.Poly2Tri;
import org.poly2tri.geometry.polygon.PolygonPoint;
import org.poly2tri.triangulation.TriangulationPoint;
import org.poly2tri.triangulation.delaunay.DelaunayTriangle;

public class PolyUtils
{
    /**
     * Log tag passed to every Log.e call in this class.
     */
    public static final String TAG = "||||" + PolyUtils.class.getSimpleName() + " :";

    /**
     * Distance merge() grows each room by before the union and then shrinks the union by again, so
     * the outline returns to its size while shared walls fuse.
     */
    private static final float inflate_merge_value   = 3.0f;
    private static final float inflate_out_value   = 3.0f;

    private static final float DEFAULT_INFLATE_OUT_VALUE = 3.0f;
    private static final float DEFAULT_INFLATE_MERGE_VALUE = 3.0f;

    /**
     * Transforms every room in place through apply_for_contour, so callers holding references to
     * these points see the new values.
     */
    public static void apply(List<List<Vector2fl>> rooms, Vector2fl arrowPosition, float scallingX)
    {
        for (List<Vector2fl> room : rooms) {apply_for_contour(room, arrowPosition, scallingX);}
    }
    /**
     * Scales each point before adding the offset, so arrowPosition itself is not scaled; for
     * example (2,3) with scale 10 and offset (5,5) becomes (25,35).
     */
    public static void apply_for_contour(List<Vector2fl> room, Vector2fl arrowPosition, float scallingX)
    {
        for (Vector2fl v : room)
        {
            v.scale(scallingX, scallingX);
            v.add(arrowPosition);
        }
    }

    /**
     * Signed shoelace area that wraps the last vertex to the first with the modulo, so an unclosed
     * contour works and a repeated closing point adds a zero term. Unit square
     * (0,0),(1,0),(1,1),(0,1) gives terms 0,1,1,0, so 2/2 = 1; clockwise order gives -1, and an
     * empty list gives 0.
     */
    public static double area(List<Vector2fl> poly)
    {
        double area = 0;
        int sz = poly.size();
        for (int i = 0; i < sz; i++)
        {
            int next = (i+1)%sz;
            area += poly.get(i).x * poly.get(next).y;
            area -= poly.get(next).x * poly.get(i).y;
        }
        return area/2.0;
    }

    /**
     * Polygon centroid from the same shoelace terms. Dividing by the signed area cancels the
     * winding, so either orientation gives the same point. For the unit square, dx = dy = 3 and
     * factor = 1/6, which gives (0.5, 0.5). Zero area, from collinear points or fewer than three,
     * makes the factor infinite and the result not finite.
     */
    public static Vector2fl centerOfMass(List<Vector2fl> poly)
    {
        double area = area(poly);
        float dx = 0;
        float dy = 0;
        Vector2fl result = new Vector2fl();
        int sz = poly.size();
        for (int i = 0; i < sz; i++)
        {
            int next = (i+1)%sz;
            double term = (poly.get(i).x * poly.get(next).y) - (poly.get(next).x * poly.get(i).y);
            // dx and dy are floats even though term is a double, so each sum is rounded to float
            // precision.
            dx += (poly.get(i).x + poly.get(next).x) * term;
            dy += (poly.get(i).y + poly.get(next).y) * term;
        }
        double factor = 1.0 / (6.0 * area);
        result.set((float)(dx * factor), (float)(dy * factor));
        return result;
    }

    /**
     * JTS contains is false for a point lying exactly on the contour's edge, so boundary points
     * count as outside here; isPointInside uses its own test.
     */
    public static boolean contains(List<Vector2fl> poly, Vector2fl ll)
    {
        Polygon polygon = convert(poly);

        GeometryFactory factory = new GeometryFactory();
        Coordinate coord = new Coordinate(ll.x,ll.y);
        Point point = factory.createPoint(coord);

        return polygon.contains(point);
    }

    /**
     * JTS needs a closed ring, so the first point is copied to the end unless the ends already lie
     * within 1e-7. An empty list fails at get(0).
     */
    private static Polygon convert(List<Vector2fl> poly)
    {
        boolean equalEnds = poly.get(0).distanceTo(poly.get(poly.size()-1)) < 1e-07f;
        int rect_sz = equalEnds ? poly.size() : poly.size()+1;
        Coordinate[] wallCoords = new Coordinate[rect_sz];
        for (int i = 0; i < poly.size(); i++)
        {
            wallCoords[i] = new Coordinate(poly.get(i).x,poly.get(i).y);
        }
        if(!equalEnds) wallCoords[rect_sz - 1] = new Coordinate(wallCoords[0]);
        GeometryFactory geometryFactory = new GeometryFactory();
        return geometryFactory.createPolygon(wallCoords);
    }
    /**
     * Each rectangle becomes four unclosed corners in the order left-bottom, left-top, right-top,
     * right-bottom. Arrays.asList returns fixed-size lists, so callers cannot add or remove
     * points.
     */
    public static List<List<Vector2fl>> convertRects(List<RectF> rects)
    {
        List<List<Vector2fl>> res = new ArrayList<>();
        for (RectF rect : rects)
        {
            res.add(Arrays.asList(
                    new Vector2fl(rect.left, rect.bottom),
                    new Vector2fl(rect.left, rect.top),
                    new Vector2fl(rect.right, rect.top),
                    new Vector2fl(rect.right, rect.bottom)
            ));
        }
        return res;
    }
    public static Polygon convertToPolyJTS(List<Vector2fl> room)
    {
        Coordinate[] floorCoords = new Coordinate[room.size()];
        for (int i = 0; i < floorCoords.length; i++)
        {
            floorCoords[i] = new Coordinate(room.get(i).x,room.get(i).y);
        }
        GeometryFactory geometryFactory = new GeometryFactory();
        return geometryFactory.createPolygon(floorCoords);
    }
    /**
     * Reverses convertRects: picks the two opposite corners whose coordinates form (left, top,
     * right, bottom). For convertRects output with top < bottom, point 0 has the larger y, so
     * switchXY is false and corners 1 (left,top) and 3 (right,bottom) are used. At least four
     * points are required.
     */
    public static RectF convertToRect(List<Vector2fl> rect)
    {
        boolean switchXY = rect.get(0).y < rect.get(1).y;
        Vector2fl point1 = switchXY ? rect.get(0) : rect.get(1);
        Vector2fl point2 = rect.get(switchXY ? 2 : 3);
        return new RectF(point1.x, point1.y,  point2.x, point2.y);
    }
    public static List<RectF> convertToRects(List<List<Vector2fl>> rects)
    {
        List<RectF> res = new ArrayList<>();
        for (List<Vector2fl> rect : rects) {
            res.add(convertToRect(rect));
        }
        return res;
    }

    /**
     * Appends a closing copy of the first point even when the list already ends with it; merge
     * uses it when the unclosed conversion below gives null.
     */
    private static Polygon convert_spec_case(List<Vector2fl> poly)
    {
        Coordinate[] wallCoords = new Coordinate[poly.size()+1];

        for (int i = 0; i < poly.size(); i++)
        {
            wallCoords[i] = new Coordinate(poly.get(i).x,poly.get(i).y);
        }

        // always close the ring with a copy of the first point
        wallCoords[wallCoords.length-1] = new Coordinate(wallCoords[0]);

        GeometryFactory geometryFactory = new GeometryFactory();
        return geometryFactory.createPolygon(wallCoords);

    }
    /**
     * Passes the coordinates unchanged, so JTS builds the ring only if the list already repeats
     * its first point at the end.
     */
    private static Polygon convert_with_checking_class_cast_exception(List<Vector2fl> poly)
    {
        Coordinate[] wallCoords = new Coordinate[poly.size()];

        for (int i = 0; i < poly.size(); i++)
        {
            wallCoords[i] = new Coordinate(poly.get(i).x,poly.get(i).y);
        }


        GeometryFactory geometryFactory = new GeometryFactory();
        Polygon res = null;
        // ClassCastException and IllegalArgumentException (e.g. an unclosed ring) turn into a null
        // result; any other exception from createPolygon reaches the caller.
        try{
             res = geometryFactory.createPolygon(wallCoords);
        }catch (ClassCastException | IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Copies x and y into poly2tri points in the same order; the list overload below does the
     * same.
     */
    private static org.poly2tri.geometry.polygon.Polygon createPoly(Vector2fl[] polygon) {
        List<PolygonPoint> points_new = new ArrayList<>();
        for (Vector2fl p : polygon) {
            points_new.add(new PolygonPoint(p.x, p.y));
        }
        return new org.poly2tri.geometry.polygon.Polygon(points_new);
    }
    private static org.poly2tri.geometry.polygon.Polygon createPoly(List<Vector2fl> polygon)
    {
        List<PolygonPoint> points_new = new ArrayList<>();
        for (Vector2fl p : polygon) {
            points_new.add(new PolygonPoint(p.x, p.y));
        }
        return new org.poly2tri.geometry.polygon.Polygon(points_new);
    }
    /**
     * Closes the ring like convert(), but with a looser end tolerance of 1e-5.
     */
    private static Polygon createPolyCommon_jts2(List<Vector2fl> polygon)
    {
        int len = polygon.size();
        boolean flag = polygon.get(len-1).distanceTo(polygon.get(0)) < 1e-5f;
        Coordinate[] hole_coords = flag ? new Coordinate[len] : new Coordinate[len+1];
        for (int i = 0; i < len; i++) {
            Vector2fl p = polygon.get(i);
            hole_coords[i] = new Coordinate(p.x, p.y);
        }
        if(!flag) hole_coords[hole_coords.length-1] = new Coordinate(hole_coords[0].x, hole_coords[0].y);
        GeometryFactory factory_new = new GeometryFactory();
        return factory_new.createPolygon(hole_coords);
    }

    /**
     * Takes x and z as the 2D coordinates and drops y, matching pointConvertor2, which puts y back
     * as a fixed height.
     */
    private static org.poly2tri.geometry.polygon.Polygon create_poly2(Vector3fl[] polygon) {
        List<PolygonPoint> points_new = new ArrayList<>();
        for (Vector3fl p : polygon) {
            points_new.add(new PolygonPoint(p.x, p.z));
        }
        return new org.poly2tri.geometry.polygon.Polygon(points_new);
    }
    private static org.poly2tri.geometry.polygon.Polygon create_poly2(List<Vector3fl> polygon)
    {
        List<PolygonPoint> points_new = new ArrayList<org.poly2tri.geometry.polygon.PolygonPoint>();
        for (Vector3fl p : polygon)
        {
            points_new.add(new PolygonPoint(p.x, p.z));
        }
        return new org.poly2tri.geometry.polygon.Polygon(points_new);
    }
    /**
     * Same xz projection with a 1e-6 closing tolerance. distanceTo works on the 3D points, so ends
     * that differ only in y still count as open and get a closing point.
     */
    private static Polygon create_poly_jts2(Vector3fl[] polygon)
    {
        int len = polygon.length;
        boolean flag = polygon[len-1].distanceTo(polygon[0]) < 1e-6f;
        Coordinate[] hole_coords = flag ? new Coordinate[len] : new Coordinate[len+1];
        for (int i = 0; i < len; i++) {
            Vector3fl p = polygon[i];
            hole_coords[i] = new Coordinate(p.x, p.z);
        }
        if(!flag) hole_coords[hole_coords.length-1] = new Coordinate(hole_coords[0].x, hole_coords[0].y);
        GeometryFactory factory_new = new GeometryFactory();
        return factory_new.createPolygon(hole_coords);
    }
    private static Polygon create_poly_jts2(List<Vector3fl> polygon)
    {
        int len = polygon.size();
        boolean flag = polygon.get(len-1).distanceTo(polygon.get(0)) < 1e-6f;
        Coordinate[] hole_coords = flag ? new Coordinate[len] : new Coordinate[len+1];
        for (int i = 0; i < len; i++) {
            Vector3fl p = polygon.get(i);
            hole_coords[i] = new Coordinate(p.x, p.z);
        }
        if(!flag) hole_coords[hole_coords.length-1] = new Coordinate(hole_coords[0].x, hole_coords[0].y);
        GeometryFactory factory_new = new GeometryFactory();
        return factory_new.createPolygon(hole_coords);
    }

    /**
     * Builds the JTS polygon without closing it, so room must already end with its first point.
     * The inward buffer result is cast to Polygon, which throws ClassCastException if shrinking
     * splits the shape into a MultiPolygon. The output is closed and may have a different vertex
     * count than the input.
     */
    public static List<Vector2fl> deflate(List<Vector2fl> room, float deflate_value)
    {
        Coordinate[] wallCoords = new Coordinate[room.size()];
        for (int i = 0; i < room.size(); i++)
        {
            wallCoords[i] = new Coordinate(room.get(i).x,room.get(i).y);
        }

        GeometryFactory geometryFactory = new GeometryFactory();
        Polygon polygon = geometryFactory.createPolygon(wallCoords);

        Geometry poly = deflate(polygon, deflate_value);
        Polygon room2 = (Polygon)poly;

        // Both flags hold isCCW despite the names; only their equality matters, and the output is
        // reversed when the buffer's winding differs from the input's, so callers keep their own
        // orientation.
        boolean isClockWise_room2 = Orientation.isCCW(room2.getCoordinates());
        boolean isClockWise_wallCoords = Orientation.isCCW(wallCoords);

        List<Vector2fl> res = new ArrayList<>();
        for (Coordinate c : room2.getCoordinates())
        {
            res.add(new Vector2fl((float)c.x,(float)c.y));
        }
        if (isClockWise_wallCoords != isClockWise_room2) Collections.reverse(res);

        return res;
    }

    /**
     * Same shrink as deflate, plus one ratio per input edge (new length / old length) inserted at
     * index i of res_list. Pairing pairs output vertex i with input vertex i. For a closed 10×10
     * square shrunk by 1, each side becomes 8, so every ratio is 0.8. A zero-length input edge
     * divides by zero.
     */
    public static List<Vector2fl> deflate_scale_info(List<Vector2fl> room, float deflate_value, List<Float> res_list)
    {
        Coordinate[] wallCoords = new Coordinate[room.size()];
        for (int i = 0; i < room.size(); i++)
        {
            wallCoords[i] = new Coordinate(room.get(i).x,room.get(i).y);
        }

        GeometryFactory geometryFactory = new GeometryFactory();
        Polygon polygon = geometryFactory.createPolygon(wallCoords);

        Geometry poly = deflate(polygon, deflate_value);
        Polygon room2 = (Polygon)poly;

        boolean isCW_room2 = Orientation.isCCW(room2.getCoordinates());
        boolean isCW_wallCoords = Orientation.isCCW(wallCoords);

        List<Vector2fl> res = new ArrayList<>();
        for (Coordinate c : room2.getCoordinates())
        {
            res.add(new Vector2fl((float)c.x,(float)c.y));
        }
        if (isCW_wallCoords != isCW_room2) Collections.reverse(res);

        // add(i, …) inserts rather than appends, so any values already in res_list are shifted
        // toward the end.
        for (int i = 0; i < room.size()-1; i++) res_list.add(i, res.get(i+1).distanceTo(res.get(i))/room.get(i+1).distanceTo(room.get(i)));
        return res;
    }

    /**
     * Trapezoid sum over consecutive pairs with no wrap-around, so the closing edge counts only if
     * the contour repeats its first point. Its sign is opposite to area(): the closed
     * counter-clockwise unit square gives edge terms 0,0,-2,0, so -1.
     */
    public static float getArea(List<Vector2fl> contour)
    {
        float area=0;

        for(int i=0;i<contour.size()-1;i++)
        {
            Vector2fl p1=contour.get(i);
            Vector2fl p2=contour.get(i+1);

            area+=(p2.x-p1.x)*(p2.y+p1.y);
        }

        return area/2;
    }
    /**
     * Sums consecutive edges without wrap-around: a closed unit square gives 4, the same four
     * points left open give 3.
     */
    public static float getPerimeter(List<Vector2fl> contour)
    {
        int size=contour.size();
        float len=0;
        for(int i=0;i<size-1;i++)
        {
            Vector2fl v0=contour.get(i);
            Vector2fl v1=contour.get(i+1);
            len+=v0.distanceTo(v1);
        }
        return len;
    }

    /**
     * Path.close() adds the segment back to the start, so open and closed contours draw the same
     * outline.
     */
    public static Path generatePath(List<Vector2fl> contour)
    {
        Path path=new Path();
        int size=contour.size();
        for(int i=0;i<size;i++)
        {
            Vector2fl v=contour.get(i);
            if(i==0)
                path.moveTo(v.x,v.y);
            else {
                path.lineTo(v.x, v.y);
            }
        }
        path.close();
        return path;
    }

    /**
     * Starts from an inverted box (left and top at +MAX, right and bottom at -MAX) so the first
     * point sets all four sides; an empty contour returns that inverted box. top ends as the
     * smallest y and bottom as the largest, matching Android's downward y.
     */
    public static RectF getBoundBox(List<Vector2fl> contour)
    {
        float min=Float.MAX_VALUE;
        float max=-Float.MAX_VALUE;

        RectF box=new RectF(min,min,max,max);
        for(Vector2fl v:contour)
        {
            if(box.left>v.x) box.left=v.x;
            if(box.right<v.x) box.right=v.x;

            if(box.top>v.y) box.top=v.y;
            if(box.bottom<v.y) box.bottom=v.y;
        }

        return box;
    }


    /**
     * Even-odd crossing test: j trails i and starts at the last vertex, so the closing edge is
     * included without a repeated point. The first condition ensures the edge spans y, so jc.y -
     * ic.y is never zero in the division. Points exactly on an edge can land either way.
     */
    public static boolean isPointInside(List<Vector2fl> contour, float x, float y)
    {
        boolean result = false;
        for (int i = 0,j=contour.size()-1; i < contour.size(); j=i++)
        {
            Vector2fl ic=contour.get(i);
            Vector2fl jc=contour.get(j);

            if ((ic.y>y) != (jc.y>y) && x < (jc.x-ic.x) * (y-ic.y) / (jc.y-ic.y) + ic.x)
                result = !result;
        }

        return result;
    }
    /**
     * Same crossing test in the XZ plane; the y of the points and of the contour is ignored.
     */
    public static boolean isPointInside(List<Vector3fl> contour, Vector3fl point)
    {
        final int size = contour.size();
        boolean result = false;
        for (int i = 0,j=size-1; i < size; j=i++)
        {
            Vector3fl ic=contour.get(i);
            Vector3fl jc=contour.get(j);

            if ((ic.z>point.z) != (jc.z>point.z) && point.x < (jc.x-ic.x) * (point.z-ic.z) / (jc.z-ic.z) + ic.x)
                result = !result;
        }

        return result;
    }
    /**
     * Array form of the XZ crossing test above.
     */
    public static boolean isPointInside(Vector3fl[] contour, Vector3fl point)
    {
        final int size = contour.length;
        boolean result = false;
        for (int i = 0,j=size-1; i < size; j=i++)
        {
            Vector3fl ic=contour[i];
            Vector3fl jc=contour[j];

            if ((ic.z>point.z) != (jc.z>point.z) && point.x < (jc.x-ic.x) * (point.z-ic.z) / (jc.z-ic.z) + ic.x)
                result = !result;
        }

        return result;
    }


    /**
     * Takes the maximum x and maximum y separately, so they may come from different points:
     * (0,5),(3,1) gives (3,5). Works on a copy, so the contour is not changed. Returns null for
     * fewer than two points.
     */
    public static Vector2fl findMax(List<Vector2fl> wallContour)
    {
        if(wallContour.isEmpty())
        {
            Log.e(TAG, "findMax :: wallContour.isEmpty()");
            return null;
        }
        int size=wallContour.size();
        if(size==1)
        {
            Log.e(TAG, "findMax :: size == 1");
            return null;
        }
        Vector2fl max=new Vector2fl(wallContour.get(0));
        for(int i=1;i<size;i++)
        {
            Vector2fl v=wallContour.get(i);
            if(max.x<v.x)
                max.x=v.x;
            if(max.y<v.y)
                max.y=v.y;
        }
        return max;
    }
    /**
     * Per-axis minimum, with the same rules as findMax: (0,5),(3,1) gives (0,1).
     */
    public static Vector2fl findMin(List<Vector2fl> wallContour)
    {
        if(wallContour.isEmpty())
        {
            Log.e(TAG, "findMin :: wallContour.isEmpty()");
            return null;
        }
        int size=wallContour.size();
        if(size==1)
        {
            Log.e(TAG, "findMin :: size == 1");
            return null;
        }
        Vector2fl min=new Vector2fl(wallContour.get(0));
        for(int i=1;i<size;i++)
        {
            Vector2fl v=wallContour.get(i);
            if(min.x>v.x)
                min.x=v.x;
            if(min.y>v.y)
                min.y=v.y;
        }
        return min;
    }
    /**
     * Keeps the first point at the largest distance, because a tie does not replace it. If the
     * contour is empty or every point equals point, no distance exceeds 0 and a copy of the fresh
     * Vector2fl() is returned. The result is always a copy.
     */
    public static Vector2fl getFarthestFrom(Vector2fl point,List<Vector2fl> contour)
    {
        Vector2fl farthest=new Vector2fl();
        float maxDist=0;
        for(Vector2fl v:contour)
        {
            float d=v.distanceTo(point);
            if(d>maxDist)
            {
                maxDist=d;
                farthest=v;
            }
        }
        return new Vector2fl(farthest);
    }



    /**
     * Outward counterpart of deflate: the input must already be closed, the output is closed, and
     * it is reversed when needed to keep the input's winding.
     */
    public static List<Vector2fl> inflate(List<Vector2fl> room, float inflate_value)
    {
        Coordinate[] wallCoords = new Coordinate[room.size()];
        for (int i = 0; i < room.size(); i++)
        {
            wallCoords[i] = new Coordinate(room.get(i).x,room.get(i).y);
        }

        GeometryFactory geometryFactory = new GeometryFactory();
        Polygon polygon = geometryFactory.createPolygon(wallCoords);

        Geometry poly = inflate(polygon, inflate_value);

        Polygon room2 = (Polygon)poly;

        boolean isCW_room2 = Orientation.isCCW(room2.getCoordinates());
        boolean isCW_wallCoords = Orientation.isCCW(wallCoords);

        List<Vector2fl> res = new ArrayList<>();
        for (Coordinate c : room2.getCoordinates())
        {
            res.add(new Vector2fl((float)c.x,(float)c.y));
        }
        if (isCW_wallCoords != isCW_room2) Collections.reverse(res);

        return res;
    }

    /**
     * Grows like inflate and inserts a ratio per input edge at index i, pairing output vertex i
     * with input vertex i. A closed 10×10 square grown by 1 has sides of 12, so each ratio is 1.2.
     */
    public static List<Vector2fl> inflate_scale_info(List<Vector2fl> room, float inflate_value, List<Float> res_list)
    {
        Coordinate[] wallCoords = new Coordinate[room.size()];
        for (int i = 0; i < room.size(); i++)
        {
            wallCoords[i] = new Coordinate(room.get(i).x,room.get(i).y);
        }

        GeometryFactory geometryFactory = new GeometryFactory();
        Polygon polygon = geometryFactory.createPolygon(wallCoords);

        Geometry poly = inflate(polygon, inflate_value);

        Polygon room2 = (Polygon)poly;

        boolean isCW_room2 = Orientation.isCCW(room2.getCoordinates());
        boolean isCW_wallCoords = Orientation.isCCW(wallCoords);

        List<Vector2fl> res = new ArrayList<>();
        for (Coordinate c : room2.getCoordinates())
        {
            res.add(new Vector2fl((float)c.x,(float)c.y));
        }
        if (isCW_wallCoords != isCW_room2) Collections.reverse(res);

        for (int i = 0; i < room.size()-1; i++) res_list.add(i, res.get(i+1).distanceTo(res.get(i))/ room.get(i+1).distanceTo(room.get(i)) );
        return res;
    }

    /**
     * Converts each room, first as given and then with a forced closing point. Each room is grown
     * by 3, so rooms touching or less than 6 apart overlap. They are unioned and then shrunk by 3,
     * which brings the outer edges back while the joins stay filled. Returns the closed exterior
     * ring, or null on a ClassCastException.
     */
    public static List<Vector2fl> merge(List<List<Vector2fl>> rooms)
    {
        List<Polygon> wallPolygons = new ArrayList<>();
        try{
            GeometryFactory factory = new GeometryFactory();
            for (List<Vector2fl> room : rooms)
            {
                Polygon p = convert_with_checking_class_cast_exception(room);
                if (p == null)
                {
                    p = convert_spec_case(room);
                }
                Polygon inflate_room = (Polygon)inflate(p, inflate_merge_value);
                wallPolygons.add(inflate_room);
            }

            // buildGeometry groups the grown rooms into one collection so that union() can
            // dissolve their overlaps into a single shape where they touch.
            Geometry rr = factory.buildGeometry(wallPolygons);
            Geometry uniqueGeom = rr.union();

            // When the union stays in several separate pieces, only the first piece is kept and
            // the others are left out of the result.
            Polygon unionPolygon = uniqueGeom instanceof MultiPolygon ? (Polygon) ((MultiPolygon) uniqueGeom).getGeometryN(0) : (Polygon) uniqueGeom;

            Geometry poly = deflate(unionPolygon, inflate_merge_value);

            Polygon room2Polygon = (Polygon) poly;

            // Reverses the vertex order of the shrunk union before its points are read out.
            room2Polygon = room2Polygon.reverse();

            List<Vector2fl> res = new ArrayList<Vector2fl>();
            // Only the exterior ring is read, so any enclosed gaps left between rooms do not
            // appear in the output.
            for (Coordinate c : room2Polygon.getExteriorRing().getCoordinates())
            {
                res.add(new Vector2fl((float)c.x,(float)c.y));
            }

            return res;

        }catch (ClassCastException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Positive JTS buffer. Mitre joins keep polygon corners sharp instead of rounding them; the
     * end-cap style only affects line or point input.
     */
    private static Geometry inflate(Geometry p, float a)
    {
        BufferParameters bufferParameters = new BufferParameters();
        bufferParameters.setEndCapStyle(BufferParameters.CAP_ROUND);
        bufferParameters.setJoinStyle(BufferParameters.JOIN_MITRE);
        Geometry res = BufferOp.bufferOp(p, a, bufferParameters);
        res.setUserData(p.getUserData());//to preserve it
        return res;
    }
    /**
     * Same buffer settings with the distance negated, so polygons shrink by a.
     */
    private static Geometry deflate(Geometry p, float a)
    {
        BufferParameters bufferParameters = new BufferParameters();
        bufferParameters.setEndCapStyle(BufferParameters.CAP_ROUND);
        bufferParameters.setJoinStyle(BufferParameters.JOIN_MITRE);
        Geometry res = BufferOp.bufferOp(p, -a, bufferParameters);
        res.setUserData(p.getUserData());//to preserve it
        return res;
    }




    /**
     * Lifts a triangle from the xz triangulation back to 3D at height y.
     */
    private static Triangle3f triangleConverter2(final DelaunayTriangle t, float y)
    {
        return new Triangle3f(
                pointConvertor2(t.points[0], y),
                pointConvertor2(t.points[1], y),
                pointConvertor2(t.points[2], y)
        );
    }
    /**
     * Maps each triangle corner from the local plane frame back into 3D with the frame used for
     * projection.
     */
    private static Triangle3f triangleConverterCommon(final DelaunayTriangle t, final Vector3fl startPoint, final Vector3fl x_direct, final Vector3fl y_direct)
    {
        return new Triangle3f(
                pointConverterCommon(t.points[0], startPoint, x_direct, y_direct),
                pointConverterCommon(t.points[1], startPoint, x_direct, y_direct),
                pointConverterCommon(t.points[2], startPoint, x_direct, y_direct)
        );
    }


    // maps a 2D (x, z) triangulation point back to 3D at the given height
    private static Vector3fl pointConvertor2(final TriangulationPoint p, float y) { return new Vector3fl(p.getXf(), y, p.getYf()); }
    // maps a 2D point in the (x_direct, y_direct) basis back to 3D, relative to startPoint
    private static Vector3fl pointConverterCommon(final TriangulationPoint p, final Vector3fl startPoint, final Vector3fl x_direct, final Vector3fl y_direct) { return startPoint.add( x_direct.scaled(p.getXf()).add(y_direct.scaled(p.getYf())) ); }


    /**
     * Triangulates a horizontal face in the XZ plane and returns triangles at the first point's
     * height. Holes are added only if JTS finds them inside the outer contour; others are skipped.
     * Any exception during building or triangulation gives an empty list.
     */
    public static List<Triangle3f> tesselate_face2(List<Vector3fl> contour, List<Vector3fl[]> holesList)
    {
        // Every output triangle uses this single height, so a contour with varying y is flattened
        // onto it.
        final float height = contour.get(0).y;
        try {
            // POLY
            List<org.poly2tri.geometry.polygon.PolygonPoint> points = new ArrayList<>();
            for (Vector3fl p : contour) {
                points.add(new PolygonPoint(p.x, p.z));
            }

            org.poly2tri.geometry.polygon.Polygon poly = new org.poly2tri.geometry.polygon.Polygon(points);

            // JTS polygon of the outer contour
            Polygon jtsPolygon = create_poly_jts2(contour);

            // add holes (if specified)
            if (holesList != null) {
                for (Vector3fl[] hole : holesList) {
                    // create a separate jts-polygon
                    Polygon jtsHole = create_poly_jts2(hole);

                    // check if a hole lies inside the given wall
                    if (jtsPolygon.contains(jtsHole))
                        poly.addHole(create_poly2(hole));
                }
            }
            List<Triangle3f> triangles = new ArrayList<Triangle3f>();

            // Fills the poly2tri polygon's triangle list, which is read back just below.
            Poly2Tri.triangulate(poly);

            // all the triangles
            for (DelaunayTriangle t : poly.getTriangles())
                triangles.add(triangleConverter2(t, height));

            return triangles;
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return new ArrayList<Triangle3f>();
    }
    /**
     * Triangulates a planar 3D polygon of any orientation. The local frame has the first vertex as
     * origin, x along the first edge and y = N × x in the plane. The polygon and holes are
     * projected into it, triangulated and mapped back. If the first three vertices are collinear,
     * the normal and frame degenerate. Exceptions give an empty list.
     */
    public static List<Triangle3f> tesselatePolygonCommon(List<Vector3fl> polygon, List<Vector3fl[]> holes)
    {
        final Vector3fl startPoint = polygon.get(0);
        final Vector3fl N = Vector3fl.normal(polygon.get(0), polygon.get(1), polygon.get(2));//polygon normal
        Vector3fl x_direction = polygon.get(1).sub(startPoint).normalized();
        Vector3fl y_direction = N.cross(x_direction).normalized();

        // project poly
        final List<Vector2fl> polygon_projected = projectToGivenAxes(polygon, startPoint, x_direction, y_direction);
        try{
            // poly2tri polygon
            org.poly2tri.geometry.polygon.Polygon poly2tri_poly = createPoly(polygon_projected);

            // The JTS outer polygon is built only when there are holes, because it is needed just
            // for the containment check.
            if(holes != null && !holes.isEmpty())
            {
                Polygon jtsPolygon = createPolyCommon_jts2(polygon_projected);

                for(Vector3fl[] hole : holes)
                {
                    // Null or empty holes are skipped rather than failing the whole triangulation.
                    if( hole == null || hole.length <= 0) continue;

                    // project hole
                    List<Vector2fl> hole_projected = projectToGivenAxes(hole, startPoint, x_direction, y_direction);

                    // jts hole
                    Polygon jtsHole = createPolyCommon_jts2(hole_projected);

                    // Holes must use the same frame as the outer polygon so their 2D coordinates
                    // are comparable; any offset from the plane is dropped by the projection.
                    if (jtsPolygon.contains(jtsHole))
                        poly2tri_poly.addHole(createPoly(hole_projected));
                    else
                        Log.e(TAG, "tesselatePolygonCommon :: border polygon not contain hole polygon");
                }
            }
            Poly2Tri.triangulate(poly2tri_poly);
            final List<org.poly2tri.triangulation.delaunay.DelaunayTriangle> poly2tri_triangles = poly2tri_poly.getTriangles();

            List<Triangle3f> resultList = new ArrayList<>();
            // all the triangles
            for (DelaunayTriangle t : poly2tri_triangles)
                resultList.add(triangleConverterCommon(t,startPoint,x_direction,y_direction));
            return resultList;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    /**
     * Android matrices are column-major, so the axes fill the columns and the matrix maps local to
     * world; its inverse maps world offsets to local. The x and y axes must not be parallel, or
     * the matrix cannot be inverted. With x = (1,0,0) and y = (0,0,1), z = (0,-1,0), and point
     * (3,7,5) at origin zero projects to (3,5).
     */
    public static Vector2fl projectToGivenAxes(final Vector3fl point, final Vector3fl origin, final Vector3fl x_direct, final Vector3fl y_direct)
    {
        final Vector3fl z_direct = x_direct.cross(y_direct).normalized();
        final float[] transformationMatrix = {
                x_direct.x, x_direct.y,  x_direct.z, 0,
                y_direct.x, y_direct.y,  y_direct.z, 0,
                z_direct.x, z_direct.y,  z_direct.z, 0,
                0,               0,                0, 1
        };
        final float[] inverseTransform = new float[16];
        Matrix.invertM(inverseTransform, 0, transformationMatrix, 0);

        final float[] v = new float[4];
        Vector3fl temp = point.sub(origin);
        // w = 0 keeps translation out of the multiply, which is why the origin is subtracted
        // first; the third local component, the distance from the plane, is discarded.
        v[0] = temp.x;     v[1] = temp.y;      v[2] = temp.z;      v[3] = 0;
        Matrix.multiplyMV(v, 0, inverseTransform, 0, v, 0);
        return new Vector2fl(v[0], v[1]);
    }
    /**
     * List form: builds and inverts the matrix once and reuses it for every point.
     */
    public static List<Vector2fl> projectToGivenAxes(final List<Vector3fl> polygon, final Vector3fl origin, final Vector3fl x_direct, final Vector3fl y_direct)
    {
        final int size_poly = polygon.size();
        List<Vector2fl> resList = new ArrayList<>(size_poly);
        final Vector3fl z_direct = x_direct.cross(y_direct).normalized();
        final float[] transformationMatrix = {
                x_direct.x, x_direct.y,  x_direct.z, 0,
                y_direct.x, y_direct.y,  y_direct.z, 0,
                z_direct.x, z_direct.y,  z_direct.z, 0,
                0,               0,                0, 1
        };
        final float[] inverseTransform = new float[16];
        Matrix.invertM(inverseTransform, 0, transformationMatrix, 0);

        final float[] v = new float[4];
        for (int i = 0; i < size_poly; i++)
        {
            Vector3fl temp = polygon.get(i).sub(origin);
            v[0] = temp.x;     v[1] = temp.y;      v[2] = temp.z;      v[3] = 0;
            Matrix.multiplyMV(v, 0, inverseTransform, 0, v, 0);
            resList.add(new Vector2fl(v[0], v[1]));
        }
        return resList;
    }
    /**
     * Array form of the list projection above.
     */
    public static List<Vector2fl> projectToGivenAxes(final Vector3fl[] polygon, final Vector3fl origin, final Vector3fl x_direct, final Vector3fl y_direct)
    {
        final int size_poly = polygon.length;
        List<Vector2fl> resList = new ArrayList<>(size_poly);
        final Vector3fl z_direct = x_direct.cross(y_direct).normalized();
        final float[] transformationMatrix = {
                x_direct.x, x_direct.y,  x_direct.z, 0,
                y_direct.x, y_direct.y,  y_direct.z, 0,
                z_direct.x, z_direct.y,  z_direct.z, 0,
                0,               0,                0, 1
        };
        final float[] inverseTransform = new float[16];
        Matrix.invertM(inverseTransform, 0, transformationMatrix, 0);

        final float[] v = new float[4];
        for (int i = 0; i < size_poly; i++)
        {
            Vector3fl temp = polygon[i].sub(origin);
            v[0] = temp.x;     v[1] = temp.y;      v[2] = temp.z;      v[3] = 0;
            Matrix.multiplyMV(v, 0, inverseTransform, 0, v, 0);
            resList.add(new Vector2fl(v[0], v[1]));
        }
        return resList;
    }

    /**
     * Tessellates the polygon without holes and returns the plane from the first triangle whose
     * rayIntersection is non-null, in triangulation order. Returns null for a null polygon, fewer
     * than three vertices, no hit, or failed tessellation, since that yields an empty list.
     */
    public static Plane polygonIntersection(final Ray r, final Vector3fl[] polygon)
    {
        if(polygon == null)
        {
            Log.e(TAG, "polygonIntersection :: polygon == null");
            return null;
        }
        if( polygon.length < 3 )
        {
            Log.e(TAG, "polygonIntersection :: size < 3");
            return null;
        }

        List<Triangle3f> tesselatedPolygon_triangles = tesselatePolygonCommon(Arrays.asList(polygon), null);

        for (Triangle3f t : tesselatedPolygon_triangles)
        {
            final Plane intersection = t.rayIntersection(r);
            if (intersection != null)
            {
                return intersection;
            }
        }
        return null;
    }

}
