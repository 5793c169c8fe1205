/*
 * Renders an ARCore camera feed and length-measurement overlays through Filament, on an EGL
 * context this class creates for itself. The constructor builds all of it up front: the context
 * and engine, a main view for the camera background, the point batch and the measured surfaces,
 * and a second overlay view with its own light and camera for a preview of the measured region.
 * Callers pass tracked quads to addPath and turn them into render lists with rebuildGeometry. They
 * then call onDrawFrame for each ARCore frame, which updates both cameras and, while drawing is
 * on, uploads fresh line, edge, label and preview buffers. The collections paths, edges, areas and
 * pathsById are the state these calls share, and destroy releases the batches, then the
 * engine-level objects, then the EGL context.
 */
package unnamed;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.SurfaceView;

import com.google.android.filament.Camera;
import com.google.android.filament.ColorGrading;
import com.google.android.filament.Colors;
import com.google.android.filament.Engine;
import com.google.android.filament.EntityManager;
import com.google.android.filament.IndexBuffer;
import com.google.android.filament.LightManager;
import com.google.android.filament.Material;
import com.google.android.filament.MaterialInstance;
import com.google.android.filament.RenderableManager;
import com.google.android.filament.Renderer;
import com.google.android.filament.Scene;
import com.google.android.filament.SwapChain;
import com.google.android.filament.Texture;
import com.google.android.filament.ToneMapper;
import com.google.android.filament.VertexBuffer;
import com.google.android.filament.View;
import com.google.android.filament.android.TextureHelper;
import com.google.ar.core.Coordinates2d;
import com.google.ar.core.Frame;
import com.google.ar.core.Session;

import java.io.FileInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Iterator;

public final class ArCoreRenderer {
    /**
     * Screen corners in view-normalized space. onDrawFrame hands them to ARCore to get the
     * matching camera texture coordinates. The array is static, so every instance shares it.
     */
    public static final float[] displayUvs;
    /**
     * Texture coordinates uploaded into the background quad's second vertex slot. They start equal
     * to displayUvs. transformCoordinates2d overwrites them in place whenever the display geometry
     * changes, and createBackgroundRenderable then uploads them again.
     */
    public static final float[] cameraUvs;
    /**
     * Four clip-space corners of the square from -1 to 1, two floats each, in the same corner
     * order as the UV arrays, so each corner pairs with one UV pair.
     */
    public static final float[] quadVertices;
    /**
     * Two triangles, (0,1,2) and (2,1,3), share the edge between corners 1 and 2 and together
     * cover the whole square.
     */
    public static final short[] quadIndices;
    public ScreenInteractor overlay;
    /**
     * Gates the per-frame geometry, label and preview uploads in onDrawFrame. enableDrawing sets
     * it and disableDrawing clears it, and both also add or remove the matching entities.
     */
    public boolean drawing;
    /**
     * Latest ARCore frame with a nonzero timestamp. It stays null until onDrawFrame accepts a
     * frame, and updateDisplayGeometry does nothing while it is null.
     */
    public Frame frame;
    /**
     * Passed to renderer.a in onDrawFrame, but only after the surface helper reports that its
     * surface is ready.
     */
    public SwapChain swapChain;
    public final Activity activity;
    public final SurfaceView surfaceView;
    public final MeasureConfig measureConfig;
    public final String logTag;
    public final EGLContext eglContext;
    public final Engine engine;
    public final Renderer renderer;
    public final Scene scene;
    /**
     * Filled from the ARCore camera projection each frame, then copied into double arrays for both
     * Filament cameras.
     */
    public final float[] projectionMatrix;
    /**
     * Holds the display-oriented AR pose partway through onDrawFrame, then is overwritten with the
     * inverted overlay look-at matrix. After onDrawFrame returns, it holds the overlay camera
     * pose, not the AR pose.
     */
    public final float[] viewMatrix;
    public final Camera camera;
    public final View view;
    public final Scene overlayScene;
    public final Camera overlayCamera;
    public final View overlayView;
    public final IndexBuffer backgroundIndices;
    public final VertexBuffer backgroundVertices;
    public final DisplayHolder displayHolder;
    /**
     * Texture name generated on the constructor's EGL context and bound to the external target.
     */
    public final int cameraTexture;
    public final Material backgroundMaterial;
    public final MaterialInstance backgroundMaterialInstance;
    /**
     * True when the display geometry must be pushed to the ARCore session. It starts true so the
     * first accepted frame sends it, and only updateDisplayGeometry clears it.
     */
    public boolean geometryDirty;
    public final int backgroundEntity;
    public final GridRenderable lineBatch;
    public final GridRenderable areaBatch;
    public final GridPreview measureOverlay;
    public final PointRenderBatch pointBatch;
    public final CanvasRenderable labelOverlay;
    /**
     * QuadPatch list that rebuildGeometry refills from pathsById. Every drawing frame reads it for
     * triangles, colors and labels.
     */
    public final ArrayList paths;
    /**
     * EdgeSegment list rebuilt by rebuildGeometry, with four entries per path in corner order
     * p0-p1, p1-p2, p2-p3, p3-p0.
     */
    public final ArrayList edges;
    /**
     * rebuildGeometry replaces this with a new list instead of clearing it, so a reference taken
     * before a rebuild keeps the old areas.
     */
    public ArrayList areas;
    /**
     * Maps tracking id to QuadPatch. addPath fills it, and onDrawFrame removes an entry once its
     * patch reports settled after update.
     */
    public final SparseArray pathsById;
    public final DragSession surfaceHelper;

