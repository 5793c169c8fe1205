/*
 * Sets up a reflection environment for the renderer. It reads the size of one face image and
 * creates a mipmapped six-face texture of that size. It then loads each level's six face files
 * from the reflections assets into one direct buffer and uploads it. Finally it adds a new light
 * entity to the scene and registers a light component for it with the engine.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.filament.Engine;
import com.google.android.filament.LightManager;
import com.google.android.filament.Texture;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class EnvironmentLoader {
    public final ArCoreRenderer scene;

    public EnvironmentLoader(Context context, ArCoreRenderer arCoreRenderer) {
        try {
            this.scene = arCoreRenderer;
            AssetManager assets = context.getAssets();
            Engine engine = arCoreRenderer.engine;
            // Only the bounds of one face are read, to size the cubemap.
            InputStream open = assets.open("reflections/m0_nx.rgb32f");
            int width;
            int height;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // pixels are allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(open, null, options);
                width = options.outWidth;
                height = options.outHeight;
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    ComposeUtilsKt.closeFinally(open, t);
                }
            }
            ComposeUtilsKt.closeFinally(open, null);
            long builder = Texture.i();
            new NativeHandle((byte) 8, builder);
            Texture.h(width, builder);
            Texture.c(height, builder);
            // Level count is floor(ln(width) / LN_2) + 1; taking LN_2 as ln 2, a 256-pixel face
            // gives 8 + 1 = 9 levels.
            Texture.e((int) (float) (Math.log((float) width) / MathConstants.LN_2) + 1, builder);
            Texture.b(29, builder);
            Texture.f(2, builder);
            long textureHandle = Texture.a(builder, engine.getNativeObject());
            // A zero native handle means the engine did not create the texture.
            if (textureHandle == 0L) {
                DebugLog.fail("Couldn't create Texture");
                throw null;
            }
            Texture texture = new Texture();
            texture.a = textureHandle;
            int levels = texture.m();
            // A face that fails to load stops the loading of all remaining levels.
            levelLoop:
            for (int level = 0; level < levels; level++) {
                // Files for a level use this prefix plus the face name, as in the m0_nx file read
                // above for the size.
                String prefix = HashUtilKt.wrap(level, "m", "_");
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                // Kept unpremultiplied so stored channel values are not scaled by alpha.
                options2.inPremultiplied = false;
                int levelSize = texture.n(level);
                int pixelCount = texture.l(level) * levelSize;
                // pixelCount is n(level) times l(level); with 4096 pixels a face takes 16384
                // bytes, so the offsets run 0, 16384, 32768 up to 81920.
                int faceBytes = pixelCount * 4;
                int[] faceOffsets = new int[6];
                for (int face = 0; face < 6; face++) {
                    faceOffsets[face] = face * faceBytes;
                }
                // Holds all six faces: pixelCount times 4 bytes, times 6.
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(pixelCount * 24);
                // This order fixes where each face lands in the buffer and matches faceOffsets
                // index by index.
                String[] faceNames = {"px", "nx", "py", "ny", "pz", "nz"};
                for (int face = 0; face < 6; face++) {
                    String faceName = faceNames[face];
                    InputStream faceStream;
                    try {
                        faceStream = assets.open("reflections/" + prefix + faceName + ".rgb32f");
                    } catch (Exception e) {
                        // A missing file stops all loading; levels uploaded before it stay in the
                        // texture.
                        break levelLoop;
                    }
                    try {
                        Bitmap decodeStream = BitmapFactory.decodeStream(faceStream, null, options2);
                        if (decodeStream != null) {
                            // copyPixelsToBuffer advances the buffer position, so each face is
                            // written right after the previous one.
                            decodeStream.copyPixelsToBuffer(byteBuffer);
                        }
                    } catch (Throwable t) {
                        try {
                            ComposeUtilsKt.closeFinally(faceStream, t);
                            throw t;
                        } catch (Exception e) {
                            break levelLoop;
                        }
                    }
                    try {
                        ComposeUtilsKt.closeFinally(faceStream, null);
                    } catch (Exception e) {
                        break levelLoop;
                    }
                }
                ((Buffer) byteBuffer).flip();
                PixelUpload pixels = new PixelUpload();
                pixels.data = byteBuffer;
                texture.o(engine, level, pixels, faceOffsets);
            }
            int light = EntityHolder.shared.create();
            this.scene.filamentScene.a(light);
            long lightBuilder = LightManager.f(Attributes.typeOf(2));
            new NativeHandle((byte) 3, lightBuilder);
            LightManager.b(lightBuilder);
            // A false return means the engine did not create the light component.
            if (!LightManager.a(light, lightBuilder, this.scene.engine.getNativeObject())) {
                DebugLog.fail(HashUtilKt.wrap(light, "Couldn't create Light component for entity ", ", see log."));
                throw null;
            }
            this.scene.engine.b.h(light);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Under erasure the cast is unchecked, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
