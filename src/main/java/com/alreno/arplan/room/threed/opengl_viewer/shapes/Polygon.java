/*
 * Represents a flat polygon, given as an ordered contour plus optional hole outlines, and turns it
 * into render data and hit tests. Each constructor tessellates the contour and holes through
 * PolyUtils into a triangle list and takes the face normal from the first three contour points.
 * addHole later rebuilds that same triangle list. The triangles feed the interleaved fill
 * vertices, the area and the ray hits, while the contour feeds the outline vertices, the edge
 * length labels and the split points. holeSelection switches getTextPoints from contour labels to
 * labels for the selected hole, and clearFocus or defocus switches it back.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import android.util.Log;

import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.common.PolyUtils;
import com.alreno.arplan.room.threed.opengl_viewer.common.RayHit;
import com.alreno.arplan.room.threed.opengl_viewer.drawers.TextPoint3f;
import com.alreno.arplan.room.threed.opengl_viewer.math.Plane;
import com.alreno.arplan.room.threed.opengl_viewer.math.Triangle3f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every vertex list built here uses the same 12-float layout per vertex: position xyz, three
 * normal-slot floats, RGBA color and a texture uv pair.
 */
public class Polygon extends Shape{

    private static final String TAG = "||||" + "Polygon" + " :";
    /**
     * Default fill color, used whenever a constructor gets a null color.
     */
    private final static float[] POLYGON_DEFAULT_COLOR = new float[]{0.8f, 0.8f, 0.75f, 0.9f};

    /**
     * Horizontal distance that getInnerWallVertices pulls each contour point toward the contour
     * center.
     */
    private static final float INNER_OFFSET = 0.02f;

    /**
     * Projected offsets of this length or shorter are skipped by getSplitPoints and by the
     * rectangle labels in getTextPoints(Vector3fl[]).
     */
    private static final float MIN_DISTANCE = 0.01f;


    /**
     * The reference is final, but the points are mutable and may be shared with callers and with
     * copies.
     */
    private final Vector3fl[] contourPoints;
    private final List<Vector3fl[]> holes;
    /**
     * Rebuilt in place by addHole rather than replaced.
     */
    private final List<Triangle3f> triangles;
    /**
     * Computed once from the first three contour points and not recomputed after construction or
     * hole additions.
     */
    private final Vector3fl normal;
    /**
     * Reused output buffer returned by getTextPoints, so its contents change on the next call.
     */
    private final List<TextPoint3f> textPoints;
    /**
     * Cached draw count of three vertices per triangle; zero makes getPointsCount recompute it.
     */
    private int pointsCount = 0;

    /**
     * Builds a four-corner polygon with no holes, the default color and texture id 0.
     */
    public Polygon(Vector3fl one, Vector3fl two, Vector3fl three, Vector3fl four) {
        textureId = 0;
        contourPoints = new Vector3fl[]{one, two, three, four};
        holes = new ArrayList<>();

        triangles = PolyUtils.tesselatePolygonCommon(Arrays.asList(contourPoints), holes);

        normal = Vector3fl.normal(contourPoints[0], contourPoints[1], contourPoints[2]);
        pointsCount = triangles.size() * 3;

        color = POLYGON_DEFAULT_COLOR;

        textPoints = new ArrayList<>();
    }

    /**
     * Four-corner polygon whose holes list is copied, so later addHole calls leave the caller's
     * list alone; the hole arrays themselves are shared.
     */
    public Polygon(Vector3fl one, Vector3fl two, Vector3fl three, Vector3fl four, List<Vector3fl[]> holes, float[] color, int texture_id) {
        textureId = texture_id;
        contourPoints = new Vector3fl[]{one, two, three, four};

        this.holes = holes != null ? new ArrayList<>(holes) : new ArrayList<>();

        triangles = PolyUtils.tesselatePolygonCommon(Arrays.asList(contourPoints), holes);

        normal = Vector3fl.normal(contourPoints[0], contourPoints[1], contourPoints[2]);
        pointsCount = triangles.size() * 3;

        if(color == null)
            this.color = POLYGON_DEFAULT_COLOR;
        else
            this.color = color;

        textPoints = new ArrayList<>();
    }

