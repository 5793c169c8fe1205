/*
 * Builds and edits a room's wall model from a polyline of floor points. Wall i is a quad spanning
 * floorPoints i and i + 1, with a first contour and a second contour offset from it. rebuildWalls
 * and addWallFromPoints create walls from the points. setFloorHeight then builds the floor
 * polygon, turns each side's normal away from the floor and, for a counter-clockwise floor,
 * rebuilds every wall. startMarkingWall must run before updateMarkingPoint or addPoint, since it
 * picks currentWallIndex and its neighbours and starts the marking those methods extend and close;
 * objects added to a wall cut matching holes in both sides.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.WallEdge;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.HoledPolygon;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Line;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.WallShape;

import java.util.ArrayList;
import java.util.List;

public final class FloorPlanner {
    public final static String TAG = "||||"+FloorPlanner.class.getSimpleName();
    /**
     * Offset from a floor point to the top of its wall. The reference is final, but setWallsHeight
     * writes into it, so walls built afterwards use the new height.
     */
    public final Vector3 upDirection = new Vector3(0, 1, 0);
    /**
     * Wall i spans floorPoints i and i + 1. Neighbours wrap around, so the last wall's next wall
     * is wall 0.
     */
    public final ArrayList<WallShape> walls = new ArrayList<>();
    public final ObjectList wallsInProcess = new ObjectList(); // wall indices in the order their marking started
    /**
     * Null until setFloorHeight builds it. startMarkingWall and setWallsHeight pass it to
     * orientOffset.
     */
    public HoledPolygon floorShape;

    public List<Vector3> floorPoints;
    /**
     * Set by startMarkingWall and read by getNextWall and getPreviousWall.
     */
    public int currentWallIndex;
    /**
     * Optional: every use is guarded by a null check, so planning also works without a preview.
     */
    public ArRenderer previewRenderer;

    public void startMarkingWall(int wallIndex, Vector3 firstMarkingPoint, boolean forward) {
        int wallsSize = walls.size();

        // The wall marked is the neighbour of wallIndex, wrapping at both ends. With 4 walls,
        // wallIndex 3 forward gives 0, and wallIndex 0 backward gives 3.
        if(forward)
        {
            currentWallIndex = wallIndex+1;
            if(currentWallIndex==wallsSize)
                currentWallIndex = 0;
        }
        else
        {
            currentWallIndex = wallIndex-1;
            if(currentWallIndex<0)
                currentWallIndex = walls.size()-1;
        }

        // Recorded before the size check, so the index is kept even when marking does not start.
        wallsInProcess.add(currentWallIndex);

        // With fewer than three walls the previous and next walls are not distinct walls, so
        // marking is refused.
        if(wallsSize<3) {
            Log.e(TAG, "startMarkingWall :: size < 3");
            return;
        }

        // Both neighbours are found from currentWallIndex, so it must be set above first.
        WallShape prevWall = getPreviousWall();
        WallShape nextWall = getNextWall();
        WallShape startingWall = walls.get(currentWallIndex);


        startingWall.orientOffset(floorShape);

        startingWall.startMarking(firstMarkingPoint, prevWall, nextWall);

    }

    /**
     * Returns true only when this call closes the wall. An already finished wall is left untouched
     * and gives false, as does a first side with fewer than five points.
     */
    public boolean updateMarkingPoint(int markingStartWallIndex, Vector3 curMarkingPoint) {
        WallShape markingWall = walls.get(markingStartWallIndex);
        RoomContourShape outerWallPointsPart = markingWall.secondSide, innerWallPointsPart = markingWall.firstSide;
        if(markingWall.finished) {
            Log.e(WallShape.LOG_TAG, "updateMarkingPoint :: wall is finished");
            return false;
        }

        final ArrayList<Vector3> innerWallPoints = innerWallPointsPart.contourPoints;
        if(innerWallPoints.size()<5) {
            Log.e(WallShape.LOG_TAG, "updateMarkingPoint :: innerWallPoints.size() < 5");
            return false;
        }

        float y;
        // The second side's counterpart of the marked point is the point shifted by the wall's
        // offset, the same shift addPoint and addObjectToWall use between the sides.
        Vector3 outerPoint = curMarkingPoint.add(markingWall.offset);
        // A reversed wall is tested against first-side points 2 and 3 and closed with closeRight;
        // otherwise it is tested against points 1 and 0 and closed with closeLeft. When the y that
        // Line.miterPoint gives for the current point drops below 0.02, contours are copied, both
        // sides are closed at the point and the wall is finished.
        if(markingWall.reversed){
            y = Line.miterPoint(innerWallPoints.get(2), innerWallPoints.get(3), curMarkingPoint).y;
            if(y<0.02f)
            {
                markingWall.copyContours();
                //set last point
                innerWallPointsPart.closeRight(curMarkingPoint);
                outerWallPointsPart.closeRight(outerPoint);
                markingWall.finished = true;
                Log.e(WallShape.LOG_TAG, "updateMarkingPoint :: wall = "+markingWall+" finished");

            }
        }
        else{
            y = Line.miterPoint(innerWallPoints.get(1), innerWallPoints.get(0), curMarkingPoint).y;
            if(y<0.02f)
            {
                markingWall.copyContours();
                //set first point
                innerWallPointsPart.closeLeft(curMarkingPoint);
                outerWallPointsPart.closeLeft(outerPoint);
                markingWall.finished = true;
                Log.e(WallShape.LOG_TAG, "updateMarkingPoint :: wall = "+markingWall+" finished");
            }
        }

        //rebuild inner and outer parts of wall
        markingWall.refreshSides();

        // Both sides were refreshed above whether or not the wall closed. The result tells
        // addPoint not to insert the point again.
        return markingWall.finished;
    }

    /**
     * One wall per floor edge: walls past the last edge are dropped, missing ones are built on
     * their edges (wall i spans floor points i and i+1).
     */
    public void rebuildWalls() {
        // A null, empty or single-point list gives zero edges, which removes every wall; 5 points
        // give 4 walls.
        int edges = floorPoints == null ? 0 : Math.max(floorPoints.size() - 1, 0);
        while (walls.size() > edges)
            walls.remove(walls.size() - 1);
        // Walls are appended in edge order: walls.size() is the next edge index that
        // addWallFromPoints builds.
        while (walls.size() < edges)
            addWallFromPoints(walls.size());
    }

    /**
     * A marked point is taken while it does not pass back over the wall's previous point (see
     * RoomContourShape.checkVerticalHorizontalAlignment); a finished wall takes none.
     */
    public boolean canAddPoint(int wallIndex, Vector3 point) {
        WallShape wall = walls.get(wallIndex);
        return !wall.finished && wall.firstSide.checkVerticalHorizontalAlignment(point, !wall.reversed);
    }

    /**
     * Fixes a marked point on the wall's ceiling line, or finishes the wall when the point reaches
     * its far corner. The fixed point goes before the moving (last) point, so removeLastPoint takes
     * it back. clockwise is the floor's orientation, which the walls already follow.
     */
    public void addPoint(int wallIndex, Vector3 point, boolean clockwise) {
        // When this point finishes the wall, updateMarkingPoint has already closed both sides with
        // it.
        if (updateMarkingPoint(wallIndex, point))
            return;
        WallShape wall = walls.get(wallIndex);
        ArrayList<Vector3> inner = wall.firstSide.contourPoints, outer = wall.secondSide.contourPoints;
        // Same five-point minimum as updateMarkingPoint.
        if (inner.size() < 5 || outer.size() < 5)
            return;
        // Each new point goes just before its side's last (moving) point, and the second side's
        // point is shifted by wall.offset.
        inner.add(inner.size() - 1, new Vector3(point));
        outer.add(outer.size() - 1, point.plus(wall.offset));
        wall.refreshSides();
    }

    /**
     * The new wall spans floor points edge and edge+1 and is upDirection tall.
     */
    public void addWallFromPoints(int edge){
        // dimension - 2 and dimension - 1 are floor points edge and edge + 1, so floorPoints needs
        // at least edge + 2 entries.
        int dimension = edge + 2;

        ArrayList<Vector3> points = new ArrayList<>();
        ArrayList<Vector3> outerPoints = new ArrayList<>();

        Vector3 firstInner = floorPoints.get(dimension-2).add(upDirection);
        Vector3 firstOuter = floorPoints.get(dimension-2);
        Vector3 secondOuter = floorPoints.get(dimension-1);
        Vector3 secondInner = floorPoints.get(dimension-1).add(upDirection);

        // Contour order is top, bottom, bottom, top around the quad, the same order setFloorHeight
        // uses when it rebuilds walls.
        points.add(firstInner);
        points.add(firstOuter);
        points.add(secondOuter);
        points.add(secondInner);

        // The second side is shifted horizontally along the x-z part of MeasureObject.centralRay's
        // direction, normalised and scaled to length 0.1. The same vector goes to WallShape.
        Vector3 planeNormal = new Vector3(MeasureObject.centralRay.direction.x, 0, MeasureObject.centralRay.direction.z);
        planeNormal.normalize();
        planeNormal.scaleSelf(0.1f);

        outerPoints.add(firstInner.add(planeNormal));
        outerPoints.add(firstOuter.add(planeNormal));
        outerPoints.add(secondOuter.add(planeNormal));
        outerPoints.add(secondInner.add(planeNormal));

        RoomContourShape inner = new RoomContourShape(points), outer = new RoomContourShape(outerPoints);
        WallShape wall = new WallShape(inner, outer, planeNormal);
        walls.add(wall);
        if(previewRenderer!=null)
            previewRenderer.requestRender();
    }

    public void drawPlan(Canvas canvas) {
        int size = walls.size();
        if(canvas == null) return;
        // Screen points are in MeasureObject surface units, and the scale maps them onto the
        // canvas; for example, a 1080-pixel canvas over a 540-wide surface gives sx = 2. save and
        // restore keep the scale from leaking to later drawing.
        float sx = (float) canvas.getWidth()/MeasureObject.surfaceWidth, sy = (float) canvas.getHeight()/MeasureObject.surfaceHeight;
        canvas.save();
        canvas.scale(sx, sy);

        Paint fillPaint = WallEdge.fillPaint;
        Paint strokePaint = WallEdge.strokePaint;

        for(int i=0; i<size; i++){
            RoomContourShape contour = walls.get(i).firstSide;
            final ArrayList<Vector3> wallPoints = contour.contourPoints;
            for(Vector3 point: wallPoints)
            {
                // Nodes that are not visible are skipped, but the path still runs through all
                // points.
                ScreenPoint p = MeasureObject.fromWorldToScreenPoint(point);
                if (p.visible)
                    canvas.drawCircle(p.point.x, p.point.y, MeasureObject.node_small_radius, MeasureObject.NODES_PAINT);
            }
            Path path = MeasureObject.findPath(wallPoints);
            // The fill is drawn first and the stroke second, so the outline stays on top.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
    }

    /**
     * Wraps: the last wall's next wall is wall 0. Needs a non-empty list and currentWallIndex in
     * range.
     */
    public WallShape getNextWall() {
        int size = walls.size();
        if(currentWallIndex==size-1) return walls.get(0);
        else return walls.get(currentWallIndex+1);
    }

    /**
     * Wraps: wall 0's previous wall is the last wall.
     */
    public WallShape getPreviousWall() {
        int size = walls.size();
        if(currentWallIndex==0) return walls.get(size-1);
        else return walls.get(currentWallIndex-1);
    }

    /**
     * An empty wall list counts as all finished.
     */
    public boolean isAllWallsFinished(){
        final int size = walls.size();
        for(int i=0; i<size; i++)
            if(!walls.get(i).finished)
                return false;
        return true;
    }

    public void setFloorHeight(float floorHeight, boolean floorIsClockwise) {
        Log.e(TAG, "setFloorHeight :: floorIsClockwise, floorHeight = "+floorIsClockwise+", "+floorHeight);

        int floorPointsCount = floorPoints.size();
        {
            Vector3 first = floorPoints.get(0), last = floorPoints.get(floorPointsCount - 1);
            // A closed polyline repeats its first point at the end, and the duplicate is dropped;
            // for example, 5 points whose last equals the first give 4 corners.
            if (first.isSameAs(last))
                floorPointsCount--;
        }
        Vector3[] floorCorners = new Vector3[floorPointsCount];
        for(int i=0;i<floorPointsCount; i++){
            Vector3 floorPoint = floorPoints.get(i);
            // Each corner keeps its x and z and takes floorHeight as y.
            floorCorners[i] = new Vector3(floorPoint.x, floorHeight, floorPoint.z);
        }

        float[] floorColor = new float[4];
        MatrixUtils.fillColor(floorColor, ArPlanApplication.room3dFloorColor);

        floorShape = new HoledPolygon(floorCorners, floorColor, 0);

        //check --------------------------
        Log.e(TAG, "checkWallsNormals");

        int wallsSize = walls.size();

        // Distance stepped off a wall to test which side lies inside the floor; it is also the gap
        // between rebuilt sides below.
        final float SHIFTING_VALUE = 0.1f;

        float floorY = floorCorners[0].y;
        for(int i=0; i<wallsSize; i++){
            WallShape wall = walls.get(i);
            RoomContourShape innerContour = wall.firstSide, outerContour = wall.secondSide;
            // wallNormal starts as a copy of the first side's stored normal. It is negated when a
            // point 0.1 along it from the wall's centre, at floor height, lies inside the floor,
            // so afterwards it points away from the floor.
            Vector3 wallNormal = new Vector3(innerContour.planeNormal);
            Vector3 middleOfInnerWall = Vector3.centroid(innerContour.contourPoints);
            // A wall without a centroid stops the check, and walls after it keep their normals as
            // they were.
            if(middleOfInnerWall==null) {
                Log.e(TAG, "checkWallsNormals :: midPoint == null");
                break;
            }
            middleOfInnerWall.y = floorY;
            if (floorShape.containsPoint(middleOfInnerWall.add(wallNormal.scaled(SHIFTING_VALUE)))) {
                Log.e(TAG, "checkWallsNormals");
                wallNormal.negate();
            }
            //check inner
            innerContour.computePlaneNormal();
            // Each side's recomputed normal is compared with wallNormal. A negative dot product
            // sets flipNormal and recomputes the normal.
            float dot = innerContour.planeNormal.dot(wallNormal);
            if (dot < 0) {
                innerContour.flipNormal = true;
                innerContour.computePlaneNormal();
            }
            //check outer
            outerContour.computePlaneNormal();
            dot = outerContour.planeNormal.dot(wallNormal);
            if (dot < 0) {
                outerContour.flipNormal = true;
                outerContour.computePlaneNormal();
            }
        }
        // For a counter-clockwise floor, wall i is rebuilt from floorPoints i and i + 1, so walls
        // must hold at least floorPoints.size() - 1 entries.
        if(!floorIsClockwise){
            //rebuild all walls
            int size = floorPoints.size();
            for(int i=0; i<size-1; i++){
                WallShape wall = walls.get(i);
                RoomContourShape inner = wall.firstSide, outer = wall.secondSide;
                Vector3 point1 = floorPoints.get(i), point2 = floorPoints.get(i+1);

                //rebuild inner
                ArrayList<Vector3> innerPoints = inner.contourPoints;
                {
                    innerPoints.clear();

                    innerPoints.add(point1.add(upDirection));
                    innerPoints.add(point1);
                    innerPoints.add(point2);
                    innerPoints.add(point2.add(upDirection));

                    // Index 1 is the bottom of the first floor point in the top, bottom, bottom,
                    // top order.
                    inner.basePoint = innerPoints.get(1);

                    inner.computePlaneNormal();
                    inner.updateTriangles();
                }

                //rebuild outer
                {
                    // Horizontal perpendicular of the edge: for point1 (0,0,0) and point2 (1,0,0)
                    // it is (0,0,1). It is negated if a point 0.1 along it from the edge midpoint
                    // lies inside the floor, so the second side ends 0.1 outside.
                    Vector3 prev = new Vector3(point1.z-point2.z, 0, point2.x-point1.x);
                    prev.normalize();
                    Vector3 wallMidPoint = Vector3.lerp(point1, point2, 0.5f);
                    HoledPolygon floor = floorShape;
                    Log.e(TAG, "checkNormal");
                    if(floor.containsPoint(wallMidPoint.add(prev.scaled(SHIFTING_VALUE)))){
                        Log.e(TAG, "checkNormal :: negate");
                        prev.negate();
                    }

                    Vector3 offset1 = prev.scaled(SHIFTING_VALUE);
                    ArrayList<Vector3> outerPoints = outer.contourPoints;
                    {
                        outerPoints.clear();

                        // The second side copies the first side's four points, shifted by that
                        // offset.
                        outerPoints.add(innerPoints.get(0).add(offset1));
                        outerPoints.add(innerPoints.get(1).add(offset1));
                        outerPoints.add(innerPoints.get(2).add(offset1));
                        outerPoints.add(innerPoints.get(3).add(offset1));

                        outer.basePoint = outerPoints.get(1);

                        outer.computePlaneNormal();
                        outer.updateTriangles();
                    }
                }
                wall.orientOffset(floorShape);
                wall.rebuildQuads();
            }
        }

        // Runs for either orientation, after all contours are final.
        WallUtils.updateWalls(walls);

        if(previewRenderer!=null) {
            previewRenderer.floorShape = floorShape;
            previewRenderer.addShape(previewRenderer.floorShape);
        }
    }

    public void removeLastFloorWall() {
        int wallsSize = walls.size();
        Log.e(TAG, "onRemoveLast :: wallsSize = "+wallsSize);

        // With two or more walls the last two are removed; with one wall that wall is removed; an
        // empty list is left as it is.
        if(wallsSize>1) {
            walls.remove(walls.size() - 1);
            walls.remove(walls.size() - 1);
        }
        else if(wallsSize>0) {
            walls.remove(0);
        }

        if(previewRenderer!=null)
            previewRenderer.requestRender();
    }

    public void addObjectToWall(int wallIndex, ArWallObject arWallObject){
        // A negative index is logged and ignored. An index past the end throws from ArrayList.get.
        if(wallIndex<0){
            Log.e(TAG, "addObjectToWall :: wallIndex < 0");
            return;
        }

        WallShape wall = walls.get(wallIndex);
        // The corners become a hole in the first side, and the object goes into measureObjects, so
        // removeLastObjectOnWall can pop both in step.
        Vector3[] holeCorners = arWallObject.getCorners();
        RoomContourShape inner = wall.firstSide;
        inner.holes.add(holeCorners);
        inner.updateTriangles();
        wall.measureObjects.add(arWallObject);

        // the same hole shifted onto the outer side of the wall
        Vector3[] outerHoleCorners = new Vector3[4];
        // Each corner is shifted by wall.offset, the same shift used between the sides when
        // marking, so both holes line up.
        for(int i=0; i<holeCorners.length; i++)
            outerHoleCorners[i] = Vector3.sum(holeCorners[i], wall.offset);
        RoomContourShape outer = wall.secondSide;
        outer.holes.add(outerHoleCorners);
        outer.updateTriangles();
    }

    /**
     * Removes the most recently added object and hole from both sides, undoing addObjectToWall in
     * reverse order. Each list is checked for emptiness on its own.
     */
    public void removeLastObjectOnWall(int wallIndex){
        if(wallIndex<0){
            Log.e(TAG, "removeLastObjectOnWall :: wallIndex < 0");
            return;
        }

        WallShape wall = walls.get(wallIndex);
        ArrayList arObjects = wall.measureObjects;
        if(!arObjects.isEmpty())
            arObjects.remove(arObjects.size() - 1);

        RoomContourShape inner = wall.firstSide;
        ArrayList<Vector3[]> innerHoles = inner.holes;
        if(!innerHoles.isEmpty())
            innerHoles.remove(innerHoles.size() - 1);
        // updateTriangles runs even when no hole was removed.
        inner.updateTriangles();

        RoomContourShape outer = wall.secondSide;
        ArrayList<Vector3[]> outerHoles = outer.holes;
        if(!outerHoles.isEmpty())
            outerHoles.remove(outerHoles.size() - 1);
        outer.updateTriangles();
    }

    public void setWallsHeight(float wallHeight) {
        // wallBoundPoint refers to upDirection itself, so what set writes here is also what
        // addWallFromPoints and setFloorHeight add to floor points later.
        Vector3 wallBoundPoint = upDirection;

        // The new top offset is MeasureObject.verticalWorldDir scaled by wallHeight. Both sides of
        // each wall get it, and the wall's offset is then re-oriented against the floor and
        // applied.
        wallBoundPoint.set(MeasureObject.verticalWorldDir.scaled(wallHeight));

        int wallsSize = walls.size();
        for(int i=0; i<wallsSize; i++){
            WallShape wall = walls.get(i);
            wall.firstSide.offsetBaseEdges(wallBoundPoint);
            wall.secondSide.offsetBaseEdges(wallBoundPoint);
            wall.orientOffset(floorShape);
            wall.applyOffset();
        }

        WallUtils.updateWalls(walls);
    }

    // Re-syncs the wall at the given index together with its previous and next walls
    public void updateWallObjects(int correctionIndex){
        // A negative index is ignored.
        if(correctionIndex<0) return;
        int wallsSize = walls.size();

        int followingCorrectionIndex = correctionIndex+1;
        int previousCorrectionIndex = correctionIndex-1;
        int nextCorrectionIndex = 1;

        // Indices wrap. With 4 walls, index 3 gives previous 2, current 3 and next 0; index 0
        // gives previous 3 and next 1; an index of 4 or more gives previous 3, current 0 and next
        // 1.
        if(correctionIndex>wallsSize-1){
            previousCorrectionIndex = wallsSize-1;
            correctionIndex = 0;
        }
        else {
            if (followingCorrectionIndex > wallsSize - 1) followingCorrectionIndex = 0;

            if (previousCorrectionIndex < 0) previousCorrectionIndex = wallsSize - 1;
            nextCorrectionIndex = followingCorrectionIndex;
        }

        WallShape previous = walls.get(previousCorrectionIndex);
        WallShape current = walls.get(correctionIndex);
        WallShape next = walls.get(nextCorrectionIndex);

        previous.syncMeasureObjects();
        current.syncMeasureObjects();
        next.syncMeasureObjects();
    }

    /**
     * The wall's objects are synced before refreshSides rebuilds its sides.
     */
    public void refreshWallObjects(int wallIndex){
        WallShape wall = walls.get(wallIndex);
        wall.syncMeasureObjects();
        wall.refreshSides();
    }
}
