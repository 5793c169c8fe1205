/*
 * Stretches a texture view's content so the playing video keeps its own width-to-height
 * proportions while covering the whole view, cropping whichever dimension overflows. It reads the
 * video size from the player and the laid-out size from the view once, just before a draw, then
 * installs a scale matrix on the view.
 */
package com.alreno.arplan.ui;

import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

// Scales the view's texture so the video keeps its aspect ratio while filling the view.
public final class AspectRatioPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final VideoView view;
    public final MediaPlayer player;

    public AspectRatioPreDrawListener(@NonNull final VideoView view, @NonNull final MediaPlayer player) {
        this.view = view;
        this.player = player;
    }

    @Override
    public boolean onPreDraw() {
        // The listener unregisters itself first, so the transform is computed only once, on the
        // first draw pass after registration.
        view.getViewTreeObserver().removeOnPreDrawListener(this);


        final float videoAspectRatio = ((float) player.getVideoWidth()) / (float) player.getVideoHeight();
        final float surfaceAspectRatio = ((float) view.getWidth()) / (float) view.getHeight();

        // A zero width or height gives 0, NaN or Infinity here; returning false cancels this
        // drawing pass without touching the transform.
        if (videoAspectRatio == 0 || Float.isInfinite(videoAspectRatio) || Float.isNaN(videoAspectRatio)) return false;
        if (surfaceAspectRatio == 0 || Float.isInfinite(surfaceAspectRatio) || Float.isNaN(surfaceAspectRatio)) return false;

        final float scaleHorizontal;
        final float scaleVertical;
        // Example: a 16:9 video (1.78) in a square view (1.0) gives 1.78, so x is scaled by 1.78
        // and the sides are cropped. A 4:3 video (1.33) in a 16:9 view gives 0.75, so y is scaled
        // by 1.33.
        final float ratioHorizontal = videoAspectRatio / surfaceAspectRatio;
        if (ratioHorizontal >= 1F) {
            scaleHorizontal = ratioHorizontal;
            scaleVertical = 1F;
        }
        else {
            scaleHorizontal = 1F;
            scaleVertical = 1F / ratioHorizontal;
        }
        final Matrix matrix = new Matrix();
        // Pivoting on the view centre crops the overflow evenly from both edges instead of from
        // one side.
        matrix.setScale(scaleHorizontal, scaleVertical, view.getWidth() / 2F, view.getHeight() / 2F);
        view.setTransform(matrix);
        return false;
    }
}