    /**
     * Unlike the other constructors, keeps the given holes list itself, so addHole appends to the
     * caller's list and a null list stays null; holesIntersection checks for that null. Needs at
     * least three contour points for the normal.
     */
    public Polygon(List<Vector3fl> contour, List<Vector3fl[]> holes, float[] color, int texture_id) {
        textureId = texture_id;
        contourPoints = contour.toArray(new Vector3fl[0]);

        this.holes = holes;

        triangles = PolyUtils.tesselatePolygonCommon(contour, holes);

        normal = Vector3fl.normal(contour.get(0), contour.get(1), contour.get(2));
        pointsCount = triangles.size() * 3;

        if(color == null)
            this.color = POLYGON_DEFAULT_COLOR;
        else
            this.color = color;

        textPoints = new ArrayList<>();
    }

    /**
     * Keeps the given contour array itself rather than a copy; copy() goes through this
     * constructor, so copies share contour points with the original.
     */
    public Polygon(Vector3fl[] contour, List<Vector3fl[]> holes, float[] color, int texture_id) {
        textureId = texture_id;
        this.contourPoints = contour;

        this.holes = holes != null ? new ArrayList<>(holes) : new ArrayList<>();

        triangles = PolyUtils.tesselatePolygonCommon(Arrays.asList(contour), holes);

        normal = Vector3fl.normal(contour[0], contour[1], contour[2]);
        pointsCount = triangles.size() * 3;

        if(color == null)
            this.color = POLYGON_DEFAULT_COLOR;
        else
            this.color = color;

        textPoints = new ArrayList<>();
    }


    /**
     * Builds fill vertices for a slightly shrunken copy of the given polygon's contour, using the
     * same layout and texture alternation as getDrawingListVertices.
     */
    public static List<Float> getInnerWallVertices(Polygon poly) {
        Vector3fl[] contourPoints = new Vector3fl[poly.contourPoints.length];

        Vector3fl center = Vector3fl.findCenter(poly.contourPoints);

        for (int i = 0; i < contourPoints.length; i++) {
            Vector3fl cur = poly.contourPoints[i];

            // The direction is flattened to the horizontal plane before normalizing, so points
            // move only in x and z. With center (1,5,0) and point (0,0,0), dir becomes (1,0,0) and
            // the point moves to (0.02,0,0).
            Vector3fl dir = center.sub(cur);
            dir.y = 0;
            dir.normalize();

            contourPoints[i] = (cur.add(dir.scaled(INNER_OFFSET)));
        }

        // Holes are reused unshifted; only the outer contour is offset.
        List<Vector3fl[]> holes = poly.holes;

        List<Triangle3f> triangles = PolyUtils.tesselatePolygonCommon(Arrays.asList(contourPoints), holes);

        int trianglesCount = triangles.size();

        List<Float> innerWallVPointsList = new ArrayList<>();

        float[] color = poly.getColor();
        // Alternates per triangle between two texture coordinate triples: entries 0 to 5 for even
        // triangles and 6 to 11 for odd ones.
        boolean odd = false;
        for (int i = 0; i < trianglesCount; i++) {
            Triangle3f t = triangles.get(i);

            Vector3fl[] p = t.getPoints();
            float[] n = t.getNormal().getXYZ();

            for (int j = 0; j < 3; j++) {
                Vector3fl point = p[j];

                //Drawing points
                innerWallVPointsList.add(point.x);
                innerWallVPointsList.add(point.y);
                innerWallVPointsList.add(point.z);
                //Normal points
                innerWallVPointsList.add(n[0]);
                innerWallVPointsList.add(n[1]);
                innerWallVPointsList.add(n[2]);
                //Color points
                innerWallVPointsList.add(color[0]);
                innerWallVPointsList.add(color[1]);
                innerWallVPointsList.add(color[2]);
                innerWallVPointsList.add(color[3]);
                //TEXTURE points
                if (odd) {
                    innerWallVPointsList.add(Triangle.TEXTURE_COORDINATE_DATA[j * 2 + 6]);
                    innerWallVPointsList.add(Triangle.TEXTURE_COORDINATE_DATA[j * 2 + 7]);
                } else {
                    innerWallVPointsList.add(Triangle.TEXTURE_COORDINATE_DATA[j * 2]);
                    innerWallVPointsList.add(Triangle.TEXTURE_COORDINATE_DATA[j * 2 + 1]);
                }
            }
            odd = !odd;
        }
        return innerWallVPointsList;
    }

