/*
 * Builds and holds a 3D room mesh from a stored plan: a floor polygon, inner wall faces, outer
 * wall faces offset outward by a wall thickness, side quads joining the two faces, a ceiling, and
 * doors and windows cut as holes. roomFromModel is the entry point. It parses the floor, the walls
 * (measured outlines or floor edges extruded upward) and the ceiling, sets name, area, height and
 * thickness, then calls init. init derives wall normals, the outer polygon and the outer walls,
 * joins corners, builds the sides and computes vertex counts. Floor edge i, inner wall i, outer
 * wall i and normal i all describe the same wall, and every derived step relies on that shared
 * index. Rendering calls gather vertices in the order floor, inner walls, outer walls, sides,
 * ceiling, and rayIntersection returns the nearest hit among the pickable parts.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Door;
import unnamed.Window;
import unnamed.TextPoint;
import unnamed.Vector2;
import unnamed.ObjectType;
import unnamed.Vector3;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.room.data_format.PlanData;
import unnamed.ContourType;
import unnamed.Point2D;
import unnamed.Ray;
import unnamed.RayHit;
import unnamed.Triangle;
import unnamed.CasementWindow;
import unnamed.FloatTolerance;
import unnamed.PolygonShape;
import unnamed.WindowSymbol;
import unnamed.Intersection;
import unnamed.PolygonClipper;
import unnamed.QuadWindow;
import unnamed.MatrixUtils;
import unnamed.OpeningPlacement;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.math.Vector2f;
import unnamed.TriangulationTriangle;
import unnamed.ShapeTransform;
import unnamed.Triangulation;
import unnamed.TriangulationSolver;

/**
 * A composite shape: isComplex returns true, and getMesh exposes the parts kept in the list fields
 * below rather than one polygon.
 */
public class Room extends SelectableShape {
    private static final String TAG = "||||Room";

    /**
     * Thickness given to every room built by roomFromModel; the outer polygon and outer walls sit
     * this far outward from the floor edges and inner faces.
     */
    public static final float DEFAULT_WALLS_WIDTH = 0.1f;
    public static final float WALL_WIDTH_DEVIATION = 0.03f;

    /**
     * RGBA defaults; init then overwrites the ceiling colour from the app settings and forces its
     * alpha to 0.2.
     */
    private static final float[]
            DEFAULT_SIDES_COLOR = new float[]{1f,1f,1f,0.95f},
            DEFAULT_WALLS_COLOR = new float[]{1f,1f,1f,0.95f},
            DEFAULT_CEILING_COLOR = new float[]{0.5f,0.5f,0.9f,0.6f};

    /**
     * Floor polygon at y = 0. Its corner order fixes the wall order: wall i runs from corner i to
     * corner i+1, and the last wall wraps back to corner 0.
     */
    private final HoledPolygon basePolygon;
    /**
     * The constructor keeps caller lists by reference, so filling an empty wall list in init also
     * fills the caller's list.
     */
    private final List<SelectableShape> innerWalls,
            ceiling;
    /**
     * Reassigned by init, so callers should read them through the getters after construction.
     */
    private List<SelectableShape> outerWalls,
            wallsSides;
    /**
     * Filled by addDoor and addWindow; rayIntersection and defocus walk them.
     */
    private final List<Door> doors;
    private final List<Window> windows;
    /**
     * Reused by getTextPoints, which clears and refills it on each call.
     */
    private final List<TextPoint> textPoints;

    /**
     * height is read by initInnerWalls and getTextPoints; floorArea only appears in the name
     * label.
     */
    private float height, floorArea, wallThickness;
    private String name;
    /**
     * baseColor starts as zeros and is filled from the app floor colour in init unless
     * setBaseColor supplied an array.
     */
    private float[]
            baseColor = new float[4],
            outerWallsColor = DEFAULT_WALLS_COLOR, innerWallsColor = DEFAULT_WALLS_COLOR,
            wallsSidesColor = DEFAULT_SIDES_COLOR,
            ceilingColor = DEFAULT_CEILING_COLOR, ceilingContourColor = new float[]{1f,1f,1f,1f};
    private int   baseTexture,
            outerWallsTexture, innerWallsTexture,
            wallsSidesTexture;

    /**
     * Computed at the end of init from corner counts and reported by getContourPointsCount and
     * getNormalsPointsCount.
     */
    private int contourPointsCount, normalsPointsCount;
    private boolean hasCustomBaseColor;
    /**
     * The floor polygon pushed outward by wallThickness; built in init and used for the sides and
     * the normal count.
     */
    private HoledPolygon outerPolygon;

    /**
     * Openings passed to makeHoleInWall2 must have exactly this many corners.
     */
    private static final int QUAD_POINTS_COUNT = 4;

    /**
     * Only stores the parts. Geometry is derived in init, which roomFromModel calls after setting
     * name, area, height and thickness. Null wall or ceiling lists become empty lists, and an
     * empty wall list makes init extrude walls from the floor.
     */
    private Room(HoledPolygon basePolygon, List<SelectableShape> innerWalls, List<SelectableShape> ceiling) {
        this.basePolygon = basePolygon;
        if (innerWalls == null) {
            this.innerWalls = new ArrayList<>();
        } else {
            this.innerWalls = innerWalls;
        }
        outerWalls = new ArrayList<>();
        wallsSides = new ArrayList<>();
        if (ceiling == null) {
            this.ceiling = new ArrayList<>();
        } else {
            this.ceiling = ceiling;
        }
        doors = new ArrayList<>();
        windows = new ArrayList<>();
        // pointsCount is the inherited vertex count; it stays zero until init sums the parts.
        pointsCount = contourPointsCount = normalsPointsCount = 0;
        textPoints = new ArrayList<>();
    }

    /**
     * Overwrites each inner wall's normal with the outward normal of floor edge i. Wall i must
     * therefore lie on floor edge i, and there can be no more walls than floor corners, or the
     * array index runs out.
     */
    private void checkInnerWallsNormals(){
        final int innerWallSize = innerWalls.size();
        final Vector3[] newInnerWallsNormals = getWallsNormals(basePolygon);
        for (int i = 0; i < innerWallSize; i++) {
            final HoledPolygon innerWall = (HoledPolygon) innerWalls.get(i);
            final Vector3 cachedNormal = newInnerWallsNormals[i];
            innerWall.normal.setNormal(cachedNormal);
        }
    }

    /**
     * Tests every door and keeps the hit nearest the ray origin by way of RayHit.closest; returns
     * null when no door is hit.
     */
    private RayHit checkIntersectionWithDoors(Ray ray){
        int doorsSize = doors.size();
        RayHit doorHit = null;
        for (int i=0; i<doorsSize; i++){
            Door door = doors.get(i);
            RayHit currentDoorHit = door.intersect(ray);
            if (currentDoorHit != null) {
                if (doorHit == null) {
                    doorHit = currentDoorHit;
                } else {
                    doorHit = RayHit.closest(ray.origin, doorHit, currentDoorHit);
                }
            }
        }
        return doorHit;
    }

    /**
     * Same nearest-hit scan as for doors, run over the windows.
     */
    private RayHit checkIntersectionWithWindows(Ray ray){
        int windowSize = windows.size();
        RayHit windowHit = null;
        for (int i=0; i<windowSize; i++){
            Window window = windows.get(i);
            RayHit currentWindowHit = window.intersect(ray);
            if (currentWindowHit != null) {
                if (windowHit == null) {
                    windowHit = currentWindowHit;
                } else {
                    windowHit = RayHit.closest(ray.origin, windowHit, currentWindowHit);
                }
            }
        }
        return windowHit;
    }

