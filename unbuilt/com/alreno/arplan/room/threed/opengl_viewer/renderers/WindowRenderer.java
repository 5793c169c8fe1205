/*
 * Draws each window object as indexed, lit, textured triangles from the GPU buffers in its model,
 * then draws its outline through a ModelContourRenderer. For each window, drawWindows copies the
 * window's pose and scales it into the shared modelMatrix field. drawWindow derives the model-view
 * and projection matrices from that field, and the contour renderer reuses the resulting
 * projection matrix. The window list and the contour renderer are changed together under the
 * syncAnchors lock so both hold the same objects. createOnGlThread must run on the GL thread
 * before drawing.
 */
package com.alreno.arplan.room.threed.opengl_viewer.renderers;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alreno.arplan.room.threed.opengl_viewer.Camera;
import com.alreno.arplan.room.threed.opengl_viewer.common.ShaderUtils;
import com.alreno.arplan.room.threed.opengl_viewer.math.OrientedCube;
import com.alreno.arplan.room.threed.opengl_viewer.renderers.objects.Object3DModel;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.mock.Object3D;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES20.*;
import static android.opengl.Matrix.multiplyMM;
import static android.opengl.Matrix.setIdentityM;

public class WindowRenderer
{
	private static final String TAG = "||||" + WindowRenderer.class.getSimpleName() + " :";

	private static final int COORDS_PER_VERTEX = 3;

	// Shader names.
	private static final String VERTEX_SHADER_NAME = "shaders/gl_3d_object.vert";
	private static final String FRAGMENT_SHADER_NAME = "shaders/gl_3d_object.frag";

	private final float[] viewLightDirection = new float[4];
	/**
	 * Four color floats; drawWindow takes each window's color from its XY polygon instead.
	 */
	private static final float[] DEFAULT_COLOR = {0.3f,0.3f,0.7f,1.f};


	private int modelViewUniform;
	private int modelViewProjectionUniform;

	private int positionAttribute;
	private int normalAttribute;
	private int texCoordAttribute;
	private int textureUniform;

	private int lightingParametersUniform;
	private int materialParametersUniform;
	private int colorUniform;
	private int colorCorrectionParameterUniform;

	private int program;

	/**
	 * Texture handle bound to unit 0 for every window draw.
	 */
	private final int[] textures = new int[1];

	// Stores the initial model matrix. Defines model translation and rotation.
	private final float[] modelMatrix = new float[16];

	// Stores a copy of the modelView matrix to be used for calculating scene lighting.
	private final float[] modelViewMatrix = new float[16];

	// Stores the modelViewProjection matrix passed to the shaders.
	private final float[] modelViewProjectionMatrix = new float[16];

	/**
	 * Material values are sent as one vec4 in drawWindow, so a change takes effect on the next
	 * draw.
	 */
	private float ambient = 0.3f;
	private float diffuse = 1.0f;
	private float specular = 1.0f;
	private float specularPower = 6.0f;

	private final List<Object3D> windows = new ArrayList<>();
	/**
	 * Guards windows and modelContourRenderer together so a window is never drawn while the list
	 * is being changed.
	 */
	private final Object syncAnchors = new Object();
	private final ModelContourRenderer modelContourRenderer = new ModelContourRenderer();


	private static final float[] LIGHT_DIRECTION = {0.25f, 0.866f, 0.433f, 0f};

	/**
	 * Links the object shader and caches its uniform and attribute locations for drawWindow.
	 */
	private void compileAndLoadShaderProgram(Context context) throws IOException
	{
		final int vertexShader = ShaderUtils.loadGLShader(TAG,
				context, GL_VERTEX_SHADER, VERTEX_SHADER_NAME);
		final int fragmentShader = ShaderUtils.loadGLShader(TAG,
				context, GL_FRAGMENT_SHADER, FRAGMENT_SHADER_NAME);

		program = glCreateProgram();
		glAttachShader(program, vertexShader);
		glAttachShader(program, fragmentShader);
		glLinkProgram(program);
		glUseProgram(program);

		modelViewUniform = glGetUniformLocation(program, "u_ModelView");
		modelViewProjectionUniform = glGetUniformLocation(program, "u_ModelViewProjection");

		positionAttribute = glGetAttribLocation(program, "a_Position");
		normalAttribute = glGetAttribLocation(program, "a_Normal");
		texCoordAttribute = glGetAttribLocation(program, "a_TexCoord");

		textureUniform = glGetUniformLocation(program, "u_Texture");

		lightingParametersUniform = glGetUniformLocation(program, "u_LightingParameters");
		materialParametersUniform = glGetUniformLocation(program, "u_MaterialParameters");
		colorCorrectionParameterUniform = glGetUniformLocation(program, "u_ColorCorrectionParameters");
		colorUniform = glGetUniformLocation(program, "u_ObjColor");
	}

