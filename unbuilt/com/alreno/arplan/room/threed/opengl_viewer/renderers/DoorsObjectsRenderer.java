/*
 * Draws door objects as indexed, lit, textured models, each placed by its own model matrix, and
 * draws each door's contour through a ModelContourRenderer. For every object, drawObjects builds
 * the model matrix from the object's pose and scale, then drawDoor combines it with the camera
 * matrices into the shared modelView and modelViewProjection fields, and the contour renderer is
 * then handed that same MVP. Because these matrix fields are overwritten per object, the
 * per-object steps must run in that order and one object at a time. The object list and the
 * contour renderer's list are changed together under syncAnchors so they keep the same members and
 * order. createOnGlThread must run on the GL thread before any draw call.
 */
package com.alreno.arplan.room.threed.opengl_viewer.renderers;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.room.threed.opengl_viewer.Camera;
import com.alreno.arplan.room.threed.opengl_viewer.common.ShaderUtils;
import com.alreno.arplan.room.threed.opengl_viewer.math.OrientedCube;
import com.alreno.arplan.room.threed.opengl_viewer.renderers.objects.Object3DModel;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.mock.Object3D;
import com.alreno.arplan.utils.From2Dto3D;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DoorsObjectsRenderer {
    private static final String TAG = "||||" + "DoorsObjectsRenderer" + " :";

    /**
     * The w component is 0, so multiplying by the model-view matrix rotates and scales this
     * direction but ignores translation.
     */
    private static final float[] LIGHT_DIRECTION = new float[]{0.25f, 0.866f, 0.433f, 0.0f};
    private final float[] viewLightDirection = new float[4];
    private static final String VERTEX_SHADER_NAME = "shaders/gl_3d_object.vert";
    private static final String FRAGMENT_SHADER_NAME = "shaders/gl_3d_object.frag";

    private static final int BYTES_PER_FLOAT = 4;
    private static final int FLOATS_PER_VERTEX_POSITION = 3;
    public static final int FLOATS_PER_VERTEX_NORMAL = 3;
    public static final int FLOATS_PER_TEX_POINT = 2;
    private static final int STRIDE = (FLOATS_PER_VERTEX_POSITION + FLOATS_PER_VERTEX_NORMAL + FLOATS_PER_TEX_POINT) * BYTES_PER_FLOAT;

    // |||||||||||||||||||||||||||||||||||   RENDERING   |||||||||||||||||||||||||||||||||||||||||||

    private final int[] textures = new int[1];

    // |||||||||||||||||||||||||||||||||||||   MATRICES   |||||||||||||||||||||||||||||||||||||||||||
    private final float[] modelMatrix = new float[16];      // model matrix
    /**
     * Written by drawDoor for the object currently being drawn and overwritten for the next one.
     */
    private final float[] modelViewMatrix = new float[16];  // model * viewDrawable matrix
    /**
     * Also read right after drawDoor by the contour renderer, so the contour uses the same
     * transform as the door it outlines.
     */
    private final float[] modelViewProjectionMatrix = new float[16];    // model * viewDrawable * projection matrix
    // |||||||||||||||||||||||||||||||||   LIGHT AND MATERIAL   |||||||||||||||||||||||||||||||||||||

    private float ambient = 0.2f;
    /**
     * The four material values are sent together as one vec4 by drawObjects at the start of each
     * frame.
     */
    private float diffuse = 2.0f;

    private float specular = 1.0f;
    private float specularPower = 3.0f;

    // |||||||||||||||||||||||||||||||||||   SHADERS   |||||||||||||||||||||||||||||||||||||||||||||
    private int program;
    private int positionAttribute;
    private int normalAttribute;
    private int texCoordAttribute;
    private int textureUniform;
    private int lightingParametersUniform;
    private int materialParametersUniform;
    private int colorCorrectionParameterUniform;
    private int modelViewUniform;
    private int modelViewProjectionUniform;
    private int colorUniform;

    // +++++++++++++++++++++++++++++++++   OBJECT-RELATED STUFF   ++++++++++++++++++++++++++++++++++++
    private final List<Object3D> objects = new ArrayList<>();
    /**
     * Lock shared by add, remove, clear and draw so that both object lists change together and are
     * not modified mid-frame.
     */
    private final Object syncAnchors = new Object();

    // ====================################   CONSTRUCTOR   ======================================
    public DoorsObjectsRenderer() {
    }

    // ====================================   COMPILING SHADERS   ======================================
    private void compileAndLoadShaderProgram(Context context) throws IOException {
        // Must run on the GL thread with a current context; the program is left active after
        // linking.
        int vertexShader = ShaderUtils.loadGLShader(TAG, context, GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_NAME);
        int fragmentShader =
                ShaderUtils.loadGLShader(TAG, context, GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_NAME);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);

        modelViewUniform = GLES20.glGetUniformLocation(program, "u_ModelView");
        modelViewProjectionUniform = GLES20.glGetUniformLocation(program, "u_ModelViewProjection");

        positionAttribute = GLES20.glGetAttribLocation(program, "a_Position");
        normalAttribute = GLES20.glGetAttribLocation(program, "a_Normal");
        texCoordAttribute = GLES20.glGetAttribLocation(program, "a_TexCoord");

        textureUniform = GLES20.glGetUniformLocation(program, "u_Texture");

        lightingParametersUniform = GLES20.glGetUniformLocation(program, "u_LightingParameters");
        materialParametersUniform = GLES20.glGetUniformLocation(program, "u_MaterialParameters");
        colorCorrectionParameterUniform =
                GLES20.glGetUniformLocation(program, "u_ColorCorrectionParameters");

        colorUniform = GLES20.glGetUniformLocation(program, "u_ObjColor");
    }

    // ====================================   NORMALISING & SCALING   ======================================
    private static void normalizeVec3(float[] v) {
        // Scales x, y and z to unit length and leaves any fourth component alone; for example (3,
        // 0, 4) has length 5 and becomes (0.6, 0, 0.8). A zero vector gives an infinite reciprocal
        // and NaN components.
        float reciprocalLength = 1.0f / (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        v[0] *= reciprocalLength;
        v[1] *= reciprocalLength;
        v[2] *= reciprocalLength;
    }

    // ====================================   ADDING & REMOVING ITEMS FOR DRAWING   ======================================
    public void addObjectToRenderer(Object3D object) {
        // Added to both lists under one lock, so the two lists keep the same order;
        // removeLastDoorFromRenderer relies on this.
        synchronized (syncAnchors) {
            objects.add(object);
            modelContourRenderer.addObjectToRenderer(object);
        }
    }

    public boolean atLeastOneDoorAdded() {
        return !objects.isEmpty();
    }

    public void checkIfModelAlreadyExistAndRemove(DoorAR door) {
        synchronized (syncAnchors) {
            if (!objects.isEmpty()) {
                // Matches by reference identity, removing every object that points at this exact
                // door from both lists.
                objects.removeIf(o -> o.getModelReference() == door);
                modelContourRenderer.checkIfModelAlreadyExistAndRemove(door);
            }
        }
    }

    public void clearRenderer() {
        // Empties both lists together; the GL program is kept, so drawing can resume after new
        // objects are added.
        synchronized (syncAnchors) {
            objects.clear();
            modelContourRenderer.clearRenderer();
        }
    }

    // ====================================   CREATING GL STRUCTS   ======================================
    public void createOnGlThread(Context context) throws IOException {
        // Compiles this renderer's program and then the contour program; both must exist before
        // drawObjects.
        compileAndLoadShaderProgram(context);

        modelContourRenderer.createOnGlThread(context);
    }

    // ====================================   DRAWING DOOR FUNCTIONS   ======================================
    //OpenGL-ES 2.0
    public void drawDoor(float[] cameraView, float[] cameraPerspective, Object3D object) {
        // Build the ModelDrawable * View * Projection Matrix
        GLES20.glUseProgram(program);

        // Column-major Android matrices: modelView = view * model and MVP = projection *
        // modelView, so the model transform is applied to a vertex first.
        Matrix.multiplyMM(modelViewMatrix, 0, cameraView, 0, modelMatrix, 0);
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, cameraPerspective, 0, modelViewMatrix, 0);

        // Set the lighting environment properties.
        Matrix.multiplyMV(viewLightDirection, 0, modelViewMatrix, 0, LIGHT_DIRECTION, 0);
        // The model-view matrix can include the object's non-uniform scale, so the transformed
        // light direction is renormalized before it is sent.
        normalizeVec3(viewLightDirection);

        // Set the model-view and MVP matrices.
        GLES20.glUniformMatrix4fv(modelViewUniform, 1, false, modelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(modelViewProjectionUniform, 1, false, modelViewProjectionMatrix, 0);

        // Set lighting parameters
        GLES20.glUniform4f(
                lightingParametersUniform,
                viewLightDirection[0],
                viewLightDirection[1],
                viewLightDirection[2],
                1.f);

        // Set the object's color.
        Object3DModel model = object.getObjectModel();

        // Each object supplies its own RGBA color, read from index 0 of its array.
        GLES20.glUniform4fv(colorUniform, 1, object.getColor(), 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(textureUniform, 0);

        // Bind VBOBuffers
        int vertexBuffer = model.getVertexBufferId();
        int indexBuffer = model.getIndexBufferId();

        // Non-positive buffer ids skip the geometry draw, but the matrices, light and color
        // uniforms above are still set, and the contour is still drawn by the caller.
        if (vertexBuffer > 0 && indexBuffer > 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
            // With a VBO bound, the last argument is a byte offset into that buffer. Positions,
            // normals and texture coordinates sit in separate tightly packed runs, so the stride
            // is 0.
            GLES20.glVertexAttribPointer(
                    positionAttribute,
                    3,
                    GLES20.GL_FLOAT,
                    false,
                    0,
                    model.getVerticesBaseAddress());
            GLES20.glVertexAttribPointer(normalAttribute,
                    3,
                    GLES20.GL_FLOAT,
                    false,
                    0,
                    model.getNormalsBaseAddress());
            GLES20.glVertexAttribPointer(
                    texCoordAttribute,
                    2,
                    GLES20.GL_FLOAT,
                    false,
                    0,
                    model.getTexCoordsBaseAddress());
            // Attribute pointers keep the buffer that was bound when they were set, so the array
            // buffer can be unbound before the draw.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            GLES20.glEnableVertexAttribArray(positionAttribute);
            GLES20.glEnableVertexAttribArray(normalAttribute);
            GLES20.glEnableVertexAttribArray(texCoordAttribute);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, model.getIndexBufferId());
            // Indices are unsigned shorts, so one model can address at most 65,536 distinct
            // vertices.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, model.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

            // Vertex attribute enable state is shared across programs, so disabling here keeps
            // these arrays from staying enabled while the contour program draws.
            GLES20.glDisableVertexAttribArray(positionAttribute);
            GLES20.glDisableVertexAttribArray(normalAttribute);
            GLES20.glDisableVertexAttribArray(texCoordAttribute);
        }

        // Unbinding the texture keeps it from carrying over into later draws.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void drawObjects(float[] view, float[] perspectiveMatrix) {
        // Checked before taking the lock, then the list is walked under the lock.
        if (objects.isEmpty()) return;

        // Configure objects's rendering parameters
        GLES20.glUseProgram(program);
        synchronized (syncAnchors) {

            // Material values are sent once per frame and shared by all objects;
            // setMaterialProperties changes take effect on the next call.
            GLES20.glUniform4f(materialParametersUniform, ambient, diffuse, specular, specularPower);

            for (Object3D object : objects) {
                OrientedCube cube = object.getObjectPose().getOrientedCube();
                float[] scale = cube.scale;
                // Must come before drawDoor, which reads the model matrix built here.
                updateModelMatrix(cube.getPose(), scale);

                // drawDoor leaves this object's MVP in modelViewProjectionMatrix, which is passed
                // straight to the contour draw below.
                drawDoor(view, perspectiveMatrix, object);

                // draw the object's contour
                modelContourRenderer.drawModelContour(modelViewProjectionMatrix, object);
            }
        }
    }

    /**
     * Same per-object steps as the overload above, with the view and projection matrices taken
     * from the camera.
     */
    public void drawObjects(Camera camera) {
        if (objects.isEmpty()) return;

        // Configure objects's rendering parameters
        GLES20.glUseProgram(program);
        synchronized (syncAnchors) {

            GLES20.glUniform4f(materialParametersUniform, ambient, diffuse, specular, specularPower);

            float[] view = camera.getViewMatrix();
            float[] perspectiveMatrix = camera.getProjectionMatrix();
            for (Object3D object : objects) {
                OrientedCube cube = object.getObjectPose().getOrientedCube();
                float[] scale = cube.scale;
                updateModelMatrix(cube.getPose(), scale);

                drawDoor(view, perspectiveMatrix, object);

                // draw the object's contour
                modelContourRenderer.drawModelContour(modelViewProjectionMatrix, object);
            }
        }
    }

    // ====================================   DOORS LISTENERS   ======================================
    public List<Object3D> getObjects() {
        // Returns the internal list itself rather than a copy, so changes made through it bypass
        // syncAnchors and the contour renderer's list.
        return objects;
    }

    public Object3D onSingleTapUp(float x, float y) {
        // Converts the tap position into a world-space ray using the static RulerType values as
        // the screen size and matrix.
        Ray ray = From2Dto3D.screenPointToRay(x, y, RulerType.w, RulerType.h, RulerType.vpm);

        for (Object3D object : objects) {
            // Objects are tested in the order they were added, so when polygons overlap, the
            // earliest-added hit wins.
            if (object.getObjectPose().getPolygonXY().rayIntersection(ray) != null) {
                return object;
            }
        }
        return null;
    }

    public void removeLastDoorFromRenderer() {
        // The empty check prevents remove(-1) on both lists; the last element of each is the same
        // door because additions go to both lists in step.
        if (!objects.isEmpty()) {
            synchronized (syncAnchors) {
                objects.remove(objects.size() - 1);
                modelContourRenderer.removeLastDoorFromRenderer();
            }
        }
    }

    // ====================================   LIGHTING AND MATERIAL   ======================================
    public void setMaterialProperties(float ambient, float diffuse, float specular,
                                      float specularPower) {
        // Only stores the values; drawObjects sends them as one vec4 at the start of each frame.
        this.ambient = ambient;
        this.diffuse = diffuse;
        this.specular = specular;
        this.specularPower = specularPower;
    }

    // ====================================   MATRICES   ======================================

    // Combines the given pose matrix with a scale matrix into the object's model matrix.
    public void updateModelMatrix(float[] modelMatrix, float[] scaleFactors) {
        // Builds a diagonal scale matrix; for example scale factors (0.9, 2.1, 0.05) fill entries
        // 0, 5 and 10.
        float[] scaleMatrix = new float[16];
        Matrix.setIdentityM(scaleMatrix, 0);
        scaleMatrix[0] = scaleFactors[0];
        scaleMatrix[5] = scaleFactors[1];
        scaleMatrix[10] = scaleFactors[2];
        // pose * scale applies the scale in the object's own axes before the pose rotates and
        // moves it. The parameter shadows the field, so this.modelMatrix is the output.
        Matrix.multiplyMM(this.modelMatrix, 0, modelMatrix, 0, scaleMatrix, 0);
    }

    // |||||||||||||||||||||||||||||||||||   DOOR'S CONTOURS RENDERING   |||||||||||||||||||||||||||||||||||||||||||
    private final ModelContourRenderer modelContourRenderer = new ModelContourRenderer();
}
