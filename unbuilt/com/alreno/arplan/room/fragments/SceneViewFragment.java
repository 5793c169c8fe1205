/*
 * Shows a room as a 3D model in a Sceneform SceneView inside a fragment, with its floor plan drawn
 * as a flat texture under the model. At view creation a white cube renderable is built
 * asynchronously, and setData waits for it before build_scene runs, either at once or from the
 * completion handler. build_scene removes earlier transformable nodes, works out camera and scale
 * values, has RoomDrawing attach the room nodes under a new touch-transformable base node, then
 * adds a rendered FloorPlanView beneath them. Touches go to a TransformationSystem, and a
 * per-frame listener passes the base node's scale back to the plan view so it redraws.
 */
package com.alreno.arplan.room.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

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
import com.alreno.arplan.archive_custom.models.RoomDataModel;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.room.threed_preview.ThreedPreviewActivity;
import com.alreno.arplan.room.utils.ScalableTranslatableView;
import com.alreno.arplan.room.utils.threed.RoomDrawing;
import com.alreno.arplan.room.views.FloorPlanView;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.ui.FragmentWithVisibility;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

public class SceneViewFragment extends FragmentWithVisibility {

    public SceneView sceneView;
    private RoomDrawing roomDrawing;

    private TransformationSystem transformationSystem;

    private static final float wall_width_default = 0.1f;
    /**
     * Both are recomputed by prepare_scene_pars on every build; modelVectorScale converts plan
     * units into scene units for the walls, the model and the floor texture.
     */
    private float wall_width, modelVectorScale;
    /**
     * Root of the whole room model; a new one is made on every build, which is why build_scene
     * first removes TransformableNode children.
     */
    private TransformableNode base;
    /**
     * Set once the material future completes; a non-null value is what marks the renderables as
     * ready.
     */
    private ModelRenderable earthRenderable;
    /**
     * Guards the readiness check and listener registration against the assignment of
     * earthRenderable, so a listener is either run at once or stored before the completion handler
     * reads it.
     */
    private final Object lock_earth_obj = new Object();

    /**
     * Rotation given to a helper node in prepare_scene_pars to place the camera around the model.
     */
    private static final Quaternion start_viewangle = new Quaternion(.2780514f, -.3262891f, -.101054855f, .897781f);

    private RoomDataModel roomDataModel;

    /**
     * Holds one pending callback; a later registration replaces an earlier one.
     */
    private OnEventListener onModelRenderablesBuiltListener = null;

