/*
 * Builds one interleaved float buffer from the shape list and draws every shape from it with a
 * single shader program. prepareData appends all shapes' drawing vertices, then their contour
 * vertices when drawContours is set, then their normal vertices when drawNormals is set.
 * drawShapes walks the shapes in that same order and advances a running vertex offset, so each
 * glDrawArrays call reaches its own segment of the buffer. createOnGlThread must run on the GL
 * thread before any draw. addShape and update rebuild the buffer, and drawShapes rebinds it on
 * every frame.
 */
package com.alreno.arplan.room.threed.opengl_viewer.renderers;

import android.content.Context;

import com.alreno.arplan.room.threed.opengl_viewer.Camera;
import com.alreno.arplan.room.threed.opengl_viewer.common.ShaderUtils;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Shape;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES20.*;

public class ShapesRenderer {

    private static final String TAG = "||||" + ShapesRenderer.class.getSimpleName() + " :";

    /**
     * Shapes in draw order; this order fixes where each shape's vertices sit in vertexData, so
     * prepareData and drawShapes must iterate it identically.
     */
    private final List<Shape> shapes = new ArrayList<>();
    /**
     * Scratch list that prepareData refills on each rebuild before copying it into a primitive
     * array.
     */
    private final List<Float> points = new ArrayList<>();

    public static final String UNIFORM_SCREEN_SIZE = "u_ScreenSize";
    public static final String UNIFORM_TOUCH_POINT = "u_TouchPoint";
    public static final String UNIFORM_TIME = "u_Time";
    private static final String VERTEX_SHADER_NAME = "shaders/shapes_vert.vert";
    private static final String FRAGMENT_SHADER_NAME = "shaders/shapes_frag.frag";

    private static final String COLOR_ATTRIBUTE = "a_Color";

    private static final String MV_MATRIX_UNIFORM = "u_MVMatrix";
    private static final String MVP_MATRIX_UNIFORM = "u_MVPMatrix";
    private static final String POSITION_ATTRIBUTE = "a_Position";
    private static final String NORMAL_ATTRIBUTE = "a_Normal";
    private static final String TEXTURE_ATTRIBUTE = "a_TexCoordinate";
    private static final String TEXTURE_UNIFORM = "u_Texture";
    private int mvMatrixUniform;
    private int mvpMatrixUniform;
    private int positionAttribute;
    private int normalAttribute;
    private int colorAttribute;
    private int textureCoordinateAttribute;
    private int textureUniform;

    private static final String LIGHT_POSITION_UNIFORM = "u_LightPos";
    private static final float[] LIGHT_DIRECTION = {0.25f, 0.866f, 0.433f, 0f};
    // 3 coordinates + 3 normals + 4 color + 2 texture pos = 12
    public final static int FLOATS_PER_VERTEX_POSITION = 3;
    public final static int FLOATS_PER_VERTEX_NORMAL = 3 ;
    public final static int FLOATS_PER_VERTEX_COLOR = 4 ;
    public final static int FLOATS_PER_VERTEX_TEXTURE_COORDINATES = 2 ;
    /**
     * Each vertex is 3 position, 3 normal, 4 color and 2 texture floats, in that order, so a
     * vertex takes 12 floats.
     */
    public static final int FLOATS_PER_VERTEX =
            FLOATS_PER_VERTEX_POSITION + FLOATS_PER_VERTEX_NORMAL
                    + FLOATS_PER_VERTEX_COLOR + FLOATS_PER_VERTEX_TEXTURE_COORDINATES;
    public static final int BYTES_PER_FLOAT = 4;
    /**
     * 12 floats times 4 bytes gives 48 bytes between the starts of consecutive vertices.
     */
    public static final int STRIDE = FLOATS_PER_VERTEX * BYTES_PER_FLOAT;

    private final float[] viewLightDirection = new float[4];
    private int programId;
    /**
     * Replaced by each prepareData call, so the attribute pointers set in bindDataWithGL go stale
     * until they are bound again.
     */
    private FloatBuffer vertexData;
    private int uScreenSize;
    private int uTouchPoint;
    private int uTime;
    private long startTime;
    private float touchX;
    private float touchY;
    private boolean drawContours = true;
    private boolean drawNormals = false;

    /**
     * Order matters: attribute locations must exist before bindDataWithGL uses them, and the
     * buffer must be built before it can be bound.
     */
    public void createOnGlThread(Context context) throws IOException {
        compileAndLoadShaderProgram(context);
        prepareData();
        bindDataWithGL();
        startTime = System.currentTimeMillis();
    }

