/*
 * Renders a list of shapes with one OpenGL ES 2.0 shader program, packing every shape's vertices
 * into a single interleaved client-side float buffer. initProgram must run first on the GL thread.
 * It links the program, looks up the uniform and attribute locations, fills the buffer and binds
 * the attributes. updateVertexBuffer (or refresh) rebuilds the buffer from the shape list, putting
 * the fill vertices of all shapes first and, when drawContours is set, the contour vertices after
 * them. draw walks the shapes in that same order and advances a running vertex offset with each
 * glDrawArrays call, so the buffer layout and the draw order must stay in step.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public final class ShapeRenderer {
    public static final String TAG = "||||" + ShapeRenderer.class.getSimpleName();

    /**
     * Shapes in draw order; this order also decides where each shape's vertices sit in the buffer.
     */
    public final ArrayList<SelectableShape> shapes;
    /**
     * Raw list of boxed floats, reused as scratch space and cleared on each non-empty rebuild.
     */
    public final ArrayList vertices;
    /**
     * Direct, native-order buffer passed to glVertexAttribPointer; it is replaced when it must
     * grow, so the attributes have to be re-bound afterwards, which draw does every frame.
     */
    public FloatBuffer vertexBuffer;

    /**
     * Read by both updateVertexBuffer and draw; contour draws index vertices that exist only if
     * this flag was set at the last rebuild.
     */
    public boolean drawContours = false;

    public int program;

    public int mvpMatrixHandle, mvMatrixHandle, textureHandle;
    public int colorHandle, positionHandle, normalHandle, texCoordHandle;
    public int lightOnHandle, lightPositionHandle, lightDirectionHandle;

    public ShapeRenderer() {
        // 3 * 1024 bytes hold 768 floats, which is 64 vertices of 12 floats each.
        vertexBuffer = ByteBuffer.allocateDirect(3 * 1024).order(ByteOrder.nativeOrder()).asFloatBuffer();
        shapes = new ArrayList<>();
        vertices = new ArrayList();
    }

    public final void addShape(SelectableShape shape) {
        // Duplicates are found with contains, that is with equals; the buffer is not rebuilt here,
        // so a new shape shows up only after updateVertexBuffer or refresh.
        if (!shapes.contains(shape))
            shapes.add(shape);
        else
            Log.e(TAG, "addShape :: shape not added to renderer :: shapes.contains(shape)");
    }

    public final void bindVertexAttributes() {
        // interleaved vertex: position (3), normal (3), color (4), texture coordinates (2), 48 bytes per vertex
        int stride = 48;
        // The four counts add up to 12 floats, and 12 floats × 4 bytes matches the 48-byte stride.
        int numPositionsPerVertex = 3;
        int numNormalPerVertex = 3;
        int numColorPerVertex = 4;
        int numTexturePerVertex = 2;

        ((Buffer) vertexBuffer).position(0);
        // With a client-side buffer, GL reads from the buffer's current position, so each position
        // call sets one attribute's float offset: 0, 3, 6 and 10 floats, which are byte offsets 0,
        // 12, 24 and 40 within a vertex.
        GLES20.glVertexAttribPointer(positionHandle, numPositionsPerVertex, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        ((Buffer) vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(normalHandle, numNormalPerVertex, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(normalHandle);

        ((Buffer) vertexBuffer).position(6);
        GLES20.glVertexAttribPointer(colorHandle, numColorPerVertex, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(colorHandle);

        ((Buffer) vertexBuffer).position(10);
        GLES20.glVertexAttribPointer(texCoordHandle, numTexturePerVertex, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);


    }

    public final void initProgram(Context context) {

        int vertexShader = ShaderLoader.loadShader(context, TAG, "shaders/shapes_vert.vert", GLES20.GL_VERTEX_SHADER);
        int fragmentShader = ShaderLoader.loadShader(context, TAG, "shaders/shapes_frag.frag", GLES20.GL_FRAGMENT_SHADER);

        // Uniform locations are queried after linking, and glUniform1i below applies to the
        // current program, which is why glUseProgram comes before both.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);

        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        mvMatrixHandle = GLES20.glGetUniformLocation(program, "u_MVMatrix");
        lightPositionHandle = GLES20.glGetUniformLocation(program, "u_LightPosition");
        lightDirectionHandle = GLES20.glGetUniformLocation(program, "u_LightDirection");
        lightOnHandle = GLES20.glGetUniformLocation(program, "u_LightIsOn");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture");


        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        normalHandle = GLES20.glGetAttribLocation(program, "a_Normal");
        colorHandle = GLES20.glGetAttribLocation(program, "a_Color");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoordinate");

        GLES20.glGetUniformLocation(program, "u_ScreenSize");
        GLES20.glGetUniformLocation(program, "u_TouchPoint");
        GLES20.glGetUniformLocation(program, "u_Time");
        GLES20.glUniform1i(lightOnHandle, 1);

        // The buffer is filled before binding so the attribute pointers refer to the buffer draw
        // will use; with no shapes yet, updateVertexBuffer returns early and the initial empty
        // buffer is bound.
        updateVertexBuffer();
        bindVertexAttributes();

        System.currentTimeMillis();


    }


    public final void draw(ArMatrixState arMatrixState) {

        GLES20.glUseProgram(program);

        // Re-binding each frame picks up a vertexBuffer that updateVertexBuffer may have replaced.
        bindVertexAttributes();

        final float[] modelViewMatrix = arMatrixState.modelViewMatrix;
        // MVP = projection × model-view, written into arMatrixState.mvpMatrix.
        Matrix.multiplyMM(arMatrixState.mvpMatrix, 0, arMatrixState.projectionMatrix, 0, modelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, arMatrixState.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, modelViewMatrix, 0);
        // Matrices are column-major, so indices 12–14 are the model-view translation and 2, 6, 10
        // form its third row.
        GLES20.glUniform3f(lightPositionHandle, modelViewMatrix[12], modelViewMatrix[13], modelViewMatrix[14]);
        GLES20.glUniform3f(lightDirectionHandle, modelViewMatrix[2], modelViewMatrix[6], modelViewMatrix[10]);
        // offset counts vertices, not floats, and each draw advances it so the next shape starts
        // where updateVertexBuffer put it; for example, shapes with 36 and 6 points draw at
        // offsets 0 and 36, and contours begin at 42.
        int offset = 0, count = shapes.size();

        for (int u = 0; u < count; u++) {
            SelectableShape shp = shapes.get(u);

            // A complex shape draws each of its meshes in list order, the same order in which
            // their vertices were appended.
            if (shp.isComplex()) {
                List<SelectableShape> meshesForShapes = shp.getMesh();

                for (SelectableShape shape : meshesForShapes) {
                    if (shape == null)
                        continue;
                    final int pointCount = shape.getPointsCount();
                    final int drawMethod = shape.getDrawingMethod();
                    final int texture = shape.getTexture();
                    // Texture id 0 means untextured and unbinds unit 0; otherwise the texture is
                    // bound to unit 0 and the sampler is pointed at it.
                    if (texture != 0) {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                        GLES20.glUniform1i(textureHandle, 0);
                    } else {
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    }

                    GLES20.glDrawArrays(drawMethod, offset, pointCount);
                    offset += pointCount;
                }

            } else {
                final int pointCount = shp.getPointsCount();
                final int drawMethod = shp.getDrawingMethod();
                final int texture = shp.getTexture();
                if (texture != 0) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                    GLES20.glUniform1i(textureHandle, 0);
                } else {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                }

                GLES20.glDrawArrays(drawMethod, offset, pointCount);
                offset += pointCount;
            }
        }
        // Contour vertices were appended after all fill vertices, so this pass continues from the
        // offset where the fill pass ended.
        if (drawContours) {
            for (int u = 0; u < count; u++) {
                SelectableShape shp = shapes.get(u);

                if (shp.isComplex()) {
                    List<SelectableShape> meshesForShapes = shp.getMesh();
                    for (SelectableShape shape : meshesForShapes) {
                        final int contourPointCount = shape.getContourPointsCount();
                        final int contourDrawMethod = shape.getContourDrawingMethod();
                        // The vertex count drawn is twice the contour point count; for example, 4
                        // contour points draw 8 vertices and move offset by 8.
                        final int conValuesCount = 2 * contourPointCount;
                        GLES20.glDrawArrays(contourDrawMethod, offset, conValuesCount);
                        offset += conValuesCount;
                    }
                } else {
                    final int contourPointCount = shp.getContourPointsCount();
                    final int contourDrawMethod = shp.getContourDrawingMethod();
                    final int conValuesCount = 2 * contourPointCount;
                    // A non-complex shape with no contour is skipped and leaves offset unchanged.
                    if (conValuesCount > 0) {
                        GLES20.glDrawArrays(contourDrawMethod, offset, conValuesCount);
                        offset += conValuesCount;
                    }
                }
            }
        }

    }

    public final void updateVertexBuffer() {
        int count = shapes.size();

        // With no shapes, the previous list and buffer are left as they are.
        if (count == 0) return;

        vertices.clear();

        for (int i = 0; i < count; i++) {
            SelectableShape shape = shapes.get(i);

            if (shape.isComplex()) {
                List<SelectableShape> meshesForShapes = shape.getMesh();
                for (SelectableShape item : meshesForShapes)
                    vertices.addAll(item.getDrawingListVertices());

            } else
                vertices.addAll(shape.getDrawingListVertices());

        }

        if (drawContours) {
            for (int i = 0; i < count; i++) {
                SelectableShape shape = shapes.get(i);

                if (shape.isComplex()) {
                    List<SelectableShape> meshesForShapes = shape.getMesh();

                    for (SelectableShape item : meshesForShapes)
                        vertices.addAll(item.getContourVertices());

                } else {
                    List<Float> con_list_array = shapes.get(i).getContourVertices();
                    if(con_list_array!=null) vertices.addAll(con_list_array);
                }
            }
        }

        int size = vertices.size();
        // Copying to a primitive array lets the whole list be written with one put.
        float[] verts = new float[size];
        for (int i = 0; i < verts.length; i++)
            verts[i] = (float) vertices.get(i);
        // The capacity doubles until it covers size, then c * 16 bytes are allocated, which is 4c
        // floats; for example, capacity 768 and size 1000 give c = 1536 and a buffer of 6144
        // floats.
        if (vertexBuffer.capacity() < size) {
            int c = vertexBuffer.capacity();
            while (c < size) c *= 2;
            vertexBuffer = ByteBuffer.allocateDirect(c * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        ((Buffer) vertexBuffer).rewind();
        ((Buffer) vertexBuffer).limit(size);
        // After rewind sets position 0 and limit(size) bounds the region, put writes exactly size
        // floats starting at 0.
        vertexBuffer.put(verts);
    }

    /**
     * Synchronized on this renderer, so concurrent refresh calls rebuild one at a time;
     * updateVertexBuffer and draw themselves take no lock.
     */
    public final synchronized void refresh() {
        updateVertexBuffer();
    }
}
