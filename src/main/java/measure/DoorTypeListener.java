package measure;

/** Receives the type picked for a door, or hears that the picking was dismissed. */
public interface DoorTypeListener {
    void onDoorTypePicked(DoorTypeCode result);

    void onEditDismissed();
}
