package unnamed

/**
 * Keeps the pager and the screen state in step.
 * Mode 0 scrolls once to the page held in [stateHolder] and then clears the pending-scroll flag.
 * Mode 1 keeps forwarding pager snapshots into [stateOwner].
 */
class FlowStateCollector private constructor(
    private val mode: Byte, // 0 -> one-shot, 1 -> continuous
    private val service: PagerController,
    private val stateHolder: ObservedState,
    private val stateOwner: PagerScreenModel
) : suspend (TaskScope) -> Unit {

    /**
     * Parameter order selects the mode: holder before owner gives continuous forwarding.
     */
    constructor(service: PagerController, stateHolder: ObservedState, stateOwner: PagerScreenModel) :
        this(1, service, stateHolder, stateOwner)

    /**
     * Owner before holder gives the one-shot scroll.
     */
    constructor(service: PagerController, stateOwner: PagerScreenModel, stateHolder: ObservedState) :
        this(0, service, stateHolder, stateOwner)

    override suspend fun invoke(scope: TaskScope) {
        when (mode) {
            0.toByte() -> {
                // Throws ClassCastException if the held value is not a PagerScreenState.
                val page = (stateHolder.value as PagerScreenState).page
                val spec = tweenSpec(100)
                // Suspends until the animation ends, so the flag is cleared only after the scroll
                // finishes.
                service.animateToPage(page, animationSpec = spec)
                val state = stateOwner.state
                // retry until the flag is cleared on the latest state
                while (true) {
                    val value = state.value
                    if (state.compareAndSet(value, (value as PagerScreenState).copy(scrollPending = false))) {
                        break
                    }
                }
            }
            else -> {
                val pages = snapshotStream(PageSnapshotReader(service, stateHolder, 6))
                val forwarder = PagerStateForwarder(stateOwner, 18)
                // Suspends for as long as the stream keeps emitting.
                pages.collect(forwarder)
            }
        }
    }
}
