/*
 * Polygon measured by tapping in AR. It starts as two equal nodes whose last one is moved by
 * updateEnd, and createNode appends a copy of that end node until the cap or closing rule finishes
 * it. Each draw reprojects the nodes to screen points, rebuilds the path, fills it once a closed
 * polygon is finished, and labels every edge with its scaled length. finishPolygon joins the ends,
 * makes the node order clockwise and stores a non-negative area. changeBaseNodePosition keeps the
 * duplicated first and last nodes together and, for a polygon linked to a room, rebuilds the walls
 * around the moved node. projectedNodes holds each node's (x, z, 1) run through projectionMatrix
 * and is kept in step on finish, move and removal.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Pose;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.WallShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.EditState;
import unnamed.ListUtils;
import unnamed.ObjectState;
import unnamed.Vector2;
import unnamed.ArrowDirection;
import unnamed.ObjectType;
import unnamed.Vector3;
import unnamed.Attributes;
import unnamed.RoomHolder;
import unnamed.WallUtils;
import unnamed.ScreenPoint;
import unnamed.PolygonUtils;
import unnamed.PolygonClipper;
import unnamed.ProjectionUtils;
import unnamed.PolygonFinishAction;
import unnamed.NodeListener;
import unnamed.Contour2D;
import unnamed.SelectedPlane;
import unnamed.ScreenRays;
import unnamed.FloorNodes;
import com.alreno.arplan.utils.VibrationUtil;

public class PolygonAR extends MeasureObject {
    public final Context context;
    public List<Vector3> nodes;             // 3D points of the polygon
    public ArrayList<ScreenPoint> screenNodes;      // 2d points of this polygon - calculated depending on nodes(3D points) and camera pos and angle changes
    /**
     * Filled by finishPolygon, updated by index in changeBaseNodePosition and shortened by
     * removeLastNode.
     */
    public ArrayList<float[]> projectedNodes;

    public final Path path = new Path();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3x3 matrices stored in nine-element arrays with the diagonal at i * 3 + i; the constructor
     * sets both to identity.
     */
    public float[] identityMatrix, projectionMatrix;

    public short maxNodes;
    public boolean closed;       // forming polygon - is closing or not
    public boolean fillEnabled;  // is polygon filled with translucent color: e.g. areas of measured room could be filled

    public static final int DEFAULT_INDEX = 0;

    public float area = -1.0f; // area of a polygon, -1 until it is calculated

    public RoomHolder roomLink = null;
    public NodeListener editListener = null;
    public NodeListener onNodeAddedCallback = null;
    public NodeListener onEndUpdatedCallback = null;
    public NodeListener onNodeRemovedCallback = null;

    //********************************************************* BASIC STAFF **************************************************************************

    public PolygonAR(Context context, int color) {
        super(color);
        this.context = context;
        maxNodes = 200;
        closed = true;
        type = ObjectType.POLYGON;
        isFinished = false;

        fillEnabled = true;
        name = ArPlanApplication.labelFloor;
        fillPaint.setColor(color);
        fillPaint.setAlpha(100);
        fillPaint.setStyle(Paint.Style.FILL);

        identityMatrix = new float[9];
        projectionMatrix= new float[9];
        for (int i = 0; i < 3; i++) {identityMatrix[i * 3 + i] = 1f;}
        for (int i = 0; i < 3; i++) {projectionMatrix[i * 3 + i] = 1f;}
    }

    //********************************************************** DRAW OBJECT STAFF ********************************************************************
    public void draw(Canvas canvas) {
        // Screen points are refreshed first because both the path and the edge labels read them.
        // The pre-draw callback runs after the path is built and before anything is painted.
        updateScreenNodes();
        findPolyPath(nodes, screenNodes, surfaceWidth, surfaceHeight, path);

        if(onPreDrawCallback != null)
            onPreDrawCallback.onPreDraw(canvas);

        drawPathOutline(canvas);
        drawRuntimeUI(canvas);
    }

    public void drawPathOutline(Canvas canvas){
        if (canvas == null) {
            return;
        }

        canvas.save();
        canvas.scale((float) canvas.getWidth() / surfaceWidth, (float) canvas.getHeight() / surfaceHeight);

        // The fill appears only on a finished, closed polygon with fill enabled; the outline is
        // drawn in every state.
        if (isFinished) {
            if (closed && fillEnabled) {
                canvas.drawPath(path, fillPaint);
            }
        }

        canvas.drawPath(path, LINE_PAINT);

        canvas.restore();
    }

    @Override
    public void drawRuntimeUI(Canvas canvas){
        drawEdgeLabels(canvas, nodes, screenNodes);
    }

    public final void drawEdgeLabels(Canvas canvas, List nodes, List screenNodes){
        if (canvas == null) {
            return;
        }
        float scale_x = (float) canvas.getWidth()/ surfaceWidth, scale_y = (float) canvas.getHeight() / surfaceHeight;
        // One pass per pair of consecutive nodes, so a closed polygon whose last node repeats node
        // 0 also gets its closing edge.
        for (int i = 0; i < nodes.size()-1; i++) {
            Vector3 worldPoint = (Vector3) nodes.get(i);
            Vector3 worldPoint2= (Vector3) nodes.get(i+1);
            ScreenPoint screenPoint = (ScreenPoint) screenNodes.get(i);
            ScreenPoint screenPoint2= (ScreenPoint) screenNodes.get(i+1);
            Vector2 v = screenPoint2.point.minus(screenPoint.point);
            v.normalize();
            canvas.save();
            canvas.scale(scale_x, scale_y);
            if (screenPoint.visible) canvas.drawCircle(screenPoint.point.x, screenPoint.point.y, node_medium_radius, NODES_PAINT);
            boolean isLastEdge = i == nodes.size()-2;
            // The end circle is drawn on the first edge, while unfinished, or on the last edge of
            // a finished open polygon. Otherwise the next edge's start circle already marks that
            // node, so it is not drawn twice.
            if ((i == 0 || !isFinished || !this.closed && isFinished && isLastEdge) && screenPoint2.visible)
                canvas.drawCircle(screenPoint2.point.x, screenPoint2.point.y, node_medium_radius, NODES_PAINT);
            canvas.restore();

            if (screenPoint.visible || screenPoint2.visible) {
                Vector3 midpoint = new Vector3(worldPoint);
                Vector3 midpoint2 = new Vector3(worldPoint2);

                Vector3 cutEdge = getCutEdgeByScreenCenter3D(midpoint, midpoint2);
                Vector2 labelCoord = ProjectionUtils.projectToScreen(viewProjectionMatrix, cutEdge, surfaceWidth, surfaceHeight).point;

                float labelX = labelCoord.x, labelY = labelCoord.y;

                canvas.save();
                canvas.scale(scale_x, scale_y);
                // Folds the edge angle into -90..90, e.g. 135 degrees becomes -45, which then
                // counts as not vertical below.
                float angleDegrees = (float) (Math.atan2(v.y, v.x) * 180 / Math.PI);
                if (angleDegrees > 90) angleDegrees -= 180;
                else if (angleDegrees < -90) angleDegrees += 180;

                // door and window objects show no labels on edges 0 and 3
                if (!(name.contentEquals(ArPlanApplication.labelDoor) || name.contentEquals(ArPlanApplication.labelWindow)) || (i != 0 && i != 3)) {
                    // Edges within 45 degrees of horizontal get an UP arrow, or DOWN for windows
                    // and doors; steeper edges get RIGHT.
                    boolean is_vertical = !(Math.abs(angleDegrees) < 45);
                    ArrowDirection arrowDirection = ArrowDirection.RIGHT;
                    if (!is_vertical)
                        arrowDirection = type == ObjectType.WINDOW || type == ObjectType.DOOR ?
                                ArrowDirection.DOWN : ArrowDirection.UP;

                    // Length labels are hidden while editing is on. The world distance is scaled
                    // by getCoeff and shown with the unit postfix.
                    if(editState != EditState.ON) {
                        float distance = worldPoint.distance(worldPoint2);

                        drawText(canvas, labelX, labelY, convertDefineLengthToString(distance * getCoeff()) + getPostfix(), arrowDirection);
                    }
                }
                canvas.restore();
            }
        }
    }

    //********************************************************* PUBLIC STAFF **************************************************************************

    @Override
    public void init(SelectedPlane tracker, Pose pose){
        super.init(tracker, pose);
        // Only the tap pose's translation is used; it seeds both starting nodes.
        Vector3 tap_point = new Vector3(pose.tx(), pose.ty(), pose.tz());
        initNodes(tap_point);
    }

    /**
     * Sets the last node's coordinates in place, so the vector object stays the same, then fires
     * the callback.
     */
    public void updateEnd(Vector3 end){
        ((Vector3) Attributes.fromEnd(1, nodes)).set(end);
        if(onEndUpdatedCallback != null)
            onEndUpdatedCallback.onChanged();
    }

    public boolean createNode(CustomHitResult hit) {
        // Only the hit pose's translation is used; its rotation is ignored.
        return createNode(new Vector3(hit.pose.tx(), hit.pose.ty(), hit.pose.tz()));
    }

    @Override
    public final boolean createNode(Vector3 nodeCoordinate){
        // A closed polygon always appends, while an open one appends only below maxNodes. The
        // appended node copies the last node and becomes the new last entry.
        boolean closing;
        //copy the last node
        if (nodes.size() < maxNodes || closed) {
            Vector3 localCopyLast = (Vector3) Attributes.fromEnd(1, nodes);
            nodes.add(new Vector3(localCopyLast));
            screenNodes.add(new ScreenPoint());
            // True only once the list exceeds maxNodes. For a closed polygon that finishes it and
            // snaps the last node to node 0's coordinates; with maxNodes 200, this happens on the
            // add that makes 201 nodes.
            closing = nodes.size() > maxNodes;
            if (closed && closing) {
                isFinished = true;
                state = ObjectState.END;
                ((Vector3) Attributes.fromEnd(1, nodes)).set(nodes.get(0));
            }
        }
        else{
            // An open polygon at its cap finishes without adding a node or firing the callback,
            // and reports true.
            isFinished = true;
            state = ObjectState.END;
            return true;
        }

        if(onNodeAddedCallback != null)
            onNodeAddedCallback.onChanged();

        return closing;
    }

    public final void finishPolygon(PolygonFinishAction closedFloor) {
        closed = true;
        //connect last and first nodes
        nodes.get(nodes.size()-1).set(nodes.get(0));

        // Signed area of the 2D projection. A non-negative value counts as not clockwise and the
        // nodes are reversed; otherwise the area is negated, so the area ends non-negative either
        // way.
        area = (float) PolygonUtils.signedArea(FloorNodes.to2D(nodes));
        boolean isClockwise = area < 0;
        if(!isClockwise){
            Collections.reverse(nodes);
        }
        else area *= -1;

        //finishing polygon and apply height's properties:
        switch (closedFloor.kind) {
            // isClockwise still holds the winding from before any reversal, and that is what the
            // room height helpers receive.
            case 0:
                RoomAR.applyFinishFloorHeight(closedFloor.room, isClockwise);
                break;
            default:
                RoomAR.applyCreateNodeHeight(closedFloor.room, isClockwise);
                break;
        }
        isFinished = true;

        int t = nodes.size();
        // Appends one projected entry per node, including the closing duplicate, without clearing
        // entries added earlier.
        for(int i = 0 ; i < t ; i++){
            Vector3 world_p = nodes.get(i);
            float[] node_p = new float[]{world_p.x, world_p.z, 1};
            projectedNodes.add(ScreenRays.multiply(projectionMatrix, node_p));
        }
    }

    @Override
    public void changeBaseNodePosition(int nodeId, Vector3 newNode){
        if(!isInitiated) return;

        //applying a worldPoint as a new node coordinates:
        Vector3 worldPoint = newNode;
        nodes.get(nodeId).set(worldPoint);
        screenNodes.get(nodeId).set(fromLocal3DtoScreen(nodes.get(nodeId)));

        // In a finished closed polygon the first and last nodes are the same point, so moving
        // either one moves its twin, and then the area is recomputed.
        if(closed && isFinished){
            int lastNodeId = nodes.size()-1;
            if(nodeId == lastNodeId){
                nodes.get(0).set(nodes.get(lastNodeId));
                screenNodes.get(0).set(screenNodes.get(lastNodeId));
            }else if(nodeId == 0){
                nodes.get(lastNodeId).set(nodes.get(0));
                screenNodes.get(lastNodeId).set(screenNodes.get(0));
            }

            updateArea();
        }

        if (roomLink != null) {
            RoomAR room = roomLink.room;
            ArrayList walls = RoomAR.getWalling(room).walls;
            // Walls are indexed like nodes, and the walls before, at and after the node are
            // rebuilt, with indices wrapping. With 4 walls, node 0 touches walls 3, 0 and 1, and
            // node 4, the closing duplicate, is handled as node 0.
            if (nodeId >= 0) {
                int id_0 = nodeId;
                int id_1 = id_0 + 1;
                int id_2 = id_0 - 1;

                int t = walls.size()-1;
                if (id_0 > t) { id_0 = 0; id_1 = 1; id_2 = t; }
                else {
                    if (id_1 > t) id_1 = 0;
                    if (id_2 < 0) id_2 = t;
                }

                WallShape before = (WallShape) walls.get(id_2);
                WallShape selected = (WallShape) walls.get(id_0);
                WallShape after = (WallShape) walls.get(id_1);

                // All three walls go through the same steps in order: side triangles, quads, pivot
                // cleared, offset applied, attached measure objects synced. WallUtils.updateWalls
                // then runs over the whole list.
                before.firstSide.updateTriangles();
                before.secondSide.updateTriangles();
                before.updateQuads();

                selected.firstSide.updateTriangles();
                selected.secondSide.updateTriangles();
                selected.updateQuads();

                after.firstSide.updateTriangles();
                after.secondSide.updateTriangles();
                after.updateQuads();

                before.setPivot(null);
                selected.setPivot(null);
                after.setPivot(null);

                before.applyOffset();
                selected.applyOffset();
                after.applyOffset();

                before.syncMeasureObjects();
                selected.syncMeasureObjects();
                after.syncMeasureObjects();

                WallUtils.updateWalls(walls);
            }

            // Runs for every linked room after the wall step, refreshing the room entities, the
            // preview from the floor nodes, and the grid.
            room.updateAllEntities();
            RoomAR.getPreviewRenderer(room).update(room.floorPolygon.nodes);
            RoomAR.getGridRenderer(room).refresh();
        }

        // Replaces the projected entry for the node. A nodeId equal to the list size, the closing
        // duplicate, updates entry 0 instead.
        float[] node_p = new float[]{worldPoint.x, worldPoint.z, 1};
        int t = projectedNodes.size();
        if(nodeId < t) projectedNodes.set(nodeId, ScreenRays.multiply(projectionMatrix, node_p));
        else if(nodeId == projectedNodes.size()) projectedNodes.set(0, ScreenRays.multiply(projectionMatrix, node_p));
    }

    @Override
    public final List getScreenNodes() {
        // Both getters return the live lists, or null before init, so changes made by a caller
        // change the polygon.
        if(!isInitiated) return null;
        return screenNodes;
    }

    @Override
    public final List getNodesLocal(){
        if(!isInitiated) return null;
        return nodes;
    }

    public final List getNodesWorld(){
        if(!isInitiated) return null;
        // Builds a new list of new Vector3 objects from the nodes, unlike getNodesLocal.
        List<Vector3> nodes_copy=new ArrayList<>();
        for (int i=0;i<nodes.size();i++){
            nodes_copy.add(new Vector3(nodes.get(i)));
        }
        return nodes_copy;
    }

    @Override
    public Contour2D generateContourForPlan(){
        ArrayList contour = FloorNodes.to2D(nodes);
        float[] xPtWrapper = PolygonUtils.calculateBounds(contour);
        // The params are the edge lengths followed by area and dimensions; the base edge id is
        // fixed at -1 here.
        List params = FloorNodes.edgeLengths(nodes);
        params.add(Float.valueOf(area));
        params.add(Float.valueOf(getDimensions()));
        return new Contour2D(type, params, xPtWrapper, contour, -1, closed, isFinished);
    }

    public void updateArea() {
        List<Vector2> projection_nodes = getNodesProjectionsLocal(nodes);
        // Stores the absolute signed area of the local projections; when they are null, the
        // previous area stays.
        if(projection_nodes != null) area = (float) Math.abs(PolygonUtils.signedArea(projection_nodes));
    }

    @Override
    public final float getDimensions(){
        // getPerimeter already multiplies by getCoeff, so dividing returns the raw summed edge
        // length: coeff 100 with edges totalling 3 gives perimeter 300 and dimensions 3.
        return getPerimeter()/getCoeff();
    }

    public final boolean removeLastNode(){
        // Needs more than two nodes. It removes the second-to-last node so the last node stays
        // last, e.g. [A, B, C, end] becomes [A, B, end].
        if (nodes.size() > 2) {
            // a short vibration marks the removal (as the older floor polygon did when its last node was deleted)
            runOnUiThread(() -> VibrationUtil.start_vibration(context, 3));
            int id = nodes.size() - 2;
            nodes.remove(id);
            screenNodes.remove(id);

            if(onNodeRemovedCallback != null)
                onNodeRemovedCallback.onChanged();

            // Drops the newest projected entry along with the removed node.
            int size = projectedNodes.size();
            if(size > 0) projectedNodes.remove(size-1);
            return true;
        }
        return false;
    }

    public final void updateScreenNodes(){
        if (!isInitiated) {
            return;
        }

        // screenNodes must be at least as long as nodes, since entries are replaced by index.
        for (int i = 0; i < nodes.size(); i++) {
            screenNodes.set(i, fromLocal3DtoScreen(nodes.get(i)));
        }
    }

    //********************************************************* HELPFUL FUNCTIONS *********************************************************************
    public final boolean isClockwise(){
        List<Vector2> local_coords = getNodesProjectionsLocal(nodes);
        // Falls back to a signed area over the 3D nodes when local projections are null; a
        // negative value means clockwise in both cases.
        return local_coords != null ? PolygonUtils.signedArea(local_coords) < 0f : PolygonClipper.signedArea(nodes) < 0f;
    }

    public final float getPerimeter(){
        if (nodes == null) return 0;
        float l = 0;
        // Sums only consecutive edges, so the closing edge counts once the last node repeats the
        // first; an empty or single-node list gives 0.
        for(int i=0;i<nodes.size()-1;i++){
            Vector3 p1 = nodes.get(i);
            Vector3 p2 = nodes.get(i+1);
            l += p1.distance(p2);
        }
        return l*getCoeff();
    }

    public final void initNodes(Vector3 point){
        // Each call starts fresh lists with two entries: the tap point itself and a second vector
        // made from it, which updateEnd later moves.
        nodes = new ArrayList<>();
        nodes.add(point);
        nodes.add(new Vector3(point));

        screenNodes = new ArrayList<>();
        screenNodes.add(new ScreenPoint());
        screenNodes.add(new ScreenPoint());

        projectedNodes = new ArrayList<>();
    }

}