    /**
     * Adds a hole outline and re-tessellates. A null hole or one with fewer than three points is
     * rejected with a log; three points are logged but still accepted.
     */
    public void addHole(Vector3fl[] holePoints) {
        if(holePoints == null) {
            Log.e(TAG, "addHole :: holePoints == NULL");
            return;
        }

        int holePointsSize = holePoints.length;

        if(holePointsSize < 3) {
            Log.e(TAG, "addHole :: holePoints size < 3 :: hole points size = "  + holePointsSize );
            return;
        }

        if(holePointsSize < 4) {
            Log.e(TAG, "addHole :: holePoints size < 4 :: hole points size = "  + holePointsSize );
        }

        //Clamp hole points inside the bounding box of the contour
        if(contourPoints.length == 4) {
            // Clamping runs only for four-point contours; the min and max corners start as copies
            // of the first contour point, so the contour itself is not changed.
            Vector3fl lower = new Vector3fl(contourPoints[0]);
            Vector3fl upper = new Vector3fl(contourPoints[0]);
            int size =  contourPoints.length;
            for(int i = 1; i < size; i++) {
                Vector3fl point = contourPoints[i];
                if( lower.x > point.x )
                    lower.x = point.x;
                if( lower.y > point.y )
                    lower.y = point.y;
                if( lower.z > point.z )
                    lower.z = point.z;

                if( upper.x < point.x )
                    upper.x = point.x;
                if( upper.y < point.y )
                    upper.y = point.y;
                if( upper.z < point.z )
                    upper.z = point.z;
            }

            // Moves the caller's hole points in place to 0.001 inside the box on each axis. On an
            // axis where the contour is flat, such as a wall where every z is 2, the lower check
            // sets z to 2.001 and the upper check then sets it to 1.999.
            for(Vector3fl point: holePoints) {
                if(point.x <= lower.x)
                    point.x = lower.x + 0.001f;
                if(point.y <= lower.y)
                    point.y = lower.y + 0.001f;
                if(point.z <= lower.z)
                    point.z = lower.z + 0.001f;

                if(point.x >= upper.x)
                    point.x = upper.x - 0.001f;
                if(point.y >= upper.y)
                    point.y = upper.y - 0.001f;
                if(point.z >= upper.z)
                    point.z = upper.z - 0.001f;
            }
        }


        // The hole is added before tessellation and stays in the list even if tessellation returns
        // nothing; in that case the old triangles and count are kept.
        holes.add(holePoints);

        List<Triangle3f> newTriangles = PolyUtils.tesselatePolygonCommon(Arrays.asList(contourPoints), holes);
        if (!newTriangles.isEmpty()){
            triangles.clear();
            triangles.addAll(newTriangles);
            pointsCount = triangles.size() * 3;
        }
        else
            Log.e(TAG, "addHole :: triangles is NULL or empty");

    }

    @Override
    public void clearFocus() {
        // Hole selection is also ended, so getTextPoints goes back to contour edge labels.
        super.clearFocus();
        isHoleSelection = false;
        selectedHole = null;
    }

    /**
     * Shares the contour array and the color array with this polygon and copies only the holes
     * list, not the hole arrays.
     */
    public Polygon copy() {
        return new Polygon(contourPoints, holes, color, textureId);
    }

    @Override
    public void defocus() {
        super.defocus();
        isHoleSelection = false;
        selectedHole = null;
    }

    /**
     * Compares contour points and holes in order, element by element, through Arrays.equals;
     * color, texture and triangles are ignored. The same corners starting at a different index
     * compare unequal.
     */
    @Override
    public boolean equals(Object object) {
        if(!(object instanceof Polygon))
            return false;

        Polygon second = (Polygon)object;
        if(!Arrays.equals(contourPoints, second.contourPoints)) {
            return false;
        }

        if(holes.size() != second.holes.size())
        {
            return false;
        }

        for(int i = 0; i < holes.size(); i++) {
            if(!Arrays.equals(holes.get(i), second.holes.get(i))){
                return false;
            }
        }

        return true;
    }

    /**
     * Sums the current triangles' areas, so it reflects the last successful tessellation.
     */
    public float getArea() {
        float res = 0;
        int triangles_size = triangles.size();
        for(int i = 0; i < triangles_size; i++)
            res += triangles.get(i).getArea();

        return res;
    }