    static {
        int companionValue = RendererCompanion.marker;
        displayUvs = new float[]{1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
        cameraUvs = new float[]{1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
        quadVertices = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
        quadIndices = new short[]{(short) 0, (short) 1, (short) 2, (short) 2, (short) 1, (short) 3};
    }

    /**
     * Builds every native object eagerly on the calling thread, and eglMakeCurrent binds the new
     * context to that thread. The activity's assets must contain materials/flat.filamat and
     * materials/points.filamat. Any creation failure ends the constructor with an exception thrown
     * from the error helpers.
     */
    public ArCoreRenderer(Activity activity, SurfaceView surfaceView, MeasureConfig measureConfig) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.measureConfig = measureConfig;
        this.logTag = "||||".concat(ArCoreRenderer.class.getSimpleName());

        // Off-screen EGL context (1x1 pbuffer) shared with the Filament engine
        EGLDisplay eglDisplay = EGL14.eglGetDisplay(0);
        EGL14.eglInitialize(eglDisplay, null, 0, null, 0);
        EGLConfig[] configs = new EGLConfig[1];
        // Asks EGL for a single matching config; configs[0] is then used both for the context and
        // for the pbuffer surface.
        EGL14.eglChooseConfig(eglDisplay, new int[]{12352, 64, 12344}, 0, configs, 0, 1, new int[]{0}, 0);
        EGLContext eglContextReference = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{12440, 3, 12344}, 0);
        EGLSurface eglSurfaceReference = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0],
                new int[]{12375, 1, 12374, 1, 12344}, 0);
        // The context must be current before glGenTextures further down, because that GL call acts
        // on whatever context is current on this thread. A failed makeCurrent ends construction.
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurfaceReference, eglSurfaceReference, eglContextReference)) {
            ErrorLog.throwError("Error creating EGL Context");
            throw null;
        }
        this.eglContext = eglContextReference;

        // Create an engine that shares the EGL context created above
        long engineBuilder = Engine.b();
        new NativeBuilderCleaner((byte) 1, engineBuilder);
        // The context is validated before its native handle is taken, and an invalid context fails
        // construction with the context included in the message.
        if (!SharedContextHolder.get().isValidContext(this.eglContext)) {
            ArgumentErrors.fail(this.eglContext, "Invalid shared context ");
            throw null;
        }
        Engine.d(engineBuilder, SharedContextHolder.get().nativeHandle(this.eglContext));
        long nativeEngine = Engine.a(engineBuilder);
        // A zero handle is the failure signal here and for every native builder below. Each check
        // throws before a Java wrapper is made around the handle.
        if (nativeEngine == 0L) {
            DebugLog.throwException("Couldn't create Engine");
            throw null;
        }
        this.engine = new Engine(nativeEngine);

        renderer = engine.g();
        scene = engine.h();
        projectionMatrix = new float[16];
        viewMatrix = new float[16];
        EntityManager engineEntities = engine.c;
        // The main camera entity comes from the engine's own entity manager (engine.c). The
        // overlay camera below uses the same manager, and destroy releases this camera through
        // camera.b.
        Camera camera = engine.f(engineEntities.a());
        camera.c();
        this.camera = camera;
        View view = engine.j();
        // The view is tied to this camera and to the main scene. The camera background, line, edge
        // and point renderables all go into that scene.
        view.c(this.camera);
        view.e(this.scene);

        // Color grading with tone mapping
        long colorGradingBuilder = ColorGrading.c();
        new NativeBuilderCleaner((byte) 0, colorGradingBuilder);
        long nativeToneMapper = ToneMapper.a();
        long toneMapperHandle = new NativeToneMapper(nativeToneMapper).handle;
        // The tone mapper handle must be nonzero before it is attached to the color grading
        // builder. The resulting ColorGrading wrapper gets its native handle assigned directly and
        // is set on the main view only.
        if (toneMapperHandle == 0L) {
            DebugLog.throwException("Calling method on destroyed ToneMapper");
            throw null;
        }
        ColorGrading.b(colorGradingBuilder, toneMapperHandle);
        long nativeColorGrading = ColorGrading.a(colorGradingBuilder, engine.getNativeObject());
        if (nativeColorGrading == 0L) {
            DebugLog.throwException("Couldn't create ColorGrading");
            throw null;
        }
        ColorGrading colorGrading = new ColorGrading();
        colorGrading.a = nativeColorGrading;
        view.d(colorGrading);
        this.view = view;

        // Light for the overlay scene
        EntityManager sharedEntities = EntityHolder.manager;
        // The light entity comes from EntityHolder.manager, the same shared manager that later
        // supplies the background and point entities and that destroy uses to release entities.
        int light = sharedEntities.a();
        float[] lightColor = Colors.a();
        // Only the first three components of the returned color array are passed to the light
        // builder.
        float red = lightColor[0];
        float green = lightColor[1];
        float blue = lightColor[2];
        long lightBuilder = LightManager.f(Attributes.value(2));
        new NativeBuilderCleaner((byte) 3, lightBuilder);
        LightManager.c(lightBuilder, red, green, blue);
        LightManager.e(lightBuilder);
        LightManager.d(lightBuilder);
        LightManager.b(lightBuilder);
        // When attaching the light component fails, the entity id is embedded in the thrown
        // message through entityMessage.
        if (!LightManager.a(light, lightBuilder, engine.getNativeObject())) {
            DebugLog.throwException(HashUtilKt.entityMessage(light, "Couldn't create Light component for entity ", ", see log."));
            throw null;
        }
        Scene overlayScene = engine.h();
        // The light goes only into the overlay scene; nothing here adds a light to the main scene.
        overlayScene.a(light);
        this.overlayScene = overlayScene;

        // Create overlay camera
        Camera overlayCamera = engine.f(engineEntities.a());
        overlayCamera.c();
        this.overlayCamera = overlayCamera;

        // Create overlay view
        View overlayView = engine.j();
        // The overlay view renders the overlay scene through its own camera, which onDrawFrame
        // points at the measured region every frame.
        overlayView.c(this.overlayCamera);
        overlayView.e(this.overlayScene);
        overlayView.b();
        this.overlayView = overlayView;

        // Full-screen quad for the camera image
        long indexBuilder = IndexBuffer.d();
        new NativeBuilderCleaner((byte) 2, indexBuilder);
        short[] indices = quadIndices;
        // Sized from quadIndices, which holds six indices for the two background triangles.
        IndexBuffer.c(indices.length, indexBuilder);
        IndexBuffer.a(0, indexBuilder);
        long nativeIndexBuffer = IndexBuffer.b(indexBuilder, engine.getNativeObject());
        if (nativeIndexBuffer == 0L) {
            DebugLog.throwException("Couldn't create IndexBuffer");
            throw null;
        }
        IndexBuffer index = new IndexBuffer();
        index.a = nativeIndexBuffer;
        // A heap ShortBuffer holds the index data; it is rewound after the put so the upload
        // starts at index 0 instead of at the end of the written data.
        ShortBuffer indexData = ShortBuffer.allocate(indices.length);
        indexData.put(indices);
        ((Buffer) indexData).rewind();
        index.g(engine, indexData);
        backgroundIndices = index;

        long descriptorBuilder = VertexBuffer.e();
        new NativeBuilderCleaner((byte) 9, descriptorBuilder);
        // The background vertex buffer has two slots: slot 0 takes quadVertices and slot 1 takes
        // cameraUvs. Both are uploaded by createBackgroundRenderable, not here.
        VertexBuffer.d(quadVertices.length, descriptorBuilder);
        VertexBuffer.b(2, descriptorBuilder);
        VertexBuffer.a(descriptorBuilder, Attributes.value(1), 0, Attributes.value(20));
        VertexBuffer.a(descriptorBuilder, Attributes.value(4), 1, Attributes.value(20));
        long nativeVertexBuffer = VertexBuffer.c(descriptorBuilder, engine.getNativeObject());
        if (nativeVertexBuffer == 0L) {
            DebugLog.throwException("Couldn't create VertexBuffer");
            throw null;
        }
        VertexBuffer vertices = new VertexBuffer();
        vertices.a = nativeVertexBuffer;
        backgroundVertices = vertices;

        DisplayHolder rotationConfiguration = new DisplayHolder((byte) 4);
        // Only the DisplayManager is set here; updateDisplayGeometry reads displayHolder.display
        // to get the rotation.
        rotationConfiguration.displayManager = (DisplayManager) activity.getSystemService("display");
        displayHolder = rotationConfiguration;

        // 36197 is GL_TEXTURE_EXTERNAL_OES, the target of the camera feed
        int[] textureArray = new int[1];
        // Runs against the pbuffer context made current above, so this must stay after
        // eglMakeCurrent.
        GLES20.glGenTextures(1, textureArray, 0);
        int textureName = textureArray[0];
        GLES20.glBindTexture(36197, textureName);
        cameraTexture = textureName;

        // readAsset returns the buffer at position 0, with remaining equal to the asset's length,
        // and that count is passed as the material size.
        ByteBuffer flatData = readAsset("materials/flat.filamat");
        int flatSize = flatData.remaining();
        long nativeMaterial = Material.a(engine.getNativeObject(), flatSize, flatData);
        if (nativeMaterial == 0L) {
            DebugLog.throwException("Couldn't create Material");
            throw null;
        }
        backgroundMaterial = new Material(nativeMaterial);
        backgroundMaterialInstance = backgroundMaterial.b();
        geometryDirty = true;
        // The background entity joins the main scene now, but it gets its renderable component
        // only on the first accepted frame, through createBackgroundRenderable.
        int background = sharedEntities.a();
        this.scene.a(background);
        backgroundEntity = background;

        new EnvironmentLoader(activity, this);

        // lineBatch receives the path triangles and areaBatch receives the edge strips in
        // onDrawFrame; measureOverlay feeds the overlay scene.
        lineBatch = new GridRenderable(this, (byte) 1);
        areaBatch = new GridRenderable(this, (byte) 0);
        measureOverlay = new GridPreview(this);

        // Point cloud render
        Scene result = this.scene;
        // The point batch is assembled inline: its material, material instance, vertex buffer,
        // index buffer and entity are stored on it as they are created, and it keeps this renderer
        // as owner.
        PointRenderBatch currentPointBatch = new PointRenderBatch(0);
        currentPointBatch.owner = this;
        ByteBuffer pointsData = readAsset("materials/points.filamat");
        int remaining = pointsData.remaining();
        Engine engine0 = this.engine;
        long glNativeId = Material.a(engine0.getNativeObject(), remaining, pointsData);
        if (glNativeId == 0L) {
            DebugLog.throwException("Couldn't create Material");
            throw null;
        }
        Material pointMaterial = new Material(glNativeId);
        currentPointBatch.material = pointMaterial;
        MaterialInstance pointMaterialInstance = pointMaterial.b();
        currentPointBatch.materialInstance = pointMaterialInstance;

        long pointVertexBuilder = VertexBuffer.e();
        new NativeBuilderCleaner((byte) 9, pointVertexBuilder);
        // The point vertex buffer has four attribute slots and the point index buffer a fixed
        // count. Both sizes are fixed at creation and cannot grow later.
        VertexBuffer.d(1200, pointVertexBuilder);
        VertexBuffer.b(4, pointVertexBuilder);
        VertexBuffer.a(pointVertexBuilder, Attributes.value(1), 0, Attributes.value(21));
        VertexBuffer.a(pointVertexBuilder, Attributes.value(9), 1, Attributes.value(21));
        VertexBuffer.a(pointVertexBuilder, Attributes.value(10), 2, Attributes.value(19));
        VertexBuffer.a(pointVertexBuilder, Attributes.value(11), 3, Attributes.value(19));
        long handle = VertexBuffer.c(pointVertexBuilder, engine0.getNativeObject());
        if (handle == 0L) {
            DebugLog.throwException("Couldn't create VertexBuffer");
            throw null;
        }
        VertexBuffer pointVertices = new VertexBuffer();
        pointVertices.a = handle;
        currentPointBatch.vertexBuffer = pointVertices;

        long pointIndexBuilder = IndexBuffer.d();
        new NativeBuilderCleaner((byte) 2, pointIndexBuilder);
        IndexBuffer.c(3594, pointIndexBuilder);
        IndexBuffer.a(1, pointIndexBuilder);
        long iB = IndexBuffer.b(pointIndexBuilder, engine0.getNativeObject());
        if (iB == 0L) {
            DebugLog.throwException("Couldn't create IndexBuffer");
            throw null;
        }
        IndexBuffer iBuilder = new IndexBuffer();
        iBuilder.a = iB;
        currentPointBatch.indexBuffer = iBuilder;

        int pointEntity0 = EntityHolder.manager.a();
        int entityId = pointEntity0;
        // The entity is added and its renderable is built only when result.c(entityId) is false.
        // Both steps sit in this one block, so the renderable is never built for an entity that
        // skipped the add.
        if (!result.c(entityId)) {
            result.a(entityId);
            long builder = RenderableManager.i();
            new NativeBuilderCleaner((byte) 6, builder);
            RenderableManager.c(builder);
            RenderableManager.h(builder);
            RenderableManager.d(builder);
            RenderableManager.e(builder, pointVertices.g(), iBuilder.f());
            RenderableManager.g(builder, pointMaterialInstance.a());
            if (!RenderableManager.b(entityId, builder, engine0.getNativeObject())) {
                DebugLog.throwException(HashUtilKt.entityMessage(entityId, "Couldn't create Renderable component for entity ", ", see log."));
                throw null;
            }
        }
        currentPointBatch.entity = pointEntity0;
        pointBatch = currentPointBatch;

        // Create screen label
        labelOverlay = new CanvasRenderable(this);
        // paths, edges, areas and pathsById start empty. rebuildGeometry must run after at least
        // one addPath before the drawing lists hold anything.
        paths = new ArrayList<>();
        edges = new ArrayList<>();
        new ArrayList<>();
        areas = new ArrayList<>();
        pathsById = new SparseArray<>();
        new ArrayList<>();

        // Attach the surface view, replacing a previously attached one
        DragSession dragSession = new DragSession((byte) 10);
        dragSession.callback = new ActivityTask(this);
        SurfaceView attachedView = (SurfaceView) dragSession.surfaceView;
        attach:
        {
            // Re-attaching the view that is already attached breaks out of the block, so the
            // existing callback and surface are kept.
            if (attachedView != null) {
                if (attachedView == surfaceView) {
                    break attach;
                }
                // The old holder callback is removed from its own view's holder before the surface
                // is released, so the old view stops reporting to this session.
                RenderSurfaceCallback holderCallback = (RenderSurfaceCallback) dragSession.surfaceCallback;
                if (holderCallback != null) {
                    holderCallback.surfaceView.getHolder().removeCallback(holderCallback);
                    dragSession.surfaceCallback = null;
                }
                dragSession.releaseSurface();
            }
            // The new view is stored first, then its z-order and format are set, and a new
            // RenderSurfaceCallback ties the view to the session.
            dragSession.surfaceView = surfaceView;
            surfaceView.setZOrderOnTop(false);
            surfaceView.getHolder().setFormat(-1);
            dragSession.surfaceCallback = new RenderSurfaceCallback(dragSession, surfaceView);
        }
        surfaceHelper = dragSession;
        // The label pass in onDrawFrame iterates labelOverlay.listeners and draws each listener
        // owner's path labels. Registering this one listener means the labels are drawn once per
        // frame.
        FrameListener frameListener = new FrameListener(this);
        labelOverlay.listeners.add(frameListener);
    }

    /*
     * Updates display geometry for rendering, adapting the view to screen rotation.
     */
    public final void updateDisplayGeometry(Session session) {
        // The camera id is requested and discarded. The early return keeps geometryDirty true, so
        // a call made before the first frame is retried by onDrawFrame.
        session.getCameraConfig().getCameraId();
        if (frame == null) {
            return;
        }
        int rotation = ((Display) displayHolder.display).getRotation();
        android.view.View surface = this.surfaceView;
        // The session receives the display rotation together with the surface view's current width
        // and height in pixels.
        session.setDisplayGeometry(rotation, surface.getWidth(), surface.getHeight());
        geometryDirty = false;
    }

    /**
     * Tears down in this order: surface attachment, then the line, area, preview, label and point
     * batches, then the renderer, background buffers, view, scene, camera and background material,
     * then the engine, then the EGL context. The context goes last because the engine was created
     * on it.
     */
    public final void destroy() {
        // Release surface helper
        DragSession surfaceHelper0 = surfaceHelper;
        // The holder callback is taken off its view before the surface is released, and both
        // references are then cleared.
        RenderSurfaceCallback hSC = (RenderSurfaceCallback) surfaceHelper0.surfaceCallback;
        if (hSC != null) {
            hSC.surfaceView.getHolder().removeCallback(hSC);
        }
        surfaceHelper0.releaseSurface();
        surfaceHelper0.surfaceView = null;
        surfaceHelper0.surfaceCallback = null;

        GridRenderable lines = lineBatch;
        ArCoreRenderer lineOwner = (ArCoreRenderer) lines.owner;
        int lineEntity = lines.entity;
        // Only the line entity is removed from the scene here; each batch's entity and buffers are
        // then passed to the owning engine.
        lineOwner.scene.d(lineEntity);
        Engine lineEngine = ((ArCoreRenderer) lines.owner).engine;
        lineEngine.m(lineEntity);
        lineEngine.u((VertexBuffer) lines.vertexBuffer);
        lineEngine.n((IndexBuffer) lines.indexBuffer);
        lineEngine.p((MaterialInstance) lines.materialInstance);
        lineEngine.o((Material) lines.material);

        GridRenderable areaGrid = areaBatch;
        Engine areaEngine = ((ArCoreRenderer) areaGrid.owner).engine;
        areaEngine.m(areaGrid.entity);
        areaEngine.u((VertexBuffer) areaGrid.vertexBuffer);
        areaEngine.n((IndexBuffer) areaGrid.indexBuffer);
        areaEngine.p((MaterialInstance) areaGrid.materialInstance);
        areaEngine.o((Material) areaGrid.material);

        GridPreview result2 = measureOverlay;
        Engine engine1 = result2.assets.engine;
        int previewEntity = result2.renderable;
        engine1.m(previewEntity);
        EntityManager entityManager = EntityHolder.manager;
        // The preview, label and point entities are also passed to the shared EntityHolder manager
        // after the engine calls that use them.
        entityManager.b(previewEntity);
        engine1.u(result2.vertexBuffer);
        engine1.n(result2.indexBuffer);
        engine1.p(result2.materialInstance);
        engine1.o(result2.material);

        CanvasRenderable result3 = labelOverlay;
        Engine labelEngine = result3.renderContext.engine;
        int labelEntity = result3.entity;
        labelEngine.m(labelEntity);
        entityManager.b(labelEntity);
        labelEngine.u(result3.vertexBuffer);
        labelEngine.n(result3.indexBuffer);
        labelEngine.p(result3.materialInstance);
        Texture texture = result3.texture;
        // The label texture exists only once the label bitmap has been set up, so it is passed to
        // the engine only when present.
        if (texture != null) {
            labelEngine.t(texture);
        }

        PointRenderBatch pointRenderBatch = pointBatch;
        Engine pointEngine = ((ArCoreRenderer) pointRenderBatch.owner).engine;
        int pointEntity = pointRenderBatch.entity;
        pointEngine.m(pointEntity);
        entityManager.b(pointEntity);
        pointEngine.u((VertexBuffer) pointRenderBatch.vertexBuffer);
        pointEngine.n((IndexBuffer) pointRenderBatch.indexBuffer);
        pointEngine.p((MaterialInstance) pointRenderBatch.materialInstance);
        pointEngine.o((Material) pointRenderBatch.material);

        Renderer renderer = this.renderer;
        Engine engine = this.engine;
        engine.q(renderer);
        engine.u(backgroundVertices);
        engine.n(backgroundIndices);
        engine.v(view);
        engine.r(this.scene);
        Camera camera = this.camera;
        // The camera's entity, read from camera.b, goes to both the engine and the shared entity
        // manager, along with the background entity.
        engine.l(camera.b);
        entityManager.b(backgroundEntity);
        entityManager.b(camera.b);
        engine.p(backgroundMaterialInstance);
        engine.o(backgroundMaterial);
        // engine.k() runs after every other engine object has been handed back. After it, only the
        // EGL context remains.
        engine.k();
        EGLContext context = this.eglContext;
        // A successful eglDestroyContext returns; a failure reaches the throwing error helper.
        if (EGL14.eglDestroyContext(EGL14.eglGetDisplay(0), context)) {
            return;
        }
        ErrorLog.throwError("Error destroying EGL context");
    }

    /**
     * Runs on the first accepted frame and on every display-geometry change. It pushes the display
     * geometry first, then uploads quadVertices into slot 0 and the current cameraUvs into slot 1.
     * It then builds the renderable component on backgroundEntity with the background material
     * instance.
     */
    public final void createBackgroundRenderable(Session session) {
        updateDisplayGeometry(session);
        long builder = RenderableManager.i();
        new NativeBuilderCleaner((byte) 6, builder);
        RenderableManager.c(builder);
        RenderableManager.h(builder);
        RenderableManager.d(builder);
        FloatBuffer vertexBuffer = AppUtilsKt.toFloatBuffer(quadVertices);
        VertexBuffer vertices = this.backgroundVertices;
        Engine engine = this.engine;
        // Vertex data is copied into float buffers on each call, so the uploaded UVs are whatever
        // cameraUvs holds at that moment.
        vertices.h(engine, 0, vertexBuffer);
        vertices.h(engine, 1, AppUtilsKt.toFloatBuffer(cameraUvs));
        RenderableManager.e(builder, vertices.g(), backgroundIndices.f());
        RenderableManager.g(builder, backgroundMaterialInstance.a());
        long nativeEngine = engine.getNativeObject();
        int entity = this.backgroundEntity;
        // A true result means the component was created; otherwise the entity id goes into the
        // thrown message.
        if (RenderableManager.b(entity, builder, nativeEngine)) {
            return;
        }
        DebugLog.throwException(HashUtilKt.entityMessage(entity, "Couldn't create Renderable component for entity ", ", see log."));
    }

    public final void onDrawFrame(Session session, Frame frame) {
        // ARCore can deliver frames with a zero timestamp, and these are skipped entirely, leaving
        // frame and every buffer untouched.
        if (frame.getTimestamp() == 0L) {
            return;
        }
        boolean firstTime = this.frame == null;
        // frame is assigned before createBackgroundRenderable runs, because that method calls
        // updateDisplayGeometry, which returns early while frame is null.
        this.frame = frame;
        if (firstTime) {
            createBackgroundRenderable(session);
        }
        if (geometryDirty) {
            updateDisplayGeometry(session);
        }
        if (frame.hasDisplayGeometryChanged()) {
            // ARCore maps the four view-normalized corners to camera texture coordinates and
            // writes them into cameraUvs. The following rebuild uploads them, which keeps the
            // background aligned after rotation or resize.
            frame.transformCoordinates2d(Coordinates2d.VIEW_NORMALIZED, displayUvs, Coordinates2d.TEXTURE_NORMALIZED, cameraUvs);
            createBackgroundRenderable(session);
        }

        float[] projection = this.projectionMatrix;
        // Near and far planes of 0.01 and 100 give the projection, in meters, that both the AR
        // camera and the overlay camera use.
        frame.getCamera().getProjectionMatrix(projection, 0, 0.01F, 100.0F);
        float[] viewMatrix = this.viewMatrix;
        frame.getCamera().getDisplayOrientedPose().toMatrix(viewMatrix, 0);
        Camera camera = this.camera;
        camera.d(viewMatrix);
        // The same projection is copied into two separate double arrays, because the Filament
        // camera calls take double[] while ARCore fills float[].
        double[] projectionArray = new double[projection.length];
        int length = projection.length;
        for (int index = 0; index < length; index++) {
            projectionArray[index] = projection[index];
        }
        camera.b(projectionArray);
        double[] overlayProjection = new double[projection.length];
        int overlayLength = projection.length;
        for (int index = 0; index < overlayLength; index++) {
            overlayProjection[index] = projection[index];
        }
        Camera overlayCamera = this.overlayCamera;
        overlayCamera.b(overlayProjection);

        // Overlay camera looks at the measured area from above and behind the device
        GridPreview component = measureOverlay;
        GridBox box = component.heightGrid;
        float[] bounds = component.positions;
        // bounds is laid out as minX, minY, minZ, maxX, maxY, maxZ, so these are the region's
        // extents along each axis.
        float x = bounds[3] - bounds[0];
        float y = bounds[4] - bounds[1];
        float z = bounds[5] - bounds[2];
        // Distance is twice the bounding-box diagonal. For extents 3, 0 and 4, the diagonal is 5
        // and the distance is 10.
        float distance = (float) Math.sqrt(z * z + (y * y + x * x)) * 2.0F;
        // Indices 8 and 10 hold the pose's z-axis x and z, and 12 and 14 its translation, so the
        // eye sits at the device position pushed along that axis by the distance.
        float eyeX = viewMatrix[8] * distance + viewMatrix[12];
        // Eye height is twice the region's maxY plus the device height plus 3. For maxY 1 and
        // device height 1.4, this gives 6.4.
        float eyeY = bounds[4] * 2.0F + viewMatrix[13] + 3.0F;
        float eyeZ = viewMatrix[10] * distance + viewMatrix[14];
        float[] center = (float[]) box.center;
        // The look-at target is box.center as left by the previous drawing frame, because this
        // frame updates center only further down.
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, center[0], center[1], center[2], 0.0F, 1.0F, 0.0F);
        // setLookAtM builds a world-to-eye matrix; inverting it gives the eye's pose in world
        // space, the same form as the display-oriented pose passed to the main camera.
        Matrix.invertM(viewMatrix, 0, viewMatrix, 0);
        overlayCamera.d(viewMatrix);

        // When the surface is not ready, nothing is drawn and only an error is logged, although
        // the camera matrices above are already updated.
        boolean surfaceReady = surfaceHelper.surfaceReady;
        String tag = this.logTag;
        if (surfaceReady) {
            SwapChain swapChain = this.swapChain;
            long frameTime = System.nanoTime();
            Renderer renderer = this.renderer;
            // The views are rendered only when renderer.a returns true. renderer.b() runs at the
            // end of that branch whether drawing is on or off.
            if (renderer.a(swapChain, frameTime)) {
                renderer.d(view);
                renderer.d(this.overlayView);
                if (this.drawing) {
                    // Animate tracked patches, dropping the ones that have settled
                    SparseArray sparseArray = pathsById;
                    // Walking from the end keeps removal safe, since removing entry i shifts only
                    // entries that were already visited.
                    for (int i = sparseArray.size() - 1; i >= 0; i--) {
                        int key = sparseArray.keyAt(i);
                        QuadPatch patch = (QuadPatch) sparseArray.valueAt(i);
                        patch.update();
                        if (patch.settled) {
                            sparseArray.remove(key);
                        }
                    }

                    // Path surfaces
                    GridRenderable lines = lineBatch;
                    VertexBuffer lineVertices = (VertexBuffer) lines.vertexBuffer;
                    ArCoreRenderer lineOwner = (ArCoreRenderer) lines.owner;
                    ArrayList pathList = paths;
                    // Colors and positions are built in parallel from the same ordered path list.
                    // Every patch's triangles are gathered before positions are flattened.
                    ArrayList colors = new ArrayList<>();
                    ArrayList triangles = new ArrayList<>();
                    int pathCount = pathList.size();
                    int pathIndex = 0;
                    while (pathIndex < pathCount) {
                        Object item = pathList.get(pathIndex);
                        pathIndex++;
                        QuadPatch patch = (QuadPatch) item;
                        triangles.addAll(patch.triangles);
                        Vector3 color = patch.color;
                        // Each patch's color is appended six times, so the color stream lines up
                        // with the positions only when a patch's triangles supply six vertices.
                        for (int vertex = 0; vertex < 6; vertex++) {
                            colors.add(Float.valueOf(color.x));
                            colors.add(Float.valueOf(color.y));
                            colors.add(Float.valueOf(color.z));
                        }
                    }
                    ArrayList positions = new ArrayList<>();
                    Iterator triangleIterator = triangles.iterator();
                    while (triangleIterator.hasNext()) {
                        Object item = triangleIterator.next();
                        positions.addAll(((MeshTriangle) item).positions);
                    }
                    // Vertices are not shared: triangle t uses indices 3t, 3t+1 and 3t+2. For 4
                    // triangles, that makes 12 sequential indices.
                    int lineIndexCount = triangles.size() * 3;
                    int[] lineIndices = new int[lineIndexCount];
                    int triangleCount = triangles.size();
                    for (int triangle = 0; triangle < triangleCount; triangle++) {
                        int first = triangle * 3;
                        lineIndices[first] = first;
                        int second = first + 1;
                        lineIndices[second] = second;
                        int third = first + 2;
                        lineIndices[third] = third;
                    }
                    FloatBuffer positionData = FloatBuffer.wrap(ListConversions.toFloatArray(positions));
                    FloatBuffer colorData = FloatBuffer.wrap(ListConversions.toFloatArray(colors));
                    Engine lineEngine = lineOwner.engine;
                    lineVertices.h(lineEngine, 0, positionData);
                    lineVertices.h(lineEngine, 1, colorData);
                    ((IndexBuffer) lines.indexBuffer).g(lineEngine, IntBuffer.wrap(lineIndices));
                    // The renderable is rebuilt only when the index count changes. When it is
                    // unchanged, the new buffer contents are drawn by the existing renderable.
                    if (lines.indexCount != lineIndexCount) {
                        lines.indexCount = lineIndexCount;
                        lines.rebuildRenderable();
                    }

                    // Edge strips: a thin quad around every edge
                    GridRenderable edgeGrid = areaBatch;
                    VertexBuffer edgeVertices = (VertexBuffer) edgeGrid.vertexBuffer;
                    ArCoreRenderer edgeOwner = (ArCoreRenderer) edgeGrid.owner;
                    ArrayList edgeList = edges;
                    ArrayList edgePositions = new ArrayList<>();
                    ArrayList edgeCenters = new ArrayList<>();
                    ArrayList edgeNormals = new ArrayList<>();
                    ArrayList edgeIndices = new ArrayList<>();
                    int edgeCount = edgeList.size();
                    int firstVertex = 0;
                    for (int edgeIndex = 0; edgeIndex < edgeCount; edgeIndex++) {
                        EdgeSegment edge = (EdgeSegment) edgeList.get(edgeIndex);
                        Vector3 end = edge.end;
                        Vector3 start = edge.start;
                        // The strip runs along the edge direction and spreads sideways along
                        // direction × normal. Both are normalized, so the offsets below are
                        // absolute distances.
                        Vector3 direction = Vector3.difference(end, start);
                        direction.normalize();
                        Vector3 side = Vector3.cross(direction, edge.normal);
                        side.normalize();
                        // Each strip extends 0.005 past both ends and 0.02 to each side. A
                        // 1.0-long edge therefore gives a 1.01 by 0.04 quad.
                        Vector3 from = Vector3.difference(start, direction.scaled(0.005F));
                        Vector3 to = Vector3.sum(end, direction.scaled(0.005F));
                        Vector3 corner0 = Vector3.difference(from, side.scaled(0.02F));
                        Vector3 corner1 = Vector3.sum(from, side.scaled(0.02F));
                        Vector3 corner2 = Vector3.sum(to, side.scaled(0.02F));
                        Vector3 corner3 = Vector3.difference(to, side.scaled(0.02F));
                        ArrayList corners = new ArrayList<>();
                        corners.add(Float.valueOf(corner0.x));
                        corners.add(Float.valueOf(corner0.y));
                        corners.add(Float.valueOf(corner0.z));
                        corners.add(Float.valueOf(corner1.x));
                        corners.add(Float.valueOf(corner1.y));
                        corners.add(Float.valueOf(corner1.z));
                        corners.add(Float.valueOf(corner2.x));
                        corners.add(Float.valueOf(corner2.y));
                        corners.add(Float.valueOf(corner2.z));
                        corners.add(Float.valueOf(corner3.x));
                        corners.add(Float.valueOf(corner3.y));
                        corners.add(Float.valueOf(corner3.z));
                        EdgeSegment normalEdge = (EdgeSegment) edgeList.get(edgeIndex);
                        // The side vector is recomputed from the unnormalized edge and
                        // renormalized. It ends up parallel to side and is stored per corner as
                        // the strip normal.
                        Vector3 edgeSide = Vector3.cross(Vector3.difference(normalEdge.end, normalEdge.start), normalEdge.normal);
                        edgeSide.normalize();
                        EdgeSegment centerEdge = (EdgeSegment) edgeList.get(edgeIndex);
                        // All four corners of a strip carry the edge midpoint. For ends (0,0,0)
                        // and (2,0,0), that midpoint is (1,0,0).
                        Vector3 midpoint = Vector3.sum(centerEdge.end, centerEdge.start);
                        midpoint.scale(0.5F);
                        edgePositions.addAll(corners);
                        for (int corner = 0; corner < 4; corner++) {
                            edgeCenters.add(Float.valueOf(midpoint.x));
                            edgeCenters.add(Float.valueOf(midpoint.y));
                            edgeCenters.add(Float.valueOf(midpoint.z));
                            edgeNormals.add(Float.valueOf(edgeSide.x));
                            edgeNormals.add(Float.valueOf(edgeSide.y));
                            edgeNormals.add(Float.valueOf(edgeSide.z));
                        }
                        ArrayList cornerIndices = new ArrayList<>();
                        // Two triangles per strip, (f, f+1, f+2) and (f, f+2, f+3), where f
                        // advances by 4. The second strip uses 4 to 7.
                        cornerIndices.add(Integer.valueOf(firstVertex));
                        cornerIndices.add(Integer.valueOf(firstVertex + 1));
                        int thirdVertex = firstVertex + 2;
                        cornerIndices.add(Integer.valueOf(thirdVertex));
                        cornerIndices.add(Integer.valueOf(firstVertex));
                        cornerIndices.add(Integer.valueOf(thirdVertex));
                        cornerIndices.add(Integer.valueOf(firstVertex + 3));
                        edgeIndices.addAll(cornerIndices);
                        firstVertex += 4;
                    }
                    // Six indices per edge, so 3 edges give 18 indices over 12 vertices. A changed
                    // count triggers rebuildRenderable below.
                    int edgeIndexCount = edgeList.size() * 6;
                    FloatBuffer edgePositionData = FloatBuffer.wrap(ListConversions.toFloatArray(edgePositions));
                    FloatBuffer edgeCenterData = FloatBuffer.wrap(ListConversions.toFloatArray(edgeCenters));
                    FloatBuffer edgeNormalData = FloatBuffer.wrap(ListConversions.toFloatArray(edgeNormals));
                    Engine edgeEngine = edgeOwner.engine;
                    edgeVertices.h(edgeEngine, 0, edgePositionData);
                    edgeVertices.h(edgeEngine, 1, edgeCenterData);
                    edgeVertices.h(edgeEngine, 2, edgeNormalData);
                    ((IndexBuffer) edgeGrid.indexBuffer).g(edgeEngine, IntBuffer.wrap(ListConversions.toIntArray(edgeIndices)));
                    if (edgeGrid.indexCount != edgeIndexCount) {
                        edgeGrid.indexCount = edgeIndexCount;
                        edgeGrid.rebuildRenderable();
                    }

                    // Length labels drawn into the label bitmap
                    CanvasRenderable labels = labelOverlay;
                    Engine labelEngine = labels.renderContext.engine;
                    Bitmap bitmap = labels.bitmap;
                    // Labels are drawn only after both the bitmap and texture exist. The bitmap is
                    // cleared to fully transparent first, so text from the previous frame does not
                    // remain.
                    if (bitmap != null && labels.texture != null) {
                        bitmap.eraseColor(0);
                        Iterator listenerIterator = labels.listeners.iterator();
                        while (listenerIterator.hasNext()) {
                            FrameListener listener = (FrameListener) listenerIterator.next();
                            Canvas canvas = labels.canvas;
                            ArCoreRenderer owner = listener.owner;
                            MeasureConfig config = owner.measureConfig;
                            Iterator patchIterator = owner.paths.iterator();
                            while (patchIterator.hasNext()) {
                                ArrayList patchLabels = ((QuadPatch) patchIterator.next()).labels;
                                int labelCount = patchLabels.size();
                                int labelIndex = 0;
                                while (labelIndex < labelCount) {
                                    Object item = patchLabels.get(labelIndex);
                                    labelIndex++;
                                    EdgeLabel label = (EdgeLabel) item;
                                    ScreenProjector projector = config.projector();
                                    LengthUnit unit = config.unit();
                                    Vector3 middle = label.middle;
                                    Rect textBounds = label.textBounds;
                                    Vector3 end = label.end;
                                    ScreenPoint startScreen = label.startScreen;
                                    Vector3 start = label.start;
                                    // Screen points are created on a label's first projection and
                                    // reprojected in place on later frames.
                                    if (startScreen == null) {
                                        label.startScreen = projector.project(start);
                                    } else {
                                        projector.reproject(start, startScreen);
                                    }
                                    ScreenPoint endScreen = label.endScreen;
                                    if (endScreen == null) {
                                        label.endScreen = projector.project(end);
                                    } else {
                                        projector.reproject(end, endScreen);
                                    }
                                    ScreenPoint projectedStart = label.startScreen;
                                    // A label is considered when at least one end projects as
                                    // visible. Both ends are then clipped before the midpoint is
                                    // recomputed from the unclipped 3D ends.
                                    if (projectedStart.visible || label.endScreen.visible) {
                                        Vector2 startPoint = projectedStart.point;
                                        Vector2 endPoint = label.endScreen.point;
                                        projector.clip(projectedStart);
                                        projector.clip(label.endScreen);
                                        middle.lerp(start, end, 0.5F);
                                        ScreenPoint middleScreen = label.middleScreen;
                                        if (middleScreen == null) {
                                            label.middleScreen = projector.project(middle);
                                        } else {
                                            projector.reproject(middle, middleScreen);
                                        }
                                        ScreenPoint projectedMiddle = label.middleScreen;
                                        if (projectedMiddle.visible) {
                                            Vector2 anchor = projectedMiddle.point;
                                            float anchorX = anchor.x;
                                            float anchorY = anchor.y;
                                            // The text is drawn only when the projected midpoint
                                            // lies strictly inside the projector's width and
                                            // height; points on the border are skipped.
                                            if (anchorX < projector.width && anchorX > 0.0F
                                                    && anchorY < projector.height && anchorY > 0.0F) {
                                                float meters = start.distance(end);
                                                StringBuilder builder = new StringBuilder();
                                                int ordinal = unit.ordinal();
                                                // The ordinal picks the factor applied to meters: 0
                                                // gives 100, 2 gives 1000, 3 gives 39.37008, 4 gives
                                                // 3.28084, 5 gives 1.0936133, and any other ordinal
                                                // gives 1.
                                                float value = meters * (ordinal != 0
                                                        ? ordinal != 2
                                                        ? ordinal != 3
                                                        ? ordinal != 4 ? ordinal != 5 ? 1.0F : 1.0936133F : 3.28084F
                                                        : 39.37008F : 1000.0F : 100.0F);
                                                int formatOrdinal = unit.ordinal();
                                                String number;
                                                // Ordinal 2 rounds to a whole number; ordinals 1, 4
                                                // and 5 truncate to two decimals; all others
                                                // truncate to one. For 1.2345 m, ordinal 0 gives
                                                // 123.4 and ordinal 1 gives 1.23.
                                                if (formatOrdinal != 1) {
                                                    if (formatOrdinal == 2) {
                                                        number = Integer.toString(Math.round(value));
                                                    } else if (formatOrdinal != 4 && formatOrdinal != 5) {
                                                        number = Float.toString((int) (value * 10.0F) / 10.0F);
                                                    } else {
                                                        number = Float.toString((int) (value * 100.0F) / 100.0F);
                                                    }
                                                } else {
                                                    number = Float.toString((int) (value * 100.0F) / 100.0F);
                                                }
                                                StringBuilder withNumber = builder.append(number);
                                                int suffixOrdinal = unit.ordinal();
                                                // The suffix follows the same ordinals as the
                                                // factor: 0 is " cm", 2 is " mm", 3 is " in", 4 is "
                                                // ft", 5 is " yd", and any other is " m".
                                                String text = withNumber.append(suffixOrdinal != 0
                                                        ? suffixOrdinal != 2
                                                        ? suffixOrdinal != 3
                                                        ? suffixOrdinal != 4 ? suffixOrdinal != 5 ? " m" : " yd" : " ft" : " in"
                                                        : " mm" : " cm").toString();
                                                label.text = text;
                                                Paint textPaint = EdgeLabel.textPaint;
                                                // The text bounds are filled into the label's own
                                                // Rect, which is reused every frame.
                                                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                                                int halfWidth = textBounds.width() / 2;
                                                int halfHeight = textBounds.height() / 2;
                                                float textSize = textPaint.getTextSize();
                                                // The background box is padded by the text size
                                                // horizontally and by half of it vertically. For 80
                                                // by 20 text at size 40 and anchor (500,300), the
                                                // box runs from (420,270) to (580,330).
                                                float padding = textSize * 0.5F;
                                                float halfWidthF = halfWidth;
                                                float left = anchorX - halfWidthF;
                                                float halfHeightF = halfHeight;
                                                float top = anchorY - halfHeightF;
                                                float bottom = anchorY + halfHeightF;
                                                float right = halfWidthF + anchorX;
                                                // The angle is the on-screen edge direction in
                                                // degrees. Subtracting 180 when its magnitude
                                                // exceeds 90 turns 135 into -45 and -135 into -315,
                                                // which is the same turn as 45, so the text never
                                                // reads upside down.
                                                float angle = (float) (Math.atan2(endPoint.y - startPoint.y, endPoint.x - startPoint.x) * 180.0
                                                        / 3.141592653589793);
                                                // Keep the text upright
                                                if (Math.abs(angle) > 90.0F) {
                                                    angle -= 180.0F;
                                                }
                                                // The rotation is saved and restored around each
                                                // label, so one label's angle does not carry into
                                                // the next.
                                                canvas.save();
                                                canvas.rotate(angle, anchorX, anchorY);
                                                canvas.drawRoundRect(left - textSize, top - padding, right + textSize, bottom + padding,
                                                        30.0F, 30.0F, EdgeLabel.backgroundPaint);
                                                // The baseline sits 0.85 of the half text height
                                                // below the anchor. In the example above, that is
                                                // 300 + 8.5 = 308.5.
                                                canvas.drawText(label.text, left, halfHeightF * 0.85F + anchorY, textPaint);
                                                canvas.restore();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Texture labelTexture = labels.texture;
                        Bitmap labelBitmap = labels.bitmap;
                        // The finished bitmap is uploaded to the label texture once per frame,
                        // after every label has been drawn.
                        TextureHelper.a(labelEngine, labelTexture, labelBitmap);
                        Texture generated = labels.texture;
                        generated.k(labelEngine);
                    }

                    // Overlay preview of the bounding quad and the areas
                    ArrayList areaList = areas;
                    VertexBuffer previewVertices = component.vertexBuffer;
                    ArCoreRenderer previewOwner = component.assets;
                    ArrayList previewTriangles = new ArrayList<>();
                    // The bounds quad is updated before its triangles are read, so the preview
                    // follows its current blend toward the floor target.
                    QuadPatch boundsPatch = component.boundsQuad;
                    boundsPatch.update();
                    previewTriangles.addAll(boundsPatch.triangles);
                    Iterator areaIterator = areaList.iterator();
                    while (areaIterator.hasNext()) {
                        Object item = areaIterator.next();
                        previewTriangles.addAll(((AreaMesh) item).triangles);
                    }
                    ArrayList previewPositions = new ArrayList<>();
                    ArrayList previewNormals = new ArrayList<>();
                    Iterator previewIterator = previewTriangles.iterator();
                    while (previewIterator.hasNext()) {
                        Object item = previewIterator.next();
                        MeshTriangle triangle = (MeshTriangle) item;
                        previewPositions.addAll(triangle.positions);
                        previewNormals.addAll(triangle.normals);
                    }
                    FloatBuffer previewPositionData = FloatBuffer.wrap(ListConversions.toFloatArray(previewPositions));
                    FloatBuffer previewNormalData = FloatBuffer.wrap(ListConversions.toFloatArray(previewNormals));
                    Engine previewEngine = previewOwner.engine;
                    previewVertices.h(previewEngine, 0, previewPositionData);
                    previewVertices.h(previewEngine, 1, previewNormalData);
                    // Preview indices are sequential like the line indices, three per triangle
                    // over non-shared vertices.
                    int previewIndexCount = previewTriangles.size() * 3;
                    int[] previewIndices = new int[previewIndexCount];
                    int previewTriangleCount = previewTriangles.size();
                    for (int triangle = 0; triangle < previewTriangleCount; triangle++) {
                        int first = triangle * 3;
                        previewIndices[first] = first;
                        int second = first + 1;
                        previewIndices[second] = second;
                        int third = first + 2;
                        previewIndices[third] = third;
                    }
                    IntBuffer previewIndexData = IntBuffer.wrap(previewIndices);
                    ((Buffer) previewIndexData).rewind();
                    component.indexBuffer.g(previewEngine, previewIndexData);
                    float minX = bounds[0];
                    float maxX = bounds[3];
                    float minY = bounds[1];
                    float maxY = bounds[4];
                    float minZ = bounds[2];
                    float maxZ = bounds[5];
                    float[] boxCenter = (float[]) box.center;
                    // The center and half-size are derived from the same bounds. Bounds (0,0,0) to
                    // (2,1,4) give center (1,0.5,2) and half-size (1,0.5,2), and the next frame's
                    // overlay camera looks at that center.
                    boxCenter[0] = (minX + maxX) / 2.0F;
                    boxCenter[1] = (minY + maxY) / 2.0F;
                    boxCenter[2] = (minZ + maxZ) / 2.0F;
                    float halfX = (maxX - bounds[0]) / 2.0F;
                    float halfY = (maxY - bounds[1]) / 2.0F;
                    float halfZ = (maxZ - bounds[2]) / 2.0F;
                    float[] halfSize = (float[]) box.halfSize;
                    halfSize[0] = halfX;
                    halfSize[1] = halfY;
                    halfSize[2] = halfZ;
                    // refreshRenderable runs only when the preview index count changes; otherwise
                    // only the buffer contents are replaced.
                    if (component.indexCount != previewIndexCount) {
                        component.indexCount = previewIndexCount;
                        component.refreshRenderable();
                    }
                }
                renderer.b();
                return;
            }
            Log.e(tag, "onDrawFrame :: renderer.beginFrame return false");
            return;
        }
        Log.e(tag, "onDrawFrame :: swapChain is NULL");
    }

    // Reads an asset into a direct byte buffer for the native side
    public final ByteBuffer readAsset(String assetName) {
        // AssetManager.openFd requires the asset to be stored uncompressed in the APK. Any
        // failure, checked or not, escapes through sneakyThrow unwrapped.
        try {
            AssetFileDescriptor fdDescriptor = activity.getAssets().openFd(assetName);
            ByteBuffer buffer;
            try {
                FileInputStream input = fdDescriptor.createInputStream();
                // A direct buffer sized to the descriptor's length is filled from a channel and
                // rewound, so position is 0 and remaining equals that length.
                buffer = ByteBuffer.allocateDirect((int) fdDescriptor.getLength());
                ReadableByteChannel src = Channels.newChannel(input);
                src.read(buffer);
                src.close();
                ((Buffer) buffer).rewind();
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    // On failure, the descriptor goes to Closeables.closeFinally along with the
                    // error before the error propagates; on success, it is closed just below.
                    Closeables.closeFinally(fdDescriptor, error);
                }
            }
            fdDescriptor.close();
            return buffer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The drawing flag is set first. Each entity is then added only when its scene's c check
     * returns false, so repeated calls do not add it twice. Line and area entities go to the main
     * scene, and the preview entity goes to the overlay scene.
     */
    public final void enableDrawing() {
        drawing = true;
        GridRenderable grid = lineBatch;
        Scene lineScene = ((ArCoreRenderer) grid.owner).scene;
        int lineEntity = grid.entity;
        if (!lineScene.c(lineEntity)) {
            lineScene.a(lineEntity);
        }

        GridRenderable planeGrid = areaBatch;
        Scene planeScene = ((ArCoreRenderer) planeGrid.owner).scene;
        int planeEntity = planeGrid.entity;
        if (!planeScene.c(planeEntity)) {
            planeScene.a(planeEntity);
        }

        GridPreview gridOverlay = measureOverlay;
        Scene scene = gridOverlay.assets.overlayScene;
        int overlayEntity = gridOverlay.renderable;
        if (!scene.c(overlayEntity)) {
            scene.a(overlayEntity);
        }
    }

    /**
     * Clears the flag so onDrawFrame stops updating geometry, and removes the same three entities.
     * It then blanks and uploads the label bitmap, since onDrawFrame no longer redraws it and the
     * last labels would otherwise stay visible.
     */
    public final void disableDrawing() {
        drawing = false;
        GridRenderable lines = lineBatch;
        ((ArCoreRenderer) lines.owner).scene.d(lines.entity);
        GridRenderable planeGrid = areaBatch;
        ((ArCoreRenderer) planeGrid.owner).scene.d(planeGrid.entity);
        GridPreview gridOverlay = measureOverlay;
        gridOverlay.assets.overlayScene.d(gridOverlay.renderable);

        // Clear the label texture
        CanvasRenderable labels = labelOverlay;
        Engine engine0 = labels.renderContext.engine;
        Bitmap bitmap = labels.bitmap;
        if (bitmap != null && labels.texture != null) {
            bitmap.eraseColor(0);
            Texture texture = labels.texture;
            Bitmap cleared = labels.bitmap;
            TextureHelper.a(engine0, texture, cleared);
            Texture generated = labels.texture;
            generated.k(engine0);
        }
    }

    /**
     * Needs at least four points, the quad corners in order; fewer points throw
     * IndexOutOfBoundsException. A new tracking id starts a growth animation, and a known id
     * blends its patch toward the new corners over 200.
     */
    public final void addPath(ArrayList points, int trackingId) {
        QuadPatch newPatch = new QuadPatch((Vector3) points.get(0), (Vector3) points.get(1), (Vector3) points.get(2),
                (Vector3) points.get(3));
        newPatch.hasTarget = true;
        SparseArray sparseArray = pathsById;
        if (sparseArray.get(trackingId) == null) {
            sparseArray.put(trackingId, newPatch);
            // A new patch grows out of a quarter-size copy around its center
            Vector3 center = newPatch.centroid();
            Vector3 p0 = newPatch.p0;
            Vector3 originLocal0 = Vector3.difference(p0, center);
            Vector3 p1 = newPatch.p1;
            Vector3 originLocal1 = Vector3.difference(p1, center);
            Vector3 p2 = newPatch.p2;
            Vector3 originLocal2 = Vector3.difference(p2, center);
            Vector3 p3 = newPatch.p3;
            Vector3 originLocal3 = Vector3.difference(p3, center);
            originLocal0.scale(0.25F);
            originLocal1.scale(0.25F);
            originLocal2.scale(0.25F);
            originLocal3.scale(0.25F);
            originLocal0.add(center);
            originLocal1.add(center);
            originLocal2.add(center);
            originLocal3.add(center);
            // The blend target copies the full-size corners before copyFrom shrinks them.
            // Reversing these steps would make the patch blend toward its own shrunken shape.
            newPatch.beginBlend(new QuadPatch(new Vector3(p0), new Vector3(p1), new Vector3(p2), new Vector3(p3)), 400L);
            p0.copyFrom(originLocal0);
            p1.copyFrom(originLocal1);
            p2.copyFrom(originLocal2);
            p3.copyFrom(originLocal3);
            return;
        }

        QuadPatch existingPatch = (QuadPatch) sparseArray.get(trackingId);
        if (existingPatch != null) {
            existingPatch.beginBlend(newPatch, 200L);
        }
    }

    /*
     * Rebuild paths, edges and areas from the tracked patches
     */
    public final void rebuildGeometry() {
        // Requires at least one tracked patch: the bounds step reads pathList.get(0) and throws
        // IndexOutOfBoundsException on an empty map. Paths come out in pathsById key order.
        ArrayList pathList = paths;
        pathList.clear();
        SparseArray sparseArray = pathsById;
        int size = sparseArray.size();
        for (int index = 0; index < size; index++) {
            sparseArray.keyAt(index);
            QuadPatch currentQuad = (QuadPatch) sparseArray.valueAt(index);
            Vector3 p3 = currentQuad.p3;
            Vector3 p2 = currentQuad.p2;
            Vector3 p1 = currentQuad.p1;
            Vector3 p0 = currentQuad.p0;
            ArrayList labels = currentQuad.labels;
            // Four labels are created once per patch. On later rebuilds, the same label objects
            // get new ends, so their cached screen points stay in use.
            if (labels.isEmpty()) {
                labels.add(new EdgeLabel(p0, p1));
                labels.add(new EdgeLabel(p1, p2));
                labels.add(new EdgeLabel(p2, p3));
                labels.add(new EdgeLabel(p3, p0));
            } else {
                ((EdgeLabel) labels.get(0)).setEnds(p0, p1);
                ((EdgeLabel) labels.get(1)).setEnds(p1, p2);
                ((EdgeLabel) labels.get(2)).setEnds(p2, p3);
                ((EdgeLabel) labels.get(3)).setEnds(p3, p0);
            }
            // Add path to render list
            pathList.add(currentQuad);
        }

        // Bounding box over all paths
        GridPreview preview = measureOverlay;
        QuadPatch target = preview.targetQuad;
        ((QuadPatch) pathList.get(0)).updateBounds();
        // Bounds start from the first patch and widen by min and max over the rest. Patches
        // spanning x 0..1 and 2..3 give 0..3.
        float[] first = ((QuadPatch) pathList.get(0)).bounds;
        float[] box = preview.positions;
        box[0] = first[0];
        box[1] = first[1];
        box[2] = first[2];
        box[3] = first[3];
        box[4] = first[4];
        box[5] = first[5];
        int pathCount = pathList.size();
        for (int index = 1; index < pathCount; index++) {
            ((QuadPatch) pathList.get(index)).updateBounds();
            float[] patchBounds = ((QuadPatch) pathList.get(index)).bounds;
            box[0] = Float.min(box[0], patchBounds[0]);
            box[1] = Float.min(box[1], patchBounds[1]);
            box[2] = Float.min(box[2], patchBounds[2]);
            box[3] = Float.max(box[3], patchBounds[3]);
            box[4] = Float.max(box[4], patchBounds[4]);
            box[5] = Float.max(box[5], patchBounds[5]);
        }
        // The target quad lies flat at the lowest y of all patches, spanning the box's x and z
        // extents. The bounds quad blends toward it over 100.
        float floorY = box[1];
        preview.floorY = floorY;
        float minX = box[0];
        float minZ = box[2];
        float maxX = box[3];
        float maxZ = box[5];
        target.p0.set(minX, floorY, minZ);
        target.p1.set(minX, floorY, maxZ);
        target.p2.set(maxX, floorY, maxZ);
        target.p3.set(maxX, floorY, minZ);
        preview.boundsQuad.beginBlend(target, 100L);

        // Rebuild all edges
        ArrayList edgeList = edges;
        edgeList.clear();
        int edgePathCount = pathList.size();
        int edgePathIndex = 0;
        while (edgePathIndex < edgePathCount) {
            Object item = pathList.get(edgePathIndex);
            edgePathIndex++;
            QuadPatch patch = (QuadPatch) item;
            ArrayList patchEdges = new ArrayList<>();
            Vector3 p0 = patch.p0;
            Vector3 p1 = patch.p1;
            Vector3 normal = patch.normal;
            // All four edges of a patch share the patch normal, which onDrawFrame uses to orient
            // the edge strips.
            patchEdges.add(new EdgeSegment(p0, p1, normal));
            Vector3 p2 = patch.p2;
            patchEdges.add(new EdgeSegment(p1, p2, normal));
            Vector3 p3 = patch.p3;
            patchEdges.add(new EdgeSegment(p2, p3, normal));
            patchEdges.add(new EdgeSegment(p3, p0, normal));
            edgeList.addAll(patchEdges);
        }

        // Reconstruct area meshes
        ArrayList planeCoverageArea = new ArrayList<>();
        int areaPathCount = pathList.size();
        int areaPathIndex = 0;
        while (areaPathIndex < areaPathCount) {
            Object item = pathList.get(areaPathIndex);
            areaPathIndex++;
            QuadPatch patch = (QuadPatch) item;
            // The thickness vector is the normal scaled to 0.1, and the center is pushed back by
            // half of it, 0.05 along the normal.
            Vector3 orientation = new Vector3(patch.normal);
            orientation.scale(0.1F);
            // The p0-to-p2 diagonal splits into a horizontal part and a vertical part. For p0
            // (0,0,0) and p2 (1,2,0.5), these are (1,0,0.5) and (0,2,0).
            Vector3 diagonal = Vector3.difference(patch.p2, patch.p0);
            Vector3 horizontal = new Vector3(diagonal.x, 0.0F, diagonal.z);
            Vector3 vertical = new Vector3(0.0F, diagonal.y, 0.0F);
            Vector3 center = new Vector3(patch.centroid());
            center.subtract(orientation.scaled(0.5F));
            planeCoverageArea.add(new AreaMesh(center, horizontal, vertical, orientation));
        }
        areas = planeCoverageArea;
    }

    /**
     * T is inferred as an unchecked type at the call site, so checked exceptions pass through
     * without being declared. The RuntimeException return type lets callers write throw
     * sneakyThrow(...), and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