    /**
     * Turns a 2D floor contour into a floor polygon at y = 0, mapping contour x to world x and
     * contour y to world z. Example: [(0,0),(4,0),(4,3),(0,0)] loses its closing point and gives
     * corners (0,0,0), (4,0,0), (4,0,3). Returns null for too few points or for a null point.
     */
    public static HoledPolygon getFloorFromRoomModel(final Contour2D floorContour){
        // Works on a copy, so dropping the closing point leaves the caller's contour unchanged.
        List<Vector2f> floorPoints = new ArrayList<>(floorContour.contour);
        int floorPointsSize = floorPoints.size();
        Vector2f zeroFloorPoint = floorPoints.get(0);
        // A contour that repeats its first point at the end is closed explicitly; the repeat is
        // removed because the polygon wraps on its own.
        if (zeroFloorPoint.equals(floorPoints.get(floorPointsSize-1))) {
            floorPoints.remove(floorPointsSize - 1);
            Log.e(TAG, "getFloorFromRoomModel :: delete last point");
        }

        if (floorPointsSize < 3){
            Log.e(TAG, "getFloorFromRoomModel :: BAD CONTOUR :: floorPointsSize = "+floorPointsSize);
            return null;
        }

        Log.e(TAG, "getFloorFromRoomModel :: floorPoints = "+floorPoints);

        Vector3[] floorCorners = new Vector3[floorPoints.size()];
        int j=0;
        for (Vector2f floorPoint : floorPoints) {
            if (floorPoint == null) {
                Log.e(TAG, "roomFromModel :: floorPoint is NULL !!!");
                return null;
            }
            floorCorners[j++] = new Vector3(floorPoint.x, 0, floorPoint.y);
        }
        // No colour and texture 0 here; init sets the floor colour and texture later.
        return new HoledPolygon(floorCorners, null, 0);
    }

    /**
     * One outward unit normal per floor edge, lying in the XZ plane, indexed by the edge's start
     * corner. Example: for the square (0,0)-(2,2), edge (0,0,0)->(2,0,0) gives the candidate
     * (0,0,1). The probe (1,0,0.1) lies inside the square, so the normal becomes (0,0,-1),
     * pointing out of the room.
     */
    public static Vector3[] getWallsNormals(final HoledPolygon basePolygon) {
        final Vector3[] basePolygonCorners = basePolygon.corners;
        final int basePolygonCornersSize = basePolygonCorners.length;
        final Vector3[] normals = new Vector3[basePolygonCornersSize];
        for (int i = 0; i < basePolygonCornersSize;) {
            // point pA is the first point of the wall (of the base polygon)
            final Vector3 pA = basePolygonCorners[i++];
            // point pB is the first point of the next wall (of the base polygon)
            final Vector3 pB = i == basePolygonCornersSize? basePolygonCorners[0]: basePolygonCorners[i];

            final Vector3 rAB =  pB.subtract(pA);
            // Rotating the edge direction by 90 degrees in XZ gives (-z, 0, x); normalize makes it
            // unit length.
            final Vector3 xzPlanePerpendicularToAB = new Vector3(-rAB.z, 0, rAB.x);
            xzPlanePerpendicularToAB.normalize();

            final Vector3 middleOfAB = Vector3.lerp(pA, pB, 0.5f);
            final Vector3 normal = xzPlanePerpendicularToAB;
            final int shiftDirections = 1;
            // The point 0.1 along the candidate normal from the edge midpoint is tested with
            // containsPoint. If it is reported inside, the normal is flipped, so the result points
            // out of the room whichever way the corners wind.
            if (basePolygon.containsPoint(middleOfAB.add(normal.scale(shiftDirections * 0.1f)))) {
                normal.negate();
            }

            // i was already advanced when pA was read, so i - 1 is this edge's index.
            normals[i - 1] = normal;
        }
        return normals;
    }

    /**
     * Derives all geometry from basePolygon, innerWalls, height and wallThickness, so those must
     * be set first. The inner wall normals must be set before the outer walls are offset. Outer
     * walls must be joined at the corners before initWallsSides compares their corners with the
     * outer polygon. Vertex counts come last, from the finished parts.
     */
    private void init() {
        MatrixUtils.fillColor(ceilingColor, ArPlanApplication.ceilingColor);
        MatrixUtils.fillColor(ceilingContourColor, ArPlanApplication.ceilingContourColor);
        // These alpha values replace whatever alpha the app colours carry.
        ceilingColor[3] = 0.2f;
        ceilingContourColor[3] = 0.9f;

        //base color settings
        if (!hasCustomBaseColor) {
            MatrixUtils.fillColor(baseColor, ArPlanApplication.room3dFloorColor);
        }
        // Each ceiling piece is cast to ContourPolygon, which is the only type parseCeiling
        // produces.
        if (ceiling != null){
            for (int i = 0; i < ceiling.size(); i++) {
                ContourPolygon ceilingPolygon = (ContourPolygon) ceiling.get(i);
                ceilingPolygon.setColor(ceilingColor);
                ceilingPolygon.setContourColor(ceilingContourColor);
            }
        }
        basePolygon.setTexture(baseTexture);
        basePolygon.setColor(baseColor);

        // Walls come from the model when it has them; otherwise each floor edge is extruded up to
        // height.
        if (innerWalls.isEmpty()) initInnerWalls();

        checkInnerWallsNormals();

        outerPolygon = initOuterPolygon(basePolygon, wallThickness);
        // Each outer wall is its inner wall moved outward by wallThickness, so before the join
        // below, neighbouring outer walls overlap at convex corners and leave a gap at concave
        // ones.
        outerWalls = initOuterWallsNew2(this.innerWalls, basePolygon, wallThickness, outerWallsColor, outerWallsTexture);

        // Join neighbouring outer walls at the intersection point of their bottom edges
        final int innerWallS = innerWalls.size();
        // Walls are taken in pairs (i, i+1), and the last wall is paired with wall 0. i is
        // incremented while the current wall is read, so i - 1 is the current index and i the next
        // one.
        for (int i = 0; i < innerWallS;) {
            HoledPolygon pCurrentInnerWall = (HoledPolygon) innerWalls.get(i++);
            HoledPolygon pCurrentOuterW = (HoledPolygon) outerWalls.get(i - 1);
            HoledPolygon pNextInnerWall = i == innerWallS? (HoledPolygon) innerWalls.get(0): (HoledPolygon) innerWalls.get(i);
            HoledPolygon pNextOuterW = i == innerWallS? (HoledPolygon) outerWalls.get(0): (HoledPolygon) outerWalls.get(i);

            final Vector3[] currentInnerWallP = pCurrentInnerWall.corners;
            final Vector3[] currentOuterWallP = pCurrentOuterW.corners;
            final Vector3[] nextInnerWallP = pNextInnerWall.corners;
            final Vector3[] nextOuterWallP = pNextOuterW.corners;

            // Corners 1 and 2 of each outer wall define the line that is intersected with the
            // neighbour's; a null result leaves the pair unchanged.
            final Vector3 intersection = Line.intersectLinePoints(currentOuterWallP[1], currentOuterWallP[2], nextOuterWallP[1], nextOuterWallP[2]);

            if (intersection!=null){
                // How the two inner walls touch decides the branch. If the current corner 1 is the
                // next wall's corner 2, the start of the current edge moves. If the current corner
                // 2 is the next corner 1, as in the layout parseOldWalls produces, the end moves.
                // The same intersection object is stored in both walls, and the corner above it (0
                // or 3 in that layout) takes its x and z so the wall stays upright. Both walls are
                // triangulated again after their corners change.
                if (Vector3.isSamePoint(currentInnerWallP[1], nextInnerWallP[2])) {
                    currentOuterWallP[1] = intersection;
                    currentOuterWallP[0].x = intersection.x;
                    currentOuterWallP[0].z = intersection.z;
                    nextOuterWallP[2] = intersection;
                    nextOuterWallP[3].x = intersection.x;
                    nextOuterWallP[3].z = intersection.z;
                    pCurrentOuterW.triangulate();
                    pNextOuterW.triangulate();
                }
                else if (Vector3.isSamePoint(currentInnerWallP[2], nextInnerWallP[1])) {
                    currentOuterWallP[2] = intersection;
                    currentOuterWallP[3].x = intersection.x;
                    currentOuterWallP[3].z = intersection.z;
                    nextOuterWallP[1] = intersection;
                    nextOuterWallP[0].x = intersection.x;
                    nextOuterWallP[0].z = intersection.z;
                    pCurrentOuterW.triangulate();
                    pNextOuterW.triangulate();
                }
            }
        }

        // Built after the join, because sides compare the joined outer corners with the outer
        // polygon's corners.
        wallsSides = initWallsSides(basePolygon, outerPolygon, innerWalls, outerWalls, wallsSidesColor, wallsSidesTexture);

        final int innerWallsSize = innerWalls.size();
        final int outerWallsSize = outerWalls.size();
        final int wallsSidesSize = wallsSides.size();

        // pointsCount sums the floor, inner walls, outer walls and sides; ceiling points are not
        // counted.
        pointsCount = basePolygon.getPointsCount();
        for (int i = 0; i < innerWallsSize; i++) {
            pointsCount += innerWalls.get(i).getPointsCount();
        }
        for (int i = 0; i < outerWallsSize; i++) {
            pointsCount += outerWalls.get(i).getPointsCount();
        }
        for (int i = 0; i < wallsSidesSize; i++) {
            pointsCount += wallsSides.get(i).getPointsCount();
        }

        Vector3[] basePolygonCorners = basePolygon.corners;
        // 8 points per floor corner plus 8 per outer corner; a four-corner room with a four-corner
        // outer polygon gives 32 + 32 = 64.
        int pointsForNormals = basePolygonCorners.length * 8;
        int pointsForDrawingListVertices = pointsForNormals;
        int pointsForIndividualBasePolygon = pointsForDrawingListVertices + outerPolygon.corners.length * 8;
        contourPointsCount = pointsForIndividualBasePolygon;

        int pointsForBasePolygonNormal = basePolygonCorners.length;
        int pointsForSidesNormal = basePolygonCorners.length;
        int pointsForOuterWallsNormal = outerPolygon.corners.length;
        // One normal per floor corner plus one, one per side and one per outer corner, each stored
        // as two points. Four corners give (4+1) + 4 + 4 = 13 normals, which is 26 points.
        int pointsForNormalsVertices = (pointsForBasePolygonNormal + 1) + pointsForSidesNormal + pointsForOuterWallsNormal;
        normalsPointsCount = pointsForNormalsVertices * 2;
    }

