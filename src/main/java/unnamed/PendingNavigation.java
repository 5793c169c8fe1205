package unnamed;

/** A navigation asked for by a view model: the route object to open. */
public final class PendingNavigation {
    public final Object target;

    public PendingNavigation(Object target) {
        this.target = target;
    }
}
