package com.alreno.arplan.realtime.ForRuler.GL;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Holds one flat-colour shader program. The vertex and index buffers are public and are filled by
 * callers. The constructor makes GL calls, so it must run where a GL context is current.
 */
public class SimpleGL {
    public final int mProgram;
    public int mPositionHandle;
    public int mColorHandle;
    public int mMVPMatrixHandle;

    private final String vertexShaderCode =

                    "uniform mat4 uMVPMatrix;"+
                    "attribute vec4 vPosition;"+
            "void main() {" +
                    "    gl_Position = uMVPMatrix * vPosition;" +
                    "}";

    private final String fragmentShaderCode =
            "precision highp float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "    gl_FragColor = vColor;" +
                    "}";

    public FloatBuffer vertexBuffer;
    public ShortBuffer drawListBuffer;

    // number of coordinates per vertex in this array
    public final int COORDS_PER_VERTEX = 3;
    /**
     * Byte stride of one vertex: 3 floats × 4 bytes = 12.
     */
    public final int vertexStride = COORDS_PER_VERTEX * 4; // 4 bytes per float

    // Set color with red, green, blue and alpha (opacity) values
    public float color[] = { 1.0f, 0.0f, 0.0f, 1.0f };

    /**
     * The argument is an Android ARGB int. It is converted to RGBA floats in 0..1 for the vColor
     * uniform.
     */
    public SimpleGL(int color) { //red, green, blue and alpha (opacity) values
        this.color = ToGLcolorSpace(color);
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        // create empty OpenGL ES Program
        mProgram = GLES20.glCreateProgram();

        // add the vertex shader to program
        GLES20.glAttachShader(mProgram, vertexShader);

        // add the fragment shader to program
        GLES20.glAttachShader(mProgram, fragmentShader);

        // creates OpenGL ES program executables
        GLES20.glLinkProgram(mProgram);
    }   //SimpleGL

    public static int loadShader(int type, String shaderCode){

        // create a vertex shader type (GLES20.GL_VERTEX_SHADER)
        // or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)
        int shader = GLES20.glCreateShader(type);

        // add the source code to the shader and compile it
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        return shader;
    }   //loadShader

    public float[] getColor() {
        return color;
    }
    /**
     * Output order is RGBA, not the ARGB of the input. For example, 0xFF00FF00 gives {0, 1, 0, 1}.
     */
    public static float[] ToGLcolorSpace(int java_color){
        float r=(float)Color.red(java_color)/255.0f;
        float g=(float)Color.green(java_color)/255.0f;
        float b=(float)Color.blue(java_color)/255.0f;
        float a=(float)Color.alpha(java_color)/255.0f;
        return new float[]{r,g,b,a};
    }   // ToGLcolorSpace

    public int getColorCanvasFormat(){
        // Converts back from the RGBA floats to an ARGB int. Each cast truncates toward zero
        // instead of rounding.
        return Color.argb((int) (255.0f*color[3]), (int) (255.0f*color[0]), (int) (255.0f*color[1]), (int) (255.0f*color[2]));
    }
}
