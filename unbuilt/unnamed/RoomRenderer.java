/*
 * Renders one room or a whole multi-room project with OpenGL ES 2.0 on a GLSurfaceView.
 * setRenderData turns the model into Room shapes, adjusts door contours shared between flats, and
 * fits the camera bounds to the outlines and the highest measured y. It hands all GL work to the
 * render thread through queueEvent, so that work runs in queue order. Each onDrawFrame updates the
 * camera, draws the scene, walls and textured shapes, then refreshes the label points chosen by
 * renderMode.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class RoomRenderer implements GLSurfaceView.Renderer {

    public static final String TAG = "||||" + RoomRenderer.class.getSimpleName() + " :";

    public final float[] viewport = new float[2];

    public final Context context;
    public final TouchSurfaceView surfaceView;

    public final ArMatrixState camera = new ArMatrixState();

    public final ShapeRenderer sceneGraph     = new ShapeRenderer();
    public final ObjectRenderer2 wallRenderer = new ObjectRenderer2();

    public final ShapeRenderer2 textRenderer  = new ShapeRenderer2();

    /**
     * Must be set before the surface is created, because onSurfaceCreated and onDrawFrame both
     * call it without a null check.
     */
    public FrameCallback frameListener;

    public RenderListener listener;

    /**
     * Written by setRenderData and read on the render thread to choose which label points each
     * frame and each resize collect.
     */
    public int renderMode = RENDER_MODE_NONE;

    private static final int RENDER_MODE_NONE     = 1;
    private static final int RENDER_MODE_ROOM     = 2;
    private static final int RENDER_MODE_PROJECT  = 3;

    /**
     * Shared scratch list: each collect call clears and refills it, so the contents from an
     * earlier call are lost.
     */
    public final ArrayList tmpList = new ArrayList<>();

    // ==============================
    //
    //      Constructor(s):
    //
    // ==============================



    public RoomRenderer(Context c, TouchSurfaceView sv) {
        new RenderHelper();
        this.context = c;
        this.surfaceView = sv;

        this.surfaceView.setSurfaceTouchListener(new SurfaceTouchListener(context));
        this.surfaceView.setCameraTouchCallback(camera);
    }

    // ==============================
    //
    //      Public methods:
    //
    // ==============================

    public void setRenderData(ProjectFolder model)
    {
        // Queued before the model type is checked, so this task runs first on the render thread
        // even when the model is neither a room nor a project.
        surfaceView.queueEvent(new GlTask((RoomRenderer) this, (byte)1));

        if(model instanceof Event)
        {
            final Event room = (Event) model;
            final PlanDataHolder data = room.planDataHolder;

            this.renderMode = RENDER_MODE_ROOM;

            final Room roomGL = Room.roomFromModel(room);
            // A room that cannot be converted is only logged; the camera bounds below are still
            // set from its plan data.
            if (roomGL == null) {
                Log.e(TAG, "setRenderData :: roomGL is NULL");
            } else {
                surfaceView.queueEvent(new RoomDrawTask(this,
                        data.getPlanData().getWallContours(),
                        roomGL,
                        data.getPlanData().getOpeningContours(), (byte)4));
            }

            final List<Vector2> contour = data.getPlanData().getBaseOutline().contour;
            final List<MeasuredContour> allMeasured = data.getPlanData().getMeasuredContours();
            // get MAX-Y
            float maxY = 0f;
            for (MeasuredContour measured : allMeasured) {
                for (Vector2 point : measured.contour) {
                    maxY = Math.max(point.y, maxY);
                }
            }
            camera.setBounds(maxY, contour);

        }
        else if(model instanceof FlatProject) {
            this.renderMode = RENDER_MODE_PROJECT;

            final FlatProject project = (FlatProject) model;
            final List<RoomEntry> roomEntries = new ArrayList<>();

            int index;
            final List<Event> flats = project.getFlats();
            final int flatsCount = flats.size();
            // Flats whose conversion yields null are logged and left out of roomEntries, so they
            // get no render task.
            for (index = 0; index < flatsCount; index++) {
                final Event r = flats.get(index);

                Room roomGl = Room.roomFromModel(r);
                if (roomGl == null) {
                    Log.e(TAG, "setRenderData :: roomGL is NULL");
                } else {
                    roomEntries.add(new RoomEntry(r, roomGl));
                }
            }

            // doorsWall contours
            final List<DoorConnection> connections = project.connections.getConnections();
            // For each door connection, the door contour of the flat named by getThisId is looked
            // up in every room's contour list with indexOf, which compares using equals.
            for (index = 0; index < connections.size(); index++) {
                final DoorConnection connection = connections.get(index);

                // this
                final Event flat = project.findByName(connection.getThisId());
                if (flat != null) {
                    MeasuredContour thisContour = connection.getDoorFor(flat);

                    for (int j = 0; j < roomEntries.size(); j++) {
                        final List<MeasuredContour> allMeasured = roomEntries.get(j).contours;
                        final int doorsWallIndex = allMeasured.indexOf(thisContour);
                        if (doorsWallIndex != -1) {
                            // The matched entry is replaced by a new contour built from the door.
                            // Because thisContour is reassigned, later rooms are searched for this
                            // new object.
                            thisContour = new MeasuredContour(connection.getDoorFor(flat));

                            List<Float> lengths = thisContour.lengths;
                            final String doorTag = DoorAR.TAG2;
                            // With 7 or more lengths, index 6 is overwritten with 0; with exactly
                            // 6, the 0 is appended at index 6; with fewer, it lands at the end.
                            // addDoors reads a door type only when a contour has more than six
                            // lengths.
                            if (lengths.size() <= 6)
                                lengths.add(0f);
                            else
                                lengths.set(6, 0f);

                            allMeasured.set(doorsWallIndex, thisContour);
                        }
                    }
                }
            }

            for (index = 0; index < roomEntries.size(); index++) {
                final RoomEntry entry = roomEntries.get(index);

                final Room roomGl = entry.room;
                surfaceView.queueEvent(new ArgRunnable(this, entry, roomGl, (byte)19));
            }

            // FIND BASE OUTLINE AND MAX-Y
            int j;
            // Starts at 2.0, unlike room mode, so a project's bound is never below 2.0; for
            // example, points no higher than 1.5 still give 2.0.
            float maxY = 2.0f;
            List<Event> allFlats = project.getFlats();
            List<Vector2> allContour = new ArrayList<>();
            for (j = 0; j < allFlats.size(); j++) {
                final Event roomModel = allFlats.get(j);
                final PlanData plan = roomModel.planDataHolder.getPlanData();

                final List<Vector2> contour = plan.getBaseOutline().contour;
                final List<MeasuredContour> allMeasured = plan.getMeasuredContours();
                // get MAX-Y
                for (index = 0; index < allMeasured.size(); index++) {
                    for (Vector2 point : allMeasured.get(index).contour) {
                        maxY = Math.max(point.y, maxY);
                    }
                }
                // A closed outline repeats its first point at the end. That copy is removed from
                // the outline's own list before all outlines are joined into one point list for
                // the bounds.
                if (contour.size() > 1) {
                    if (contour.get(0).equals(contour.get(contour.size() - 1))) {
                        contour.remove(contour.size() - 1);
                    }
                }
                allContour.addAll(contour);
            }
            camera.setBounds(maxY, allContour);
        }
        else {
            // Any other model clears the mode and returns before the last two tasks are queued,
            // although the first task is already in the queue.
            this.renderMode = RENDER_MODE_NONE;
            return;
        }

        // These two tasks are queued after every room task, so on the render thread they run after
        // those tasks and in this order.
        surfaceView.queueEvent(new NormalsTask(sceneGraph, (byte)0));

        surfaceView.queueEvent(new GlTask(this, (byte)2));
    }

    // ==============================
    //
    //  implemented methods:
    //
    // ==============================


    @Override
    public void onDrawFrame(GL10 gl) {
        // Depth is cleared along with color because depth testing is enabled in onSurfaceCreated.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glLineWidth(3.0f);

        // Update scene
        camera.update();

        // The camera was updated just before this, so the scene graph, walls and shapes all use
        // this frame's matrices.
        sceneGraph.draw(this.camera);

        float[] viewMatrix = this.camera.viewMatrix;
        float[] projectionMatrix = this.camera.projectionMatrix;

        wallRenderer.drawAll(viewMatrix, projectionMatrix);

        // draw the shapes held by the text renderer
        final ShapeRenderer2 textRenderer = this.textRenderer;
        final ArrayList shapes = textRenderer.shapes;
        // With no shapes, the program, buffers and uniforms are left untouched.
        if (!shapes.isEmpty()) {
            GLES20.glUseProgram(textRenderer.programHandle);
            textRenderer.bindBuffers();
            textRenderer.enableAttributes();
            final int mvpMatrixHandle = textRenderer.mvpMatrixHandle;
            final float[] mvpMatrix = this.camera.mvpMatrix;
            // camera.mvpMatrix is overwritten with projection times view; no model matrix is
            // applied, so shape vertices are used as world coordinates.
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
            GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(textRenderer.viewMatrixHandle, 1, false, viewMatrix, 0);
            // All shapes share the bound buffers and are drawn back to back: shapes of 4 and 6
            // points draw vertices 0-3, then 4-9. A null entry is skipped without moving offset.
            int offset = 0;
            for (int index = 0; index < shapes.size(); index++) {
                final SelectableShape shape = (SelectableShape) shapes.get(index);
                if (shape != null) {
                    final int pointsCount = shape.getPointsCount();
                    final int drawingMethod = shape.getDrawingMethod();
                    final int texture = shape.getTexture();
                    // Texture id 0 means untextured, so the binding is cleared rather than leaving
                    // the previous shape's texture bound.
                    if (texture != 0) {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                        GLES20.glUniform1i(textRenderer.textureHandle, 0);
                    } else {
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    }
                    GLES20.glDrawArrays(drawingMethod, offset, pointsCount);
                    offset += pointsCount;
                }
            }
        }




        // --- refresh the label points for the current mode
        this.camera.state.getDistance();
        // Label points are refreshed after drawing: room mode collects every shape's text points,
        // project mode collects room name points, and mode none collects nothing.
        if(this.renderMode == RENDER_MODE_ROOM)
        {
            this.collectTextPoints();
        }
        else if (this.renderMode == RENDER_MODE_PROJECT) {
            this.collectRoomNamePoints();
        }
        frameListener.onFrame();
    }
    //===============================================


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.e(TAG, "onSurfaceChanged :: width & height = " + width + " & " +  height);
        // The GL viewport is resized before the camera gets the new size, and label points are
        // then recomputed for it.
        GLES20.glViewport(0, 0, width, height);
        viewport[0] = (float) width;
        viewport[1] = (float) height;
        this.camera.setViewport(width, height);

        // refresh the label points for the current mode
        this.camera.state.getDistance();
        if(this.renderMode == RENDER_MODE_ROOM)
        {
            this.collectTextPoints();
        }
        else if (this.renderMode == RENDER_MODE_PROJECT) {
            this.collectRoomNamePoints();
        }

        surfaceView.queueEvent(new GlTask(this, (byte)0));
    }
    //===============================================

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        ShapeRenderer renderer = this.sceneGraph;
        Context context = this.context;
        ObjectRenderer2 wallRenderer = this.wallRenderer;
        Log.e(TAG, "onSurfaceCreated");



        frameListener.onCreate();





        // Set the background frame color
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // With culling disabled, faces are drawn whichever way they wind, for example walls seen
        // from either side.
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // Enable depth testing.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Alpha
        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending: a fragment with alpha 0.25 contributes 25% of its color and
        // keeps 75% of what lies behind it.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // One IOException skips every later step in this block: if loading models fails, no
        // program is initialized, and the error is only logged.
        try {
            // load models
            RenderHelper.loadModels(context);

            renderer.initProgram(context);
            GLES20.glUniform1i(renderer.lightOnHandle, 1);

            renderer.drawContours = true;

            //
            textRenderer.initProgram(context);

            wallRenderer.initShaders(context);
            wallRenderer.ambient = 0.1f;
            wallRenderer.contrast = 0.5f;

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Failed to read an asset file", e);
        }
    }

    /**
     * For each door contour, finds the base edge along which both of its first two points lie and
     * attaches a door shape to the inner wall with the same index. Inner walls must line up with
     * base edges by index. Each contour needs at least two points, or get(1) throws.
     */
    public void addDoors(ArrayList<MeasuredContour> doorsContours, Room room)
    {

        final List<SelectableShape> innerWalls = room.getInnerWalls();
        final Vector3[] baseContour = room.getBaseContour();

        for(MeasuredContour contour : doorsContours)
        {
            final DoorSize type;
            final ObjMeshLoader model;
            // Only contours with more than six lengths carry a door type; the others get a null
            // type and are drawn with the generic opening model.
            if(contour.lengths.size() > 6)
            {
                type = DoorAR.getOffsetConstraint(contour.lengths);
                model = RenderHelper.modelFor(type);
            } else {
                Log.e(TAG, "addDoorsToRenderer :: door type doesn't exist");
                type = null;
                model = null;
            }

            final Vector2 first  = contour.contour.get(0);
            final Vector2 second = contour.contour.get(1);

            final Vector3[] quadPoints = DoorAR.getCornerPoints(contour);

            // Plan points are 2D; their x and y become the x and z of 3D points on the floor at y
            // 0.
            final Vector3 score1 = new Vector3(first.x, 0f, first.y);
            final Vector3 score2 = new Vector3(second.x, 0f, second.y);
            final int size = baseContour.length;
            rangeLoop:
            for (int k = 0; k < size; k++) {
                final Vector3 start = baseContour[k];
                // The last edge wraps back to the first point; for example, with 4 base points,
                // edge 3 runs from point 3 to point 0.
                final Vector3 end = ((k + 1) == size)
                        ? baseContour[0]
                        : baseContour[k + 1];
                if(score1.isAlongEdge(start, end)
                && score2.isAlongEdge(start, end))
                {
                    final SelectableShape selectedAssignedWall = innerWalls.get(k);

                    final DoorShape shapeDoor = room.addDoor(quadPoints, type, selectedAssignedWall);

                    // The search stops only when addDoor returns a shape; a null result lets later
                    // edges that also match be tried.
                    if (shapeDoor != null) {
                        final ObjectRenderer objectRenderer;

                        if(model != null)
                        {
                            objectRenderer = new ObjectRenderer(shapeDoor, model);
                        } else {
                            objectRenderer = new ObjectRenderer(shapeDoor, RenderHelper.openingModel);
                        }

                        wallRenderer.addObject(objectRenderer);
                        // base for-loop
                        break rangeLoop;
                    }
                }
            }

        }
    }

    /**
     * Attaches windows like addDoors does, but it skips contours with fewer than two points and
     * always uses the shared window model.
     */
    public void addWindows(ArrayList<MeasuredContour> windowsContours, Room room)
    {
        final List<SelectableShape> innerWalls = room.getInnerWalls();
        final Vector3[] baseContour = room.getBaseContour();

        for(MeasuredContour contour : windowsContours)
        {

            if (contour.contour.size() >= 2) {
                final Vector3[] quadPoints = WindowObject.buildQuadPoints(contour);

                final Vector2 startPoint = contour.contour.get(0);
                final Vector2 endPoint   = contour.contour.get(1);
                final Vector3 point1 = new Vector3(startPoint.x, 0f, startPoint.y);
                final Vector3 point2 = new Vector3(endPoint.x, 0f, endPoint.y);
                final int size = baseContour.length;
                rangeLoop:
                for (int k = 0; k < size; k++) {
                    final Vector3 start = baseContour[k];
                    final Vector3 end = ((k + 1) == size)
                            ? baseContour[0]
                            : baseContour[k + 1];

                    if(point1.isAlongEdge(start, end)
                    && point2.isAlongEdge(start, end))
                    {
                        final SelectableShape selectedAssignedWall = innerWalls.get(k);

                        final WindowShape shapeWindow = room.addWindow(quadPoints, selectedAssignedWall);
                        final ObjMeshLoader model = RenderHelper.windowModel;
                        // Unlike doors, the search stops at the first matching edge even when no
                        // window shape or model resulted from it.
                        if(shapeWindow != null && model != null) {
                            final ObjectRenderer objectRenderer = new ObjectRenderer(shapeWindow, model);
                            wallRenderer.addObject(objectRenderer);
                        }

                        if(model == null){
                            Log.e(TAG,"addWindowsToRenderer :: window model is NULL");
                        }
                        // base for-loop
                        break rangeLoop;
                    }

                }

            } else {
                Log.e(TAG, "addWindowsToRenderer :: contourSize < 2");
            }

        }
    }

    /**
     * Gathers the text points of every scene shape into tmpList and returns them filtered for
     * visibility from the camera.
     */
    public ArrayList collectTextPoints()
    {
        final ArrayList points = this.tmpList;
        points.clear();

        final ArrayList shapes;
        // The lock covers only reading the shapes reference; the list is iterated afterwards
        // without holding it.
        synchronized (this.sceneGraph) {
            shapes = this.sceneGraph.shapes;
        }
        final int count = shapes.size();
        for (int index = 0; index < count; index++) {
            points.addAll(((SelectableShape) shapes.get(index)).getTextPoints());
        }

        return PointFilter.filterVisible(points, this.camera);
    }

    public ArrayList collectRoomNamePoints()
    {
        final ArrayList points = this.tmpList;
        points.clear();

        final float dist = this.camera.state.getDistance();
        // Beyond a camera distance of 40, no room names are collected; for example, at 45 the
        // filter receives an empty list.
        if(dist > 40f) { return PointFilter.filterVisible(points, this.camera); }

        final ArrayList shapes;
        synchronized (this.sceneGraph) {
            shapes = this.sceneGraph.shapes;
        }
        final int count = shapes.size();
        for (int index = 0; index < count; index++) {
            final SelectableShape s = (SelectableShape) shapes.get(index);
            if(s instanceof Room) {
                Room r = (Room) s;
                points.add(r.getRoomNamePoint());
            }
        }

        return PointFilter.filterVisible(points, this.camera);
    }
}
