/*
 * Models one planar room surface as an ordered contour of 3D points and keeps a triangle list
 * built from that contour for drawing and picking. Points 1 and 2 form the base edge, and points 0
 * and 3 are the corners kept over them. The editing methods extend, move, trim and close the
 * contour by fixed indices. Only some of them call updateTriangles, so after the others a caller
 * must rebuild the triangles before the vertex builders or rayIntersection read them. Ratio points
 * store each point in the frame of the base edge and Vector3.UP, so updateRatioPoints and then
 * updateFromRatioPoints reshape the contour after points 1 and 2 move. The vertex builders turn
 * triangles or contour edges into flat float lists and keep the inherited pointsCount in step.
 */
package unnamed;

import android.util.Log;

import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.TextureCoords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RoomContourShape extends SelectableShape {
    public static final String LOG_TAG = "||||".concat(RoomContourShape.class.getSimpleName());

    /**
     * Order matters here: indices 1 and 2 are the base edge, 0 and 3 are the corners over them,
     * and the extend and move methods append or address points from index 4 on.
     */
    public final ArrayList<Vector3> contourPoints = new ArrayList<>();
    /**
     * Null until updateRatioPoints runs, and it must have at least as many entries as
     * contourPoints when updateFromRatioPoints reads it.
     */
    public ArrayList<Vector2> ratioPoints; // ratio coords matching contourPoints indices
    public final ArrayList<Triangle> triangles = new ArrayList<>();
    public final ArrayList<Integer> splitIndices = new ArrayList<>();
    public final ArrayList<Vector3[]> holes = new ArrayList<>(); // door/window openings cut out of the surface
    public final Vector3 planeNormal; // cached; call computePlaneNormal() to recompute
    /**
     * Starts as the same object as contourPoints index 1, so moving that point also moves
     * basePoint; extendRight points it at index 2 instead, and the edit methods measure heights
     * from its y.
     */
    public Vector3 basePoint;
    /**
     * Set by extendLeft or extendRight to the opposite endpoint, which may be null, and copied
     * into the closing corner by closeLeft or closeRight.
     */
    public Vector3 lockedPoint = null;
    public boolean flipNormal = false;

    public RoomContourShape(ArrayList<Vector3> initialPoints) {
        // Needs at least three points; the normal comes from points 0, 1 and 2 without flipNormal,
        // and triangles are built at once so a new shape can be drawn and picked.
        this.basePoint = initialPoints.get(1);
        contourPoints.addAll(initialPoints);
        this.planeNormal = Vector3.planeNormal(initialPoints.get(0), initialPoints.get(1), initialPoints.get(2));
        updateTriangles();
    }

    /**
     * Sets corner 0 to the first endpoint's height or the wall's height, then appends a point 10
     * above basePoint at the wall's x and z, followed by the wall point itself. For example, four
     * points grow to six, with the raised point at index 4 and the wall at index 5. Triangles are
     * not rebuilt here.
     */
    public final void extendLeft(Vector3 wall, Vector3[] endpoints) {
        if (endpoints[0] != null) {
            contourPoints.get(0).y = endpoints[0].y;
        } else {
            contourPoints.get(0).y = wall.y;
        }
        basePoint = contourPoints.get(1);
        contourPoints.add(new Vector3(wall.x, basePoint.y + 10, wall.z));
        contourPoints.add(wall);
        lockedPoint = endpoints[1];
    }

    /**
     * Works like extendLeft but on corner 3: it rebases on point 2 and appends the wall point
     * before the raised one. It needs at least four points and does not rebuild the triangles.
     */
    public final void extendRight(Vector3 wall, Vector3[] endpoints) {
        if (endpoints[1] != null) {
            contourPoints.get(3).y = endpoints[1].y;
        } else {
            contourPoints.get(3).y = wall.y;
        }
        basePoint = contourPoints.get(2);
        contourPoints.add(wall);
        contourPoints.add(new Vector3(wall.x, basePoint.y + 10, wall.z));
        lockedPoint = endpoints[0];
    }

    /**
     * Heights are relative to basePoint.y. The last point takes the wall's position.
     */
    public final void moveLeftEdge(float height, Vector3 wall) {
        // With basePoint.y at 0 and a height of 2.5, the second-to-last point ends at y 2.5,
        // directly over the wall's x and z.
        Vector3 topLeft = contourPoints.get(contourPoints.size() - 2);
        topLeft.set(wall.x, basePoint.y + height, wall.z);
        contourPoints.get(contourPoints.size() - 1).set(wall);
    }

    public final void moveRightEdge(float height, Vector3 wall) {
        // Writes the raised point into index 4 and the wall into index 5, so it needs at least six
        // points.
        contourPoints.get(4).set(wall.x, basePoint.y + height, wall.z);
        contourPoints.get(5).set(wall);
    }

    public final void removeLastPoint() {
        int size = contourPoints.size();
        // Four or five points are left untouched. With six points, indices 5 and 4 are removed and
        // corner 3 returns to 10 above the base; with seven, only the second-to-last point goes,
        // leaving six.
        if (size > 5) {
            if (size == 6) {
                contourPoints.remove(size - 1);
                contourPoints.remove(size - 2);
                contourPoints.get(size - 3).y = basePoint.y + 10;
            } else {
                contourPoints.remove(contourPoints.size() - 2);
            }
            updateTriangles();
        }
    }

    public final void removeCornerPoint() {
        int size = contourPoints.size();
        if (size > 3) {
            // With exactly four points the clear removes nothing, and only the two corner heights
            // are reset.
            contourPoints.subList(4, size).clear();
            Vector3 topLeft = contourPoints.get(0);
            Vector3 topRight = contourPoints.get(3);
            topLeft.y = basePoint.y + 10;
            topRight.y = basePoint.y + 10;
            updateTriangles();
        }
    }

    public final void trimToQuad() {
        int size = contourPoints.size();
        // Six points lose indices 5 and 4, and corner 0 goes back to 10 above the base, which
        // leaves four; seven points lose only index 5.
        if (size > 5) {
            contourPoints.remove(5);
            if (size == 6) {
                contourPoints.remove(4);
                contourPoints.get(0).y = basePoint.y + 10;
            }
            updateTriangles();
        }
    }

    public final void offsetBaseEdges(Vector3 offset) {
        // With an offset, corners 0 and 3 are replaced by points 1 and 2 shifted by it. With null,
        // the corners only take the x and z of points 1 and 2 and keep their own heights.
        // Triangles are not rebuilt here.
        if (offset != null) {
            contourPoints.set(0, contourPoints.get(1).plus(offset));
            contourPoints.set(3, contourPoints.get(2).plus(offset));
        } else {
            contourPoints.get(0).x = contourPoints.get(1).x;
            contourPoints.get(0).z = contourPoints.get(1).z;
            contourPoints.get(3).x = contourPoints.get(2).x;
            contourPoints.get(3).z = contourPoints.get(2).z;
        }
    }

    public final void closeLeft(Vector3 wall) {
        // Drops the two points appended by extendLeft, so at least six points are expected. Corner
        // 0 then takes the locked endpoint or the wall's height, and ratio points are recomputed
        // for the shorter contour while the triangles are left to the caller.
        contourPoints.remove(contourPoints.size() - 1);
        contourPoints.remove(contourPoints.size() - 1);
        if (lockedPoint != null) {
            contourPoints.get(0).set(lockedPoint);
        } else {
            contourPoints.get(0).y = wall.y;
        }
        updateRatioPoints();
    }

    public final void closeRight(Vector3 wall) {
        // Removing index 3 twice drops the old corner 3 and the point after it, so the point that
        // was at index 5 becomes the new corner 3. With no locked endpoint, that corner is placed
        // over point 2 at the wall's height.
        contourPoints.remove(3);
        contourPoints.remove(3);
        Vector3 topLeft = contourPoints.get(2);
        if (lockedPoint != null) {
            contourPoints.get(3).set(lockedPoint);
        } else {
            contourPoints.get(3).set(topLeft.x, wall.y, topLeft.z);
        }
        updateRatioPoints();
    }

    public final Vector3[] findSplitPoints(RoomContourShape leftSlice, RoomContourShape rightSlice,
                                      boolean isLeftClose, boolean isRightClose) {
        // A slice whose flag is false is never read, so it may be null. result[0] gets a slice's
        // corner 3 when that slice's point 2 matches host point 1, and result[1] gets its corner 0
        // when its point 1 matches host point 2. The right slice is checked second and overwrites
        // a left match, and any entry with no match stays null.
        Vector3[] result = new Vector3[2];
        ArrayList<Vector3> host = contourPoints;
        if (isLeftClose) {
            ArrayList<Vector3> left = leftSlice.contourPoints;
            Vector3 leftBottom = left.get(1);
            if (Vector3.isSamePoint(left.get(2), host.get(1))) {
                result[0] = left.get(3);
            }
            if (Vector3.isSamePoint(leftBottom, host.get(2))) {
                result[1] = left.get(0);
            }
        }
        if (isRightClose) {
            ArrayList<Vector3> right = rightSlice.contourPoints;
            Vector3 rightBottom = right.get(1);
            if (Vector3.isSamePoint(right.get(2), host.get(1))) {
                result[0] = right.get(3);
            }
            if (Vector3.isSamePoint(rightBottom, host.get(2))) {
                result[1] = right.get(0);
            }
        }
        return result;
    }

    public final void updateRatioPoints() {
        // Point 1 is the origin, so its own ratio is (0, 0); updateFromRatioPoints relies on this
        // to keep the origin fixed while it rewrites the points in order.
        Vector3 origin = contourPoints.get(1);
        Vector3 edgeX = contourPoints.get(2).minus(origin);
        Vector3 edgeY = Vector3.UP;
        ratioPoints = computeRatioPoints(contourPoints, origin, edgeX, edgeY);
    }

    // Each point as origin + edgeX * ratio.x + edgeY * ratio.y, the inverse of updateFromRatioPoints.
    private static ArrayList<Vector2> computeRatioPoints(List<Vector3> points, Vector3 origin, Vector3 edgeX, Vector3 edgeY) {
        // Each axis is a separate projection divided by its squared length, so the ratios rebuild
        // a point exactly only when it lies in the plane of the two axes and they are
        // perpendicular. For example, edgeX (4, 0, 0) and d (2, 3, 0) give ratio.x = 8 / 16 = 0.5.
        // A zero-length axis gives 0 instead of a division by zero.
        ArrayList<Vector2> ratios = new ArrayList<>();
        float lx = edgeX.lengthSquared(), ly = edgeY.lengthSquared();
        for (Vector3 p : points) {
            Vector3 d = p.minus(origin);
            ratios.add(new Vector2(lx == 0 ? 0 : d.dot(edgeX) / lx, ly == 0 ? 0 : d.dot(edgeY) / ly));
        }
        return ratios;
    }

    public final void updateFromRatioPoints() {
        if (ratioPoints == null) {
            Log.e(LOG_TAG, "updateFromRatioPoints :: ratioPoints == null");
            return;
        }
        ArrayList<Vector3> points = this.contourPoints;
        int count = points.size();
        // The frame is read from the current points 1 and 2, so moving those first and then
        // calling this stretches every other point to match.
        Vector3 origin = points.get(1);
        Vector3 edgeX = points.get(2).minus(origin);
        Vector3 edgeY = Vector3.UP;

        // Looks up ratioPoints by contour index, so the point count must not have grown since
        // updateRatioPoints ran.
        for (int i = 0; i < count; i++) {
            Vector3 pt = points.get(i);
            Vector2 ratio = ratioPoints.get(i);
            pt.set(origin);
            pt.add(edgeX.times(ratio.x));
            pt.add(edgeY.times(ratio.y));
        }
    }

    public final boolean checkVerticalHorizontalAlignment(Vector3 wall, boolean checkLeft) {
        ArrayList<Vector3> points = this.contourPoints;
        int size = points.size();
        if (size < 5) {
            Log.e(LOG_TAG, "checkVerticalHorizontalAlignment :: contourPoints.size() < 5");
            return false;
        }
        Vector3 origin;
        Vector3 axis;
        if (checkLeft) {
            // The left check uses point 6 as reference when there are more than six points,
            // otherwise corner 0. The right check uses the third point from the end, with the axis
            // along the base edge in the opposite direction.
            origin = size > 6 ? points.get(6) : points.get(0);
            axis = points.get(2).minus(points.get(1));
        } else {
            origin = points.get(size - 3);
            axis = points.get(1).minus(points.get(2));
        }
        Vector3 toWall = wall.minus(origin);
        float projection = toWall.dot(axis);
        // The dot product uses the axis without normalizing it, so the test scales with the base
        // edge's length. With an axis of length 1 and a wall 2 above the reference and 0.05 along
        // the axis, 0.05 < 0.1 gives true. Any negative projection also gives true, and zero
        // height with zero projection gives false.
        return projection < Math.abs(toWall.y) * 0.05f;
    }

    public final Vector3 computePlaneNormal() {
        ArrayList<Vector3> points = this.contourPoints;
        Vector3 normal = this.planeNormal;
        // Writes into the existing planeNormal object, so getDrawingListVertices,
        // getNormalsVertices and any holder of the returned reference all see later recomputes.
        normal.set(Vector3.planeNormal(points.get(0), points.get(1), points.get(2)));
        if (flipNormal) {
            normal.negate();
        }
        return normal;
    }

    /**
     * Holes (door/window openings) force a full triangulation. Otherwise triangles and quads reuse their Triangle
     * objects when the count already fits, and a quad is split along the 0–2 diagonal.
     */
    public final void updateTriangles() {
        if (!holes.isEmpty()) {
            triangles.clear();
            triangles.addAll(PolygonClipper.triangulate(holes, contourPoints));
        } else {
            int size = contourPoints.size();
            if (size == 3) {
                if (triangles.size() == 1) {
                    triangles.set(0, new Triangle(contourPoints.get(0), contourPoints.get(1), contourPoints.get(2)));
                } else {
                    triangles.clear();
                    triangles.add(new Triangle(contourPoints.get(0), contourPoints.get(1), contourPoints.get(2)));
                }
            } else if (size == 4) {
                if (triangles.size() == 2) {
                    triangles.set(0, new Triangle(contourPoints.get(0), contourPoints.get(1), contourPoints.get(2)));
                    triangles.set(1, new Triangle(contourPoints.get(2), contourPoints.get(3), contourPoints.get(0)));
                } else {
                    triangles.clear();
                    triangles.add(new Triangle(contourPoints.get(0), contourPoints.get(1), contourPoints.get(2)));
                    triangles.add(new Triangle(contourPoints.get(2), contourPoints.get(3), contourPoints.get(0)));
                }
            } else {
                triangles.clear();
                // Five or more points with no holes use the same triangulator with an empty hole
                // list.
                triangles.addAll(PolygonClipper.triangulate(holes, contourPoints));
            }
        }
        // Counts three vertices per triangle, so a quad gives two triangles and a pointsCount of
        // 6.
        pointsCount = triangles.size() * 3;
    }

    public final ArrayList<Float> getFaceNormalVertices() {
        ArrayList<Triangle> triangleList = this.triangles;
        int triCount = triangleList.size();
        pointsCount = triCount * 3;
        // Each vertex takes 13 floats, so a triangle takes 39 and a quad 78. Unlike
        // getDrawingListVertices, each triangle carries its own face normal and each vertex
        // carries basePoint.
        ArrayList<Float> vertices = new ArrayList<>();

        for (int i = 0; i < triCount; i++) {
            Triangle tri = triangleList.get(i);
            Vector3[] corners = tri.vertices;
            Vector3 faceNormal = tri.normal();
            for (int j = 0; j < 3; j++) {
                // position, face normal, color, base point
                Vector3 pos = corners[j];
                vertices.add(pos.x); vertices.add(pos.y); vertices.add(pos.z);
                vertices.add(faceNormal.x); vertices.add(faceNormal.y); vertices.add(faceNormal.z);
                vertices.add(color[0]); vertices.add(color[1]); vertices.add(color[2]); vertices.add(color[3]);
                vertices.add(basePoint.x); vertices.add(basePoint.y); vertices.add(basePoint.z);
            }
        }

        return vertices;
    }

    @Override
    public final int getContourPointsCount() {
        return contourPoints.size();
    }

    @Override
    public final List<Float> getDrawingListVertices() {
        ArrayList<Triangle> triangles = this.triangles;
        int triCount = triangles.size();
        pointsCount = triCount * 3;
        // Each vertex takes 12 floats, and the shared planeNormal is written for every triangle
        // instead of a per-face normal.
        ArrayList<Float> vertices = new ArrayList<>();
        boolean isFirstTriangle = true;

        for (int i = 0; i < triCount; i++) {
            Vector3[] corners = triangles.get(i).vertices;
            for (int j = 0; j < 3; j++) {
                // position, normal, color, UV
                Vector3 pos = corners[j];
                vertices.add(pos.x); vertices.add(pos.y); vertices.add(pos.z);
                vertices.add(planeNormal.x); vertices.add(planeNormal.y); vertices.add(planeNormal.z);
                vertices.add(color[0]); vertices.add(color[1]); vertices.add(color[2]); vertices.add(color[3]);
                // triangles alternate between the first and the shifted UV set
                float[] uv = TextureCoords.coords;
                // TextureCoords.coords needs at least 12 entries. For a quad, triangle 0, 1, 2
                // takes entries 0 to 5 and triangle 2, 3, 0 takes entries 6 to 11.
                if (isFirstTriangle) {
                    vertices.add(uv[j * 2]); vertices.add(uv[j * 2 + 1]);
                } else {
                    vertices.add(uv[6 + j * 2]); vertices.add(uv[6 + j * 2 + 1]);
                }
            }
            isFirstTriangle = !isFirstTriangle;
        }

        return vertices;
    }

    @Override
    public final List<Float> getNormalsVertices() {
        List<Float> result = new ArrayList<>();
        // An empty contour gives an empty list. Otherwise one segment is emitted from the
        // centroid, shifted 0.1 in x, to that point plus planeNormal, and each end uses the
        // contour vertex layout.
        Vector3 pickedOrigin = contourPoints.isEmpty() ? null : Vector3.centroid(contourPoints);
        if (pickedOrigin == null) return result;
        final float normalPointDrawOffset = 0.1f;
        pickedOrigin.x += normalPointDrawOffset;
        Vector3 normal = this.planeNormal;
        Vector3 boldPoint = pickedOrigin.plus(normal);
        result.add(pickedOrigin.x); result.add(pickedOrigin.y); result.add(pickedOrigin.z);
        result.add(pickedOrigin.x); result.add(pickedOrigin.y); result.add(pickedOrigin.z);
        result.add(normalColor[0]); result.add(normalColor[1]); result.add(normalColor[2]); result.add(normalColor[3]);
        result.add(0.0f); result.add(0.0f);
        result.add(boldPoint.x); result.add(boldPoint.y); result.add(boldPoint.z);
        result.add(boldPoint.x); result.add(boldPoint.y); result.add(boldPoint.z);
        result.add(normalColor[0]); result.add(normalColor[1]); result.add(normalColor[2]); result.add(normalColor[3]);
        result.add(0.0f); result.add(0.0f);
        return result;
    }

    @Override
    public final int getPointsCount() {
        // A count of zero is taken as unset and recomputed; with no triangles it stays zero and is
        // recomputed on every call.
        return (pointsCount != 0) ? pointsCount : (pointsCount = triangles.size() * 3);
    }

    @Override
    public final float[] getColor() {
        return color;
    }

    @Override
    public final List<Float> getContourVertices() {
        List<Float> vertices = new ArrayList<>();
        float[] drawColor = getContourColor();
        ArrayList<Vector3> pts = this.contourPoints;
        int count = pts.size();

        for (int i = 0; i < count; i++) {
            Vector3 current = pts.get(i);
            // The last point links back to point 0, so n points give n segments of 24 floats each.
            // Four points give 96 floats, and a single point gives one segment to itself.
            Vector3 next = (i + 1 == count) ? pts.get(0) : pts.get(i + 1);
            // line segment pos
            vertices.add(current.x); vertices.add(current.y); vertices.add(current.z);
            vertices.add(current.x); vertices.add(current.y); vertices.add(current.z);
            vertices.add(drawColor[0]); vertices.add(drawColor[1]); vertices.add(drawColor[2]); vertices.add(drawColor[3]);
            vertices.add(0.0f); vertices.add(0.0f);
            // line segment pos
            vertices.add(next.x); vertices.add(next.y); vertices.add(next.z);
            vertices.add(next.x); vertices.add(next.y); vertices.add(next.z);
            vertices.add(drawColor[0]); vertices.add(drawColor[1]); vertices.add(drawColor[2]); vertices.add(drawColor[3]);
            vertices.add(0.0f); vertices.add(0.0f);
        }

        return vertices;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof RoomContourShape)) return false;
        RoomContourShape that = (RoomContourShape) other;
        // Equality depends only on the contour points, compared in order through Vector3.equals;
        // triangles, holes and the normal are ignored.
        return this.contourPoints.equals(that.contourPoints);
    }

    @Override
    public final String toString() {
        return RoomContourShape.class.getSimpleName() + "@" +
                Integer.toHexString(hashCode()) +
                "; Points = " + Arrays.toString(contourPoints.toArray());
    }

    @Override
    public final RayHit rayIntersection(Ray ray) {
        ArrayList<Triangle> triangleList = this.triangles;
        int count = triangleList.size();
        // Returns the hit from the first triangle in list order that the ray meets, which need not
        // be the nearest one, and null when none is hit.
        for (int i = 0; i < count; i++) {
            Triangle tri = triangleList.get(i);
            Intersection hit = tri.intersect(ray);
            if (hit != null) {
                return new RayHit(hit, this);
            }
        }
        return null;
    }
}
