package com.alreno.arplan.measure_ar.utils.opengl;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

import android.content.Context;

import com.google.ar.core.Frame;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * This class renders the AR background from camera feed.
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
    private int mTextureId;

    /**
     * A full-screen quad in clip space, given in triangle-strip order: bottom-left, top-left,
     * bottom-right, top-right.
     */
    private static final float[] QUAD_COORDS =
            new float[] {
                    -1.0f, -1.0f, 0.0f, -1.0f, +1.0f, 0.0f, +1.0f, -1.0f, 0.0f, +1.0f, +1.0f, 0.0f,
            };
    /**
     * The base UVs for the quad, with v flipped so the top of the screen samples v = 0. These are
     * only the input to transformDisplayUvCoords; draw uses the transformed copy.
     */
    private static final float[] QUAD_TEXCOORDS =
            new float[] { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};

    public BackgroundRenderer() {
        // -1 marks that no texture has been generated yet.
        mTextureId = -1;
    }

    /**
     * Must run on the GL thread that owns the texture and program.
     */
    public void clearGL() {
        int[] textures = new int[1];
        textures[0] = mTextureId;
        glDeleteProgram(mQuadProgram); // Delete the program as well
        glDeleteTextures(1, textures, 0);
    }

    /**
     * Allocates and initializes OpenGL resources needed by the background renderer. Must be called
     * on the OpenGL thread, typically in {@link GLSurfaceView.Renderer#onSurfaceCreated(GL10,
     * EGLConfig)}.
     *
     * @param context Needed to access shader source.
     */
    public void createOnGlThread(Context context) throws IOException {
        // Generate the background texture.
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        // The camera image is sampled as an external OES texture. It uses nearest filtering and
        // clamped edges, so UVs outside 0..1 never wrap.
        int textureTarget = GL_TEXTURE_EXTERNAL_OES;
        glBindTexture(textureTarget, mTextureId);
        glTexParameteri(textureTarget, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(textureTarget, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glTexParameteri(textureTarget, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameteri(textureTarget, GL_TEXTURE_MAG_FILTER, GL_NEAREST);

        int numVertices = 4;
        // The draw call uses 4 vertices, so QUAD_COORDS must hold exactly 4 xyz triples (12
        // floats).
        if (numVertices != QUAD_COORDS.length / COORDS_PER_VERTEX) {
            throw new RuntimeException("Unexpected number of vertices in BackgroundRenderer.");
        }

        // glVertexAttribPointer reads client memory, so the buffers must be direct and in native
        // byte order.
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(QUAD_COORDS.length * FLOAT_SIZE);
        bbVertices.order(ByteOrder.nativeOrder());
        mQuadVertices = bbVertices.asFloatBuffer();
        // put advances the position; it is reset to 0 so GL reads from the first vertex.
        mQuadVertices.put(QUAD_COORDS);
        ((Buffer) mQuadVertices).position(0);

        ByteBuffer bbTexCoords =
                ByteBuffer.allocateDirect(numVertices * TEXCOORDS_PER_VERTEX * FLOAT_SIZE);
        bbTexCoords.order(ByteOrder.nativeOrder());
        mQuadTexCoord = bbTexCoords.asFloatBuffer();
        mQuadTexCoord.put(QUAD_TEXCOORDS);
        ((Buffer) mQuadTexCoord).position(0);

        // This buffer is written only in draw, when the display geometry has changed; its UVs are
        // what the quad is drawn with.
        ByteBuffer bbTexCoordsTransformed =
                ByteBuffer.allocateDirect(numVertices * TEXCOORDS_PER_VERTEX * FLOAT_SIZE);
        bbTexCoordsTransformed.order(ByteOrder.nativeOrder());
        mQuadTexCoordTransformed = bbTexCoordsTransformed.asFloatBuffer();

        int vertexShader =
                ShaderUtil.loadGLShader(
                        TAG, context, GL_VERTEX_SHADER, "shaders/screenquad.vert");
        int fragmentShader =
                ShaderUtil.loadGLShader(
                        TAG, context, GL_FRAGMENT_SHADER, "shaders/zoom.frag");

        mQuadProgram = glCreateProgram();
        glAttachShader(mQuadProgram, vertexShader);
        glAttachShader(mQuadProgram, fragmentShader);
        glLinkProgram(mQuadProgram);
        glUseProgram(mQuadProgram);

        mQuadPositionParam = glGetAttribLocation(mQuadProgram, "a_Position");
        mQuadTexCoordParam = glGetAttribLocation(mQuadProgram, "a_TexCoord");

        post_init_zoom_pars(mQuadProgram);
    }

    /**
     * Draws the AR background image. The image will be drawn such that virtual content rendered with
     * the matrices provided by {@link com.google.ar.core.Camera#getViewMatrix(float[], int)} and
     * {@link com.google.ar.core.Camera#getProjectionMatrix(float[], int, float, float)} will
     * accurately follow static physical objects. This must be called <b>before</b> drawing virtual
     * content.
     *
     * @param frame The current {@code Frame} as returned by {@link Session#update()}.
     */
    public void draw(Frame frame) {
        // If display rotation changed (also includes view size change), we need to re-query the uv
        // coordinates for the screen rect, as they may have changed as well.
        if (frame != null) {
            // The UVs are recomputed only on rotation or view size change; otherwise the last
            // transformed values are reused.
            if (frame.hasDisplayGeometryChanged()) {
                frame.transformDisplayUvCoords(mQuadTexCoord, mQuadTexCoordTransformed);
            }

            if (frame.getTimestamp() == 0) {
                // Suppress rendering if the camera did not produce the first frame yet. This is to avoid
                // drawing possible leftover data from previous sessions if the texture is reused.
                return;
            }
        }

        // Depth testing and writes are off so the background never occludes later content; both
        // are restored after the draw.
        glDisable(GL_DEPTH_TEST);
        glDepthMask(false);

        glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureId);

        glUseProgram(mQuadProgram);

        // Set the vertex positions.
        glVertexAttribPointer(
                mQuadPositionParam, COORDS_PER_VERTEX, GL_FLOAT, false, 0, mQuadVertices);

        // Set the texture coordinates.
        glVertexAttribPointer(
                mQuadTexCoordParam,
                TEXCOORDS_PER_VERTEX,
                GL_FLOAT,
                false,
                0,
                mQuadTexCoordTransformed);

        // these parameters are from the parent class
        setZoomParams();

        // Enable vertex arrays
        glEnableVertexAttribArray(mQuadPositionParam);
        glEnableVertexAttribArray(mQuadTexCoordParam);

        // Four vertices as a triangle strip give two triangles covering the whole screen.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        // Disable vertex arrays
        glDisableVertexAttribArray(mQuadPositionParam);
        glDisableVertexAttribArray(mQuadTexCoordParam);

        // Restore the depth state for further drawing.
        glDepthMask(true);
        glEnable(GL_DEPTH_TEST);
    }

    public int getTextureId() {
        return mTextureId;
    }
}
