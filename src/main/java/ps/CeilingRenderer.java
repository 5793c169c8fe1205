/*
 * Draws the wall outlines and ceiling polygons as line loops with one flat-colour shader, from a
 * camera placed by yaw, pitch and distance around a target point. TouchListener hands touches to
 * this class: drags turn the camera relative to the angles at touch-down, and pinches change the
 * distance within bounds set from the room's size. Taps are picked with the same view-projection
 * used for drawing, so a pick matches what is on screen. The walls, polygons and selection live in
 * activity.planEditor. This class reads them, toggles points on taps and asks callback for a
 * redraw after each change.
 */
package ps;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.View;

import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;
import com.alreno.arplan.room.threed.opengl_viewer.TouchListener;
import com.alreno.arplan.room.threed.opengl_viewer.ViewerGLSurfaceView;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.PolygonShape;
import com.alreno.math.Vector3f;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import touch.CameraTouchCallback;

import zs.RendererCallback;

/**
 * The curved-ceiling editor's 3D view: the room's walls and ceiling polygons seen by a camera that
 * orbits the room (drag turns it, pinch moves it closer). A tap while editing selects the ceiling
 * point nearest to it on the screen.
 */
public class CeilingRenderer implements GLSurfaceView.Renderer, CameraTouchCallback {
    /** A tap selects a point within this many pixels of it. */
    public static final float PICK_RADIUS = 48f;

    public final ViewerGLSurfaceView glSurfaceView;
    public RendererCallback callback;
    private final CeilingEditorActivity activity;

    private final float[] target = new float[3];
    /**
     * These defaults stay only when the room has no walls; otherwise the constructor sets distance
     * and its bounds from the room.
     */
    private float yaw = 35f, pitch = 40f, distance = 6f, minDistance = 1f, maxDistance = 50f;
    /**
     * Move deltas are applied to these rather than to the current angles, so dX and dY act as
     * offsets from the down point.
     */
    private float yawAtDown, pitchAtDown;
    /**
     * Zero until onSurfaceChanged; until then width() and height() fall back to the view's size.
     */
    private int glWidth, glHeight;

    private final float[] view = new float[16], proj = new float[16], viewProj = new float[16];
    private int program = 0;

