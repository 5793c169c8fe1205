/*
 * Holds the viewer's scene across threads: setShapes and getShapes guard the shape list, upload
 * flattens the shapes into two direct float buffers, and draw sends them through a color-only
 * shader, the first buffer as triangles and the second as lines. createProgram must run before
 * draw. Upload must run again after any change to the shapes or the selection before the buffers
 * match it. Clear drops both the list and the buffers.
 */
package rendering;

import android.opengl.GLES20;
import android.util.Log;

import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The 3D viewer's scene on the GL side: the shapes to draw, their packed vertex data (12 floats a
 * vertex: position 3, normal 3, color 4, texture 2, as the shapes emit it) and the shader program.
 * The shape list is set from any thread; upload and draw run on the GL thread.
 */
public class RendererState {
    private static final String TAG = "||||" + RendererState.class.getSimpleName() + " :";
    public static final int FLOATS_PER_VERTEX = 12;
    /**
     * The byte stride of one vertex is 12 floats of 4 bytes each, which is 48 bytes.
     */
    private static final int STRIDE = FLOATS_PER_VERTEX * 4;

    /**
     * Reads only position and color; the normals and texture coordinates in the packed data are
     * skipped through the stride.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n" +
            "attribute vec4 a_Position;\n" +
            "attribute vec4 a_Color;\n" +
            "varying vec4 v_Color;\n" +
            "void main() {\n" +
            "  v_Color = a_Color;\n" +
            "  gl_Position = u_MVPMatrix * a_Position;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec4 v_Color;\n" +
            "void main() {\n" +
            "  gl_FragColor = v_Color;\n" +
            "}\n";

    /**
     * The list, the buffers and the counts are read and written only inside synchronized methods.
     */
    private final List<SelectableShape> shapes = new ArrayList<>();
    private FloatBuffer fillData, contourData;
    private int fillCount, contourCount;
    private int program;

    public synchronized void setShapes(List<? extends SelectableShape> newShapes) {
        shapes.clear();
        shapes.addAll(newShapes);
    }

    public synchronized List<SelectableShape> getShapes() {
        // Returns a copy, so a caller can iterate over it while another thread replaces the list.
        return new ArrayList<>(shapes);
    }

    public synchronized void clear() {
        shapes.clear();
        fillData = contourData = null;
        fillCount = contourCount = 0;
    }

    /** Shapes built from several meshes are drawn through their parts. */
    private static void collect(SelectableShape shape, List<SelectableShape> out) {
        // A complex shape whose mesh is null is kept whole; entries of a mesh that are not shapes
        // are skipped, and nested parts are flattened recursively.
        List mesh = shape.isComplex() ? shape.getMesh() : null;
        if (mesh == null) {
            out.add(shape);
            return;
        }
        for (Object part : mesh)
            if (part instanceof SelectableShape) collect((SelectableShape) part, out);
    }

    private static FloatBuffer pack(List<Float> values) {
        // A direct buffer in native byte order, as GL needs for client-side vertex arrays, at 4
        // bytes a float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.size() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Null entries become 0, so a gap does not shift the later vertices.
        for (Float v : values) buffer.put(v == null ? 0f : v);
        // Rewinds the buffer so that GL reads from the first float.
        buffer.position(0);
        return buffer;
    }

    /** Packs the shapes' current vertices (colors follow the selection state at this moment). */
    public synchronized void upload() {
        List<SelectableShape> parts = new ArrayList<>();
        for (SelectableShape shape : shapes) collect(shape, parts);
        List<Float> fill = new ArrayList<>(), contour = new ArrayList<>();
        for (SelectableShape part : parts) {
            List partFill = part.getDrawingListVertices();
            // Each value is cast to Float, so a list holding anything else throws
            // ClassCastException here.
            if (partFill != null) for (Object v : partFill) fill.add((Float) v);
            List partContour = part.getContourVertices();
            if (partContour != null) for (Object v : partContour) contour.add((Float) v);
        }
        fillData = pack(fill);
        // Integer division drops a trailing partial vertex: 30 floats give 2 vertices, and the
        // last 6 floats are never drawn.
        fillCount = fill.size() / FLOATS_PER_VERTEX;
        contourData = pack(contour);
        contourCount = contour.size() / FLOATS_PER_VERTEX;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Builds the shader program; the GL context must be current (onSurfaceCreated). */
    public void createProgram() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        Log.e(TAG, "createProgram :: program = " + program);
    }

    private void drawBuffer(FloatBuffer data, int count, int mode) {
        // Nothing is drawn before the first upload, after clear, or when the shapes gave no
        // vertices.
        if (data == null || count == 0) return;
        int position = GLES20.glGetAttribLocation(program, "a_Position");
        int color = GLES20.glGetAttribLocation(program, "a_Color");
        data.position(0);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, STRIDE, data);
        GLES20.glEnableVertexAttribArray(position);
        // Color starts at float 6 of each vertex, after 3 floats of position and 3 of normal; the
        // pointer starts at the buffer's current position.
        data.position(6);
        GLES20.glVertexAttribPointer(color, 4, GLES20.GL_FLOAT, false, STRIDE, data);
        GLES20.glEnableVertexAttribArray(color);
        GLES20.glDrawArrays(mode, 0, count);
        // Set back to the start so that a later draw begins at the first vertex.
        data.position(0);
    }

    /** Draws the packed shapes with the camera's view-projection matrix. */
    public synchronized void draw(float[] viewProjectionMatrix) {
        GLES20.glUseProgram(program);
        // The matrix is applied unchanged to every vertex, so the packed positions must already be
        // in world space.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_MVPMatrix"), 1, false, viewProjectionMatrix, 0);
        // The fill goes first and the contour lines after it, with the depth test deciding what
        // shows where they overlap.
        drawBuffer(fillData, fillCount, GLES20.GL_TRIANGLES);
        drawBuffer(contourData, contourCount, GLES20.GL_LINES);
    }
}
