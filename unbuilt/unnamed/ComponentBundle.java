/*
 * Gathers the caller's registry, repository, scheduler, dispatcher, monitor and clock into one
 * object, along with values read once from ComponentSettings. Every field is final.
 */
package unnamed;

public final class ComponentBundle {
    public final Registry registry;
    public final Repository repository;
    public final Scheduler scheduler;
    public final Dispatcher dispatcher;
    public final Monitor monitor;
    public final long startTime;
    public final Clock clock;
    public final long duration;
    public final long createdAt;
    public final boolean enabled;
    public final long limit;

    public ComponentBundle(Registry registry, Repository repository, Scheduler scheduler, Dispatcher dispatcher, Monitor monitor, Clock clock, ComponentSettings settings) {
        this.registry = registry;
        this.repository = repository;
        this.scheduler = scheduler;
        this.dispatcher = dispatcher;
        this.monitor = monitor;
        // Settings values are copied into primitive fields here, so later changes to the settings
        // object are not seen.
        this.startTime = settings.getStartTime();
        this.clock = clock;
        this.duration = settings.getDuration();
        // createdAt comes from the wall clock at construction, not from the injected clock.
        this.createdAt = System.currentTimeMillis();
        this.enabled = settings.isEnabled();
        this.limit = settings.getLimit();
    }
}
