/*
 * Passes each element of updates, via collectEach, to handleScreenUpdate together with the same
 * eight callbacks, so the handlers stay fixed for the whole run and the call suspends for as long
 * as collectEach does.
 */
package unnamed

suspend fun ScreenStateHandler.runScreenUpdate(
    onEvent: Function2<*, *, *>,
    onUpdate: Function1<*, *>,
    onChange: Function1<*, *>,
    onSelect: Function1<*, *>,
    onResult: Function1<*, *>,
    onFailure: Function1<*, *>,
    onMessage: Function1<*, *>,
    onDone: Function0<*>,
) {
    collectEach(updates) { update ->
        handleScreenUpdate(
            update,
            onEvent,
            onUpdate,
            onChange,
            onSelect,
            onResult,
            onFailure,
            onMessage,
            onDone
        )
    }
}
