/*
 * Turns one stored room into Sceneform content: scaled 2D drawing data, wall meshes and a floating
 * name-and-area label. prepare_to_build re-centres the room's stored contours on a shared point.
 * parsePlanData builds RoomDrawingData, with doors and windows, from a scaled, transformed
 * PlanData. prepareNodes depends on that data: it builds wall, tape and skeleton nodes
 * asynchronously and attaches them under a given parent. createParametersLabeles adds the label
 * the same way.
 */
package com.alreno.arplan.room.utils.threed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.TextView;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.DpToMetersViewSizer;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.alreno.arplan.R;
import com.alreno.arplan.archive_custom.models.FlatDataModel;
import com.alreno.arplan.archive_custom.models.RoomDataModel;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.utils.PolyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class RoomDrawing{

    /**
     * Text colour of the label built in createParametersLabeles.
     */
    public int colorForValues = Color.parseColor("#6168FF");

    private Node floor_node;
    private Node walls;
    private Node doors_windows_tape;
    private Node up_tape;
    private Node skeleton;
    private Node parameters;

    private RoomValues3D roomValues3D;

    private RoomDrawingData roomDrawingData;

    private RoomDataModel roomData;
    /**
     * scale_factor converts plan metres to scene units; wall_width is handed to RoomDrawingData
     * and the mesh creator as given.
     */
    private float wall_width, scale_factor;

    public RoomDrawing(RoomDataModel roomData, float wall_width, float scale_factor){
        this.roomData = roomData;
        this.wall_width = wall_width;
        this.scale_factor = scale_factor;
    }

    /**
     * Subtracts the given centre from every contour point of the stored plan, so several rooms
     * drawn together share one origin. This changes the room model itself, so a second call shifts
     * the points again.
     */
    public void prepare_to_build(Vector2f_custom rooms_center_of_mass){
        for(Contour2D contour: roomData.getPlanData().getContours()){
            for(Vector2f_custom point: contour.contour)
                point.subVoid(rooms_center_of_mass);
        }

    }

    /**
     * Scales by scale_factor first, then applies offset_transform if given, so the offset is in
     * scene units. Example: scale 0.5 and an offset translating by (1,0) send plan point (2,2) to
     * (2,1). The transform is applied to a new PlanData built from the stored one.
     */
    public void parsePlanData(Matrix offset_transform){
        Matrix m = new Matrix();
        m.setScale(scale_factor, scale_factor);
        if(offset_transform!=null)
            m.postConcat(offset_transform);

        PlanData planData = new PlanData(roomData.getPlanData());
        planData.transform(m);

        List<Vector2f_custom> floor = planData.getFloor().contour;
        // Wall height is scaled here too, so the drawing data holds scene units throughout.
        roomDrawingData = new RoomDrawingData(floor, wall_width, roomData.getPlanData().getHeight() * scale_factor);

        List<SceneformDoor> doors = new ArrayList<>();
        List<SceneformHoleInWall> windows = new ArrayList<>();

        // Each door and window is fitted against the scaled floor outline held by roomDrawingData.
        // Both lists are complete before they are stored.
        for(Contour2D local_door_contour: planData.getDoors()){
            SceneformDoor door = SceneformDoor.generateOne(roomDrawingData.getFloor(), local_door_contour, scale_factor);
            doors.add(door);
        }

        for(Contour2D local_window_contour : planData.getWindows()){
            SceneformHoleInWall window = SceneformHoleInWall.generateOne(roomDrawingData.getFloor(), local_window_contour, scale_factor);
            windows.add(window);
        }

        roomDrawingData.setDoors(doors);
        roomDrawingData.setWindows(windows);

        // Created after the drawing data is complete, with a reference to this drawing.
        roomValues3D = new RoomValues3D(this);
    }

    /**
     * Builds a text label from a layout asynchronously. The node exists at once but gets its
     * parent, renderable and pose only when the renderable future completes. The text shows the
     * room name and floor area in the floor contour's units.
     */
    public void createParametersLabeles(Activity activity, float wall_height_meters, Node NodeForBinding){
        parameters = new Node();

        CompletableFuture<ViewRenderable> stage = ViewRenderable.builder().setView(activity, R.layout.testtextflat).build();
        stage.thenAccept(renderable -> {
            // DpToMetersViewSizer takes dp per metre, so dividing by scale_factor ties the label
            // size to the scene scale: scale 0.5 gives 200 dp per metre.
            renderable.setSizer(new DpToMetersViewSizer((int) (100f/scale_factor)));

            TextView text = renderable.getView().findViewById(R.id.sizeInfo);
            text.setText(roomData.getName() + "\n" + RulerType.convertAreaToCustomString(roomData.getPlanData().getFloor_area(), roomData.getPlanData().getFloor().units));

            text.getPaint().setAntiAlias(true);
            text.setTextColor(colorForValues);

            Vector3 dir = new Vector3(0f, -1f, 0f);

            parameters.setParent(NodeForBinding);
            parameters.setRenderable(renderable);


            Vector2f_custom center_pos = PolyUtils.centerOfMass(roomData.getPlanData().contours.get(0).contour);

            // The label goes at the floor contour's centre of mass, shifted by one plan unit along
            // Z and scaled. Vertically it sits at -height/2 plus 0.0001, just above the floor
            // level used for the wall nodes. The centre comes from the stored contour, so the
            // prepare_to_build shift applies here but offset_transform does not.
            parameters.setLocalPosition(new Vector3(center_pos.x*scale_factor, -wall_height_meters*scale_factor/2f+0.0001f, (center_pos.y+1f)*scale_factor));
            parameters.setLookDirection(dir);

            // A 270° rotation about X lays the label flat; the 0° rotation about Z leaves it
            // unchanged.
            parameters.setLocalRotation(Quaternion.multiply(new Quaternion(new Vector3(1f, 0f, 0f), 270f), new Quaternion(new Vector3(0f, 0f, 1f), 0f)));

            parameters.setLocalScale(new Vector3(1f, 1f, 1f));

            parameters.setEnabled(true);


        });
    }

    /**
     * Returns the tallest plan height among this room and every room of current_flat; with a null
     * flat it is this room's height.
     */
    public float getFlatMaxHeight(FlatDataModel current_flat){
        //meters
        float max_height = roomData.getPlanData().getHeight();

        if(current_flat!=null){
            for(RoomDataModel roomData : current_flat.getRooms()){
                if(roomData.getPlanData().getHeight() > max_height)
                    max_height = roomData.getPlanData().getHeight();

            }
        }



        return max_height;
    }

    public void prepareNodes(Activity context, Node node_for_walls_binding, FlatDataModel current_flat){
        // Every mesh node below is offset down by half the tallest height in the flat, so rooms of
        // different heights share one floor level.
        float wall_height_meters = getFlatMaxHeight(current_flat);

        float wall_height_scene = wall_height_meters*scale_factor;

        //test
        Log.e("wtf", Integer.toString(roomData.getPlanData().contours.get(0).contour.size()-1));

        // Each mesh is built asynchronously. Its callback stores the node, attaches it under
        // node_for_walls_binding and applies the same vertical offset.
        RoomMeshCreator.createWalls(context, roomDrawingData, wall_width, new RoomMeshCreator.OnResultListener() {
            @Override
            public void onResult(Node node_walls) {
                walls = node_walls;
                walls.setParent(node_for_walls_binding);
                walls.setLocalPosition(new Vector3(0f,-wall_height_scene/2f,0f));
                walls.setLocalScale(new Vector3(1f, 1f, 1f));
                walls.setEnabled(true);
            }
        });

        RoomMeshCreator.create_up_walls_tape(context, roomDrawingData, new RoomMeshCreator.OnResultListener() {
            @Override
            public void onResult(Node node_walls) {
                up_tape = node_walls;
                up_tape.setParent(node_for_walls_binding);
                up_tape.setLocalPosition(new Vector3(0f,-wall_height_scene/2f,0f));
                up_tape.setLocalScale(new Vector3(1f, 1f, 1f));
                up_tape.setEnabled(true);
            }
        });

        RoomMeshCreator.create_doors_windows_tape(context, roomDrawingData.getWindows(), roomDrawingData.getDoors(), roomDrawingData.getSkeletonTriangles(), wall_width, new RoomMeshCreator.OnResultListener() {
            @Override
            public void onResult(Node node) {
                doors_windows_tape = node;
                doors_windows_tape.setParent(node_for_walls_binding);
                doors_windows_tape.setLocalPosition(new Vector3(0f,-wall_height_scene/2f,0f));
                doors_windows_tape.setLocalScale(new Vector3(1f, 1f, 1f));
            }
        });

        RoomMeshCreator.createSkeleton(context, roomDrawingData, new RoomMeshCreator.OnResultListener() {
            @Override
            public void onResult(Node node_walls) {
                skeleton = node_walls;
                skeleton.setParent(node_for_walls_binding);
                skeleton.setLocalPosition(new Vector3(0f,-wall_height_scene /2f,0f));
                skeleton.setLocalScale(new Vector3(1f, 1f, 1f));
                skeleton.setEnabled(true);
            }
        });
    }

    public Node getFloorNode() {
        return floor_node;
    }

    public RoomDrawingData getRoomDrawingData() {
        return roomDrawingData;
    }


    public PlanData getPlanData(){
        return roomData.getPlanData();
    }

}
