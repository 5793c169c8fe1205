/*
 * Holds a callback and its executor but refers to the target owner only weakly, so this holder
 * alone does not keep the owner reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class WeakCallbackHolder {
    public final Executor executor;
    public final TaskCallback callback;
    public final WeakReference<CallbackOwner> targetRef;

    public WeakCallbackHolder(TaskCallback callback, CallbackOwner target, Executor executor) {
        this.callback = callback;
        this.targetRef = new WeakReference<>(target);
        this.executor = executor;
    }
}
