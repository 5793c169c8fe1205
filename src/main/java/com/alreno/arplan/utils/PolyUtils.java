/*
 * Static 2D polygon helpers over Vector2fl lists: signed area, centroid, bounds, point tests,
 * conversion to and from Android RectF/Path and JTS polygons, offsetting, union and triangulation.
 * Offsetting builds a JTS Polygon, runs BufferOp with round caps and mitre joins, turns the
 * coordinates back into Vector2fl, and reverses them when the buffer changed the winding. merge
 * grows each contour by inflate_merge_value, unions them, keeps one polygon and shrinks it by
 * inflate_out_value. Those two values are static state shared by every call and rescaled by
 * reinit_screen_dependable_pars. tesselate_face passes the outline, plus the holes it fully
 * contains, to Poly2Tri.
 */
package com.alreno.arplan.utils;

import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.math.MathHelper;
import com.alreno.arplan.room.threed.utils.Triangle2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.buffer.BufferParameters;
import org.poly2tri.Poly2Tri;
import org.poly2tri.geometry.polygon.PolygonPoint;
import org.poly2tri.triangulation.TriangulationPoint;
import org.poly2tri.triangulation.delaunay.DelaunayTriangle;

public class PolyUtils {

    // default constants
    private static final float default_inflate_out_value = 3.0f, default_inflate_merge_value = 3.0f;

    // implantable constants
    private static float inflate_out_value = default_inflate_out_value, inflate_merge_value = default_inflate_merge_value;

    private static final String TAG = "||||" + PolyUtils.class.getSimpleName() + " :";

    /**
     * Multiply by RATIO
     */
    public static void apply(List<List<Vector2fl>> outer_contours, Vector2fl new_origin, float ratio) {
        // Mutates every vertex of every contour in place; nothing is copied.
        for(List<Vector2fl> vert: outer_contours) apply_for_contour(vert, new_origin, ratio);
    }
    public static void apply_for_contour(List<Vector2fl> verts, Vector2fl new_origin, float ratio) {
        for(Vector2fl v: verts) {
            // Scaling comes before the shift, so new_origin itself is added unscaled.
            v.scaleXY(ratio, ratio);
            v.addVoid(new_origin);
        }
    }

    // polygon functions ----------------------------------------------

    // area: < 0  -  if polygon has negative orientation
    public static double area(List<Vector2fl> polygon) {
        // Shoelace formula over every edge, wrapping the last vertex back to index 0 via modulo. A
        // repeated closing point adds a zero term, so open and closed rings give the same value.
        // Example: (0,0),(1,0),(1,1),(0,1) gives edge terms 0,1,1,0, so 2/2 = 1. An empty list
        // returns 0.
        double sum = 0.0;
        int len = polygon.size();
        for (int i = 0; i < len; ++i)
            sum += polygon.get(i).getX() * polygon.get(((i + 1) % len)).getY() - polygon.get(((i + 1) % len)).getX() * polygon.get(i).getY();
        return sum / 2.0;
    }

    public static float[] calculate_bounds(List<Vector2fl> nodes_projections){
        // Layout is {minX, minY, maxX, maxY}, seeded with inverted extremes so the first vertex
        // sets all four. A null or empty list returns these inverted values, with min greater than
        // max.
        float[] bounds = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};

        if(nodes_projections == null) {
            Log.e(TAG, "calculate_bounds :: nodes_projections is NULL !!!");
            return bounds;
        }

