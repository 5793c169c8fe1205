/*
 * Contract for a destination of video frames. Callers configure format, output surface, speed,
 * scaling, effects and stream offset, queue frames by timestamp, and drive rendering with playback
 * positions. Lifecycle calls cover start, pause, stop, flush, reset and release.
 */
package unnamed;

import android.view.Surface;

import java.util.List;

public interface VideoSink {
    boolean queueFrame(long timeUs, FrameHandler frameHandler);

    /**
     * The only method here declared to throw, using VideoSinkException.
     */
    void renderFrame(long positionUs, long elapsedRealtimeUs) throws VideoSinkException;

    void setFormat(TrackFormat format, long startPositionUs, int releaseMode, List effects);

    void setPlaybackSpeed(float speed);

    void setListener(SinkListener listener);

    void setMetadataListener(FrameMetadataListener metadataListener);

    boolean supportsFormat(TrackFormat format);

    void setScalingMode(int scalingMode);

    void setEffects(List effects);

    void setOutputSurface(Surface surface, SurfaceSize size);

    void setStreamOffset(long offsetUs);

    void flush();

    void release();

    boolean isReady();

    void onStarted();

    void setMuted(boolean muted);

    boolean setTunneling(boolean tunneling);

    void clearOutputSurface();

    boolean hasPendingFrame();

    Surface getOutputSurface();

    void onStopped();

    void onPaused();

    void setRendering(boolean rendering);

    void reset();
}
