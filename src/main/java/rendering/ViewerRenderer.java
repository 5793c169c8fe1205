package rendering;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.Size;

import com.alreno.arplan.RendererCommand;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.measure_ar.ar_objects.ArConstants;
import com.alreno.arplan.room.threed.opengl_viewer.Camera;
import com.alreno.arplan.room.threed.opengl_viewer.SurfaceData;
import com.alreno.arplan.room.threed.opengl_viewer.TouchListener;
import com.alreno.arplan.room.threed.opengl_viewer.ViewerFragment;
import com.alreno.arplan.room.threed.opengl_viewer.ViewerGLSurfaceView;
import com.alreno.arplan.room.threed.opengl_viewer.drawers.GestureDrawer;
import com.alreno.arplan.room.threed.opengl_viewer.selection.SelectionListener;
import com.alreno.arplan.room.threed.opengl_viewer.selection.SelectionTouchHelper;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import touch.CameraTouchCallback;
import unnamed.RayHit;
import unnamed.Vector3;

/**
 * The 3D viewer's renderer: builds the 3D shapes of a room (or of each room of a flat), frames
 * them with the orbit camera and draws them. Touches turn the camera; a tap selects the shape
 * under it (or, in measure mode, picks a point to measure to). Model work runs on the caller's
 * thread, GL work on the GL thread.
 */
public class ViewerRenderer implements GLSurfaceView.Renderer, SurfaceData.SizeProvider, SelectionListener {
    private static final String TAG = "||||" + ViewerRenderer.class.getSimpleName() + " :";

    public enum ModelType { NONE, ROOM, FLAT }

    public final Context context;
    public final ViewerGLSurfaceView surfaceView;
    public final Camera camera = new Camera();
    public final RendererState state = new RendererState();
    public final SelectionTouchHelper selectionTouchHelper;
    public ModelType modelType = ModelType.NONE;

    public RendererCallback rendererCallback;
    public GestureDrawer gestureDrawer;
    public ViewerFragment.PauseListener pauseListener;
    public ViewerFragment.DismissListener dismissListener;

    /** Measure mode: taps pick points on the surfaces, two points show their distance. */
    public boolean measureMode = false;
    private final List<Vector3> measurePoints = new ArrayList<>();

    private volatile boolean paused = false;
    private boolean selectionMode = false;
    private int width, height;

    public ViewerRenderer(Context context, ViewerGLSurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.selectionTouchHelper = new SelectionTouchHelper(this, this);
        surfaceView.setSurfaceTouchListener(new TouchListener(context));
        surfaceView.setCameraTouchCallback(new CameraTouchCallback() {
            @Override public void onDoublePointerMove(float dX, float dY) { camera.onDoublePointerMove(dX, dY); }
            @Override public void onTouchMove(float dX, float dY, long clickTime) { camera.onTouchMove(dX, dY, clickTime); }
            @Override public void onTouchDown(float x, float y, long clickTime) { camera.onTouchDown(x, y, clickTime); }
            @Override public void onTouchUp(float x, float y, long clickTime) { camera.onTouchUp(x, y, clickTime); }
            @Override public void onDoubleTap(float x, float y, long clickTime) { camera.onDoubleTap(x, y, clickTime); }
            @Override public void onScale(float scale) { camera.onScale(scale); }
            @Override public void onTap(float x, float y) {
                // Picking reads the camera matrices, which the GL thread writes.
                surfaceView.queueEvent(() -> {
                    if (measureMode) measureAt(x, y);
                    else selectionTouchHelper.onClick(x, y);
                });
            }
        });
    }

    /** Shows a room or a flat; a null model shows nothing. */
    public void loadModel(ProjectModel model) {
        if (model == null) {
            Log.e(TAG, "loadModel :: model is NULL");
            return;
        }
        if (model instanceof FlatDataModel) {
            modelType = ModelType.FLAT;
            List<SelectableShape> rooms = new ArrayList<>();
            for (RoomDataModel room : ((FlatDataModel) model).getRooms()) {
                Room roomGL = Room.roomFromModel(room);
                if (roomGL != null) rooms.add(roomGL);
            }
            state.setShapes(rooms);
            camera.setCameraAccordingToData(model);
        } else if (model instanceof RoomDataModel) {
            modelType = ModelType.ROOM;
            rebuildRoom((RoomDataModel) model);
        }
        surfaceView.queueEvent(new RendererCommand(state, 0));
        if (rendererCallback != null) rendererCallback.onRefresh();
    }

    /** Builds the room's 3D shapes anew (after an edit) and frames the camera on it. */
    public void rebuildRoom(RoomDataModel room) {
        Room roomGL = Room.roomFromModel(room);
        List<SelectableShape> shapes = new ArrayList<>();
        if (roomGL == null) Log.e(TAG, "rebuildRoom :: roomGL is NULL");
        else shapes.add(roomGL);
        state.setShapes(shapes);
        camera.setCameraAccordingToData(room);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public float[] getViewProjectionMatrix() {
        return camera.getViewProjectionMatrix();
    }

    public List<SelectableShape> getAllShapes() {
        return state.getShapes();
    }

    public ModelType getViewerMode() {
        return modelType;
    }

    /** Focuses the picked shape and moves the camera to it. */
    public void setFocusOnShape(SelectableShape shape, RayHit hit) {
        shape.focus();
        camera.setCameraToShape(shape, true);
        updateShapesRenderer();
        if (pauseListener != null) pauseListener.onPauseRequested();
    }

    /** Clears the selection and takes the camera back; notify tells the dismiss listener. */
    public void disableSelectionMode(boolean notify) {
        SelectableShape.clearAllFocus();
        selectionTouchHelper.clearSelection();
        camera.restoreCamera();
        updateShapesRenderer();
        if (notify && dismissListener != null) dismissListener.onDismiss();
    }

    /** Repacks the shapes' vertices (their colors follow the selection) on the GL thread. */
    public void updateShapesRenderer() {
        surfaceView.queueEvent(new RendererCommand(state, 0));
    }

    @Override
    public void toggleSelectionMode() {
        selectionMode = !selectionMode;
    }

    @Override
    public boolean isSelectionMode() {
        return selectionMode;
    }

    /** The nearest surface point under the screen point joins the measure; two give a distance. */
    private void measureAt(float x, float y) {
        RayHit hit = selectionTouchHelper.pick(x, y);
        if (hit == null) return;
        if (measurePoints.size() == 2) {
            measurePoints.clear();
            if (gestureDrawer != null) gestureDrawer.clear();
        }
        measurePoints.add(hit.point);
        if (gestureDrawer == null) return;
        gestureDrawer.addPoint(x, y);
        if (measurePoints.size() == 2)
            gestureDrawer.setText(ArConstants.convertLengthToString(measurePoints.get(0).distance(measurePoints.get(1))));
    }

    /** Leaving measure mode drops the measured points. */
    public void setMeasureMode(boolean measureMode) {
        this.measureMode = measureMode;
        measurePoints.clear();
        if (gestureDrawer != null) gestureDrawer.clear();
    }

    @Override
    public Size getSize() {
        return new Size(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        state.createProgram();
        if (rendererCallback != null) rendererCallback.onReady();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        SurfaceData.setSurfaceSize(this);
        camera.createProjectionMatrix(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (paused) return;
        camera.updateCamera();
        state.draw(camera.getViewProjectionMatrix());
    }
}