    public Vector3fl getCenter() {
        return Vector3fl.findCenter(contourPoints);
    }

    /**
     * Returns the internal array, so edits through it change this polygon without re-tessellation.
     */
    public Vector3fl[] getContourPoints() {
        return contourPoints;
    }

    @Override
    public int getContourPointsCount() {
        return contourPoints.length;
    }

    /**
     * Emits line-segment vertices, two per contour edge, including the closing edge back to the
     * first point. The normal slots repeat the position and texture is zero, so a four-point
     * contour gives 8 vertices and 96 floats.
     */
    @Override
    public List<Float> getContourVertices() {
        List<Float> vPolyOutlinesPoints = new ArrayList<>();

        float[] color = getContourColor();

        int contourPointsSize = contourPoints.length;
        for(int i = 0; i < contourPointsSize; i++) {
            Vector3fl p1 = contourPoints[i];
            Vector3fl p2;
            if(i + 1 == contourPointsSize)
                p2 = contourPoints[0];
            else
                p2 = contourPoints[i + 1];
            //Drawing points
            vPolyOutlinesPoints.add(p1.x);
            vPolyOutlinesPoints.add(p1.y);
            vPolyOutlinesPoints.add(p1.z);
            //Normal points
            vPolyOutlinesPoints.add(p1.x);
            vPolyOutlinesPoints.add(p1.y);
            vPolyOutlinesPoints.add(p1.z);

            //Colors
            vPolyOutlinesPoints.add(color[0]);
            vPolyOutlinesPoints.add(color[1]);
            vPolyOutlinesPoints.add(color[2]);
            vPolyOutlinesPoints.add(color[3]);
            //Texture
            vPolyOutlinesPoints.add(0.0f);
            vPolyOutlinesPoints.add(0.0f);

            //Drawing points
            vPolyOutlinesPoints.add(p2.x);
            vPolyOutlinesPoints.add(p2.y);
            vPolyOutlinesPoints.add(p2.z);
            //Normal points
            vPolyOutlinesPoints.add(p2.x);
            vPolyOutlinesPoints.add(p2.y);
            vPolyOutlinesPoints.add(p2.z);

            //Colors
            vPolyOutlinesPoints.add(color[0]);
            vPolyOutlinesPoints.add(color[1]);
            vPolyOutlinesPoints.add(color[2]);
            vPolyOutlinesPoints.add(color[3]);
            //Texture
            vPolyOutlinesPoints.add(0.0f);
            vPolyOutlinesPoints.add(0.0f);
        }
        return vPolyOutlinesPoints;
    }


    /**
     * Interleaves three vertices per triangle, each carrying the triangle's normal and the fill
     * color; two triangles give 6 vertices and 72 floats. Also refreshes pointsCount so it matches
     * the list.
     */
    @Override
    public List<Float> getDrawingListVertices() {
        final int trianglesCount =  triangles.size();
        pointsCount = trianglesCount * 3;
        List<Float> triangleVPoints = new ArrayList<>();

        float[] color = getColor();
        boolean odd = false;

        for (int i = 0; i < trianglesCount; i++) {
            Triangle3f t = triangles.get(i);

            Vector3fl[] p = t.getPoints();
            float[] n = t.getNormal().getXYZ();

            for (int j = 0; j < 3; j++) {
                Vector3fl point = p[j];

                //Drawing points
                triangleVPoints.add(point.x);
                triangleVPoints.add(point.y);
                triangleVPoints.add(point.z);
                //Normal points
                triangleVPoints.add(n[0]);
                triangleVPoints.add(n[1]);
                triangleVPoints.add(n[2]);
                //Color points
                triangleVPoints.add(color[0]);
                triangleVPoints.add(color[1]);
                triangleVPoints.add(color[2]);
                triangleVPoints.add(color[3]);
                //TEXTURE points
                if (odd) {
                    triangleVPoints.add(Triangle.TEXTURE_COORDINATE_DATA[j * 2 + 6]);
                    triangleVPoints.add(Triangle.TEXTURE_COORDINATE_DATA[j * 2 + 7]);
                } else {
                    triangleVPoints.add(Triangle.TEXTURE_COORDINATE_DATA[j * 2]);
                    triangleVPoints.add(Triangle.TEXTURE_COORDINATE_DATA[j * 2 + 1]);
                }
            }
            odd = !odd;
        }
        return triangleVPoints;
    }

