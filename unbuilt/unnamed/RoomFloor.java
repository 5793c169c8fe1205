/*
 * Value key that names a room's floor by roomId. Both equality and hashing depend only on that id.
 */
package unnamed;

public final class RoomFloor implements RoomFloorKey {
    public final String roomId;

    public RoomFloor(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public final String toString() {
        return "RoomFloor(roomId=" + this.roomId + ')';
    }

    @Override
    public final int hashCode() {
        // Needs a non-null roomId, or hashCode throws NullPointerException.
        return this.roomId.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RoomFloor) {
                RoomFloor that = (RoomFloor) other;
                // Equality is decided by Equality.areEqual on the two ids.
                if (Equality.areEqual(this.roomId, that.roomId)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }
}
