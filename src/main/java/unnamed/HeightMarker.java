package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.RoomAR;

/**
 * A room's height: the bottom point on the floor, the top point above it and the distance
 * between them. The height label is eased on screen from startScreenPoint to targetScreenPoint
 * (normalized screen units), timed from animationStart.
 */
public final class HeightMarker {
    public final RoomAR room;
    public Vector3 bottomPoint;
    public Vector3 topPoint;
    public float height;
    public Vector2 startScreenPoint = new Vector2(0.5f, 0.5f);
    public Vector2 targetScreenPoint = new Vector2(0.5f, 0.5f);
    public long animationStart = System.currentTimeMillis();

    /**
     * Starts at the floor point under the screen center (or the origin when there is no floor or
     * camera ray yet, or the aim misses).
     */
    public HeightMarker(RoomAR room) {
        this.room = room;
        Vector3 bottom = room.getFloor() != null && MeasureObject.centralRay != null ? room.getNodeBottomWorld(true, 1) : null;
        bottomPoint = bottom != null ? new Vector3(bottom) : new Vector3();
        topPoint = new Vector3(bottomPoint);
    }

    public void setTopPoint(Vector3 top) {
        topPoint = top;
        height = topPoint.minus(bottomPoint).length();
    }
}
