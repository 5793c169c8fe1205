/*
 * Tints a drawable to one flat colour while keeping its alpha. The matrix zeroes the source RGB
 * and puts the colour's components in the offset column, so for 0x102030 the offsets are 16, 32
 * and 48.
 */
package com.alreno.arplan.utils;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableColorChanger {

    public static void changeColorTo(final Drawable d, final int color) {
        final float[] colorTransform = {
                0, 0, 0, 0, (color & 0x00ff0000) / 0xffff,
                0, 0, 0, 0, (color & 0x0000ff00) / 0xff,
                0, 0, 0, 0, (color & 0x000000ff),
                0, 0, 0, 1, 0};

        final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorTransform);
        d.setColorFilter(colorFilter);

    }

}
