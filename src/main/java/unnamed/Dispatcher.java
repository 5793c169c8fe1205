package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/** A coroutine dispatcher. */
public final class Dispatcher {
    public final CoroutineDispatcher dispatcher;

    public Dispatcher(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
