// Stand-in for ARCore's Session (ARCore is a device service these machines lack): plays back the
// Scene the run supplies (see Scene): each update() is the next step of the scripted camera path;
// planes become tracked from the frame the script names.
package com.google.ar.core;

import android.content.Context;

import com.google.ar.core.exceptions.CameraNotAvailableException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Plays back a scene instead of reading a camera: update() advances a frame counter, and that
 * counter picks both the scene's camera pose and which planes are tracked.
 */
public class Session {
    public enum Feature { SHARED_CAMERA, FRONT_CAMERA }

    final Scene scene;
    private final Set<Feature> features;
    private final List<Anchor> anchors = new ArrayList<>();
    private Config config = new Config(this);
    private CameraConfig cameraConfig = new CameraConfig("0");
    private SharedCamera sharedCamera;
    private boolean resumed, closed, geometryChanged = true;
    private int width = 1080, height = 1920;
    private long frameNumber;

    public Session(Context context) {
        this(context, EnumSet.noneOf(Feature.class));
    }

    public Session(Context context, Set<Feature> features) {
        this.scene = Scene.load(context);
        this.features = features;
    }

    public void resume() throws CameraNotAvailableException {
        if (closed) throw new IllegalStateException("session closed");
        resumed = true;
    }

    public void pause() { resumed = false; }

    public void close() { closed = true; resumed = false; }

    public Config getConfig() { return config.copy(); }

    public void configure(Config config) { this.config = config.copy(); }

    public void setDisplayGeometry(int rotation, int width, int height) {
        if (width != this.width || height != this.height) geometryChanged = true;
        this.width = width;
        this.height = height;
    }

    /**
     * Empty here, so no camera image is streamed into the texture, unlike ARCore, which fills it
     * on each update.
     */
    public void setCameraTextureName(int textureId) { }

    public Frame update() throws CameraNotAvailableException {
        if (!resumed) throw new IllegalStateException("session not resumed");
        frameNumber++;
        Pose pose = scene.cameraAt(frameNumber);
        TrackingState state = scene.cameraPoses.isEmpty() ? TrackingState.PAUSED : TrackingState.TRACKING;
        Frame frame = new Frame(this, new Camera(pose, width / (float) height, state),
                frameNumber * 33_333_333L, geometryChanged, width, height);
        geometryChanged = false;
        return frame;
    }

    @SuppressWarnings("unchecked")
    public <T extends Trackable> Collection<T> getAllTrackables(Class<T> type) {
        if (!type.isAssignableFrom(Plane.class) || config.planeFindingMode == Config.PlaneFindingMode.DISABLED)
            return Collections.emptyList();
        List<T> out = new ArrayList<>();
        for (Plane p : scene.planes) {
            if (p.appearsAtFrame > frameNumber) continue;
            boolean vertical = p.getType() == Plane.Type.VERTICAL;
            Config.PlaneFindingMode m = config.planeFindingMode;
            if (vertical ? m == Config.PlaneFindingMode.HORIZONTAL : m == Config.PlaneFindingMode.VERTICAL) continue;
            out.add((T) p);
        }
        return out;
    }

    public Anchor createAnchor(Pose pose) {
        Anchor a = new Anchor(pose);
        anchors.add(a);
        return a;
    }

    public Collection<Anchor> getAllAnchors() { return new ArrayList<>(anchors); }

    public List<CameraConfig> getSupportedCameraConfigs(CameraConfigFilter filter) {
        // Ignores the filter and always offers one config, unlike ARCore, which lists the device's
        // configs that match the filter.
        return Collections.singletonList(new CameraConfig("0"));
    }

    public void setCameraConfig(CameraConfig config) { cameraConfig = config; }

    public CameraConfig getCameraConfig() { return cameraConfig; }

    public SharedCamera getSharedCamera() {
        if (!features.contains(Feature.SHARED_CAMERA)) throw new IllegalStateException("session made without SHARED_CAMERA");
        if (sharedCamera == null) sharedCamera = new SharedCamera();
        return sharedCamera;
    }
}