    /**
     * Points each attribute at the client-side buffer; the buffer's position gives the start of
     * that attribute, in floats, inside the first vertex.
     */
    private void bindDataWithGL() {
        if(vertexData == null) return;
        // Returns without binding when the buffer holds fewer than 10 floats, as before the first
        // shape is added.
        if(!(vertexData.capacity() >= 10)) return;
        vertexData.position(0);
        glVertexAttribPointer(positionAttribute, FLOATS_PER_VERTEX_POSITION, GL_FLOAT, false, STRIDE, vertexData);
        glEnableVertexAttribArray(positionAttribute);

        // The normal starts 3 floats in; color starts at 6 and texture coordinates at 10, each
        // read every STRIDE bytes.
        vertexData.position(FLOATS_PER_VERTEX_POSITION);
        glVertexAttribPointer(normalAttribute, FLOATS_PER_VERTEX_NORMAL, GL_FLOAT, false, STRIDE, vertexData);
        glEnableVertexAttribArray(normalAttribute);

        vertexData.position(FLOATS_PER_VERTEX_POSITION + FLOATS_PER_VERTEX_NORMAL);
        glVertexAttribPointer(colorAttribute, FLOATS_PER_VERTEX_COLOR, GL_FLOAT, false, STRIDE, vertexData);
        glEnableVertexAttribArray(colorAttribute);

        vertexData.position(FLOATS_PER_VERTEX_POSITION + FLOATS_PER_VERTEX_NORMAL + FLOATS_PER_VERTEX_COLOR);
        glVertexAttribPointer(textureCoordinateAttribute, FLOATS_PER_VERTEX_TEXTURE_COORDINATES,
                GL_FLOAT, false, STRIDE, vertexData);
        glEnableVertexAttribArray(textureCoordinateAttribute);
    }

    /**
     * Links both shaders into one program and caches every uniform and attribute location, since
     * later draws use only these cached handles.
     */
    private void compileAndLoadShaderProgram(Context context) throws IOException {
        final int vertexShader = ShaderUtils.loadGLShader(TAG,
                context, GL_VERTEX_SHADER, VERTEX_SHADER_NAME);
        final int fragmentShader = ShaderUtils.loadGLShader(TAG,
                context, GL_FRAGMENT_SHADER, FRAGMENT_SHADER_NAME);

        programId = glCreateProgram();
        glAttachShader(programId, vertexShader);
        glAttachShader(programId, fragmentShader);
        glLinkProgram(programId);
        glUseProgram(programId);

        mvpMatrixUniform = glGetUniformLocation(programId, MVP_MATRIX_UNIFORM);
        mvMatrixUniform = glGetUniformLocation(programId, MV_MATRIX_UNIFORM);
        lightPosUniform = glGetUniformLocation(programId, LIGHT_POSITION_UNIFORM);
        textureUniform = glGetUniformLocation(programId, TEXTURE_UNIFORM);
        positionAttribute = glGetAttribLocation(programId, POSITION_ATTRIBUTE);
        normalAttribute = glGetAttribLocation(programId, NORMAL_ATTRIBUTE);
        colorAttribute = glGetAttribLocation(programId, COLOR_ATTRIBUTE);
        textureCoordinateAttribute = glGetAttribLocation(programId, TEXTURE_ATTRIBUTE);

        uScreenSize = glGetUniformLocation(programId, UNIFORM_SCREEN_SIZE);

        uTouchPoint = glGetUniformLocation(programId, UNIFORM_TOUCH_POINT);

        uTime = glGetUniformLocation(programId, UNIFORM_TIME);
    }

    private int lightPosUniform;

