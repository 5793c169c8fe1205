/*
 * Draws a bitmap as a full-screen overlay quad in OpenGL ES 2.0 and can paint a round magnifier
 * marker over it. init builds the shader program, the vertex, index and UV buffers and one
 * texture; create_texture uploads the bitmap into that texture; render blends the quad over the
 * current frame with depth testing off. Zoom uniforms come from ZoomedRenderer: their locations
 * are cached right after linking and their values are uploaded on every render, so init must run
 * once on the GL thread before the other two.
 */
package com.alreno.arplan.measure_ar.utils.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextureRenderer extends ZoomedRenderer {

    /**
     * When is_zoomed is above 0, the distance from magnifier_position is measured with x scaled by
     * wh_ratio, which makes the marker round on a non-square screen. The outer 2% of the disc of
     * radius zoom_area_r is black, a white cross with arms 0.25 of the radius long and 0.01 wide
     * sits at its centre, and the rest of the disc is fully transparent. Outside the disc, or when
     * not zoomed, the bitmap is sampled unchanged.
     */
    public final static String fs_Image = "" +
            "precision mediump float;\n" +
            "varying vec2 v_TexCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "\n" +
            "uniform float wh_ratio;\n" +
            "uniform int is_zoomed;\n" +
            "uniform float zoom_value; // [0,1], 0 - not zoomed, 1 - fully zoomed\n" +
            "uniform vec2 magnifier_position;\n" +
            "uniform vec2 zoom_position; // [0,1]x[0,1]\n" +
            "uniform float zoom_area_r;\n" +
            "uniform float zoom_max;\n" +
            "uniform float offset;\n" +
            "\n" +
            "\n" +
            "void main() {\n" +
            "\n" +
            "    if(is_zoomed > 0){\n" +
            "\n" +
            "        mediump vec2 dr = (v_TexCoord - magnifier_position);\n" +
            "        float d = length(dr * vec2(wh_ratio, 1.0));\n" +
            "\n" +
            "        if(d < zoom_area_r && d >= 0.98*zoom_area_r)\n" +
            "        {\n" +
            "           gl_FragColor = vec4(0,0,0,1); \n" +
            "        }" +
            "        else if(d < zoom_area_r)" +
            "        {" +
                    "   if( (abs(dr.x*wh_ratio) < 0.01*zoom_area_r && abs(dr.y) < 0.25*zoom_area_r) ||" +
                    "       (abs(dr.y) < 0.01*zoom_area_r && abs(dr.x*wh_ratio) < 0.25*zoom_area_r))" +
                    "   {" +
                    "       gl_FragColor = vec4(1,1,1,1); \n" +
                    "   }else" +
                    "               gl_FragColor =  vec4(0,0,0,0);\n" +
            "        } else{\n" +
            "\n" +
            "           gl_FragColor = texture2D(sTexture, v_TexCoord);\n" +
            "        }\n" +
            "    }else{\n" +
            "\n" +
            "\t    gl_FragColor = texture2D(sTexture, v_TexCoord);\n" +
            "    }\n" +
            "}";
    /**
     * Clip-space corners of a quad that covers the whole viewport, in the order top-left,
     * bottom-left, bottom-right, top-right.
     */
    static private float[] VERTEX_COORDINATES = {
            // X, Y,
            -1.0f,  1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f,  1.0f
    };
    /**
     * Two triangles, 0-1-2 and 0-2-3, that share the top-left to bottom-right diagonal.
     */
    private static final short[] mDrawOrder = { 0, 1, 2, 0, 2, 3 };
    /**
     * One UV pair per vertex: top-left gets (0,0) and bottom-right gets (1,1), so bitmap row 0
     * lands at the top of the screen.
     */
    private static final float[] uvs = { 0f,0f,   0f,1f,  1f,1f,   1f,0f };

    int prog_id = -1;
    public FloatBuffer vertexBuffer;
    public ShortBuffer drawListBuffer;
    public FloatBuffer uvBuffer;

    private static final int COORDS_PER_VERTEX = 2;
    private static final int vertexStride = COORDS_PER_VERTEX * 4; // 4 bytes per coordinate

    private static final int NO_TEXTURE = -1;

    int texture_id;
    /**
     * True until the first upload after init; create_texture uses it to choose between allocating
     * texture storage and overwriting it in place.
     */
    boolean is_first_create_texture_call;

    /**
     * Frees the program and the texture, so init must run again before render or create_texture is
     * used.
     */
    public void clearGL(){
        GLES20.glDeleteProgram(prog_id);
        GLES20.glDeleteTextures( 1, new int[]{texture_id}, 0 );
    }

    public void init(Context context) throws IOException {
        int vertexShader = ShaderUtil.loadGLShader(TAG,context, GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_NAME);
        int fragmentShader = SimpleGL.loadShader(GLES20.GL_FRAGMENT_SHADER, TextureRenderer.fs_Image);
        prog_id = GLES20.glCreateProgram();
        GLES20.glAttachShader(prog_id, vertexShader);
        GLES20.glAttachShader(prog_id, fragmentShader);
        GLES20.glLinkProgram(prog_id);

        // Uniform locations exist only after linking, so this call must follow glLinkProgram.
        post_init_zoom_pars(prog_id); // init Zooming shader parameters

        // Direct, native-order buffers let GL read the data straight from native memory, and
        // position(0) rewinds each buffer so reads start at its first element.
        ByteBuffer bb = ByteBuffer.allocateDirect(VERTEX_COORDINATES.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDINATES);
        vertexBuffer.position(0);

        ByteBuffer dlb = ByteBuffer.allocateDirect(mDrawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(mDrawOrder);
        drawListBuffer.position(0);

        ByteBuffer bbUV = ByteBuffer.allocateDirect(uvs.length * 4);
        bbUV.order(ByteOrder.nativeOrder());
        uvBuffer = bbUV.asFloatBuffer();
        uvBuffer.put(uvs);
        uvBuffer.position(0);


        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        texture_id = textures[0];

        is_first_create_texture_call = true;
    }
    public void create_texture(Bitmap bmp){
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);

        // The first call allocates storage sized to this bitmap. Later calls use texSubImage2D,
        // which writes into that existing storage, so a later bitmap must not be larger than the
        // first.
        if(is_first_create_texture_call){
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
            is_first_create_texture_call = false;
        } else
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bmp);
    }
    public void render(){
        GLES20.glEnable(GLES20.GL_BLEND);
        // A source factor of ONE expects colours already multiplied by alpha, so a fully
        // transparent fragment (0,0,0,0) leaves the frame below unchanged.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // With depth testing and depth writes off, the overlay draws over everything and leaves
        // the depth buffer intact. Both are switched back on at the end of render.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);
        GLES20.glUseProgram(prog_id);

            int positionParam = GLES20.glGetAttribLocation(prog_id, PositionParamName);
            GLES20.glEnableVertexAttribArray(positionParam);
            GLES20.glVertexAttribPointer(positionParam, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

            int texcoordParam = GLES20.glGetAttribLocation(prog_id, TexCoordParamName);
            GLES20.glEnableVertexAttribArray(texcoordParam);
            GLES20.glVertexAttribPointer(texcoordParam, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);

            setZoomParams(); // uploads the zoom uniforms

            int textureParam = GLES20.glGetUniformLocation(prog_id, "sTexture");
            // The sampler reads texture unit 0, so texture_id has to be bound while unit 0 is the
            // active unit.
            GLES20.glUniform1i(textureParam, 0);



            GLES20.glDrawElements(GLES20.GL_TRIANGLES, mDrawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

            GLES20.glDisableVertexAttribArray(positionParam);
            GLES20.glDisableVertexAttribArray(texcoordParam);

        GLES20.glDisable(GLES20.GL_BLEND);
        ShaderUtil.checkGLError("TEST", "glDisable(GLES20.GL_BLEND) (TextureRenderer)");
        GLES20.glDepthMask(true);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        ShaderUtil.checkGLError("TEST", "glBindTexture(GLES20.GL_TEXTURE_2D, 0) (TextureRenderer)");
    }

    private static final String TAG = "TextureRenderer";
}
