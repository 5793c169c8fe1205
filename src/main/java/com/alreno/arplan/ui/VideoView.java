/*
 * Plays a raw resource video into a texture view through one MediaPlayer owned by the view. The
 * constructor reads an optional resource id from the layout attributes and loads it right away.
 * Each source is prepared synchronously and starts from the prepared callback. The player's output
 * surface follows the texture's lifetime: it is attached when a texture becomes available. When
 * the texture is destroyed, playback is paused and the surface is detached, and playback resumes
 * on the next texture if it had been running.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.alreno.arplan.R;

public final class VideoView extends TextureView {
    public static final int NO_ID = 0;
    public final Handler mainHandler;
    public final MediaPlayer mediaPlayer;

    public VideoView(@NonNull final Context context, @NonNull final AttributeSet attrs) {
        super(context, attrs);
        this.mainHandler = new Handler(Looper.getMainLooper());

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.VideoView);
        // Index 0 is the first attribute of the VideoView styleable; the default 0 equals NO_ID,
        // so a missing attribute loads nothing.
        @RawRes final int videoResourceId = attributes.getResourceId(0, 0);
        attributes.recycle();


        final MediaPlayer mediaPlayer = new MediaPlayer();
        this.mediaPlayer = mediaPlayer;
        // Info events (buffering, rendering start) are left to the player.
        mediaPlayer.setOnInfoListener((mp, what, extra) -> false);
        // Playback begins as soon as a source reports ready, whether or not a surface is attached
        // yet.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);

        if (videoResourceId != NO_ID)
            setVideo(videoResourceId);

        setSurfaceTextureListener(new SurfaceTextureListener() {
            // True only if the player was playing when the last texture was destroyed. It is read
            // and cleared on the next available texture.
            private boolean pausedWithTexture;

            @Override
            public void onSurfaceTextureAvailable(@NonNull final SurfaceTexture surfaceTexture, final int width, final int height) {
                final Surface surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
                if (pausedWithTexture) mediaPlayer.start();
                pausedWithTexture = false;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull final SurfaceTexture surfaceTexture) {
                // The player loses its output with the texture: it is paused and detached so a later
                // texture can be set and playback goes on there.
                pausedWithTexture = mediaPlayer.isPlaying();
                if (pausedWithTexture) mediaPlayer.pause();
                mediaPlayer.setSurface(null);
                // Returning true lets the view release the SurfaceTexture itself once this
                // callback ends.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull final SurfaceTexture surfaceTexture, final int width, final int height) {

            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull final SurfaceTexture surfaceTexture) {

            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, an EXACTLY or AT_MOST spec yields its given size, and UNSPECIFIED
        // yields 0. The view's size therefore never depends on the video.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }

    public void setVideoRenderingListener(RenderingListener videoRenderingListener) {
    }


    public interface RenderingListener {

    }

    public interface ProgressListener {

    }

    public void setProgressListener(ProgressListener o) {
    }

    public void setVideo(@RawRes int id) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(getContext(), new Uri.Builder()
                    .scheme("android.resource")
                    .authority(getResources().getResourcePackageName(id))
                    .appendPath(getResources().getResourceTypeName(id))
                    .appendPath(getResources().getResourceEntryName(id))
                    .build());
            mediaPlayer.prepare();
        } catch (Throwable throwable) {
            // rethrow never returns; writing throw here only tells flow analysis that the catch
            // block cannot complete normally.
            throw VideoView.<RuntimeException>rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates unchanged,
        // including checked ones such as IOException.
        throw (T) thrown;
    }

}
