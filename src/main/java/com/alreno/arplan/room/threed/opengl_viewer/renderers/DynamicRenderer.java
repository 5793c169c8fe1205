/*
 * Draws a list of shapes with one shader program by packing every shape's vertices into a single
 * interleaved float buffer and issuing one glDrawArrays per shape at a running offset. prepareData
 * gathers vertices in a fixed order: all shape triangles, then contours if drawContours is set,
 * then normals if drawNormals is set. bindDataWithGL points the position, normal, color and
 * texture attributes into that buffer. drawShapes repeats both steps every frame and walks the
 * shapes in the same order, so each shape's point counts must match the vertex data it supplied.
 * The synchronized methods share this object's lock, so setShapes or clearRenderer cannot swap the
 * list while a frame is being drawn.
 */
package com.alreno.arplan.room.threed.opengl_viewer.renderers;

import android.content.Context;
import android.opengl.GLES20;

import com.alreno.arplan.room.threed.opengl_viewer.Camera;
import com.alreno.arplan.measure_ar.utils.opengl.ShaderUtil;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Shape;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class DynamicRenderer {
    private static final String TAG = "DynamicRenderer";

    // vertices
    public static final int BYTES_PER_FLOAT = Float.SIZE / Byte.SIZE;
    public static final int COLOR_DATA_SIZE_IN_ELEMENTS = 4;
    public static final int NORMAL_DATA_SIZE_IN_ELEMENTS = 3;
    public static final int POSITION_DATA_SIZE_IN_ELEMENTS = 3;
    public static final int TEXTURE_COORDINATES_DATA_SIZE_IN_ELEMENTS = 2;
    /**
     * Each vertex record holds 3 position, 3 normal, 4 color and 2 texture floats, 12 in all, and
     * shape vertex lists must already be interleaved in that order for the attribute offsets in
     * bindDataWithGL to line up.
     */
    public static final int DATA_SIZE_IN_ELEMENTS = POSITION_DATA_SIZE_IN_ELEMENTS
            + NORMAL_DATA_SIZE_IN_ELEMENTS + COLOR_DATA_SIZE_IN_ELEMENTS + TEXTURE_COORDINATES_DATA_SIZE_IN_ELEMENTS;

    /**
     * Both flags are read by prepareData and by drawShapes, and they must agree within one frame,
     * because contour and normal vertices are appended after all shape vertices and are drawn from
     * the same running offset.
     */
    private boolean drawContours = false;
    private boolean drawNormals = false;
    private boolean isRipple = false;

    private static final String FRAGMENT_SHADER_NAME = "shaders/shapes_frag.frag";
    private static final String VERTEX_SHADER_NAME = "shaders/shapes_vert.vert";

    private static final String POSITION_ATTRIBUTE = "a_Position";
    private static final String NORMAL_ATTRIBUTE = "a_Normal";
    private static final String COLOR_ATTRIBUTE = "a_Color";
    public static final String UNIFORM_SCREEN_SIZE = "u_ScreenSize";
    private static final String MVP_MATRIX_UNIFORM = "u_MVPMatrix";
    private static final String MV_MATRIX_UNIFORM = "u_MVMatrix";
    private static final String LIGHT_POSITION_UNIFORM = "u_LightPos";
    private static final String TEXTURE_ATTRIBUTE = "a_TexCoordinate";
    private static final String TEXTURE_UNIFORM = "u_Texture";

    private int lightPosUniform;
    private int mvpMatrixUniform;
    private int mvMatrixUniform;

    private int colorAttribute;
    private int positionAttribute;
    private int normalAttribute;
    private int programId;
    private int uScreenSize;
    private FloatBuffer vertexData;
    private int textureCoordinateAttribute;
    private int textureUniform;

    private final float[] viewLightDirection = new float[4];
    private static final float[] LIGHT_DIRECTION = new float[]{0.25f, 0.866f, 0.433f, 0.0f};

    /**
     * 12 floats * 4 bytes = 48 bytes from the start of one vertex to the start of the next, shared
     * by all four attributes.
     */
    public static final int STRIDE = (POSITION_DATA_SIZE_IN_ELEMENTS
            + NORMAL_DATA_SIZE_IN_ELEMENTS + COLOR_DATA_SIZE_IN_ELEMENTS + TEXTURE_COORDINATES_DATA_SIZE_IN_ELEMENTS)
            * BYTES_PER_FLOAT;


    /**
     * Guarded by this object's monitor through the synchronized public methods; entries may be
     * null and are then skipped when the main triangles are gathered and drawn.
     */
    private final List<Shape> shapes = new ArrayList<>();
    /**
     * Scratch list of boxed floats, cleared and refilled by each prepareData call before being
     * copied into vertexData.
     */
    private final List<Float> the_Points = new ArrayList<>();

    /**
     * Must run on the GL thread with a current context, and before bindDataWithGL, which needs the
     * attribute locations stored here.
     */
    private void compileAndLoadShaderProgram(Context context) throws IOException {
        int vertexShader = ShaderUtil.loadGLShader(TAG, context, GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_NAME);
        int fragmentShader =
                ShaderUtil.loadGLShader(TAG, context, GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_NAME);

        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        GLES20.glUseProgram(programId);

        // GL returns -1 for a name the linked program doesn't actively use, and uniform calls made
        // with -1 are silently ignored.
        mvpMatrixUniform = GLES20.glGetUniformLocation(programId, MVP_MATRIX_UNIFORM);
        mvMatrixUniform = GLES20.glGetUniformLocation(programId, MV_MATRIX_UNIFORM);

        lightPosUniform = GLES20.glGetUniformLocation(programId, LIGHT_POSITION_UNIFORM);
        textureUniform = GLES20.glGetUniformLocation(programId, TEXTURE_UNIFORM);

        positionAttribute = GLES20.glGetAttribLocation(programId, POSITION_ATTRIBUTE);
        normalAttribute = GLES20.glGetAttribLocation(programId, NORMAL_ATTRIBUTE);
        colorAttribute = GLES20.glGetAttribLocation(programId, COLOR_ATTRIBUTE);

        textureCoordinateAttribute = GLES20.glGetAttribLocation(programId, TEXTURE_ATTRIBUTE);
        uScreenSize = GLES20.glGetUniformLocation(programId, UNIFORM_SCREEN_SIZE);
    }

    private void bindDataWithGL() {
        // point the attributes at the interleaved vertex data
        if (vertexData == null) return;
        // Returns without touching GL state when there is no buffer yet or no vertices were
        // collected, leaving the attribute arrays as they were.
        if (vertexData.remaining() == 0) return;
        // The Android Buffer overload of glVertexAttribPointer reads from the buffer's current
        // position, so each attribute's starting float is set just before its pointer call.
        vertexData.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, POSITION_DATA_SIZE_IN_ELEMENTS,
                GLES20.GL_FLOAT, false, STRIDE, vertexData);
        GLES20.glEnableVertexAttribArray(positionAttribute);

        // The normal starts 3 floats into each 12-float record.
        vertexData.position(POSITION_DATA_SIZE_IN_ELEMENTS);
        GLES20.glVertexAttribPointer(normalAttribute, NORMAL_DATA_SIZE_IN_ELEMENTS, GLES20.GL_FLOAT,
                false, STRIDE, vertexData);
        GLES20.glEnableVertexAttribArray(normalAttribute);

        // The color starts at float 3 + 3 = 6.
        vertexData.position(POSITION_DATA_SIZE_IN_ELEMENTS + NORMAL_DATA_SIZE_IN_ELEMENTS);
        GLES20.glVertexAttribPointer(colorAttribute, COLOR_DATA_SIZE_IN_ELEMENTS, GLES20.GL_FLOAT,
                false, STRIDE, vertexData);
        GLES20.glEnableVertexAttribArray(colorAttribute);

        // The texture coordinates start at float 3 + 3 + 4 = 10, the last 2 floats of the record.
        vertexData.position(POSITION_DATA_SIZE_IN_ELEMENTS + NORMAL_DATA_SIZE_IN_ELEMENTS + COLOR_DATA_SIZE_IN_ELEMENTS);
        GLES20.glVertexAttribPointer(textureCoordinateAttribute, TEXTURE_COORDINATES_DATA_SIZE_IN_ELEMENTS,
                GLES20.GL_FLOAT, false, STRIDE, vertexData);
        GLES20.glEnableVertexAttribArray(textureCoordinateAttribute);
    }

    /**
     * Returns early on an empty list, so vertexData keeps whatever buffer the last non-empty call
     * built.
     */
    private void prepareData() {
        if(shapes.isEmpty()) return;

        final int shapesNumber = shapes.size();

        if (!the_Points.isEmpty()) the_Points.clear();

        // Null shapes add no vertices here, and drawShapes also skips them, so the two stay in
        // step.
        for (int i=0;i<shapes.size();i++){
            if (shapes.get(i) != null) {
                the_Points.addAll(shapes.get(i).getDrawingListVertices());
            }
        }

        if (drawContours) {
            for (int i=0;i<shapesNumber;i++){
                List<Float> data = shapes.get(i).getContourVertices();
                if (data != null) {
                    the_Points.addAll(data);
                }
            }
        }

        if (drawNormals) {
            for (int i=0;i<shapesNumber;i++){
                List<Float> data = shapes.get(i).getNormalsVertices();
                if (data != null)
                    the_Points.addAll(data);
            }
        }

        // Unboxes the list into a primitive array for the bulk put into the direct buffer.
        float[] vData = new float[the_Points.size()];
        for (int i = 0; i < vData.length; i++) {
            vData[i] = the_Points.get(i);
        }

        //fill the buffer with vertices
        vertexData = ByteBuffer.allocateDirect(vData.length * BYTES_PER_FLOAT * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // The capacity is vData.length * 4 floats, so after this put the remaining() count is 3 *
        // vData.length. It is zero only when no vertices were collected, which is the case the
        // remaining() check in bindDataWithGL catches.
        vertexData.put(vData);
    }

    /**
     * Only empties the list; the next drawShapes then returns before touching GL, and the old
     * vertex buffer is left in place.
     */
    public synchronized void clearRenderer() {
        shapes.clear();
    }

    /**
     * The GL thread's entry point: the program must exist before bindDataWithGL can look up
     * attribute locations, and any shapes already set are uploaded immediately.
     */
    public void createOnGlThread(Context context) throws IOException {
        compileAndLoadShaderProgram(context);
        prepareData();
        bindDataWithGL();
    }

    // start drawing shapes
    public synchronized void drawShapes(Camera camera) {
        // An empty list means no program switch and no draw calls this frame.
        if (shapes.isEmpty()) return;

        GLES20.glUseProgram(programId);

        // Rebuilding every frame picks up vertex changes in shapes that were already set, at the
        // cost of a new direct buffer each call.
        prepareData();      //not sure that it is ok, but needed
        bindDataWithGL();   //update the data

        // Vertex index into the shared buffer where the next draw call starts; it advances in
        // exactly the order prepareData appended the data.
        int indexFrom = 0;

        // binding all matrices for Shaders
        GLES20.glUniformMatrix4fv(mvpMatrixUniform, 1, false, camera.getViewProjectionMatrix(), 0);
        // Only the camera's view and view-projection matrices are sent, with no per-shape model
        // matrix, so shape vertices are taken to be in the space the view matrix expects.
        GLES20.glUniformMatrix4fv(mvMatrixUniform, 1, false, camera.getViewMatrix(), 0);

        // draw all main triangles
        for (int i = 0; i < shapes.size(); i++) {
            // Example: shapes with 6 and 3 points draw vertices 0 to 5 and 6 to 8, and any
            // contours then start at index 9.
            Shape s = shapes.get(i);
            if (s != null) {
                int pointsCount = s.getPointsCount();
                int drawingMethod = s.getDrawingMethod();
                int text = s.getTexture();
                // A texture id of 0 means the shape is untextured.
                if (text != 0) {
                    // Set the active texture unit to texture unit 0.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                    // Bind the texture to this unit.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, text);

                    // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
                    GLES20.glUniform1i(textureUniform, 0);
                } else {
                    // Unbinding keeps a previous shape's texture from carrying over to an
                    // untextured shape.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                }

                //**DRAW**//
                GLES20.glDrawArrays(drawingMethod, indexFrom, pointsCount);
                // Advanced only for non-null shapes, matching prepareData, which appended vertices
                // only for non-null shapes.
                indexFrom += pointsCount;
            }
        }

        // Contours are drawn after all main triangles because prepareData appended them after all
        // shape vertices.
        if (drawContours) {
            for (int i = 0; i < shapes.size(); i++) {
                int contourPointsCount = shapes.get(i).getContourPointsCount();
                int contourDrawingMethod = shapes.get(i).getContourDrawingMethod();

                // A shape with no contour points neither draws nor advances the offset.
                if(contourPointsCount>0){
                    GLES20.glDrawArrays(contourDrawingMethod, indexFrom, contourPointsCount);
                    indexFrom += contourPointsCount;
                }
            }
        }

        if (drawNormals) {
            // Normals are always drawn as GL_LINES, so each pair of consecutive normal vertices
            // forms one segment.
            int novermalsDrawingMethod = GLES20.GL_LINES;

            for (int i = 0; i < shapes.size(); i++) {
                int normalsPointsCount = shapes.get(i).getNormalsPointsCount();

                if(normalsPointsCount>0){
                    GLES20.glDrawArrays(novermalsDrawingMethod, indexFrom, normalsPointsCount);
                    indexFrom += normalsPointsCount;
                }
            }
        }
    }

    // replaces the current shapes with the given ones
    public synchronized void setShapes(List<Shape> shapes) {
        // Copies the elements into the internal list, so later changes to the caller's list do not
        // affect drawing; passing null throws before anything is added, after the old shapes were
        // cleared.
        this.shapes.clear();
        this.shapes.addAll(shapes);
    }
}