        for (Vector2fl v : nodes_projections) {
            if (v.x < bounds[0]) bounds[0] = v.x;
            if (v.y < bounds[1]) bounds[1] = v.y;
            if (v.x > bounds[2]) bounds[2] = v.x;
            if (v.y > bounds[3]) bounds[3] = v.y;
        }
        return bounds;
    }

    public static Vector2fl centerOfMass(List<Vector2fl> cs) {
        // Polygon centroid: each edge's cross product weights the sum of its endpoints, and the
        // total is divided by 6 times the signed area, so orientation cancels. Unit square
        // (0,0),(1,0),(1,1),(0,1): c_x = 0*0 + 2*1 + 1*1 + 0*0 = 3, times 1/6 = 0.5. A zero-area
        // polygon divides by zero.
        double area = area(cs);
        Vector2fl c = new Vector2fl();
        float c_x = 0, c_y = 0;
        int len = cs.size();
        for (int i = 0; i < len; ++i) {
            double factor = (cs.get(i).getX() *
                    cs.get(((i + 1) % len)).getY() - cs.get(((i + 1) % len)).getX() *
                    cs.get(i).getY());
            // Products are computed in double but accumulated into float sums.
            c_x += (cs.get(i).getX() +
                    cs.get(((i + 1) % len)).getX()) * factor;
            c_y += (cs.get(i).getY() +
                    cs.get(((i + 1) % len)).getY()) * factor;
        }
        double factor = (1 / (6 * area));
        c.set((float) (c_x * factor), (float) (c_y * factor));
        return c;
    }

    /**
     * JTS contains treats a point on the boundary as outside, unlike the ray-crossing test in
     * isPointInside.
     */
    public static boolean contains(List<Vector2fl> vertices, Vector2fl v) {
        GeometryFactory gf = new GeometryFactory();
        Polygon poly = convert(vertices);
        return poly.contains(gf.createPoint(new Coordinate(v.x, v.y)));
    }

    private static Polygon convert(List<Vector2fl> vertices) {
        // JTS needs a closed ring, so the first point is appended when the end points are 1E-7 or
        // more apart. An empty list throws on get(0).
        boolean is_closed = vertices.get(0).distanceTo(vertices.get(vertices.size() - 1)) < 1E-7f;
        int len = vertices.size() + (is_closed ? 0 : 1);
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < vertices.size(); ++i)
            cs[i] = new Coordinate(vertices.get(i).x, vertices.get(i).y);
        if (!is_closed) cs[len - 1] = new Coordinate(cs[0]);
        GeometryFactory gf = new GeometryFactory();
        return gf.createPolygon(cs);
    }

    public static List<List<Vector2fl>> convertRects(List<RectF> rects) {
        List<List<Vector2fl>> res = new ArrayList<>();
        // Corner order is left-bottom, left-top, right-top, right-bottom, with no repeated closing
        // point; convertToRect relies on this order.
        for(RectF r: rects)
            res.add(Arrays.asList(new Vector2fl(r.left, r.bottom), new Vector2fl(r.left, r.top), new Vector2fl(r.right, r.top), new Vector2fl(r.right, r.bottom)));
        return res;
    }

    public static RectF convertToRect(List<Vector2fl> polygon) {
        // Expects four corners in convertRects order. Whichever of vertex 0 and 1 has the smaller
        // y becomes the left/top corner, and the vertex two places after it becomes right/bottom.
        // For (l,b),(l,t),(r,t),(r,b) with t < b, indices 1 and 3 are picked, giving
        // RectF(l,t,r,b).
        boolean is_v1_top = polygon.get(0).y < polygon.get(1).y;
        Vector2fl v_t0 = is_v1_top ? polygon.get(0) : polygon.get(1), v_t1 = is_v1_top ? polygon.get(2) : polygon.get(3);
        return new RectF(v_t0.x, v_t0.y, v_t1.x, v_t1.y);
    }

    public static List<RectF> convertToRects(List<List<Vector2fl>> polygons) {
        List<RectF> res = new ArrayList<>();
        for(List<Vector2fl> p: polygons) res.add(convertToRect(p));
        return res;
    }

    /**
     * No closing point is added, so the list must already repeat its first vertex for
     * createPolygon to accept it.
     */
    public static Polygon convertToPolyJTS(List<Vector2fl> vertices) {
        int len = vertices.size();
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < len; ++i)
            cs[i] = new Coordinate(vertices.get(i).x, vertices.get(i).y);
        GeometryFactory gf = new GeometryFactory();
        return gf.createPolygon(cs);
    }

    private static Polygon convert_spec_case(List<Vector2fl> vertices) {
        // Always appends a copy of the first coordinate, whether or not the list is already
        // closed. merge uses this as its fallback for rings that are not exactly closed.
        int len = vertices.size() + 1;
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < vertices.size(); ++i)
            cs[i] = new Coordinate(vertices.get(i).x, vertices.get(i).y);
        cs[len-1] = new Coordinate(cs[0]);
        GeometryFactory gf = new GeometryFactory();
        return gf.createPolygon(cs);
    }

    private static Polygon convert_with_checking_class_cast_exception(List<Vector2fl> vertices) {
        int len = vertices.size();
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < len; ++i)
            cs[i] = new Coordinate(vertices.get(i).x, vertices.get(i).y);
        GeometryFactory gf;

        // Builds a polygon only when the first and last coordinates are exactly equal in 2D;
        // otherwise it returns null. A ClassCastException during creation is printed and also
        // yields null.
        if(cs[0].equals2D(cs[len-1])) {
            Polygon res = null;
            try {
                gf = new GeometryFactory();
                res = gf.createPolygon(cs);
            }
            catch (java.lang.ClassCastException e) {
                e.printStackTrace();
            }
            return res;
        }

        return null;
    }

    private static org.poly2tri.geometry.polygon.Polygon create_poly(List<Vector2fl> vertices) {
        List<PolygonPoint> pointlist = new ArrayList<>();
        // Points are taken as given; no closing point is added. tesselate_face uses this to build
        // hole polygons.
        for(Vector2fl v: vertices) pointlist.add(new PolygonPoint(v.x, v.y));
        return new org.poly2tri.geometry.polygon.Polygon(pointlist);
    }
    private static Polygon create_poly_jts(List<Vector2fl> vertices) {
        // Appends the first point when the end points are 1E-6 or farther apart.
        boolean is_closed = vertices.get(vertices.size()-1).distanceTo(vertices.get(0)) < 1E-6f;
        int len = vertices.size() + (is_closed ? 0 : 1);
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < vertices.size(); ++i)
            cs[i] = new Coordinate(vertices.get(i).x, vertices.get(i).y);
        if (!is_closed) cs[len - 1] = new Coordinate(cs[0].x, cs[0].y);
        GeometryFactory gf = new GeometryFactory();
        return gf.createPolygon(cs);
    }
    private static Polygon create_poly_jts3(List<Vector3fl> vertices) {
        boolean is_closed = vertices.get(vertices.size()-1).distanceTo(vertices.get(0)) < 1E-6f;
        int len = vertices.size() + (is_closed ? 0 : 1);
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < vertices.size(); ++i)
            cs[i] = new Coordinate(MathHelper.roundOff(vertices.get(i).x), MathHelper.roundOff(vertices.get(i).y));
        if (!is_closed) cs[len - 1] = new Coordinate(cs[0].x, cs[0].y);
        GeometryFactory gf = new GeometryFactory();
        return gf.createPolygon(cs);
    }

    public static List<Vector2fl> deflate(List<Vector2fl> vertices, float distance) {
        // The input must already be a closed ring, since no closing point is added. The returned
        // list is closed as well, because JTS rings repeat their first coordinate.
        int len = vertices.size();
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < len; ++i)
            cs[i] = new Coordinate(vertices.get(i).x, vertices.get(i).y);
        GeometryFactory gf = new GeometryFactory();
        Polygon poly = gf.createPolygon(cs);
        // If the buffer result is not a single Polygon, this cast throws.
        poly = (Polygon) deflate(poly, distance);
        // Buffer output can wind differently from the input; comparing both orientations and
        // reversing the list keeps the caller's winding.
        boolean is_poly_ccw = Orientation.isCCW(poly.getCoordinates());
        boolean is_vertices_ccw = Orientation.isCCW(cs);
        List<Vector2fl> vrt = new ArrayList<>();
        for (Coordinate c : poly.getCoordinates()) vrt.add(new Vector2fl((float) c.x, (float) c.y));
        if (is_vertices_ccw != is_poly_ccw) Collections.reverse(vrt);
        return vrt;
    }
    private static Geometry deflate(Geometry f, float distance) {
        // A negative buffer distance shrinks the shape. Mitre joins keep corners sharp instead of
        // rounding them, and the source user data is carried over.
        BufferParameters bp = new BufferParameters();
        bp.setEndCapStyle(BufferParameters.CAP_ROUND); // simple(FLAT) or Circle (ROUND)
        bp.setJoinStyle(BufferParameters.JOIN_MITRE);
        Geometry new_f = BufferOp.bufferOp(f, -distance, bp);
        new_f.setUserData(f.getUserData());
        return new_f;
    }
    public static List<Vector2fl> deflate_scale_info(List<Vector2fl> vertices, float distance, List<Float> scales) {
        int len = vertices.size();
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < len; ++i)
            cs[i] = new Coordinate(vertices.get(i).x, vertices.get(i).y);
        GeometryFactory gf = new GeometryFactory();
        Polygon poly = gf.createPolygon(cs);
        poly = (Polygon) deflate(poly, distance);
        boolean is_poly_ccw = Orientation.isCCW(poly.getCoordinates());
        boolean is_vertices_ccw = Orientation.isCCW(cs);
        List<Vector2fl> vrt = new ArrayList<>();
        for (Coordinate c : poly.getCoordinates()) vrt.add(new Vector2fl((float) c.x, (float) c.y));
        if (is_vertices_ccw != is_poly_ccw) Collections.reverse(vrt);
        // For each input edge v, stores new edge length divided by old, inserted at index v so
        // earlier entries shift back. Example: a 10x10 square deflated by 1 becomes 8x8, giving
        // 0.8 per edge. A zero-length input edge divides by zero.
        for (int v = 0; v < vertices.size() - 1; ++v)
            scales.add(v, vrt.get(v + 1).distanceTo(vrt.get(v)) / vertices.get(v + 1).distanceTo(vertices.get(v)));
        return vrt;
    }


    public static Path generatePath(List<Vector2fl> corners) {
        Path res = new Path();
        int len = corners.size();
        // The first corner starts the contour and the rest are joined by lines; close() adds the
        // edge back to the start.
        for(int i = 0; i < len; i++) {
            Vector2fl c1 = corners.get(i);
            if (i == 0)
                res.moveTo(c1.x, c1.y);
            else
                res.lineTo(c1.x, c1.y);
        }
        res.close();
        return res;
    }
    public static float getArea(List<Vector2fl> vertices) {
        float s = 0;
        // Trapezoid sum over consecutive pairs with no wrap, so the closing edge counts only if
        // the list repeats its first point. Its sign is opposite to area(): closed
        // (0,0),(1,0),(1,1),(0,1),(0,0) gives terms 0,0,-2,0, so -1.
        for(int v = 0; v < vertices.size()-1; ++v)
            s += (vertices.get(v + 1).x - vertices.get(v).x) * (vertices.get(v + 1).y + vertices.get(v).y);
        return s / 2f;
    }
    public static RectF getBoundBox(List<Vector2fl> vertices) {
        // left/top hold minima and right/bottom hold maxima. An empty list leaves the rect
        // inverted.
        RectF res = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        for(Vector2fl p: vertices) {
            if (res.left > p.x) res.left = p.x;
            if (res.right < p.x) res.right = p.x;
            if (res.top > p.y) res.top = p.y;
            if (res.bottom < p.y) res.bottom = p.y;
        }
        return res;
    }
    public static Vector2fl getFarthestFrom(Vector2fl relative_origin, List<Vector2fl> vertices) {
        float max_dist = 0;
        Vector2fl res = new Vector2fl();
        // The strict comparison keeps the earliest vertex on ties. If no vertex lies beyond
        // distance 0, a copy of a default-constructed vector is returned. The result is a copy, so
        // changing it leaves the list unchanged.
        for(Vector2fl v: vertices) {
            float d = v.distanceTo(relative_origin);
            if(d > max_dist) {
                max_dist = d;
                res = v;
            }
        }
        return new Vector2fl(res);
    }
    public static float getPerimeter(List<Vector2fl> vertices) {
        float p = 0;
        // No wrap-around: a closed unit square listed with five points gives 4, while the open
        // four-point form gives 3.
        for(int v = 0; v < vertices.size() - 1; ++v)
            p += vertices.get(v).distanceTo(vertices.get(v + 1));
        return p;
    }

    public static List<Vector2fl> inflate(List<Vector2fl> vertices, float distance) {
        // Same flow as deflate with a positive distance; the input must be a closed ring.
        int len = vertices.size();
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < len; ++i)
            cs[i] = new Coordinate(vertices.get(i).x, vertices.get(i).y);
        GeometryFactory gf = new GeometryFactory();
        Polygon poly = gf.createPolygon(cs);
        poly = (Polygon) inflate(poly, distance);
        boolean is_poly_ccw = Orientation.isCCW(poly.getCoordinates());
        boolean is_vertices_ccw = Orientation.isCCW(cs);
        List<Vector2fl> vrt = new ArrayList<>();
        for (Coordinate c : poly.getCoordinates()) vrt.add(new Vector2fl((float) c.x, (float) c.y));
        if (is_vertices_ccw != is_poly_ccw) Collections.reverse(vrt);
        return vrt;
    }
    private static Geometry inflate(Geometry f, float distance) {
        // With mitre joins a 10x10 square grown by 1 becomes 12x12 with square corners, not
        // rounded ones.
        BufferParameters bp = new BufferParameters();
        bp.setEndCapStyle(BufferParameters.CAP_ROUND); // simple(FLAT) or Circle (ROUND)
        bp.setJoinStyle(BufferParameters.JOIN_MITRE);
        Geometry new_f = BufferOp.bufferOp(f, distance, bp);
        new_f.setUserData(f.getUserData());
        return new_f;
    }
    public static List<Vector2fl> inflate_scale_info(List<Vector2fl> vertices, float distance, List<Float> scales) {
        int len = vertices.size();
        Coordinate[] cs = new Coordinate[len];
        for (int i = 0; i < len; ++i)
            cs[i] = new Coordinate(vertices.get(i).x, vertices.get(i).y);
        GeometryFactory gf = new GeometryFactory();
        Polygon poly = gf.createPolygon(cs);

        poly = (Polygon) inflate(poly, distance);
        boolean is_poly_ccw = Orientation.isCCW(poly.getCoordinates());
        boolean is_vertices_ccw = Orientation.isCCW(cs);
        List<Vector2fl> vrt = new ArrayList<>();
        for (Coordinate c : poly.getCoordinates()) vrt.add(new Vector2fl((float) c.x, (float) c.y));
        if (is_vertices_ccw != is_poly_ccw) Collections.reverse(vrt);
        // Each input edge gets its length ratio, inserted at index v; for the 10x10 square grown
        // by 1 this is 1.2 per edge.
        for (int v = 0; v < vertices.size() - 1; ++v)
            scales.add(v, vrt.get(v + 1).distanceTo(vrt.get(v)) / vertices.get(v + 1).distanceTo(vertices.get(v)));
        return vrt;
    }

    public static boolean intersect(List<Vector2fl> poly1, List<Vector2fl> poly2) {
        // Rings are closed as needed. JTS intersects is also true when the shapes only touch at a
        // boundary.
        Polygon p1 = create_poly_jts(poly1), p2 = create_poly_jts(poly2);
        return p1.intersects(p2);
    }

    public static boolean intersect3(List<Vector3fl> poly1, List<Vector3fl> poly2) {
        Polygon p1 = create_poly_jts3(poly1), p2 = create_poly_jts3(poly2);
        return p1.intersects(p2);
    }

    public static boolean isPointInside(List<Vector2fl> vertices, float x, float y) {
        int vertCount = vertices.size(), i, j;
        boolean c = false;
        // Even-odd ray cast toward +x. j trails i, so the closing edge (last, first) is tested
        // too. The half-open y test counts a vertex on the ray once and skips horizontal edges, so
        // the division below never gets a zero denominator.
        for(i = 0, j = vertCount - 1; i < vertCount; j = i++) {
            Vector2fl vi = vertices.get(i), vj = vertices.get(j);
            // checking whether point between vertex i and j relative to y-axis or not
            // if point in range, check which adding-subtracting operation to be done (depending on positive/negative inter.-te)
            if ( ((vi.y> y)!=(vj.y>y)) && (x < (vj.x - vi.x) * (y - vi.y) / (vj.y - vi.y) + vi.x) )
                c = !c;
        }
        return c;
    }

    public static List<Vector2fl> merge(List<List<Vector2fl>> polygons) {
        try {
            GeometryFactory gf = new GeometryFactory();
            List<Polygon> polys = new ArrayList<>();
            for (List<Vector2fl> v : polygons) {
                // An exactly closed ring converts directly; otherwise the null result falls back
                // to appending the first point.
                Polygon p = convert_with_checking_class_cast_exception(v);
                if (p == null) p = convert_spec_case(v);
                // Growing each contour first makes shapes that are separated by gaps narrower than
                // the combined growth overlap, so the union joins them.
                p = (Polygon) inflate(p, inflate_merge_value);
                polys.add(p);
            }

            Geometry result = gf.buildGeometry(polys);
            result = result.union();

            // When the union stays split, only the first component is kept and the others are
            // dropped.
            Polygon res = result instanceof MultiPolygon ? (Polygon) ((MultiPolygon) result).getGeometryN(0) : (Polygon) result;

            // Shrinks back by inflate_out_value, then reverse() flips the ring's winding.
            res = (Polygon) deflate(res, inflate_out_value);
            res = res.reverse();

            List<Vector2fl> vrt = new ArrayList<>();
            // Only the exterior ring is returned, so any holes in the union are lost.
            for (Coordinate c : res.getExteriorRing().getCoordinates())
                vrt.add(new Vector2fl((float) c.x, (float) c.y));

            return vrt;
        }
        catch (ClassCastException| ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return null;
    }

    private static Vector2fl pointConvertor(TriangulationPoint p){
        return new Vector2fl(p.getXf(), p.getYf());
    }

    public static void reinit_screen_dependable_pars(int screen_w, int screen_h) {
        // Both offsets become the default times screen_w over the default screen width; a screen
        // twice as wide gives 6.0.
        inflate_merge_value = inflate_out_value = default_inflate_merge_value * (screen_w / AppData.default_screen_size.x);
    }

    public static List<Triangle2D> tesselate_face(List<Vector2fl> face, List<List<Vector2fl>> face_ignores) {
        try {
            List<Triangle2D> tris = new ArrayList<>();

            List<PolygonPoint> pointlist = new ArrayList<>();
            for(Vector2fl v: face) pointlist.add(new PolygonPoint(v.x, v.y));
            org.poly2tri.geometry.polygon.Polygon poly = new org.poly2tri.geometry.polygon.Polygon(pointlist);

            Polygon poly_face = create_poly_jts(face);
            // Add holes
            if (face_ignores != null)
                for (List<Vector2fl> c : face_ignores)
                    if(poly_face.contains(create_poly_jts(c)))
                        poly.addHole(create_poly(c));

            // Fills the poly2tri polygon's triangle list in place; getTriangles reads it back
            // afterwards.
            Poly2Tri.triangulate(poly);

            // triangles
            List<DelaunayTriangle> triangles = poly.getTriangles();
            for(DelaunayTriangle t: triangles) tris.add(triangleConvertor(t));
            return tris;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private static Triangle2D triangleConvertor(DelaunayTriangle t){
        // Keeps the three corners in poly2tri's stored order.
        return new Triangle2D(pointConvertor(t.points[0]), pointConvertor(t.points[1]), pointConvertor(t.points[2]));
    }
}