    /**
     * Extrudes each floor edge straight up by height into a quad ordered bottom start, bottom end,
     * top end, top start. Wall 0 is built before the loop, and the loop builds walls 1 to n-1, the
     * last closing back to corner 0. That gives one wall per floor edge, in floor order. Needs at
     * least two corners and height set beforehand.
     */
    private void initInnerWalls() {
        final Vector3[] basePolygonCorners = basePolygon.corners;
        final int basePolygonCornersLength = basePolygonCorners.length;
        final Vector3 heightInUpDirection = Vector3.UP.scale(height);

        final Vector3 basePolygonCornerP1 = basePolygonCorners[0]
                , lattice1 = basePolygonCornerP1.add(heightInUpDirection)
                , basePolygonCornerP2 = basePolygonCorners[1]
                , lattice2 = basePolygonCornerP2.add(heightInUpDirection);
        innerWalls.add(new HoledPolygon(basePolygonCornerP1, basePolygonCornerP2, lattice2, lattice1, innerWallsColor, innerWallsTexture));

        for (int i = 1; i < basePolygonCornersLength;) {
            final Vector3 basePolygonCornerPi = basePolygonCorners[i++], basePolygonLatticeI = basePolygonCornerPi.add(heightInUpDirection);
            final Vector3 basePolygonCornerPiPlusOne = i == basePolygonCornersLength? basePolygonCorners[0]: basePolygonCorners[i]
                    , basePolygonLatticePlusOne = i == basePolygonCornersLength?
                    basePolygonCornerPiPlusOne.add(heightInUpDirection):
                    basePolygonCornerPiPlusOne.add(heightInUpDirection);
            HoledPolygon hp = new HoledPolygon(basePolygonCornerPi, basePolygonCornerPiPlusOne, basePolygonLatticePlusOne, basePolygonLatticeI, innerWallsColor, innerWallsTexture);
            Log.e(TAG, "initInnerWalls :: inner wall points = "+ Arrays.toString(hp.corners));
            innerWalls.add(hp);
        }
    }

    /**
     * Offsets the floor polygon outward by wallsThickness. At each corner the previous and current
     * edges are shifted along their own normals, and the two shifted lines are intersected to give
     * the new corner. Example: square corner (0,0,0) with previous normal (-1,0,0), current normal
     * (0,0,-1) and thickness 0.1 gives the lines x = -0.1 and z = -0.1, which meet at
     * (-0.1,0,-0.1).
     */
    public static HoledPolygon initOuterPolygon(final HoledPolygon basePolygon, final float wallsThickness) {
        final Vector3[] basePolygonCorners = basePolygon.corners;
        final int basePolygonCornersSize = basePolygonCorners.length;
        final Vector3[] newOuterCorners = new Vector3[basePolygonCornersSize];
        final Vector3[] basePolygonNormals = getWallsNormals(basePolygon);
        for (int i = 0; i < basePolygonCornersSize; i++) {
            final Vector3 pStart = basePolygonCorners[i], pEnd = i == basePolygonCornersSize - 1? basePolygonCorners[0]: basePolygonCorners[i + 1];
            final Vector3 currentNormal = basePolygonNormals[i];
            final Vector3 pPrev = i-1 == -1? basePolygonCorners[basePolygonCornersSize-1]: basePolygonCorners[i - 1];
            final Vector3 prevNormal = i-1 == -1? basePolygonNormals[basePolygonCornersSize-1]: basePolygonNormals[i - 1];

            final Vector3 offsetedCurrentStart = Vector3.sum(pStart, currentNormal.scale(wallsThickness));
            final Vector3 offsetedCurrentEnd = Vector3.sum(pEnd, currentNormal.scale(wallsThickness));
            final Vector3 offsetedPrevStart = Vector3.sum(pStart, prevNormal.scale(wallsThickness));
            // The previous edge runs from pPrev to pStart, so both of its ends are shifted by the
            // previous normal.
            final Vector3 offsetedPrevEnd = Vector3.sum(pPrev, prevNormal.scale(wallsThickness));

            final Vector3 intersectionPoint = Line.intersectLines(new Line(offsetedCurrentStart, offsetedCurrentEnd), new Line(offsetedPrevStart, offsetedPrevEnd));
            // When the two lines yield no intersection, the unshifted floor corner is used.
            if (intersectionPoint == null) {
                Log.e(TAG, "initOuterPolygon :: intersectionPoint == null !!!");
                newOuterCorners[i] = pStart;
                } else {
                newOuterCorners[i] = intersectionPoint;
            }
        }
        return new HoledPolygon(newOuterCorners, null, 0);
    }

    /**
     * Copies each inner wall and moves it by wallsThickness along normal i, keeping corner order
     * so that corner j of outer wall i matches corner j of inner wall i; initWallsSides depends on
     * that match. Requires inner wall i to lie on floor edge i and no more walls than floor
     * corners.
     */
    public static List<SelectableShape> initOuterWallsNew2(final List<SelectableShape> innerWalls, final HoledPolygon basePolygon, final float wallsThickness, final float[] outerWallsColor, final int outerWallsTexture) {
        final Vector3[] basePolygonNormals = getWallsNormals(basePolygon);
        final int innerWallsSize = innerWalls.size();
        List<SelectableShape> outerWalls = new ArrayList<>();
        for (int i = 0; i < innerWallsSize; i++) {
            final HoledPolygon currentInnerWall = (HoledPolygon) innerWalls.get(i);
            final Vector3[] points = currentInnerWall.corners;
            final int points_length = points.length;
            final Vector3[] newOuterWallPoints = new Vector3[points_length];

            final Vector3 currentNormal = basePolygonNormals[i];
            for (int j = 0; j < points_length; j++)
                newOuterWallPoints[j] = Vector3.sum(points[j], currentNormal.scale(wallsThickness));
            outerWalls.add(new HoledPolygon(newOuterWallPoints, outerWallsColor, outerWallsTexture));
        }
        return outerWalls;
    }

