/*
 * Serves two unrelated roles, chosen by the type byte, and reuses the same fields for both. The
 * renderer constructor (type 1 for the grid, any other byte for the grid border) loads a material
 * asset and creates vertex and index buffers and an entity through the Filament engine of an
 * ArCoreRenderer. It then calls attach to build the Renderable component for that entity. The
 * string constructor (type 2) only stores ad-session inputs in those fields. createSession later
 * turns them into an OM JavaScript session handle, or returns null when an input fails validation.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

import com.google.android.filament.Engine;
import com.google.android.filament.IndexBuffer;
import com.google.android.filament.Material;
import com.google.android.filament.MaterialInstance;
import com.google.android.filament.RenderableManager;
import com.google.android.filament.VertexBuffer;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class GridRenderable implements SessionSource {
   /**
    * 1 selects the grid and 2 the ad session; the renderer constructor treats any other byte as
    * the grid border.
    */
   public final byte type;
   /**
    * The Filament entity from EntityHolder.generator on renderer instances; the impression type
    * code on type 2 instances.
    */
   public final int entityId;
   /**
    * The ArCoreRenderer on renderer instances, the partner name String on type 2. The other Object
    * fields are reused in the same way, so their runtime type depends on which constructor ran.
    */
   public final Object owner;
   public final Object material;
   public final Object materialInstance;
   public final Object indexBuffer;
   /**
    * Read by attach as the renderable priority. The renderer constructors never assign it, so it
    * is 0 on the attach they make. On type 2 it holds the creative type code.
    */
   public int priority;
   public final Object vertexBuffer;

   /**
    * Starts a RenderableManager builder and passes RenderableManager.f the vertex buffer, the
    * index buffer and the current priority, and RenderableManager.g the material instance. It then
    * calls RenderableManager.b with the entity and the owner engine's native object. Both switch
    * arms run identical steps. It needs the buffers, material instance and entity already set,
    * which is why the constructors call it last.
    */
   public void attach() {
      byte type = this.type;
      int entityId = this.entityId;
      Object owner = this.owner;
      Object materialInstance = this.materialInstance;
      Object indexBuffer = this.indexBuffer;
      Object vertexBuffer = this.vertexBuffer;
      switch (type) {
         case 0: {
            long builder = RenderableManager.i();
            new NativeHandle((byte) 6, builder);
            RenderableManager.c(builder);
            RenderableManager.h(builder);
            RenderableManager.d(builder);
            VertexBuffer vertices = (VertexBuffer) vertexBuffer;
            IndexBuffer indices = (IndexBuffer) indexBuffer;
            int priority = this.priority;
            RenderableManager.f(builder, vertices.g(), indices.f(), priority);
            RenderableManager.g(builder, ((MaterialInstance) materialInstance).a());
            // A false result means the component was not created; the failure is reported with the
            // entity id in the message.
            if (!RenderableManager.b(entityId, builder, ((ArCoreRenderer) owner).engine.getNativeObject())) {
               DebugLog.fail(
                       HashUtilKt.wrapNumber(
                               entityId, "Couldn't create Renderable component for entity ", ", see log."
                       )
               );
            }
            return;
         }
         default: {
            long builder = RenderableManager.i();
            new NativeHandle((byte) 6, builder);
            RenderableManager.c(builder);
            RenderableManager.h(builder);
            RenderableManager.d(builder);
            VertexBuffer vertices = (VertexBuffer) vertexBuffer;
            IndexBuffer indices = (IndexBuffer) indexBuffer;
            int priority = this.priority;
            RenderableManager.f(builder, vertices.g(), indices.f(), priority);
            RenderableManager.g(builder, ((MaterialInstance) materialInstance).a());
            if (!RenderableManager.b(entityId, builder, ((ArCoreRenderer) owner).engine.getNativeObject())) {
               DebugLog.fail(
                       HashUtilKt.wrapNumber(
                               entityId, "Couldn't create Renderable component for entity ", ", see log."
                       )
               );
            }
            return;
         }
      }
   }

   /**
    * Valid only on type 2 instances. The renderer constructors store a renderer, a Material and
    * buffers in these fields, so the String and WebView casts below would throw
    * ClassCastException.
    */
   @Override
   public Object createSession() {
      String name = (String) owner;
      String vendorKey = (String) material;
      String eventsOwner = (String) materialInstance;
      int customReferenceData = priority;
      WebView webView = (WebView) vertexBuffer;
      String contentType = (String) indexBuffer;
      // Name and version must be neither null nor empty, and either failure rejects before any
      // conversion runs.
      if (TextUtils.isEmpty(name)) {
         DebugLog.reject("Name is null or empty");
         return null;
      }
      if (TextUtils.isEmpty(vendorKey)) {
         DebugLog.reject("Version is null or empty");
         return null;
      }
      OmPartner partner = new OmPartner(name, vendorKey);
      // The impression owner is always parsed from the fixed text javascript, while the video
      // events owner comes from the caller's eventsOwner string.
      OmOwner impressionOwner = OmConverters.ownerFrom("javascript");
      OmOwner videoEventsOwner = OmConverters.ownerFrom(eventsOwner);
      // The creative type code is turned into a name and then into an OmCreativeType; an
      // unrecognised code gives null, which is handled below.
      OmCreativeType creativeType = OmConverters.creativeTypeFrom(IntEnumNames.creativeTypeName(customReferenceData));
      OmOwner noOwner = OmOwner.NONE;
      // Checks run in order: impression owner, then creative type, then video events owner, and
      // the first failure logs its reason and returns null. An events owner that parses to NONE
      // passes with a non-VIDEO creative type but fails with VIDEO.
      if (impressionOwner == noOwner) {
         int ignored = zze.zza;
         zzo.zzi("Omid js session error; Unable to parse impression owner: javascript");
         return null;
      } else if (creativeType == null) {
         String label = IntEnumNames.creativeTypeLabel(customReferenceData);
         int ignored = zze.zza;
         zzo.zzi("Omid js session error; Unable to parse creative type: ".concat(label));
         return null;
      } else if (creativeType == OmCreativeType.VIDEO && videoEventsOwner == noOwner) {
         String owner = String.valueOf(eventsOwner);
         int ignored = zze.zza;
         zzo.zzi("Omid js session error; Video events owner unknown for video creative: ".concat(owner));
         return null;
      } else {
         // Context data pairs the partner with the WebView, the content type and the JAVASCRIPT
         // context type. The impression type is derived from entityId, which this role uses to
         // carry that code.
         FloorPlan admServiceData = new FloorPlan(partner, webView, contentType, "", OmContextType.JAVASCRIPT);
         ChannelHolder configuration = ChannelHolder.create(
                 creativeType, OmConverters.impressionTypeFrom(IntEnumNames.impressionTypeName(entityId)), impressionOwner, videoEventsOwner, true
         );
         // Activation is checked only after every input is validated, so an unactivated SDK still
         // reports input errors first.
         if (!ContextUtils.instance.activated) {
            DebugLog.fail("Method called before OM SDK activation");
            return null;
         } else {
            // Each successful call creates a fresh session, with a random UUID as its id, and
            // wraps it in a SessionHandle together with the same context data.
            OmSession session = new OmSession(configuration, admServiceData, UUID.randomUUID().toString());
            return new SessionHandle(session, admServiceData);
         }
      }
   }

   /**
    * Type 1 loads materials/grid.filamat. Any other byte loads materials/grid_border.filamat,
    * calls b on the new material instance before storing it, passes 3 instead of 2 to
    * VertexBuffer.b and declares a third attribute entry. Each native create returns a handle, and
    * 0 means failure: DebugLog.fail logs it and throw null raises a NullPointerException, so
    * construction stops. The order is fixed: material, vertex buffer, index buffer, entity, then
    * attach, which needs all of them.
    */
   public GridRenderable(ArCoreRenderer renderer, byte type) {
      this.type = type;
      switch (type) {
         case 1: {
            this.owner = renderer;
            ByteBuffer buffer = renderer.readAsset("materials/grid.filamat");
            int remaining = buffer.remaining();
            Engine engine = renderer.engine;
            // The whole remaining content of the asset buffer is passed as the material data.
            long materialHandle = Material.a(engine.getNativeObject(), remaining, buffer);
            if (materialHandle == 0L) {
               DebugLog.fail("Couldn't create Material");
               throw null;
            }

            Material material = new Material(materialHandle);
            this.material = material;
            this.materialInstance = material.b();
            long vertexBuilder = VertexBuffer.e();
            new NativeHandle((byte) 9, vertexBuilder);
            VertexBuffer.d(1000, vertexBuilder);
            VertexBuffer.b(2, vertexBuilder);
            VertexBuffer.a(vertexBuilder, Attributes.toNative(1), 0, Attributes.toNative(21));
            VertexBuffer.a(vertexBuilder, Attributes.toNative(9), 1, Attributes.toNative(21));
            long vertexHandle = VertexBuffer.c(vertexBuilder, engine.getNativeObject());
            if (vertexHandle == 0L) {
               DebugLog.fail("Couldn't create VertexBuffer");
               throw null;
            }

            VertexBuffer vertices = new VertexBuffer();
            vertices.a = vertexHandle;
            this.vertexBuffer = vertices;
            long indexBuilder = IndexBuffer.d();
            new NativeHandle((byte) 2, indexBuilder);
            IndexBuffer.c(2994, indexBuilder);
            IndexBuffer.a(1, indexBuilder);
            long indexHandle = IndexBuffer.b(indexBuilder, engine.getNativeObject());
            if (indexHandle == 0L) {
               DebugLog.fail("Couldn't create IndexBuffer");
               throw null;
            }

            IndexBuffer indices = new IndexBuffer();
            indices.a = indexHandle;
            this.indexBuffer = indices;
            // The entity id must be assigned before attach, which builds the component on it.
            int entity = EntityHolder.generator.create();
            this.entityId = entity;
            this.attach();
            return;
         }
         default: {
            this.owner = renderer;
            ByteBuffer buffer = renderer.readAsset("materials/grid_border.filamat");
            int remaining = buffer.remaining();
            Engine engine = renderer.engine;
            long materialHandle = Material.a(engine.getNativeObject(), remaining, buffer);
            if (materialHandle == 0L) {
               DebugLog.fail("Couldn't create Material");
               throw null;
            }

            Material material = new Material(materialHandle);
            this.material = material;
            MaterialInstance instance = material.b();
            instance.b();
            this.materialInstance = instance;
            long vertexBuilder = VertexBuffer.e();
            new NativeHandle((byte) 9, vertexBuilder);
            VertexBuffer.d(1000, vertexBuilder);
            VertexBuffer.b(3, vertexBuilder);
            VertexBuffer.a(vertexBuilder, Attributes.toNative(1), 0, Attributes.toNative(21));
            VertexBuffer.a(vertexBuilder, Attributes.toNative(9), 1, Attributes.toNative(21));
            VertexBuffer.a(vertexBuilder, Attributes.toNative(10), 2, Attributes.toNative(21));
            long vertexHandle = VertexBuffer.c(vertexBuilder, engine.getNativeObject());
            if (vertexHandle == 0L) {
               DebugLog.fail("Couldn't create VertexBuffer");
               throw null;
            }

            VertexBuffer vertices = new VertexBuffer();
            vertices.a = vertexHandle;
            this.vertexBuffer = vertices;
            long indexBuilder = IndexBuffer.d();
            new NativeHandle((byte) 2, indexBuilder);
            IndexBuffer.c(2994, indexBuilder);
            IndexBuffer.a(1, indexBuilder);
            long indexHandle = IndexBuffer.b(indexBuilder, engine.getNativeObject());
            if (indexHandle == 0L) {
               DebugLog.fail("Couldn't create IndexBuffer");
               throw null;
            }

            IndexBuffer indices = new IndexBuffer();
            indices.a = indexHandle;
            this.indexBuffer = indices;
            int entity = EntityHolder.generator.create();
            this.entityId = entity;
            this.attach();
            return;
         }
      }
   }

   /**
    * Stores the ad-session inputs without checking them; createSession does all the validation.
    * Name goes to owner, version to material, eventsOwner to materialInstance, creativeType to
    * priority, webView to vertexBuffer, contentType to indexBuffer and impressionType to entityId.
    */
   public GridRenderable(String name, String version, String eventsOwner, int creativeType, WebView webView, String contentType, int impressionType) {
      this.type = 2;
      this.owner = name;
      this.material = version;
      this.materialInstance = eventsOwner;
      this.priority = creativeType;
      this.vertexBuffer = webView;
      this.indexBuffer = contentType;
      this.entityId = impressionType;
   }
}
