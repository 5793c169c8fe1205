/*
 * Hosts an OpenGL ES 3 surface with a renderer and a 2D drawer overlay for the 3D view.
 * onViewCreated builds the surface, renderer and drawers. The renderer's onReady loads whatever
 * model setData stored and only then sets rendererReady; before that, setData just stores the
 * model. Hiding the fragment pauses the surface and renderer and notifies the host listeners,
 * while showing it resumes the surface and reports the model. onDestroyView drops the view-bound
 * references and resets the ready flag.
 */
package com.alreno.arplan.room.threed.opengl_viewer;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.alreno.arplan.EglConfigChooser;
import com.alreno.arplan.R;
import com.alreno.arplan.RendererCommand;
import com.alreno.arplan.archive.activities.ArchiveClickListener;
import com.alreno.arplan.flat.ShareFlatActivity;
import com.alreno.arplan.room.threed.opengl_viewer.drawers.BackgroundDrawer;
import com.alreno.arplan.room.threed.opengl_viewer.drawers.DrawerView;
import com.alreno.arplan.room.threed.opengl_viewer.drawers.GestureDrawer;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;

import java.util.Objects;

import base.BaseFragment;

import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;

import rendering.RendererCallback;
import rendering.RendererResetTask;
import rendering.RendererState;
import rendering.ViewerRenderer;

public class ViewerFragment extends BaseFragment {

    public ViewerGLSurfaceView glSurfaceView;
    public ViewerRenderer renderer;
    /**
     * False until the renderer's onReady runs, and reset in onDestroyView. It decides whether
     * setData and updateAfterChangingDoorType talk to the renderer directly.
     */
    public boolean rendererReady = false;

    public View selectedWallMenuRoot, selectedWallItemMenuRoot;

    public ViewerCallback callback;
    public PauseListener pauseListener;
    public DismissListener dismissListener;
    public ViewerHost host;

    public BackgroundDrawer backgroundDrawer;
    public GestureDrawer gestureDrawer;
    public ProjectModel projectModel;
    public boolean renderPauseListener = false;

    public ViewerFragment() {
    }

    /**
     * The log line calls toString, so a null model throws before anything is stored. When the
     * renderer is not ready yet, the stored model is loaded later by onReady.
     */
    public final void setData(ProjectModel projectModel) {
        Log.e("||||" + ViewerFragment.class.getSimpleName(), "setData :: projectModel = " + projectModel.toString());
        if(rendererReady) renderer.loadModel(projectModel);
        this.projectModel = projectModel;
    }