	/** Normalizes a 3D vector in place. */
	private static void normalizeVec3(float[] v)
	{
		// Dividing each component by the length gives unit length; for example, (3, 4, 0) becomes
		// (0.6, 0.8, 0).
		float reciprocalLength = 1.0f / (float) Math.sqrt(
				v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		v[0] *= reciprocalLength;
		v[1] *= reciprocalLength;
		v[2] *= reciprocalLength;
	}

	public void addWindowToRenderer(Object3D window)
	{
		synchronized (syncAnchors)
		{
			windows.add(window);
			modelContourRenderer.addObjectToRenderer(window);
		}
	}

	public void clearRenderer()
	{
		synchronized (syncAnchors)
		{
			windows.clear();
			modelContourRenderer.clearRenderer();
		}
	}

	/**
	 * The identity start means a drawWindow call made before any updateModelMatrix call uses the
	 * camera view alone.
	 */
	public void createOnGlThread(Context context) throws IOException
	{
		compileAndLoadShaderProgram(context);
		modelContourRenderer.createOnGlThread(context);
		setIdentityM(modelMatrix, 0);
	}

	/**
	 * Relies on updateModelMatrix having set modelMatrix for this window first; it leaves
	 * modelViewProjectionMatrix filled in for the caller to reuse.
	 */
	public void drawWindow(Camera camera, Object3D window)
	{

		glUseProgram(program);

		// Calculate the projection and view transformation
		multiplyMM(modelViewMatrix, 0, camera.getViewMatrix(), 0, modelMatrix, 0);
		multiplyMM(modelViewProjectionMatrix, 0, camera.getProjectionMatrix(), 0, modelViewMatrix, 0);


		// Set the position of the light
		Matrix.multiplyMV(viewLightDirection, 0, modelViewMatrix, 0, LIGHT_DIRECTION, 0);
		normalizeVec3(viewLightDirection);
		GLES20.glUniform4f(lightingParametersUniform, viewLightDirection[0], viewLightDirection[1], viewLightDirection[2], 1.f);

		Object3DModel objectModel = window.getObjectModel();

		glUniform4fv(colorUniform, 1 , window.getObjectPose().getPolygonXY().getColor() , 0);

		GLES20.glUniform4f(materialParametersUniform, ambient, diffuse, specular, specularPower);

		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		glUniform1i(textureUniform, 0);

		int vertex_buffer = objectModel.getVertexBufferId();
		int index_buffer = objectModel.getIndexBufferId();

		// Buffer ids of 0 mean the model has no GPU data yet, so nothing is drawn and only the
		// texture is unbound.
		if (vertex_buffer > 0 && index_buffer > 0) {
			glBindBuffer(GL_ARRAY_BUFFER, vertex_buffer);
			// While an array buffer is bound, the last argument is a byte offset into it; stride 0
			// means positions, normals and texture coordinates each sit in tightly packed separate
			// blocks.
			glVertexAttribPointer(positionAttribute, COORDS_PER_VERTEX, GL_FLOAT, false, 0, objectModel.getVerticesBaseAddress());
			glVertexAttribPointer(normalAttribute, COORDS_PER_VERTEX, GL_FLOAT, false, 0, objectModel.getNormalsBaseAddress());
			glVertexAttribPointer(texCoordAttribute, 2, GL_FLOAT, false, 0, objectModel.getTexCoordsBaseAddress());
			// Unbinding keeps later draws that use client-side arrays, such as ShapesRenderer,
			// from having their pointers read as offsets into this buffer.
			glBindBuffer(GL_ARRAY_BUFFER, 0);

			glUniformMatrix4fv(modelViewUniform, 1, false, modelViewMatrix, 0);
			glUniformMatrix4fv(modelViewProjectionUniform, 1, false, modelViewProjectionMatrix, 0);

			glEnableVertexAttribArray(positionAttribute);
			glEnableVertexAttribArray(normalAttribute);
			glEnableVertexAttribArray(texCoordAttribute);

			glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, index_buffer);
			// Indices are 16-bit, so a model can address at most 65536 distinct vertices.
			glDrawElements(GL_TRIANGLES, objectModel.getIndexCount(), GL_UNSIGNED_SHORT, 0);
			glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);

			// Disabling these arrays keeps their pointers from being read by the next program's
			// draw calls.
			glDisableVertexAttribArray(positionAttribute);
			glDisableVertexAttribArray(normalAttribute);
			glDisableVertexAttribArray(texCoordAttribute);
		}

		GLES20.glBindTexture(GL_TEXTURE_2D, 0);
	}

	public void drawWindows(Camera camera)
	{
		// This check runs outside the lock, so it only skips drawing when the list is empty at
		// that moment.
		if (windows.isEmpty())
			return;

		glUseProgram(program);

		synchronized (syncAnchors)
		{
			for (Object3D window : windows)
			{
				OrientedCube windowCube = window.getObjectPose().getOrientedCube();

				// A fresh copy is taken so that scaling never writes into the window's own pose
				// array.
				float[] modelMatrix = new float[16];
				System.arraycopy(windowCube.getPose(),0,modelMatrix,0,windowCube.getPose().length);

				updateModelMatrix(modelMatrix, windowCube.scale);
				drawWindow(camera, window);

				// Must follow drawWindow, which has just computed the projection matrix for this
				// window.
				modelContourRenderer.drawModelContour(modelViewProjectionMatrix, window);
			}
		}

	}


	/**
	 * Updates the material properties for ambient, diffuse, specular, and specularPower.
	 *
	 * @param ambient Intensity of non-directional surface lighting.
	 * @param diffuse Diffuse factor of directional lighting.
	 * @param specular Specular factor of directional lighting.
	 * @param specularPower Sharpness of specular reflection.
	 */
	public void setMaterialProperties(
			float ambient, float diffuse, float specular, float specularPower) {
		this.ambient = ambient;
		this.diffuse = diffuse;
		this.specular = specular;
		this.specularPower = specularPower;
	}

	/**
	 * Builds a diagonal scale matrix (column-major entries 0, 5 and 10) and right-multiplies the
	 * pose by it, so scaling happens in object space before the pose rotates and moves it. A scale
	 * of {2, 1, 0.5} doubles width and halves depth.
	 */
	public void updateModelMatrix(float[] modelMatrix, float[] scaleMatrix3) {

		float[] scaleMatrix = new float[16];
		setIdentityM(scaleMatrix, 0);
		scaleMatrix[0] = scaleMatrix3[0];
		scaleMatrix[5] = scaleMatrix3[1];
		scaleMatrix[10] = scaleMatrix3[2];
		multiplyMM(this.modelMatrix, 0, modelMatrix, 0, scaleMatrix, 0);
	}
}
