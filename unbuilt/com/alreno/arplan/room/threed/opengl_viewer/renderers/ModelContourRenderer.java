/*
 * Draws each door model's contour as line segments with a separate shader program that takes only
 * xyz positions and one MVP uniform. The positions come from a client-side float buffer on the
 * model, not a GL buffer object. The MVP comes from the caller, so the outline shares the
 * transform the door was just drawn with. The object list only mirrors the door renderer's adds
 * and removes; drawModelContour works on the object it is given.
 */
package com.alreno.arplan.room.threed.opengl_viewer.renderers;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.room.threed.opengl_viewer.common.ShaderUtils;
import com.alreno.arplan.room.threed.opengl_viewer.renderers.objects.Object3DModel;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.mock.Object3D;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class ModelContourRenderer {
    private static final String TAG = "||||" + "ModelContourRenderer" + " :";

    // +++++++++++++++++++++++++++++++++   OBJECT-RELATED STUFF   ++++++++++++++++++++++++++++++++++++
    private final List<Object3D> objects = new ArrayList<>();

    // |||||||||||||||||||||||||||||||||||||   SHADERS   |||||||||||||||||||||||||||||||||||||||||||||
    private static final String VERTEX_SHADER_NAME = "shaders/gl_3d_object_contours.vert";
    private static final String FRAGMENT_SHADER_NAME = "shaders/gl_3d_object_contours.frag";

    private int program;
    private int positionAttribute;
    private int modelViewProjectionUniform;

    // |||||||||||||||||||||||||||||||||||   CONSTANTS   ||||||||||||||||||||||||||||||||||||||||||||||

    private static final int BYTES_PER_FLOAT = 4;
    private static final int FLOATS_PER_VERTEX = 3;
    private static final int FLOATS_PER_VERTEX_POSITION = 3;

    // ====================================   ADDING & REMOVING ITEMS FOR DRAWING   ==============================
    public void addObjectToRenderer(Object3D object) {
        // Kept in step with the door renderer's list, which calls this under its own lock.
        objects.add(object);
    }

    public void checkIfModelAlreadyExistAndRemove(DoorAR door) {
        // Uses reference identity on the door, the same rule the door renderer applies to its own
        // list.
        objects.removeIf(o -> o.getModelReference() == door);
    }

    public void removeLastDoorFromRenderer() {
        // Throws IndexOutOfBoundsException on an empty list; the door renderer calls this only
        // after checking that its own list is not empty.
        objects.remove(objects.size() - 1);
    }

    public void clearRenderer() {
        objects.clear();
    }

    // ====================================   COMPILING SHADERS   ======================================
    private void compileAndLoadShaderProgram(Context context) throws IOException {
        // Must run on the GL thread with a current context before any contour is drawn.
        int vertexShader = ShaderUtils.loadGLShader(TAG, context, GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_NAME);
        int fragmentShader =
                ShaderUtils.loadGLShader(TAG, context, GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_NAME);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);

        modelViewProjectionUniform = GLES20.glGetUniformLocation(program, "u_ModelViewProjection");

        positionAttribute = GLES20.glGetAttribLocation(program, "a_Position");
    }

    // ====================================   CREATING GL STRUCTS   ======================================
    public void createOnGlThread(Context context) throws IOException {
        compileAndLoadShaderProgram(context);
    }

    // ====================================  DRAWING MODEL'S CONTOURS   ======================================
    public void drawModelContour(float[] mModelViewProjectionMatrix, Object3D object) {
        // Switches programs without switching back; the door renderer calls glUseProgram at the
        // start of drawDoor, so the next door still draws with its own program.
        GLES20.glUseProgram(program);

        GLES20.glUniformMatrix4fv(modelViewProjectionUniform, 1, false, mModelViewProjectionMatrix, 0);

        Object3DModel model = object.getObjectModel();
        FloatBuffer floatBuffer = model.getContourVertexBuffer();

        // A buffer with fewer than 3 floats cannot hold one vertex, so the call logs and returns
        // before changing any attribute state.
        if (floatBuffer.capacity() < FLOATS_PER_VERTEX_POSITION) {
            Log.e(TAG, "drawModelContour :: " + "vertexData.capacity() < FLOATS_PER_VERTEX_POSITION");
            return;
        }
        // The Buffer overload reads from the current position, so it is rewound in case earlier
        // reads moved it.
        floatBuffer.position(0);
        // Tightly packed xyz positions, so the stride is 3 * 4 = 12 bytes.
        GLES20.glVertexAttribPointer(positionAttribute, FLOATS_PER_VERTEX_POSITION,
                GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX_POSITION * BYTES_PER_FLOAT, floatBuffer);

        GLES20.glEnableVertexAttribArray(positionAttribute);

        // GL_LINES pairs consecutive vertices into segments, so an odd final vertex is not drawn.
        GLES20.glDrawArrays(
            GLES20.GL_LINES,
            0,
            model.getContourVertices().size());

        // Disabled again so the position array doesn't stay enabled for the next program's draw.
        GLES20.glDisableVertexAttribArray(positionAttribute);
    }
}