    /**
     * Appends a length label at each hole edge midpoint without clearing earlier labels and
     * without the closing edge, so a four-point hole gets three labels. The hole must be the very
     * array stored in holes, because arrays compare by identity in contains.
     */
    public void getHoleTextPoints(Vector3fl[] hole) {

        if(hole == null) {
            Log.e(TAG, "getHoleTextPoints :: hole is NULL");
            return;
        }

        if(!holes.contains(hole)) {
            Log.e(TAG, "getHoleTextPoints :: holes list not contain that hole");
            return;
        }

        int holeLenght = hole.length;

        for(int i = 0; i < holeLenght - 1; i++) {
            Vector3fl h1 = hole[i];
            float length = h1.distanceTo(hole[i + 1]);

            Vector3fl midPoint = Vector3fl.ratioPoint(hole[i], hole[i + 1], 0.5f);
            textPoints.add(new TextPoint3f(midPoint, RulerType.convertLengthToString(length), true));
        }
    }

    public List<Vector3fl[]> getHoles() {
        // New list, but the same hole arrays.
        return new ArrayList<>(holes);
    }

    @Override
    public List<Shape> getMesh() {
        // Polygons have no sub-mesh; callers get null.
        return null;
    }

    public Vector3fl getNormal() {
        return normal;
    }

    public int getNormalsPointsCount() {
        // Matches the two vertices built by getNormalsVertices.
        return 2;
    }

    @Override
    public List<Float> getNormalsVertices() {
        // Two-vertex line from the contour center, nudged 0.1 along x, to that point plus the
        // normal. Both normal slots repeat the position, and the color comes from normalColor.
        Vector3fl position = Vector3fl.findCenter(contourPoints);
        position.x += 0.1f;
        Vector3fl normal_endPoint = position.add(normal);

        List<Float> normalListVertices = new ArrayList<>();
        //Drawing points
        normalListVertices.add(position.x);
        normalListVertices.add(position.y);
        normalListVertices.add(position.z);
        //Drawing points
        normalListVertices.add(position.x);
        normalListVertices.add(position.y);
        normalListVertices.add(position.z);
        //Colors
        normalListVertices.add(normalColor[0]);
        normalListVertices.add(normalColor[1]);
        normalListVertices.add(normalColor[2]);
        normalListVertices.add(normalColor[3]);
        //Texture
        normalListVertices.add(0.0f);
        normalListVertices.add(0.0f);

        //Drawing points
        normalListVertices.add(normal_endPoint.x);
        normalListVertices.add(normal_endPoint.y);
        normalListVertices.add(normal_endPoint.z);
        //Drawing points
        normalListVertices.add(normal_endPoint.x);
        normalListVertices.add(normal_endPoint.y);
        normalListVertices.add(normal_endPoint.z);
        //Colors
        normalListVertices.add(normalColor[0]);
        normalListVertices.add(normalColor[1]);
        normalListVertices.add(normalColor[2]);
        normalListVertices.add(normalColor[3]);
        //Texture
        normalListVertices.add(0.0f);
        normalListVertices.add(0.0f);

        return normalListVertices;
    }

    @Override
    public int getPointsCount() {
        // Recomputes from the triangle list whenever the cached count is zero, so an empty
        // tessellation is recomputed on each call.
        if(pointsCount == 0)
            pointsCount = triangles.size() * 3;
        return pointsCount;

    }

