package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import android.util.Log;

import com.alreno.arplan.measure_ar.ar_objects.ArRectObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.Ray;
import unnamed.RayHit;
import unnamed.SidePolygon;
import unnamed.Triangle;
import unnamed.Vec3;

/**
 * A wall built from two side polygons, the second displaced from the first by offset. Quads join
 * matching points of the two contours edge by edge.
 */
public final class WallShape  extends Shape
{
    public static final String LOG_TAG = "||||" + WallShape.class.getSimpleName();
    public static final float[] FIRST_COLOR = {1.0f,1.0f,1.0f,0.79f}, SECOND_COLOR = {1.0f,1.0f,1.0f,0.79f}, DEFAULT_EDGE_COLOR = {1.0f,1.0f,1.0f,0.79f};
    public  ArrayList firstContourCopy, secondContourCopy;
    public final ArrayList mesh=new ArrayList();
    public final ArrayList<Quad> quads;
    public final float[] edgeColor=DEFAULT_EDGE_COLOR;
    public final Vec3 offset;
    public boolean finished=false;
    public boolean reversed=false;
    public final SidePolygon firstSide, secondSide;
    public final ArrayList measureObjects=new ArrayList();

    public WallShape(SidePolygon firstSide, SidePolygon secondSide, Vec3 offset){
        this.offset=offset;
        this.firstSide =firstSide;
        this.secondSide =secondSide;
        firstSide.setColor(FIRST_COLOR);
        secondSide.setColor(SECOND_COLOR);
        quads=new ArrayList<Quad>();
        rebuildQuads();
    }

    /**
     * Makes one quad per edge, including the closing edge from the last point back to point 0, so
     * 4 contour points give 4 quads. The second contour needs at least as many points as the
     * first.
     */
    public final void rebuildQuads(){
        quads.clear();
        final ArrayList<Vec3> firstContour = firstSide.contourPoints;
        final ArrayList<Vec3> secondContour = secondSide.contourPoints;

        int size = firstContour.size();
        int i=0;
        while(i<size){
            Vec3 firstPoint = firstContour.get(i);
            Vec3 secondPoint=secondContour.get(i);
            Vec3 nextFirstPoint;
            Vec3 nextSecondPoint;
            i++;
            if(i==size){
                nextFirstPoint =firstContour.get(0);
                nextSecondPoint =secondContour.get(0);
            }else{
                nextFirstPoint=firstContour.get(i);
                nextSecondPoint=secondContour.get(i);
            }

            // The quad holds the contour's own Vec3 objects, so moving a contour point also moves
            // this quad's vertex.
            quads.add(new Quad(firstPoint,secondPoint,nextSecondPoint,nextFirstPoint,edgeColor!=null?edgeColor:DEFAULT_EDGE_COLOR, 0));
        }
    }

