/*
 * Sets up a Filament renderable for a preview grid. It loads a compiled material from an asset,
 * builds a vertex buffer and an index buffer through native builder handles, creates an entity,
 * and attaches a renderable component to it. Each native creation step checks for a zero handle
 * and fails with a message if it gets one. The renderable takes its bounds from boundingBox, its
 * geometry from both buffers with indexCount indices, and its material instance. Two quads,
 * current and target, start as the same 0.2-unit square centred on the origin at height planeY.
 */
package unnamed;

import com.google.android.filament.Engine;
import com.google.android.filament.IndexBuffer;
import com.google.android.filament.Material;
import com.google.android.filament.MaterialInstance;
import com.google.android.filament.RenderableManager;
import com.google.android.filament.VertexBuffer;

import java.nio.ByteBuffer;

public final class GridPreview {
    public final QuadPatch currentQuad;
    public final QuadPatch targetQuad;
    public final ArCoreRenderer renderer;
    public final Material material;
    public final MaterialInstance materialInstance;
    public final VertexBuffer vertexBuffer;
    public final IndexBuffer indexBuffer;
    public int indexCount;
    public final int entity;
    public final float[] bounds;
    public final HeightGrid boundingBox;
    public float planeY;

    public GridPreview(ArCoreRenderer renderer) {
        this.renderer = renderer;
        this.bounds = new float[]{0.1f, 0.1f, 0.1f, -0.1f, -0.1f, -0.1f};
        this.boundingBox = new HeightGrid((byte) 11);
        ByteBuffer buffer = renderer.readAsset("materials/preview.filamat");
        int remaining = buffer.remaining();
        Engine engine = renderer.engine;
        // The native call receives the engine handle, the count of bytes left in the buffer and
        // the buffer itself; a zero result means creation failed.
        long nativeMaterial = Material.a(engine.getNativeObject(), remaining, buffer);
        if (nativeMaterial == 0L) {
            Errors.fail("Couldn't create Material");
            // throw null ends this path with a NullPointerException even if Errors.fail returns.
            throw null;
        }
        this.material = new Material(nativeMaterial);
        this.materialInstance = this.material.b();
        long vertexBuilder = VertexBuffer.e();
        new NativeHandle((byte) 9, vertexBuilder);
        // The builders receive fixed sizes of 1000 here and 2994 below.
        VertexBuffer.d(1000, vertexBuilder);
        VertexBuffer.b(2, vertexBuilder);
        VertexBuffer.a(vertexBuilder, Attributes.toNative(1), 0, Attributes.toNative(21));
        VertexBuffer.a(vertexBuilder, Attributes.toNative(2), 1, Attributes.toNative(22));
        long nativeVertexBuffer = VertexBuffer.c(vertexBuilder, engine.getNativeObject());
        if (nativeVertexBuffer == 0L) {
            Errors.fail("Couldn't create VertexBuffer");
            throw null;
        }
        VertexBuffer vertexBuffer = new VertexBuffer();
        vertexBuffer.a = nativeVertexBuffer;
        this.vertexBuffer = vertexBuffer;
        long indexBuilder = IndexBuffer.d();
        new NativeHandle((byte) 2, indexBuilder);
        IndexBuffer.c(2994, indexBuilder);
        IndexBuffer.a(1, indexBuilder);
        long nativeIndexBuffer = IndexBuffer.b(indexBuilder, engine.getNativeObject());
        if (nativeIndexBuffer == 0L) {
            Errors.fail("Couldn't create IndexBuffer");
            throw null;
        }
        IndexBuffer indexBuffer = new IndexBuffer();
        indexBuffer.a = nativeIndexBuffer;
        this.indexBuffer = indexBuffer;
        // The entity comes from the shared manager in EntityHolder and must exist before the
        // renderable is attached to it.
        int entity = EntityHolder.manager.create();
        this.entity = entity;
        // At this point indexCount is still 0, so the first component is given an index count of
        // 0.
        createRenderable();
        // planeY is still 0 here, so both quads lie on the y=0 plane, with corners at ±0.1 in x
        // and z in the order (-,-), (-,+), (+,+), (+,-).
        this.currentQuad = new QuadPatch(new Vector3(-0.1f, this.planeY, -0.1f), new Vector3(-0.1f, this.planeY, 0.1f), new Vector3(0.1f, this.planeY, 0.1f), new Vector3(0.1f, this.planeY, -0.1f));
        // Built from separate Vector3 objects, so changing one quad's corners does not move the
        // other's.
        this.targetQuad = new QuadPatch(new Vector3(-0.1f, this.planeY, -0.1f), new Vector3(-0.1f, this.planeY, 0.1f), new Vector3(0.1f, this.planeY, 0.1f), new Vector3(0.1f, this.planeY, -0.1f));
    }

    /**
     * Builds a renderable and attaches it to entity, using boundingBox.first as the minimum
     * corner, boundingBox.second as the maximum, the current indexCount and the material instance.
     * It reads these values at call time, so changes made after construction take effect only when
     * it is called again.
     */
    public final void createRenderable() {
        long builder = RenderableManager.i();
        new NativeHandle((byte) 6, builder);
        RenderableManager.d(builder);
        HeightGrid boundingBox = this.boundingBox;
        float[] min = (float[]) boundingBox.first;
        float minX = min[0];
        float minY = min[1];
        float minZ = min[2];
        float[] max = (float[]) boundingBox.second;
        RenderableManager.a(builder, minX, minY, minZ, max[0], max[1], max[2]);
        int indexCount = this.indexCount;
        RenderableManager.f(builder, this.vertexBuffer.g(), this.indexBuffer.f(), indexCount);
        RenderableManager.g(builder, this.materialInstance.a());
        long nativeEngine = this.renderer.engine.getNativeObject();
        int entity = this.entity;
        // A true result means the component was attached; otherwise fail is called with the entity
        // id in the message.
        if (RenderableManager.b(entity, builder, nativeEngine)) {
            return;
        }
        Errors.fail(Strings.wrap(entity, "Couldn't create Renderable component for entity ", ", see log."));
    }
}
