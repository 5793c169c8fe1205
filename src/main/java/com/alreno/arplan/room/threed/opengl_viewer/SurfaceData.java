/*
 * Keeps the drawing surface size in static fields for code that has no renderer reference.
 * setSurfaceSize records a size only when the provider is also a GLSurfaceView.Renderer and
 * ignores any other provider. Until the first accepted call, both getters return 0.
 */
package com.alreno.arplan.room.threed.opengl_viewer;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.Size;

public final class SurfaceData {
    private static final String TAG = new StringBuilder().append("||||").append("SurfaceData").append(" :").toString();

    private static int surfaceWidth;
    private static int surfaceHeight;

    public static int getHeight() {
        return surfaceHeight;
    }

    public static int getWidth() {
        return surfaceWidth;
    }

    private SurfaceData() {
    }

    public static void setSurfaceSize(final SizeProvider sizeProvider) {
        if(sizeProvider instanceof GLSurfaceView.Renderer) {
            surfaceWidth = sizeProvider.getSize().getWidth();
            surfaceHeight = sizeProvider.getSize().getHeight();
            Log.e(TAG, "surface width & height "+surfaceWidth+" & "+surfaceHeight);
        }
    }

    public interface SizeProvider{
        Size getSize();
    }
}