    /**
     * Stores new Vec3 instances built from each point instead of the contour lists' own objects.
     * The two copies may differ in length.
     */
    public final void copyContours(){
        firstContourCopy=new ArrayList();
        secondContourCopy=new ArrayList();
        ArrayList<Vec3> firstContour = firstSide.contourPoints;
        ArrayList<Vec3> secondContour = secondSide.contourPoints;
        int size=firstContour.size();
        for(int i=0; i<size; i++){
            Vec3 v=new Vec3(firstContour.get(i));
            firstContourCopy.add(v);
        }
        size=secondContour.size();
        for(int i=0; i<size; i++){
            Vec3 v=new Vec3(secondContour.get(i));
            secondContourCopy.add(v);
        }
    }
    /**
     * Returns early on a finished wall or on a contour of more than 4 points. Reads points 1 and
     * 2, so it needs at least 3. Reversed marking is chosen when the pivot lies closer to point 1
     * than to point 2.
     */
    public final void startMarking(Vec3 pivot, WallShape wallToLeft, WallShape wallToRight){
        if(finished){
            Log.e(LOG_TAG,"startMarking :: wall is finished");
            return;
        }
        final ArrayList<Vec3> firstContour = firstSide.contourPoints;
        if(firstContour.size()>4){
            Log.e(LOG_TAG,"startMarking :: contourPoints.size() > 4");
            return;
        }
        float lenLeft = pivot.distance(firstContour.get(1));
        float lenRight = pivot.distance(firstContour.get(2));
        boolean isLeft = wallToLeft.finished, isRight=wallToRight.finished;

        Vec3[] leftRibForFirstContour = firstSide.computeRib(wallToLeft.firstSide, wallToRight.firstSide, isLeft, isRight);
        Vec3[] rightRibForFirstContour=secondSide.computeRib(wallToLeft.secondSide, wallToRight.secondSide, isLeft, isRight);

        // The second side is marked around the pivot moved by offset, matching how that side sits
        // relative to the first.
        Vec3 secondPivot=pivot.plus(offset);

        if(lenRight>lenLeft) {
            reversed=true;
            firstSide.markReversed(pivot,leftRibForFirstContour);
            secondSide.markReversed(secondPivot,rightRibForFirstContour);
        }
        else {
            reversed=false;
            firstSide.mark(pivot,leftRibForFirstContour);
            secondSide.mark(secondPivot,rightRibForFirstContour);
        }
        refreshSides();
    }

    /**
     * Overwrites each second-contour point in place with first point + offset. The quads share
     * those objects, so they follow. The second contour must be at least as long as the first.
     */
    public final void applyOffset() {
        final ArrayList<Vec3> firstContourPoints = firstSide.contourPoints;
        final ArrayList<Vec3> secondContourPoints = secondSide.contourPoints;
        int size=firstContourPoints.size();
        for(int i=0; i<size; i++){
            Vec3 firstPoint = firstContourPoints.get(i);
            Vec3 secondPoint =secondContourPoints.get(i);
            secondPoint.set(firstPoint.x+offset.x,firstPoint.y+offset.y,firstPoint.z+offset.z);
        }
        refreshSides();
    }

    /**
     * Reuses the existing quads when their count equals the first contour's size and rebuilds them
     * otherwise. Quad vertex slots take the contour objects themselves, while triangle vertices
     * receive copied values.
     */
    public final void updateQuads() {
        final ArrayList<Vec3> firstContour = firstSide.contourPoints;
        final ArrayList<Vec3> secondContour = secondSide.contourPoints;

        final ArrayList<Quad> quads = this.quads;
        int size = quads.size();
        if(firstContour.size()!=size)
        {
            rebuildQuads();
            return;
        }
        int i=0;
        while(i<size){
            Vec3 firstPoint = firstContour.get(i);
            Vec3 secondPoint=secondContour.get(i);
            Vec3 nextFirstPoint;
            Vec3 nextSecondPoint;
            i++;
            if(i==size){
                nextFirstPoint =firstContour.get(0);
                nextSecondPoint =secondContour.get(0);
            }else{
                nextFirstPoint=firstContour.get(i);
                nextSecondPoint=secondContour.get(i);
            }

            // i was already incremented above, so i-1 is the quad of the current edge.
            Quad quad=quads.get(i-1);
            // Replacing vertices...
            Vec3[] vs=quad.vertices;
            vs[0]=firstPoint;
            vs[1]=secondPoint;
            vs[2]=nextSecondPoint;
            vs[3]=nextFirstPoint;

            // Updating triangles...
            final ArrayList<Triangle> triangles = quad.triangles;
            // The quad is split along the first–nextSecond diagonal into (first, second,
            // nextSecond) and (nextSecond, nextFirst, first). Each quad needs at least two
            // triangles.
            Vec3[] t1=triangles.get(0).vertices, t2=triangles.get(1).vertices;
            t1[0].copyFrom(firstPoint);
            t1[1].copyFrom(secondPoint);
            t1[2].copyFrom(nextSecondPoint);

            t2[0].copyFrom(nextSecondPoint);
            t2[1].copyFrom(nextFirstPoint);
            t2[2].copyFrom(firstPoint);
        }
    }

