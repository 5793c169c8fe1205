// Stand-in for ARCore's Frame (ARCore is a device service these machines lack): one step of the
// scripted camera path. hitTest casts the ray through a view point against the scene's tracked
// planes (front side, inside the polygon), nearest first.
package com.google.ar.core;

import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Each frame is one step of the session's scripted playback, so its results come from the scene's
 * planes and points rather than from camera images.
 */
public class Frame {
    private final Session session;
    private final Camera camera;
    private final long timestamp;
    private final boolean geometryChanged;
    private final int width, height;

    Frame(Session session, Camera camera, long timestamp, boolean geometryChanged, int width, int height) {
        this.session = session;
        this.camera = camera;
        this.timestamp = timestamp;
        this.geometryChanged = geometryChanged;
        this.width = width;
        this.height = height;
    }

    public Camera getCamera() { return camera; }

    public long getTimestamp() { return timestamp; }

    public boolean hasDisplayGeometryChanged() { return geometryChanged; }

    public List<HitResult> hitTest(MotionEvent event) {
        return hitTest(event.getX(), event.getY());
    }

    public List<HitResult> hitTest(float x, float y) {
        List<HitResult> hits = new ArrayList<>();
        if (camera.getTrackingState() != TrackingState.TRACKING) return hits;
        float[] o = camera.getPose().getTranslation();
        float[] d = camera.rayDirection(x, y, width, height);
        // Only planes are tested, unlike ARCore, whose hit tests can also return feature points
        // and other trackables.
        for (Plane plane : session.getAllTrackables(Plane.class)) {
            Pose c = plane.getCenterPose();
            float[] n = c.getYAxis(), p = c.getTranslation();
            float dn = d[0] * n[0] + d[1] * n[1] + d[2] * n[2];
            if (dn >= 0) continue; // parallel, or the plane's back side
            float t = ((p[0] - o[0]) * n[0] + (p[1] - o[1]) * n[1] + (p[2] - o[2]) * n[2]) / dn;
            if (t <= 0) continue;
            float[] hit = {o[0] + d[0] * t, o[1] + d[1] * t, o[2] + d[2] * t};
            float[] local = c.inverse().transformPoint(hit);
            if (!plane.containsLocal(local[0], local[2])) continue;
            float dist = (float) Math.sqrt((hit[0] - o[0]) * (hit[0] - o[0]) + (hit[1] - o[1]) * (hit[1] - o[1])
                    + (hit[2] - o[2]) * (hit[2] - o[2]));
            HitResult r = new HitResult(new Pose(hit, c.getRotationQuaternion()), plane, dist);
            int i = 0;
            while (i < hits.size() && hits.get(i).getDistance() <= dist) i++;
            hits.add(i, r);
        }
        return hits;
    }

    /** Feature points of the scene in front of the camera. */
    public PointCloud acquirePointCloud() {
        List<float[]> source = new ArrayList<>(session.scene.points);
        if (source.isEmpty()) {
            for (Plane plane : session.getAllTrackables(Plane.class)) {
                FloatBuffer poly = plane.getPolygon();
                while (poly.remaining() >= 2) {
                    float x = poly.get(), z = poly.get();
                    source.add(plane.getCenterPose().transformPoint(new float[]{x, 0, z}));
                }
                source.add(plane.getCenterPose().getTranslation());
            }
        }
        Pose toCamera = camera.getPose().inverse();
        List<float[]> visible = new ArrayList<>();
        for (float[] p : source) if (toCamera.transformPoint(p)[2] < 0) visible.add(p);
        FloatBuffer b = ByteBuffer.allocateDirect(visible.size() * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (float[] p : visible) b.put(p[0]).put(p[1]).put(p[2]).put(1f);
        b.rewind();
        return new PointCloud(b, timestamp);
    }

    public Collection<Plane> getUpdatedTrackables(Class<Plane> type) {
        // Gives every tracked plane on each frame, unlike ARCore, which returns only the
        // trackables that changed in this frame.
        return session.getAllTrackables(type);
    }

    /** The scripted camera image fills the display as it is: texture coordinates equal view ones. */
    public void transformDisplayUvCoords(FloatBuffer in, FloatBuffer out) {
        FloatBuffer src = in.duplicate();
        src.rewind();
        out.rewind();
        out.put(src);
        out.rewind();
    }

    public void transformCoordinates2d(Coordinates2d from, float[] in, Coordinates2d to, float[] out) {
        // Apart from identity and view-normalized to texture-normalized, every pair throws here,
        // while ARCore converts between its other coordinate systems.
        if (from != to && !(from == Coordinates2d.VIEW_NORMALIZED && to == Coordinates2d.TEXTURE_NORMALIZED))
            throw new UnsupportedOperationException(from + " -> " + to);
        System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
    }
}