    /**
     * Splits the contour by projecting the given rectangle's offsets onto the two side directions of the polygon.
     * @param points rectangle points; when null or empty the contour points are returned.
     */
    public List<Vector3fl> getSplitPoints(Vector3fl[] points) {
        if(points == null || points.length == 0)
            return Arrays.asList(contourPoints.clone());

        List<Vector3fl> res = new ArrayList<>();
        int pointsSize = points.length;
        int contourPointsSize = contourPoints.length;

        // Needs at least four rectangle points and four contour points. Each slot is then
        // overwritten by the rectangle point nearest to that contour corner, so two corners may
        // pick the same point.
        Vector3fl[] xzPointsFromSight = new Vector3fl[] {points[0], points[1], points[2], points[3]};

        for(int i = 0; i < xzPointsFromSight.length; i++) {
            float minDist = 9999f;
            for(int k = 0; k < pointsSize; k++) {
                float dist = contourPoints[i].distanceTo(points[k]);
                if(dist < minDist) {
                    xzPointsFromSight[i] = points[k];
                    minDist = dist;
                }
            }
        }

        // Get direction for two sides
        Vector3fl dirX = contourPoints[3].sub(contourPoints[0]);
        Vector3fl dirZ = contourPoints[1].sub(contourPoints[0]);

        float dot = dirZ.dot(Vector3fl.up());

        if(dot <= 0) {
            // dirX & dirZ are swapped

            dirX = contourPoints[1].sub(contourPoints[0]);
            dirZ = contourPoints[3].sub(contourPoints[0]);
        }

        dirX.normalize();
        dirZ.normalize();

        // For each corner, emits up to three points: its offset projected on one side, the corner
        // itself, then the other projection, with the order flipping on each corner. With dirX
        // (1,0,0), dirZ (0,1,0), corner (0,0,0) and nearest point (1,0.5,0), corner 0 emits
        // (0,0.5,0), (0,0,0) and (1,0,0).
        boolean isXcross = false;
        for(int i = 0; i < 4; i++) {
            Vector3fl shift = xzPointsFromSight[i].sub(contourPoints[i]);

            Vector3fl shiftZ = dirZ.scaled(shift.dot(dirZ));
            Vector3fl shiftX = dirX.scaled(shift.dot(dirX));

            Vector3fl newPointZ = contourPoints[i].add(shiftZ);
            Vector3fl newPointX = contourPoints[i].add(shiftX);

            float lengthZ = shiftZ.length();
            float lengthX = shiftX.length();

            if(isXcross) {
                if(lengthX > MIN_DISTANCE) {
                    res.add(newPointX);
                }
            } else {
                if(lengthZ > MIN_DISTANCE) {
                    res.add(newPointZ);
                }
            }

            res.add(contourPoints[i]);

            if(isXcross) {
                if(lengthZ > MIN_DISTANCE) {
                    res.add(newPointZ);
                }
            } else {
                if(lengthX > MIN_DISTANCE) {
                    res.add(newPointX);
                }
            }

            isXcross = !isXcross;
        }

        return res;
    }

    @Override
    public List<TextPoint3f> getTextPoints() {
        // Clears and refills the shared label list with either the selected hole's labels or one
        // label per contour edge, including the closing edge. With hole selection on and no hole
        // set, the overload returns at once and the list comes back empty.
        textPoints.clear();
        if(isHoleSelection) {
            getTextPoints(selectedHole);
            return textPoints;
        }

        int length = contourPoints.length;
        for(int i = 0 ;i < length - 1; i++) {
            Vector3fl firstVertex = contourPoints[i];
            float len = firstVertex.distanceTo(contourPoints[i + 1]);

            Vector3fl midPoint = Vector3fl.ratioPoint(contourPoints[i], contourPoints[i + 1], 0.5f);
            textPoints.add(new TextPoint3f(midPoint, RulerType.convertLengthToString(len), true));
        }

        float lastEdge = contourPoints[length - 1].distanceTo(contourPoints[0]);
        Vector3fl midPoint = Vector3fl.ratioPoint(contourPoints[length - 1], contourPoints[0], 0.5f);
        textPoints.add(new TextPoint3f(midPoint, RulerType.convertLengthToString(lastEdge), true));

        return textPoints;
    }

    /**
     * Scratch buffer reused between calls; it holds references to the caller's points.
     */
    private final Vector3fl[] alignedDoorRect = new Vector3fl[4];

