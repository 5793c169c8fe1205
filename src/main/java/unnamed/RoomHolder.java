package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.RoomAR;

/** The room being measured, shared by its windows (WindowObject.roomRef). */
public final class RoomHolder {
    public final RoomAR room;

    public RoomHolder(RoomAR room) {
        this.room = room;
    }
}
