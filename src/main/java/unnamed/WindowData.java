package unnamed;

import java.util.List;

/** A measured window for plan generation: the same values as a door's (DoorData). */
public class WindowData extends DoorData {
    public WindowData(float distanceLeft, float distanceRight, float distanceFloor, float distanceCeiling, int wallIndex, List<Vector3> points) {
        super(distanceLeft, distanceRight, distanceFloor, distanceCeiling, wallIndex, points);
    }
}
