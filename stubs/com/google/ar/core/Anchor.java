// Stand-in for ARCore's Anchor (ARCore is a device service these machines lack): holds the pose it
// was made at; the scripted world does not drift.
package com.google.ar.core;

public class Anchor {
    private final Pose pose;
    private TrackingState state = TrackingState.TRACKING;

    Anchor(Pose pose) {
        this.pose = pose;
    }

    public Pose getPose() { return pose; }

    public TrackingState getTrackingState() { return state; }

    public void detach() { state = TrackingState.STOPPED; }
}
