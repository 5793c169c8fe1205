/*
 * Models a door placed on a wall in AR, with maxNodes 2 and an open outline. The static helpers
 * read the saved parameter list that generateContourForPlan writes (width at 0, offset at 1,
 * height at 5, optional type code at 6) and turn it back into a front-view outline, plan corners
 * or a DoorType. The instance side builds the door's corners from its nodes, derives an oriented
 * plane matrix and half-extents for the 3D renderer, and draws the outline on the canvas, filled
 * while unfinished. A dragged node is first checked against the wall's local bounds. Its
 * coordinates are then copied into neighbouring entries in wall space so the edges stay aligned,
 * and every node is rebuilt through the wall pose.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.google.ar.core.Pose;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.room.door_type.DoorDeserializer;
import com.alreno.arplan.room.door_type.DoorType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import unnamed.CasementWindow;
import unnamed.OpeningPlacement;
import unnamed.FloorNodes;
import unnamed.Contour2D;
import unnamed.ObjMeshLoader;
import unnamed.ObjectRenderer;
import unnamed.ObjectType;
import unnamed.ShapeTransform;
import unnamed.PolygonShape;
import unnamed.WindowSymbol;
import unnamed.PolygonUtils;
import unnamed.Vector2;
import unnamed.Vector3;
import unnamed.SelectedPlane;

public final class DoorAR extends ArWallObject {
    /**
     * Translucent door-coloured fill (alpha 100 of 255), used only while the door is unfinished,
     * when drawPathOutline fills path2 with it.
     */
    public final Paint fillPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Placement the door is bound to. Its axes scale the label and renderer half-extents, and a
     * WindowSymbol with a non-default type flips the first axis of getPlaneMatrix. createRenderer
     * calls getAxes on it directly, so it must be set before that call.
     */
    public OpeningPlacement constraint;
    /** The door type picked on the measuring screen (ARMainActivity.onDoorTypeClicked); saved as length 6. */
    public DoorType doorType;

    public static final String TAG2 = "||||" + DoorAR.class.getSimpleName();

    //********************************************************* BASIC STAFF **************************************************************************

    public DoorAR(Context context){
        super(context);
        // With closed false and two nodes already present after initNodes, PolygonAR.createNode
        // goes straight to its else branch and marks the door finished on the first call.
        maxNodes = 2;
        closed = false;
        fillEnabled = true;
        fillPaint2.setStyle(Paint.Style.FILL);
        fillPaint2.setColor(ArPlanApplication.fillDoorPlanColor);
        fillPaint2.setAlpha(100);
        type = ObjectType.DOOR;
    }

    // Outline of the door on the unfolded wall: shifted by the offset, y mirrored against flipHeight
    public static LinkedList getFrontViewContour(float offset, Contour2D contour, float flipHeight) {
        // Worked example: offset 2, lengths with 0.9 at index 0, 0.5 at index 1 and 2.0 at index
        // 5, and flipHeight 2.5. These give left 2.5 and right 3.4, and after the flip the points
        // are (2.5, 2.5), (2.5, 0.5), (3.4, 0.5), (3.4, 2.5).
        float left = getOffsetParam(contour.lengths) + offset;
        float width = getWidthParam(contour.lengths);
        float height = getHeightParam(contour.lengths);
        Vector2 bottomLeft = new Vector2(left, 0.0f);
        Vector2 topLeft = new Vector2(left, height);
        float right = left + width;
        Vector2 topRight = new Vector2(right, height);
        Vector2 bottomRight = new Vector2(right, 0.0f);
        LinkedList<Vector2> points = new LinkedList<>(Arrays.asList(new Vector2[]{bottomLeft, topLeft, topRight, bottomRight}));
        for (Vector2 point : points) {
            point.y = flipHeight - point.y;
        }
        return points;
    }

    // the door size is stored as the optional 7th length parameter
    public static DoorType getDoorSize(List lengths) {
        // Index 6 exists only when generateContourForPlan had a door type; a missing or null
        // entry falls back to DoorDeserializer.deserialize(0).
        if (lengths.size() > 6) {
            // A null entry is treated the same as a missing one, using code 0.
            if (lengths.get(6) == null) {
                return DoorDeserializer.INSTANCE.deserialize(0.0f);
            }
            return DoorDeserializer.INSTANCE.deserialize((Float) lengths.get(6));
        }
        return DoorDeserializer.INSTANCE.deserialize(0.0f);
    }

    /** The door type stored with a measured door (room screens' name for getDoorSize). */
    public static DoorType extract_door_type_from_plandata(List<Float> lengths) {
        return getDoorSize(lengths);
    }

    /** Same as getOffsetParam (room screens' name). */
    public static float extract_offset_from_left(List lengths) {
        return getOffsetParam(lengths);
    }

    /** Same as getWidthParam (room screens' name). */
    public static float extract_width_from_plandata(List lengths) {
        return getWidthParam(lengths);
    }

    public static float getHeightParam(List lengths) {
        // These getters cast with (Float), so each index must hold a boxed Float as
        // generateContourForPlan writes it; otherwise a ClassCastException or
        // IndexOutOfBoundsException follows.
        return (Float) lengths.get(5);
    }

    public static float getOffsetParam(List lengths) {
        return (Float) lengths.get(1);
    }

    public static float getWidthParam(List lengths) {
        return (Float) lengths.get(0);
    }

    public static Vector2 getCenter(List points) {
        return Vector2.lerp((Vector2) points.get(0), (Vector2) points.get(1), 0.5f);
    }

    // corners of the door in plan coordinates, lifted to its height
    public static Vector3[] getWallCorners(Contour2D contour) {
        Vector3[] corners = new Vector3[4];
        // Plan points are (x, y) on the floor and become world (x, height, y), so plan y maps to
        // z. The corners run bottom-start, top-start, top-end, bottom-end.
        Vector2 start = contour.contour.get(0);
        Vector2 end = contour.contour.get(1);
        float height = getHeightParam(contour.lengths);
        corners[0] = new Vector3(start.x, 0.0f, start.y);
        corners[1] = new Vector3(start.x, height, start.y);
        corners[2] = new Vector3(end.x, height, end.y);
        corners[3] = new Vector3(end.x, 0.0f, end.y);
        return corners;
    }

    //********************************************************** DRAW OBJECT STAFF ********************************************************************
    @Override
    public float[] getPlaneMatrix() {
        // Needs at least three nodes: the centre is the midpoint of nodes 0 and 2, the wall
        // direction runs from node 0 to node 1, and the up axis is fixed to world UP.
        Vector3 center_world = Vector3.lerp(nodes.get(0), nodes.get(2), 0.5f);
        Vector3 n = Vector3.UP;
        Vector3 br = nodes.get(1).minus(nodes.get(0)).normalized();
        // The first axis is perpendicular to both UP and the wall direction; swapping the
        // cross-product order reverses it to point to the other side of the wall.
        Vector3 tr = n.cross(br);
        if (constraint instanceof WindowSymbol && ((WindowSymbol)constraint).type != CasementWindow.DEFAULT_TYPE){
            tr = br.cross(n);
        }
        // Laid out column by column: the three axes with w 0, then the centre with w 1, the
        // column-major order of an OpenGL model matrix.
        return new float[]{tr.x, tr.y, tr.z, 0.0f,
                n.x, n.y, n.z, 0.0f,
                br.x, br.y, br.z, 0.0f,
                center_world.x, center_world.y, center_world.z, 1.0f};
    }

    @Override
    public Vector3[] getCorners() {
        Vector3[] corners = new Vector3[4];
        // With fewer than four nodes, nodes 0 and 1 are treated as opposite corners and the other
        // two are built from their mixed coordinates. Corner 2 is node 1 itself, not a new vector,
        // and only corner 0 gets the 0.001 lift in y here, while the other branch lifts all four.
        if (nodes.size() < 4) {
            Vector3 bl_world = nodes.get(0);
            Vector3 tr_world = nodes.get(1);
            float y_shift = 0.001f;
            corners[0] = new Vector3(bl_world.x, bl_world.y + y_shift, bl_world.z);
            corners[1] = new Vector3(tr_world.x, bl_world.y, tr_world.z);
            corners[2] = tr_world;
            corners[3] = new Vector3(bl_world.x, tr_world.y, bl_world.z);
        } else {
            for (int i = 0; i < 4; i++) {
                Vector3 point = nodes.get(i);
                float y_shift = 0.001f;
                corners[i] = new Vector3(point.x, point.y + y_shift, point.z);
            }
        }
        return corners;
    }

    public final List getBaseEdge(){
        List<Vector3> edge = Arrays.asList(getCorners());
        // A finished door uses its four corners; while unfinished, only corners 0 and 1 are passed
        // to createConstraintPoints.
        if(isFinished) return edge;
        else {
            Vector3 bl_world = edge.get(0);
            Vector3 tr_world = edge.get(1);
            return createConstraintPoints(bl_world, tr_world);
        }
    }

    @Override
    public float[] getLabelPosition() {
        OpeningPlacement.Axes constr_plane = constraint != null ? constraint.getAxes() : null;
        float[] s = constr_plane != null ? constr_plane.getDirections() : null;
        float w = getWidth()*0.5f;
        float h = getHeight()*0.5f;
        float d = 0.1f;
        // Each half-extent is multiplied by its matching direction factor, e.g. width 0.9 with
        // s[2] = -1 gives w = -0.45. The result is ordered depth, height, width, the same order
        // createRenderer pairs with getPlaneMatrix.
        if(s != null) {w *= s[2]; h *= s[1]; d *= s[0];}
        return new float[]{d,h,w};
    }

    @Override
    public void drawPathOutline(Canvas canvas){
        if (canvas == null) {
            return;
        }

        canvas.save();
        // Paths are in surface pixels, so the canvas is scaled by canvas size over surface size
        // and restored afterwards.
        canvas.scale((float) canvas.getWidth() / surfaceWidth, (float) canvas.getHeight() / surfaceHeight);


        // A finished door is drawn as an outline only, on path; while it is being placed, path2 is
        // filled translucently and then outlined on top.
        if(isFinished){
            canvas.drawPath(path, LINE_PAINT);
        } else {
            canvas.drawPath(path2, fillPaint2);
            canvas.drawPath(path2, LINE_PAINT);
        }

        canvas.restore();
    }

    //********************************************************* PUBLIC STAFF **************************************************************************

    @Override
    public void init(SelectedPlane tracker, Pose pose){
        super.init(tracker, pose);
        name = ArPlanApplication.labelDoor;
    }

    @Override
    public ObjectRenderer createRenderer(ObjMeshLoader mesh_loader) {
        // Throws if constraint is null. The axes themselves are optional, and without them the
        // extents stay unscaled.
        OpeningPlacement.Axes constr_plane = constraint.getAxes();
        float[] s=null, d=null;
        if(constr_plane != null) {
            s = constr_plane.getDirections();
        }

        float[] model_mat = getPlaneMatrix();
        float w = getWidth()*0.5f;
        float h = getHeight()*0.5f;
        float d_0 = 0.1f;
        if(s != null) {w *= s[2]; h *= s[1]; d_0 *= s[0];}
        d=new float[]{d_0,h,w};

        ShapeTransform model_transform=new ShapeTransform(model_mat, d);
        PolygonShape shape = new PolygonShape(model_transform, null, null, new Vector3[]{}, new Vector3[]{});
        ObjectRenderer renderer = new ObjectRenderer(shape, mesh_loader);
        renderer.owner = this;
        return renderer;
    }

    @Override
    public Contour2D generateContourForPlan(){
        if(!isInitiated) return null;

        List list = getBaseEdge();
        Vector3 p1 = (Vector3) list.get(0);
        Vector3 p2 = (Vector3) list.get(1);

        ArrayList edgePoints = new ArrayList();
        edgePoints.add(p1);
        edgePoints.add(p2);
        ArrayList contour = FloorNodes.to2D(edgePoints);
        float[] xPtWrapper = PolygonUtils.calculateBounds(contour);
        // Order: 0 width, 1 corner-0 wall z, 2 wallHeight minus corner-1 wall z, 3 area, 4
        // dimensions, 5 height, 6 optional door type code. The static getters read these
        // indices.
        List params = new ArrayList();
        // Width is the base edge length and height the distance from corner 0 to corner 3, so
        // corners 0.9 apart and 2.0 high give area 1.8.
        float w = p1.distance(p2);
        float h = p1.distance((Vector3) list.get(3));
        // Both values are component 2 of the corners in the wall's local frame, read through
        // edge.inversePose. With no edge they are 0, and the base edge id passed on below also
        // becomes 0.
        float center_z = edge != null ? edge.inversePose.transformPoint(((Vector3) getBaseEdge().get(0)).toArray())[2] : 0;
        float diff_height = edge != null ? edge.wallHeight - edge.inversePose.transformPoint(((Vector3) getBaseEdge().get(1)).toArray())[2] : 0;
        float area = w*h;
        params.add(Float.valueOf(w));
        params.add(Float.valueOf(center_z));
        params.add(Float.valueOf(diff_height));
        params.add(Float.valueOf(area));
        params.add(Float.valueOf(getDimensions()/MeasureObject.getCoeff()));
        params.add(Float.valueOf(h));
        // Appended only when a door type was chosen, so the list has 6 or 7 entries; getDoorSize
        // checks for exactly this.
        if(doorType!=null){
            params.add(Float.valueOf(doorType.getDoorFloatRepresentation()));
        }
        return new Contour2D(type, params, xPtWrapper, contour, edge != null ? edge.baseEdgeId : 0, closed, isFinished);
    }

    @Override
    public void changeBaseNodePosition(int nodeId, Vector3 newNode){
        if(!isInitiated) return;

        // the new node has to stay inside the wall, checked in the wall's local coordinates
        float[] wallPoint = edge.inversePose.transformPoint(newNode.toArray());
        double wallZ = wallPoint[2];
        double wallX = wallPoint[0];
        // Allows 1e-5 of slack below 0 but stops 1e-5 short of wallHeight and wallLength, so a
        // point exactly on the top or far edge is rejected. A rejection logs and leaves every node
        // unchanged.
        if(wallZ < -1e-5f || wallZ > edge.wallHeight - 1e-5f || wallX < -1e-5f || wallX > edge.wallLength - 1e-5f){
            Log.e(TAG2, "changeBaseNodePosition :: selected_wall.not_contain_pos(worldPoint)");
            return;
        }

        if(!isNewNodeValid(nodeId,newNode)){
            Log.e(TAG2, "changeBaseNodePosition :: isNewNodesInConstraints(nodeId, newNode)");
            return;
        }

        //applying a worldPoint as a new node coordinates:
        Vector3 worldPoint = newNode;
        nodes.get(nodeId).set(worldPoint);
        screenNodes.get(nodeId).set(fromLocal3DtoScreen(nodes.get(nodeId)));

        // Runs only when closed and finished; the constructor sets closed to false, so a door
        // normally skips it.
        if (closed && isFinished) {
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

        // The moved node in wall-local coordinates, where x is checked against wallLength and z
        // against wallHeight, as in the bounds check above.
        Vector3 angle_node=new Vector3(edge.inversePose.transformPoint(nodes.get(nodeId).toArray()));

        screenNodes2.get(nodeId).set(angle_node);
        // Neighbouring entries copy the moved coordinate so the edges stay aligned in the wall
        // plane, with entry 4 mirroring entry 0. For example, dragging node 2 to local x 1.2, z
        // 1.8 sets entry 1's z to 1.8 and entry 3's x to 1.2.
        switch (nodeId) {
            case 0:
                screenNodes2.get(3).z = angle_node.z;
                screenNodes2.get(4).set(angle_node);
                break;
            case 1:
                screenNodes2.get(2).z = angle_node.z;
                break;
            case 2:
                screenNodes2.get(1).z = angle_node.z;
                screenNodes2.get(3).x = angle_node.x;
                break;
            case 3:
                screenNodes2.get(2).x = angle_node.x;
                screenNodes2.get(0).z = angle_node.z;
                screenNodes2.get(4).z = angle_node.z;
                break;
            case 4:
                screenNodes2.get(3).z = angle_node.z;
                screenNodes2.get(0).set(angle_node);
                break;
        }
        // Every node is replaced by a new vector mapped back through edge.pose, so a vector taken
        // earlier, such as corner 2 from getCorners, no longer follows the door. screenNodes2 may
        // have no more entries than nodes, or set fails.
        for(int i = 0 ; i < screenNodes2.size() ; i++ ){
            nodes.set(i, new Vector3(edge.pose.transformPoint(screenNodes2.get(i).toArray())));
        }

        notifyFinished();
    }

    @Override
    public Pose getEditingPlanePose(){
        return edge.pose;
    }
}
