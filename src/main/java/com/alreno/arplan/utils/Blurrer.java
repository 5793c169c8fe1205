/*
 * Makes a blurred copy of a bitmap. It shrinks the image to 60% of each side, runs the
 * RenderScript Gaussian blur intrinsic on it at radius 7, and returns the smaller result, so a
 * 1000x500 input comes back as 600x300.
 */
package com.alreno.arplan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class Blurrer {

    private static final float BITMAP_SCALE = 0.6f;
    private static final float BLUR_RADIUS = 7f;

    public static Bitmap blur(final Context context, final Bitmap image) {
        final int width = Math.round(image.getWidth() * BITMAP_SCALE);
        final int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // A copy of the scaled image used as the blur's output buffer, so the input allocation is
        // not written to.
        Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);

        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, blurredBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);

        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(blurredBitmap);

        // Each call creates and then frees its own RenderScript context, script and allocations.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return blurredBitmap;
    }
}