    /**
     * Closes the gap between each inner wall and its outer copy with one quad per outline edge,
     * pairing edge j of inner wall i with edge j of outer wall i. Requires as many inner and outer
     * walls as floor corners, in floor order, with matching corner counts.
     */
    public static List<SelectableShape> initWallsSides(final HoledPolygon basePolygon, final HoledPolygon outerPolygon, final List<SelectableShape> innerWalls, final List<SelectableShape> outerWalls, float[] wallsSidesColor, int wallsSidesTexture)  {
        final Vector3[] baseCorners = basePolygon.corners;
        final Vector3[] outerCorners = outerPolygon.corners;
        List<SelectableShape> sides = new ArrayList<>();
        final int baseLength = basePolygon.corners.length;
        for (int i = 0; i < baseLength; i++) {
            Vector3 line1P1 = baseCorners[i], line2P1 = outerCorners[i];
            Vector3 line1P2 = i + 1 == baseLength? baseCorners[0]: baseCorners[i+1], line2P2 = i + 1 == baseLength? outerCorners[0]: outerCorners[i+1];

            HoledPolygon innerSide = (HoledPolygon) innerWalls.get(i), outerSide = (HoledPolygon) outerWalls.get(i);
            Vector3[] innerPoints = innerSide.corners, outerPoints = outerSide.corners;
            final int innerPointsSize = innerPoints.length;
            for (int j = 0; j < innerPointsSize; j++) {
                final Vector3
                        i1 = innerPoints[j], o1 = outerPoints[j];
                final Vector3
                        i2 = j + 1 == innerPointsSize? innerPoints[0]: innerPoints[j + 1],
                        o2 = j + 1 == innerPointsSize? outerPoints[0]: outerPoints[j + 1];

                // The first flag marks an edge standing on the wall's start corner: both inner
                // ends sit on floor corner i and both outer ends on outer corner i, comparing x
                // and z within 0.0001. The second flag checks the same at corner i+1. These end
                // edges get no quad, while every other edge, such as the top, the bottom or a
                // stepped outline, gets one.
                final boolean upFaceEQ1 =
                        (FloatTolerance.isClose(i1.x, line1P1.x, 0.0001f) && FloatTolerance.isClose(i1.z, line1P1.z, 0.0001f))
                                && (FloatTolerance.isClose(o1.x, line2P1.x, 0.0001f) && FloatTolerance.isClose(o1.z, line2P1.z, 0.0001f)),
                        upFaceEQ2 =
                        (FloatTolerance.isClose(line1P1.x, i2.x, 0.0001f) && FloatTolerance.isClose(line1P1.z, i2.z, 0.0001f))
                                && (FloatTolerance.isClose(line2P1.x, o2.x, 0.0001f) && FloatTolerance.isClose(line2P1.z, o2.z, 0.0001f)),
                        upHasPlaceOnWalls = upFaceEQ1 && upFaceEQ1 && upFaceEQ2 && upFaceEQ2;
                final boolean bottomFaceEQ1 =
                        (FloatTolerance.isClose(i1.x, line1P2.x, 0.0001f) && FloatTolerance.isClose(i1.z, line1P2.z, 0.0001f))
                                && (FloatTolerance.isClose(o1.x, line2P2.x, 0.0001f) && FloatTolerance.isClose(o1.z, line2P2.z, 0.0001f)),
                        bottomFaceEQ2 =
                        (FloatTolerance.isClose(line1P2.x, i2.x, 0.0001f) && FloatTolerance.isClose(line1P2.z, i2.z, 0.0001f))
                                && (FloatTolerance.isClose(line2P2.x, o2.x, 0.0001f) && FloatTolerance.isClose(line2P2.z, o2.z, 0.0001f)),
                        bottomHasPlaceOnWalls = bottomFaceEQ1 && bottomFaceEQ1 && bottomFaceEQ2 && bottomFaceEQ2;

                // The order i1, o1, o2, i2 goes across the thickness, along the edge and back,
                // forming a closed quad.
                if (!upHasPlaceOnWalls && !bottomHasPlaceOnWalls) sides.add(new HoledPolygon(i1, o1, o2, i2, wallsSidesColor, wallsSidesTexture));
            }
        }
        return sides;
    }

    /**
     * Cuts a four-corner opening through a wall. The points are used as given on the picked wall,
     * and the face on the other side is the wall in the other list whose centroid is nearest. The
     * points are projected onto that face's plane (through its corner 0 along its normal), both
     * faces get a hole, and an oriented box spanning the opening between the faces is returned.
     * Returns null for null input, a non-HoledPolygon, a count other than four, or a wall in
     * neither list.
     */
    private PolygonShape makeHoleInWall2(final Vector3[] holePoints, final SelectableShape wallShape) {
        Log.e(TAG, "makeHoleInWall");
        if (holePoints == null) {
            Log.e(TAG, "makeHoleInWall :: holePoints is NULL");
            return null;
        }
        if (wallShape == null) {
            Log.e(TAG, "makeHoleInWall :: wallShape is NULL");
            return null;
        }
        if (!(wallShape instanceof HoledPolygon)) {
            Log.e(TAG, "makeHoleInWall :: wallShape not a polygon");
            return null;
        }
        if (holePoints.length != QUAD_POINTS_COUNT) {
            Log.e(TAG, "makeHoleInWall :: holePoints != 4");
            return null;
        }
        HoledPolygon objectInnerWall, objectOuterWall;
        Vector3[] polygonPoints = ((HoledPolygon)wallShape).corners;
        Vector3[] innerProjectedPoints, outerProjectedPoints;

        if (innerWalls.contains(wallShape)) {
            Log.e(TAG, "makeHoleInWall :: innerWalls.contains(wallShape)");
            final Vector3 centroidInnerWall = Vector3.centroid(polygonPoints);
            final int outerWallsSize = outerWalls.size();
            SelectableShape oppositeWall = null;
            // 9999 is a start value that any real centroid distance beats; a wall farther away
            // than that is never picked.
            float minimalDistance = 9999;
            for (int i = 0; i < outerWallsSize; i++) {
                SelectableShape currentWall = outerWalls.get(i);
                final float currentDistance = centroidInnerWall.distance(Vector3.centroid(((HoledPolygon)currentWall).corners));
                if (currentDistance < minimalDistance) {
                    minimalDistance = currentDistance;
                    oppositeWall = currentWall;
                }
            }
            if (oppositeWall == null) {
                Log.e(TAG, "makeHoleInWall :: oppositeWall is NULL");
                return null;
            }
            final Vector3[] cornersOuterWall = ((HoledPolygon)oppositeWall).corners;

            objectInnerWall = (HoledPolygon)wallShape;
            objectOuterWall = (HoledPolygon)oppositeWall;
            innerProjectedPoints = holePoints;
            outerProjectedPoints = new Intersection(cornersOuterWall[0], objectOuterWall.normal).project(innerProjectedPoints);
            //Для внешней стены координаты свои, которые определяются после проекции точек внешней стены на внутреннюю стену.
            objectInnerWall.addHole(innerProjectedPoints);
            objectOuterWall.addHole(outerProjectedPoints);
        } else if (outerWalls.contains(wallShape)) {
            Log.e(TAG, "makeHoleInWall :: outerWalls.contains(wallShape)");
            final Vector3 centroidOuterWall = Vector3.centroid(polygonPoints);
            final int innerWallsSize = innerWalls.size();
            SelectableShape oppositeWall = null;
            float minimalDistance = 9999;
            for (int i = 0; i < innerWallsSize; i++) {
                SelectableShape currentWall = innerWalls.get(i);
                final float currentDistance = Vector3.centroid(((HoledPolygon)currentWall).corners).distance(centroidOuterWall);
                if (currentDistance < minimalDistance) {
                    minimalDistance = currentDistance;
                    oppositeWall = currentWall;
                }
            }
            if (oppositeWall == null) {
                Log.e(TAG, "makeHoleInWall :: oppositeWall is NULL");
                return null;
            }
            final Vector3[] cornersInnerWall = ((HoledPolygon)oppositeWall).corners;

            objectInnerWall = (HoledPolygon)oppositeWall;
            objectOuterWall = (HoledPolygon)wallShape;
            outerProjectedPoints = holePoints;
            innerProjectedPoints = new Intersection(cornersInnerWall[0], objectInnerWall.normal).project(outerProjectedPoints);
            Log.e(TAG, "makeHoleInWall :: inner projectedPoints = "+Arrays.toString(innerProjectedPoints));

            objectInnerWall.addHole(innerProjectedPoints);
            objectOuterWall.addHole(outerProjectedPoints);
        }
        else {
            Log.e(TAG, "makeHoleInWall :: shape not contains in walls");
            return null;
        }
        if (objectInnerWall.equals(objectOuterWall)) {
            Log.e(TAG, "makeHoleInWall :: objectInnerWall must not be equal to objectOuterWall !!!");
            return null;
        }

        //direction of wall
        final Vector3 centerInnerWall = Vector3.centroid(innerProjectedPoints);
        final Vector3 centerOuterWall = Vector3.centroid(outerProjectedPoints);
        // Hole points 0 and 2 are treated as opposite corners; OX runs from point 0 to point 1
        // and OY from point 0 to point 3.
        final Vector3 innerHorizontalVector = holePoints[QUAD_POINTS_COUNT -2].subtract(holePoints[0]);

        // The box centre is midway between the two hole outlines' centroids, in the middle of the
        // wall's thickness.
        final Vector3 centerBetweenWalls = Vector3.lerp(centerInnerWall, centerOuterWall, 0.5f);
        final Vector3 OX = holePoints[1].subtract(holePoints[0]).normalized();
        final Vector3 OY = holePoints[QUAD_POINTS_COUNT -1].subtract(holePoints[0]).normalized();
        // OZ = OX × OY is the depth axis through the wall.
        final Vector3 OZ = OX.cross(OY);

        float wallWidth = wallThickness;
        // Half extents along depth, OX and OY: half the wall thickness, and half the diagonal from
        // point 0 to point 2 projected on each axis, made positive. Example: points
        // (0,0,0),(1,0,0),(1,2,0),(0,2,0) with thickness 0.1 give OX (1,0,0), OY (0,1,0), OZ
        // (0,0,1) and extents {0.05, 0.5, 1}.
        float[] wallSize = new float[]{wallWidth / 2f, innerHorizontalVector.dot(OX) / 2f, innerHorizontalVector.dot(OY) / 2f};
        if (wallSize[0] < 0) wallSize[0] *= -1;
        if (wallSize[1] < 0) wallSize[1] *= -1;
        if (wallSize[2] < 0) wallSize[2] *= -1;
        // The columns are OZ, OX, OY and the centre, read column-major as in OpenGL, so the box's
        // local x runs through the wall depth.
        final float[] matrix = new float[]{
                OZ.x, OZ.y, OZ.z, 0,
                OX.x, OX.y, OX.z, 0,
                OY.x, OY.y, OY.z, 0,
                centerBetweenWalls.x, centerBetweenWalls.y, centerBetweenWalls.z, 1
        };

        return new PolygonShape(new ShapeTransform(matrix, wallSize), objectInnerWall, objectOuterWall, innerProjectedPoints, outerProjectedPoints);
    }

