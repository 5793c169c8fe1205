package com.alreno.arplan.realtime;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.google.ar.core.Frame;
import com.alreno.arplan.realtime.ForRuler.GL.ZoomedRenderer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * This class renders the AR background from camera feed. It creates and hosts the texture given to
 * ARCore to be filled with the camera image.
 */
public class BackgroundRenderer extends ZoomedRenderer {

    private static final String TAG = "BackgroundRenderer";

    private static final int COORDS_PER_VERTEX = 3;
    private static final int TEXCOORDS_PER_VERTEX = 2;
    private static final int FLOAT_SIZE = 4;

    private FloatBuffer mQuadVertices;
    private FloatBuffer mQuadTexCoord;
    private FloatBuffer mQuadTexCoordTransformed;

    private int mQuadProgram;

    private int mQuadPositionParam;
    private int mQuadTexCoordParam;

    /**
     * Stays -1 until createOnGlThread generates the texture, so getTextureId returns -1 before
     * that call.
     */
    private int mTextureId = -1;

    public int getTextureId() {
        return mTextureId;
    }


    /**
     * Four corners of clip space in triangle-strip order: (-1,-1), (-1,1), (1,-1), (1,1), all at z
     * 0. Together they cover the whole viewport.
     */
    private static final float[] QUAD_COORDS =
            new float[]{
                    -1.0f, -1.0f, 0.0f, -1.0f, +1.0f, 0.0f, +1.0f, -1.0f, 0.0f, +1.0f, +1.0f, 0.0f,
            };


    /**
     * One (u,v) pair per vertex, in the same order as QUAD_COORDS. V is flipped, so the
     * bottom-left vertex samples (0,1).
     */
    private static final float[] QUAD_TEXCOORDS =
            new float[]{
                    0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f,
            };

    public BackgroundRenderer() {}

    /**
     * Allocates and initializes OpenGL resources needed by the background renderer. Must be called
     * on the OpenGL thread, typically in {@link android.opengl.GLSurfaceView.Renderer
     * #onSurfaceCreated(GL10, EGLConfig)}.
     *
     * @param context Needed to access shader source.
     */
    public void createOnGlThread(Context context) throws IOException {
        // Generate the background texture.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        // ARCore fills this texture with the camera image, so it uses the external OES target. The
        // extension only allows CLAMP_TO_EDGE wrapping on this target.
        int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        GLES20.glBindTexture(textureTarget, mTextureId);
        GLES20.glTexParameteri(
                textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(
                textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(
                textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(
                textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);


        final int numVertices = 4;
        // Keeps the hard-coded count tied to the array: 12 floats / 3 per vertex = 4.
        if (numVertices != QUAD_COORDS.length / COORDS_PER_VERTEX) {
            throw new RuntimeException("Unexpected number of vertices in BackgroundRenderer.");
        }

        // Client-side vertex arrays must be direct buffers in native byte order. Rewinding to 0
        // makes GL read from the first float. The cast to Buffer avoids binding to the covariant
        // FloatBuffer.position overload.
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(QUAD_COORDS.length * FLOAT_SIZE);
        bbVertices.order(ByteOrder.nativeOrder());
        mQuadVertices = bbVertices.asFloatBuffer();
        mQuadVertices.put(QUAD_COORDS);
        ((Buffer) mQuadVertices).position(0);

        ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(numVertices * TEXCOORDS_PER_VERTEX * FLOAT_SIZE);
        bbTexCoords.order(ByteOrder.nativeOrder());
        mQuadTexCoord = bbTexCoords.asFloatBuffer();
        mQuadTexCoord.put(QUAD_TEXCOORDS);
        ((Buffer) mQuadTexCoord).position(0);

        // 4 * 2 * 4 = 32 bytes, zero-filled, and filled only when draw calls
        // transformDisplayUvCoords. Until then every texcoord is (0,0).
        ByteBuffer bbTexCoordsTransformed = ByteBuffer.allocateDirect(numVertices * TEXCOORDS_PER_VERTEX * FLOAT_SIZE);
        bbTexCoordsTransformed.order(ByteOrder.nativeOrder());
        mQuadTexCoordTransformed = bbTexCoordsTransformed.asFloatBuffer();

        int vertexShader = ShaderUtil.loadGLShader(TAG, context, GLES20.GL_VERTEX_SHADER, "shaders/screenquad.vert");
        int fragmentShader = ShaderUtil.loadGLShader(TAG, context, GLES20.GL_FRAGMENT_SHADER, "shaders/zoom.frag");


        mQuadProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mQuadProgram, vertexShader);
        GLES20.glAttachShader(mQuadProgram, fragmentShader);
        GLES20.glLinkProgram(mQuadProgram);
        GLES20.glUseProgram(mQuadProgram);

        ShaderUtil.checkGLError(TAG, "Program creation");

        mQuadPositionParam = GLES20.glGetAttribLocation(mQuadProgram, "a_Position");
        mQuadTexCoordParam = GLES20.glGetAttribLocation(mQuadProgram, "a_TexCoord");

        // Runs while mQuadProgram is linked and in use, so zoom uniform locations resolve against
        // it.
        post_init_zoom_pars(mQuadProgram);

        ShaderUtil.checkGLError(TAG, "Program parameters");

    }

    public void clearGL() {
        GLES20.glDeleteShader(mQuadProgram);
        int[] textures = new int[1];
        textures[0] = mTextureId;
        GLES20.glDeleteTextures(1, textures, 0);
    }

    /**
     * Draws the AR background image.  The image will be drawn such that virtual content rendered
     * with the matrices provided by {@link com.google.ar.core.Camera#getViewMatrix(float[], int)}
     * and {@link com.google.ar.core.Camera#getProjectionMatrix(float[], int, float, float)} will
     * accurately follow static physical objects. This must be called <b>before</b> drawing virtual
     * content.
     *
     * @param frame The current {@code Frame}, or null to draw without updating the texture coordinates.
     */
    public void draw(Frame frame) {
        // If display rotation changed (also includes view size change), we need to re-query the frame
        // GL coordinates, as well as update a camera texture matrix.
        if (frame != null) {
            // Texcoords are remapped only when rotation or view size changed. Otherwise the last
            // transformed values are reused.
            if (frame.hasDisplayGeometryChanged()) {
                // Execute when device rotation changes (also includes view size change).
                frame.transformDisplayUvCoords(mQuadTexCoord, mQuadTexCoordTransformed);
            }
            // A zero timestamp means no camera image has arrived yet. Returning here leaves GL
            // state untouched. A null frame skips this check and always draws.
            if (frame.getTimestamp() == 0) {// No camera image yet, don't draw.
                return;
            }
        }

        // The background must not write depth, or virtual content drawn afterwards would be hidden
        // behind it. Both settings are restored after the draw.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);

        GLES20.glUseProgram(mQuadProgram);

        // Set the vertex positions.
        GLES20.glVertexAttribPointer(
                mQuadPositionParam, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, mQuadVertices);

        // Set the texture coordinates.
        GLES20.glVertexAttribPointer(
                mQuadTexCoordParam, TEXCOORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, mQuadTexCoordTransformed);

        // Set zoom parameters
        setZoomParams();

        // Enable vertex arrays
        GLES20.glEnableVertexAttribArray(mQuadPositionParam);
        GLES20.glEnableVertexAttribArray(mQuadTexCoordParam);

        // Four strip vertices make two triangles covering the screen.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(mQuadPositionParam);
        GLES20.glDisableVertexAttribArray(mQuadTexCoordParam);

        GLES20.glDepthMask(true);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        ShaderUtil.checkGLError(TAG, "Draw");
    }
}