    /**
     * Offsets are counted in vertices, not floats. For example, with two plain shapes of 6 and 4
     * points, they draw from 0 for 6 and from 6 for 4, and contours then start at 10.
     */
    public synchronized void drawShapes(Camera camera) {
        glUseProgram(programId);
        // Rebinding here picks up a buffer that addShape or update may have replaced since the
        // last frame.
        bindDataWithGL();

        // Set the ModelViewProjection matrix in the shader.
        glUniformMatrix4fv(mvpMatrixUniform, 1, false, camera.getViewProjectionMatrix(), 0);
        glUniformMatrix4fv(mvMatrixUniform, 1, false, camera.getViewMatrix(), 0);

        int pointsCount;
        int drawingMethod;
        int shapesCount = shapes.size();
        int texture;
        int startFrom = 0;
        for (int i = 0; i < shapesCount; i++) {
            Shape shape = shapes.get(i);
            // A complex shape draws its sub-meshes one after another from the running offset, so
            // its drawing vertices must be laid out as those sub-meshes in getMesh order.
            if(shape.isComplex()) {
                List<Shape> subShapes = shape.getMesh();
                int subShapesCount = subShapes.size();
                for (int j = 0; j < subShapesCount; j++) {
                    Shape subShape = subShapes.get(j);
                    pointsCount = subShape.getPointsCount();
                    drawingMethod = subShape.getDrawingMethod();
                    texture = subShape.getTexture();
                    // A texture id of 0 means untextured, so texture unit 0 is cleared instead of
                    // keeping the previous shape's texture.
                    if(texture != 0) {
                        glActiveTexture(GL_TEXTURE0);
                        glBindTexture(GL_TEXTURE_2D, texture);
                        glUniform1i(textureUniform, 0);
                    } else {
                        glBindTexture(GL_TEXTURE_2D, 0);
                    }
                    glDrawArrays(drawingMethod, startFrom, pointsCount);
                    startFrom += pointsCount;
                }
            }
            else {
                pointsCount = shape.getPointsCount();
                drawingMethod = shape.getDrawingMethod();
                texture = shape.getTexture();
                if(texture != 0) {
                    glActiveTexture(GL_TEXTURE0);
                    glBindTexture(GL_TEXTURE_2D, texture);
                    glUniform1i(textureUniform, 0);
                } else {
                    glBindTexture(GL_TEXTURE_2D, 0);
                }
                glDrawArrays(drawingMethod, startFrom, pointsCount);
                startFrom += pointsCount;
            }
        }

        // Contours follow every shape's drawing vertices; a shape with a count of 0 is skipped and
        // does not move the offset.
        if(drawContours) {

            for (int i = 0; i < shapesCount ; i++) {
                pointsCount = shapes.get(i).getContourPointsCount();
                drawingMethod = shapes.get(i).getContourDrawingMethod();
                if(pointsCount > 0) {
                    glDrawArrays(drawingMethod, startFrom, pointsCount);
                    startFrom += pointsCount;
                }
            }
        }

        // Normals come last and are always drawn as line pairs, whatever method the shape uses for
        // its faces.
        if(drawNormals) {

            for (int i = 0; i < shapesCount ; i++) {
                pointsCount = shapes.get(i).getNormalsPointsCount();
                if(pointsCount > 0) {
                    glDrawArrays(GL_LINES, startFrom, pointsCount);
                    startFrom += pointsCount;
                }
            }
        }
    }

    /**
     * Only empties the list; the buffer built earlier stays until prepareData runs again with
     * shapes present.
     */
    public synchronized void clearRenderer() {
        shapes.clear();
    }

    /**
     * Rebuilds the whole buffer on each add, so adding n shapes copies vertex data n times.
     */
    public synchronized void addShape(Shape shape) {
        shapes.add(shape);
        prepareData();
    }

    /**
     * Returns early on an empty list, which leaves the previous vertexData in place.
     */
    public void prepareData() {
        if(shapes.isEmpty()) return;
        int shapesCount = shapes.size();
        int pointsCount;
        points.clear();

        //get normal shapes
        for (int i = 0; i < shapesCount ; i++) {
            points.addAll(shapes.get(i).getDrawingListVertices());
        }

        //get shapes contours
        if(drawContours) {
            List<Float> contourPoints;
            for (int i = 0; i < shapesCount ; i++) {
                contourPoints = shapes.get(i).getContourVertices();
                // A null contour or normal list adds nothing, matching the zero count that
                // drawShapes checks for.
                if(contourPoints != null) points.addAll(contourPoints);
            }
        }

        //get shapes normals
        if(drawNormals) {
            List<Float> pointsForNormals;
            for (int i = 0; i < shapesCount ; i++) {
                pointsForNormals = shapes.get(i).getNormalsVertices();
                if(pointsForNormals != null) points.addAll(pointsForNormals);
            }
        }

        pointsCount = points.size();
        float[] vertices = new float[pointsCount];
        for (int i = 0; i < pointsCount; i++)
            vertices[i] = points.get(i);

        // A direct buffer in native byte order is needed for GL to read client-side vertex data;
        // after put the position sits at the end, and bindDataWithGL resets it.
        vertexData = ByteBuffer
                .allocateDirect(vertices.length * BYTES_PER_FLOAT * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        vertexData.put(vertices);
    }

    public synchronized void update() {
        this.prepareData();
    }

    /**
     * Returns the live list rather than a copy, so callers that change it must call update to
     * rebuild the buffer.
     */
    public synchronized List<Shape> getShapes() {
        return shapes;
    }

    /**
     * Picks out only the shapes that are Room instances, in list order, into a new list.
     */
    public List<Room> getRooms() {
        List<Room> rooms = new ArrayList<>();
        int shapesCount = shapes.size();
        for (int i = 0; i < shapesCount; i++) {
            Shape shape = shapes.get(i);
            if(shape instanceof Room) rooms.add((Room)shape);
        }
        return rooms;
    }
}
