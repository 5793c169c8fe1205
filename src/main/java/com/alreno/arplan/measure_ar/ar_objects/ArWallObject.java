/*
 * Models a rectangular object placed on a wall edge, used for doors and windows: the user supplies
 * two diagonal corners, and the class expands them into a closed five-point rectangle along two
 * axes copied from the edge pose. attachToEdge must run first, since it seeds the nodes, stores
 * the edge and its axes, and registers updater on the edge's listeners. While the object is
 * unfinished, drawRuntimeUI rebuilds and projects that rectangle every frame. finishInit then
 * replaces nodes with ordered corners, caches edge-local copies and computes the area. The
 * remaining methods validate node moves and test containment and overlap against other wall
 * objects, point lists and the room contour.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.opengl.Matrix;
import android.util.Log;

import com.google.ar.core.Pose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EdgeUpdater;
import unnamed.FinishedObjectListener;
import unnamed.ObjMeshLoader;
import unnamed.ObjectListener;
import unnamed.ObjectRenderer;
import unnamed.ObjectState;
import unnamed.ObjectType;
import unnamed.PointComparator;
import unnamed.PolygonClipper;
import unnamed.PolygonUtils;
import unnamed.ProjectionUtils;
import unnamed.RoomContourShape;
import unnamed.ScreenPoint;
import unnamed.Vector2;
import unnamed.Vector3;

public abstract class ArWallObject extends PolygonAR {
    public static final String TAG = "||||" + ArWallObject.class.getSimpleName()+" :";

    /**
     * Wall this object sits on; its pose and inverse pose supply the frame used by updateArea,
     * computeCorners and finishInit.
     */
    public WallEdge edge;
    /**
     * Copy of the edge pose's Z axis, taken in attachToEdge; the side from node 0 to node 1 of
     * every constructed rectangle runs along it.
     */
    public Vector3 normalAxis;
    /**
     * Copy of the edge pose's X axis; the side from node 0 to node 3 of every constructed
     * rectangle runs along it.
     */
    public Vector3 xAxis;

    public ArWallObject(Context context){
        super(context, -1);
    }

    /**
     * Needs at least four nodes: width is the side 0→1 and height the side 0→3, so both only make
     * sense once nodes form the rectangle.
     */
    public final float getWidth(){
        return (nodes.get(0)).distance(nodes.get(1));
    }
    public final float getHeight(){
        return (nodes.get(0)).distance(nodes.get(3));
    }

    /**
     * Returns a column-major 4x4 matrix, the layout android.opengl.Matrix uses, whose columns are
     * right, up, forward and position. Position is the midpoint of the diagonal 0→2, forward is
     * the direction 0→1, and right is world up crossed with forward.
     */
    public float[] getPlaneMatrix(){
        final Vector3 pos = Vector3.lerp(nodes.get(0), nodes.get(2), 0.5f);
        final Vector3 up = Vector3.UP;
        final Vector3 forward = nodes.get(1).subtract(nodes.get(0)).normalized();
        final Vector3 right = up.cross(forward);
        return new float[]{
                right.x,    right.y,    right.z,    0.0f,
                up.x,       up.y,       up.z,       0.0f,
                forward.x,  forward.y,  forward.z,  0.0f,
                pos.x,      pos.y,      pos.z,      1.0f
        };
    }

    /**
     * Returns {0.1, half the height, half the width}; for example, an object 1.2 wide and 2.0 high
     * gives {0.1, 1.0, 0.6}.
     */
    public float[] getLabelPosition(){
        float offset = getWidth()*0.5f;
        return new float[]{0.1f, getHeight()*0.5f, offset};
    }

    /**
     * Turns two diagonal corners into a closed rectangle by projecting the diagonal d onto
     * normalAxis and xAxis: node 1 is start plus the first projection, node 3 is start plus the
     * second, and node 4 repeats start. Example: start (0,0,0), end (1,2,0), normalAxis (1,0,0)
     * and xAxis (0,1,0) give (0,0,0), (1,0,0), (1,2,0), (0,2,0), (0,0,0). Both axes must already
     * be set by attachToEdge.
     */
    public final ArrayList createConstraintPoints(Vector3 start, Vector3 end) {
        ArrayList<Vector3>  node_points = new ArrayList(Arrays.asList(new Vector3[5]));
        for(int i=0; i<node_points.size(); i++)  node_points.set(i, new Vector3());
        node_points.set(0, start);
        node_points.set(2, end);

        Vector3 d= node_points.get(2).subtract( node_points.get(0));
        Vector3 w = normalAxis.scaled(d.dot(normalAxis));
        Vector3 h = xAxis.scaled(d.dot(xAxis));
        node_points.set(1, w.add(node_points.get(0)));
        node_points.set(3, h.add(node_points.get(0)));
        // Slot 4 holds the same instance as slot 0, so changing one also moves the other.
        node_points.set(4, node_points.get(0));
        return node_points;
    }

    public final void attachToEdge(WallEdge edge, Pose pose){
        initNodes(new Vector3(pose.tx(), pose.ty(), pose.tz()));
        //set edge
        this.edge = edge;
        //add listener for pose changing
        edge.listeners.add(updater);
        //set direction axises based on current edge pose
        this.normalAxis = new Vector3(edge.pose.getZAxis());
        // The axes are new vectors built from the edge pose at this moment, not live references to
        // it.
        this.xAxis = new Vector3(edge.pose.getXAxis());
    }

    @Override
    public final void draw(Canvas canvas) {
        // Unfinished objects draw only the live rectangle preview; finished ones use the inherited
        // drawing.
        if(!isFinished)
            drawRuntimeUI(canvas);
        else super.draw(canvas);
    }

    /**
     * Reused by drawRuntimeUI as the output path for findPolyPath, so no new Path is made each
     * frame.
     */
    public final Path path2 = new Path();
    /**
     * Registered on the edge in attachToEdge, so the edge's updatePose reaches this object.
     */
    public final EdgeUpdater updater = new EdgeUpdater(this, (byte) 0);
    @Override
    public final void drawRuntimeUI(Canvas canvas) {
        // Nothing is drawn before the nodes are initiated or when there is no canvas.
        if(!isInitiated) return;
        if(canvas == null) return;
        if(isFinished){
            super.drawRuntimeUI(canvas);
            return;
        }

        // The preview treats nodes 0 and 1 as diagonal corners and rebuilds the rectangle with the
        // same projection as createConstraintPoints. It writes into fresh vectors, so nodes itself
        // is left unchanged.
        ArrayList<Vector3> node_points = new ArrayList(Arrays.asList(new Vector3[5]));
        for(int i=0; i<node_points.size(); i++)  node_points.set(i, new Vector3());
        //First mandatory point
        node_points.get(0).set(nodes.get(0));

        //Second optional point
        node_points.get(2).set(nodes.get(1));

        Vector3 d= node_points.get(2).subtract( node_points.get(0));
        Vector3 w = normalAxis.scaled(d.dot(normalAxis));
        Vector3 h = xAxis.scaled(d.dot(xAxis));

        node_points.get(1).set(w.add(node_points.get(0)));
        node_points.get(3).set(h.add(node_points.get(0)));
        node_points.get(4).set(node_points.get(0));

        ArrayList<ScreenPoint> screen_points = new ArrayList<>(Arrays.asList(new ScreenPoint[5]));
        // Each corner is projected with the shared MeasureObject matrix and surface size, keeping
        // indices aligned with node_points for the label step.
        for(int i=0; i<screen_points.size(); i++)
            screen_points.set(i, ProjectionUtils.projectToScreen(MeasureObject.modelViewProjectionMatrix, node_points.get(i), MeasureObject.surfaceWidth, MeasureObject.surfaceHeight));

        findPolyPath(node_points, screen_points, MeasureObject.surfaceWidth, MeasureObject.surfaceHeight, path2);

        drawPathOutline(canvas);

        drawEdgeLabels(canvas, node_points, screen_points);
    }

    @Override
    public final void updateArea(){
        // Expresses every node in the edge's local frame and keeps its x and z, so the area is
        // measured in the wall's own 2D plane; the result can be negative, and finishInit drops
        // the sign.
        List<Vector3> nodes = this.nodes;
        Pose wall_pose = edge.pose;

        ArrayList<Vector2> trapezoid_points = new ArrayList<>();
        Pose wall_inverse_pose = wall_pose.inverse();
        for(int i=0; i<nodes.size(); i++){
            float[] p = wall_inverse_pose.transformPoint(nodes.get(i).toArray());
            trapezoid_points.add(new Vector2(p[0], p[2]));
        }

        area = PolygonUtils.trapezoidArea(trapezoid_points);
    }

    public ObjectListener listener;
    /**
     * Fires only when the object is finished and a listener is set; the listener must be a
     * FinishedObjectListener, or the cast throws.
     */
    public final void notifyFinished(){
        if(isFinished && listener != null) ((FinishedObjectListener) listener).onObjectFinished(this);
    }

    public abstract ObjectRenderer createRenderer(ObjMeshLoader objMeshLoader);
    /**
     * Checks a proposed position for node index against its neighbours on the closed list, whose
     * last node repeats the first. For index 0 the previous node is size-2, and for the last index
     * the next side is nodes 0→1. Both new sides must point the same way as the old ones (dot
     * product not negative) and be at least 0.2 long. Example: previous node (0,0,0), old node
     * (1,0,0) and new point (0.1,0,0) pass the direction check, but the side of 0.1 is rejected.
     */
    public final boolean isNewNodeValid(int index, Vector3 new_point) {
        final int size = nodes.size();
        int prev = size - 2;

        Vector3 d1 = index == 0 ? nodes.get(0).subtract(nodes.get(prev)) : nodes.get(index).subtract(nodes.get(index-1));
        Vector3 new01 = index == 0 ? new_point.subtract( nodes.get(prev)) : new_point.subtract( nodes.get(index-1));

        Vector3 d2 = index == size-1 ? nodes.get(1).subtract(nodes.get(0)) : nodes.get(index+1).subtract(nodes.get(index));
        Vector3 new12 = index == size-1 ? nodes.get(1).subtract( new_point) : nodes.get(index+1).subtract( new_point);


        final float sensitivity = 0.2f;

        float dot01 = d1.dot(new01);
        if(dot01 < 0){
            Log.e(TAG, "isNewNodesInConstraints :: dot 01 product < 0");
            return false;
        }
        // Lengths are compared squared, against 0.2² = 0.04, so no square root is needed.
        if(new01.lengthSquared() < sensitivity*sensitivity){
            Log.e(TAG, "isNewNodesInConstraints :: new01.length < "+sensitivity);
            return false;
        }

        float dot12 = d2.dot(new12);
        if(dot12 < 0){
            Log.e(TAG, "isNewNodesInConstraints :: dot 12 product < 0");
            return false;
        }
        if(new12.lengthSquared() < sensitivity*sensitivity){
            Log.e(TAG, "isNewNodesInConstraints :: new12.length < "+sensitivity);
            return false;
        }
        return true;
    }

    /**
     * With fewer than four nodes, nodes 0 and 1 are taken as diagonal corners. The two other
     * corners take their x/z from one corner and their y from the other, giving a rectangle with
     * vertical sides. Otherwise the first four nodes are returned as they are.
     */
    public Vector3[] getCorners() {
        Vector3[] corners = new Vector3[4];
        if(nodes.size() <4){
            Vector3 a  = nodes.get(0);
            Vector3 c  = nodes.get(1);
            corners[0]  = a;
            corners[1]  = new Vector3(c.x, a.y, c.z);
            corners[2]  = c;
            corners[3]  = new Vector3(a.x, c.y, a.z);
        } else
            for (int i = 0; i < 4; i++)
                corners[i] = nodes.get(i);
        return corners;
    }

    /**
     * Compares the normals of the planes through the first three points of each list. Lists of
     * different sizes never match, and facing the same way or opposite both count when |dot|
     * exceeds 0.98.
     */
    public final boolean isParallelTo(List<Vector3> points) {
        if(points.size() != nodes.size()) return false;
        float dot = Vector3.planeNormal(points.get(0), points.get(1), points.get(2))
                .dot(Vector3.planeNormal(nodes.get(0), nodes.get(1), nodes.get(2)));
        return dot < -0.98F || dot > 0.98;
    }

    /**
     * Width and height are read before sorting because sort reorders the passed list in place. The
     * rectangle is then rebuilt from the first sorted node along the edge pose's Z axis (width)
     * and X axis (height), and closed with a copy of its start.
     */
    public final List<Vector3> computeCorners(List<Vector3> nodes) {
        float width = nodes.get(0).distance(nodes.get(1));
        float height= nodes.get(0).distance(nodes.get(3));
        nodes.sort(new PointComparator(this, (byte) 8));
        Vector3 a = new Vector3(nodes.get(0));
        Vector3 b = nodes.get(0).add(new Vector3(edge.pose.getZAxis()).scaled(width));
        Vector3 c = nodes.get(0).add(new Vector3(edge.pose.getZAxis()).scaled(width).add(new Vector3(edge.pose.getXAxis()).scaled(height)));
        Vector3 d = nodes.get(0).add(new Vector3(edge.pose.getXAxis()).scaled(height));

        Vector3[] corners = new Vector3[] {
            a,b,c,d,new Vector3(nodes.get(0))
        };
        // For a door on an inverted target plane the corners become d, c, b, a, closed with d, so
        // the sequence starts on the far side along X.
        if(type == ObjectType.DOOR && targetPlane.isInverted()){
                Vector3 a2 = new Vector3(corners[0]);
                Vector3 b2 = new Vector3(corners[1]);
                corners[0] = new Vector3(corners[3]);
                corners[1] = new Vector3(corners[2]);
                corners[2] = b2;
                corners[3] = a2;
                corners[4] = new Vector3(corners[0]);
        }
        // Arrays.asList gives a fixed-size list, so once finishInit stores it as nodes, elements
        // can be set but not added or removed.
        return Arrays.asList(corners);
    }

    public final boolean isPointInside(Vector3 point){
        // Uses the default rectangle until four nodes exist.
        List<Vector3> wall_corners = nodes.size()<4? createDefaultPoints() : nodes;
        Vector3 edge_dir = edge.endPoint.subtract(edge.startPoint);
        // The wall's x axis is the horizontal part of the edge direction and its y axis is world
        // up; these are the same origin and axes the contour is projected with.
        Vector3 x_dir = new Vector3(edge_dir.x, 0.0f, edge_dir.z);
        x_dir.normalize();
        Vector3 y_dir = Vector3.up();
        ArrayList<Vector2> wall_contour = PolygonClipper.projectOntoPlane(wall_corners, edge.startPoint, x_dir, y_dir);

        // express the point in the wall's local basis
        Vector3 origin = edge.startPoint;
        Vector3 z_dir = Vector3.crossProduct(x_dir, y_dir);
        z_dir.normalize();
        // Each basis vector is written as four consecutive values, so android.opengl.Matrix reads
        // it as a column. The inverse therefore maps a world offset to coordinates along those
        // axes; since the offset has w = 0, only the rotation applies.
        float[] basis = {
                x_dir.x, x_dir.y, x_dir.z, 0.0f,
                y_dir.x, y_dir.y, y_dir.z, 0.0f,
                z_dir.x, z_dir.y, z_dir.z, 0.0f,
                0.0f,    0.0f,    0.0f,    1.0f
        };
        float[] inverse_basis = new float[16];
        Matrix.invertM(inverse_basis, 0, basis, 0);
        float[] offset = new float[]{point.x - origin.x, point.y - origin.y, point.z - origin.z, 0.0f};
        float[] local = new float[4];
        Matrix.multiplyMV(local, 0, inverse_basis, 0, offset, 0);
        Vector2 local_point = new Vector2(local[0], local[1]);
        float x = local_point.x;
        float y = local_point.y;

        // even-odd ray casting against the wall contour
        int prev = wall_contour.size() - 1;
        boolean inside = false;
        for (int i = 0; i < wall_contour.size(); i++) {
            Vector2 current_p = wall_contour.get(i);
            Vector2 prev_p = wall_contour.get(prev);
            if ((current_p.y > y) != (prev_p.y > y)) {
                if (x < (y - current_p.y) * (prev_p.x - current_p.x) / (prev_p.y - current_p.y) + current_p.x) {
                    inside ^= true;
                }
            }
            prev = i;
        }
        return inside;
    }

    public final boolean overlapsPolygonData(RoomContourShape roomContour) {
        //window or door nodes
        List<Vector3> nodes = this.nodes;
        //room nodes
        List<Vector3> contour = new ArrayList<>();
        // The room points are cloned, so raising two of them below does not move the room's own
        // contour.
        for (Vector3 m: roomContour.contourPoints) contour.add(m.clone());

        Vector3 first = contour.get(1);
        Vector3 second = contour.get(2);
        // Whichever of points 0 and 1 is not higher is lifted by 10 units, together with its
        // partner (3 or 2), before the overlap test.
        if(first.y > contour.get(0).y) { first = contour.get(0); second = contour.get(3); }
        first.y += 10f;
        second.y += 10f;

        if(nodes.size() <4) nodes = createDefaultPoints();

        return nodes.size() > 3 && contour.size() > 2 && PolygonUtils.toPolygonRounded(nodes).intersects(PolygonUtils.toPolygonRounded(contour));
    }

    public final boolean checkIntersection(ArWallObject object) {
        List<Vector3> points1 = nodes;
        List<Vector3> points2 = object.nodes;

        // Objects still holding two diagonal corners are expanded to default rectangles, each
        // using its own axes, before the polygon intersection test.
        if(points1.size() <4) points1 = createDefaultPoints();
        if(points2.size() <4) points2 = object.createDefaultPoints();
        if(points1.size() > 3 && points2.size() > 3) return PolygonUtils.toPolygonRounded(points1).intersects(PolygonUtils.toPolygonRounded(points2));

        for (int i =0; i<object.nodes.size(); i++)
            if(isPointInside(object.nodes.get(i))){
                Log.e(TAG, "checkIntersection :: is point inside");
                return true;
            }

        return false;
    }

    public final boolean overlapsPoints(List<Vector3> points) {
        List<Vector3> nodes = this.nodes;
        if(nodes.size() <4) nodes = createDefaultPoints();
        // A short list is read as two diagonal corners and expanded with this object's axes.
        if(points.size() < 4) {
            Vector3 start = new Vector3(points.get(0));
            Vector3 end = new Vector3(points.get(1));
            points = createConstraintPoints(start, end);
        }
        return nodes.size() > 3 && points.size() > 3 && PolygonUtils.toPolygonRounded(nodes).intersects(PolygonUtils.toPolygonRounded(points));
    }

    /**
     * Order matters here. The rectangle is built from copies of the two diagonal corners, and
     * screen slots are allocated. computeCorners then orders the corners, and edge-local copies
     * fill screenNodes2 before updateScreenNodes runs. The area is computed last, once nodes are
     * final.
     */
    public final void finishInit() {
        //windows/doors side points
        Vector3 first = nodes.get(0);
        Vector3 second = nodes.get(1);

        nodes = createConstraintPoints(new Vector3(first ), new Vector3(second));//create window or door
        screenNodes = new ArrayList<>(5);
        for (int i = 0; i < 5; i++)
            screenNodes.add(new ScreenPoint());

        nodes = computeCorners(nodes);

        screenNodes2.clear();
        for(int i=0; i< nodes.size(); i++)
            screenNodes2.add(new Vector3(edge.inversePose.transformPoint(nodes.get(i).toArray())));

        updateScreenNodes();

        maxNodes = 4;
        closed = true;
        fillEnabled = true;

        state = ObjectState.END;

        //calc area
        updateArea();
        // updateArea can return a negative value, so only the magnitude is kept.
        if(area <0) area *=-1;
    }

    /**
     * Needs at least two nodes and both axes set; returns a new five-point rectangle and leaves
     * nodes untouched.
     */
    public final ArrayList createDefaultPoints() {
        return createConstraintPoints(new Vector3(nodes.get(0)), new Vector3(nodes.get(1)));
    }

    /**
     * Corners of the finished object in the edge's local frame, refilled by finishInit.
     */
    public final ArrayList<Vector3> screenNodes2 = new ArrayList<>();

}
