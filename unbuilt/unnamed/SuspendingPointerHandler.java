/*
 * Pointer input handler that, on each invocation, runs a GestureHandler over the shared gesture
 * and scroll state inside a child coroutine scope.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class SuspendingPointerHandler implements PointerInputEventHandler {
    public final GestureState gestureState;
    public final ScrollState scrollState;

    public SuspendingPointerHandler(GestureState gestureState, ScrollState scrollState) {
        this.gestureState = gestureState;
        this.scrollState = scrollState;
    }

    @Override
    public Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        Object coroutineScope = CoroutineUtils.coroutineScope(new GestureHandler(pointerInputScope, this.gestureState, this.scrollState, null, (byte) 0), continuation);
        // If the scope suspends, the suspension marker is passed back up so the caller resumes
        // later; otherwise the work has finished and Unit is returned.
        return coroutineScope == CoroutineSuspendState.COROUTINE_SUSPENDED ? coroutineScope : Unit.INSTANCE;
    }
}
