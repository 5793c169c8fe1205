// Stand-in for ARCore's HitResult (ARCore is a device service these machines lack): where a screen
// ray met a plane of the scripted scene.
package com.google.ar.core;

public class HitResult {
    private final Pose hitPose;
    private final Trackable trackable;
    private final float distance;

    HitResult(Pose hitPose, Trackable trackable, float distance) {
        this.hitPose = hitPose;
        this.trackable = trackable;
        this.distance = distance;
    }

    public Pose getHitPose() { return hitPose; }

    public Trackable getTrackable() { return trackable; }

    public float getDistance() { return distance; }

    public Anchor createAnchor() { return trackable.createAnchor(hitPose); }
}
