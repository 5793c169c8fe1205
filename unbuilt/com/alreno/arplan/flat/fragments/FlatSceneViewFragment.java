/*
 * Shows a flat's plan as a 3D Sceneform scene: rooms are drawn as nodes, and the flat's 2D floor
 * view is rendered as a texture underneath them. onViewCreated starts an asynchronous build of a
 * thin white cube. setData stores the flat and defers build_scene until that cube exists.
 * build_scene first calls prepare_scene_pars, which sets the camera, the scale fields and the
 * touch-driven base node that every scene node hangs under. It then shifts rooms that hang off a
 * single door, builds the room drawings and attaches the floor. sceneView must be set by
 * onViewCreated before setData runs, since every later step uses it.
 */
package com.alreno.arplan.flat.fragments;

import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.HitTestResult;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.SceneView;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Color;
import com.google.ar.sceneform.rendering.MaterialFactory;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.ShapeFactory;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.google.ar.sceneform.ux.TransformableNode;
import com.google.ar.sceneform.ux.TransformationSystem;
import com.google.ar.sceneform.ux.TranslationController;
import com.alreno.arplan.AppData;
import com.alreno.arplan.R;
import com.alreno.arplan.archive_custom.models.FlatDataModel;
import com.alreno.arplan.archive_custom.models.RoomDataModel;
import com.alreno.arplan.flat.ThreedFlatPreviewActivity;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.flat.views.FlatView;
import com.alreno.arplan.realtime.ForRuler.AR.DoorAR;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.room.utils.threed.FlatDrawing;
import com.alreno.arplan.room.utils.threed.RoomDrawing;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.ui.FragmentWithVisibility;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class FlatSceneViewFragment extends FragmentWithVisibility {

    public SceneView getSceneView() {
        return sceneView;
    }

    /**
     * Assigned in onViewCreated; onPause and onResume check it for null because they can run
     * before the view exists.
     */
    SceneView sceneView;
    /**
     * Assigned on the Sceneform future's thread under lock_earth_obj; being non-null is what tells
     * waitForRenderableBuild that preparation has finished.
     */
    private ModelRenderable earthRenderable;
    /**
     * Guards the check-then-register in waitForRenderableBuild against the cube assignment. The
     * cube is assigned before the completion handler runs, so a listener registered while the cube
     * is still null is seen by that handler.
     */
    private final Object lock_earth_obj = new Object();
    /**
     * Emptied and refilled on every build_scene call, so it holds only the drawings of the current
     * flat.
     */
    private List<RoomDrawing> roomDrawings = new ArrayList<>();
    private FlatDrawing flatDrawing;
    /**
     * Holds at most one listener; a later registration replaces an earlier one, and the completion
     * handler calls it at most once.
     */
    private OnEventListener onModelRenderablesBuiltListener = null;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sceneView = view.findViewById(R.id.sceneView);
        sceneView.getRenderer().setAntiAliasing(com.google.android.filament.View.AntiAliasing.FXAA);
        // Zeroes the static rotationYSum of TranslationController; the same reset is repeated in
        // setData and prepare_scene_pars.
        TranslationController.rotationYSum=0f;
        // Must follow the sceneView lookup, because the build finishes asynchronously and may
        // trigger build_scene, which uses sceneView.
        prepare_model_renderables();
    }

    /**
     * Runs the listener right away on the caller's thread if the cube is ready; otherwise it
     * stores the listener, which the completion handler then runs on the future's thread.
     */
    private void waitForRenderableBuild(OnEventListener eventListener) {
        synchronized (lock_earth_obj) {
            if(earthRenderable!=null)
                eventListener.event();
            else
                setOnModelRenderablesBuiltListener(eventListener);
        }
    }

    private void setOnModelRenderablesBuiltListener(OnEventListener eventListener) {
        onModelRenderablesBuiltListener = eventListener;
    }

    /**
     * w and h are the pixel size used to lay out the floor view and to derive modelVectorScale. If
     * the listener is deferred, exceptions from build_scene are raised later inside the callback,
     * not inside these try blocks.
     */
    public void setData(FlatDataModel flat, int w, int h) {
        TranslationController.rotationYSum=0f;
        try {
            this.flat = flat;
            AppSettings.AlrenoLog("TEST", "setData");
            try {
                waitForRenderableBuild(() -> {
                    build_scene(w, h);
                });
            } catch (Exception e) {
                AlrenoToast.showNewToast(getLifecycleActivity(), getString(R.string.unable_to_load_renderable2));
                Log.e("load", e.toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AlrenoToast.showNewToast(getContext(), R.string.three_d_obj_prepare_error);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // hidden_by_default comes from FragmentWithVisibility.
        if(hidden_by_default) hide();
        return inflater.inflate(R.layout.sceneview_fragment_layout, container, false);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (sceneView != null) {
            sceneView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (sceneView != null) {
                sceneView.resume();
            }
        }
        catch (CameraNotAvailableException e) {
            e.printStackTrace();
        }
    }

    private void prepare_model_renderables()
    {
        // allOf wraps a single future, so handle below runs only after the cube has been assigned,
        // or after that step has failed.
        CompletableFuture<Void> model_renderables_future = CompletableFuture.allOf(
                MaterialFactory.makeOpaqueWithColor(getContext(), new Color(0xFFFFFFFF))
                        .thenAccept(material -> {
                            synchronized (lock_earth_obj) {
                                earthRenderable = ShapeFactory.makeCube(new Vector3(1, 1f,0.001f), new Vector3(0f, 0f, 0f), material);
                            }
                        }));

        model_renderables_future.handle((notUsed, throwable) ->
        {
            // On failure the listener is never called, so a build_scene deferred by setData does
            // not run.
            if (throwable != null) {
                AppSettings.AlrenoLog("TEST", throwable.getMessage());
                AlrenoToast.showNewToast(getLifecycleActivity(), getString(R.string.unable_to_load_renderable1));
                return null;
            }
            if(onModelRenderablesBuiltListener!=null)
                onModelRenderablesBuiltListener.event();
            return null;
        });
    }

    /**
     * Rebuilds the whole scene for flat with a view of w by h pixels. It removes the old base,
     * recomputes scales, shifts rooms attached by one door, attaches the room nodes, then renders
     * the floor view onto a node under base.
     */
    private void build_scene(int w, int h)
    {
        AppSettings.AlrenoLog("TEST", "build_scene, children: " + sceneView.getScene().getChildren().size());
        // Iterates over a copy because removeChild changes the child list. Only
        // TransformableNodes, such as a previous base, are removed; other node types stay.
        for (Node node : new ArrayList<>(sceneView.getScene().getChildren())) {
            if (node instanceof TransformableNode) {
                sceneView.getScene().removeChild(node);
                node.setParent(null);
            }
        }
        //calculate offset caused by com (center of mass)
        Vector2f_custom com = flat.getCenterOfMass(), offset = new Vector2f_custom(flat.getBoundingBoxRect().centerX(), flat.getBoundingBoxRect().centerY()).sub(com);

        // Must run before the loop below, because it sets wall_width and modelVectorScale.
        prepare_scene_pars(w, h);

        FlatDataModel flat_scaled = new FlatDataModel(flat);
        final Map<RoomDataModel, Matrix> translations_for_rooms = new HashMap<>(), scale_translations_for_rooms = new HashMap<>();

        FlatConnections flatConnections = flat.getConnectionsGraph().copy();

        // Each pass records every room that has exactly one remaining door connection and removes
        // that connection at once, so rooms later in the same pass see fewer connections. For a
        // chain A-B-C in that order: A records A-B; B then has only B-C and records it; C has none
        // left. The second pass finds nothing and the loop stops. Each record removes a connection
        // from a finite copy, so the loop ends.
        while (true) {
            Map<RoomDataModel, DoorConnection> doorsWith1connection = new HashMap<>();
            for (RoomDataModel roomDataModel : flat.getRooms()) {
                List<DoorConnection> connections_of_room_doors = flatConnections.extractDoorConnections(roomDataModel.getFolder_name());
                if(connections_of_room_doors.size() == 1){
                    doorsWith1connection.put(roomDataModel, connections_of_room_doors.get(0));
                    flatConnections.remove(connections_of_room_doors.get(0));
                }
            }
            if(doorsWith1connection.size()==0)
                break;
            Set<RoomDataModel> rooms = doorsWith1connection.keySet();
            for(RoomDataModel roomDataModel: rooms) {
                DoorConnection door_to_door_connection = doorsWith1connection.get(roomDataModel);
                // The door's normal is passed through normalize_ret with wall_width, giving the 3D
                // shift. The second matrix uses 0.1 in plan units for the floor view. A room
                // recorded again in a later pass overwrites its matrices.
                Vector2f_custom door_normal = DoorAR.extract_door_direction(door_to_door_connection.getDoorFor(roomDataModel).contour).get_normal_to_this().normalize_ret(wall_width);

                Matrix translation = new Matrix(), translation_scale = new Matrix();
                translation.setTranslate(door_normal.x, door_normal.y);
                door_normal = door_normal.normalize_ret(0.1f);
                translation_scale.setTranslate(door_normal.x, door_normal.y);

                translations_for_rooms.put(roomDataModel, translation);
                scale_translations_for_rooms.put(roomDataModel, translation_scale);
            }
        }

        roomDrawings.clear();
        for(RoomDataModel roomDataModel: flat.getRooms()) {
            RoomDrawing roomDrawing = new RoomDrawing(roomDataModel, wall_width, modelVectorScale);
            roomDrawing.prepare_to_build(com);

            // Rooms never recorded in the loop get null here from the map.
            roomDrawing.parsePlanData(translations_for_rooms.get(roomDataModel));

            roomDrawings.add(roomDrawing);
        }
        // Runs as a separate loop so that every drawing is parsed before any nodes are attached to
        // base.
        for (RoomDrawing roomDrawing : roomDrawings)
        {
            roomDrawing.prepareNodes(getLifecycleActivity(), base, flat);
        }

        List<RoomDataModel> rooms_scaled = new ArrayList<>();
        for (RoomDataModel roomDataModel: flat_scaled.getRooms()){
            for(RoomDataModel roomDataModel1: scale_translations_for_rooms.keySet())
                if( roomDataModel1.getPathToFolder().contentEquals(roomDataModel.getPathToFolder()) ){
                    Matrix scaling = scale_translations_for_rooms.get(roomDataModel1);
                    if(scaling != null) {
                        rooms_scaled.add(new RoomDataModel(roomDataModel));
                        roomDataModel.getPlanData().transform(scaling);
                    }
                }
        }

        final FlatView floor_view = new FlatView(getLifecycleActivity(), null);
        floor_view.setBackgroundColor(0xFFFFFFFF);
        floor_view.setData(getLifecycleActivity(), flat_scaled, true, rooms_scaled);
        // The view is never attached to a window, so it is measured and laid out by hand to
        // exactly w by h pixels.
        floor_view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        floor_view.layout(0, 0, w, h);
        floor_view.setClickable(false);
        floor_view.disableTouchListening();

        Vector3 look_at = new Vector3(0, 1, 0);
        final Node node = new Node();
        float height = flat.getMaxHeight() * modelVectorScale;

        node.setParent(base);
        node.setLookDirection(look_at);
        // The 270° turn about X lays the view flat; the Z factor of 0° is the identity.
        node.setLocalRotation(Quaternion.multiply(new Quaternion(new Vector3(1f, 0f, 0f), 270.0f), new Quaternion(new Vector3(0f, 0f, 1f), 0.0f)));
        // Puts the floor half the maximum height below base's origin, raised by 0.0001, and shifts
        // it by the centre-of-mass offset.
        node.setLocalPosition(new Vector3(offset.x * modelVectorScale, -height / 2.0f + 0.0001f, offset.y * modelVectorScale));
        node.setEnabled(true);

        ViewRenderable.builder()
                .setView(getLifecycleActivity().getApplicationContext(), floor_view)
                .build()
                .thenAccept(renderable -> {
                    renderable.setHorizontalAlignment(ViewRenderable.HorizontalAlignment.CENTER);
                    renderable.setVerticalAlignment(ViewRenderable.VerticalAlignment.CENTER);
                    node.setRenderable(renderable);
                    floor_view.addOnInitListener((int w1, int h1) -> {
                        floor_view.init_this(6);

                        Vector2f_custom offset_data_px = floor_view.getOffset_data_px();
                        // The offset mask selects the axis. With a width of 1000 and an x offset
                        // of 100 px, scale_factor = 1000 / (1000 - 200) = 1.25, which enlarges the
                        // node to cancel the padding on both sides.
                        float disp_size = floor_view.getOffset_mask().x > 0 ? floor_view.getWidth() : floor_view.getHeight();
                        float scale_factor = disp_size / ((floor_view.getOffset_mask().x > 0 ? floor_view.getWidth() : floor_view.getHeight()) - 2.0f * (floor_view.getOffset_mask().x > 0 ? offset_data_px.x : offset_data_px.y));

                        Vector3 model_size = renderable.getSizer().getSize(floor_view);
                        float[] bb = flat.calculate_floor_bb();
                        float bb_width = bb[2] - bb[0],bb_height = bb[3] - bb[1];
                        // Maps the renderable's size to the floor bounding box along the axis
                        // chosen by the mask.
                        float base_scale = (floor_view.getOffset_mask().x > 0 ? bb_width/model_size.x : bb_height/model_size.y);

                        float scale0 = base_scale*modelVectorScale*scale_factor * 1.0f;
                        node.setLocalScale(new Vector3(scale0, scale0, scale0));

                        // Added each time the init listener fires. Every frame it passes base's
                        // current scale, and whether that scale is above 3, to the floor view's
                        // drawer and then redraws.
                        sceneView.getScene().addOnUpdateListener(new Scene.OnUpdateListener() {
                            @Override
                            public void onUpdate(FrameTime frameTime) {
                                Vector3 scale = base.getLocalScale();
                                Quaternion q1 = base.getLocalRotation();
                                Quaternion q2 = base.getWorldRotation();
                                floor_view.getRoomDrawerForFlat().setExternalScalefactor(scale.x>3f, scale.x);
                                floor_view.invalidate();
                            }
                        });
                    });
                    floor_view.invalidate();
                    // This fixed scale holds until the init callback applies its computed scale0.
                    node.setLocalScale(new Vector3(0.565f, 0.565f, 0.565f));
                });
    }

    /**
     * Root of the room nodes and the floor node; its controllers, driven by transformationSystem,
     * handle the user's gestures.
     */
    TransformableNode base;
    float modelVectorScale;
    private TransformationSystem transformationSystem;

    private static final Quaternion start_viewangle = new Quaternion(0.2780514f, -0.3262891f, -0.101054855f, 0.897781f);

    private float wall_width;
    private static final float wall_width_default = 0.1f;
    public FlatDataModel flat;

    /**
     * Creates a new base and transformation system on every call. It also sets the camera,
     * lighting and field of view, the scale fields and the touch forwarding.
     */
    private void prepare_scene_pars(int w, int h) {
        TranslationController.rotationYSum=0f;
        transformationSystem = new TransformationSystem(getResources().getDisplayMetrics(), null);

        base = new TransformableNode(transformationSystem);
        base.setLocalPosition(new Vector3(0f, 0f, -1.5f));
        base.setLocalScale(new Vector3(1f, 1f, 1f));

        // The child is given the identity as its world pose while its parent is turned by
        // start_viewangle. When the parent is reset to the identity, the child's local pose
        // becomes its world pose. The camera therefore sits 1.5 units from base's position
        // (0,0,-1.5), in the direction set by the inverse of start_viewangle, with that inverse as
        // its rotation.
        Node camera_parent = new Node(), camera_node_init = new Node();
        camera_parent.setWorldPosition(new Vector3(0.0f, 0, -1.5f));
        camera_parent.setWorldRotation(start_viewangle);
        camera_node_init.setParent(camera_parent);
        camera_node_init.setWorldPosition(new Vector3());
        camera_node_init.setWorldRotation(Quaternion.identity());
        camera_node_init.getWorldPosition();
        camera_node_init.getWorldRotation();
        camera_parent.setWorldRotation(Quaternion.identity());

        Vector3 cam_pos = camera_node_init.getWorldPosition();
        Quaternion cam_rot = camera_node_init.getWorldRotation();
        sceneView.getScene().getCamera().setWorldPosition(cam_pos);
        sceneView.getScene().getCamera().setWorldRotation(cam_rot);
        sceneView.getScene().getSunlight().setEnabled(false);
        sceneView.getScene().getCamera().setVerticalFovDegrees(50f);

        // Example: w=1080, h=1920, and default_screen_size.x equal to w_screen give scale0 = 10.8.
        // With a largest extent of 8 and a coefficient of 16.8, modelVectorScale = 10.8 / 8 / 16.8
        // ≈ 0.0804, and wall_width ≈ 0.00804.
        float scale0 = (h<w?h/100f:w/100f) * (AppData.default_screen_size.x/AppSettings.w_screen);
        float scale_coeff = (
                getLifecycleActivity() instanceof ThreedFlatPreviewActivity ? 22.2f : 16.8f
                );

        modelVectorScale = scale0 / Math.max(flat.getBoundingBoxMax(), flat.getMaxHeight()) / scale_coeff;
        wall_width = wall_width_default * modelVectorScale;

        // Limits pinch scaling of base to between 1x and 30x.
        base.getScaleController().setMinScale(1f);
        base.getScaleController().setMaxScale(30f);

        sceneView.getScene().addChild(base);

        // Every touch is passed to transformationSystem so that gestures reach base's controllers.
        sceneView.getScene().addOnPeekTouchListener(new Scene.OnPeekTouchListener() {
            @Override
            public void onPeekTouch(HitTestResult hitTestResult, MotionEvent motionEvent) {
                transformationSystem.onTouch(hitTestResult, motionEvent);
            }
        });
        sceneView.getViewTreeObserver().addOnWindowFocusChangeListener((hasFocus) -> {
            sceneView.onWindowFocusChanged(hasFocus);
        });
    }

}