    public CeilingRenderer(CeilingEditorActivity activity, ViewerGLSurfaceView surfaceView) {
        this.activity = activity;
        this.glSurfaceView = surfaceView;
        // frame the room: look at the centre of its wall corners from a distance fitting them
        List<Vector3f[]> walls = activity.planEditor.walls;
        // Start at the extremes so the first corner sets both bounds.
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE}, max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Vector3f[] wall : walls)
            for (Vector3f p : wall) {
                min[0] = Math.min(min[0], p.x); min[1] = Math.min(min[1], p.y); min[2] = Math.min(min[2], p.z);
                max[0] = Math.max(max[0], p.x); max[1] = Math.max(max[1], p.y); max[2] = Math.max(max[2], p.z);
            }
        // With no walls the bounds would still be at the extremes, so the target and defaults are
        // left unchanged.
        if (!walls.isEmpty()) {
            for (int i = 0; i < 3; i++) target[i] = (min[i] + max[i]) / 2f;
            // Largest side of the bounding box. For a 4 x 2.6 x 5 room, size is 5, giving distance
            // 9, minDistance 1.5 and maxDistance 30.
            float size = Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2]));
            distance = Math.max(1f, size * 1.8f);
            minDistance = size * 0.3f;
            maxDistance = size * 6f;
        }
        TouchListener touchListener = new TouchListener(activity);
        touchListener.cameraTouchCallback = this;
        surfaceView.setSurfaceTouchListener(touchListener);
    }

    /** Milliseconds for the editor's button animations: longer with more polygons to show. */
    public int computeAnimationDuration(CeilingPlanEditor editor) {
        // No polygons gives 300 ms and three give 600 ms; from seven polygons on, the cap of 1000
        // holds.
        return Math.min(1000, 300 + 100 * editor.shapes.size());
    }

    private int width() {
        return glWidth > 0 ? glWidth : glSurfaceView.getWidth();
    }

    private int height() {
        return glHeight > 0 ? glHeight : glSurfaceView.getHeight();
    }

    /** Recomputes the camera's matrices for the current angles and view size. */
    private void updateMatrices() {
        double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
        // Spherical placement: pitch lifts the eye above the target's horizontal plane and yaw
        // turns it about the vertical axis; yaw 0 and pitch 0 put the eye at target + (0, 0,
        // distance).
        float ex = target[0] + distance * (float) (Math.cos(p) * Math.sin(y));
        float ey = target[1] + distance * (float) Math.sin(p);
        float ez = target[2] + distance * (float) (Math.cos(p) * Math.cos(y));
        Matrix.setLookAtM(view, 0, ex, ey, ez, target[0], target[1], target[2], 0, 1, 0);
        // An unknown height gives aspect 1 instead of dividing by zero.
        float aspect = height() > 0 ? width() / (float) height() : 1f;
        Matrix.perspectiveM(proj, 0, 60f, aspect, 0.05f, 200f);
        // proj times view, so a point is taken into camera space first and projected after.
        Matrix.multiplyMM(viewProj, 0, proj, 0, view, 0);
    }

    /** The screen pixel of a room point, or null when it is behind the camera. */
    public float[] project(Vector3f point) {
        // Recomputed here so picking uses the current angles even between frames.
        updateMatrices();
        float[] in = {point.x, point.y, point.z, 1f}, out = new float[4];
        Matrix.multiplyMV(out, 0, viewProj, 0, in, 0);
        // A w at or below zero means the point is behind the eye; dividing by it would place the
        // point mirrored on screen.
        if (out[3] <= 0) return null;
        float nx = out[0] / out[3], ny = out[1] / out[3];
        // Maps normalized device coordinates -1..1 to pixels and flips y, because screen y grows
        // downward; (0, 0) lands on the view's centre.
        return new float[]{(nx + 1f) * 0.5f * width(), (1f - ny) * 0.5f * height()};
    }

    /** The ceiling point drawn nearest to (x, y) within PICK_RADIUS, or null. */
    public CeilingPoint pick(float x, float y) {
        CeilingPoint best = null;
        // Starting at the radius admits only points within it, and each closer hit tightens the
        // bound; with <=, the later of two equally distant points wins.
        float d0 = PICK_RADIUS;
        for (CeilingPoint p : activity.planEditor.planPoints) {
            float[] s = project(p.position);
            if (s == null) continue;
            float d = (float) Math.hypot(s[0] - x, s[1] - y);
            if (d <= d0) {
                d0 = d;
                best = p;
            }
        }
        return best;
    }

    public void clearSelection() {
        activity.planEditor.selectedPoints.clear();
        activity.planEditor.planPoints.forEach(new ResetPointConsumer());
        if (callback != null) callback.onRedraw();
    }

    @Override
    public void onTap(float x, float y) {
        if (!activity.editing) return;
        CeilingPoint point = pick(x, y);
        if (point == null) return;
        CeilingPlanEditor editor = activity.planEditor;
        // togglePoint unselects only the most recently selected point, so the selection list
        // decides whether selection is still active.
        editor.togglePoint(point);
        activity.pointSelectionActive = !editor.selectedPoints.isEmpty();
        activity.rollbackButton.setEnabled(activity.pointSelectionActive);
        // The button is shown and made opaque only while points are selected; otherwise it is just
        // disabled.
        if (activity.pointSelectionActive) {
            activity.rollbackButton.setVisibility(View.VISIBLE);
            activity.rollbackButton.setAlpha(1f);
        }
        // Three points is the minimum closePolygon accepts.
        if (editor.selectedPoints.size() >= 3) activity.enableContinueButton();
        if (callback != null) callback.onRedraw();
    }

    @Override
    public void onTouchDown(float x, float y, long clickTime) {
        yawAtDown = yaw;
        pitchAtDown = pitch;
    }

    @Override
    public void onTouchMove(float dX, float dY, long clickTime) {
        // 0.3 degrees per pixel; a 100 px drag to the right turns yaw back by 30 degrees.
        yaw = yawAtDown - dX * 0.3f;
        // Keeping pitch between 5 and 85 keeps the eye off the vertical axis, where the fixed up
        // vector (0, 1, 0) would be parallel to the view direction.
        pitch = Math.max(5f, Math.min(85f, pitchAtDown + dY * 0.3f));
        if (callback != null) callback.onRedraw();
    }

    @Override
    public void onTouchUp(float x, float y, long clickTime) {
    }

    @Override
    public void onDoublePointerMove(float dX, float dY) {
    }

    @Override
    public void onDoubleTap(float x, float y, long clickTime) {
    }

    @Override
    public void onScale(float scale) {
        if (scale <= 0) return;
        // Spreading the fingers (scale above 1) brings the camera closer: distance 6 at scale 1.5
        // becomes 4, then it is clamped to the room-based bounds. The check above rules out
        // dividing by zero or a negative scale.
        distance = Math.max(minDistance, Math.min(maxDistance, distance / scale));
        if (callback != null) callback.onRedraw();
    }

    // ----------------------------------------------------------------- GL (drawing only)

    private static final String VERTEX = "uniform mat4 uMvp; attribute vec3 aPos; void main(){ gl_Position = uMvp * vec4(aPos, 1.0); }";
    private static final String FRAGMENT = "precision mediump float; uniform vec4 uColor; void main(){ gl_FragColor = uColor; }";

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // program stays 0 until the surface exists, and onDrawFrame draws nothing before that.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        if (callback != null) callback.onContentChanged();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Kept so that width() and height() match the GL viewport once it is known.
        glWidth = width;
        glHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    private void drawLoop(List<Vector3f> points, float[] color) {
        // Twelve bytes per point, three 4-byte floats; the buffer is direct and in native order,
        // as glVertexAttribPointer needs for client-side data.
        FloatBuffer buffer = ByteBuffer.allocateDirect(points.size() * 12).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (Vector3f p : points) buffer.put(p.x).put(p.y).put(p.z);
        // Rewound so GL reads from the first vertex.
        buffer.position(0);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 3, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "uColor"), 1, color, 0);
        // A line loop joins the last point back to the first, so each wall or polygon is drawn as
        // a closed outline in its stored corner order.
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, points.size());
        GLES20.glDisableVertexAttribArray(pos);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Nothing is drawn until onSurfaceCreated has built the program.
        if (program == 0) return;
        updateMatrices();
        GLES20.glUseProgram(program);
        // Points are already in room space, so viewProj alone is the model-view-projection matrix.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, viewProj, 0);
        // Walls are drawn white, then ceiling polygons in blue over them.
        for (Vector3f[] wall : activity.planEditor.walls) drawLoop(java.util.Arrays.asList(wall), new float[]{1f, 1f, 1f, 1f});
        for (PolygonShape shape : activity.planEditor.shapes) drawLoop(shape.points, new float[]{0.5f, 0.5f, 0.9f, 1f});
        if (callback != null) callback.onRedraw();
    }
}
