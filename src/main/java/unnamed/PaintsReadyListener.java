package unnamed;

/** A queued step run once when Contour2D's paints are ready. */
public interface PaintsReadyListener {
    void onFinished();
}
