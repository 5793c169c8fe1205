package measure;

/** Receives a measured edge length, or hears that the measuring was dismissed. */
public interface EdgeMeasureListener {
    void onDoorMeasured(EdgeMeasure result);

    void onEditDismissed();
}
