package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.RoomAR;

/**
 * What a room does when the wall its aim hits changes: kinds 0 and 1 (door aim lost / on a new
 * wall), 3 and 4 (wall aim lost / on a new wall) give the short hit signal; kind 2 ends the delay
 * during which the previous vector is not checked.
 */
public final class HitNoticeAction implements Runnable {
    private final RoomAR room;
    private final byte kind;

    public HitNoticeAction(RoomAR room, byte kind) {
        this.room = room;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                RoomAR.hitWallDoor(room);
                break;
            case 1:
                RoomAR.showDoorHitNotice(room);
                break;
            case 2:
                RoomAR.resetPreviousVectorCheckingDelay(room);
                break;
            case 3:
                RoomAR.hitWallStatic(room);
                break;
            default:
                RoomAR.showWallHitNotice(room);
                break;
        }
    }
}
