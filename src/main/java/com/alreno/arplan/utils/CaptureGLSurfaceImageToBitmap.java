/*
 * Reads a w×h block of the current GL framebuffer into an upright Bitmap and returns null if any
 * Exception occurs; an OutOfMemoryError still propagates.
 */
package com.alreno.arplan.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES10;

import java.nio.IntBuffer;

public class CaptureGLSurfaceImageToBitmap {
    public static Bitmap createBitmapFromGLSurface(int x, int y, int w, int h) throws OutOfMemoryError {
        try{
            IntBuffer bitmapBuffer = IntBuffer.allocate(w * h);
            GLES10.glReadPixels(x, y, w, h, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, bitmapBuffer);
            final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(bitmapBuffer);

            Matrix matrix = new Matrix();
            // Mirroring x and then pre-rotating by 180° nets a vertical flip, which turns GL's
            // bottom-up rows top-down.
            matrix.setScale(-1, 1);
            matrix.preRotate(180);
            return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
