// Stand-in for ARCore's Plane (ARCore is a device service these machines lack). A plane of the
// scripted scene (see Scene): a centre pose whose Y axis is the normal and a polygon given in the
// plane's own X/Z coordinates. Containment and extents are computed from that polygon.
package com.google.ar.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Plane implements Trackable {
    public enum Type { HORIZONTAL_UPWARD_FACING, HORIZONTAL_DOWNWARD_FACING, VERTICAL }

    private final Type type;
    private final Pose centerPose;
    private final float[] polygon;
    /** Frame index from which the plane is tracked. */
    final int appearsAtFrame;
    private final List<Anchor> anchors = new ArrayList<>();

    Plane(Type type, Pose centerPose, float[] polygon, int appearsAtFrame) {
        this.type = type;
        this.centerPose = centerPose;
        this.polygon = polygon;
        this.appearsAtFrame = appearsAtFrame;
    }

    public Type getType() { return type; }

    public Pose getCenterPose() { return centerPose; }

    public float getExtentX() { return extent(0); }

    public float getExtentZ() { return extent(1); }

    private float extent(int k) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = k; i < polygon.length; i += 2) {
            min = Math.min(min, polygon[i]);
            max = Math.max(max, polygon[i]);
        }
        return polygon.length == 0 ? 0 : max - min;
    }

    public FloatBuffer getPolygon() {
        FloatBuffer b = ByteBuffer.allocateDirect(polygon.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(polygon);
        b.rewind();
        return b;
    }

    /** True when the pose's position, projected on the plane, lies inside the polygon. */
    public boolean isPoseInPolygon(Pose pose) {
        float[] local = centerPose.inverse().transformPoint(pose.getTranslation());
        return containsLocal(local[0], local[2]);
    }

    boolean containsLocal(float x, float z) {
        boolean inside = false;
        int n = polygon.length / 2;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            float xi = polygon[2 * i], zi = polygon[2 * i + 1], xj = polygon[2 * j], zj = polygon[2 * j + 1];
            if ((zi > z) != (zj > z) && x < (xj - xi) * (z - zi) / (zj - zi) + xi) inside = !inside;
        }
        return inside;
    }

    public Plane getSubsumedBy() { return null; }

    @Override
    public TrackingState getTrackingState() { return TrackingState.TRACKING; }

    @Override
    public Anchor createAnchor(Pose pose) {
        Anchor a = new Anchor(pose);
        anchors.add(a);
        return a;
    }

    @Override
    public Collection<Anchor> getAnchors() { return new ArrayList<>(anchors); }
}
