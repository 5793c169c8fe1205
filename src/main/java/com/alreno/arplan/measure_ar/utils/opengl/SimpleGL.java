package com.alreno.arplan.measure_ar.utils.opengl;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Owns a solid-color program built from the two inline shaders; the buffers and handles are public
 * fields for callers to fill. The constructor needs a current GL context on the calling thread.
 */
public class SimpleGL {
    public final int mProgram;
    public int mPositionHandle;
    public int mColorHandle;
    public int mMVPMatrixHandle;
    public FloatBuffer vertexBuffer;
    public ShortBuffer drawListBuffer;

    // number of coordinates per vertex in this array
    public final int COORDS_PER_VERTEX = 3;
    public final int vertexStride = COORDS_PER_VERTEX * 4; // 4 bytes per coordinate

    public float [] color = {1f,0f,0f, 1f};
    public float[] getColor(){ return color; }
    /**
     * Converts the GL RGBA floats back to an Android ARGB int. Each channel is truncated, so 0.5
     * gives 127, not 128.
     */
    public int getColorCanvasFormat(){
        return Color.argb((int) (color[3]*255), (int) (color[0]*255), (int) (color[1]*255), (int) (color[2]*255) );
    }

    private final String vertexShaderCode =
            // This matrix member variable provides a hook to manipulate
            // the coordinates of the objects that use this vertex shader
            "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "void main() {" +
                    // the matrix must be included as a modifier of gl_Position
                    // Note that the uMVPMatrix factor *must be first* in order
                    // for the matrix multiplication product to be correct.
                    "    gl_Position = uMVPMatrix * vPosition;" +
                    "}";
    private final String fragmentShaderCode =
            "precision highp float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "    gl_FragColor = vColor;" +
                    "}";


    /**
     * Utility method for compiling a OpenGL shader.
     *
     * @param type - Vertex or fragment shader type.
     * @param code - String containing the shader code.
     * @return - Returns an id for the shader.
     */
    public static int loadShader(int type, String code) {
        // Must run on a thread with a current GL context; the id is returned without checking the
        // compile status.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Reorders an ARGB int into RGBA floats in [0,1]; for example 0x80FF0000 gives {1, 0, 0,
     * 0.502}.
     */
    public static float [] toGLColorSpace(int c){
        return new float[]{ Color.red(c)/255f, Color.green(c)/255f, Color.blue(c)/255f, Color.alpha(c)/255f};
    }

    public SimpleGL(int color_icon){
        color = toGLColorSpace(color_icon);

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER,vertexShaderCode);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER,fragmentShaderCode);

        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);

    }
}