    // Points the offset away from the given quad, along the first side's normal
    public final void orientOffset(Quad quad) {
        final SidePolygon firstWallSide = this.firstSide;
        final Vec3 normal = firstWallSide.getNormal();
        // With a zero normal the direction is undefined, so offset is left as it was.
        if (Vec3.equal(normal, Vec3.ZERO)) {
            return;
        }
        final ArrayList<Vec3> firstContour = firstWallSide.contourPoints;
        // The probe is the midpoint of contour points 1 and 2, pushed 0.1 along the normal. If it
        // lands inside the quad, the offset is flipped.
        final Vec3 probe = Vec3.lerp(firstContour.get(1), firstContour.get(2), 0.5f);
        probe.add(normal.scaled(0.1f));
        final boolean inside = quad.contains(probe);
        final Vec3 offset = this.offset;
        if (inside) {
            offset.copyFrom(new Vec3(-normal.x, -normal.y, -normal.z));
        } else {
            offset.copyFrom(normal);
        }
        // The final offset is 0.1 times the normal's length, so a unit normal gives an offset of
        // length 0.1.
        offset.scale(0.1f);
    }

    /**
     * Assumes measureObjects[k] matches openings[k] on both sides, each opening array having at
     * least 4 slots. The first side receives the corner objects themselves. The second side
     * receives new sums with offset.
     */
    public final void syncMeasureObjects() {
        ArrayList measureObjects = this.measureObjects;
        int count = measureObjects.size();

        int i = 0;
        while (i < count) {
            final ArRectObject element = (ArRectObject) measureObjects.get(i++);
            final Vec3[] contour = element.getCorners();
            final Vec3 first = contour[0];
            final Vec3 second = contour[1];
            final Vec3 third = contour[2];
            final Vec3 fourth = contour[3];

            // i was incremented while reading the element, so i-1 is that element's index.
            final Vec3[] firstSideContour = (Vec3[]) this.firstSide.openings.get(i - 1);
            firstSideContour[0] = first;
            firstSideContour[1] = second;
            firstSideContour[2] = third;
            firstSideContour[3] = fourth;

            this.firstSide.update();

            final Vec3 firstWithOffset = Vec3.sum(first, offset);
            final Vec3 secondWithOffset = Vec3.sum(second, offset);
            final Vec3 thirdWithOffset = Vec3.sum(third, offset);
            final Vec3 fourthWithOffset = Vec3.sum(fourth, offset);

            final Vec3[] secondSideContour = (Vec3[]) this.secondSide.openings.get(i - 1);
            secondSideContour[0] = firstWithOffset;
            secondSideContour[1] = secondWithOffset;
            secondSideContour[2] = thirdWithOffset;
            secondSideContour[3] = fourthWithOffset;

            this.secondSide.update();
        }

    }
    /**
     * Both sides get the same pivot, not shifted by offset.
     */
    public final void setPivot(Vec3 pivot) {
        final SidePolygon secondWallSide = this.secondSide;
        final SidePolygon firstWallSide = this.firstSide;
        if (pivot == null) {
            firstWallSide.setPivot(null);
            secondWallSide.setPivot(null);
        } else {
            firstWallSide.setPivot(pivot);
            secondWallSide.setPivot(pivot);
        }
    }

    /**
     * Quads are resynced last and are rebuilt if the contour point count changed.
     */
    public final void refreshSides() {
        this.firstSide.update();
        this.secondSide.update();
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
     * Returns the same list instance on every call, refilled as first side, second side, then all
     * quads. A previously returned list therefore changes too.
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

    @Override
    public final int getContourPointsCount() {
        final ArrayList<Vec3> firstSidePoints = firstSide.contourPoints;
        final ArrayList<Vec3> secondSidePoints = secondSide.contourPoints;
        return firstSidePoints.size() + secondSidePoints.size();
    }

    @Override
    public final boolean isComplex() {
        return true;
    }

    @Override
    public final RayHit rayIntersection(Ray ray) {
        return null;
    }
}
