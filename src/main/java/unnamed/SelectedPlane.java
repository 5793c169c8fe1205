package unnamed;

import com.google.ar.core.Plane;
import com.google.ar.core.Pose;

/**
 * The surface a room is measured on: the tracked plane picked by plane detection, taken as an
 * unbounded plane through its centre (Y axis its normal). A downward-facing pick means measuring
 * from the ceiling: heights then go down, walls are traced mirrored and doors hang from the top.
 */
public class SelectedPlane {
    public Plane plane;
    public boolean planeLost;
    public float storedHeight;

    public void setPlane(Plane plane) {
        this.plane = plane;
        this.planeLost = false;
    }

    /** True while no plane is picked. */
    public boolean isEmpty() {
        return plane == null;
    }

    /** The pose of the surface walls stand on (doors reach down to it). */
    public Pose getWallPlane() {
        return getSurfacePose();
    }

    /** The plane's centre pose; null while no plane is picked. */
    public Pose getCenterPose() {
        return plane == null ? null : plane.getCenterPose();
    }

    public Pose getSurfacePose() {
        return getCenterPose();
    }

    public Pose getPlanePose() {
        return getCenterPose();
    }

    public Pose getPose() {
        return getCenterPose();
    }

    public boolean isFacingDown() {
        return plane != null && plane.getType() == Plane.Type.HORIZONTAL_DOWNWARD_FACING;
    }

    public boolean isInverted() {
        return isFacingDown();
    }

    public boolean isReversed() {
        return isFacingDown();
    }

    public boolean isVertical() {
        return plane != null && plane.getType() == Plane.Type.VERTICAL;
    }

    /** The surface pose moved height metres away from the surface, into the room. */
    public Pose getPoseAtHeight(float height) {
        Pose surface = getSurfacePose();
        if (surface == null) return null;
        float[] t = surface.getTranslation();
        t[1] += isFacingDown() ? -height : height;
        return new Pose(t, surface.getRotationQuaternion());
    }
}
