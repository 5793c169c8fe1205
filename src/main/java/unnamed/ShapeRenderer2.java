/*
 * Keeps a list of shapes and draws them from one interleaved vertex buffer through one shader
 * program. initProgram compiles and links the two shaders and looks up uniform and attribute
 * locations. It then calls fillVertexBuffer, which flattens each non-null shape's vertices into a
 * direct FloatBuffer, and then bindVertexAttributes, which points the four attributes into that
 * buffer. The GLES20 calls need a current GL context on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class ShapeRenderer2 {
    public int colorAttrib;
    public final ArrayList shapes = new ArrayList<>();
    public int mvMatrixUniform;
    public int programHandle;
    public int mvpMatrixUniform;
    public int texCoordAttrib;
    public int normalAttrib;
    /**
     * Scratch list of boxed Float values; fillVertexBuffer rebuilds it on each call, except when
     * shapes is empty.
     */
    public final ArrayList vertexList;
    public int positionAttrib;
    public FloatBuffer vertexBuffer;
    public int textureUniform;

    public ShapeRenderer2() {
        this.vertexList = new ArrayList<>();
    }

    public final void bindVertexAttributes() {
        Buffer floatBuffer = this.vertexBuffer;
        // Returns without binding while no buffer exists, for example when initProgram ran with an
        // empty shape list.
        if (floatBuffer == null || floatBuffer.remaining() == 0) {
            return;
        }
        ((Buffer) this.vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(this.positionAttrib, 3, 5126, false, 48, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        ((Buffer) this.vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(this.normalAttrib, 3, 5126, false, 48, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.normalAttrib);
        ((Buffer) this.vertexBuffer).position(6);
        GLES20.glVertexAttribPointer(this.colorAttrib, 4, 5126, false, 48, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.colorAttrib);
        ((Buffer) this.vertexBuffer).position(10);
        GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, 5126, false, 48, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
    }

    public final void initProgram(Context context) {
        int loadShader = com.alreno.arplan.measure_ar.utils.opengl.ShaderUtil.loadGLShader("", context, GLES20.GL_VERTEX_SHADER, "shaders/shapes_vert.vert");
        int loadShader2 = com.alreno.arplan.measure_ar.utils.opengl.ShaderUtil.loadGLShader("", context, GLES20.GL_FRAGMENT_SHADER, "shaders/shapes_frag.frag");
        this.programHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.programHandle, loadShader);
        GLES20.glAttachShader(this.programHandle, loadShader2);
        GLES20.glLinkProgram(this.programHandle);
        GLES20.glUseProgram(this.programHandle);
        this.mvpMatrixUniform = GLES20.glGetUniformLocation(this.programHandle, "u_MVPMatrix");
        this.mvMatrixUniform = GLES20.glGetUniformLocation(this.programHandle, "u_MVMatrix");
        GLES20.glGetUniformLocation(this.programHandle, "u_LightPos");
        this.textureUniform = GLES20.glGetUniformLocation(this.programHandle, "u_Texture");
        this.positionAttrib = GLES20.glGetAttribLocation(this.programHandle, "a_Position");
        this.normalAttrib = GLES20.glGetAttribLocation(this.programHandle, "a_Normal");
        this.colorAttrib = GLES20.glGetAttribLocation(this.programHandle, "a_Color");
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.programHandle, "a_TexCoordinate");
        GLES20.glGetUniformLocation(this.programHandle, "u_ScreenSize");
        // Filling must come first, because bindVertexAttributes returns early while vertexBuffer
        // is null.
        fillVertexBuffer();
        bindVertexAttributes();
    }

    public final void fillVertexBuffer() {
        java.util.ArrayList shapes = this.shapes;
        // With no shapes, the previous vertexList and vertexBuffer stay as they were.
        if (shapes.isEmpty()) {
            return;
        }
        shapes.size();
        ArrayList vertexList = this.vertexList;
        // Cleared so that the data is rebuilt from the current shapes and is not appended to the
        // last run.
        vertexList.clear();
        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.get(i) != null) {
                vertexList.addAll(((SelectableShape) shapes.get(i)).getDrawingListVertices());
            }
        }
        int size = vertexList.size();
        float[] vertices = new float[size];
        for (int i = 0; i < size; i++) {
            // Unboxing needs each element to be a non-null Float, or a NullPointerException is
            // thrown.
            vertices[i] = (Float) vertexList.get(i);
        }
        // GLES20 pointer calls read from direct memory in native order; put leaves the position at
        // size, and bindVertexAttributes resets it to 0.
        FloatBuffer buffer = ByteBuffer.allocateDirect(size * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer = buffer;
        buffer.put(vertices);
    }
}
