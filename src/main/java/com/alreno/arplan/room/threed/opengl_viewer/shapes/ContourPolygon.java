/*
 * Builds a flat, selectable polygon from a set of 3D points and turns it into interleaved float
 * vertex lists for its filled triangles, its outline and a normal marker. The list constructor
 * drops repeated points, orders the rest with an AxisComparator around their centroid, and
 * triangulates them through PolygonClipper. It then takes the normal from the first three ordered
 * points; the single-triangle constructor skips these steps. Every vertex list uses 12 floats per
 * vertex: position, normal slot, RGBA color and texture coordinate. Ray picking tests the same
 * triangles that are drawn.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AxisComparator;
import unnamed.Intersection;
import unnamed.LengthLabel;
import unnamed.PolygonClipper;
import unnamed.Ray;
import unnamed.RayHit;
import unnamed.Triangle;
import unnamed.Vector3;

public final class ContourPolygon extends SelectableShape{
    public static final String LOG_TAG = "||||".concat(ContourPolygon.class.getSimpleName());

    public static final float[] DEFAULT_COLOR = new float[]{0.5f, 0.5f, 0.9f, 0.6f};

    /**
     * Points in the order the constructor leaves them; the outline and the normal marker follow
     * this order, and equals compares lists in this order.
     */
    public final ArrayList<Vector3> contourPoints;
    public final Vector3 normal;
    /**
     * Triangles that are both drawn and ray-tested; each contributes three drawn vertices.
     */
    public final ArrayList<Triangle> triangles;

    /**
     * Drawn vertex count, kept at three per triangle; getPointsCount recomputes it whenever it
     * reads as 0.
     */
    public int cachedPointsCount = 0;

    public ContourPolygon(final List<Vector3> contourPoints) {
        super();
        textureId = 0;
        // Passing the points through a LinkedHashSet drops repeats, as Vector3's equals and
        // hashCode judge them, and keeps first-seen order; for example A, B, A, C becomes A, B, C.
        this.contourPoints = new ArrayList<>(new LinkedHashSet<>(contourPoints));
        Log.e(LOG_TAG, "sortContourPointsInXZPlane :: contourPoints = " + this.contourPoints);

        final Vector3 centroid = Vector3.centroid(this.contourPoints);

        // The sort runs in place before triangulation and before the normal is taken, so both
        // depend on this order.
        this.contourPoints.sort(new AxisComparator(centroid, (byte) 2));

        triangles = PolygonClipper.triangulate(null, this.contourPoints);

        // Needs at least three distinct points: with fewer, get(2) throws
        // IndexOutOfBoundsException.
        normal = Vector3.normalOf(this.contourPoints.get(0), this.contourPoints.get(1), this.contourPoints.get(2));

        cachedPointsCount = this.triangles.size() * 3;
        color = DEFAULT_COLOR;
    }
    public ContourPolygon(final Triangle triangle) {
        super();
        textureId = 0;
        contourPoints = new ArrayList<>();
        // The list holds the triangle's own Vector3 objects, so moving one vertex moves both the
        // outline and the filled triangle.
        contourPoints.addAll(Arrays.asList(triangle.vertices));
        triangles = new ArrayList<>();
        triangles.add(triangle);

        normal = Vector3.normalOf(this.contourPoints.get(0), this.contourPoints.get(1), this.contourPoints.get(2));

        cachedPointsCount = this.triangles.size() * 3;
        color = DEFAULT_COLOR;
    }


    @Override
    public boolean equals(final Object obj) {
        if(obj instanceof ContourPolygon){
            final ContourPolygon pgn = (ContourPolygon) obj;
            return contourPoints.equals(pgn.contourPoints);
        }else{
            return false;
        }
    }

    @Override
    public int getContourPointsCount() {
        // Reporting 0 when triangulation produced nothing keeps the outline from being counted for
        // a polygon with no fill.
        if(triangles.isEmpty())
            return 0;
        return contourPoints.size();
    }
    @Override
    public List<Float> getContourVertices() {
        final ArrayList<Float> verticesList = new ArrayList<>();

        final float[] contourColor = getContourColor();

        // Each pass writes one outline segment as two vertices, from point i to the next, with the
        // last point joining back to point 0; four points give four segments, eight vertices and
        // 96 floats.
        for(int i=0, end = contourPoints.size(); i < end; i++){
            final Vector3 vertex = contourPoints.get(i);
            final Vector3 nextVertex;
            if(i + 1 == end) nextVertex = contourPoints.get(0);
            else nextVertex = contourPoints.get(i + 1);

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
        // Refreshed here so that getPointsCount matches the list being built.
        this.cachedPointsCount = triCount * 3;

        final ArrayList<Float> vertices = new ArrayList<>();

        final float[] color = getColor();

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

                // Even-numbered triangles take entries 0 to 5 of the texture coordinates and
                // odd-numbered ones take entries 6 to 11, so triangle 0 reads pairs 0,1 / 2,3 /
                // 4,5 and triangle 1 reads 6,7 / 8,9 / 10,11.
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
        // Returns null, so callers must handle a shape without a mesh.
        return null;
    }
    @Override
    public List<Float> getNormalsVertices() {
        // The marker starts at the centroid shifted 0.1 along x and ends one normal vector further
        // on, giving a two-vertex segment drawn in normalColor.
        Vector3 start = Vector3.centroid(contourPoints);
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
        // A zero count is recomputed from the triangles on every call, so a polygon with no
        // triangles keeps returning 0.
        if(cachedPointsCount == 0)
            cachedPointsCount = triangles.size() * 3;
        return cachedPointsCount;
    }

    @Override
    public List<LengthLabel> getTextPoints() {
        return null;
    }

    @Override
    public boolean isComplex() {
        return false;
    }

    @Override
    public RayHit rayIntersection(Ray ray) {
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