    private void setOnModelRenderablesBuiltListener(OnEventListener listener){
        onModelRenderablesBuiltListener = listener;
    }
    /**
     * If the renderable is already built, the listener runs right away on the caller's thread;
     * otherwise it is stored and later run by the handler in prepare_model_renderables.
     */
    private void waitForRenderableBuild(OnEventListener listener){
        synchronized (lock_earth_obj) {
            if(earthRenderable!=null){
                listener.event();
            }
            else {
                setOnModelRenderablesBuiltListener(listener);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sceneView = view.findViewById(R.id.sceneView);

        // FXAA smooths the jagged edges of the thin walls and plan lines.
        sceneView.getRenderer().setAntiAliasing(com.google.android.filament.View.AntiAliasing.FXAA);
        // Resets a static rotation sum kept on the TranslationController class; setData resets it
        // again so each room starts unrotated.
        TranslationController.rotationYSum = 0;

        prepare_model_renderables();
    }

    /**
     * w and h are the pixel size used both for the offscreen plan view and for the model scale. If
     * the renderables are ready, build_scene runs inside this call and its exceptions reach the
     * inner catch; otherwise it runs later on the thread that completes the material future.
     */
    public void setData(RoomDataModel room_data_model, int w, int h) {
        try {
            TranslationController.rotationYSum = 0;
            this.roomDataModel = room_data_model;
            AppSettings.AlrenoLog("TEST", "setData");
            try{
                waitForRenderableBuild(()->{
                    build_scene(w, h);
                });
            }catch (Exception e){
                AlrenoToast.showNewToast(getLifecycleActivity(), getString(R.string.unable_to_load_renderable2));
                Log.e("load", e.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AlrenoToast.showNewToast(getContext(), R.string.three_d_obj_prepare_error);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies the base class's default-hidden state before the layout is inflated.
        if(hidden_by_default) hide();
        View v = inflater.inflate(R.layout.sceneview_room_fragment_layout, container, false);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // sceneView is null until onViewCreated has run.
        if (sceneView != null)
            sceneView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (sceneView != null)
                sceneView.resume();
        } catch (CameraNotAvailableException ex) {
            ex.printStackTrace();
        }
    }


    //---------------------------------------------------------------------------------//
    private void build_scene(int w_view, int h_view) {
        AppSettings.AlrenoLog("TEST", "build_scene, children: "+sceneView.getScene().getChildren().size());
        // removing old TransformableNode
        for (Node node : new ArrayList<>(sceneView.getScene().getChildren())) {
            if (node instanceof TransformableNode) {
                sceneView.getScene().removeChild(node);
                node.setParent(null);
            }
        }

        // Must run before RoomDrawing is created, since it sets wall_width, modelVectorScale and
        // the new base node.
        prepare_scene_pars(w_view, h_view);

        final FloorPlanView planview = new FloorPlanView(getLifecycleActivity(), null);
        planview.setBackgroundColor(android.graphics.Color.WHITE);
        final PlanData planData = new PlanData(roomDataModel.getPlanData());
        planview.setData(planData);
        // Measures and lays the view out at exactly w by h while it is not attached to any window,
        // so ViewRenderable can size it.
        planview.measure(View.MeasureSpec.makeMeasureSpec(w_view, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h_view, View.MeasureSpec.EXACTLY));
        planview.layout(0, 0, w_view, h_view);

        // The model is centered on the floor contour's center of mass, while the plan view is
        // centered on the bounding box center.
        Vector2f_custom center_of_mass = PolyUtils.centerOfMass(roomDataModel.getPlanData().getFloor().contour);
        Vector2f_custom center = new Vector2f_custom(roomDataModel.getBoundingBoxRect().centerX(), roomDataModel.getBoundingBoxRect().centerY());

        //========3D MODEL==========
        // generating renderables from contours
        roomDrawing = new RoomDrawing(roomDataModel, wall_width, modelVectorScale);
        // Order matters: the center is set first, then the plan data is parsed, then the nodes are
        // created under base.
        roomDrawing.prepare_to_build(center_of_mass);
        roomDrawing.parsePlanData(null);
        roomDrawing.prepareNodes(getLifecycleActivity(), base, null);

        sceneView.getScene().addChild(base);

        // Shifts the plan texture so both drawings line up, e.g. box center (2, 1.5) minus center
        // of mass (1.8, 1.5) gives an offset of (0.2, 0) before scaling.
        Vector2f_custom roomFloorOffset = center.sub(center_of_mass);
        addFloorViewToScene(planview, roomFloorOffset, getLifecycleActivity(), base, modelVectorScale);
    }

    private void prepare_scene_pars(int w_view, int h_view) {
        transformationSystem = new TransformationSystem(getResources().getDisplayMetrics(), null);

        final float default_fovY = 50;

        base = new TransformableNode(transformationSystem);
        base.setLocalPosition(new Vector3(0.0f, 0f, -1.5f)); base.setLocalScale(new Vector3(1.0f, 1.0f, 1.0f));

        // The camera node is placed at the world origin under a node at (0, 0, -1.5) rotated by
        // start_viewangle; resetting the parent to identity then carries the child along, leaving
        // the camera 1.5 units from base and facing it, with rotation equal to the inverse of
        // start_viewangle.
        Node node = new Node(), cameraNode = new Node();
        node.setWorldPosition(new Vector3(0, 0, -1.5f)); node.setWorldRotation(start_viewangle);
        cameraNode.setParent(node);
        cameraNode.setWorldPosition(new Vector3());
        cameraNode.setWorldRotation(Quaternion.identity());
        //================================//
        Vector3 camera_pos_init = cameraNode.getWorldPosition();
        Quaternion camera_rot_init = cameraNode.getWorldRotation();
        node.setWorldRotation(Quaternion.identity());

        Vector3 camera_pos = cameraNode.getWorldPosition();
        Quaternion camera_rot = cameraNode.getWorldRotation();

        sceneView.getScene().getCamera().setWorldPosition(camera_pos);
        sceneView.getScene().getCamera().setWorldRotation(camera_rot);

        sceneView.getScene().getCamera().setFarClipPlane(100f);
        sceneView.getScene().getSunlight().setEnabled(false);
        sceneView.getScene().getCamera().setVerticalFovDegrees(default_fovY);

        // The smaller of width/100 and height/100 is taken, scaled by screen ratio, divided by the
        // larger of bounding box size and room height, then by the multiplier. For example 1000 by
        // 800 px gives 8, a ratio of 1, a box of 5 and height 2.7 give 8/5/18.8 ≈ 0.085, and walls
        // are then about 0.0085 thick.
        float scale_factor_hor_mean = (float)w_view / 100f;
        float scale_factor_vert_mean = (float)h_view / 100f;
        float lookAt_ratio_offset = AppData.default_screen_size.x / AppSettings.w_screen;
        // Inside ThreedPreviewActivity the larger divisor gives a smaller model.
        final float modelVectorScaleMultiplier = this.getLifecycleActivity() instanceof ThreedPreviewActivity ? 22.2f : 18.8f;
        modelVectorScale = (lookAt_ratio_offset * (scale_factor_vert_mean < scale_factor_hor_mean ? scale_factor_vert_mean : scale_factor_hor_mean)) / Math.max(roomDataModel.getBoundingBoxMax(), roomDataModel.getPlanData().getHeight()) / modelVectorScaleMultiplier;
        wall_width = .1f * modelVectorScale;

        // Pinch zoom is limited to between 1 and 30 times the initial size.
        base.getScaleController().setMinScale(1f);
        base.getScaleController().setMaxScale(30f);

        // Every touch is passed to the transformation system so the base node can be dragged,
        // rotated and scaled.
        sceneView.getScene().addOnPeekTouchListener(new Scene.OnPeekTouchListener() {
            @Override
            public void onPeekTouch(HitTestResult hitTestResult, MotionEvent motionEvent) {
                transformationSystem.onTouch(hitTestResult, motionEvent);
            }
        });
        // Passes window focus changes on to the SceneView.
        sceneView.getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> sceneView.onWindowFocusChanged(hasFocus));
    }


    /**
     * Adds the floor plan view as a textured Node under the given base node.
     */
    private void addFloorViewToScene(@NonNull FloorPlanView planview, @NonNull Vector2f_custom offs_center_of_mass_to_center_of_bb, @NonNull FragmentActivity activity, @NonNull Node base, float scale_factor) {
            planview.setClickable(false);
            planview.disableTouchListening();
            planview.name = "In 3D";
            final Node parameters = new Node();
            float scaled_height = roomDataModel.getPlanData().getHeight() * scale_factor;
            final Vector3 defaultup_vector = new Vector3(0,1, 0);
            parameters.setParent(base);
            parameters.setLookDirection(defaultup_vector);
            // A 270° turn about X lays the upright view flat with its front facing +Y; the Z
            // factor of 0° is an identity rotation.
            parameters.setLocalRotation(Quaternion.multiply(
                            new Quaternion( new Vector3(1,0,0), 270f),
                            new Quaternion( new Vector3(0,0,1), 0f)
                    ));
            // Plan x maps to scene x and plan y to scene z; the plane sits half the scaled room
            // height below base, lifted by 1/10000 to stay just above geometry at that height.
            parameters.setLocalPosition(new Vector3(offs_center_of_mass_to_center_of_bb.x * scale_factor, -scaled_height / 2f + 1f/10000f , offs_center_of_mass_to_center_of_bb.y * scale_factor));
            parameters.setEnabled(true);

            // The texture is built asynchronously; until the callback runs, the node has no
            // renderable.
            ViewRenderable.builder()
                    .setView(activity.getApplicationContext(), planview)
                    .build()
                    .thenAccept((ViewRenderable renderableTextView) -> {
                        // set alignment
                        renderableTextView.setHorizontalAlignment(ViewRenderable.HorizontalAlignment.CENTER);
                        renderableTextView.setVerticalAlignment(ViewRenderable.VerticalAlignment.CENTER);
                        // apply renderable
                        parameters.setRenderable(renderableTextView);
                        planview.addOnInitListener(new ScalableTranslatableView.onInitListener() {
                            @Override
                            public void onInit(int w, int h) {
                                planview.init_this(6.0f);
                                Vector2f_custom offset_data_px = planview.getOffset_data_px();
                                // Padding correction on the fitted axis: full size over size minus
                                // padding on both sides, e.g. width 1000 with offset 100 gives
                                // 1000/800 = 1.25.
                                float fit_data_size = (planview.getOffset_mask().x > 0) ? planview.getWidth() / (planview.getWidth() - 2.0f * offset_data_px.x) : planview.getHeight() / (planview.getHeight() - 2.0f * offset_data_px.y);

                                // Size of the view in scene units, as given by the renderable's
                                // sizer.
                                Vector3 ext = renderableTextView.getSizer().getSize(planview);

                                final float[] bounds = PlanData.calculate_general_floor_bounding_box(roomDataModel.getPlanData().getContours());
                                float width_model = bounds[2] - bounds[0];
                                float height_model = bounds[3] - bounds[1];
                                float width_texture = ext.x;
                                float height_texture = ext.y;

                                // scale the texture so the plan matches the model size along the fitted axis
                                float scale_view_to_model = (planview.getOffset_mask().x > 0) ? (bounds[2] - bounds[0]) / ext.x : (bounds[3] - bounds[1]) / ext.y;
                                scale_view_to_model = scale_view_to_model * scale_factor * fit_data_size * 1f;
                                parameters.setLocalScale(new Vector3(scale_view_to_model, scale_view_to_model, scale_view_to_model));

                                // Each frame the base node's scale is passed to the plan drawer,
                                // with the flag true above 3×, and the plan is redrawn so the
                                // texture follows the zoom.
                                sceneView.getScene().addOnUpdateListener(new Scene.OnUpdateListener() {
                                    @Override
                                    public void onUpdate(FrameTime frameTime) {
                                        Vector3 node_scale = base.getLocalScale();
                                        planview.getRoomDrawer().setExternalScalefactor(node_scale.x > 3.0f, node_scale.x);
                                        planview.invalidate();
                                    }
                                });
                            }
                        });
                        // Asks for a redraw so the texture shows the plan data once it is
                        // rendered.
                        planview.invalidate();
                    });
    }

    // models preparing method
    private void prepare_model_renderables() {
        // allOf wraps a single future; handle runs after either success or failure.
        CompletableFuture.allOf(
                MaterialFactory.makeOpaqueWithColor(getContext(), new Color(android.graphics.Color.WHITE))
                        .thenAccept(
                                material -> {
                                    // This assignment uses the same lock as
                                    // waitForRenderableBuild, so a registration cannot slip
                                    // between its check and this write.
                                    synchronized (lock_earth_obj) {
                                        // thin flat cube
                                        earthRenderable = ShapeFactory.makeCube(new Vector3(1, 1, .001f), new Vector3(0, 0, 0), material);
                                    }
                                }
                        )
        ).handle((notUsed, throwable) -> {
            if (throwable != null) {
                AppSettings.AlrenoLog("TEST", throwable.getMessage());
                // On failure the stored listener is not called, so a pending setData build never
                // runs.
                AlrenoToast.showNewToast(this.getLifecycleActivity(), getString(R.string.unable_to_load_renderable1));
                return null;
            }
            // Reads the field once into a local so the null check and the call use the same
            // listener.
            OnEventListener listener = onModelRenderablesBuiltListener;
            if(listener!=null)
                listener.event();
            return null;
        });
    }

    public SceneView getSceneView() {
        return sceneView;
    }
}
