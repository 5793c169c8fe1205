package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class FaceCopier {
    /** The job's context with the given dispatcher added. */
    public static CoroutineContext withDispatcher(CoroutineContext job, CoroutineContext dispatcher) {
        return job.plus(dispatcher);
    }
}
