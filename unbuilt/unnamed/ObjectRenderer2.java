/*
 * Draws a set of 3D AR object meshes with a lit, textured shader and outlines each one in a
 * contour pass. Renderers are kept in objects and mirrored in contourRenderer.objects, and the add
 * and remove methods change both lists under lock. initShaders must run on the thread holding the
 * GL context before any drawing, because it builds both programs and caches their locations. For
 * each object, drawAll builds a model matrix from pose and scale; drawObject then derives the
 * model-view and MVP matrices and issues the draw, and the contour pass reuses that MVP.
 * updateObjectTransform writes a new pose and scale, which the next drawAll reads.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class ObjectRenderer2 {
    public static final String TAG = "||||" + ObjectRenderer2.class.getSimpleName();

    /**
     * Light vector with w of 0, so multiplyMV applies the model-view rotation and scale but no
     * translation; its length is 1 (0.0625 + 0.75 + 0.1875).
     */
    public static final float[] LIGHT_DIRECTION = new float[] { 0.25f, 0.866f, 0.433f, 0.0f };

    /**
     * Scratch output of each drawObject call; it is overwritten per object and sent as the xyz of
     * u_LightingParameters.
     */
    public final float[] lightDirection = new float[4];
    /**
     * The texture name at index 0 is bound to unit 0 for each object with a mesh, then unbound.
     */
    public final int[] textureId = new int[1];
    /**
     * Shared between methods: drawAll fills modelMatrix before each drawObject, and drawObject
     * leaves modelViewProjectionMatrix for the contour pass, so these calls must stay in that
     * order and on one thread.
     */
    public final float[] modelMatrix = new float[16];
    public final float[] modelViewMatrix = new float[16];
    public final float[] modelViewProjectionMatrix = new float[16];
    /**
     * Sent as the x and z of u_MaterialParameters once per drawAll, beside the fixed 2.0 and 3.0.
     */
    public float ambient=0.2F, contrast=1.0f;
    /**
     * Each renderer here is also in contourRenderer.objects; the add and remove methods change
     * both lists together under lock, so both passes draw the same set.
     */
    public final ArrayList<ObjectRenderer> objects = new ArrayList<>();
    public final Object lock = new Object();
    public final ContourRenderer contourRenderer = new ContourRenderer();

    /**
     * Appends, so list order is insertion order; the remove-top methods rely on this to take the
     * latest match.
     */
    public final void addObject(ObjectRenderer o){
        synchronized(lock){
            objects.add(o);
            contourRenderer.objects.add(o);
        }
    }

    /**
     * Compares arObject by reference and removes every renderer tied to that door from both lists.
     */
    public final void removeObject(DoorAR f){
        synchronized(lock){
            objects.removeIf(o -> o.arObject==f);
            contourRenderer.objects.removeIf(o -> ((ObjectRenderer) o).arObject==f);
        }
    }

    /**
     * Filled by initShaders; glGetUniformLocation and glGetAttribLocation return -1 for a name the
     * linked program does not use.
     */
    public int program;
    public int uModelViewLocation;
    public int uModelViewProjectionLocation;
    public int aPositionLocation;
    public int aNormalLocation;
    public int aTexCoordLocation;

    public int uTextureLocation;
    public int uLightingParametersLocation;
    public int uMaterialParametersLocation;
    public int uObjColorLocation;

    /**
     * Needs a current GL context. It leaves the contour program in use, which is why drawAll and
     * drawObject select program again before drawing.
     */
    public final void initShaders(Context context){
        int vertexShader = GlUtils.loadShader(context, TAG, "shaders/gl_3d_object.vert", GLES20.GL_VERTEX_SHADER);
        int fragmentShader = GlUtils.loadShader(context, TAG, "shaders/gl_3d_object.frag", GLES20.GL_FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);

        uModelViewLocation = GLES20.glGetUniformLocation(program, "u_ModelView");
        uModelViewProjectionLocation = GLES20.glGetUniformLocation(program, "u_ModelViewProjection");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aNormalLocation = GLES20.glGetAttribLocation(program, "a_Normal");
        aTexCoordLocation = GLES20.glGetAttribLocation(program, "a_TexCoord");

        uTextureLocation = GLES20.glGetUniformLocation(program, "u_Texture");
        uLightingParametersLocation = GLES20.glGetUniformLocation(program, "u_LightingParameters");
        uMaterialParametersLocation = GLES20.glGetUniformLocation(program, "u_MaterialParameters");
        GLES20.glGetUniformLocation(program, "u_ColorCorrectionParameters");
        uObjColorLocation = GLES20.glGetUniformLocation(program, "u_ObjColor");

        // The contour program's handle and its two locations are stored on contourRenderer, whose
        // draw uses them.
        int contourVertexShader = GlUtils.loadShader(context, ContourRenderer.TAG, "shaders/gl_3d_object_contours.vert", GLES20.GL_VERTEX_SHADER);
        int contourFragmentShader = GlUtils.loadShader(context, ContourRenderer.TAG, "shaders/gl_3d_object_contours.frag", GLES20.GL_FRAGMENT_SHADER);
        int contourProgram = GLES20.glCreateProgram();
        contourRenderer.program = contourProgram;
        GLES20.glAttachShader(contourProgram, contourVertexShader);
        GLES20.glAttachShader(contourRenderer.program, contourFragmentShader);
        GLES20.glLinkProgram(contourRenderer.program);
        GLES20.glUseProgram(contourRenderer.program);
        contourRenderer.uModelViewProjectionLocation = GLES20.glGetUniformLocation(contourRenderer.program, "u_ModelViewProjection");
        contourRenderer.aPositionLocation = GLES20.glGetAttribLocation(contourRenderer.program, "a_Position");
    }

    /**
     * Expects modelMatrix to hold this object's model transform; it computes modelView = view x
     * model and MVP = projection x modelView.
     */
    public final void drawObject(float[] cameraView, float[] cameraPerspective, ObjectRenderer renderer){
        GLES20.glUseProgram(program);
        Matrix.multiplyMM(modelViewMatrix, 0, cameraView, 0, modelMatrix, 0);
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, cameraPerspective, 0, modelViewMatrix, 0);

        // The light is moved into view space and then normalised, because any scale in the
        // model-view would change its length; with an identity model-view it stays the unit
        // constant.
        Matrix.multiplyMV(lightDirection, 0, modelViewMatrix, 0, LIGHT_DIRECTION, 0);
        float lightNorm = 1.0F / (float) Math.sqrt((double)(lightDirection[0] * lightDirection[0] + lightDirection[1] * lightDirection[1] + lightDirection[2] * lightDirection[2]));
        lightDirection[0] *= lightNorm;
        lightDirection[1] *= lightNorm;
        lightDirection[2] *= lightNorm;

        GLES20.glUniformMatrix4fv(uModelViewLocation, 1, false, modelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(uModelViewProjectionLocation, 1, false, modelViewProjectionMatrix, 0);
        GLES20.glUniform4f(uLightingParametersLocation, lightDirection[0], lightDirection[1], lightDirection[2], 1.f);


        var fr = renderer.mesh;
        // Without a mesh, the matrices and light uniforms are already set but nothing is bound or
        // drawn.
        if(fr==null) return;

        GLES20.glUniform4fv(uObjColorLocation, 1, renderer.model.material.getColor(), 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        GLES20.glUniform1i(uTextureLocation, 0);

        // Both buffer names must be positive, since 0 means no buffer; otherwise only the texture
        // bind and unbind happen.
        int vbo = fr.vertexBufferId, ibo = fr.indexBufferId;
        if(vbo>0 && ibo>0) {

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
            // Stride 0 means tightly packed data; the last argument is each attribute's byte
            // offset inside the same VBO.
            GLES20.glVertexAttribPointer(aPositionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glVertexAttribPointer(aNormalLocation, 3, GLES20.GL_FLOAT, false, 0, fr.vertexCount);
            GLES20.glVertexAttribPointer(aTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, fr.texCoordOffset);
            // Unbinding after the pointer calls keeps the draw working, since each call recorded
            // the buffer that was bound when it ran.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            GLES20.glEnableVertexAttribArray(aPositionLocation);
            GLES20.glEnableVertexAttribArray(aNormalLocation);
            GLES20.glEnableVertexAttribArray(aTexCoordLocation);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, fr.indexBufferId);
            // The index count is the ShortBuffer's limit, and GL_UNSIGNED_SHORT restricts indices
            // to the range 0 to 65535.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, ((ShortBuffer) fr.indices).limit(), GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

            GLES20.glDisableVertexAttribArray(aPositionLocation);
            GLES20.glDisableVertexAttribArray(aNormalLocation);
            GLES20.glDisableVertexAttribArray(aTexCoordLocation);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Sets the material uniform once, then for each renderer with a mesh draws the object and its
     * contour; null renderers and renderers without a mesh are skipped.
     */
    public final void drawAll(float[] cameraView, float[] cameraPerspective){
        if(objects.isEmpty()) return;
        GLES20.glUseProgram(program);
        synchronized (lock) {
            GLES20.glUniform4f(uMaterialParametersLocation, ambient, 2.0f, contrast, 3.0f);
            int size = objects.size();
            for (int i = 0; i < size; i++) {
                ObjectRenderer renderer = objects.get(i);
                if (renderer == null) continue;
                var obj = renderer.model;
                if(renderer.mesh==null)
                    continue;
                var transform = obj.transform;
                // Model matrix is the pose matrix multiplied by a scale matrix
                float[] scaleMatrix = new float[16];
                Matrix.setIdentityM(scaleMatrix, 0);
                scaleMatrix[0] = transform.scale[0];
                scaleMatrix[5] = transform.scale[1];
                scaleMatrix[10] = transform.scale[2];
                // modelMatrix = pose x scale, so scaling happens in object space before the pose;
                // a scale of (2, 1, 1) doubles the mesh along its own x axis before it is rotated
                // and placed.
                Matrix.multiplyMM(modelMatrix, 0, transform.matrix, 0, scaleMatrix, 0);
                drawObject(cameraView, cameraPerspective, renderer);

                // Must follow drawObject, which has just written the MVP that this call reads.
                contourRenderer.draw(modelViewProjectionMatrix, renderer);
            }
        }
    }

    /**
     * Removes at most one renderer per call: the last one that RendererFilter variant 4 accepts,
     * which is the most recently added match. Nothing happens if none matches.
     */
    public final void removeTopObject(){
        if(objects.isEmpty()) return;
        synchronized (lock) {
            List topWalls = (List) objects.stream()
                    .filter(new RendererFilter((byte) 4))
                    .collect(Collectors.toList());
            if(topWalls.isEmpty()) return;
            ObjectRenderer obj = (ObjectRenderer) topWalls.get(topWalls.size()-1);
            objects.remove(obj);
            contourRenderer.objects.remove(obj);
        }
    }

    /**
     * Works like removeTopObject but selects with RendererFilter variant 5.
     */
    public final void removeTopOverlay(){
        if(objects.isEmpty()) return;
        synchronized (lock) {
            List topOverlays = (List) objects.stream()
                    .filter(new RendererFilter((byte) 5))
                    .collect(Collectors.toList());
            if(topOverlays.isEmpty()) return;
            ObjectRenderer obj = (ObjectRenderer) topOverlays.get(topOverlays.size()-1);
            objects.remove(obj);
            contourRenderer.objects.remove(obj);
        }
    }

    /**
     * Copies the wall's pose matrix and the first three scale values into every renderer tied to
     * w, and the next drawAll uses them; scale needs at least three entries.
     */
    public final void updateObjectTransform(ArWallObject w, float[] scale){
        var N=objects.size();
        for(var i=0; i<N;i++) {
            var t = objects.get(i);
            if(t.arObject==w){
                var tr = t.model.transform;
                float[] matrix = w.getPoseMatrix();
                System.arraycopy(scale, 0, tr.scale, 0, 3);
                System.arraycopy(matrix, 0, tr.matrix, 0, matrix.length);
            }
        }
    }

}
