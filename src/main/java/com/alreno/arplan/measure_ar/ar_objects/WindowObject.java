/*
 * Models a window on a wall as a rectangle of nodes, keeping the world-space nodes and their
 * wall-local copies in screenNodes2 in step, and exports it as a Contour2D for the floor plan.
 * Points move between world and wall frames through edge.pose and edge.inversePose, so edge must
 * be set before editing, measuring or exporting. An edited node is range-checked against the wall,
 * squared up with its neighbours in the wall frame, then mapped back to world space. If edges are
 * linked, the new heights are pushed to the linked windows of the room in roomRef. Static helpers
 * read the exported lengths list back by index to rebuild a quad or a flipped 2D rectangle.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Pose;
import com.alreno.arplan.appglobal.ArPlanApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import unnamed.FloorNodes;
import unnamed.ObjectChangeListener;
import unnamed.ObjMeshLoader;
import unnamed.ObjectList;
import unnamed.ObjectRenderer;
import unnamed.ObjectType;
import unnamed.PolygonShape;
import unnamed.PolygonUtils;
import unnamed.ShapeTransform;
import unnamed.Contour2D;
import unnamed.RoomHolder;
import unnamed.Vector2;
import unnamed.Vector3;
import unnamed.SelectedPlane;

public final class WindowObject extends ArWallObject{
    public static final String TAG3 = "||||"+ WindowObject.class.getSimpleName()+" :";
    /**
     * Shared by all windows; while it is null, changeBaseNodePosition skips pushing heights to
     * linked windows.
     */
    public static RoomHolder roomRef = null;

    public final Paint fillPaint3;

    /**
     * When set, this window's top edge is moved to the start height of an edited window that has
     * links; linkedBottom does the same for the bottom edge with the end height.
     */
    public boolean linkedTop;
    public boolean linkedBottom;

    public WindowObject(Context context){
        super(context);
        fillPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Two placed points define the window; until it is finished, the corner getters derive the
        // full rectangle from them with createConstraintPoints.
        maxNodes = 2;
        closed = false;
        fillEnabled = true;

        fillPaint3.setColor(ArPlanApplication.fillWindowPlanColor);
        fillPaint3.setStyle(Paint.Style.FILL);
        // Alpha 100 of 255 gives a fill about 39 percent opaque.
        fillPaint3.setAlpha(100);

        type = ObjectType.WINDOW;

        linkedTop = false;
        linkedBottom = false;
    }

    /**
     * Index 5 is the distance from corner 0 to corner 3 that generateContourForPlan stores.
     */
    public static float getHeight2(List lengths) {
        return ((float) lengths.get(5));
    }

    public static float getOriginX(List lengths) {
        return (float) lengths.get(1);
    }

    public static float getOriginY(List lengths) {
        return (float) lengths.get(2);
    }

    /**
     * Index 6 is where generateContourForPlan stores the value of getOffsetX().
     */
    public static float getBaseY(List lengths) {
        return (float) lengths.get(6);
    }

    public static float getWidth(List lengths) {
        return (float) lengths.get(0);
    }

    /**
     * Builds the corners in order bottom-left, top-left, top-right, bottom-right, then flips y
     * against maxY. For example, offsetTop 1, index 1 = 0.5, index 6 = 0.8, height 1.2 and maxY 3
     * give x 1.5, with corner1 at y 2.2 and corner2 at y 1.0.
     */
    public static LinkedList buildRectangleCorners(float offsetTop, Contour2D window,float maxY){
        float x2 = offsetTop+getOriginX(window.lengths),y2 = getBaseY(window.lengths);
        float width = getWidth(window.lengths), height = getHeight2(window.lengths);

        Vector2 corner1 = new Vector2(x2,y2);
        Vector2 corner2 = new Vector2(x2, y2+height);
        Vector2 corner3 = new Vector2(x2+width, y2+height);
        Vector2 corner4 = new Vector2(x2+width, y2);
        LinkedList<Vector2> corners = new LinkedList<Vector2>(Arrays.asList(corner1,corner2,corner3,corner4));

        // flip vertically
        for (Vector2 p : corners) {
            p.y = maxY - p.y;
        }

        return corners;
    }

    /**
     * Lifts the two contour points into 3D, using contour y as z, at heights base_y and base_y+h.
     * This yields the quad 0 low, 1 high at the first point, then 2 high and 3 low at the second
     * point.
     */
    public static Vector3[] buildQuadPoints(Contour2D window){
        Vector3[] potentialContainmentPoints = new Vector3[4];

        float h = getHeight2(window.lengths);
        float base_y = getBaseY(window.lengths);
        potentialContainmentPoints[0] = new Vector3(window.contour.get(0).x, base_y, window.contour.get(0).y);
        potentialContainmentPoints[1] = new Vector3(window.contour.get(0).x, base_y+h, window.contour.get(0).y);
        potentialContainmentPoints[2] = new Vector3(window.contour.get(1).x, base_y+h, window.contour.get(1).y);
        potentialContainmentPoints[3] = new Vector3(window.contour.get(1).x, base_y, window.contour.get(1).y);

        return potentialContainmentPoints;
    }

    public float getOffsetX(){
        List cornerPoints = getCorners2();
        // The distance from corner 0 to corner 3 is subtracted when the plane is reversed, so the
        // offset is measured from the other end of the wall.
        float length = ((Vector3)cornerPoints.get(0)).distanceTo((Vector3)cornerPoints.get(3));

        Vector3 new_p = new Vector3(edge.pose.inverse().transformPoint(((Vector3)cornerPoints.get(0)).toArray()));
        // For example, wallLength 4, local x 1 and length 1.2 give 1.8 on a reversed plane and 1
        // otherwise.
        float offsetX = (targetPlane.isReversed() ? (edge.wallLength - new_p.x - length) : new_p.x);

        return offsetX;
    }

    /**
     * A finished window reads its stored nodes; a window still being drawn reads the derived
     * constraint points, so both need at least two nodes.
     */
    public float getStartHeight() {
        return (isFinished ? nodes : createConstraintPoints(nodes.get(0), nodes.get(1))).get(0).y;
    }

    public float getEndHeight() {
        return (isFinished ? nodes : createConstraintPoints(nodes.get(0), nodes.get(1))).get(3).y;
    }

    public List getCorners2(){
        return isFinished ? nodes : (computeCorners(createConstraintPoints(nodes.get(0), nodes.get(1))));
    }

    /**
     * For example, a corner at y 1.50 and y 1.52 differ by 0.02, which is within the 0.03 snap, so
     * the result is true.
     */
    public boolean isAtTopEdge(float y) {
        boolean top = false;
        final float SNAP_EPSILON = 0.03f;

        Vector3 startPoint = (isFinished ? nodes : createConstraintPoints(nodes.get(0), nodes.get(1))).get(0);

        top |= Math.abs(startPoint.y - y) < SNAP_EPSILON;

        return top;
    }

    public boolean isAtBottomEdge(float y) {
        boolean bottom = false;
        final float SNAP_EPSILON = 0.03f;

        Vector3 startPoint = (isFinished ? nodes : createConstraintPoints(nodes.get(0), nodes.get(1))).get(3);

        bottom |= Math.abs(startPoint.y - y) < SNAP_EPSILON;

        return bottom;
    }

    /**
     * Node 4 mirrors node 0, so all three top nodes are set; at least five nodes are required.
     */
    public void moveTopEdge(float y){

        nodes.get(0).y = y;
        nodes.get(4).y = y;
        nodes.get(1).y = y;

        // Wall-local copies are recomputed so that screenNodes2 matches the moved nodes before the
        // listener is told.
        for (int i = 0; i < nodes.size(); i++) {
            Vector3 new_p = new Vector3(edge.inversePose.transformPoint(nodes.get(i).toArray()));
            screenNodes2.set(i, new_p);
        }
        ((ObjectChangeListener)listener).onObjectChanged(this);
    }

    public void moveBottomEdge(float y){

        nodes.get(2).y = y;
        nodes.get(3).y = y;

        for (int i = 0; i < nodes.size(); i++) {
            Vector3 new_p = new Vector3(edge.inversePose.transformPoint(nodes.get(i).toArray()));
            screenNodes2.set(i, new_p);
        }
        ((ObjectChangeListener)listener).onObjectChanged(this);
    }


    @Override
    public void changeBaseNodePosition(int node_id, Vector3 newNode) {
        // Edits are ignored until init has run.
        if (!isInitiated) return;

        WallEdge wall = edge;

        float[] p_local = edge.inversePose.transformPoint(newNode.toArray());
        
        // Local x must lie strictly inside the wall length and local z strictly inside the wall
        // height, with a 1e-5 margin. For example, z 2.6 on a 2.5 wall is rejected and nothing
        // changes.
        if (p_local[2] < 1e-5f || p_local[2] > wall.wallHeight - 1e-5f || p_local[0] < 1e-5f || p_local[0] > wall.wallLength - 1e-5f) {
            Log.e(TAG3, "changeBaseNodePosition :: selected_wall.not_contain_pos(world_p) = " + edge.isOutOfBounds(newNode));
            return;
        }
        if (!isNewNodeValid(node_id, newNode)) {
            Log.e(TAG3, "changeBaseNodePosition :: isNewNodesInConstraints(node_id, newNode)");
            return;
        }

        nodes.get(node_id).set(newNode);
        screenNodes.get(node_id).set(fromLocal3DtoScreen(nodes.get(node_id)));

        // For a closed, finished shape, the first and last nodes are the same point, so moving
        // either one carries the other along.
        if (closed && isFinished){
            if(node_id == nodes.size()-1){
                nodes.get(0).set(nodes.get(node_id));
                screenNodes.get(0).set(screenNodes.get(node_id));
            } else if (node_id == 0){
                nodes.get(nodes.size()-1).set(nodes.get(0));
                screenNodes.get(nodes.size()-1).set(screenNodes.get(0));
            }
            updateArea();
        }

        //update plane-local nodes
        Vector3 new_p = new Vector3(edge.inversePose.transformPoint(nodes.get(node_id).toArray()));
        screenNodes2.get(node_id).set(new_p);
        // In the wall frame, each neighbour that shares an x or z with the moved corner takes the
        // new value, which keeps the rectangle square. Node 4 duplicates node 0.
        switch(node_id){
            case 0:
                screenNodes2.get(1).x = new_p.x;
                screenNodes2.get(3).z = new_p.z;
                screenNodes2.get(4).set(new_p);
                break;
            case 1:
                screenNodes2.get(0).x = new_p.x;
                screenNodes2.get(2).z = new_p.z;
                screenNodes2.get(4).x = new_p.x;
                break;
            case 2:
                screenNodes2.get(1).z = new_p.z;
                screenNodes2.get(3).x = new_p.x;
                break;
            case 3:
                screenNodes2.get(0).z = new_p.z;
                screenNodes2.get(2).x = new_p.x;
                screenNodes2.get(4).z = new_p.z;
                break;
            case 4:
                screenNodes2.get(1).x = new_p.x;
                screenNodes2.get(3).z = new_p.z;
                screenNodes2.get(0).set(new_p);
                break;
        }
        // World nodes are rebuilt from the squared wall-local nodes, replacing the raw newNode set
        // above.
        for (int i = 0; i < screenNodes2.size(); i++) {
            Vector3 new_p_n = new Vector3(edge.pose.transformPoint(screenNodes2.get(i).toArray()));
            nodes.set(i, new_p_n);
        }

        //Move linked edges
        if ((linkedTop || linkedBottom) && roomRef != null) {
            float startHeight = getStartHeight(), endHeight = getEndHeight();
            ObjectList windows = RoomAR.getRoomWindows(roomRef.room);

            for (Object o : windows) {
                WindowObject w = (WindowObject) o;
                if (w.linkedTop)
                    w.moveTopEdge(startHeight);
                if (w.linkedBottom)
                    w.moveBottomEdge(endHeight);
            }
        }
        notifyFinished();
    }

    @Override
    public boolean createNode(CustomHitResult hit) {
        boolean res = super.createNode(hit);
        // The window is initialised only after its node is accepted.
        if (res) finishInit();
        return res;
    }

    @Override
    public Contour2D generateContourForPlan() {
        // Returns null before init, so callers must handle a missing contour.
        if(!isInitiated)
            return null;

        List cornerPoints = getCorners2();

        ArrayList<Vector3> potentialContainmentPoints = new ArrayList<>();
        potentialContainmentPoints.add((Vector3) cornerPoints.get(0));
        potentialContainmentPoints.add((Vector3) cornerPoints.get(1));
        // Only the first two corners go into the 2D contour, the window's footprint along the
        // wall.
        ArrayList<Vector2> contourPoints = FloorNodes.to2D(potentialContainmentPoints);

        float[] angles = PolygonUtils.calculateBounds(contourPoints);
        ArrayList<Float> lengths = new ArrayList<>();
        float length = ((Vector3)cornerPoints.get(0)).distanceTo((Vector3)cornerPoints.get(1));
        float hg = ((Vector3)cornerPoints.get(0)).distanceTo((Vector3)cornerPoints.get(3));
        float square = Math.abs(length*hg);

        lengths.add(length);
        // Index 1 is corner 0's local z and index 2 is the wall height minus corner 1's local z;
        // both are 0 when there is no edge.
        lengths.add(edge == null ? 0 : edge.inversePose.transformPoint(((Vector3) getCorners2().get(0)).toArray())[2]);
        lengths.add(edge == null ? 0 : edge.wallHeight - edge.inversePose.transformPoint(((Vector3) getCorners2().get(1)).toArray())[2]);
        lengths.add(square);
        lengths.add(getDimensions());
        lengths.add(hg);
        lengths.add(getOffsetX());

        Contour2D window = new Contour2D(type, lengths, angles, contourPoints, edge != null ? edge.baseEdgeId : 0, closed, isFinished);

        return window;
    }

    @Override
    public Pose getEditingPlanePose() {
        return edge.pose;
    }

    @Override
    public void drawPathOutline(Canvas canvas) {
        if (canvas == null) return;

        canvas.save();
        // Maps surface coordinates onto the canvas. For example, a 1080x1920 surface on a 540x960
        // canvas scales by 0.5 on both axes.
        float scale_x = (float) canvas.getWidth() / surfaceWidth;
        float scale_y = (float) canvas.getHeight() / surfaceHeight;
        canvas.scale(scale_x, scale_y);

        if (!isFinished) {//draw the sketch outline
            // The sketch path is closed before it is filled, so the fill covers the whole outline.
            path2.close();
            canvas.drawPath(path2, fillPaint3);
            canvas.drawPath(path2, LINE_PAINT);
        } else {
            canvas.drawPath(path, fillPaint3);
            canvas.drawPath(path, LINE_PAINT);
        }

        canvas.restore();
    }

    @Override
    public void init(SelectedPlane center, Pose p) {
        super.init(center, p);
        name = ArPlanApplication.labelWindow;
    }

    @Override
    public void updateEnd(Vector3 end) {
        super.updateEnd(end);
        //update plane-local nodes
        screenNodes2.clear();
        for (int i = 0; i < nodes.size(); i++) {
            Vector3 new_p = new Vector3(edge.inversePose.transformPoint(nodes.get(i).toArray()));
            screenNodes2.add(new_p);
        }
    }

    @Override
    public ObjectRenderer createRenderer(ObjMeshLoader vertexArrayData){
        float[] offset = getLabelPosition();
        float[] rotationMatrix = getPlaneMatrix();
        ShapeTransform labelGroup = new ShapeTransform(rotationMatrix,offset);
        PolygonShape vertexArrayDataWrap = new PolygonShape(labelGroup , null, null, new Vector3[0], new Vector3[0]);
        ObjectRenderer renderables = new ObjectRenderer(vertexArrayDataWrap, vertexArrayData);
        // The owner link lets the renderer be traced back to this window.
        renderables.owner = this;

        return renderables;
    }
}