    // Builds the ceiling polygons from the measured ceiling contours,
    // or triangulates the wall tops when there are no such contours.
    public static List<SelectableShape> parseCeiling(final List<Contour2D> ceilingContours, final List<SelectableShape> parsedOldRoomWalls){
        Vector3 projPointCur;
        List<Vector3> lattices = new ArrayList<>();
        // Collects candidate ceiling corners by taking each wall's points from the last index down
        // to index 3. In the four-corner layout of parseOldWalls that is only corner 3, the top of
        // the wall's end, so the list follows the floor order shifted by one wall.
        for (int i = 0; i < parsedOldRoomWalls.size(); i++) {
            SelectableShape wall = parsedOldRoomWalls.get(i);
            List<Vector3> pointsList = new ArrayList<>();
            if (wall instanceof HoledPolygon) {
                pointsList = Arrays.asList(((HoledPolygon) wall).corners);
            } else if (wall instanceof ContourShape) {
                pointsList = ((ContourShape) wall).contour.points;
            }
            int pointsListSize = pointsList.size();
            List<Vector3> searchingPoints = new ArrayList<>();
            for (int j = pointsListSize - 1; j >= 3; j--) {
                projPointCur = pointsList.get(j);
                searchingPoints.add(projPointCur);
            }
            lattices.addAll(searchingPoints);
        }
        // A null contour list counts as none and takes the triangulation branch.
        final int ceilingContoursSize = ceilingContours == null? 0: ceilingContours.size();
        List<SelectableShape> ceilingPolygons = new ArrayList<>();
        if (ceilingContoursSize > 0) {
            final List<Contour2D> allCeilingContours = new ArrayList<>(ceilingContours);
            for (int p = 0; p < ceilingContoursSize; p++) {
                final List<Vector2f> ceilingContoursPoints = allCeilingContours.get(p).contour;
                final List<Vector3> polygonPoints = new ArrayList<>();
                for (final Vector2f ceilingIndices: ceilingContoursPoints) {
                    // Each contour point is a reference rather than a position: rounded x is a
                    // wall index and rounded y a corner index on that wall. So (2, 3) picks corner
                    // 3 of wall 2, and that wall's own corner object is added to the list.
                    final int listIndex = Math.round(ceilingIndices.x); // x - wall index
                    final int pointIndex = Math.round(ceilingIndices.y); // y - point index on wall
                    final HoledPolygon walls = (HoledPolygon) parsedOldRoomWalls.get(listIndex);
                    polygonPoints.add(walls.corners[pointIndex]);
                }
                // Contours with fewer than three points are skipped. A failure building one
                // polygon is reported to Crashlytics and drops only that contour.
                try {
                    if (polygonPoints.size() < 3) {
                        Log.e(TAG, "parseCeiling :: polygonPoints.size() < 3 !!! :: polygonPoints.size() = "+polygonPoints.size());
                    } else {
                        ceilingPolygons.add(new ContourPolygon(polygonPoints));
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } else {
            // Without measured contours the wall tops are triangulated directly: three give one
            // triangle, four are split along the diagonal from corner 0 to corner 2, and more go
            // through a 2D triangulation in XZ.
            List<Triangle> triangles = new ArrayList<>();
            final int latticesSize = lattices.size();
            if (latticesSize == 3) {
                triangles.add(new Triangle(lattices.get(0), lattices.get(1), lattices.get(2)));
            } else if (latticesSize == 4) {
                triangles.add(new Triangle(lattices.get(0), lattices.get(1), lattices.get(2)));
                triangles.add(new Triangle(lattices.get(2), lattices.get(3), lattices.get(0)));
            } else {
                // The 2D triangulation drops height, so its vertices come back at y = 0 and
                // raiseCeilingPoints restores it. If triangulation throws, the ceiling ends up
                // empty.
                List<Vector2> latticesOnFloor = new ArrayList<>();
                for (int i = 0; i < latticesSize; i++) {
                    Vector3 lattice = lattices.get(i);
                    latticesOnFloor.add(new Vector2(lattice.x, lattice.z));
                }
                try {
                    Triangulation triangulation = PolygonClipper.createTriangulation(latticesOnFloor);
                    TriangulationSolver.triangulate(triangulation);
                    List<?> triangulationTriangles = triangulation.triangles;
                    int triangulationTrianglesSize = triangulationTriangles.size();
                    for (int i = 0; i < triangulationTrianglesSize; i++) {
                        Point2D[] trianglePoints = ((TriangulationTriangle) triangulationTriangles.get(i)).points;
                        Vector3 v1 = new Vector3((float) trianglePoints[0].x, 0, (float) trianglePoints[0].y);
                        Vector3 v2 = new Vector3((float) trianglePoints[1].x, 0, (float) trianglePoints[1].y);
                        Vector3 v3 = new Vector3((float) trianglePoints[2].x, 0, (float) trianglePoints[2].y);
                        triangles.add(new Triangle(v1, v2, v3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    triangles = new ArrayList<>();
                }
            }
            raiseCeilingPoints(triangles, lattices);
            int ceilingTrianglesSize = triangles.size();
            Log.e(TAG, "parseCeiling :: ceilingTrianglesSize = "+triangles.size());
            for (int i = 0; i < ceilingTrianglesSize; i++) {
                Triangle triangle = triangles.get(i);
                ceilingPolygons.add(new ContourPolygon(triangle));
            }
        }
        Log.e(TAG, "parseCeiling :: ceilingPolygons size = "+ceilingPolygons.size());
        return ceilingPolygons;
    }

    /**
     * Extrudes each floor edge upward by wallsHeight into a quad ordered top start, bottom start,
     * bottom end, top end, with the last edge wrapping to corner 0. The bottom corners are the
     * floor's own Vector3 objects and the top corners are new. parseCeiling and the corner join in
     * init read corners by index in this order.
     */
    public static List<SelectableShape> parseOldWalls(final Vector3[] floorPoints, float wallsHeight) {
        final int pointsSize = floorPoints.length;
        final List<SelectableShape> result = new ArrayList<>();
        for (int i = 0; i < pointsSize; i++) {
            final Vector3 pointCurrent = floorPoints[i];
            final Vector3 pointNext;
            if (i == pointsSize - 1) {
                pointNext = floorPoints[0];
            } else pointNext = floorPoints[i + 1];
            Vector3[] wallPoints = {
                    new Vector3(pointCurrent.x, pointCurrent.y + wallsHeight, pointCurrent.z),
                    pointCurrent,
                    pointNext,
                    new Vector3(pointNext.x, pointNext.y + wallsHeight, pointNext.z)
            };
            result.add(new HoledPolygon(wallPoints));
        }
        return result;
    }

    /**
     * Builds one wall per floor corner from measured 2D outlines. Each outline point (x, y)
     * becomes floor corner i, plus x along the floor direction that Vector3.direction gives
     * between corner i and the next corner, plus y straight up. Example: corner (0,0,0), direction
     * (1,0,0) and point (2, -1.5) give (2, 1.5, 0). Returns null when the outline count differs
     * from the corner count.
     */
    public static List<SelectableShape> parseWalls(final List<Contour2D> wallContours, final Vector3[] floorPoints) {
        final List<Contour2D> allWallContours = new ArrayList<>(wallContours);
        final int contoursSize = allWallContours.size();
        final int floorPointsSize = floorPoints.length;
        if (contoursSize != floorPointsSize) {
            Log.e(TAG, "parseWalls :: wallsSize != floorPointsSize :: "+contoursSize+" != "+floorPoints.length);
            return null;
        }
        final Vector3 worldUpDirection = Vector3.UP;
        List<SelectableShape> polygons = new ArrayList<>();
        for (int i = 0; i < contoursSize; i++) {
            List<Vector2f> contour = allWallContours.get(i).contour;
            Vector3 point3D = floorPoints[i];
            Vector3 wallRightDirectionOnTheFloor = i == contoursSize - 1?
                    Vector3.direction(floorPoints[0], point3D):
                    Vector3.direction(floorPoints[i + 1], point3D);
            final int legendsSize = contour.size();
            Vector3[] wallPoints = new Vector3[legendsSize];
            for (int j = 0; j < legendsSize; j++) {
                Vector2f legend = contour.get(j);

                // Negative heights are flipped in the caller's Vector2f objects themselves, so the
                // input contour is changed.
                if (legend.y < 0) {
                    legend.y = -legend.y;
                }

                wallPoints[j] = Vector3.sum(point3D, Vector3.sum(wallRightDirectionOnTheFloor.scale(legend.x), worldUpDirection.scale(legend.y)));
            }
            HoledPolygon decomposedWall = new HoledPolygon(wallPoints);
            polygons.add(decomposedWall);
        }

        return polygons;
    }

    /**
     * Gives each triangle vertex the height of any lattice whose x and z match within 0.0001,
     * writing y in place; vertices with no match keep their y. Runs triangles × lattices × 3
     * comparisons.
     */
    public static void raiseCeilingPoints(final List<Triangle> triangles, final List<Vector3> lattices) {
        Log.e(TAG, "raiseCeilingPoints");
        for (int q = 0, trianglesSize = triangles.size(); q < trianglesSize; q++) {
            final Triangle currentTriangle = triangles.get(q);
            final Vector3[] currentTrianglePoints = currentTriangle.vertices;
            for (int s = 0; s < lattices.size(); s++) {
                Vector3 currentLattice = lattices.get(s);
                for (int i = 0; i < 3; i++) {
                    if (FloatTolerance.isClose(currentTrianglePoints[i].x, currentLattice.x, 0.0001f) && FloatTolerance.isClose(currentTrianglePoints[i].z, currentLattice.z, 0.0001f))
                        currentTrianglePoints[i].y = currentLattice.y;
                }
            }
        }
    }

    /**
     * Builds a ready Room from a stored model in this order: floor, then walls, then ceiling from
     * the CEILING_POLYGON contours. Walls are extruded from the floor by the model height when no
     * outlines are stored, and parsed from the outlines otherwise. Returns null for a bad floor,
     * and any exception during construction or init is logged and turned into null.
     */
    public static Room roomFromModel(RoomDataModel event) {
        final PlanData roomModel = event.getPlanData();
        HoledPolygon floor = getFloorFromRoomModel(roomModel.getFloor());
        if(floor==null){
            Log.e(TAG, "roomFromModel :: BAD CONTOUR :: floorPolygon == null");
            return null;
        }
        final Vector3[] floorCorners = floor.corners;
        List<Contour2D> measuredWallContours = roomModel.getPolyWalls();
        List<SelectableShape> walls;
        if (measuredWallContours.isEmpty()) {
            walls = parseOldWalls(floorCorners, roomModel.getHeight());
        } else {
            walls = parseWalls(measuredWallContours, floorCorners);
        }

        final String roomName = event.getName();
        final float roomArea = roomModel.getFloorArea();

        float wallsHeight = 0;
        List<SelectableShape> ceiling = null;
        // With null walls there is no ceiling either, and init extrudes inner walls itself at the
        // model height.
        if (walls != null) {
            final List<Contour2D> allCeilingPolygon = new ArrayList<>();
            int measuredCeilingContoursSize = roomModel.contours.size();
            for (int measuredCeilingContourIndex = 0; measuredCeilingContourIndex < measuredCeilingContoursSize; measuredCeilingContourIndex++) {
                Contour2D measuredCeilingContour = roomModel.contours.get(measuredCeilingContourIndex);
                if (measuredCeilingContour.type == ContourType.CEILING_POLYGON)
                    allCeilingPolygon.add(measuredCeilingContour);
            }
            ceiling = parseCeiling(allCeilingPolygon, walls);
            int wallsSize = walls.size();
            for (int i = 0; i < wallsSize; i++) {
                HoledPolygon wallPolygon = (HoledPolygon) walls.get(i);
                final Vector3[] wallPolygonPoints = wallPolygon.corners;
                for (Vector3 wallPolygonPoint : wallPolygonPoints) {
                    // Room height is the highest y among all wall points; walls topping out at 2.5
                    // and 2.7 give 2.7.
                    if (wallPolygonPoint.y > wallsHeight) {
                        wallsHeight = wallPolygonPoint.y;
                    }
                }
            }
        } else {
            wallsHeight = roomModel.getHeight();
        }

        try {
            // Fields are assigned before init because init reads height and wallThickness.
            Room room = new Room(floor, walls, ceiling);
            room.name = roomName;
            room.floorArea = roomArea;
            room.height = wallsHeight;
            room.wallThickness = DEFAULT_WALLS_WIDTH;
            room.init();
            return room;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "roomFromModel :: "+e);
            return null;
        }
    }

    /**
     * Cuts the opening with makeHoleInWall2, wraps the result in a Door and keeps it in doors;
     * returns null if no hole was made. currentScale is the transform's own extents array, so the
     * edits below reshape the door's box directly.
     */
    public Door addDoor(final Vector3[] doorCorners, OpeningPlacement wallTypeParams, SelectableShape shape) {
        final PolygonShape polygonShape = makeHoleInWall2(doorCorners, shape);

        if (polygonShape == null) {
            Log.e(TAG, "addDoor :: oriented cube is NULL");
            return null;
        }
        final ShapeTransform transform = polygonShape.matrix;
        float[] currentScale = transform.extents;

        if (wallTypeParams != null) {
            Log.e(TAG, "addDoor :: currentScale = "+Arrays.toString(currentScale));
            // For any placement other than QuadWindow, the depth half extent is doubled to the
            // full wall thickness, for example 0.05 to 0.1 with default walls.
            if (!(wallTypeParams instanceof QuadWindow))
                currentScale[0] *= 2f;

            if (wallTypeParams.getAxes() != null) {
                final float[] doorAxesDirections = wallTypeParams.getAxes().getDirections();
                Log.e(TAG, "addDoor :: doorAxesDirections = "+Arrays.toString(doorAxesDirections));
                final int length = currentScale.length;
                for (int j = 0; j < length; j++) {
                    // Each extent is multiplied by the matching value from the placement's axes.
                    currentScale[j] *= doorAxesDirections[j];
                }
                currentScale[0] = currentScale[0];
                currentScale[1] = currentScale[1];
                currentScale[2] = currentScale[2];

                // For a WindowSymbol whose type is not the default, the first three matrix entries
                // (the depth column) are negated, which reverses the box's depth axis.
                if (wallTypeParams instanceof WindowSymbol
                        && ((WindowSymbol) wallTypeParams).type != CasementWindow.DEFAULT_TYPE) {
                    final float[] axes = transform.modelMatrix;
                    axes[0] *= -1;
                    axes[1] *= -1;
                    axes[2] *= -1;
                }
            }
        }
        Door door = new Door(polygonShape);
        doors.add(door);

        return door;
    }

    /**
     * Same hole cutting as addDoor but with no extent or axis changes; the window is kept in
     * windows.
     */
    public Window addWindow(Vector3[] windowData, SelectableShape wall) {
        final PolygonShape polygonShape = makeHoleInWall2(windowData, wall);
        if (polygonShape == null) {
            Log.e(TAG, "addWindow :: oriented cube is NULL");
            return null;
        }
        final Window window = new Window(polygonShape);
        windows.add(window);
        return window;
    }

    /**
     * Only inner and outer walls count; the floor, sides, ceiling and openings do not.
     */
    public boolean contains(final SelectableShape polygon) {
        return innerWalls.contains(polygon) || outerWalls.contains(polygon);
    }

    private void setCeilingColor(float[] ceilingColor) {
        this.ceilingColor = ceilingColor;
    }

    private void setCeilingContourColor(float[] ceilingContourColor) {
        this.ceilingContourColor = ceilingContourColor;
    }

    /**
     * Read by init when building the sides; this setter rebuilds nothing itself.
     */
    public void setWallsSidesColor(float[] wallsSidesColor) {
        this.wallsSidesColor = wallsSidesColor;
    }

    /**
     * Read by init when building the outer walls; this setter rebuilds nothing itself.
     */
    public void setOuterWallsColor(float[] outerWallsColor) {
        this.outerWallsColor = outerWallsColor;
    }

    /**
     * Read by initInnerWalls, which runs only when the room had no walls from the model.
     */
    public void setInnerWallsColor(float[] innerWallsColor) {
        this.innerWallsColor = innerWallsColor;
    }

    /**
     * A null argument resets the colour to zeros and clears the custom flag, so init fills in the
     * app floor colour. A non-null array is kept and left alone by init.
     */
    public void setBaseColor(float[] baseColor) {
        this.baseColor = baseColor == null? new float[4]: baseColor;
        hasCustomBaseColor = baseColor != null;
    }

    @Override
    public int getContourPointsCount() {
        return contourPointsCount;
    }

    @Override
    public List<Float> getContourVertices() {
        final List<Float> innerWallsContourVertices = new ArrayList<>(), outerWallsContourVertices = new ArrayList<>(), ceilingContourVertices = new ArrayList<>();

        final int innerWallsSize = innerWalls.size();
        for (int i = 0; i < innerWallsSize; i++) {
            innerWallsContourVertices.addAll(innerWalls.get(i).getContourVertices());
        }
        final int outerWallsSize = outerWalls.size();
        for (int i = 0; i < outerWallsSize; i++) {
            outerWallsContourVertices.addAll(outerWalls.get(i).getContourVertices());
        }
        final int ceilingSize = ceiling.size();
        for (int i = 0; i < ceilingSize; i++) {
            ceilingContourVertices.addAll(ceiling.get(i).getContourVertices());
        }

        List<Float> roomContourVertices = new ArrayList<>();
        roomContourVertices.addAll(innerWallsContourVertices);
        roomContourVertices.addAll(outerWallsContourVertices);
        roomContourVertices.addAll(ceilingContourVertices);
        return roomContourVertices;
    }

    @Override
    public List<Float> getDrawingListVertices() {
        final List<Float>
                basePolygonDrawingListVertices = basePolygon.getDrawingListVertices(),
                innerWallsDrawingListVertices = new ArrayList<>(),
                outerWallsDrawingListVertices = new ArrayList<>(),
                wallsSidesDrawingListVertices = new ArrayList<>(),
                ceilingDrawingListVertices = new ArrayList<>();

        final int innerWallsSize = innerWalls.size();
        for (int i = 0; i < innerWallsSize; i++) {
            final HoledPolygon currentInnerWall = (HoledPolygon) innerWalls.get(i);
            final Vector3[] currentInnerWallCorners = currentInnerWall.corners;
            final Vector3[] newMovedInnerWallPoints = new Vector3[currentInnerWallCorners.length];
            // Inner wall corners are moved slightly towards the wall centre in the XZ plane
            final Vector3 centroidForWalls = Vector3.centroid(currentInnerWallCorners);
            // Each corner moves 0.02 toward the wall centroid in x and z only, so heights stay; a
            // corner 1 unit left of the centroid moves 0.02 to the right.
            for (int j = 0; j < newMovedInnerWallPoints.length; j++) {
                final Vector3 currentPoint = currentInnerWall.corners[j];
                Vector3 directionForCorner = centroidForWalls.subtract(currentPoint);
                directionForCorner.y = 0;
                directionForCorner.normalize();
                newMovedInnerWallPoints[j] = currentPoint.add(directionForCorner.scale(0.02f));
            }

            // clipPolygon turns the shrunk outline with its holes removed into a list of
            // triangles.
            final List<Triangle> internalClippedHoles = PolygonClipper.clipPolygon(currentInnerWall.holes, Arrays.asList(newMovedInnerWallPoints));
            final int internalClippedHolesLength = internalClippedHoles.size();
            final List<Float> potentialList = new ArrayList<>();
            boolean isModifiedNormal = false;

            final float[] currentInnerWallColor = currentInnerWall.getColor();

            // Each vertex gets 3 position, 3 normal (the triangle's own), 4 colour and 2 texture
            // floats, so each triangle adds 36 floats.
            for (int k = 0; k < internalClippedHolesLength; k++) {
                final Triangle internalClippedHole = internalClippedHoles.get(k);
                final Vector3[] poly = internalClippedHole.vertices;
                final Vector3 holeNormal = internalClippedHole.normal();
                final float[] array;
                if (k % 2 == 0) {
                    array = new float[]{holeNormal.x, holeNormal.y, holeNormal.z};
                } else {
                    array = new float[]{holeNormal.x, holeNormal.y, holeNormal.z};
                }
                for (int z = 0; z < 3; z++) {
                    final Vector3 point = poly[z];
                    // Coordinate
                    potentialList.add(point.x);
                    potentialList.add(point.y);
                    potentialList.add(point.z);
                    // Normal
                    potentialList.add(array[0]);
                    potentialList.add(array[1]);
                    potentialList.add(array[2]);
                    // Color
                    potentialList.add(currentInnerWallColor[0]);
                    potentialList.add(currentInnerWallColor[1]);
                    potentialList.add(currentInnerWallColor[2]);
                    potentialList.add(currentInnerWallColor[3]);
                    // Texture Coordinate
                    final int textureIndex = isModifiedNormal ? 6 : 0;
                    potentialList.add(TextureCoords.coords[z * 2 + textureIndex]);
                    potentialList.add(TextureCoords.coords[z * 2 + 1 + textureIndex]);
                }
                isModifiedNormal = !isModifiedNormal;
            }
            innerWallsDrawingListVertices.addAll(potentialList);
        }
        final int outerWallsSize = outerWalls.size();
        for (int i = 0; i < outerWallsSize; i++) {
            outerWallsDrawingListVertices.addAll(outerWalls.get(i).getDrawingListVertices());
        }
        final int wallsSidesSize = wallsSides.size();
        for (int i = 0; i < wallsSidesSize; i++) {
            wallsSidesDrawingListVertices.addAll(wallsSides.get(i).getDrawingListVertices());
        }
        final int ceilingSize = ceiling.size();
        for (int i = 0; i < ceilingSize; i++) {
            ceilingDrawingListVertices.addAll(ceiling.get(i).getDrawingListVertices());
        }

        // Floor first, then the other groups in getMesh order, so offsets in the buffer line up
        // with the mesh list.
        final List<Float> roomDrawingListVertices = new ArrayList<>(basePolygonDrawingListVertices);
        roomDrawingListVertices.addAll(innerWallsDrawingListVertices);
        roomDrawingListVertices.addAll(outerWallsDrawingListVertices);
        roomDrawingListVertices.addAll(wallsSidesDrawingListVertices);
        roomDrawingListVertices.addAll(ceilingDrawingListVertices);

        return roomDrawingListVertices;
    }

    public float getHeight() {
        return height;
    }

    public List<SelectableShape> getInnerWalls() {
        return innerWalls;
    }

    public List<SelectableShape> getOuterWalls() {
        return outerWalls;
    }

    @Override
    public List<SelectableShape> getMesh() {
        List<SelectableShape> returnedMesh = new ArrayList<>();
        returnedMesh.add(basePolygon);
        returnedMesh.addAll(innerWalls);
        returnedMesh.addAll(outerWalls);
        returnedMesh.addAll(wallsSides);
        returnedMesh.addAll(ceiling);
        return returnedMesh;
    }

    /**
     * Always a new empty list.
     */
    public List<SelectableShape> getMeshBot() {
        List<SelectableShape> returnedMesh = new ArrayList<>();
        return returnedMesh;
    }

    /**
     * A copy of the sides list, so changes to the returned list do not touch the room.
     */
    public List<SelectableShape> getMeshTop() {
        return new ArrayList<>(wallsSides);
    }

    @Override
    public List<Float> getNormalsVertices() {
        final List<Float>
                basePolygonNormalsVertices = basePolygon.getNormalsVertices(),
                innerWallsNormalsVertices = new ArrayList<>(),
                outerWallsNormalsVertices = new ArrayList<>(),
                wallsSidesNormalsVertices = new ArrayList<>();

        final int innerWallsSize = innerWalls.size();
        for (int i = 0; i < innerWallsSize; i++) {
            innerWallsNormalsVertices.addAll(innerWalls.get(i).getNormalsVertices());
        }
        final int outerWallsSize = outerWalls.size();
        for (int i = 0; i < outerWallsSize; i++) {
            outerWallsNormalsVertices.addAll(outerWalls.get(i).getNormalsVertices());
        }
        final int wallsSidesSize = wallsSides.size();
        for (int i = 0; i < wallsSidesSize; i++) {
            wallsSidesNormalsVertices.addAll(wallsSides.get(i).getNormalsVertices());
        }

        List<Float> returnedVertices = new ArrayList<>(basePolygonNormalsVertices);
        returnedVertices.addAll(innerWallsNormalsVertices);
        returnedVertices.addAll(outerWallsNormalsVertices);
        returnedVertices.addAll(wallsSidesNormalsVertices);
        return returnedVertices;
    }

    public int getNormalsPointsCount() {
        return normalsPointsCount;
    }

    public List<Door> getDoors() {
        return doors;
    }

    public List<Window> getWindows() {
        return windows;
    }

    public HoledPolygon getBasePolygon() {
        return basePolygon;
    }

    /**
     * Centroid of the floor corners, at floor level.
     */
    public Vector3 getCenter() {
        return Vector3.centroid(getBaseContour());
    }

    /**
     * Label at the floor centroid with the room name and the formatted floor area on a second
     * line.
     */
    public TextPoint getRoomNamePoint() {
        String roomName = name + "\nS = " + MeasureObject.convertAreaToString(floorArea);
        return new TextPoint(Vector3.centroid(basePolygon.corners), roomName, false);
    }

    @Override
    public List<TextPoint> getTextPoints() {
        textPoints.clear();

        final Vector3[] basePolygonCorners = basePolygon.corners;

        final int basePolygonCornersSize = basePolygonCorners.length;

        final Vector3 upWardVector3 = Vector3.zero();
        upWardVector3.setY(height);
        // The update step runs i++ first, so currentIndex follows i and nextIndex wraps to 0 at
        // the last corner; four corners give the pairs (0,1), (1,2), (2,3), (3,0).
        for (int i = 0, currentIndex = 0, nextIndex = 1; i < basePolygonCornersSize; i++, currentIndex = i, nextIndex = i == basePolygonCornersSize - 1 ? 0 : i + 1) {
            final float aBDistance = basePolygonCorners[currentIndex].distance(basePolygonCorners[nextIndex]);
            final Vector3 aBPoint = Vector3.lerp(basePolygonCorners[currentIndex], basePolygonCorners[nextIndex], 0.5f);
            aBPoint.addInPlace(upWardVector3);
            textPoints.add(new TextPoint(aBPoint, MeasureObject.convertLengthToString(aBDistance), true));
        }
        return textPoints;
    }

    public void setInnerWallTexture(int innerWallsTexture) {
        this.innerWallsTexture = innerWallsTexture;
    }

    public void setOuterWallTexture(int outerWallsTexture) {
        this.outerWallsTexture = outerWallsTexture;
    }

    public void setWallsSidesTexture(int wallsSidesTexture) {
        this.wallsSidesTexture = wallsSidesTexture;
    }

    public void setBaseTexture(int baseTexture) {
        // Takes effect at once on the floor polygon, and init reapplies the same value.
        this.baseTexture = baseTexture;
        basePolygon.setTexture(baseTexture);
    }

    public Vector3[] getBaseContour() {
        return basePolygon.corners;
    }

    @Override
    public RayHit rayIntersection(Ray ray) {
        RayHit result = basePolygon.rayIntersection(ray);
        RayHit doorHit = checkIntersectionWithDoors(ray);
        RayHit windowHit = checkIntersectionWithWindows(ray);

        if (doorHit != null) {
            if (result == null) {
                result = doorHit;
            } else {
                result = RayHit.closest(ray.origin, result, doorHit);
            }
        }

        if (windowHit != null) {
            if (result == null) {
                result = windowHit;
            } else {
                result = RayHit.closest(ray.origin, result, windowHit);
            }
        }

        int innerWallsSize = innerWalls.size();
        for (int i = 0; i < innerWallsSize; i++) {
            SelectableShape innerWall = innerWalls.get(i);
            RayHit wallHit = innerWall.rayIntersection(ray);
            if (wallHit != null) {
                if (result == null) {
                    result = wallHit;
                } else {
                    result = RayHit.closest(ray.origin, result, wallHit);
                }
            }
        }

        int outerWallsSize = outerWalls.size();
        for (int i = 0; i < outerWallsSize; i++) {
            SelectableShape outerWall = outerWalls.get(i);
            RayHit wallHit = outerWall.rayIntersection(ray);
            if (wallHit != null) {
                if (result == null) {
                    result = wallHit;
                } else {
                    result = RayHit.closest(ray.origin, result, wallHit);
                }
            }
        }

        return result;
    }

    @Override
    public boolean isComplex() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Room) {
            return Arrays.equals(((Room) obj).getBaseContour(), getBaseContour());
        }
        return false;
    }

    @Override
    public void defocus() {
        super.defocus();
        basePolygon.defocus();

        for (SelectableShape innerWall : innerWalls) {
            innerWall.defocus();
        }

        for (SelectableShape outerWall : outerWalls) {
            outerWall.defocus();
        }

        for (SelectableShape wallSize : wallsSides) {
            wallSize.defocus();
        }

        for (PolygonShape door : doors) {
            door.bounds.defocus();
            door.polygon.defocus();
        }

        for (PolygonShape window : windows) {
            window.bounds.defocus();
            window.polygon.defocus();
        }

    }
}
