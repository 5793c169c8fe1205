// Stand-in for ARCore's CameraConfigFilter (ARCore is a device service these machines lack).
package com.google.ar.core;

import java.util.EnumSet;

public class CameraConfigFilter {
    private EnumSet<CameraConfig.TargetFps> fps = EnumSet.allOf(CameraConfig.TargetFps.class);
    private EnumSet<CameraConfig.DepthSensorUsage> depth = EnumSet.allOf(CameraConfig.DepthSensorUsage.class);

    /**
     * The session is ignored here.
     */
    public CameraConfigFilter(Session session) { }

    public CameraConfigFilter setTargetFps(EnumSet<CameraConfig.TargetFps> fps) { this.fps = fps; return this; }

    public CameraConfigFilter setDepthSensorUsage(EnumSet<CameraConfig.DepthSensorUsage> d) { this.depth = d; return this; }
}
