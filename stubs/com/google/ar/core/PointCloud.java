// Stand-in for ARCore's PointCloud (ARCore is a device service these machines lack): the scripted
// scene's feature points that lie in front of the camera, as x, y, z, confidence.
package com.google.ar.core;

import java.nio.FloatBuffer;

public class PointCloud implements AutoCloseable {
    private final FloatBuffer points;
    private final long timestamp;

    PointCloud(FloatBuffer points, long timestamp) {
        this.points = points;
        this.timestamp = timestamp;
    }

    public FloatBuffer getPoints() { return points; }

    public long getTimestamp() { return timestamp; }

    public void release() { }

    @Override
    public void close() { }
}
