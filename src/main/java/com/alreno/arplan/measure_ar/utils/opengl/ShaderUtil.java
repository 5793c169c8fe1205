package com.alreno.arplan.measure_ar.utils.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Loads GLSL shaders from the app's assets and reports GL errors. */
public final class ShaderUtil {
    private ShaderUtil() { }

    /**
     * Compiles the shader in assets/filename. A shader that does not compile is logged, deleted
     * and reported as a RuntimeException; an unreadable asset as well.
     */
    public static int loadGLShader(String tag, Context context, int type, String filename) {
        String code;
        try (InputStream in = context.getAssets().open(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            code = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("shader asset missing: " + filename, e);
        }
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(tag, "Error compiling shader " + filename + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Error creating shader " + filename);
        }
        return shader;
    }

    /** Logs every pending GL error and throws on the last one. */
    public static void checkGLError(String tag, String label) {
        int lastError = GLES20.GL_NO_ERROR;
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(tag, label + ": glError " + error);
            lastError = error;
        }
        if (lastError != GLES20.GL_NO_ERROR) throw new RuntimeException(label + ": glError " + lastError);
    }
}
