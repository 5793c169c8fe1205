// Stand-in for ARCore's CameraConfig (ARCore is a device service these machines lack).
package com.google.ar.core;

public class CameraConfig {
    public enum TargetFps { TARGET_FPS_30, TARGET_FPS_60 }
    public enum DepthSensorUsage { REQUIRE_AND_USE, DO_NOT_USE }

    private final String cameraId;

    CameraConfig(String cameraId) { this.cameraId = cameraId; }

    public String getCameraId() { return cameraId; }

    public DepthSensorUsage getDepthSensorUsage() { return DepthSensorUsage.DO_NOT_USE; }
}
