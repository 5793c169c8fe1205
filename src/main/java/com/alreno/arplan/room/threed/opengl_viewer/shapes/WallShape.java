/*
 * Models a wall with thickness as two RoomContourShape faces, the second displaced from the first
 * by offset. The faces are joined by one HoledPolygon quad per contour edge. Each quad uses points
 * i and i+1 of both sides, wrapping to point 0, so the two sides' contourPoints lists are read at
 * the same indices. Edits come through startMarking, applyOffset and syncMeasureObjects: these
 * change the sides' points or holes, then retriangulate the sides, and refreshSides also refits
 * the quads through updateQuads. getMesh hands the renderer both sides followed by all quads.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import android.util.Log;

import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.Ray;
import unnamed.RayHit;
import unnamed.RoomContourShape;
import unnamed.Triangle;
import unnamed.Vector3;

public final class WallShape  extends Shape
{
    public static final String LOG_TAG = "||||" + WallShape.class.getSimpleName();
    public static final float[] FIRST_COLOR = {1.0f,1.0f,1.0f,0.79f}, SECOND_COLOR = {1.0f,1.0f,1.0f,0.79f}, DEFAULT_EDGE_COLOR = {1.0f,1.0f,1.0f,0.79f};
    /**
     * These are null until copyContours fills them.
     */
    public  ArrayList firstContourCopy, secondContourCopy;
    /**
     * getMesh reuses this list and clears it on each call, so a list it returned earlier changes
     * on the next call.
     */
    public final ArrayList mesh=new ArrayList();
    public final ArrayList<HoledPolygon> quads;
    public final float[] edgeColor=DEFAULT_EDGE_COLOR;
    /**
     * offset is the vector from the first face to the second. orientOffset rewrites it in place,
     * and applyOffset and syncMeasureObjects read it.
     */
    public final Vector3 offset;
    /**
     * While this is true, startMarking returns at once. Neighbouring walls' values are passed to
     * findSplitPoints.
     */
    public boolean finished=false;
    /**
     * startMarking sets this to true when it extends the sides to the right and to false when it
     * extends them to the left.
     */
    public boolean reversed=false;
    public final RoomContourShape firstSide, secondSide;
    /**
     * Holds ArWallObject items (see the cast in syncMeasureObjects). Item k is paired with hole k
     * of each side.
     */
    public final ArrayList measureObjects=new ArrayList();

    /**
     * This overwrites both sides' colours and builds the quads at once; contours with no points
     * give no quads.
     */
    public WallShape(RoomContourShape firstSide, RoomContourShape secondSide, Vector3 offset){
        this.offset=offset;
        this.firstSide =firstSide;
        this.secondSide =secondSide;
        firstSide.setColor(FIRST_COLOR);
        secondSide.setColor(SECOND_COLOR);
        quads=new ArrayList<HoledPolygon>();
        rebuildQuads();
    }

    /**
     * Edge i joins point i to point i+1, and the last edge wraps to point 0. With 4 points the
     * quads are (0,1), (1,2), (2,3) and (3,0). Only the first contour's size drives the loop, so
     * the second contour needs at least as many points.
     */
    public final void rebuildQuads(){
        quads.clear();
        final ArrayList<Vector3> firstContour = firstSide.contourPoints;
        final ArrayList<Vector3> secondContour = secondSide.contourPoints;

        int size = firstContour.size();
        int i=0;
        while(i<size){
            Vector3 firstPoint = firstContour.get(i);
            Vector3 secondPoint=secondContour.get(i);
            Vector3 nextFirstPoint;
            Vector3 nextSecondPoint;
            i++;
            if(i==size){
                nextFirstPoint =firstContour.get(0);
                nextSecondPoint =secondContour.get(0);
            }else{
                nextFirstPoint=firstContour.get(i);
                nextSecondPoint=secondContour.get(i);
            }

            // The quad holds the contour's own Vector3 objects, so moving a contour point also moves
            // this quad's vertex.
            quads.add(new HoledPolygon(firstPoint,secondPoint,nextSecondPoint,nextFirstPoint,edgeColor!=null?edgeColor:DEFAULT_EDGE_COLOR, 0));
        }
    }

    /**
     * Stores new Vector3 instances built from each point instead of the contour lists' own objects.
     * The two copies may differ in length.
     */
    public final void copyContours(){
        firstContourCopy=new ArrayList();
        secondContourCopy=new ArrayList();
        ArrayList<Vector3> firstContour = firstSide.contourPoints;
        ArrayList<Vector3> secondContour = secondSide.contourPoints;
        int size=firstContour.size();
        for(int i=0; i<size; i++){
            Vector3 v=new Vector3(firstContour.get(i));
            firstContourCopy.add(v);
        }
        size=secondContour.size();
        for(int i=0; i<size; i++){
            Vector3 v=new Vector3(secondContour.get(i));
            secondContourCopy.add(v);
        }
    }
    /**
     * Returns without change when the first side has more than 4 points. It reads points 1 and 2,
     * so at least 3 are needed. The sides extend on the end farther from the pivot: with lenLeft
     * 0.5 and lenRight 1.2, reversed becomes true and extendRight runs.
     */
    public final void startMarking(Vector3 pivot, WallShape wallToLeft, WallShape wallToRight){
        if(finished){
            Log.e(LOG_TAG,"startMarking :: wall is finished");
            return;
        }
        final ArrayList<Vector3> firstContour = firstSide.contourPoints;
        if(firstContour.size()>4){
            Log.e(LOG_TAG,"startMarking :: contourPoints.size() > 4");
            return;
        }
        float lenLeft = pivot.distance(firstContour.get(1));
        float lenRight = pivot.distance(firstContour.get(2));
        boolean isLeft = wallToLeft.finished, isRight=wallToRight.finished;

        // Split points are computed from the neighbours' matching sides before either side is
        // extended. The neighbours' finished flags are passed along with them.
        Vector3[] leftRibForFirstContour = firstSide.findSplitPoints(wallToLeft.firstSide, wallToRight.firstSide, isLeft, isRight);
        Vector3[] rightRibForFirstContour=secondSide.findSplitPoints(wallToLeft.secondSide, wallToRight.secondSide, isLeft, isRight);

        // The second face's pivot is the first pivot shifted by the wall offset, so the two faces
        // extend by the same amount.
        Vector3 secondPivot=pivot.plus(offset);

        if(lenRight>lenLeft) {
            reversed=true;
            firstSide.extendRight(pivot,leftRibForFirstContour);
            secondSide.extendRight(secondPivot,rightRibForFirstContour);
        }
        else {
            reversed=false;
            firstSide.extendLeft(pivot,leftRibForFirstContour);
            secondSide.extendLeft(secondPivot,rightRibForFirstContour);
        }
        refreshSides();
    }

    /**
     * Each second point is set in place to its first point plus offset. The Vector3 objects stay
     * the same, so quads and holes that hold them follow the change.
     */
    public final void applyOffset() {
        final ArrayList<Vector3> firstContourPoints = firstSide.contourPoints;
        final ArrayList<Vector3> secondContourPoints = secondSide.contourPoints;
        int size=firstContourPoints.size();
        for(int i=0; i<size; i++){
            Vector3 firstPoint = firstContourPoints.get(i);
            Vector3 secondPoint =secondContourPoints.get(i);
            secondPoint.set(firstPoint.x+offset.x,firstPoint.y+offset.y,firstPoint.z+offset.z);
        }
        refreshSides();
    }

    /**
     * A change in the first contour's point count falls back to a full rebuild. Otherwise each
     * quad's corners are pointed at the current contour objects, and the coordinates are copied
     * into its first two triangles' own vertex objects.
     */
    public final void updateQuads() {
        final ArrayList<Vector3> firstContour = firstSide.contourPoints;
        final ArrayList<Vector3> secondContour = secondSide.contourPoints;

        final ArrayList<HoledPolygon> quads = this.quads;
        int size = quads.size();
        if(firstContour.size()!=size)
        {
            rebuildQuads();
            return;
        }
        int i=0;
        while(i<size){
            Vector3 firstPoint = firstContour.get(i);
            Vector3 secondPoint=secondContour.get(i);
            Vector3 nextFirstPoint;
            Vector3 nextSecondPoint;
            i++;
            if(i==size){
                nextFirstPoint =firstContour.get(0);
                nextSecondPoint =secondContour.get(0);
            }else{
                nextFirstPoint=firstContour.get(i);
                nextSecondPoint=secondContour.get(i);
            }

            // i was already incremented above, so i - 1 is the edge being handled.
            HoledPolygon quad=quads.get(i-1);
            // Replacing vertices...
            Vector3[] vs=quad.corners;
            vs[0]=firstPoint;
            vs[1]=secondPoint;
            vs[2]=nextSecondPoint;
            vs[3]=nextFirstPoint;

            // Updating triangles...
            final ArrayList<Triangle> triangles = quad.triangles;
            // The quad is split along the diagonal from firstPoint to nextSecondPoint into (first,
            // second, nextSecond) and (nextSecond, nextFirst, first). Each quad must already hold
            // at least two triangles.
            Vector3[] t1=triangles.get(0).vertices, t2=triangles.get(1).vertices;
            t1[0].set(firstPoint);
            t1[1].set(secondPoint);
            t1[2].set(nextSecondPoint);

            t2[0].set(nextSecondPoint);
            t2[1].set(nextFirstPoint);
            t2[2].set(firstPoint);
        }
    }

    // Points the offset away from the given quad, along the first side's normal
    public final void orientOffset(HoledPolygon quad) {
        final RoomContourShape firstWallSide = this.firstSide;
        final Vector3 normal = firstWallSide.computePlaneNormal();
        // A zero normal gives no direction, so the offset is left as it was.
        if (normal.isSameAs(Vector3.zero())) {
            return;
        }
        final ArrayList<Vector3> firstContour = firstWallSide.contourPoints;
        // The probe is the midpoint of contour points 1 and 2, pushed 0.1 along the normal. If the
        // quad contains it, the normal points into the quad, so the offset takes the opposite
        // sign. Example: normal (0,0,1) with the probe inside gives an offset of (0,0,-0.1).
        final Vector3 probe = Vector3.lerp(firstContour.get(1), firstContour.get(2), 0.5f);
        probe.addInPlace(normal.scaled(0.1f));
        final boolean inside = quad.containsPoint(probe);
        final Vector3 offset = this.offset;
        if (inside) {
            offset.set(-normal.x, -normal.y, -normal.z);
        } else {
            offset.set(normal);
        }
        offset.scaleInPlace(0.1f);
    }

    /**
     * For measure object k, the first side's hole k takes the object's own four corner references.
     * The second side's hole k gets new points shifted by offset. Both sides are retriangulated
     * once per object, and each side needs at least as many holes as there are measure objects.
     */
    public final void syncMeasureObjects() {
        ArrayList measureObjects = this.measureObjects;
        int count = measureObjects.size();

        int i = 0;
        while (i < count) {
            final ArWallObject element = (ArWallObject) measureObjects.get(i++);
            final Vector3[] contour = element.getCorners();
            final Vector3 first = contour[0];
            final Vector3 second = contour[1];
            final Vector3 third = contour[2];
            final Vector3 fourth = contour[3];

            // i was post-incremented when the element was read, so i - 1 is this element's index.
            final Vector3[] firstSideContour = this.firstSide.holes.get(i - 1);
            firstSideContour[0] = first;
            firstSideContour[1] = second;
            firstSideContour[2] = third;
            firstSideContour[3] = fourth;

            this.firstSide.updateTriangles();

            final Vector3 firstWithOffset = Vector3.sum(first, offset);
            final Vector3 secondWithOffset = Vector3.sum(second, offset);
            final Vector3 thirdWithOffset = Vector3.sum(third, offset);
            final Vector3 fourthWithOffset = Vector3.sum(fourth, offset);

            final Vector3[] secondSideContour = this.secondSide.holes.get(i - 1);
            secondSideContour[0] = firstWithOffset;
            secondSideContour[1] = secondWithOffset;
            secondSideContour[2] = thirdWithOffset;
            secondSideContour[3] = fourthWithOffset;

            this.secondSide.updateTriangles();
        }

    }
    /**
     * The same pivot object is locked on both sides without adding the offset; null unlocks both
     * sides.
     */
    public final void setPivot(Vector3 pivot) {
        final RoomContourShape secondWallSide = this.secondSide;
        final RoomContourShape firstWallSide = this.firstSide;
        if (pivot == null) {
            firstWallSide.lockedPoint = null;
            secondWallSide.lockedPoint = null;
        } else {
            firstWallSide.lockedPoint = pivot;
            secondWallSide.lockedPoint = pivot;
        }
    }

    /**
     * The sides are triangulated before the quads are refitted; call this after any change to
     * contour points.
     */
    public final void refreshSides() {
        this.firstSide.updateTriangles();
        this.secondSide.updateTriangles();
        updateQuads();
    }

    @Override
    public final List getContourVertices() {
        return null;
    }

    @Override
    public final List getTextPoints() {
        return null;
    }

    @Override
    public final List getNormalsVertices() {
        return null;
    }

    /**
     * The order is first side, second side, then the quads in edge order.
     */
    @Override
    public final List getMesh() {
        final ArrayList mesh = this.mesh;
        mesh.clear();

        mesh.add(this.firstSide);
        mesh.add(this.secondSide);
        mesh.addAll(this.quads);

        return mesh;
    }

    /**
     * This adds both sides' point counts; for example, 4 + 4 gives 8.
     */
    @Override
    public final int getContourPointsCount() {
        final ArrayList<Vector3> firstSidePoints = firstSide.contourPoints;
        final ArrayList<Vector3> secondSidePoints = secondSide.contourPoints;
        return firstSidePoints.size() + secondSidePoints.size();
    }

    @Override
    public final boolean isComplex() {
        return true;
    }

    /**
     * This always returns null, so a ray cast through this method never hits a wall.
     */
    @Override
    public final RayHit rayIntersection(Ray ray) {
        return null;
    }
}
