package unnamed;

/** A room event with no argument (an object deleted, the room destroyed, all wall points gone). */
public interface RoomEventListener {
    void call();
}
