/*
 * Connects a SurfaceView's surface lifecycle to a Filament-based renderer reached through
 * engine.target. On creation it replaces the swap chain and re-registers the display listener when
 * the renderer or display has changed. On each size change it resizes the viewports, rebuilds the
 * label bitmap and texture, and rebuilds the camera texture bound to the background material. On
 * destruction it releases the engine. When engine.target is null, the create and change steps are
 * skipped, though created is still set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.filament.Engine;
import com.google.android.filament.MaterialInstance;
import com.google.android.filament.Renderer;
import com.google.android.filament.SwapChain;
import com.google.android.filament.Texture;
import com.google.android.filament.TextureSampler;

public final class RenderSurfaceCallback implements SurfaceHolder.Callback {

    public final DragSession engine;
    public final SurfaceView surfaceView;

    public RenderSurfaceCallback(DragSession engine, SurfaceView surfaceView) {
        this.engine = engine;
        this.surfaceView = surfaceView;
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        Surface surface = holder.getSurface();
        // SurfaceHolder only reports creation for surfaces created after addCallback. An already
        // valid surface is therefore set up here directly, and its current frame size is passed as
        // if a change had occurred.
        if (surface != null && surface.isValid()) {
            surfaceCreated(holder);
            surfaceChanged(holder, 1, holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ActivityTask activityTask = (ActivityTask) engine.target;
        if (activityTask != null) {
            ArCoreRenderer arCoreRenderer = (ArCoreRenderer) activityTask.value;
            arCoreRenderer.geometryDirty = true;
            arCoreRenderer.view.setViewport(new ViewportRect(0, 0, width, height, (byte) 1));
            MaterialCanvas labelCanvas = arCoreRenderer.labelOverlay;
            Log.e(labelCanvas.tag, "onResized :: width & height = " + width + " & " + height);
            // The label bitmap must match the new surface size, so a fresh ARGB_8888 bitmap
            // replaces the old one and the label canvas is pointed at it.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            labelCanvas.bitmap = bitmap;
            labelCanvas.canvas.setBitmap(bitmap);
            long builder = Texture.i();
            new NativeHandle((byte) 8, builder);
            Texture.h(width, builder);
            Texture.c(height, builder);
            Texture.f(0, builder);
            Texture.b(30, builder);
            Texture.e(255, builder);
            Texture.g(builder);
            long handle = Texture.a(builder, labelCanvas.renderContext.engine.getNativeObject());
            // A zero handle means the native texture was not created. The code then reports the
            // error and returns, skipping the overlay viewport and camera texture, although the
            // bitmap above has already been replaced.
            if (handle != 0L) {
                Texture labelTexture = new Texture();
                labelTexture.a = handle;
                MaterialInstance labelMaterial = labelCanvas.materialInstance;
                TextureSampler labelSampler = new TextureSampler();
                labelMaterial.setParameter("texture", labelTexture, labelSampler);
                // The material is rebound to the new texture before the old one is destroyed, so
                // it never refers to a destroyed texture.
                Texture oldLabelTexture = labelCanvas.texture;
                if (oldLabelTexture != null) {
                    labelCanvas.renderContext.engine.destroyTexture(oldLabelTexture);
                }
                labelCanvas.texture = labelTexture;
                // The arguments are 30% of the width, 10% of the height, then 40% of each,
                // truncated by the int cast. For example, a 1080 x 2340 surface gives 324, 234,
                // 432 and 936.
                arCoreRenderer.overlayView.setViewport(new ViewportRect((int) ((double) width * 0.3), (int) ((double) height * 0.1), (int) ((double) width * 0.4), (int) ((double) height * 0.4), (byte) 1));
                ScreenInteractor overlay = arCoreRenderer.overlay;
                if (overlay != null) {
                    overlay.onResize(width, height);
                }
                Log.e(arCoreRenderer.logTag, "onResized :: width & height = " + width + " & " + height);
                MaterialInstance backgroundInstance = arCoreRenderer.backgroundMaterialInstance;
                // The camera texture is rebuilt at the surface size, with
                // arCoreRenderer.cameraTexture passed to the builder, and bound to the background
                // material's cameraTexture parameter. A zero handle reports the same error
                // instead.
                long cameraBuilder = Texture.i();
                new NativeHandle((byte) 8, cameraBuilder);
                Texture.d(cameraBuilder, arCoreRenderer.cameraTexture);
                Texture.h(width, cameraBuilder);
                Texture.c(height, cameraBuilder);
                Texture.f(3, cameraBuilder);
                Texture.b(17, cameraBuilder);
                handle = Texture.a(cameraBuilder, arCoreRenderer.engine.getNativeObject());
                if (handle != 0L) {
                    Texture cameraTex = new Texture();
                    cameraTex.a = handle;
                    MaterialInstance material = backgroundInstance;
                    TextureSampler sampler = new TextureSampler();
                    material.setParameter("cameraTexture", cameraTex, sampler);
                    return;
                }

                DebugLog.reportError("Couldn't create Texture");
                return;
            }

            DebugLog.reportError("Couldn't create Texture");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        ActivityTask activityTask = (ActivityTask) engine.target;
        if (activityTask != null) {
            surface.getClass();
            ArCoreRenderer arCoreRenderer = (ArCoreRenderer) activityTask.value;
            SwapChain oldSwapChain = arCoreRenderer.swapChain;
            Engine filamentEngine = arCoreRenderer.engine;
            // The previous swap chain is destroyed before a new one is created for the current
            // surface, so the renderer holds one swap chain at a time.
            if (oldSwapChain != null) {
                filamentEngine.destroySwapChain(oldSwapChain);
            }

            SwapChain newSwapChain = filamentEngine.createSwapChain(surface);
            arCoreRenderer.swapChain = newSwapChain;
            DisplayHolder displayHolder = arCoreRenderer.displayHolder;
            Renderer renderer = arCoreRenderer.renderer;
            Display display = arCoreRenderer.surfaceView.getDisplay();
            // These are reference comparisons. The listener is re-registered and refresh is called
            // only when the renderer or the view's display differs from what displayHolder
            // recorded, so repeated creation on the same display does nothing here.
            if (renderer != (Renderer) displayHolder.renderer || display != (Display) displayHolder.display) {
                displayHolder.renderer = renderer;
                displayHolder.display = display;
                DisplayChangeListener listener = new DisplayChangeListener(displayHolder, display);
                displayHolder.listener = listener;
                DisplayManager displayManager = (DisplayManager) displayHolder.displayManager;
                displayManager.registerDisplayListener(listener, null);
                displayHolder.refresh();
            }
        }
        // This flag is set even when engine.target is null.
        engine.created = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Release is delegated to the DragSession.
        this.engine.release();
    }


}
