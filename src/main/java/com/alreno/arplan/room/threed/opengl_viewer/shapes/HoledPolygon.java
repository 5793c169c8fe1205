/*
 * Models a flat, selectable polygon with an outer contour of corner points and any number of
 * holes, and supplies the vertex lists, edge-length labels and ray picking that the viewer uses.
 * Constructors either split four corners into two triangles or triangulate the contour through
 * PolygonClipper. addHole and triangulate later rebuild the triangle list from the corners plus
 * every stored hole. The shared triangles list feeds drawing, containsPoint and rayIntersection,
 * and cachedPointsCount is reset to three per triangle whenever that list is replaced. Outline
 * vertices and length labels use the corners only, never the holes.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import android.util.Log;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Intersection;
import unnamed.LengthLabel;
import unnamed.PolygonClipper;
import unnamed.Ray;
import unnamed.RayHit;
import unnamed.Triangle;
import unnamed.Vector3;

public final class HoledPolygon extends SelectableShape {
    public static final String LOG_TAG = "||||".concat(HoledPolygon.class.getSimpleName());

    public static final float[] DEFAULT_COLOR = new float[]{0.8f, 0.8f, 0.75f, 0.9f};

    /**
     * Outer contour, kept as the array the caller passed in rather than a copy; addHole's bounding
     * box, the outline and the labels read it directly.
     */
    public final Vector3[] corners;
    public final Vector3 normal;
    /**
     * Holes in the order they were added; each one is triangulated with the corners on every
     * rebuild, and equals compares them by position.
     */
    public final ArrayList<Vector3[]> holes;
    /**
     * Reused by getTextPoints, which clears and refills it on every call.
     */
    public final ArrayList<LengthLabel> labels;
    public final ArrayList<Triangle> triangles;

    public int cachedPointsCount = 0;

    public HoledPolygon(final Vector3 p1, final Vector3 p2, final Vector3 p3, final Vector3 p4, float[] color, int texture) {
        super();
        this.textureId = texture;
        corners = new Vector3[]{ p1, p2, p3, p4 };
        holes = new ArrayList<>();
        triangles = new ArrayList<>();
        // The quad p1-p2-p3-p4 is split along the p1-p3 diagonal into the triangles p1,p2,p3 and
        // p3,p4,p1.
        triangles.add(new Triangle(p1, p2, p3));
        triangles.add(new Triangle(p3, p4, p1));

        normal = Vector3.normalOf(corners[0], corners[1], corners[2]);

        cachedPointsCount = this.triangles.size() * 3;
        // A null color falls back to DEFAULT_COLOR.
        this.color = (color != null) ? color : DEFAULT_COLOR;
        labels = new ArrayList<>();
    }
    public HoledPolygon(final Vector3[] contour) {
        // Unlike the other two constructors, this one leaves textureId as the superclass set it
        // and always uses DEFAULT_COLOR.
        super();
        this.corners = contour;
        holes = new ArrayList<>();
        triangles = PolygonClipper.triangulate(null, Arrays.asList(corners));

        // Needs at least three corners, or corners[2] throws ArrayIndexOutOfBoundsException.
        normal = Vector3.normalOf(corners[0], corners[1], corners[2]);

        cachedPointsCount = this.triangles.size() * 3;
        color = DEFAULT_COLOR;
        labels = new ArrayList<>();
    }
    public HoledPolygon(final Vector3[] contour, float[] color, int texture) {
        super();
        this.textureId = texture;
        this.corners = contour;
        holes = new ArrayList<>();
        triangles = PolygonClipper.triangulate(null, Arrays.asList(corners));

        normal = Vector3.normalOf(corners[0], corners[1], corners[2]);

        cachedPointsCount = this.triangles.size() * 3;
        this.color = (color != null) ? color : DEFAULT_COLOR;
        labels = new ArrayList<>();
    }

    public void addHole(Vector3[] hole) {
        // Null holes and holes with fewer than three points are logged and ignored; a three-point
        // hole is logged but still added.
        if(hole == null) {
            Log.e(LOG_TAG, "addHole :: holePoints == NULL");
            return;
        }
        final int holePointsCount = hole.length;
        if(holePointsCount < 3) {
            Log.e(LOG_TAG, "addHole :: holePoints size < 3 :: hole points size = " + holePointsCount);
            return;
        }

        if(holePointsCount < 4) {
            Log.e(LOG_TAG, "addHole :: holePoints size < 4 :: hole points size = " + holePointsCount);
        }

        // Only four-cornered polygons have their hole points clamped; polygons with any other
        // corner count add the hole unchanged.
        if(corners.length == 4) {
            Vector3 min = new Vector3(corners[0]);
            Vector3 max = new Vector3(corners[0]);

            // Builds the axis-aligned bounding box of the corners one component at a time,
            // starting from copies of corners[0].
            for(final Vector3 p : corners){
                if(min.x > p.x)
                    min.x = p.x;
                if(min.y > p.y)
                    min.y = p.y;
                if(min.z > p.z)
                    min.z = p.z;

                if(max.x < p.x)
                    max.x = p.x;
                if(max.y < p.y)
                    max.y = p.y;
                if(max.z < p.z)
                    max.z = p.z;
            }

            // Margin that keeps clamped hole points just inside the box rather than on its faces.
            final float EPS = 0.001f;

            // keep the hole strictly inside the bounding box of the corners
            for(final Vector3 p : hole){
                // Hole points are changed in place, so the caller's array sees the clamped values.
                // With corners spanning x from 0 to 2, a hole point at x = 2.5 becomes 1.999 and
                // one at x = -0.1 becomes 0.001. On an axis where all corners share one value,
                // both tests fire and the point ends at that value minus EPS.
                if(p.x <= min.x) p.x = min.x + EPS;
                if(p.y <= min.y) p.y = min.y + EPS;
                if(p.z <= min.z) p.z = min.z + EPS;

                if(p.x >= max.x) p.x = max.x - EPS;
                if(p.y >= max.y) p.y = max.y - EPS;
                if(p.z >= max.z) p.z = max.z - EPS;
            }
        }

        // The hole is stored before triangulating, so it stays in holes even if triangulation
        // fails, and every later triangulate call includes it.
        holes.add(hole);

        final ArrayList<Triangle> triangles = PolygonClipper.triangulate(holes, Arrays.asList(corners));

        // An empty result keeps the previous triangles and count, so the fill is not cleared.
        if(!triangles.isEmpty()) {
            this.triangles.clear();
            this.triangles.addAll(triangles);

            this.cachedPointsCount = this.triangles.size() * 3;
        }
        else
            Log.e(LOG_TAG, "addHole :: triangles is NULL or empty");
    }

    public boolean containsPoint(final Vector3 point){
        // Checks each triangle in turn and stops at the first one that contains the point, so the
        // answer follows the most recent triangulation.
        for(Triangle tri : triangles){
            if(tri.contains(point))
                return true;
        }
        return false;
    }
    public void triangulate(){
        // Rebuilds from the corners and all stored holes; unlike addHole, an empty result is kept,
        // leaving no triangles and a count of 0.
        triangles.clear();

        final List<Vector3> contour = Arrays.asList(corners);
        triangles.addAll(PolygonClipper.triangulate(holes, contour));

        cachedPointsCount = triangles.size() * 3;
    }


    @Override
    public boolean equals(final Object obj) {
        if(obj instanceof HoledPolygon){
            final HoledPolygon pgn = (HoledPolygon) obj;

            final ArrayList<Vector3[]> pHoles = pgn.holes;
            // Equal when the corners match element by element and both polygons hold the same
            // number of holes, with each pair at the same index matching; the same holes in
            // another order count as different.
            if (Arrays.equals(corners, pgn.corners) && holes.size() == pHoles.size()) {
                for (int i = 0; i < holes.size(); i++) {
                    if (!Arrays.equals(holes.get(i), pHoles.get(i)))
                        return false;
                }
                return true;
            }
            return false;
        }else{
            return false;
        }
    }

    @Override
    public int getContourPointsCount() {
        // Counts outer corners only; holes are not part of the outline.
        return corners.length;
    }
    @Override
    public List<Float> getContourVertices() {
        final ArrayList<Float> verticesList = new ArrayList<>();

        final float[] contourColor = getContourColor();

        // One outline segment per corner, with the last one closing back to corners[0]: a
        // four-cornered polygon gives 8 vertices of 12 floats, 96 floats in all.
        for(int i=0, end = corners.length; i < end; i++){
            final Vector3 vertex = corners[i];
            final Vector3 nextVertex;
            if(i + 1 == end) nextVertex = corners[0];
            else nextVertex = corners[i + 1];

            // position
            verticesList.add(vertex.x);
            verticesList.add(vertex.y);
            verticesList.add(vertex.z);

            // normal
            verticesList.add(vertex.x);
            verticesList.add(vertex.y);
            verticesList.add(vertex.z);

            // color
            verticesList.add(contourColor[0]);
            verticesList.add(contourColor[1]);
            verticesList.add(contourColor[2]);
            verticesList.add(contourColor[3]);

            // texture coord
            verticesList.add(0f);
            verticesList.add(0f);

            // position
            verticesList.add(nextVertex.x);
            verticesList.add(nextVertex.y);
            verticesList.add(nextVertex.z);

            // normal
            verticesList.add(nextVertex.x);
            verticesList.add(nextVertex.y);
            verticesList.add(nextVertex.z);

            // color
            verticesList.add(contourColor[0]);
            verticesList.add(contourColor[1]);
            verticesList.add(contourColor[2]);
            verticesList.add(contourColor[3]);

            // texture coord
            verticesList.add(0f);
            verticesList.add(0f);
        }

        return verticesList;
    }
    @Override
    public List<Float> getDrawingListVertices() {
        final int triCount = triangles.size();
        // Kept in step with the triangle list being written.
        cachedPointsCount = triCount * 3;

        final float[] color = getColor();

        final ArrayList<Float> vertices = new ArrayList<>();

        boolean useTexture = false;

        for(int i = 0; i < triCount; i++){
            final Triangle tri = triangles.get(i);
            final Vector3[] vs = tri.vertices;
            final Vector3 normal = tri.normal();

            for(int idx = 0; idx < 3; idx++) {
                final Vector3 v = vs[idx];

                // position
                vertices.add(v.x);
                vertices.add(v.y);
                vertices.add(v.z);

                // normal
                vertices.add(normal.x);
                vertices.add(normal.y);
                vertices.add(normal.z);

                // color
                vertices.add(color[0]);
                vertices.add(color[1]);
                vertices.add(color[2]);
                vertices.add(color[3]);

                // texture coordinates
                final float[] texCoords = TextureCoords.coords;

                // Texture coordinate sets alternate per triangle: triangle 0 reads entries 0 to 5,
                // triangle 1 reads entries 6 to 11, and triangle 2 reads entries 0 to 5 again.
                // With the four-point constructor, the two halves of the quad therefore get the
                // two different sets.
                if (useTexture) {
                    vertices.add(texCoords[2 * idx + 6]);
                    vertices.add(texCoords[2 * idx + 7]);
                } else {
                    vertices.add(texCoords[2 * idx]);
                    vertices.add(texCoords[2 * idx + 1]);
                }
            }
            useTexture = !useTexture;
        }

        return vertices;
    }

    @Override
    public List<Float> getMesh() {
        return null;
    }
    @Override
    public List<Float> getNormalsVertices() {
        // The normal marker is two vertices: the corner centroid shifted 0.1 along x, and that
        // point plus the stored normal.
        Vector3 start = Vector3.centroid(corners);
        start.x += 0.1f;
        Vector3 end = start.add(normal);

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
        list.add(normalColor[0]);
        list.add(normalColor[1]);
        list.add(normalColor[2]);
        list.add(normalColor[3]);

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
        list.add(normalColor[0]);
        list.add(normalColor[1]);
        list.add(normalColor[2]);
        list.add(normalColor[3]);

        // texture coord
        list.add(0f);
        list.add(0f);

        return list;
    }
    @Override
    public int getPointsCount() {
        // Zero is treated as not yet known and is recomputed from the triangles.
        if(cachedPointsCount == 0)
            cachedPointsCount = triangles.size() * 3;
        return cachedPointsCount;
    }
    @Override
    public List<LengthLabel> getTextPoints() {
        labels.clear();
        // Adds one label per edge at the edge's midpoint, with its length formatted by
        // MeasureObject.convertLengthToString. The loop covers edge 0-1 up to the second-to-last
        // edge, and the lines after it add the closing edge from the last corner back to
        // corners[0], so four corners give four labels.
        for(int i = 0; i < corners.length - 1; i++){
            final float distance = corners[i].distanceTo(corners[i + 1]);
            final Vector3 textPoint = Vector3.lerp(corners[i], corners[i + 1], 0.5f);
            labels.add(new LengthLabel(textPoint, MeasureObject.convertLengthToString(distance), true));
        }
        final float distance = corners[corners.length - 1].distanceTo(corners[0]);
        final Vector3 textPoint = Vector3.lerp(corners[corners.length - 1], corners[0], 0.5f);
        labels.add(new LengthLabel(textPoint, MeasureObject.convertLengthToString(distance), true));

        // The returned list is the labels field itself and is rewritten on the next call.
        return labels;
    }

    @Override
    public boolean isComplex() {
        return false;
    }

    @Override
    public RayHit rayIntersection(Ray ray) {
        // The first triangle in list order that the ray meets decides the hit; the result is null
        // when no triangle is met.
        final int trisCount = this.triangles.size();
        for(int i = 0; i < trisCount; i++) {
            final Triangle t = triangles.get(i);
            final Intersection hit = t.intersect(ray);
            if(hit != null){
                return new RayHit(hit, this);
            }
        }
        return null;
    }
}