    /**
     * The rebuild happens only when the renderer is ready. The overlay clearing, menu hiding and
     * update request run either way, and backgroundDrawer is null after onDestroyView.
     */
    public final void updateAfterChangingDoorType(RoomDataModel projectModel) {
        Log.e("||||" + ViewerFragment.class.getSimpleName(), "updateAfterChangingDoorType :: projectModel = " + projectModel.toString());
        if(rendererReady){
            GLSurfaceView surfaceView = renderer.surfaceView;
            // Order matters: the reset task is queued for the GL thread first. The room is then
            // rebuilt on this thread, and the command with the renderer state is queued after the
            // reset. The GL thread runs queued events in order.
            surfaceView.queueEvent(new RendererResetTask(renderer));
            renderer.modelType = ViewerRenderer.ModelType.ROOM;
            renderer.rebuildRoom(projectModel);
            RendererState state = renderer.state;
            // Throws before queuing, so a command is never created with a null state.
            Objects.requireNonNull(state);
            surfaceView.queueEvent(new RendererCommand(state, 0));
            this.projectModel = projectModel;
        }
        backgroundDrawer.clear();

        // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so the
        // menus are only touched there.
        requireActivity().runOnUiThread(() -> {
            selectedWallItemMenuRoot.setVisibility(View.GONE);
            selectedWallMenuRoot.setVisibility(View.GONE);
        });
        if (callback != null) callback.onUpdateRequested();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (initRequired) initViews();
        // Each interface is optional. The context is cast only when it implements it, leaving that
        // field null otherwise.
        if (requireContext() instanceof ViewerCallback) callback = (ViewerCallback) requireContext();
        if (requireContext() instanceof PauseListener) pauseListener = (PauseListener) requireContext();
        if (requireContext() instanceof DismissListener) dismissListener = (DismissListener) requireContext();
        if (requireContext() instanceof ViewerHost) host = (ViewerHost) requireContext();

        return inflater.inflate(R.layout.fragment_viewer, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.e("||||" + ViewerFragment.class.getSimpleName(), "onDestroy");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, rendererReady is false, so a later setData only stores its model
        // until a new renderer reports ready.
        glSurfaceView = null;
        renderer = null;
        rendererReady = false;
        callback = null;
        pauseListener = null;
        backgroundDrawer = null;
        projectModel = null;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("||||" + ViewerFragment.class.getSimpleName(), "onHiddenChanged :: hidden = " + hidden);
        // Hiding pauses the surface, pauses the renderer and clears shape focus, then notifies the
        // callback, pause and dismiss listeners in that order. Each step is null-checked because
        // onDestroyView nulls several of these.
        if (hidden) {
            if (glSurfaceView != null) glSurfaceView.onPause();
            if (renderer != null) {
                renderer.setPaused(true);
                SelectableShape.clearAllFocus();
            }
            if (callback != null)
                callback.onHiddenRequested();
            if (pauseListener != null)
                pauseListener.onPauseRequested();
            if (dismissListener != null)
                dismissListener.onDismiss();
        } else {
            // Showing resumes the surface and passes the current model, possibly null, to the
            // callback.
            if (glSurfaceView != null) glSurfaceView.onResume();
            if (callback != null) callback.onShownRequested(projectModel);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.e("||||" + ViewerFragment.class.getSimpleName(), "onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.e("||||" + ViewerFragment.class.getSimpleName(), "onResume");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //init views
        glSurfaceView = view.findViewById(R.id.gl_surface_view);
        selectedWallMenuRoot = view.findViewById(R.id.selected_wall_menu_root);
        selectedWallItemMenuRoot = view.findViewById(R.id.selected_wall_item_menu_root);

        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer, which is the order kept here.
        glSurfaceView.setEGLContextClientVersion(3);

        backgroundDrawer = new BackgroundDrawer(ResourcesCompat.getColor(getResources(), R.color.archive_toolbar_color, null));

        //init renderer
        renderer = new ViewerRenderer(getContext(), glSurfaceView);
        // onReady loads the model setData stored earlier, possibly null, before marking the
        // renderer ready. From then on, setData loads models directly.
        renderer.rendererCallback = new RendererCallback() {
            @Override
            public void onReady() {
                renderer.loadModel(projectModel);
                rendererReady = true;
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onRefresh() {
            }
        };
        // Asks GLSurfaceView to keep the EGL context across onPause, so GL resources can survive
        // hiding and showing.
        glSurfaceView.setPreserveEGLContextOnPause(true);
        glSurfaceView.setEGLConfigChooser(new EglConfigChooser());
        glSurfaceView.setRenderer(renderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        glSurfaceView.requestFocus();
        // A translucent pixel format gives the surface an alpha channel.
        glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // init custom draw view
        DrawerView drawView = view.findViewById(R.id.draw_view);
        drawView.drawers.add(backgroundDrawer);
        gestureDrawer = new GestureDrawer();
        gestureDrawer.drawerView = drawView;

        drawView.drawers.add(gestureDrawer);

        // The renderer's pause and dismiss listeners read the fragment's fields at call time. They
        // therefore forward to whatever host listeners are set then, and skip null ones.
        renderer.gestureDrawer = gestureDrawer;
        renderer.pauseListener = new PauseListener() {
            @Override
            public void onPauseRequested() {
                if(pauseListener != null) pauseListener.onPauseRequested();
                if (callback != null) callback.onUpdateRequested();
            }
        };
        renderer.dismissListener = new DismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal clears the background overlay, hides both menus on the UI thread and
                // asks the callback for an update, matching the tail of
                // updateAfterChangingDoorType.
                backgroundDrawer.clear();

                requireActivity().runOnUiThread(() -> {
                    selectedWallItemMenuRoot.setVisibility(View.GONE);
                    selectedWallMenuRoot.setVisibility(View.GONE);
                });
                if (callback != null) callback.onUpdateRequested();
            }
        };

        View measurerButton = view.findViewById(R.id.viewer_fragment_measurer_button);
        measurerButton.setOnClickListener(new ArchiveClickListener(this, 1));

        // When hosted by ShareFlatActivity, the measurer button is hidden, although its listener
        // stays attached.
        if(requireActivity() instanceof ShareFlatActivity)
            measurerButton.setVisibility(View.GONE);
    }

    /**
     * Implemented by the hosting context; it is notified when the fragment is hidden.
     */
    public interface DismissListener {
        public void onDismiss();
    }

    /**
     * Implemented by the hosting context; it is notified on hide and when the renderer asks to
     * pause.
     */
    public interface PauseListener {
        public void onPauseRequested();
    }

    /**
     * Implemented by the hosting context. It receives hide, show and update requests, and the show
     * request carries the current model.
     */
    public interface ViewerCallback {
        public void onHiddenRequested();
        public void onUpdateRequested();
        public void onShownRequested(ProjectModel model);
    }

    /**
     * Declares no methods; a context implementing it is only stored in host.
     */
    public interface ViewerHost {

    }

}
