/*
 * View model owning a state cell that starts at ScreenState.INITIAL, a CacheStore built over that
 * cell, and an event channel exposed through eventFlow. It also stores the settings repository and
 * the merge function.
 */
package unnamed;

public final class FlowViewModel extends BaseViewModel {
    public final StateCell stateFlow;
    public final EventStream eventFlow;
    public final CacheStore cache;
    public final EventChannel events;

    public final SettingsRepository settingsRepository;
    public final VertexMergeFunction merger;

    public FlowViewModel(SettingsRepository settingsRepository, VertexMergeFunction merger, AuthErrorCodeMapper authErrorCodeMapper) {
        super();
        // A null settingsRepository throws NullPointerException here.
        settingsRepository.getClass();
        this.settingsRepository = settingsRepository;
        this.merger = merger;
        this.stateFlow = StateCells.of(ScreenState.INITIAL);
        // Built after stateFlow is assigned, because the cache takes that cell.
        this.cache = new CacheStore(this.stateFlow);
        this.events = EventChannels.create(0, 0, null, 7);
        this.eventFlow = new EventStream(events);
    }
}
