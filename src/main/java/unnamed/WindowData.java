package unnamed;

import java.util.List;

/**
 * A measured window for plan generation: its corner points (0 and 1 along the floor line, 3 above 0),
 * its distances from the wall's start and end, the two further values the plan stores in the
 * opening's floor and ceiling slots, and the index of the wall it is on.
 */
public class WindowData {
    public final float distanceLeft;
    public final float distanceRight;
    public final float distanceFloor;
    public final float distanceCeiling;
    public final int wallIndex;
    public final List<Vector3> points;

    public WindowData(float distanceLeft, float distanceRight, float distanceFloor, float distanceCeiling, int wallIndex, List<Vector3> points) {
        this.distanceLeft = distanceLeft;
        this.distanceRight = distanceRight;
        this.distanceFloor = distanceFloor;
        this.distanceCeiling = distanceCeiling;
        this.wallIndex = wallIndex;
        this.points = points;
    }
}
