// Stand-in for ARCore's TrackingState (ARCore is a device service these machines lack).
package com.google.ar.core;

public enum TrackingState { TRACKING, PAUSED, STOPPED }
