/*
 * Builds a Filament renderable for a textured square in the constructor. It creates an index
 * buffer and a vertex buffer for a quad spanning -1 to 1, and loads a material from the renderer's
 * assets. It then creates an entity in the renderer's scene and attaches the geometry and a
 * material instance to it. Each native creation step is checked, and a failed step ends
 * construction with an error.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.filament.Engine;
import com.google.android.filament.IndexBuffer;
import com.google.android.filament.Material;
import com.google.android.filament.MaterialInstance;
import com.google.android.filament.RenderableManager;
import com.google.android.filament.Texture;
import com.google.android.filament.VertexBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public final class CanvasRenderable {
   
    /**
     * One texture coordinate pair per vertex, in the same order as POSITIONS, so corner (-1,-1)
     * samples (0,0) and corner (1,1) samples (1,1).
     */
    public static final float[] TEXCOORDS = {
        0.0f, 0.0f,
        1.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f
    };

    /**
     * Two floats per vertex, giving corners (-1,-1), (1,-1), (-1,1) and (1,1).
     */
    public static final float[] POSITIONS = {
        -1.0f, -1.0f,
         1.0f, -1.0f,
        -1.0f,  1.0f,
         1.0f,  1.0f
    };

    /**
     * Triangles (0,1,2) and (2,1,3) share the edge between vertices 1 and 2 and together cover the
     * square. The six entries match the index count set on the builder.
     */
    public static final short[] INDICES = {
        0, 1, 2, 2, 1, 3
    };

    public Bitmap bitmap;
    public Texture texture;

    public final ArCoreRenderer renderContext;
    public final String tag;
    public final ArrayList items;

    public final IndexBuffer indexBuffer;
    public final VertexBuffer vertexBuffer;

    public final MaterialInstance materialInstance;

    public final Canvas canvas;
    public final int entity;

    public CanvasRenderable(ArCoreRenderer arCoreRenderer) {

    	this.renderContext = arCoreRenderer;
		this.tag = "||||".concat(CanvasRenderable.class.getSimpleName());
        this.items = new ArrayList<>();

		// Index buffer: 6 indices for the two triangles of the quad
		long indexBuilder = IndexBuffer.d();
		new NativeFinalizer((byte) 2, indexBuilder);
		IndexBuffer.c(6, indexBuilder);
		IndexBuffer.a(0, indexBuilder);
        Engine engine = arCoreRenderer.engine;
		long indexHandle = IndexBuffer.b(indexBuilder, engine.getNativeObject());
		if (indexHandle == 0L) {
			// If fail returns normally, throw null still ends the constructor with a
			// NullPointerException, so no half-built object escapes.
			ErrorUtils.fail("Couldn't create IndexBuffer");
			throw null;
		}
		IndexBuffer indices = new IndexBuffer();
		indices.a = indexHandle;
		// put leaves the buffer position at the end, so the buffer is rewound before upload to
		// expose all six indices.
		ShortBuffer indexData = ShortBuffer.allocate(6);
		indexData.put(INDICES);
		((Buffer) indexData).rewind();
		indices.g(engine, indexData);
		this.indexBuffer = indices;

		// Vertex buffer: 4 vertices, positions in buffer 0, texture coordinates in buffer 1
		long vertexBuilder = VertexBuffer.e();
		new NativeFinalizer((byte) 9, vertexBuilder);
		VertexBuffer.d(8, vertexBuilder);
		VertexBuffer.b(2, vertexBuilder);
		VertexBuffer.a(vertexBuilder, NativeEnums.toNative(1), 0, NativeEnums.toNative(20));
		VertexBuffer.a(vertexBuilder, NativeEnums.toNative(4), 1, NativeEnums.toNative(20));
		long vertexHandle = VertexBuffer.c(vertexBuilder, engine.getNativeObject());
		if (vertexHandle == 0L) {
			ErrorUtils.fail("Couldn't create VertexBuffer");
			throw null;
		}
		VertexBuffer vertices = new VertexBuffer();
		vertices.a = vertexHandle;
		vertices.h(engine, 0, FilamentHelper.FloatBufferOf(POSITIONS));
		vertices.h(engine, 1, FilamentHelper.FloatBufferOf(TEXCOORDS));
		this.vertexBuffer = vertices;

        // The whole asset is passed to the material builder, with its remaining byte count as the
        // size.
        final ByteBuffer material = arCoreRenderer.readAsset("materials/canvas.filamat");
        int remaining = material.remaining();
        long materialHandle = Material.a(engine.getNativeObject(), remaining, material);
        if (materialHandle == 0L) {
			ErrorUtils.fail("Couldn't create Material");
			throw null;
        }
        this.materialInstance = new Material(materialHandle).b();
        // The Canvas is created without a backing bitmap.
        canvas = new Canvas();

		// The entity joins the scene before its renderable component exists, so a failure below
		// ends construction with the entity already added.
		entity = EntityHolder.INSTANCE.create();
		arCoreRenderer.scene.a(entity);

		// Renderable component linking the quad geometry and the material to the entity
		long renderableBuilder = RenderableManager.i();
		new NativeFinalizer((byte) 6, renderableBuilder);
		RenderableManager.c(renderableBuilder);
		RenderableManager.h(renderableBuilder);
		RenderableManager.d(renderableBuilder);
		RenderableManager.e(renderableBuilder, this.vertexBuffer.g(), this.indexBuffer.f());
		RenderableManager.g(renderableBuilder, this.materialInstance.a());
		if (!RenderableManager.b(entity, renderableBuilder, engine.getNativeObject())) {
			// The error message includes the entity id to point to the matching log entry.
			ErrorUtils.fail(StringHelper.join(entity, "Couldn't create Renderable component for entity ", ", see log."));
			throw null;
		}
    }
}