    /**
     * Expects a four-point contour: up to four points are copied into
     * alignedDoorRect, and both contourPoints[3] and alignedDoorRect[i] for every contour index
     * are read. Appends to textPoints after the hole's own edge labels without clearing them.
     */
    public void getTextPoints(Vector3fl[] points) {
        if(points == null || points.length == 0)
            return;

        // Hole edge labels come first, and they are only added if points is a stored hole array.
        getHoleTextPoints(points);

        int pointsSize = points.length;
        int contourPointsSize = contourPoints.length;

        // Seeds the scratch array with the given points before the nearest-point search replaces
        // each slot.
        System.arraycopy(points, 0, alignedDoorRect, 0, Math.min(pointsSize, alignedDoorRect.length));

        for(int i = 0; i < contourPointsSize; i++) {
            float minDist = 9999f;
            for(int k = 0; k < pointsSize; k++) {
                float dist = contourPoints[i].distanceTo(points[k]);
                if(dist < minDist) {
                    alignedDoorRect[i] = points[k];
                    minDist = dist;
                }
            }
        }

        // Get direction for two sides
        Vector3fl dirX = contourPoints[3].sub(contourPoints[0]);
        Vector3fl dirZ = contourPoints[1].sub(contourPoints[0]);

        float dot = dirZ.dot(Vector3fl.UP);

        if(dot <= 0) {
            // dirX & dirZ are swapped

            dirX = contourPoints[1].sub(contourPoints[0]);
            dirZ = contourPoints[3].sub(contourPoints[0]);
        }

        dirX.normalize();
        dirZ.normalize();

        int length = alignedDoorRect.length;
        for(int i = 0; i < length; i++) {
            Vector3fl shift = alignedDoorRect[i].sub(contourPoints[i]);

            Vector3fl shiftZ = dirZ.scaled(shift.dot(dirZ));
            Vector3fl shiftX = dirX.scaled(shift.dot(dirX));

            Vector3fl newPointZ = contourPoints[i].add(shiftZ);
            Vector3fl newPointX = contourPoints[i].add(shiftX);

            float lengthZ = shiftZ.length();
            float lengthX = shiftX.length();

            // Each label sits halfway between the corner and its projected point: corner (0,0,0)
            // with shiftX (1,0,0) gives a label at (0.5,0,0) showing length 1 as formatted by
            // RulerType.
            if (lengthX > MIN_DISTANCE) {
                newPointX.addVoid(contourPoints[i]);
                newPointX.scale(0.5f);
                textPoints.add(new TextPoint3f(newPointX, RulerType.convertLengthToString(lengthX), true));
            }

            if (lengthZ > MIN_DISTANCE) {
                newPointZ.addVoid(contourPoints[i]);
                newPointZ.scale(0.5f);
                textPoints.add(new TextPoint3f(newPointZ, RulerType.convertLengthToString(lengthZ), true));
            }
        }


    }

    /**
     * Set by holeSelection, cleared by clearFocus and defocus, and read by getTextPoints.
     */
    private Vector3fl[] selectedHole;
    private boolean isHoleSelection = false;
    public void holeSelection(Vector3fl[] hole) {
        isHoleSelection = true;
        selectedHole = hole;
    }

    /**
     * Tessellates each hole on demand as a plain polygon and returns the first triangle hit in
     * hole order, which is not necessarily the nearest. The hit refers to this polygon, not to the
     * hole.
     */
    public RayHit holesIntersection(Ray ray) {
        if(holes == null)
            return null;
        if(holes.isEmpty())
            return null;

        int holesSize = holes.size();
        for(int i = 0; i < holesSize; i++) {
            List<Vector3fl[]> emptyList = null;
            List<Triangle3f> tris = PolyUtils.tesselatePolygonCommon(Arrays.asList(holes.get(i)), emptyList);
            for(Triangle3f t : tris) {
                Plane hitPoint = t.rayIntersection(ray);
                if(hitPoint != null) {
                    return new RayHit(hitPoint, this);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isComplex() {
        return false;
    }

    /**
     * Returns the first hit in triangle order, which is not necessarily the nearest along the ray.
     */
    public RayHit rayIntersection(Ray ray) {
        int size = triangles.size();
        for(int i = 0; i < size; i++) {
            Triangle3f t = triangles.get(i);
            Plane hitPoint = t.rayIntersection(ray);
            if(hitPoint != null) {
                return new RayHit(hitPoint, this);
            }
        }
        return null;
    }

    /**
     * Re-tessellates the contour alone on each call, so areas covered by holes also count as hits.
     */
    public RayHit rayIntersectionWithoutHoles(Ray ray) {
        List<Triangle3f> tris = PolyUtils.tesselatePolygonCommon(Arrays.asList(contourPoints), null);
        int size = tris.size();
        for(int i = 0; i < size; i++) {
            Triangle3f t = tris.get(i);
            Plane hitPoint = t.rayIntersection(ray);
            if(hitPoint != null) {
                return new RayHit(hitPoint, this);
            }
        }
        return null;
    }

}
