package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.RoomAR;

/**
 * What a room does once its floor polygon closes (PolygonAR.finishPolygon): kind 0 applies the
 * floor height when the floor is finished, other kinds when the closing node was created.
 */
public final class PolygonFinishAction {
    public final RoomAR room;
    public final byte kind;

    public PolygonFinishAction(RoomAR room, byte kind) {
        this.room = room;
        this.kind = kind;
    }
}
