package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.RoomAR;

/**
 * Keeps a room's walls in step with its floor polygon: kind 0 (the moving end was updated) sets
 * every wall's height again, 1 (a node was added) adds the wall on the new edge, 2 (a node was
 * removed) removes the last wall.
 */
public final class FloorEditAction implements NodeListener {
    private final RoomAR room;
    private final byte kind;

    public FloorEditAction(RoomAR room, byte kind) {
        this.room = room;
        this.kind = kind;
    }

    @Override
    public void onChanged() {
        switch (kind) {
            case 0:
                RoomAR.updateWallHeights(room);
                break;
            case 1:
                RoomAR.addFloorWall(room);
                break;
            default:
                RoomAR.removeLastWall(room);
                break;
        }
    }
}
