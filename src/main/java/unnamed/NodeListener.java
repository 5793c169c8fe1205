package unnamed;

/** Told when a measured polygon's nodes changed (a node added or removed, the moving end updated). */
public interface NodeListener {
    void onChanged();
}
