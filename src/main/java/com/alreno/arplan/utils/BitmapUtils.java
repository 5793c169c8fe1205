/*
 * Two bitmap helpers. One applies an EXIF orientation by drawing the bitmap through a matrix into
 * a new bitmap. The other compares every pixel with the top-left pixel's luminance and crops to
 * the box around the pixels that differ.
 */
package com.alreno.arplan.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

/** Bitmap helpers: turning a photo upright and trimming the plain background around a render. */
public class BitmapUtils {

    /**
     * Returns src itself for a normal, undefined or unknown orientation, and a new filtered bitmap
     * otherwise.
     */
    public static Bitmap rotateBasedOnExifOrientation(Bitmap src, int orientation) {
        Matrix m = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: m.setRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: m.setRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: m.setRotate(270); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: m.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: m.setScale(1, -1); break;
            // Transpose is a 90 degree turn followed by a horizontal mirror; transverse is the
            // same after a -90 degree turn.
            case ExifInterface.ORIENTATION_TRANSPOSE: m.setRotate(90); m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: m.setRotate(-90); m.postScale(-1, 1); break;
            default: return src;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    /**
     * Luma with Rec. 601 weights, scaled to 0..1; alpha plays no part.
     */
    private static float luminance(int c) {
        return (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f;
    }

    /**
     * The part of bmp whose pixels differ in luminance from the top-left pixel (the background);
     * null when there is no such pixel.
     */
    public static Bitmap cutToBoundsLuminance(Bitmap bmp) {
        if (bmp == null) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        // All pixels are read at once, using w × h ints of memory: 4 MB for a 1000 × 1000 bitmap.
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        float bg = luminance(px[0]);
        // Left and top start past the far edge and right and bottom at -1, so the first differing
        // pixel sets all four; right stays -1 when no pixel differs.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if (Math.abs(luminance(px[y * w + x]) - bg) > 0.02f) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
        if (right < 0) return null;
        // The bounds are inclusive, hence the +1: content from x 10 to 19 gives width 10.
        return Bitmap.createBitmap(bmp, left, top, right - left + 1, bottom - top + 1);
    }
}
