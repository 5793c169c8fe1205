// Stand-in for ARCore's Config (ARCore is a device service these machines lack): the modes callers set.
package com.google.ar.core;

/**
 * Keeps the six modes as plain fields, and each setter stores its value and returns this; only the
 * plane finding mode can be read back, unlike ARCore's Config, which has a getter for every mode.
 */
public class Config {
    public enum PlaneFindingMode { DISABLED, HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL }
    public enum LightEstimationMode { DISABLED, AMBIENT_INTENSITY, ENVIRONMENTAL_HDR }
    public enum CloudAnchorMode { DISABLED, ENABLED }
    public enum AugmentedFaceMode { DISABLED, MESH3D }
    public enum UpdateMode { BLOCKING, LATEST_CAMERA_IMAGE }
    public enum FocusMode { FIXED, AUTO }

    PlaneFindingMode planeFindingMode = PlaneFindingMode.HORIZONTAL;
    LightEstimationMode lightEstimationMode = LightEstimationMode.AMBIENT_INTENSITY;
    CloudAnchorMode cloudAnchorMode = CloudAnchorMode.DISABLED;
    AugmentedFaceMode augmentedFaceMode = AugmentedFaceMode.DISABLED;
    UpdateMode updateMode = UpdateMode.BLOCKING;
    FocusMode focusMode = FocusMode.FIXED;

    public Config(Session session) { }

    Config copy() {
        Config c = new Config(null);
        c.planeFindingMode = planeFindingMode;
        c.lightEstimationMode = lightEstimationMode;
        c.cloudAnchorMode = cloudAnchorMode;
        c.augmentedFaceMode = augmentedFaceMode;
        c.updateMode = updateMode;
        c.focusMode = focusMode;
        return c;
    }

    public Config setPlaneFindingMode(PlaneFindingMode m) { planeFindingMode = m; return this; }
    public PlaneFindingMode getPlaneFindingMode() { return planeFindingMode; }
    public Config setLightEstimationMode(LightEstimationMode m) { lightEstimationMode = m; return this; }
    public Config setCloudAnchorMode(CloudAnchorMode m) { cloudAnchorMode = m; return this; }
    public Config setAugmentedFaceMode(AugmentedFaceMode m) { augmentedFaceMode = m; return this; }
    public Config setUpdateMode(UpdateMode m) { updateMode = m; return this; }
    public Config setFocusMode(FocusMode m) { focusMode = m; return this; }
}
