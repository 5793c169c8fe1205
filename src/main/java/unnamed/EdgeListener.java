package unnamed;

/** Told when a wall edge's pose and nodes were updated. */
public interface EdgeListener {
    void onEdgeUpdated();
}
