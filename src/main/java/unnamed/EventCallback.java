package unnamed;

/** A callback without arguments, run when an awaited event happens. */
public interface EventCallback {
    void event();
}
