// Stand-in for ARCore's Trackable (ARCore is a device service these machines lack).
package com.google.ar.core;

import java.util.Collection;

public interface Trackable {
    TrackingState getTrackingState();

    Anchor createAnchor(Pose pose);

    Collection<Anchor> getAnchors();
}
